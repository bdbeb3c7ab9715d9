package com.dravotia.sign.mm.push;

import android.content.Context;

import com.dravotia.sign.mm.xml.CommonProperties;
import com.huawei.hms.support.api.push.PushReceiver;

import java.nio.charset.Charset;

/**
 * HMS push receiver: the token is stored and sent to the server; a pass-through message is shown
 * as a notification.
 */
public class HuaweiPushReceiver extends PushReceiver {

    @Override
    public void onToken(Context context, String token) {
        CommonProperties commonProperties = CommonProperties.getInstance(context);
        commonProperties.setHWToken(token);
        commonProperties.commit();
        DevicePush.updateDevice(context, token);
    }

    @Override
    public void onPushMsg(Context context, byte[] msg) {
        DevicePush.show(context, new String(msg, Charset.forName("UTF-8")));
    }
}
