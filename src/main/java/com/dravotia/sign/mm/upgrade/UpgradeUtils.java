/*
 * Holds the shared constants of the upgrade flow, namely download status codes, the XML tag names
 * read by UpgradeInfoParser and a broadcast action name, together with installApp, which opens the
 * system package installer for a downloaded file. installApp passes the file as a FileProvider
 * content URI on Android N and later, and as a plain file URI before that.
 */
package com.dravotia.sign.mm.upgrade;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class UpgradeUtils {
    /**
     * Negative status codes denote errors, positive ones denote download states.
     */
    public final static int DOWNLOAD_STATU_URL_ERROR = -1;
    public final static int DOWNLOAD_STATU_CANNOT_FIND_ERROR = -2;
    public final static int DOWNLOAD_STATU_DOWNLOADING = 2;
    public final static int DOWNLOAD_STATU_PAUSE = 3;
    public final static int DOWNLOAD_STATU_FINISH = 4;
    public final static int DOWNLOAD_STATU_NEW_FILE = 5;
    public final static int DOWNLOAD_STATU_IO_ERROR = -3;
    public final static int DOWNLOAD_STATU_UNKNOWN_ERROR = -4;
    public final static int DOWNLOAD_STATU_FAILED = -5;
    public final static int DOWNLOAD_STATU_TIMEOUT = -6;

    // 更新文件
    public static String ROOT_ELEMENT = "programs";
    /**
     * These names must match the tags of the upgrade XML exactly, since the SAX handler selects
     * elements by exact name.
     */
    public static String PROGRAM_ELEMENT = "program";
    public static String PROGRAM_NAME_ELEMENT = "name";
    public static String PROGRAM_PACKAGE_ELEMENT = "package";
    public static String PROGRAM_VERSION_CODE_ELEMENT = "versionCode";
    public static String PROGRAM_VERSION_NAME_ELEMENT = "versionName";
    public static String PROGRAM_MUST_UPDATE_ELEMENT = "mustUpdate";
    public static String PROGRAM_DOWNLOAD_CATALOG_ELEMENT = "downloadCatalog";
    public static String PROGRAM_DOWNLOAD_FILENAME_ELEMENT = "downloadFileName";
    public static String PROGRAM_ICON_DOWNLOAD_PATH_ELEMENT = "iconDownloadPath";
    public static String PROGRAM_BRIEF_INTRODUCTION_ELEMENT = "briefIntroduction";
    public static String PROGRAM_UPDATE_POINTS_ELEMENT = "updatePoints";
    public static String PROGRAM_POINT_ELEMENT = "point";

    public static String BROADCAST_DOWNLOAD_REFRESH = "com.dravotia.download.refresh";


    /**
     * fileName is the full path of the package file, as built from FilePath.getAppPath by the
     * dialog.
     */
    public static void installApp(Context context, String fileName) {
        File file = new File(fileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android N a file URI handed to another app raises an exception, so the file is
        // exposed through the provider authority and the installer gets temporary read permission;
        // getUriForFile throws IllegalArgumentException if the file lies outside the provider's
        // configured paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context,
                    "com.dravotia.sign.mm.fileProvider", file);
            intent
                    .setDataAndType(contentUri,
                            "application/vnd.android.package-archive");
        } else {
            // setFlags replaces all flags, so each branch carries only its own flag; NEW_TASK lets
            // the intent start even from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

}
