/*
 * Static helpers that share no state. The telephony readings go through getTelephony and nonNull
 * and catch SecurityException, so both a missing permission and a null from the system end as "".
 * checkIsIDCard runs four checks in order, and the first one that fails decides the code. The
 * other helpers read Build, PackageManager, Settings, LocationManager and the input method service
 * directly.
 */
package com.dravotia.sign.mm.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Device, app and input helpers. The device readings give "" when the phone withholds them.
 */
public class Utils {

    private static final String TAG = "Utils";

    /**
     * Weights of the first 17 characters of a resident ID number.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /**
     * Check character for each value of the weighted sum mod 11.
     */
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * 隐藏软键盘
     */
    public static void hideIM(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token is taken from the given view, so the view should be attached to a window.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Checks an 18-character resident ID number: 6-digit area, birth date, 3-digit sequence and
     * check character. Returns 0 when valid; -1 for a wrong length or character, -2 for an area
     * code outside the provinces, -3 for a birth date that is not a real past date, -4 for a wrong
     * check character.
     */
    public static int checkIsIDCard(String idNum) {
        // matches tests the whole string: 17 digits, then a digit or X in either case; anything
        // else, null included, gives -1.
        if (idNum == null || !idNum.matches("\\d{17}[0-9Xx]")) {
            return -1;
        }
        // Only the first digit is looked at: 1 to 8 pass, so "9…" or "0…" gives -2.
        if (idNum.charAt(0) < '1' || idNum.charAt(0) > '8') {
            return -2;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects dates such as 19990230 instead of rolling them over to 2 March.
        format.setLenient(false);
        try {
            Date birthday = format.parse(idNum.substring(6, 14));
            // A year before 1900 or a date later than now gives -3.
            if (Integer.parseInt(idNum.substring(6, 10)) < 1900 || birthday.after(new Date())) {
                return -3;
            }
        } catch (ParseException e) {
            return -3;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The regex has already made the first 17 characters digits, so charAt minus '0' is
            // the digit's value.
            sum += (idNum.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // Example: a sum of 189 leaves 189 % 11 = 2, and index 2 of the check codes is 'X'; a
        // lowercase 'x' also passes because of toUpperCase.
        if (Character.toUpperCase(idNum.charAt(17)) != ID_CHECK_CODES.charAt(sum % 11)) {
            return -4;
        }
        return 0;
    }

    /**
     * 获取手机号
     */
    public static String getPhoneNum(Context context) {
        try {
            // getLine1Number can return null or ""; nonNull turns only null into "".
            return nonNull(getTelephony(context).getLine1Number());
        } catch (SecurityException e) {
            Log.d(TAG, "getPhoneNum: " + e.getMessage());
            return "";
        }
    }

    /**
     * 获取IMEI
     */
    public static String getDevIMEI(Context context) {
        try {
            return nonNull(getTelephony(context).getDeviceId());
        } catch (SecurityException e) {
            Log.d(TAG, "getDevIMEI: " + e.getMessage());
            return "";
        }
    }

    /**
     * 获取IMSI
     */
    public static String getIMSI(Context context) {
        try {
            return nonNull(getTelephony(context).getSubscriberId());
        } catch (SecurityException e) {
            Log.d(TAG, "getIMSI: " + e.getMessage());
            return "";
        }
    }

    /**
     * 获取手机型号
     */
    public static String getDevType() {
        return Build.MODEL;
    }

    /**
     * 获取设备唯一标识
     */
    public static String getUniqueID(Context context) {
        // A null ANDROID_ID is returned as "".
        return nonNull(Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID));
    }

    /**
     * 获取版本号，未知时返回-1
     */
    public static int getVersionCode(Context context) {
        try {
            // -1 means the package itself was not found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /**
     * 获取系统版本
     */
    public static String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 是否华为手机
     */
    public static boolean isHuaweiPhone() {
        // A null manufacturer gives false rather than an exception, because the call is made on
        // the literal.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * GPS或网络定位是否打开
     */
    public static boolean isOpenGps(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True if either provider is enabled; it does not mean a fix is available.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 获取应用名称
     */
    public static String getAppName(Context context) {
        // loadLabel returns a CharSequence, so toString makes it a String.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getUUID() {
        // A new random UUID in its 36-character form on every call.
        return UUID.randomUUID().toString();
    }

    private static TelephonyManager getTelephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String nonNull(String value) {
        // An empty string passes through unchanged; only null becomes "".
        return value == null ? "" : value;
    }
}
