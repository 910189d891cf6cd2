package com.belvodex.fengdream_parents.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belvodex.fengdream_parents.common.application.MyApplication;

/**
 * Short toast on the application context. A call from another thread is posted to the main thread.
 */
public class ToastUtils {

    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void showMessage(final String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyApplication.getContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MyApplication.getContext(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
