/*
 * Collects a free-text evaluation in a dialog that is created and shown from the constructor.
 * showdialog displays an inner AlertDialog, swaps in a layout with a text field and two buttons,
 * and lets the keyboard open for that field. Confirm passes the typed text to the subclass's
 * onSure and closes the dialog; cancel only closes it.
 */
package com.belvodex.fengdream_parents.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvodex.fengdream_parents.R;

/**
 * 评价对话框
 */

public abstract class EvaluateDialog extends Dialog {

    private AlertDialog dialog;
    private EditText et_evaluate;
    private LinearLayout ll_bottom_agreement;
    private TextView tv_cancel_evaluate;
    private TextView tv_confirm_evaluate;

    public EvaluateDialog(Context context) {
        super(context);
        showdialog(context);
    }

    public void showdialog(Context context) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        // Set after show() so it replaces the content AlertDialog installs when shown.
        window.setContentView(R.layout.dialog_evaluate);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        //清除屏蔽输入法的标志
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        et_evaluate = (EditText) window.findViewById(R.id.et_evaluate);
        ll_bottom_agreement = (LinearLayout) window.findViewById(R.id.ll_bottom_agreement);
        tv_cancel_evaluate = (TextView) window.findViewById(R.id.tv_cancel_evaluate);
        tv_confirm_evaluate = (TextView) window.findViewById(R.id.tv_confirm_evaluate);

        tv_cancel_evaluate.setOnClickListener(new View.OnClickListener() {//取消按钮点击
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_confirm_evaluate.setOnClickListener(new View.OnClickListener() {//确认按钮点击
            @Override
            public void onClick(View v) {
                // The text is passed as typed, possibly empty, and onSure runs before the dialog
                // closes.
                onSure(et_evaluate.getText().toString());
                dialog.dismiss();
            }
        });

    }

    public abstract void onSure(String evaluate);

}
