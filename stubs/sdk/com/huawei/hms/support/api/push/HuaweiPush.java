// Stand-in for Huawei Mobile Services push (stubs/, see README): a plain replacement, not the real SDK.
package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

import java.util.UUID;

/**
 * The push API. A token is made once per app and kept; getToken hands it to the app's
 * PushReceiver by broadcast, as HMS does.
 */
public class HuaweiPush {

    public static final Object PUSH_API = "HuaweiPush.API";

    private static final String PREFS = "hms_push_stand_in";

    private static final String TOKEN = "token";

    public static class HuaweiPushApi {

        public static PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            if (!client.isConnected()) {
                return new PendingResult<>(new TokenResult(-1));
            }
            Context context = client.getContext();
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String token = prefs.getString(TOKEN, null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(TOKEN, token).commit();
            }
            context.sendBroadcast(new Intent(PushReceiver.ACTION_TOKEN)
                    .setPackage(context.getPackageName())
                    .putExtra(PushReceiver.EXTRA_TOKEN, token));
            return new PendingResult<>(new TokenResult(0));
        }

        /**
         * The state would come back as a push event; the app's receiver takes none.
         */
        public static void getPushState(HuaweiApiClient client) {
        }

        public static void enableReceiveNormalMsg(HuaweiApiClient client, boolean enable) {
            prefs(client).edit().putBoolean(PushReceiver.ACTION_MESSAGE, enable).commit();
        }

        /**
         * Notification-bar messages are shown by HMS itself, which the stand-in leaves out.
         */
        public static void enableReceiveNotifyMsg(HuaweiApiClient client, boolean enable) {
        }

        public static void deleteToken(HuaweiApiClient client, String token) throws PushException {
            if (!token.equals(prefs(client).getString(TOKEN, null))) {
                throw new PushException("unknown token");
            }
            prefs(client).edit().remove(TOKEN).commit();
        }

        private static SharedPreferences prefs(HuaweiApiClient client) {
            return client.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }
    }

    static boolean receivesNormalMsg(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(PushReceiver.ACTION_MESSAGE, true);
    }
}
