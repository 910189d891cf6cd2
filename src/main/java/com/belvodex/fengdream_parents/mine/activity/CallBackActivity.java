/*
 * Collects a feedback entry (a category, a subject and body text) and posts it as a form to the
 * feedback endpoint. iniData builds the category picker, whose listener records the choice in type
 * and shows it on alCallbackType. Both bound views route clicks to onViewClicked: one opens the
 * picker, the other checks the three inputs and then calls httpCallBack. The screen closes only
 * when the request comes back with or without data.
 */
package com.belvodex.fengdream_parents.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.OptionPicker;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.base.BaseActivity;
import com.belvodex.fengdream_parents.common.customview.ArrowLayout;
import com.belvodex.fengdream_parents.common.customview.SuperTextView;
import com.belvodex.fengdream_parents.common.utils.OkhttpUtils;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;
import com.belvodex.fengdream_parents.common.utils.ToastUtils;

import java.io.IOException;

import okhttp3.FormBody;

public class CallBackActivity extends BaseActivity {


    @BindView(R.id.tv_main_title)
    TextView tvMainTitle;
    @BindView(R.id.al_callback_type)
    ArrowLayout alCallbackType;
    @BindView(R.id.et_callback_theme)
    EditText etCallbackTheme;
    @BindView(R.id.et_callback_content)
    EditText etCallbackContent;
    @BindView(R.id.stv_confirm)
    SuperTextView stvConfirm;

    /**
     * Created once in iniData, so onViewClicked relies on iniData having run before the type row
     * can be tapped.
     */
    private OptionPicker optionPicker;
    /**
     * Category sent to the server, counted from 1; 0 is the initial value and means nothing has
     * been picked yet.
     */
    private int type;
    /**
     * Picker options; their positions decide the values stored in type.
     */
    private String[] types = {"系统问题", "课程服务", "其他"};

    @Override
    public int setContentViewId() {
        return R.layout.activity_call_back;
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
        tvMainTitle.setText("");

    }

    @Override
    public void iniIntent(Intent it) {

    }

    @Override
    public void iniData() {
        optionPicker = new OptionPicker(this, types);
        optionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // Shifts the 0-based picker index up by one so that 0 stays free for "not chosen";
                // picking the third option (index 2) sends type 3.
                type = index + 1;
                alCallbackType.setArrowDesc(item);
            }
        });
    }


    @OnClick({R.id.al_callback_type, R.id.stv_confirm})
    public void onViewClicked(View view) {
        // Both fields are read and trimmed on every click, including picker clicks, so text made
        // only of spaces counts as empty in the checks below.
        String theme = etCallbackTheme.getText().toString().trim();
        String content = etCallbackContent.getText().toString().trim();
        switch (view.getId()) {
            case R.id.al_callback_type:
                optionPicker.show();
                break;

            case R.id.stv_confirm:
                // Checks run in a fixed order (category, subject, content), and only the first
                // failure is shown before returning.
                if (type == 0) {
                    ToastUtils.showMessage("请选择类型");
                    return;
                }
                if (TextUtils.isEmpty(theme)) {
                    ToastUtils.showMessage("请填写主题");
                    return;
                }
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showMessage("请填写具体内容");
                    return;
                }
                // The progress dialog opened here is closed in every one of the four callbacks of
                // httpCallBack.
                showprogressDialog("");
                httpCallBack(theme, content);
                break;
        }
    }


    private void httpCallBack(String theme, String content) {

        // Token comes from stored preferences; type is sent as its decimal text, for example "2".
        FormBody formBody = new FormBody.Builder()//
                .add("token", PrefersUtils.getString("token"))//
                .add("type", type + "")//
                .add("title", theme)//
                .add("content", content)//
                .build();


        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String data) throws IOException, InterruptedException {
                dismissProgressdialog();
                ToastUtils.showMessage("提交成功");
                finish();
            }

            // A reply with no data is treated the same as success: same message, and the screen
            // closes.
            @Override
            public void onNoData() {
                dismissProgressdialog();
                ToastUtils.showMessage("提交成功");
                finish();
            }

            // On failure or error only the dialog is closed; the activity stays open with the
            // user's input still in place.
            @Override
            public void onFail(IOException e) {
                dismissProgressdialog();
            }

            @Override
            public void onError() throws IOException {
                dismissProgressdialog();
            }
        };
        OkhttpUtils.getInstance().AsynPost("https://www.api.example/parents/UserCenter/feedback", formBody, callBack);
    }


}
