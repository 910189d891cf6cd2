package com.belvodex.fengdream_parents.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvodex.fengdream_parents.R;

/**
 * 确认对话框
 */

public abstract class ConfirmDialog extends Dialog {

    /**
     * The outer Dialog is never shown. This AlertDialog is the one on screen.
     */
    private AlertDialog dialog;

    /**
     * Shows the dialog at once, so constructing it is enough. The sure button runs onSure and
     * closes the dialog; the cancel button only closes it.
     */
    public ConfirmDialog(Context context, String message, String sureText, String cancelText) {
        super(context);
        showDialog(context, message, sureText, cancelText);
    }

    private void showDialog(Context context, String message, String sureText, String cancelText) {
        dialog = new AlertDialog.Builder(context).create();
        // Content is set after show(), because AlertDialog installs its own layout on first show.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_confirm);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        TextView tvMessage = (TextView) window.findViewById(R.id.tv_message_confirm);
        TextView tvSure = (TextView) window.findViewById(R.id.tv_sure_confirm);
        TextView tvCancel = (TextView) window.findViewById(R.id.tv_cancel_confirm);

        tvMessage.setText(message);
        tvSure.setText(sureText);
        tvCancel.setText(cancelText);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onSure();
            }
        });
    }

    public abstract void onSure();
}
