/*
 * Delegate that receives the lifecycle of the Tinker entry application and sets up the Baidu map
 * SDK, Xiaomi push, Bugly hot-patching, crash reporting and upgrade checks in onCreate.
 * onBaseContextAttached installs Tinker through Beta on attach, which runs before onCreate, and
 * onTerminate releases Beta. The hotfix and upgrade options are static fields on Beta. initHotfix
 * writes its fields before the first Bugly.init call, and initBuglyUpgrade writes its fields
 * before calling Bugly.init again.
 */
package com.dravotia.sign.mm.app;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.baidu.mapapi.SDKInitializer;
import com.dravotia.sign.mm.R;
import com.dravotia.sign.mm.SignActivity;
import com.dravotia.sign.mm.util.ToastUtils;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Locale;

/**
 * 这里Application继承MiPush的Application用于调用MiPush的生命周期函数
 */
public class SignApplicationLike extends MiPushApplication {
    /**
     * One id shared by both Bugly.init calls and CrashReport.initCrashReport, so changing it here
     * changes it for all three.
     */
    private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    /**
     * Passes every argument supplied by the Tinker loader, unchanged, to MiPushApplication.
     */
    public SignApplicationLike(Application application, int tinkerFlags,
                               boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
                               long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //初始化百度地图sdk
        SDKInitializer.initialize(getApplication());


        // Push is registered only when shouldInit() returns true; otherwise neither registration
        // nor the accept window is set.
        if (shouldInit()) {
            MiPushClient.registerPush(getApplication(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
            // The window runs from 0:00 to 23:59, so pushes are accepted at any hour.
            MiPushClient.setAcceptTime(getApplication(), 0, 0, 23, 59, null);
        }

        //初始化热更新
        initHotfix();

        //初始化 bugly
        Bugly.init(getApplication(), BUGLY_APP_ID, false);
        // Crash reporting gets the same app id as Bugly.init, and false is passed as the last
        // argument.
        CrashReport.initCrashReport(getApplication(), BUGLY_APP_ID, false);

        //初始化升级
        initBuglyUpgrade();
    }

    @Override
    public void onBaseContextAttached(Context base) {
        // super runs first, then Beta.installTinker hooks Tinker into this delegate during attach,
        // before onCreate runs.
        super.onBaseContextAttached(base);

        //安装 tinker
        Beta.installTinker(this);
    }


    @TargetApi(14)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        // Registers the callbacks on the Application returned by getApplication(); the annotation
        // marks API 14, the level where this Application method was added.
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // Beta is released only after the parent's onTerminate has finished.
        Beta.unInit();
    }

    /**
     * 初始化热更新
     */
    private void initHotfix() {
        // 设置是否开启热更新能力
        Beta.enableHotfix = true;
        // 设置是否自动下载补丁
        Beta.canAutoDownloadPatch = true;
        // 设置是否自动合成补丁
        Beta.canAutoPatch = true;
        // 设置是否提示用户重启
        Beta.canNotifyUserRestart = true;

        /**
         * 补丁状态回调
         */
        Beta.betaPatchListener = new BetaPatchListener() {
            @Override
            public void onPatchReceived(String patchFileUrl) {
                ToastUtils.showLongToast(getApplication(), "补丁下载地址" + patchFileUrl);
            }

            @Override
            public void onDownloadReceived(long savedLength, long totalLength) {
                // Percent is savedLength*100/totalLength in long arithmetic, cast to int, and a
                // zero total gives 0 instead of dividing by zero; for example, 512 of 2048 bytes
                // gives 51200/2048 = 25, shown as the downloading text followed by 25%.
                ToastUtils.showLongToast(getApplication(), String.format(Locale.getDefault(), "%s %d%%",
                        Beta.strNotificationDownloading,
                        (int) (totalLength == 0 ? 0 : savedLength * 100 / totalLength)));
            }

            @Override
            public void onDownloadSuccess(String msg) {
                ToastUtils.showLongToast(getApplication(), "补丁下载成功");
            }

            @Override
            public void onDownloadFailure(String msg) {
                ToastUtils.showLongToast(getApplication(), "补丁下载失败");
            }

            @Override
            public void onApplySuccess(String msg) {
                ToastUtils.showLongToast(getApplication(), "补丁应用成功");
            }

            @Override
            public void onApplyFailure(String msg) {
                ToastUtils.showLongToast(getApplication(), "补丁应用失败");
            }

            // A rollback shows no toast.
            @Override
            public void onPatchRollback() {
            }
        };

        // 设置开发设备，上传补丁如果下发范围指定为“开发设备”，需要调用此接口来标识开发设备
        Bugly.setIsDevelopmentDevice(getApplication(), true);
    }

    /**
     * 初始化Bugly更新
     */
    private void initBuglyUpgrade() {
        // 设置是否自动初始化升级模块
        Beta.autoInit = true;

        // 设置是否自动检查升级
        Beta.autoCheckUpgrade = true;

        // 设置升级模块延迟1秒初始化
        Beta.initDelay = 1000;

        // 设置大图标
        Beta.largeIconId = R.mipmap.sunfamily_logo;
        // 设置小图标
        Beta.smallIconId = R.mipmap.sunfamily_logo;

        // 设置默认的弹窗顶部banner图片
        Beta.defaultBannerId = R.mipmap.sunfamily_logo;

        // 设置更新包保存路径
        Beta.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // 设置是否展示中断更新对话框
        Beta.showInterruptedStrategy = false;

        // 只允许在SignActivity上显示更新弹窗
        Beta.canShowUpgradeActs.add(SignActivity.class);

        // Second Bugly.init, made after the upgrade fields above are set.
        Bugly.init(getApplication(), BUGLY_APP_ID, false);
    }
}
