/*
 * Lets a signed-in user move the account to a new phone number in two stages. The get-code button
 * checks the number, disables itself and calls httpGetCode; on success, httpGetCode passes a
 * four-character slice of the returned code to httpSendMsg. Only when that second request succeeds
 * does the progress dialog close and a countdown start on the button. The confirm button checks
 * the code and credentials, hashes the password and calls httpResetPhone, which on success clears
 * the login flag and opens the login screen. Every network result arrives through an OkhttpUtils
 * callback that updates the bound views.
 */
package com.belvodex.fengdream_parents.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.base.BaseActivity;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.customview.SuperTextView;
import com.belvodex.fengdream_parents.common.utils.ActivityUtils;
import com.belvodex.fengdream_parents.common.utils.CommonUtils;
import com.belvodex.fengdream_parents.common.utils.MD5Utils;
import com.belvodex.fengdream_parents.common.utils.OkhttpUtils;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;
import com.belvodex.fengdream_parents.common.utils.StringUtil;
import com.belvodex.fengdream_parents.common.utils.ToastUtils;
import com.belvodex.fengdream_parents.main.activity.LoginActivity;

import java.io.IOException;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改手机号界面
 */

public class ResetPhoneActivity extends BaseActivity {
    @BindView(R.id.tv_main_title)
    TextView tvMainTitle;
    @BindView(R.id.tv_old_phone)
    TextView tvOldPhone;
    @BindView(R.id.et_new_phone)
    EditText etNewPhone;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.stv_get_code)
    SuperTextView stvGetCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.stv_confirm_reset)
    SuperTextView stvConfirmReset;

    @Override
    public int setContentViewId() {
        return R.layout.activity_reset_phone;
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
        tvMainTitle.setText("联系方式");
    }


    @OnClick({R.id.stv_get_code, R.id.stv_confirm_reset})
    public void onViewClicked(View view) {
        // All three inputs are read and trimmed on every click, whichever button fired, so each
        // branch works on the values shown at that moment.
        String phone = etNewPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        switch (view.getId()) {
            case R.id.stv_get_code://获取验证码
                if (StringUtil.phoneNumVerification(phone)) {
                    showprogressDialog("");
                    // The button stays unclickable until the request chain ends. Any failure or
                    // error callback in either request re-enables it, and on full success the
                    // countdown is started on it instead.
                    stvGetCode.setClickable(false);//防止短时间内连点
                    httpGetCode(phone);
                } else {
                    ToastUtils.showMessage("手机号输入有误");
                }
                break;
            case R.id.stv_confirm_reset://确认修改
                // The empty-code check runs first, and StringUtil.verifyLogin then gates phone and
                // password. No toast is shown from this method when verifyLogin rejects the input.
                if (code.isEmpty()) {
                    ToastUtils.showMessage("验证码不能为空");
                } else {
                    if (StringUtil.verifyLogin(phone, pwd)) {
                        // The password is sent as MD5Utils.encrypt of the typed text with the
                        // fixed suffix "fzm" appended, lowercased. ResetPwdActivity uses the same
                        // rule, so the two screens have to stay in step.
                        String MDpwd = MD5Utils.encrypt(pwd + "fzm").toLowerCase();
                        showprogressDialog("");
                        httpResetPhone(phone, MDpwd, code);
                    }
                }
                break;
        }
    }

    @Override
    public void iniIntent(Intent it) {
        // The current number arrives as the "arg" extra and is only displayed; it is not part of
        // the change request.
        String phone = it.getStringExtra("arg");
        tvOldPhone.setText(phone);
    }

    @Override
    public void iniData() {

    }

    /**********************************************网络请求*************************************************/
    /**
     * 获取验证码
     */
    private void httpGetCode(final String phone) {
        // Posts only the number to the image-code endpoint. On success this callback does not
        // close the progress dialog, so the dialog stays up across this request and httpSendMsg.
        FormBody body = new FormBody.Builder()
                .add("phone", phone)
                .build();
        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                dismissProgressdialog();
                stvGetCode.setClickable(true);
            }

            @Override
            public void onSuccess(String data) throws IOException, InterruptedException {
                JSONObject jsonObject = JSON.parseObject(data);
                // Reads the "code" field as a string and keeps characters 2 to 5, so the value
                // must be at least six characters long. For "ab7391xy" the slice is "7391", which
                // is sent as img_code in the SMS request.
                String code = (String) jsonObject.get("code");
                String subcode = code.substring(2, 6);
                httpSendMsg(phone, subcode);
            }

            @Override
            public void onError() throws IOException {
                dismissProgressdialog();
                stvGetCode.setClickable(true);
            }

            @Override
            public void onNoData() {

            }
        };
        OkhttpUtils.getInstance().AsynPost("https://www.backend.example/Client/common/getImgCode", body, callBack);
    }

    /**
     * 发送验证码
     */
    private void httpSendMsg(String phone, String subcode) {
        FormBody body = new FormBody.Builder()
                .add("phone", phone)
                .add("img_code", subcode)
                .build();
        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                dismissProgressdialog();
                stvGetCode.setClickable(true);
            }

            @Override
            public void onSuccess(String data) throws IOException, InterruptedException {
                dismissProgressdialog();
                // The dialog is closed and the countdown started only here, after the SMS request
                // succeeds. The countdown is bound to the get-code button.
                CommonUtils.showCountDownTimer(stvGetCode).start();
            }

            @Override
            public void onError() throws IOException {
                dismissProgressdialog();
                stvGetCode.setClickable(true);
            }

            @Override
            public void onNoData() {

            }
        };
        OkhttpUtils.getInstance().AsynPost("https://www.backend.example/Client/common/sendMsg", body, callBack);
    }

    /**
     * 修改手机号
     */
    private void httpResetPhone(String phone, String pwd, String code) {
        // The token saved at login identifies the account, pwd is the hashed password, and code is
        // the SMS code the user typed.
        FormBody body = new FormBody.Builder()
                .add("token", PrefersUtils.getString("token"))
                .add("password", pwd)
                .add("code", code)
                .add("new_phone", phone)
                .build();
        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                // A failure only closes the dialog, leaving the inputs filled so the user can
                // submit again.
                dismissProgressdialog();
            }

            @Override
            public void onSuccess(String data) throws IOException, InterruptedException {
                dismissProgressdialog();
                ToastUtils.showMessage("修改成功");
                // UserInfoActivity's static instance is closed if it is still open, so that screen
                // does not remain in the back stack after the login screen opens.
                if (UserInfoActivity.userInfoInstance != null) {
                    UserInfoActivity.userInfoInstance.finish();
                }
                // Clearing is_login, opening LoginActivity and posting the "home" event together
                // end the session. This activity finishes last.
                PrefersUtils.putBoolean("is_login", false);//跳转到登录页面
                ActivityUtils.startActivity(ResetPhoneActivity.this, LoginActivity.class);
                EventBus.getDefault().post(new EventBusBundle("home", ""));
                finish();
            }

            @Override
            public void onError() throws IOException {
                dismissProgressdialog();
            }

            @Override
            public void onNoData() {

            }
        };
        OkhttpUtils.getInstance().AsynPost("https://www.backend.example/parents/UserCenter/editPhone", body, callBack);
    }
}
