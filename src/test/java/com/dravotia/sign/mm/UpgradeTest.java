package com.dravotia.sign.mm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dravotia.sign.mm.file.FilePath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest extends AppTestBase {

    /**
     * The upgrade notice, once it shows.
     */
    private static Dialog awaitNotice() throws InterruptedException {
        // The latest dialog counts only once it has the positive button, so that an earlier dialog
        // of another kind is not taken for the notice.
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.pst_btn) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerVersionIsDownloadedWholeAndInstalled() throws Exception {
        // With a fixed seed, every run publishes the same 300 KiB. The byte-for-byte check at the
        // end then catches a download that was cut short or put together in the wrong order.
        byte[] apk = new byte[300 * 1024];
        new Random(7).nextBytes(apk);
        server.publish(app.getPackageName(), 2, false, "修复了签到的问题", apk);
        grantPermissions();
        SignActivity activity = Robolectric.setupActivity(SignActivity.class);

        Dialog notice = awaitNotice();
        assertEquals("修复了签到的问题", ((TextView) notice.findViewById(R.id.update_apk_msg_textview2))
                .getText().toString());
        assertEquals(View.VISIBLE, notice.findViewById(R.id.ngt_btn).getVisibility());
        notice.findViewById(R.id.pst_btn).performClick();
        // The install activity starts only after the download ends, so the test polls for it
        // instead of checking at once.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file name sign-2.apk comes from the published version code.
        assertArrayEquals(apk, Files.readAllBytes(
                new File(FilePath.getAppPath(app, "sign-2.apk")).toPath()));
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        server.publish(app.getPackageName(), 1, false, "当前版本", new byte[1024]);
        File leftOver = new File(FilePath.getAppPath(app, "sign-1.apk"));
        // When createNewFile returns true, no such file existed before. The file's later deletion
        // is then the only sign that the check ran, since no dialog appears.
        assertTrue(leftOver.createNewFile());
        grantPermissions();
        Robolectric.setupActivity(SignActivity.class);
        // the parser clears the download of a version that is not newer
        await(() -> !leftOver.exists());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void forcedUpgradeHasNoCancelAndBackTwiceLeaves() throws Exception {
        server.publish(app.getPackageName(), 3, true, "必须升级", new byte[1024]);
        grantPermissions();
        SignActivity activity = Robolectric.setupActivity(SignActivity.class);
        Dialog notice = awaitNotice();
        assertEquals(View.GONE, notice.findViewById(R.id.ngt_btn).getVisibility());

        // The first Back press only warns with a toast and leaves the activity running; the second
        // press finishes it.
        notice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("强制升级,再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        notice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
