/*
 * Shows a one-button dialog saying the account was signed in on another device, and on
 * confirmation logs the user out locally. Logging out clears the stored login flag, token and user
 * info, stops push delivery, posts a "home" event on the default EventBus and opens LoginActivity.
 * The code is duplicated for the two activity base types, BaseActivity and BaseActivityx. Each
 * popKickDialog overload calls the unlogin overload of the same type.
 */
package com.belvodex.fengdream_parents.common.utils;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import cn.jpush.android.api.JPushInterface;

import com.belvodex.fengdream_parents.common.base.BaseActivity;
import com.belvodex.fengdream_parents.common.basenew.BaseActivityx;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.main.activity.LoginActivity;

import org.greenrobot.eventbus.EventBus;

public class DialogUtils {
    /**
     * 弹出账号在其他设备登录的对话框，确认后退出登录
     */
    public static void popKickDialog(final BaseActivity activity) {
        // A null or finishing activity is skipped, since showing a dialog on a window that is
        // being torn down can fail with a window-token error.
        if (activity != null && !activity.isFinishing()) {
            // Only a positive button is set and the dialog keeps its default cancelable state, so
            // pressing back dismisses it without logging out.
            AlertDialog alertDialog = new AlertDialog.Builder(activity).setMessage("您的账号已在其他设备登录,是否重新登录?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            unlogin(dialog,activity);

                        }
                    }).create();
            alertDialog.show();
        }

    }

    /**
     * 弹出账号在其他设备登录的对话框，确认后退出登录
     */
    public static void popKickDialog(final BaseActivityx activity) {
        if (activity != null && !activity.isFinishing()) {
            AlertDialog alertDialog = new AlertDialog.Builder(activity).setMessage("您的账号已在其他设备登录,是否重新登录?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            unlogin(dialog,activity);

                        }
                    }).create();
            alertDialog.show();
        }

    }

    private static void unlogin(DialogInterface dialog,BaseActivity activity){
        // Strings are overwritten with empty values rather than removed, so later reads see a
        // logged-out state with a blank token.
        PrefersUtils.putBoolean("is_login", false);
        PrefersUtils.putString("token", "");
        PrefersUtils.putString("login_userinfo", "");
        JPushInterface.stopPush(activity);
        // The event carries the "home" key with an empty payload and is posted before the login
        // screen is started.
        EventBus.getDefault().post(new EventBusBundle("home",""));
        ActivityUtils.startActivity(activity, LoginActivity.class);

        // Only the dialog is cancelled; the calling activity is not finished here.
        dialog.cancel();
    }

    /**
     * Performs the same steps as the BaseActivity overload, so any change to the logout sequence
     * must be made in both.
     */
    private static void unlogin(DialogInterface dialog,BaseActivityx activity){
        PrefersUtils.putBoolean("is_login", false);
        PrefersUtils.putString("token", "");
        PrefersUtils.putString("login_userinfo", "");
        JPushInterface.stopPush(activity);
        EventBus.getDefault().post(new EventBusBundle("home",""));
        ActivityUtils.startActivity(activity, LoginActivity.class);

        dialog.cancel();
    }

}
