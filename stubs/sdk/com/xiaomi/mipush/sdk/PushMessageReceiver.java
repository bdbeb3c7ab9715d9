// Stand-in for the MiPush SDK (stubs/, see README): a plain replacement, not the real SDK.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * Base of the app's MiPush receiver: a broadcast with EXTRA_REG_ID calls onReceiveRegisterResult,
 * one with EXTRA_CONTENT (a pass-through message) calls onReceivePassThroughMessage if it comes
 * within the accept window.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    public static final String EXTRA_REG_ID = "reg_id";

    public static final String EXTRA_CONTENT = "content";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.hasExtra(EXTRA_REG_ID)) {
            onReceiveRegisterResult(context, intent.getStringExtra(EXTRA_REG_ID));
        } else if (intent.hasExtra(EXTRA_CONTENT) && accepts(context)) {
            onReceivePassThroughMessage(context, intent.getStringExtra(EXTRA_CONTENT));
        }
    }

    private static boolean accepts(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MiPushClient.PREFS, Context.MODE_PRIVATE);
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return minute >= prefs.getInt(MiPushClient.ACCEPT_FROM, 0)
                && minute <= prefs.getInt(MiPushClient.ACCEPT_TO, 24 * 60);
    }

    public abstract void onReceiveRegisterResult(Context context, String regId);

    public abstract void onReceivePassThroughMessage(Context context, String content);
}
