package com.belvodex.fengdream_parents.common.application;

import android.app.Application;
import android.content.Context;

import com.belvodex.fengdream_parents.common.utils.PrefersUtils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

/**
 * The application named in the manifest. It keeps the instance for the static getters and does
 * the start-up that no caller does itself: the PrefersUtils storage and the Logger adapter.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        PrefersUtils.init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }
}
