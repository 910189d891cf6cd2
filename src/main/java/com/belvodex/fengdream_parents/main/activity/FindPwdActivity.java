/*
 * Runs password recovery or phone binding: the user enters a phone number, a code, and the
 * password twice. Getting a code takes two chained POSTs, getImgCode and then sendMsg. sendMsg
 * carries four characters cut from the first reply, and it starts a countdown on the button.
 * Confirm validates the four inputs, hashes the repeated password with the suffix "fzm", and posts
 * to findPwd or bindPhone depending on from. A successful bind saves the login flag and token,
 * then loads a page in webFind, and the finished load closes the activity.
 */
package com.belvodex.fengdream_parents.main.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.base.BaseActivity;
import com.belvodex.fengdream_parents.common.customview.SuperTextView;
import com.belvodex.fengdream_parents.common.utils.CommonUtils;
import com.belvodex.fengdream_parents.common.utils.MD5Utils;
import com.belvodex.fengdream_parents.common.utils.OkhttpUtils;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;
import com.belvodex.fengdream_parents.common.utils.StringUtil;
import com.belvodex.fengdream_parents.common.utils.ToastUtils;
import com.belvodex.fengdream_parents.main.bean.LoginBean;
import com.belvodex.fengdream_parents.main.webview.JavaInterface;
import com.belvodex.fengdream_parents.main.webview.XWebviewChromeClient;
import com.belvodex.fengdream_parents.main.webview.XWebviewClient;

import java.io.IOException;

import okhttp3.FormBody;

/***
 * 找回密码或绑定手机
 */
public class FindPwdActivity extends BaseActivity {

    @BindView(R.id.tv_main_title)
    TextView tvMainTitle;
    @BindView(R.id.et_findpwd_phone)
    EditText etFindpwdPhone;
    @BindView(R.id.stv_get_code)
    SuperTextView stvGetCode;
    @BindView(R.id.et_findpwd_code)
    EditText etFindpwdCode;
    @BindView(R.id.et_findpwd_pwd)
    EditText etFindpwdPwd;
    @BindView(R.id.et_findpwd_repwd)
    EditText etFindpwdRepwd;
    @BindView(R.id.stv_confirm_find)
    SuperTextView stvConfirmFind;
    /**
     * Read from the launching intent's "from" extra in iniIntent; an absent extra gives 0, so
     * recovery is the fallback. It chooses both the title and the endpoint used by the confirm
     * button.
     */
    private int from;//默认找回密码，2:绑定
    /**
     * Looked up by hand in initView instead of through the binder, and used only after a
     * successful bind to load the token page.
     */
    private WebView webFind;

    @Override
    public int setContentViewId() {
        return R.layout.activity_find_pwd;
    }

    @Override
    public int setBackButton() {
        return R.id.iv_top_back;
    }

    @Override
    public void registerPresenter() {

    }

    @Override
    public void unRegisterPresenter() {

    }

