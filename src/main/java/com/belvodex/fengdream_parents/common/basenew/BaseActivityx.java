/*
 * Gives each subclass one progress dialog, created on first use and then reused. The two show
 * methods differ only in the message, empty or an upload notice. dismissProgressDialog hides the
 * dialog, and onDestroy calls it before the activity goes away.
 */
package com.belvodex.fengdream_parents.common.basenew;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the newer screens. Subclasses set their own content view in onCreate; this class only
 * gives them the progress dialog.
 */
public class BaseActivityx extends AppCompatActivity {

    private ProgressDialog progressDialog;

    public void showprogressDialog() {
        showProgress("");
    }

    public void showprogressDialogWithText() {
        showProgress("正在上传...");
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showProgress(String message) {
        // A finishing activity can no longer show a window, so the call is skipped.
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        // Calling a show method again while the dialog is up only swaps the message.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Hides the dialog before super.onDestroy so its window does not outlive the activity.
        dismissProgressDialog();
        super.onDestroy();
    }
}
