/*
 * Shows the upgrade notice dialog for a Program and decides, when the user taps upgrade, whether
 * to install an already downloaded package or leave the download to the caller. showNoticeView
 * builds a dialog from the update_notice layout and fills it with the program's main info. For
 * forced upgrades it hides the cancel button and takes over the back key. The dialog field is
 * assigned before show, so the click handlers that dismiss it find it set.
 */
package com.dravotia.sign.mm.upgrade;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dravotia.sign.mm.R;
import com.dravotia.sign.mm.file.FilePath;
import com.dravotia.sign.mm.util.ToastUtils;

import java.io.File;
import java.io.FileInputStream;

public class UpgradeDlg {
    /**
     * Time of the last back press seen by the forced-upgrade key handler; it starts at 0, so the
     * first press only shows the toast.
     */
    private long firstTime;
    private Activity mAct;

    /**
     * Expected size in bytes of the downloaded package, compared with the local file to decide
     * whether that file is complete.
     */
    private int mFileSize;

    private Program program;

    public UpgradeDlg(Activity act, Program prog, int fileSize) {
        this.mAct = act;
        this.program = prog;
        this.mFileSize = fileSize;
    }

    public AlertDialog dialog;

    public void showNoticeView(final OnUpgradeListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
        View view = LayoutInflater.from(mAct).inflate(
                R.layout.update_notice, null);
        Button btnUpgrade = (Button) view.findViewById(R.id.pst_btn);
        Button btnCancel = (Button) view.findViewById(R.id.ngt_btn);
        TextView tvInfo = (TextView) view
                .findViewById(R.id.update_apk_msg_textview2);
        tvInfo.setText(program.getMainInfo());
        if (program.isMustUpdate()) {
            btnCancel.setVisibility(View.GONE);
            // Forced upgrade: pressing back twice within 2 seconds exits the app
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // Only back key-down events are consumed; key-up and other keys return false
                    // and pass through.
                    boolean flag = false;
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // Example: a press at t=10000 after one at t=8500 finishes the activity
                        // because 8500+2000 > 10000, while a press at t=11000 after 8500 only
                        // toasts.
                        if (firstTime + 2000 > System.currentTimeMillis()) {
                            mAct.finish();
                        } else {
                            ToastUtils.showShortToast(mAct, "强制升级,再按一次退出程序");
                        }
                        // Updated on every back press, so each press that only toasts opens a
                        // fresh 2 second window.
                        firstTime = System.currentTimeMillis();
                        flag = true;
                    }
                    return flag;
                }
            });
        }
        btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                File file = null;
                if (program != null) {
                    file = new File(FilePath.getAppPath(mAct,
                            program.getDownloadFileName()));
                }
                // A local file whose size equals mFileSize is installed directly without calling
                // the listener; a file of any other size is deleted first, so the listener's
                // download starts from nothing.
                if (file.exists()) {
                    try {
                        FileInputStream fileStream = new FileInputStream(file);
                        int size = fileStream.available();
                        fileStream.close();
                        if (size == mFileSize) {
                            UpgradeUtils.installApp(mAct, file.getPath());
                            return;
                        }
                        file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (listener != null) {
                    listener.onUpgrade();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        builder.setView(view);
        // Not cancelable, so back or a touch outside cannot close it; only the buttons or the
        // forced-upgrade exit end it.
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Implemented by the caller to start the download when no usable local package exists.
     */
    public interface OnUpgradeListener {
        public void onUpgrade();
    }
}
