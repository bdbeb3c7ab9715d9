// Stand-in for the MiPush SDK (stubs/, see README): a plain replacement, not the real SDK.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Registration and the daily accept window. A registration id is made once per app and kept;
 * registerPush hands it to the app's PushMessageReceiver by broadcast, as MiPush does.
 */
public class MiPushClient {

    static final String PREFS = "mipush_stand_in";

    private static final String REG_ID = "reg_id";

    static final String ACCEPT_FROM = "accept_from";

    static final String ACCEPT_TO = "accept_to";

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String regId = prefs.getString(REG_ID, null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(REG_ID, regId).commit();
        }
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION)
                .setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_REG_ID, regId));
    }

    /**
     * Messages are taken only between the two times of day (inclusive, in minutes of the day).
     */
    public static void setAcceptTime(Context context, int startHour, int startMin, int endHour,
                                     int endMin, String category) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt(ACCEPT_FROM, startHour * 60 + startMin)
                .putInt(ACCEPT_TO, endHour * 60 + endMin).commit();
    }
}
