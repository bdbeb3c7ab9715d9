/*
 * Reads the upgrade description XML, parses every program entry into Program objects, and returns
 * the entry for this app's package if its version code is higher than the installed one.
 * doInBackground takes the stream from getData, runs it through the SAX handler built by
 * handleProgram, then compares versions; onPostExecute reports the result to the listener as
 * success or failure. The SAX callbacks share the mProgram field: each program start tag creates a
 * fresh Program that the child listeners fill and the end tag appends to the list. When the
 * installed version is already current, a leftover downloaded package is deleted.
 */
package com.dravotia.sign.mm.upgrade;

import android.content.Context;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import com.dravotia.sign.mm.file.FilePath;
import com.dravotia.sign.mm.util.Log;
import com.dravotia.sign.mm.util.Utils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;

public class UpgradeInfoParser extends BaseUpgradeParser {

    private final static String TAG = "InfoXmlParser";

    /**
     * Program currently being built by the SAX callbacks; replaced at each program start tag, so
     * it is only meaningful between a start and an end tag.
     */
    private Program mProgram = null;

    private Context mContext = null;

    /**
     * May be null, in which case the result is computed but reported to no one.
     */
    private OnUpgradeListener mListener;

    public UpgradeInfoParser(Context c) {
        mContext = c;
    }

    public UpgradeInfoParser(Context c, OnUpgradeListener listener) {
        mContext = c;
        mListener = listener;
    }