    @Override
    public void initView() {
        tvMainTitle.setText("找回密码");
        webFind = (WebView) findViewById(R.id.web_find);
        WebSettings settings = webFind.getSettings();
        // JavaScript must be on for the loaded page to use the javaObject interface added below.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The token page is fetched fresh on every load instead of served from cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(false);
        settings.setDatabaseEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        webFind.setWebChromeClient(new XWebviewChromeClient(this));
        // Every finished page load closes the activity. The only load is started after a
        // successful bind, so the screen stays open until then. super runs first so the base
        // client's handling happens before finish.
        webFind.setWebViewClient(new XWebviewClient(this) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);//页面加载完后把 token 传给网页
                finish();
            }
        });
        // Exposes JavaInterface to the page's scripts under the name "javaObject", so the page can
        // call back into the app.
        webFind.addJavascriptInterface(new JavaInterface(this, webFind), "javaObject");
    }

    @Override
    public void iniIntent(Intent it) {
        // Values other than 2 leave the recovery title and the recovery endpoint in place.
        from = it.getIntExtra("from", 0);
        if (from == 2) {
            tvMainTitle.setText("绑定手机");
        }
    }

    @Override
    public void iniData() {
        //获取验证码
        stvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = etFindpwdPhone.getText().toString().trim();
                // Only a number that passes verification starts a request. The progress dialog
                // shown here stays up through both chained requests and is dismissed by a callback
                // of either one.
                if (StringUtil.phoneNumVerification(phone)) {
                    showprogressDialog("");
                    httpGetCode(phone);
                } else {
                    ToastUtils.showMessage("手机号为空或错误");
                }
            }
        });
        //确定
        stvConfirmFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = etFindpwdPhone.getText().toString().trim();
                String code = etFindpwdCode.getText().toString().trim();
                String pwd = etFindpwdPwd.getText().toString().trim();
                String repwd = etFindpwdRepwd.getText().toString().trim();
                //绑定手机
                if (from == 2) {
                    // Both branches apply the same validation and hashing and differ only in the
                    // endpoint called. pwd is used only in this check, and the value sent is built
                    // from repwd.
                    if (StringUtil.verifyNumber(phone, code, pwd, repwd)) {
                        // The server receives the lowercased MD5 of the repeated password with
                        // "fzm" appended, not the plain text.
                        String md5pwd = MD5Utils.encrypt(repwd + "fzm").toLowerCase();
                        showprogressDialog("");
                        httpBindPwd(phone, md5pwd, code);
                    }
                } else {
                    //找回密码
                    if (StringUtil.verifyNumber(phone, code, pwd, repwd)) {
                        String md5pwd = MD5Utils.encrypt(repwd + "fzm").toLowerCase();
                        showprogressDialog("");
                        httpFindPwd(phone, md5pwd, code);
                    }
                }
            }
        });
    }

    /**
     * 获取验证码,先用网页图片验证从网页的返回参数中截取到验证码
     */
    private void httpGetCode(final String phone) {
        FormBody body = new FormBody.Builder()
                .add("phone", phone)
                .build();
        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String data) throws IOException, InterruptedException {
                JSONObject jsonObject = JSON.parseObject(data);
                // The reply must carry "code" as a string. If the key is missing, the substring
                // call below fails on null, and a non-string value makes this cast throw.
                String Code = (String) jsonObject.get("code");
                // Keeps characters at indexes 2 to 5, for example "ab1234cd" gives "1234". A code
                // shorter than six characters throws here.
                String subcode = Code.substring(2, 6);
                // The dialog is deliberately left open here, because httpSendMsg's callbacks
                // dismiss it.
                httpSendMsg(phone, subcode);
            }

            @Override
            public void onFail(IOException e) {
                dismissProgressdialog();
            }

            @Override
            public void onError() throws IOException {
                dismissProgressdialog();
            }

            @Override
            public void onNoData() {

            }
        };
        OkhttpUtils.getInstance().AsynPost("https://www.service.example/Client/common/getImgCode", body, callBack);

    }

    /**
     * 发送验证码
     *
     * @param phone   账号
     * @param subcode 截取的验证码
     */
    private void httpSendMsg(String phone, String subcode) {
        FormBody body = new FormBody.Builder()
                .add("phone", phone)
                .add("img_code", subcode)
                .build();
        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String data) throws IOException, InterruptedException {
                dismissProgressdialog();
                // The countdown runs on the get-code button only after the SMS request succeeds.
                CommonUtils.showCountDownTimer(stvGetCode).start();
            }

            @Override
            public void onFail(IOException e) {
                dismissProgressdialog();
            }

            @Override
            public void onError() throws IOException {
                dismissProgressdialog();
            }

            @Override
            public void onNoData() {

            }
        };
        OkhttpUtils.getInstance().AsynPost("https://www.service.example/Client/common/sendMsg", body, callBack);

    }


    /**
     * 找回密码
     */
    private void httpFindPwd(String phone, String md5pwd, String code) {
        FormBody body = new FormBody.Builder()
                .add("phone", phone)
                .add("password", md5pwd)
                .add("code", code)
                .build();
        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String data) throws IOException, InterruptedException {
                // The response body is not inspected, so any successful reply counts as a
                // recovered password and closes the screen.
                dismissProgressdialog();
                ToastUtils.showMessage("找回成功");
                finish();
            }

            @Override
            public void onFail(IOException e) {
                dismissProgressdialog();
            }

            @Override
            public void onError() throws IOException {
                dismissProgressdialog();
            }

            @Override
            public void onNoData() {

            }
        };
        OkhttpUtils.getInstance().AsynPost("https://www.service.example/Parents/auth/findPwd", body, callBack);

    }

    /**
     * 绑定手机
     */
    private void httpBindPwd(String phone, String md5pwd,
                             String code) {
        FormBody body = new FormBody.Builder()
                .add("token", PrefersUtils.getString("token"))
                .add("phone", phone)
                .add("password", md5pwd)
                .add("code", code)
                .build();
        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String data) throws IOException, InterruptedException {
                dismissProgressdialog();
                LoginBean loginBean = JSON.parseObject(data, LoginBean.class);
                if (loginBean != null){
                    // 301 means bound and 302 means the number is taken. Any other code, or a body
                    // that parses to null, shows no message.
                    if (loginBean.getCode() == 301){
                        ToastUtils.showMessage("绑定成功");
                        // The login flag and the new token are saved before the page loads, so
                        // they are in place when that page runs.
                        PrefersUtils.putBoolean("is_login",true);
                        PrefersUtils.putString("token",loginBean.getToken());
                        // When this page finishes loading, the onPageFinished override in initView
                        // closes the activity.
                        webFind.loadUrl("http://www.service.example/fzh_familyweb//gettoken.html");//加载完后传递参数并关闭
                    }else if (loginBean.getCode() == 302){
                        ToastUtils.showMessage("该手机号已经被绑定,请更换手机号重试");
                    }
                }
            }

            @Override
            public void onFail(IOException e) {
                dismissProgressdialog();
            }

            @Override
            public void onError() throws IOException {
                dismissProgressdialog();
            }

            @Override
            public void onNoData() {

            }
        };
        OkhttpUtils.getInstance().AsynPost("https://www.service.example/Parents/auth/bindPhone", body, callBack);

    }
}
