/*
 * Shows a guide that tells the user how to let the app start on its own or keep running in the
 * background. The steps are chosen by the phone system string from GetPhoneSystemUtil. The
 * constructor does all the work: init builds the step text and the background-button label for
 * that system, looks up the settings screens to open, and passes everything to
 * SignPushUtils.ShowPushMamagementDialog. Each button listener starts its settings component and
 * falls back to the general settings screen if that start throws. When no auto-start component is
 * found, only a toast is shown.
 */
package com.dravotia.sign.mm.dialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.dravotia.sign.mm.R;
import com.dravotia.sign.mm.util.GetPhoneSystemUtil;
import com.dravotia.sign.mm.util.Log;
import com.dravotia.sign.mm.util.ToastUtils;
import com.dravotia.sign.mm.util.Utils;

/**
 * 提示用户开启自启动
 */

public class PushDlg {

    private static final String TAG = "PushDlg";

    /**
     * Used for strings, toasts and starting activities; ShowPushMamagementDialog casts it to
     * Activity, so it must be one.
     */
    private Context mContext;

    public PushDlg(Context context) {
        // mContext has to be set before init runs, because init reads it.
        mContext = context;
        init();
        initDlg();
    }

    private void init() {
        // Both labels start as null; SignPushUtils hides a button whose label is null or empty.
        String runningBackgroundBtnTxt = null;
        String runningRelevanceBtnTxt = null;

        String system = GetPhoneSystemUtil.getSystem();


        StringBuilder str = new StringBuilder();
        String appName = Utils.getAppName(mContext);

        // A switch on a String throws NullPointerException if getSystem() returns null; a value
        // that matches no case leaves str empty and both labels null.
        switch (system) {
            case "sys_emui"://华为
                str.append("1、打开\"手机管家\"，点击\"自启管理\"");
                str.append("\n");
                str.append("\n2、将\"" + appName + "\"设置为自动启动");
                runningBackgroundBtnTxt = mContext.getString(R.string.alert_dialog_running_backgroung);
                break;

            case "sys_miui"://小米
                str.append("1、打开\"安全中心\"，点击\"授权管理\"");
                str.append("\n");
                str.append("\n2、点击\"自启动管理\"");
                str.append("\n");
                str.append("\n3、将\"" + appName + "\"设置为自启动");
                runningBackgroundBtnTxt = mContext.getString(R.string.alert_dialog_running_backgroung);
                break;

            case "sys_samsung"://三星
                str.append("1、打开\"智能管理器\"，点击\"内存\"");
                str.append("\n");
                str.append("\n2、点击\"自动运行应用程序\"");
                str.append("\n");
                str.append("\n3、将\"" + appName + "\"设置为自动运行应用程序");

                // Samsung gets steps but no background label, so the background button is hidden
                // and the auto-start button uses its no-step text.
                break;

            case "sys_flyme"://魅族
                str.append("1、打开\"手机管家\"，点击\"权限管理\"");
                str.append("\n");
                str.append("\n2、点击\"后台管理\"");
                str.append("\n");
                str.append("\n3、点击\"" + appName + "\"，设置为\"保持后台运行\"");
                break;
            case "sys_chuizi"://锤子
                str.append("1、打开\"安全中心\"，点击\"内存清理\"");
                str.append("\n");
                str.append("\n2、点击\"" + appName + "\"，设置为后台常驻");
                runningBackgroundBtnTxt = mContext.getString(R.string.alert_dialog_running_backgroung);
                break;

            case "sys_oppo"://oppo
                // OPPO and vivo add no steps, so the message is empty and the dialog hides its
                // operation-step area.
                break;

            case "sys_vivo"://vivo
                break;

            case "sys_leshi"://乐视
                // This system gets the background button but no step text.
                runningBackgroundBtnTxt = mContext.getString(R.string.alert_dialog_running_backgroung);
                break;

            case "sys_RYi7"://华为荣耀7i
                str.append("1、打开\"手机管家\"，点击\"自启管理\"");
                str.append("\n");
                str.append("\n2、将\"" + appName + "\"设置为自动启动");
                str.append("\n");
                // Same steps as the sys_emui case, plus one trailing newline.
                runningBackgroundBtnTxt = mContext.getString(R.string.alert_dialog_running_backgroung);
                break;
        }

        // All three lookups use the same system string, but only the auto-start component decides
        // whether the dialog appears.
        ComponentName AutoStratcomponentName = GetPhoneSystemUtil.getAutoStartClass(system);
        ComponentName AppProtectedcomponentName = GetPhoneSystemUtil.getAppProtectedClass(system);
        ComponentName appRelevanceName = getRelevanceClass(system);

        /**
         * runningBackgroundBtnTxt   运行在后台
         * runningRelevanceBtnTxt   运行在关联
         */

        if (AutoStratcomponentName == null) {
            ToastUtils.showLongToast(mContext, mContext.getString(R.string.fail_to_get_phone_system));
        } else {
            // Arguments follow the SignPushUtils order: message, negative text and listener, then
            // the auto-start text (null here) and listener, the background text and listener, and
            // the relevance text and listener.
            SignPushUtils.ShowPushMamagementDialog(mContext, R.string.alert_dialog_title_pushmanagement,
                    str.toString(), "查看详情", new SignPushUtils.OnNegativeClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }, null, new SignPushUtils.OnAutoStartClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setComponent(AutoStratcomponentName);
                            try {
                                // Any exception, such as no matching activity or a refused start,
                                // falls back to the system settings screen.
                                mContext.startActivity(intent);
                            } catch (Exception e) {
                                Log.d(TAG, e.toString());
                                Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
                                mContext.startActivity(settingsIntent);
                            }
                        }
                    }, runningBackgroundBtnTxt, new SignPushUtils.OnProtectClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //进入后台保护界面
                            Intent intent = new Intent();
                            intent.setComponent(AppProtectedcomponentName);
                            // On MIUI an empty Bundle is attached as extras; on other systems the
                            // intent is sent without extras.
                            if (system.equals("sys_miui")) {
                                Bundle bundle = new Bundle();
                                intent.putExtras(bundle);
                            }
                            try {
                                mContext.startActivity(intent);
                            } catch (Exception e) {
                                Log.d(TAG, e.toString());
                                Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
                                mContext.startActivity(settingsIntent);
                            }
                        }
                    }, runningRelevanceBtnTxt, new SignPushUtils.OnRelevanceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //进入华为关联启动界面
                            Intent intent = new Intent();
                            intent.setComponent(appRelevanceName);
                            try {
                                mContext.startActivity(intent);
                            } catch (Exception e) {
                                Log.d(TAG, e.toString());
                                Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
                                mContext.startActivity(settingsIntent);
                            }
                        }
                    });
        }
    }

    /**
     * 初始化弹窗
     */
    private void initDlg() {
    }

    /**
     * 华为关联启动界面
     */

    private ComponentName getRelevanceClass(String deviceBrand) {

        ComponentName compentName = null;

        // Any system other than sys_emui returns null.
        if (deviceBrand.equals("sys_emui"))// 华为
        {
            // The leading dot makes the class name relative to the package
            // com.huawei.systemmanager.
            compentName = ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupAwakedAppListActivity");
        }

        return compentName;
    }


}