    @Override
    protected Program doInBackground(Void... params) {

        final List<Program> programs = new ArrayList<>();
        try {
            ContentHandler handler = handleProgram(programs);

            // A null stream skips parsing and leaves the list empty, so the method returns null.
            InputStream inputStream = getData();
            if (inputStream != null) {
                try {
                    // If parsing throws midway, for example on a non-numeric versionCode, the
                    // programs already closed stay in the list and are still checked below.
                    Xml.parse(inputStream, Xml.Encoding.UTF_8, handler);
                } catch (Exception e) {
                    Log.e(TAG, "更新配置文件异常");
                }

            }

        } catch (Exception e) {
            // Failures building the handler or getting the data end the task with null, which
            // onPostExecute reports as failure.
            Log.e("ActMain", "Exception getting XML data", e);
            return null;
        }
        Program pRet = null;
        // Because of the break, only the first entry whose package equals this app's package is
        // examined; all later entries are ignored.
        for (Program p : programs) {
            if (p.getProgramPackage().equals(mContext.getPackageName())) {
                int versionCode = Utils.getVersionCode(mContext);
                // A -1 from Utils.getVersionCode marks the entry as neither existing nor newer,
                // and it is not returned.
                if (versionCode == -1) {
                    p.setExist(false);
                    p.setHaveNewVersion(false);
                } else {
                    // Example: installed 12 and remote 13 returns the entry; installed 13 and
                    // remote 13 keeps pRet null and deletes any downloaded file of that name,
                    // since it can no longer serve as an upgrade.
                    if (versionCode < p.getVersionCode()) {
                        p.setExist(true);
                        p.setHaveNewVersion(true);
                        pRet = p;
                    } else {
                        p.setExist(true);
                        p.setHaveNewVersion(false);
                        File file = new File(FilePath.getAppPath(mContext, p.getDownloadFileName()));
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
                break;
            }
        }
        return pRet;
    }

    @Override
    protected void onPostExecute(Program result) {
        // A null result covers no matching package, no newer version and read errors alike.
        super.onPostExecute(result);
        if (mListener != null) {
            if (result != null) {
                mListener.onSuccess(result);
            } else {
                mListener.onFailed();
            }
        }
    }

    public void setOnUpgradeListener(OnUpgradeListener listener) {
        this.mListener = listener;
    }

    /**
     * Builds a SAX handler for a document shaped as programs containing program elements, each
     * with name, package, versionName, versionCode, mustUpdate, downloadCatalog, downloadFileName,
     * iconDownloadPath, briefIntroduction and an updatePoints element holding point elements.
     * Elements with any other name are ignored.
     */
    private ContentHandler handleProgram(final List<Program> programs) {

        RootElement root = new RootElement(UpgradeUtils.ROOT_ELEMENT);
        Element program = root.getChild(UpgradeUtils.PROGRAM_ELEMENT);

        program.setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                // A new Program per start tag keeps entries from sharing fields; the child
                // listeners depend on this, which holds because they fire only inside a program
                // element.
                mProgram = new Program();
            }
        });
        program.setEndElementListener(new EndElementListener() {

            @Override
            public void end() {
                programs.add(mProgram);

            }
        });
        program.getChild(UpgradeUtils.PROGRAM_NAME_ELEMENT)
                .setEndTextElementListener(new EndTextElementListener() {
                    @Override
                    public void end(String body) {
                        mProgram.setName(body);
                    }
                });
        program.getChild(UpgradeUtils.PROGRAM_PACKAGE_ELEMENT)
                .setEndTextElementListener(new EndTextElementListener() {
                    @Override
                    public void end(String body) {
                        mProgram.setProgramPackage(body);
                    }
                });
        program.getChild(UpgradeUtils.PROGRAM_VERSION_NAME_ELEMENT)
                .setEndTextElementListener(new EndTextElementListener() {
                    @Override
                    public void end(String body) {
                        mProgram.setVersionName(body);
                    }
                });
        program.getChild(UpgradeUtils.PROGRAM_VERSION_CODE_ELEMENT)
                .setEndTextElementListener(new EndTextElementListener() {
                    @Override
                    public void end(String body) {
                        // Non-numeric text throws NumberFormatException, which aborts the whole
                        // parse.
                        mProgram.setVersionCode(Integer.parseInt(body));
                    }
                });
        program.getChild(UpgradeUtils.PROGRAM_MUST_UPDATE_ELEMENT)
                .setEndTextElementListener(new EndTextElementListener() {
                    @Override
                    public void end(String body) {
                        // Boolean.parseBoolean yields true only for "true" in any case; other text
                        // such as "1" or "yes" gives false.
                        mProgram.setMustUpdate(Boolean.parseBoolean(body));
                    }
                });
        program.getChild(UpgradeUtils.PROGRAM_DOWNLOAD_CATALOG_ELEMENT)
                .setEndTextElementListener(new EndTextElementListener() {
                    @Override
                    public void end(String body) {
                        mProgram.setDownloadCatalog(body);
                    }
                });
        program.getChild(UpgradeUtils.PROGRAM_DOWNLOAD_FILENAME_ELEMENT)
                .setEndTextElementListener(new EndTextElementListener() {
                    @Override
                    public void end(String body) {
                        // Only the last path segment is kept, so "apk/sign-13.apk" becomes
                        // "sign-13.apk"; a name of "." or ".." leaves the download file name
                        // unset.
                        String fileName = new File(body).getName();
                        if (!fileName.equals(".") && !fileName.equals("..")) {
                            mProgram.setDownloadFileName(fileName);
                        }
                    }
                });
        program.getChild(UpgradeUtils.PROGRAM_ICON_DOWNLOAD_PATH_ELEMENT)
                .setEndTextElementListener(new EndTextElementListener() {
                    @Override
                    public void end(String body) {
                        mProgram.setIconDownloadPath(body);
                    }
                });
        program.getChild(UpgradeUtils.PROGRAM_BRIEF_INTRODUCTION_ELEMENT)
                .setEndTextElementListener(new EndTextElementListener() {
                    @Override
                    public void end(String body) {
                        mProgram.setMainInfo(body);
                    }
                });
        Element updatePoints = program
                .getChild(UpgradeUtils.PROGRAM_UPDATE_POINTS_ELEMENT);
        updatePoints.getChild(
                UpgradeUtils.PROGRAM_POINT_ELEMENT).setEndTextElementListener(
                new EndTextElementListener() {
                    @Override
                    public void end(String body) {
                        // Each point element appends one entry to the program's update point list,
                        // in document order.
                        mProgram.getListUpdatePoint().add(body);
                    }
                });
        return root.getContentHandler();
    }

    /**
     * Receives the newer Program on success, or onFailed when no upgrade is available or the data
     * could not be read.
     */
    public interface OnUpgradeListener {
        public void onSuccess(Program info);

        public void onFailed();
    }

}
