package com.dravotia.sign.mm.push;

import android.content.Context;

import com.dravotia.sign.mm.xml.CommonProperties;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * MiPush receiver: the registration id is stored and sent to the server; a pass-through message
 * is shown as a notification.
 */
public class MiPushReceiver extends PushMessageReceiver {

    @Override
    public void onReceiveRegisterResult(Context context, String regId) {
        CommonProperties commonProperties = CommonProperties.getInstance(context);
        commonProperties.setMiRegId(regId);
        commonProperties.commit();
        DevicePush.updateDevice(context, regId);
    }

    @Override
    public void onReceivePassThroughMessage(Context context, String content) {
        DevicePush.show(context, content);
    }
}
