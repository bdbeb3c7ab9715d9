package com.dravotia.sign.mm.push;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.dravotia.sign.mm.SignNotification;
import com.dravotia.sign.mm.entity.PushInfo;
import com.dravotia.sign.mm.http.HttpHelper;

/**
 * What both push receivers do with a push token and with a message.
 */
final class DevicePush {

    /**
     * Sends the token to the server as this device's push token (PushInfo's device token, iosToken).
     */
    static void updateDevice(Context context, String token) {
        PushInfo pushInfo = new PushInfo();
        pushInfo.setIosToken(token);
        HttpHelper.getInstance(context.getApplicationContext()).updateDevice(pushInfo);
    }

    /**
     * A message is JSON with title and content, shown as a notification.
     */
    static void show(Context context, String message) {
        JSONObject json = JSONObject.parseObject(message);
        SignNotification.show(context, json.getString("title"), json.getString("content"));
    }
}
