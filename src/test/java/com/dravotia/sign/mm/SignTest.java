/*
 * Tests the sign screen against the test server. A check-in sends the last fix, its GPS type and
 * the count of photos taken since the previous check-in. With no fix it only toasts. Without a
 * login, the server's refusal is shown and nothing is stored. The menu's second item logs out. The
 * auto-start guide appears only while the first-start flag is set, and an unknown maker gets the
 * fail_to_get_phone_system toast.
 */
package com.dravotia.sign.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dravotia.sign.mm.xml.CommonProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignTest extends AppTestBase {

    private void setFix(double latitude, double longitude) {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(SignMapTest.fix(latitude, longitude));
    }

    private static SignActivity openSignScreen() {
        SignActivity activity = Robolectric.setupActivity(SignActivity.class);
        // Runs the work the screen posted while starting, so the asserts see its settled state.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void checkInSendsTheLastFixWithThePhotosTaken() throws Exception {
        grantPermissions();
        logIn();
        setFix(39.9042, 116.4074);
        SignActivity activity = openSignScreen();

        activity.findViewById(R.id.btn_photo).performClick();
        // The camera request must ask for a picture written to a URI the app supplies.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes a few bytes to that URI through the content resolver, as a camera would, so the
        // app finds a photo file.
        try (OutputStream photo = app.getContentResolver().openOutputStream(
                (Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.write(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        }
        // RESULT_OK tells the screen the photo was taken, so the next check-in counts it.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);

        activity.findViewById(R.id.btn_sign).performClick();
        await(() -> "签到成功！".equals(ShadowToast.getTextOfLatestToast()));
        List<JSONObject> positions = server.positions(ID_NUM);
        assertEquals(1, positions.size());
        assertEquals(39.9042, positions.get(0).getDoubleValue("latitude"), 1e-9);
        assertEquals(116.4074, positions.get(0).getDoubleValue("longitude"), 1e-9);
        assertEquals("1", positions.get(0).getString("gpsType"));
        assertEquals(1, positions.get(0).getIntValue("photoCount"));

        // A second check-in with no new photo sends a count of 0, so the photos are not counted
        // again.
        activity.findViewById(R.id.btn_sign).performClick();
        await(() -> server.positions(ID_NUM).size() == 2);
        assertEquals(0, server.positions(ID_NUM).get(1).getIntValue("photoCount"));
    }

    @Test
    public void noFixSendsNothingAndARefusalShowsTheServersMessage() throws Exception {
        grantPermissions();
        SignActivity activity = openSignScreen();
        // There is no fix yet, so the press only toasts and sends nothing.
        activity.findViewById(R.id.btn_sign).performClick();
        assertEquals("正在定位，请稍后签到！", ShadowToast.getTextOfLatestToast());

        setFix(31.2304, 121.4737);
        // Lets the fix reach the screen before the next press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        activity.findViewById(R.id.btn_sign).performClick();
        // This test never logged in, so the server refuses with its message and records no
        // position.
        await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.positions(ID_NUM).isEmpty());
    }

    @Test
    public void logOutClearsTheLoginAndReturnsToTheLoginScreen() throws Exception {
        grantPermissions();
        logIn();
        SignActivity activity = openSignScreen();
        activity.findViewById(R.id.tv_func).performClick();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The second menu item logs out.
        menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        CommonProperties properties = CommonProperties.getInstance(activity);
        // Logging out leaves the token and the ID number as empty strings.
        assertEquals("", properties.getHttpToken());
        assertEquals("", properties.getIdNum());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The sign screen finishes, so going back does not reopen it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void autoStartGuideShowsOnTheFirstStartOnly() {
        grantPermissions();
        // With a maker the screen does not know, it shows the fail_to_get_phone_system toast.
        ShadowBuild.setManufacturer("unknown");
        openSignScreen();
        assertEquals(app.getString(R.string.fail_to_get_phone_system), ShadowToast.getTextOfLatestToast());

        CommonProperties properties = CommonProperties.getInstance(app);
        // Setting and committing the first-start flag again makes the next open show the guide.
        properties.setFstStartup(true);
        properties.commit();
        ShadowBuild.setManufacturer("Xiaomi");
        SignActivity activity = openSignScreen();
        android.app.AlertDialog guide = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("消息推送设置",
                ((TextView) guide.findViewById(R.id.alert_dialog_title_msg)).getText().toString());
        assertTrue(((TextView) guide.findViewById(R.id.alert_dialog_content_msg)).getText()
                .toString().contains("自启动管理"));
        guide.findViewById(R.id.alert_dialog_auto_start).performClick();
        // The guide's auto-start button opens the maker's security app, checked here by its
        // package.
        assertEquals("com.miui.securitycenter", shadowOf(activity).getNextStartedActivity()
                .getComponent().getPackageName());

        openSignScreen();
        // The latest dialog is still the same one, so the third open showed no guide and the guide
        // shows only while the flag is set.
        assertSame(guide, ShadowAlertDialog.getLatestAlertDialog());
    }
}
