package com.belvodex.fengdream_parents.common.application;

import android.os.Looper;

import com.belvodex.fengdream_parents.common.retrofithttp.XRetrofitUtils;
import com.belvodex.fengdream_parents.common.utils.OkhttpUtils;
import com.belvodex.fengdream_parents.testutil.Ui;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs this in place of MyApplication (it looks for Test + the application's name). Each test is a
 * new start of the app, but classes stay loaded between tests: it drops what a process start would drop,
 * EventBus's registrations and ButterKnife's pending double-tap guard. At the end of each test (onTerminate) it
 * lets the requests the app still has out answer, and runs what they set going, so that no answer lands in the
 * next test.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        set("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
        set("butterknife.internal.DebouncingOnClickListener", "enabled", true);
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        Ui.waitFor(() -> requestsOut() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        if (requestsOut() > 0) {
            throw new IllegalStateException("the app's requests did not answer within Ui.waitFor's time");
        }
        super.onTerminate();
    }

    /** The calls still out on the app's two HTTP clients (OkhttpUtils' and the one behind XRetrofitUtils). */
    private static int requestsOut() {
        int out = running((OkHttpClient) get(OkhttpUtils.class, OkhttpUtils.getInstance(), "client"));
        Object httpMethod = get(XRetrofitUtils.class, null, "httpMethod");
        if (httpMethod != null) {
            Object handler = Proxy.getInvocationHandler(httpMethod);
            for (Field field : handler.getClass().getDeclaredFields()) {
                if (field.getType() == Retrofit.class) {
                    out += running((OkHttpClient) ((Retrofit) get(handler.getClass(), handler, field.getName())).callFactory());
                }
            }
        }
        return out;
    }

    private static int running(OkHttpClient client) {
        return client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount();
    }

    private static Object get(Class<?> type, Object owner, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
