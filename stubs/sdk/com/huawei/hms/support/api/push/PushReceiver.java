// Stand-in for Huawei Mobile Services push (stubs/, see README): a plain replacement, not the real SDK.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the app's HMS push receiver: a token broadcast calls onToken, a pass-through message
 * (its payload under EXTRA_MESSAGE) calls onPushMsg unless the app turned such messages off.
 */
public abstract class PushReceiver extends BroadcastReceiver {

    public static final String ACTION_TOKEN = "com.huawei.android.push.intent.REGISTRATION";

    public static final String ACTION_MESSAGE = "com.huawei.android.push.intent.RECEIVE";

    public static final String EXTRA_TOKEN = "device_token";

    public static final String EXTRA_MESSAGE = "msg_data";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (ACTION_TOKEN.equals(intent.getAction())) {
            onToken(context, intent.getStringExtra(EXTRA_TOKEN));
        } else if (ACTION_MESSAGE.equals(intent.getAction()) && HuaweiPush.receivesNormalMsg(context)) {
            onPushMsg(context, intent.getByteArrayExtra(EXTRA_MESSAGE));
        }
    }

    public abstract void onToken(Context context, String token);

    public abstract void onPushMsg(Context context, byte[] msg);
}
