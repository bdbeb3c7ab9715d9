/*
 * A Tinker application-like that hands every constructor argument to DefaultApplicationLike and
 * adds shouldInit. shouldInit decides whether the current process is the main one by matching its
 * own pid against the running processes named after the package.
 */
package com.dravotia.sign.mm.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.tencent.tinker.entry.DefaultApplicationLike;

import java.util.List;

/**
 * Tinker application-like base for MiPush: push is set up only in the app's main process.
 */
public class MiPushApplication extends DefaultApplicationLike {

    public MiPushApplication(Application application, int tinkerFlags,
                             boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
                             long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    /**
     * True when this process is the app's main process (named as the package).
     */
    protected boolean shouldInit() {
        ActivityManager am = (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getApplication().getPackageName();
        int myPid = Process.myPid();
        // getRunningAppProcesses can return null; then the loop is skipped and the answer is
        // false.
        if (processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                // Both pid and name must match: another process of the app, such as one named
                // "package:push", has its own name and fails the test.
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
