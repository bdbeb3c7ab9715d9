package com.dravotia.sign.mm.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.PermissionChecker;

/**
 * Runtime permission checks.
 */
public class PermissionUtil {

    private static final String TAG = "PermissionUtil";

    private Context mContext;

    private PermissionUtil(Context context) {
        mContext = context;
    }

    public static PermissionUtil getInstance(Context context) {
        return new PermissionUtil(context);
    }

    /**
     * Whether the app holds the permission. From API 23 an app that targets 23 or later asks the
     * context; an older target has its permissions at install and is asked through the app ops.
     * The request code only marks, in the log, which request this answer belongs to.
     */
    public boolean selfPermissionGranted(String permission, int requestCode) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mContext.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                result = mContext.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                result = PermissionChecker.checkSelfPermission(mContext, permission)
                        == PermissionChecker.PERMISSION_GRANTED;
            }
        }
        Log.d(TAG, "requestCode:" + requestCode + " " + permission + " granted:" + result);
        return result;
    }
}
