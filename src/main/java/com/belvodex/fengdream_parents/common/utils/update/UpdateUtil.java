/*
 * Checks the server for a newer app version and, when there is one, shows a dialog whose button
 * opens a download page in the browser. getVersonInfo posts to the version endpoint
 * asynchronously. On success the body is parsed into an UpdateBean and its versionp is compared
 * with the installed versionCode. An UpdateDialog carrying pversion_note is built only when the
 * installed code is lower. The server-error, network-error and no-data callbacks are empty, so in
 * those cases no prompt appears.
 */
package com.belvodex.fengdream_parents.common.utils.update;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.belvodex.fengdream_parents.common.application.MyApplication;
import com.belvodex.fengdream_parents.common.dialog.UpdateDialog;
import com.belvodex.fengdream_parents.common.retrofithttp.XRetrofitUtils;

public class UpdateUtil {
    /**
     * Hosts the dialog and starts the browser intent, so it must still be a live activity when the
     * response arrives.
     */
    AppCompatActivity appCompatActivity;

    public UpdateUtil(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
    }

    public void getVersonInfo() {
        final XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("http://www.parents-app.example/client/common/getVersion")
                .setParams("none", "")
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                // The async success callback receives the raw body, and fastjson maps it onto
                // UpdateBean through its setters.
                UpdateBean updateBean = JSON.parseObject(data, UpdateBean.class);
                String pversion_note = updateBean.getPversion_note();
                String versionp = updateBean.getVersionp();
                //检查版本是否需要更新
                PackageManager manager;
                PackageInfo info;
                try {
                    manager = MyApplication.getContext().getPackageManager();
                    info = manager.getPackageInfo(MyApplication.getContext().getPackageName(), 0);
                    int nowVersion = info.versionCode;
                    // The int versionCode is widened to double for the comparison. With installed
                    // 12 and versionp "13", 12 < 13.0 and the dialog opens; with 13 against "13"
                    // it does not. A versionp that is not numeric throws NumberFormatException
                    // here.
                    if (nowVersion < Double.parseDouble(versionp)) {
                        new UpdateDialog(appCompatActivity, pversion_note, new UpdateDialog.OnDialogClickListener() {
                            @Override
                            public void OnUpdateClicke() {
                                // Tapping update sends ACTION_VIEW for the fixed store page, so
                                // whichever app handles web links opens it.
                                Intent intent=new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri content_url=Uri.parse("http://zhushou.360.cn/detail/index/soft_id/3953201?recrefer=SE_D_app");
                                intent.setData(content_url);
                                appCompatActivity.startActivity(intent);
                            }
                        });
                    }

                } catch (PackageManager.NameNotFoundException e) {
                    // Thrown only if the app's own package is not found; the version check is then
                    // skipped.
                    e.printStackTrace();
                }
            }

            @Override
            public void onServerError() {

            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onNoData() {

            }
        });
    }
}
