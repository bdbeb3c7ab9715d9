// Stand-in for Huawei Mobile Services push (stubs/, see README): a plain replacement, not the real SDK.
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Intent;

/**
 * Tells which connection errors the user can mend (HMS missing, out of date or disabled) and
 * opens the screen that mends them.
 */
public class HuaweiApiAvailability {

    public static final int SERVICE_MISSING = 1;

    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;

    public static final int SERVICE_DISABLED = 3;

    public static final String ACTION_RESOLVE = "com.huawei.hms.action.RESOLVE_ERROR";

    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public boolean isUserResolvableError(int errorCode) {
        return errorCode == SERVICE_MISSING || errorCode == SERVICE_VERSION_UPDATE_REQUIRED
                || errorCode == SERVICE_DISABLED;
    }

    public void resolveError(Activity activity, int errorCode, int requestCode) {
        activity.startActivityForResult(new Intent(ACTION_RESOLVE).putExtra("error", errorCode),
                requestCode);
    }
}
