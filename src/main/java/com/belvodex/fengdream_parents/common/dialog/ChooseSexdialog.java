package com.belvodex.fengdream_parents.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvodex.fengdream_parents.R;

/**
 * 选择性别对话框
 */

public abstract class ChooseSexdialog extends Dialog {

    /**
     * The outer Dialog is never shown. This AlertDialog, at the bottom of the screen, is the one
     * on screen.
     */
    private AlertDialog dialog;

    /**
     * Shows the dialog at once. 男 or 女 closes it and passes the choice to onChoose; 取消 only
     * closes it.
     */
    public ChooseSexdialog(Activity activity) {
        super(activity);
        showDialog(activity);
    }

    private void showDialog(Activity activity) {
        dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_choose_sex);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        TextView tvMan = (TextView) window.findViewById(R.id.tv_man_sex);
        TextView tvWoman = (TextView) window.findViewById(R.id.tv_woman_sex);
        TextView tvCancel = (TextView) window.findViewById(R.id.tv_cancel_sex);

        tvMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onChoose("男");
            }
        });
        tvWoman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onChoose("女");
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public abstract void onChoose(String sex);
}
