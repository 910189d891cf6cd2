package com.belvodex.fengdream_parents.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small key-value store on SharedPreferences. MyApplication calls init once at start-up.
 * A missing string reads as "" (callers hand it straight to FormBody.add, which refuses null),
 * a missing boolean as false.
 */
public class PrefersUtils {

    private static final String NAME = "fengdream_parents";
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return sp.getString(key, "");
    }

    public static void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }
}
