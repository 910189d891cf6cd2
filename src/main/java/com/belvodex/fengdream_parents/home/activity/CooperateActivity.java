/*
 * Screen where a user submits an education-cooperation request: organization name, address, phone
 * and intended cooperation. Tapping the confirm button runs onViewClicked, which checks that each
 * of the four fields is filled before showing a progress dialog and calling httpCooperate. That
 * method posts the values as a form, together with the stored login token, through the shared
 * OkhttpUtils client. Every callback path closes the dialog, and only a successful reply toasts
 * and closes the screen.
 */
package com.belvodex.fengdream_parents.home.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.base.BaseActivity;
import com.belvodex.fengdream_parents.common.customview.SuperTextView;
import com.belvodex.fengdream_parents.common.utils.OkhttpUtils;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;
import com.belvodex.fengdream_parents.common.utils.ToastUtils;

import java.io.IOException;

import okhttp3.FormBody;

public class CooperateActivity extends BaseActivity {
    @BindView(R.id.et_orga_name)
    EditText etOrgaName;
    @BindView(R.id.et_orga_address)
    EditText etOrgaAddress;
    @BindView(R.id.et_orga_phone)
    EditText etOrgaPhone;
    @BindView(R.id.et_cooperate_content)
    EditText etCooperateContent;
    @BindView(R.id.stv_confirm_cooperate)
    SuperTextView stvConfirmCooperate;
    @BindView(R.id.tv_main_title)
    TextView tvMainTitle;

    @Override
    public int setContentViewId() {
        return R.layout.activity_cooperate;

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
        tvMainTitle.setText("教育合作");
    }

    @Override
    public void iniIntent(Intent it) {

    }

    @Override
    public void iniData() {

    }

    @OnClick(R.id.stv_confirm_cooperate)
    public void onViewClicked() {
        // Each value is trimmed first, so a field holding only spaces counts as empty in the
        // checks below.
        String organaName = etOrgaName.getText().toString().trim();
        String organaAddress = etOrgaAddress.getText().toString().trim();
        String organaPhone = etOrgaPhone.getText().toString().trim();
        String cooperateContent = etCooperateContent.getText().toString().trim();
        // The checks run in on-screen order and stop at the first empty field, so the user sees
        // one prompt at a time (name, then address, then phone, then content).
        if (TextUtils.isEmpty(organaName)){
            ToastUtils.showMessage("请填写机构名称");
            return;
        }
        if (TextUtils.isEmpty(organaAddress)){
            ToastUtils.showMessage("请填写机构地址");
            return;
        }
        if (TextUtils.isEmpty(organaPhone)){
            ToastUtils.showMessage("请填写机构电话");
            return;
        }
        if (TextUtils.isEmpty(cooperateContent)){
            ToastUtils.showMessage("请填写合作意向");
            return;
        }
        // The dialog is shown before the request starts; each of the four callbacks below
        // dismisses it, so none of them leaves it on screen.
        showprogressDialog("");
        httpCooperate(organaName, organaAddress, organaPhone, cooperateContent);
    }

    private void httpCooperate(String organaName, String organaAddress, String organaPhone, String cooperateContent) {
        // The token is read from preferences on every submit, so the current login is used; the
        // other four keys carry the trimmed form values unchanged.
        FormBody body = new FormBody.Builder()
                .add("token", PrefersUtils.getString("token"))
                .add("name",organaName)
                .add("address",organaAddress)
                .add("phone",organaPhone)
                .add("content",cooperateContent)
                .build();
        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                // On failure, error or no data only the dialog is closed: no message is shown and
                // the activity stays open with the entered text.
                dismissProgressdialog();
            }

            @Override
            public void onSuccess(String data) throws IOException, InterruptedException {

                dismissProgressdialog();
                ToastUtils.showMessage("提交成功");
                // Closing the screen only on success keeps the form filled in when a request does
                // not succeed.
                finish();
            }

            @Override
            public void onError() throws IOException {
                dismissProgressdialog();
            }

            @Override
            public void onNoData() {
                dismissProgressdialog();
            }
        };
        // AsynPost sends the form without blocking, and the result arrives later through callBack.
        OkhttpUtils.getInstance().AsynPost("https://www.edu-platform.example/Teacher/Approve/educa", body, callBack);

    }

}
