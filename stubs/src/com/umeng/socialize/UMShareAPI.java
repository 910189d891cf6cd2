// Stand-in for the share/sign-in service's API object. getPlatformInfo is the platform sign-in: it
// answers (on the main thread) onStart and then onComplete with the signed-in identity taken from the
// Java system properties stub.wx.openid, stub.wx.nickname and stub.wx.headimgurl (map keys "openid",
// "name", "iconurl"), or onError when stub.wx.openid is not set (no account signed in on the device).
// No other screen is started, so onActivityResult has nothing to take back.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    /** The action code of a profile request, passed back to the listener. */
    private static final int ACTION_GET_PROFILE = 2;

    private UMShareAPI() {
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final String openid = System.getProperty("stub.wx.openid");
        final Map<String, String> data = new HashMap<>();
        if (openid != null && !openid.isEmpty()) {
            data.put("openid", openid);
            data.put("name", System.getProperty("stub.wx.nickname", ""));
            data.put("iconurl", System.getProperty("stub.wx.headimgurl", ""));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (data.isEmpty()) {
                    listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("no account signed in (stub.wx.openid is not set)"));
                } else {
                    listener.onComplete(platform, ACTION_GET_PROFILE, data);
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
