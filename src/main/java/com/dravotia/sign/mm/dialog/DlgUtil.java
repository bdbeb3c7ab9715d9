/*
 * Static helpers that show simple AlertDialogs. selectDlg lists items and reports the index that
 * was tapped. tipDlg shows a message with a confirm button. Both accept a null listener, in which
 * case a tap only closes the dialog.
 */
package com.dravotia.sign.mm.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.dravotia.sign.mm.R;

public class DlgUtil {

    /*
    * 选择框
    * */
    public static void selectDlg(Context context, String tip, String[] items, final OnSelectedListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(tip);
        builder.setItems(items, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // which is the zero-based index into items; a null listener is skipped.
                if (listener != null)
                    listener.onSelected(which);
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    //选择回调
    public interface OnSelectedListener {
        /*
        * 选中条目回调
        * */
        public void onSelected(int which);
    }

    /*
    * 提示框
    * */
    public static void tipDlg(Context context, String tip, String message, final OnConfirmListener listener, boolean... cancels) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(tip);
        // Only the first value of the optional cancels varargs is used, and an omitted or empty
        // array means cancelable; for example, tipDlg(ctx, t, m, l, false) stops a back press from
        // dismissing the dialog.
        builder.setCancelable(cancels != null && cancels.length > 0 ? cancels[0] : true);
        builder.setMessage(message);
        builder.setPositiveButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The listener runs before the dialog is dismissed.
                if (listener != null)
                    listener.onConfirm();
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        if ( !alertDialog.isShowing() ) {
            alertDialog.show();
        }
    }

    public interface OnConfirmListener {
        /*
		* 点击确定按钮回调
		* */
        void onConfirm();
    }
}
