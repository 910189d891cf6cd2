/*
 * Sends form POSTs that add or remove a teacher or a managed entry from the user's favourites and,
 * on success, shows a toast and swaps the favourite icon. Each of the four static methods builds a
 * form body from the stored token plus one id, wraps a callback whose only non-empty branch is
 * onSuccess, and hands both to the shared OkhttpUtils instance through AsynPost. Teacher calls
 * send the id as "teacher_id" and managed calls as "managed_id". The collect and cancel calls
 * differ only in endpoint, toast text and drawable. The fail, error and no-data callbacks leave
 * the icon as it was.
 */
package com.belvodex.fengdream_parents.main.webview;

import android.content.Context;
import android.widget.ImageView;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.utils.OkhttpUtils;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;
import com.belvodex.fengdream_parents.common.utils.ToastUtils;

import java.io.IOException;

import okhttp3.FormBody;

public class WebHttpManager {
    /**
     * Adds a teacher to favourites; the passed ImageView is captured by the callback and switches
     * to the filled drawable only when onSuccess runs.
     */
    public static void httpCollectTeacher(Context mContext, String teacherId, ImageView ivCollect) {
        FormBody body = new FormBody.Builder()
                .add("token", PrefersUtils.getString("token"))
                .add("teacher_id",teacherId)
                .build();

        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
            }

            @Override
            public void onSuccess(String response) throws IOException, InterruptedException {
                ToastUtils.showMessage("收藏成功");
                ivCollect.setImageResource(R.drawable.deticon1_full);
            }

            @Override
            public void onError() throws IOException {
            }

            @Override
            public void onNoData() {
            }
        };
        OkhttpUtils.getInstance().AsynPost("https://www.tutorhub.example/parents/teacher/collectTeacher", body, callBack);
    }

    /**
     * Managed counterpart of httpCollectTeacher: same flow, with the id sent under "managed_id" to
     * the managed collect endpoint.
     */
    public static void httpCollectManage(Context mContext, String ManageId, ImageView ivCollect) {
        FormBody body = new FormBody.Builder()
                .add("token", PrefersUtils.getString("token"))
                .add("managed_id",ManageId)
                .build();

        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
            }

            @Override
            public void onSuccess(String response) throws IOException, InterruptedException {
                ToastUtils.showMessage("收藏成功");
                ivCollect.setImageResource(R.drawable.deticon1_full);
            }

            @Override
            public void onError() throws IOException {

            }

            @Override
            public void onNoData() {

            }
        };
        OkhttpUtils.getInstance().AsynPost("https://www.tutorhub.example/parents/managed/collectManaged", body, callBack);
    }

    /**
     * Removes a teacher from favourites; on success the icon returns to the outline drawable
     * deticon1, the reverse of httpCollectTeacher.
     */
    public static void httpCancelCollectTeacher(Context mContext, String teacherId, ImageView ivCollect) {
        FormBody body = new FormBody.Builder()
                .add("token", PrefersUtils.getString("token"))
                .add("teacher_id", teacherId)
                .build();

        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
            }

            @Override
            public void onSuccess(String response) throws IOException, InterruptedException {
                ToastUtils.showMessage("取消收藏成功");
                ivCollect.setImageResource(R.drawable.deticon1);
            }

            @Override
            public void onError() throws IOException {
            }

            @Override
            public void onNoData() {
            }
        };
        OkhttpUtils.getInstance().AsynPost("https://www.tutorhub.example/parents/UserCenter/cancelColTeacher", body, callBack);
    }

    /**
     * Removes a managed entry; WebViewActivity calls this for both collect type 2 and collect type
     * 3.
     */
    public static void httpCancelCollectManage(Context mContext, String ManageId, ImageView ivCollect) {
        FormBody body = new FormBody.Builder()
                .add("token", PrefersUtils.getString("token"))
                .add("managed_id",ManageId)
                .build();

        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
            }

            @Override
            public void onSuccess(String response) throws IOException, InterruptedException {
                ToastUtils.showMessage("取消收藏成功");
                ivCollect.setImageResource(R.drawable.deticon1);
            }

            @Override
            public void onError() throws IOException {

            }

            @Override
            public void onNoData() {

            }
        };
        OkhttpUtils.getInstance().AsynPost("https://www.tutorhub.example/parents/UserCenter/cancelColManaged", body, callBack);
    }

}
