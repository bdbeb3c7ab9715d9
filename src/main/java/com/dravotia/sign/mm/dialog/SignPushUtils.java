/*
 * Builds the push-management dialog from a custom layout. The title, step message and button
 * labels come from the caller, and each button passes its click to the matching listener along
 * with the dialog and the value 1. Empty labels hide buttons: with no background text, the
 * background button is hidden and the auto-start button switches to its no-step label; with no
 * relevance text, the relevance button is hidden. Four separate listener interfaces with the same
 * signature keep each button's callback distinct for the caller.
 */
package com.dravotia.sign.mm.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dravotia.sign.mm.R;

public class SignPushUtils {

    public static String YindaoshezhiIsKnow = "yindaoshezhiIsKnow";

    /**
     * Returns null and shows nothing if the Activity is finishing; otherwise it returns the dialog
     * already on screen. context must be an Activity, because it is cast both for the finishing
     * check and for the inflater.
     */
    public static Dialog ShowPushMamagementDialog(Context context, int title, String message,
                                      String negativeButtontxt, final OnNegativeClickListener negativeListener,
                                      String autoStart, final OnAutoStartClickListener onAutoStartClickListener,
                                      String runningBackground, final OnProtectClickListener onProtectClickListener,
                                      String runningRelevance, final OnRelevanceClickListener onRelevanceClickListener
                                       ) {
        if (((Activity)context).isFinishing()) {
            return null;
        }
        View view = ((Activity)context).getLayoutInflater().inflate(R.layout.alert_dialog_view_push_management, null);
        final AlertDialog d = new AlertDialog.Builder(context).create();
        // show() runs before setContentView so the dialog has already created its own content,
        // which the inflated view then replaces.
        d.show();
        Window window = d.getWindow();
        window.setContentView(view);
        TextView contentMsg = (TextView) view.findViewById(R.id.alert_dialog_content_msg);
        TextView titleMsg = (TextView) view.findViewById(R.id.alert_dialog_title_msg);
        CheckBox cbTip = (CheckBox) view.findViewById(R.id.cb_tip);
        // The checkbox in the layout is always hidden in this dialog.
        cbTip.setVisibility(View.GONE);
        Button cancelBtn = (Button) view.findViewById(R.id.alert_dialog_cancel_btn);
        Button autoStartBtn = (Button) view.findViewById(R.id.alert_dialog_auto_start);
        Button runningBackgroundBtn = (Button) view.findViewById(R.id.alert_dialog_running_backgroung);
        Button runningRelevanceBtn = (Button) view.findViewById(R.id.alert_dialog_running_relevance);
        TextView negative = (TextView) view.findViewById(R.id.alert_dialog_negative);
        titleMsg.setText(context.getString(title));
        // A null or empty message hides the whole operation-step area; the message text is still
        // set on the hidden view.
        if (TextUtils.isEmpty(message)) {
            view.findViewById(R.id.alert_dialog_operation_step).setVisibility(View.GONE);
        }
        contentMsg.setText(message);
        negative.setText(negativeButtontxt);
        // The negative text is set, but its view is hidden, so negativeListener cannot be reached
        // by tapping it.
        negative.setVisibility(View.GONE);
        if (TextUtils.isEmpty(runningBackground)) {
            runningBackgroundBtn.setVisibility(View.GONE);
            // Without background text, the auto-start button shows its no-step label.
            autoStartBtn.setText(context.getString(R.string.alert_dialog_auto_start_no_step));
        } else {
            runningBackgroundBtn.setText(runningBackground);
        }
        if (!TextUtils.isEmpty(runningBackground)) {
            runningBackgroundBtn.setText(runningBackground);
        }
        // The relevance button is shown only when runningRelevance is non-empty.
        if (TextUtils.isEmpty(runningRelevance)) {
            runningRelevanceBtn.setVisibility(View.GONE);
        } else {
            runningRelevanceBtn.setVisibility(View.VISIBLE);
        }

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cancel only dismisses the dialog and calls no listener.
                d.dismiss();
            }
        });

        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                negativeListener.onClick(d, 1);
            }
        });
        autoStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are called with no null check, so every button that can be visible
                // needs a non-null listener; clicks do not dismiss the dialog, and the listener
                // receives d so it can dismiss it.
                onAutoStartClickListener.onClick(d, 1);
            }
        });
        runningBackgroundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProtectClickListener.onClick(d, 1);
            }
        });
        runningRelevanceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRelevanceClickListener.onClick(d, 1);
            }
        });
        d.show();
        return d;
    }
    public interface OnNegativeClickListener {
        void onClick(DialogInterface dialog, int which);
    }

    public interface OnAutoStartClickListener {
        void onClick(DialogInterface dialog, int which);
    }

    public interface OnProtectClickListener {
        void onClick(DialogInterface dialog, int which);
    }

    public interface OnRelevanceClickListener {
        void onClick(DialogInterface dialog, int which);
    }
}
