/*
 * Changes the account password. The confirm button runs a chain of checks on the three inputs and
 * stops at the first failure with a toast. It then hashes the old and new passwords and posts them
 * with the stored token through httpResetPwd. On success the saved login flag is cleared, the
 * login screen opens, a "home" event is posted and this screen closes, so the user has to sign in
 * again.
 */
package com.belvodex.fengdream_parents.mine.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.base.BaseActivity;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.customview.SuperTextView;
import com.belvodex.fengdream_parents.common.utils.ActivityUtils;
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
 * 修改密码界面
 */

public class ResetPwdActivity extends BaseActivity{
    @BindView(R.id.tv_main_title)
    TextView tvMainTitle;
    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_renew_pwd)
    EditText etRenewPwd;
    @BindView(R.id.stv_confirm_reset)
    SuperTextView stvConfirmReset;

    @Override
    public int setContentViewId() {
        return R.layout.activity_reset_pwd;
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
        tvMainTitle.setText("修改密码");
    }

    @Override
    public void iniIntent(Intent it) {

    }

    @Override
    public void iniData() {

    }

    @OnClick(R.id.stv_confirm_reset)
    public void onViewClicked() {
        String oldPwd = etOldPwd.getText().toString().trim();
        String newPwd = etNewPwd.getText().toString().trim();
        String rePwd = etRenewPwd.getText().toString().trim();
        // Checks run in a fixed order: old password present, both new fields present, each new
        // field accepted by StringUtil.pwdVertify, then the two equal. Only the first failed rule
        // is reported. For example, an empty new field with "123456" as the repeat shows the
        // empty-field message, and the mismatch is never checked.
        if (oldPwd.isEmpty()) {
            ToastUtils.showMessage("原密码不能为空");
        }else {
            if (newPwd.isEmpty() || rePwd.isEmpty()) {
                ToastUtils.showMessage("新密码或确认密码不能为空");
            }else {
                if (!StringUtil.pwdVertify(newPwd)) {
                    ToastUtils.showMessage("新密码最少为6位");
                }else {
                    if (!StringUtil.pwdVertify(rePwd)) {
                        ToastUtils.showMessage("确认密码最少为6位");
                    }else {
                        if (!newPwd.equals(rePwd)) {
                            ToastUtils.showMessage("两次输入密码不一致");
                        }else {
                            // Both passwords are hashed the same way as on the phone screen:
                            // MD5Utils.encrypt of the text plus "fzm", lowercased. rePwd is hashed
                            // as the new password, since by this point it equals newPwd.
                            String MDOldPwd = MD5Utils.encrypt(oldPwd + "fzm").toLowerCase();
                            String MDRePwd = MD5Utils.encrypt(rePwd + "fzm").toLowerCase();
                            showprogressDialog("");
                            httpResetPwd(MDOldPwd, MDRePwd);
                        }
                    }
                }
            }
        }
    }


    /*------------------------网络请求------------------------------*/

    /**
     * 修改密码
     */
    private void httpResetPwd(String MDOldPwd, String MDRePwd) {
        // The old hash goes in "password" and the new hash in "new_pw", alongside the token saved
        // at login.
        FormBody body = new FormBody.Builder()
                .add("token", PrefersUtils.getString("token"))
                .add("password", MDOldPwd)//旧密码
                .add("new_pw", MDRePwd)//新密码
                .build();
        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                // On failure or error only the dialog closes, and the typed values stay in place
                // for another try.
                dismissProgressdialog();
            }

            @Override
            public void onSuccess(String data) throws IOException, InterruptedException {
                dismissProgressdialog();
                ToastUtils.showMessage("修改成功，请重新登录");
                // Clearing is_login before opening LoginActivity means the user has to sign in
                // again with the new password. The "home" event is posted before this screen
                // finishes.
                PrefersUtils.putBoolean("is_login", false);//跳转到登录页面
                ActivityUtils.startActivity(ResetPwdActivity.this, LoginActivity.class);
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
        OkhttpUtils.getInstance().AsynPost("https://www.backend.example/parents/UserCenter/editPw", body, callBack);
    }

}
