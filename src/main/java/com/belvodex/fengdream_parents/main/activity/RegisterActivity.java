/*
 * Registers a new account from a phone number, an SMS code and a password. Getting a code is a
 * chain of two requests: httpGetCode posts the phone to fetch an image code, cuts four characters
 * out of it and hands them with the phone to httpSendMsg, which triggers the SMS and starts a
 * countdown on the button. The get-code button is made unclickable while the chain runs and every
 * failure callback in the chain makes it clickable again. The progress dialog opened on click is
 * dismissed by whichever request ends the chain. Registration posts the phone, the hashed password
 * and the code, and closes the screen on success.
 */
package com.belvodex.fengdream_parents.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.base.BaseActivity;
import com.belvodex.fengdream_parents.common.customview.SuperTextView;
import com.belvodex.fengdream_parents.common.utils.ActivityUtils;
import com.belvodex.fengdream_parents.common.utils.CommonUtils;
import com.belvodex.fengdream_parents.common.utils.DebugLog;
import com.belvodex.fengdream_parents.common.utils.MD5Utils;
import com.belvodex.fengdream_parents.common.utils.OkhttpUtils;
import com.belvodex.fengdream_parents.common.utils.StatusBarUtils;
import com.belvodex.fengdream_parents.common.utils.StringUtil;
import com.belvodex.fengdream_parents.common.utils.ToastUtils;
import com.belvodex.fengdream_parents.home.activity.ShowTextActivity;

import java.io.IOException;

