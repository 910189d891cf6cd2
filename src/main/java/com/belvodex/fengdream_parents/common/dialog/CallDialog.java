/*
 * Shows a phone-call confirmation as soon as the object is constructed. The constructor runs
 * showdialog, which builds and displays an inner AlertDialog, fills its custom layout with the
 * given number and wires two buttons. Cancel only closes the window, while call hands the
 * displayed number to the subclass's onSure and then closes it.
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
 * 拨打电话对话框
 */

public abstract class CallDialog extends Dialog {

    /**
     * The AlertDialog that actually appears; both buttons dismiss this one rather than the Dialog
     * this class extends.
     */
    private AlertDialog dialog;

    public CallDialog(Context context, String phone) {
        super(context);
        showdialog(context,phone);
    }

    public void showdialog(Context context,String phone) {
        dialog = new AlertDialog.Builder(context).create();
        // show() runs before the content is set, so the custom layout replaces the content
        // AlertDialog installs when it is first shown.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_call);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        final TextView tvPhone = (TextView) window.findViewById(R.id.tv_phone);
        TextView tvCancel = (TextView) window.findViewById(R.id.tv_cancel);
        TextView tvCall = (TextView) window.findViewById(R.id.tv_call);

        tvPhone.setText(phone);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSure(tvPhone.getText().toString());
                dialog.dismiss();
            }
        });
    }

    public abstract void onSure(String phone);
}
