// Stand-in for the option-picker dialog library: a dialog listing the given options; tapping one
// closes it and calls OnOptionPickListener.onOptionPicked(index, option).
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class OptionPicker {
    private final Activity activity;
    private final String[] options;
    private OnOptionPickListener listener;

    public OptionPicker(Activity activity, String[] options) {
        this.activity = activity;
        this.options = options;
    }

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            // Reported on the tap itself, unlike the library's wheel picker, which
                            // calls onOptionPicked only when its confirm button is pressed.
                            listener.onOptionPicked(which, options[which]);
                        }
                    }
                })
                .show();
    }
}