import okhttp3.FormBody;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.et_register_phone)
    EditText etRegisterPhone;
    @BindView(R.id.stv_get_code)
    SuperTextView stvGetCode;
    @BindView(R.id.et_register_code)
    EditText etRegisterCode;
    @BindView(R.id.et_register_pwd)
    EditText etRegisterPwd;
    @BindView(R.id.et_register_repwd)
    EditText etRegisterRepwd;
    @BindView(R.id.tv_xieyi)
    TextView tvXieyi;
    @BindView(R.id.stv_confirm_register)
    SuperTextView stvConfirmRegister;
    @BindView(R.id.stv_to_login)
    SuperTextView stvToLogin;
    @BindView(R.id.cb_xieyi)
    CheckBox cbXieyi;

    @Override
    public int setContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    public int setBackButton() {
        // Returns 0 rather than a view id, unlike SearchAddressActivity which returns
        // R.id.iv_top_back.
        return 0;
    }

    @Override
    public void registerPresenter() {

    }

    @Override
    public void unRegisterPresenter() {

    }

    @Override
    public void initView() {
        StatusBarUtils.transparencyBar(this);
        // The listener only logs; the agreement state that gates registration is read with
        // isChecked() at submit time.
        cbXieyi.setOnCheckedChangeListener((compoundButton, choose) -> {
            if (choose) {
                DebugLog.d("choose");
            } else {
                DebugLog.d("no--choose");
            }
        });
    }

    @Override
    public void iniIntent(Intent it) {

    }

    @Override
    public void iniData() {

    }

    @OnClick({R.id.stv_get_code, R.id.tv_xieyi, R.id.stv_confirm_register, R.id.stv_to_login})
    public void onViewClicked(View v) {
        // All four fields are read and trimmed on every click, even for buttons that use none of
        // them.
        String phone = etRegisterPhone.getText().toString().trim();
        String code = etRegisterCode.getText().toString().trim();
        final String pwd = etRegisterPwd.getText().toString().trim();
        String repwd = etRegisterRepwd.getText().toString().trim();
        switch (v.getId()) {
            case R.id.stv_get_code:
                //判断手机号是否正确
                if (StringUtil.phoneNumVerification(phone)) {
                    // Disabled before the request so repeated taps cannot start a second code
                    // chain; onFail and onError in httpGetCode and httpSendMsg turn it back on.
                    stvGetCode.setClickable(false);
                    showprogressDialog("");
                    httpGetCode(phone);
                } else {
                    ToastUtils.showMessage("手机号输入有误");
                }
                break;
            case R.id.tv_xieyi:
                ActivityUtils.startActivityWithInt(this, ShowTextActivity.class, 6);
                break;
            case R.id.stv_confirm_register:
                // Registration goes ahead only when verifyNumber accepts all four values and the
                // agreement box is checked.
                if (StringUtil.verifyNumber(phone, code, pwd, repwd)) {
                    if (cbXieyi.isChecked()) {
                        // The hash input is the confirmation field with the fixed suffix "fzm"
                        // appended, and the MD5 result is lower-cased; for example repwd "abc123"
                        // hashes "abc123fzm". The plain pwd value is not sent.
                        String md5bew = repwd + "fzm";
                        String md5pwd = MD5Utils.encrypt(md5bew).toLowerCase();
                        showprogressDialog("");
                        httpRegister(phone, md5pwd, code);
                    } else {
                        ToastUtils.showMessage("请同意平台服务协议");
                    }
                }
                break;
            case R.id.stv_to_login:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 注册  手机号 密码 验证码
     *
     * @param phone
     * @param md5pwd
     * @param code
     */
    private void httpRegister(String phone, String md5pwd, String code) {
        FormBody body= new FormBody.Builder()
                .add("phone", phone)
                .add("password", md5pwd)
                .add("code", code)
                .build();
        OkhttpUtils.RequestCallback callBack=new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                // Failure only closes the dialog and leaves the user on the form to try again.
                dismissProgressdialog();
            }

            @Override
            public void onSuccess(String s) throws IOException, InterruptedException {
                dismissProgressdialog();
                ToastUtils.showMessage("注册成功");
                // Any success callback shows the toast and closes the screen, returning to the
                // activity that started it, the same result as tapping stv_to_login.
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
        OkhttpUtils.getInstance().AsynPost("https://www.parents-portal.example/parents/auth/reg",body,callBack);
    }

    /**
     * 获取图形验证码
     *
     * @param phone
     */
    private void httpGetCode(String phone) {
        // Only the phone is sent; the server's reply carries the code that httpSendMsg needs.
        FormBody body= new FormBody.Builder()
                .add("phone", phone)
                .build();
        OkhttpUtils.RequestCallback callBack=new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                dismissProgressdialog();
                stvGetCode.setClickable(true);
            }

            @Override
            public void onSuccess(String s) throws IOException, InterruptedException {
                // The reply must be a JSON object with a string "code"; characters at indices 2 to
                // 5 become the image code, so "ab1234cd" gives "1234", and the string must hold at
                // least six characters for substring to succeed. The dialog is left open here
                // because httpSendMsg continues the chain and dismisses it.
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(s);
                String code = (String) jsonObject.get("code");
                String subcode = code.substring(2, 6);
                //发送短信验证码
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
        OkhttpUtils.getInstance().AsynPost("https://www.parents-portal.example/Client/common/getImgCode",body,callBack);
    }

    /**
     * 验证图形验证码正确后发送短信
     *
     * @param phone
     */
    private void httpSendMsg(String phone, String subcode) {
        // Sends the phone together with the four characters taken from the image code as img_code.
        FormBody body= new FormBody.Builder()
                .add("phone", phone)
                .add("img_code", subcode)
                .build();
        OkhttpUtils.RequestCallback callBack=new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                dismissProgressdialog();
                stvGetCode.setClickable(true);
            }

            @Override
            public void onSuccess(String s) throws IOException, InterruptedException {
                dismissProgressdialog();
                // Unlike the failure paths, success does not call setClickable(true); from here
                // the button is driven by the countdown returned by
                // CommonUtils.showCountDownTimer.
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
        OkhttpUtils.getInstance().AsynPost("https://www.parents-portal.example/Client/common/sendMsg",body,callBack);
    }

}
