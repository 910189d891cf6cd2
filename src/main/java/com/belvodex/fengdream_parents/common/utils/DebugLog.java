package com.belvodex.fengdream_parents.common.utils;

import android.util.Log;

/**
 * Debug and error lines under one tag.
 */
public class DebugLog {

    private static final String TAG = "DebugLog";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
