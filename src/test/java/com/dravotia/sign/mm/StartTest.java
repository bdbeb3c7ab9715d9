/*
 * Tests app start without AppTestBase, so no test server runs here. It checks the application
 * class and its upgrade setup, and that the launcher opens the login screen with one permission
 * request. It also checks the dialogs that follow a denied permission and the toasts for patch
 * events.
 */
package com.dravotia.sign.mm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.dravotia.sign.mm.app.SignApplication;
import com.tencent.bugly.beta.Beta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsLoginAndAsksForThePermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's application class is used, and it allows upgrade prompts on the sign
        // screen.
        assertTrue(app instanceof SignApplication);
        assertTrue(Beta.canShowUpgradeActs.contains(SignActivity.class));

        // Starting from the launch intent checks the manifest's launcher entry instead of naming
        // the login screen directly.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        assertTrue(activity instanceof LoginActivity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // All four permissions go in one request with code 7, the code the result handling below
        // is given.
        assertEquals(7, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA}, request.requestedPermissions);
    }

    @Test
    public void deniedPermissionAsksForConfirmation() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        int[] denied = {PackageManager.PERMISSION_DENIED};

        // For code 7 with storage denied, the dialog explains the storage permission. Its positive
        // button only closes the dialog, and the screen stays.
        activity.onRequestPermissionsResult(7,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, denied);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .contains("外部存储权限"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // For code 8 with location denied, the dialog explains the location permission, and its
        // negative button closes the login screen.
        activity.onRequestPermissionsResult(8,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, denied);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .contains("位置权限"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void patchEventsShowToasts() {
        // 512 of 2048 bytes is 25%, shown at the end of the toast.
        Beta.betaPatchListener.onDownloadReceived(512, 2048);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" 25%"));
        Beta.betaPatchListener.onApplySuccess("ok");
        assertEquals("补丁应用成功", ShadowToast.getTextOfLatestToast());
    }
}
