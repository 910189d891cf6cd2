/*
 * Checks a server for a newer app version and, if one exists, offers to open a download page.
 * updateApp posts an empty form asynchronously through OkhttpUtils. The callback parses the JSON
 * reply, compares its "versionp" field with the installed versionCode, and builds a ConfirmDialog
 * whose confirm action opens that page through a view intent. The failure, error and no-data
 * callbacks are empty, so the check ends without any message when the request does not succeed.
 */
package com.belvodex.fengdream_parents.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.common.dialog.ConfirmDialog;

import java.io.IOException;

import okhttp3.FormBody;

public class UpdateUtil {
    public static void updateApp(final Context context) {

        // The version endpoint is sent no parameters, so the request body is an empty form.
        FormBody formBody = new FormBody.Builder().build();
        //创建网络请求类回调接口的匿名内部类
        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String data) throws IOException, InterruptedException {
                JSONObject jsonObject = JSON.parseObject(data);
                // The cast expects "versionp" to arrive as a JSON string. If the field is missing,
                // version is null and parseDouble below throws a NullPointerException, which the
                // NameNotFoundException catch does not cover.
                String version = (String) jsonObject.get("versionp");
                try {
                    PackageManager pm = context.getPackageManager();
                    PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                    int versioncode = packageInfo.versionCode;
                    // The server value is parsed as a double, so decimal versions also compare.
                    // With versionCode 12, "13" or "12.5" shows the prompt and "12" does not.
                    if (versioncode<Double.parseDouble(version)){
                        new ConfirmDialog(context, "发现新版本，是否更新?", "更新", "取消") {
                            @Override
                            public void onSure() {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse("http://zhushou.360.cn/detail/index/soft_id/3953201?recrefer=SE_D_%E5%A4%A7%E5%94%90%E4%BC%AF%E4%B9%90");
                            intent.setData(content_url);
                            context.startActivity(intent);
                            }
                        };
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();

                }
            }


            @Override
            public void onFail(IOException e) {

            }

            @Override
            public void onError() throws IOException {

            }

            @Override
            public void onNoData() {

            }
        };
        //开始请求
        OkhttpUtils.getInstance().AsynPost("http://service.example/client/common/getVersion", formBody, callBack);

    }

}
