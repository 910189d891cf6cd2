package com.belvodex.fengdream_parents.common.application;

import java.lang.reflect.Field;

/**
 * Robolectric runs this in place of MyApplication (it looks for Test + the application's name). Each test is a
 * new start of the app, but classes stay loaded between tests: it drops what a process start would drop,
 * EventBus's registrations and ButterKnife's pending double-tap guard.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        set("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
        set("butterknife.internal.DebouncingOnClickListener", "enabled", true);
        super.onCreate();
    }

    private static void set(String type, String name, Object value) {
        try {
            Field field = Class.forName(type).getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
