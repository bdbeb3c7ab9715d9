/*
 * Tests the app's Log and a file-name helper. Log writes each line, GBK-encoded and tab-separated,
 * into a file named for the current day under the directory set first. A file grown to five
 * megabytes is moved aside, so the next line starts a new file.
 */
package com.dravotia.sign.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.dravotia.sign.mm.file.FileOperationUtil;
import com.dravotia.sign.mm.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

    @Test
    public void linesGoToTheDaysFileWhichRotatesAtFiveMegabytes() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "QZ/log");
        Log.setLogCatalog(dir.getPath());
        // The name must match the app's pattern, qz_ plus yyyyMMdd, or the reads below find no
        // file.
        File today = new File(dir, "qz_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log");

        Log.e("LogTest", "签到成功");
        String text = new String(Files.readAllBytes(today.toPath()), Charset.forName("GBK"));
        assertTrue(text.startsWith("[error]\t["));
        assertTrue(text.endsWith("]\t[LogTest]\t[签到成功]\n"));

        try (RandomAccessFile file = new RandomAccessFile(today, "rw")) {
            // Padding today's file to exactly 5 MB makes the next write rotate it.
            file.setLength(5 * 1024 * 1024);
        }
        Log.i("LogTest", "next");
        // Two files: the rotated one and a fresh one for today.
        assertEquals(2, dir.listFiles().length);
        assertTrue(new String(Files.readAllBytes(today.toPath()), "GBK").startsWith("[info]"));
    }

    @Test
    public void aNameWithoutExtensionInADottedDirectoryComesBackUnchanged() {
        // A dot in a directory name must not be taken as the start of an extension.
        String name = new File(Environment.getExternalStorageDirectory(), "QZ/v1.2/qz_log").getPath();
        assertEquals(name, FileOperationUtil.renameFileName(name));
        assertEquals(name, FileOperationUtil.renameFileName(name, 5));
    }
}
