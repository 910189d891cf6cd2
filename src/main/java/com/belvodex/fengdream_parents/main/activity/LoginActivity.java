/*
 * Signs a parent in, either by phone and password or through WeChat authorization, and then signs
 * the same account into the NetEase instant-messaging SDK. A successful server login stores the
 * token and profile fields in PrefersUtils, loads a token page in the WebView, and calls
 * httpYxLogin, which reads that stored token to fetch messaging credentials. The activity finishes
 * once that page finishes loading. After the messaging login succeeds, an online-status observer
 * is registered and kept in statusObserver so that unRegisterPresenter can remove it.
 */
package com.belvodex.fengdream_parents.main.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.base.BaseActivity;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.customview.SuperTextView;
import com.belvodex.fengdream_parents.common.utils.ActivityUtils;
import com.belvodex.fengdream_parents.common.utils.DebugLog;
import com.belvodex.fengdream_parents.common.utils.DialogUtils;
import com.belvodex.fengdream_parents.common.utils.MD5Utils;
import com.belvodex.fengdream_parents.common.utils.OkhttpUtils;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;
import com.belvodex.fengdream_parents.common.utils.StatusBarUtils;
import com.belvodex.fengdream_parents.common.utils.StringUtil;
import com.belvodex.fengdream_parents.common.utils.ToastUtils;
import com.belvodex.fengdream_parents.main.bean.LoginBean;
import com.belvodex.fengdream_parents.main.webview.JavaInterface;
import com.belvodex.fengdream_parents.main.webview.XWebviewChromeClient;
import com.belvodex.fengdream_parents.main.webview.XWebviewClient;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_login_phone)
    EditText etLoginPhone;
    @BindView(R.id.et_login_pwd)
    EditText etLoginPwd;
    @BindView(R.id.stv_forget_pwd)
    SuperTextView stvForgetPwd;
    @BindView(R.id.stv_register)
    SuperTextView stvRegister;
    @BindView(R.id.stv_login)
    SuperTextView stvLogin;
    @BindView(R.id.ll_wx_login)
    LinearLayout llWxLogin;

    /**
     * JPush registration ID read in initView and sent with both the phone login request and the
     * WeChat login request.
     */
    private String registrationID;

    /**
     * Loads the token page after a successful login, and H5 code reaches JavaInterface through it;
     * its client finishes this activity when a page finishes loading.
     */
    private WebView web;

    /**
     * Assigned only in initUIKitMulLogin, so it stays null until a messaging login succeeds; that
     * is why unRegisterPresenter checks it.
     */
    private Observer<StatusCode> statusObserver;

    @Override
    public int setContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public int setBackButton() {
        return 0;
    }

    @Override
    public void registerPresenter() {

    }

    @Override
    public void unRegisterPresenter() {
        // Passing false removes the observer that initUIKitMulLogin registered with true; the
        // anonymous observer holds this activity, so leaving it registered would keep the activity
        // referenced.
        if (statusObserver != null) {
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, false);
        }
    }

    @Override
    public void initView() {
        StatusBarUtils.transparencyBar(this);
        // Must run before any login request, because httpLogin and httpWxLogin put this value in
        // their forms.
        registrationID = JPushInterface.getRegistrationID(this);
        DebugLog.e("------------registrationID:" + registrationID);


        web = (WebView) findViewById(R.id.web_login);
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        settings.setAllowFileAccess(false);//禁止访问文件系统
        settings.setDatabaseEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");//编码

        web.setWebChromeClient(new XWebviewChromeClient(this));
        // The super call runs first so the base client finishes its page handling before the
        // activity closes.
        web.setWebViewClient(new XWebviewClient(this) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);//页面加载完后把 token 传给网页
                // Any finished page load in this WebView ends the activity; the only pages loaded
                // here are the token page after a successful login.
                finish();
            }
        });
        web.addJavascriptInterface(new JavaInterface(this, web), "javaObject");//H5 通过 javaObject 这个名字调用 JavaInterface 中的方法
    }

    @Override
    public void iniIntent(Intent intent) {

    }

    @Override
    public void iniData() {

    }

    @OnClick({R.id.stv_forget_pwd, R.id.stv_register, R.id.stv_login, R.id.ll_wx_login})
    public void onViewClicked(View view) {
        // Both fields are read on every click, although only the login branch uses them.
        String phone = etLoginPhone.getText().toString().trim();
        String pwd = etLoginPwd.getText().toString().trim();
        switch (view.getId()) {
            case R.id.stv_forget_pwd:
                ActivityUtils.startActivity(this, FindPwdActivity.class);
                break;
            case R.id.stv_register:
                ActivityUtils.startActivity(this, RegisterActivity.class);
                break;
            case R.id.stv_login:
                // A request is sent, and the progress dialog shown, only when
                // StringUtil.verifyLogin accepts the input.
                if (StringUtil.verifyLogin(phone, pwd)) {
                    // The trimmed password gets a fixed suffix and is hashed with MD5Utils, then
                    // lowercased; for example, input "abc123" is hashed as "abc123fzm".
                    String MDpwd = MD5Utils.encrypt(pwd + "fzm").toLowerCase();
                    showprogressDialog("");
                    httpLogin(phone, MDpwd);
                }
                break;
            case R.id.ll_wx_login:
                // The result reaches umAuthListener only because onActivityResult forwards
                // activity results to UMShareAPI.
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
        }
    }

    /**
     * Receives the WeChat authorization result; only onComplete goes on to a server login, while
     * errors and cancels just show a toast.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            for (String key : map.keySet()) {
                DebugLog.d(key);
            }
            showprogressDialog("");
            // Each value is looked up by key, so a key missing from the platform's map is passed
            // on as null.
            httpWxLogin(map.get("openid"), map.get("iconurl"), map.get("name"));
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Toast.makeText(getApplicationContext(), "登录失败,请稍后重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(getApplicationContext(), "登录取消", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets Umeng complete the WeChat authorization and invoke umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Posts phone, hashed password and registration ID. A non-null parsed LoginBean stores the
     * session and continues to the messaging login; failure and error only close the dialog and
     * show no message.
     */
    private void httpLogin(String phone, String pwd) {
        FormBody body = new FormBody.Builder()
                .add("phone", phone)
                .add("password", pwd)
                .add("registration_id", registrationID)
                .build();
        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                dismissProgressdialog();
            }

            @Override
            public void onSuccess(String data) throws IOException, InterruptedException {
                dismissProgressdialog();
                LoginBean loginBean = JSON.parseObject(data, LoginBean.class);
                if (loginBean != null) {
                    // The "token" key must be written before httpYxLogin runs, because that method
                    // reads the token back from PrefersUtils rather than taking it as a parameter.
                    PrefersUtils.putBoolean("is_login", true);
                    PrefersUtils.putString("token", loginBean.getToken());
                    PrefersUtils.putString("USER_PHONE", loginBean.getPhone());
                    PrefersUtils.putString("LEVEL_NAME", loginBean.getLevel_name());
                    PrefersUtils.putString("LEVEL_ICON", loginBean.getLevel_icon());
                    // Finishing this load triggers onPageFinished, which closes the activity.
                    web.loadUrl("http://www.parents-app.example/fzh_familyweb//gettoken.html");  //加载完后传递参数并关闭

                    //登录后刷新会员页面
                    EventBus.getDefault().post(new EventBusBundle("NOTIFY_MEMBER"));

                    // Called after the prefs writes above, so the new token is the one sent.
                    httpYxLogin();
                }
            }

            @Override
            public void onError() throws IOException {
                dismissProgressdialog();
            }

            @Override
            public void onNoData() {

            }
        };
        // Asynchronous: the callbacks above run when the response arrives, not before this method
        // returns.
        OkhttpUtils.getInstance().AsynPost("https://www.parents-app.example/parents/auth/login", body, callBack);
    }

    /**
     * 微信登录
     *
     * @param openid
     * @param iconurl
     * @param name
     */
    private void httpWxLogin(String openid, String iconurl, String name) {
        // Sends whatever token is already stored from an earlier session, along with the WeChat
        // openid, avatar URL, nickname and registration ID.
        FormBody body = new FormBody.Builder()
                .add("token", PrefersUtils.getString("token"))
                .add("openid", openid)
                .add("headimgurl", iconurl)
                .add("nickname", name)
                .add("nickname", name)
                .add("registration_id", registrationID)
                .build();
        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                dismissProgressdialog();
            }

            @Override
            public void onSuccess(String data) throws IOException, InterruptedException {
                dismissProgressdialog();
                LoginBean loginBean = JSON.parseObject(data, LoginBean.class);
                if (loginBean != null) {
                    // Code 2 sends the user to FindPwdActivity with the int 2; any other code is
                    // treated as a successful login.
                    int code = loginBean.getCode();//2 跳转到修改密码

                    // Token, profile and USER_ID are stored for both outcomes, before the code
                    // check.
                    PrefersUtils.putString("token", loginBean.getToken());
                    PrefersUtils.putString("USER_PHONE", loginBean.getPhone());
                    PrefersUtils.putString("LEVEL_NAME", loginBean.getLevel_name());
                    PrefersUtils.putString("LEVEL_ICON", loginBean.getLevel_icon());
                    PrefersUtils.putString("USER_ID", loginBean.getId());

                    if (code == 2) {
                        // In this branch is_login is not set and no messaging login starts; the
                        // activity closes right away.
                        ActivityUtils.startActivityWithInt(LoginActivity.this, FindPwdActivity.class,2);
                        finish();
                    } else {

                        ToastUtils.showMessage("登录成功");
                        PrefersUtils.putBoolean("is_login", true);

                        web.loadUrl("http://www.parents-app.example/fzh_familyweb//gettoken.html");  //加载完后传递参数并关闭

                        // Same order as in httpLogin: the token is stored above, and the messaging
                        // login then reads it.
                        httpYxLogin();
                    }

                }
            }

            @Override
            public void onError() throws IOException {
                dismissProgressdialog();
            }

            @Override
            public void onNoData() {

            }
        };
        OkhttpUtils.getInstance().AsynPost("https://www.parents-app.example/parents/auth/wxLogin", body, callBack);
    }

    /**
     * 请求token 登录云信
     */
    private void httpYxLogin() {
        // The stored token and a type of "1" request messaging credentials from the server.
        FormBody body = new FormBody.Builder()
                .add("token", PrefersUtils.getString("token"))
                .add("type", "1")
                .build();
        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            // Network failures and server errors are silent here, and no messaging login is
            // attempted.
            @Override
            public void onFail(IOException e) {

            }

            @Override
            public void onSuccess(String data) throws IOException, InterruptedException {

                // Only a body beginning with "{" is parsed; anything else is reported as a
                // messaging login failure without trying to parse JSON.
                if (data.startsWith("{")) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    String token = (String) jsonObject.get("token");
                    String accid = (String) jsonObject.get("accid");
                    // LoginInfo takes the server's accid as the account and its token as the
                    // password token.
                    NimUIKit.login(new LoginInfo(accid, token), new RequestCallback<LoginInfo>() {
                        @Override
                        public void onSuccess(LoginInfo param) {
                            DebugLog.d("yx---s uccess");
                            // This callback can arrive after onPageFinished has finished the
                            // activity; the check keeps an observer and its kick dialog from being
                            // tied to a destroyed activity.
                            if (!isDestroyed()) {
                                initUIKitMulLogin(LoginActivity.this);
                            }
                        }

                        @Override
                        public void onFailed(int code) {
                            ToastUtils.showMessage("云信登录失败");
                        }

                        @Override
                        public void onException(Throwable exception) {
                            ToastUtils.showMessage("云信登录失败");
                        }
                    });
                } else {
                    ToastUtils.showMessage("云信登录失败");
                }

            }

            @Override
            public void onError() throws IOException {

            }

            @Override
            public void onNoData() {

            }
        };
        OkhttpUtils.getInstance().AsynPost("https://www.parents-app.example/parents/chat/getNetEaseToken", body, callBack);
    }

    @Override
    public boolean checkPermission(String[] premission) {
        return false;
    }

    /**
     * The assignment inside the call stores exactly the instance registered with true, which is
     * the one unRegisterPresenter later removes.
     */
    private void initUIKitMulLogin(final BaseActivity baseActivity) {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver = new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode status) {
                // Statuses after which the SDK will not log in again on its own bring up the kick
                // dialog on the given activity. A broken network only shows a toast, and all other
                // statuses are ignored.
                if (status.wontAutoLoginForever()) {
                    DialogUtils.popKickDialog(baseActivity);
                } else if (status.equals(StatusCode.NET_BROKEN)) {
                    ToastUtils.showMessage("网络连接已断开");
                }
            }
        }, true);
    }

}
