// Stand-in for the chat service's client: its online status and the observers of it, and the
// services the app asks for. No chat server is reached and no message is ever received, so the unread
// count is 0. setStatus is the service side of the stand-in: the stand-in sign-in (NimUIKit) moves the
// status with it, and a test may call it to signal a change, e.g. StatusCode.KICKOUT for a sign-in
// from another device; the observers hear of every change on the main thread.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;

import java.util.ArrayList;
import java.util.List;

public class NIMClient {
    private static final List<Observer<StatusCode>> STATUS_OBSERVERS = new ArrayList<>();
    private static StatusCode status = StatusCode.UNLOGIN;

    private static final AuthServiceObserver AUTH_SERVICE_OBSERVER = new AuthServiceObserver() {
        @Override
        public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
            synchronized (STATUS_OBSERVERS) {
                if (register) {
                    STATUS_OBSERVERS.add(observer);
                } else {
                    STATUS_OBSERVERS.remove(observer);
                }
            }
        }
    };

    private static final MsgService MSG_SERVICE = new MsgService() {
        @Override
        public int getTotalUnreadCount() {
            return 0;
        }
    };

    public static <T> T getService(Class<T> clazz) {
        if (clazz == AuthServiceObserver.class) {
            return clazz.cast(AUTH_SERVICE_OBSERVER);
        }
        if (clazz == MsgService.class) {
            return clazz.cast(MSG_SERVICE);
        }
        throw new IllegalArgumentException("no such service: " + clazz.getName());
    }

    public static StatusCode getStatus() {
        return status;
    }

    public static void setStatus(final StatusCode newStatus) {
        status = newStatus;
        Runnable notify = new Runnable() {
            @Override
            public void run() {
                List<Observer<StatusCode>> observers;
                synchronized (STATUS_OBSERVERS) {
                    observers = new ArrayList<>(STATUS_OBSERVERS);
                }
                for (Observer<StatusCode> observer : observers) {
                    observer.onEvent(newStatus);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notify.run();
        } else {
            new Handler(Looper.getMainLooper()).post(notify);
        }
    }
}
