/*
 * Tests both push paths end to end. After login, the MiPush registration id saved at app start,
 * and the HMS token got with the maker set to HUAWEI, each reach the server for that ID number. A
 * pushed JSON message from either receiver posts a notification whose intent opens the message
 * screen with its title and HTML content.
 */
package com.dravotia.sign.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.dravotia.sign.mm.webView.MessageActivity;
import com.dravotia.sign.mm.xml.CommonProperties;
import com.huawei.hms.support.api.push.PushReceiver;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestBase {

    @Test
    public void miPushRegistrationAtStartReachesTheServer() throws Exception {
        logIn();
        // the next start of the app, now logged in
        app.onCreate();
        // The registration is sent in the background, so the test waits for the server to record
        // it, then compares it with the id the app saved.
        await(() -> server.deviceToken(ID_NUM) != null);
        assertEquals(CommonProperties.getInstance(app).getMiRegId(), server.deviceToken(ID_NUM));
    }

    @Test
    public void hmsTokenOnAHuaweiPhoneReachesTheServer() throws Exception {
        // The maker is set before the sign screen opens, so that screen takes the HMS path and
        // sends its token.
        ShadowBuild.setManufacturer("HUAWEI");
        grantPermissions();
        logIn();
        Robolectric.setupActivity(SignActivity.class);
        await(() -> server.deviceToken(ID_NUM) != null);
        assertEquals(CommonProperties.getInstance(app).getHWToken(), server.deviceToken(ID_NUM));
    }

    private MessageActivity openNotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(0);
        assertNotNull(notification);
        // The pending intent's saved intent carries the extras that MessageActivity reads.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
    }

    @Test
    public void pushedMessageOpensTheMessageScreen() {
        String message = "{\"title\":\"通知\",\"content\":\"<p>明天9点开会</p>\"}";
        // The MiPush receiver takes the message as a JSON string extra.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_CONTENT, message));
        shadowOf(Looper.getMainLooper()).idle();
        MessageActivity activity = openNotification();
        assertEquals("通知", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The content reaches the WebView unchanged, markup included.
        assertEquals("<p>明天9点开会</p>", shadowOf((WebView) activity.findViewById(R.id.web_view))
                .getLastLoadDataWithBaseURL().data);

        // The HMS receiver gets the same kind of JSON as UTF-8 bytes.
        app.sendBroadcast(new Intent(PushReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushReceiver.EXTRA_MESSAGE, "{\"title\":\"放假\",\"content\":\"周五放假\"}"
                        .getBytes(StandardCharsets.UTF_8)));
        shadowOf(Looper.getMainLooper()).idle();
        // The notification is read at id 0 again, so the second message replaced the first.
        activity = openNotification();
        assertEquals("放假", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }
}
