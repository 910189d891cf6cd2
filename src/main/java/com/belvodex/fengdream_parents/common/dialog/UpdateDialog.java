/*
 * Shows update information with a choice to update now or wait, opened from the constructor. The
 * listener is passed into the constructor and captured by the update button's handler. Tapping
 * update calls it, when present, and then closes the dialog; tapping wait cancels without any
 * callback.
 */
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
 * 更新对话框
 */

public class UpdateDialog extends Dialog {

    private AlertDialog dialog;
    private TextView tv_content_update;
    private TextView tv_update_update;
    private TextView tv_wait_update;
    private OnDialogClickListener onDialogClickListener;

    public UpdateDialog(Context context, String updateInfo,OnDialogClickListener onDialogClickListener) {
        super(context);
        showDialog(context, updateInfo,onDialogClickListener);
    }

    public void showDialog(Context context,  String updateInfo,final OnDialogClickListener onDialogClickListener) {
        dialog = new AlertDialog.Builder(context).create();
        // Shown first so that the custom layout set next replaces the content AlertDialog installs
        // on show.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_update);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        tv_content_update = (TextView) window.findViewById(R.id.tv_content_update);
        tv_update_update = (TextView) window.findViewById(R.id.tv_update_update);
        tv_wait_update = (TextView) window.findViewById(R.id.tv_wait_update);

        // updateInfo is shown as plain text, unlike the HTML-formatted price in the purchase
        // dialog.
        tv_content_update.setText(updateInfo);

        tv_wait_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        tv_update_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read from the final parameter rather than the field, so with a null listener the
                // button only closes the dialog.
                if (onDialogClickListener != null) {
                    onDialogClickListener.OnUpdateClicke();
                }
                dialog.dismiss();
            }
        });

    }

    public interface OnDialogClickListener{
        void OnUpdateClicke();
    }

}
