// Stand-in for the chat service's UI kit: sign-in, sign-out and opening a conversation. Sign-in
// accepts the account and token the app's server issued (both non-empty; otherwise onFailed(302)),
// moves the status to LOGINED and answers onSuccess with that account, on the main thread. A
// conversation opens as a dialog naming the account, with no messages (no chat server here).
package com.netease.nim.uikit.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NimUIKit {
    private static final int CODE_REFUSED = 302;

    public static void login(final LoginInfo loginInfo, final RequestCallback<LoginInfo> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(loginInfo.getAccount()) || TextUtils.isEmpty(loginInfo.getToken())) {
                    callback.onFailed(CODE_REFUSED);
                } else {
                    NIMClient.setStatus(StatusCode.LOGINED);
                    callback.onSuccess(loginInfo);
                }
            }
        });
    }

    public static void logout() {
        NIMClient.setStatus(StatusCode.UNLOGIN);
    }

    public static void startP2PSession(final Context context, final String account) {
        // JavaScript bridges call this off the main thread; the conversation is a dialog, so it opens there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity && !((Activity) context).isFinishing()) {
                    new AlertDialog.Builder(context)
                            .setTitle(account)
                            .setMessage("暂无消息")
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                }
            }
        });
    }
}
