/*
 * One reusable screen edits a single profile value, chosen by the "from" extra: child name, parent
 * name, relationship, child school or child grade. iniIntent reads that selector to set the title
 * and hint. iniData loads the cached login profile into five fields and pre-fills the edited one,
 * and the save button copies the edited text back into its field. httpUpdateInfo then posts all
 * five fields with the token, so the values not being edited are resent as cached. A successful
 * save posts "user_info" and "mine" events and closes the screen.
 */
package com.belvodex.fengdream_parents.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.base.BaseActivity;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.utils.OkhttpUtils;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;
import com.belvodex.fengdream_parents.common.utils.ToastUtils;
import com.belvodex.fengdream_parents.main.bean.LoginBean;

import java.io.IOException;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置名字界面
 */

public class SetNameActivity extends BaseActivity {
    /**
     * These five fields hold a full copy of the profile because the update request always sends
     * every field, not only the one being edited.
     */
    private String childName;
    private String childSchool;
    private String childGrade;
    private String parentType;
    private String parentName;
    private int from;//1--孩子姓名 2--家长姓名 3--家长身份 4--孩子学校 5--孩子年级

    private static final int FROM_CHILD = 1;
    private static final int FROM_PARENT = 2;
    private static final int FROM_PARENT_TYPE = 3;
    private static final int FROM_CHILD_SCHOOL = 4;
    private static final int FROM_CHILD_GRADE = 5;

    @BindView(R.id.iv_del_name)
    ImageView ivDelName;
    @BindView(R.id.et_user_name)
    EditText etUserName;
    @BindView(R.id.tv_main_title)
    TextView tvMainTitle;
    @BindView(R.id.tv_main_right)
    TextView tvMainRight;


    @Override
    public int setContentViewId() {
        return R.layout.activity_set_name;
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
        tvMainRight.setVisibility(View.VISIBLE);
        tvMainRight.setText("保存");
    }

    @Override
    public void iniIntent(Intent it) {
        // A missing extra gives 0, which matches no constant. The title and hint then keep their
        // layout values, and nothing is pre-filled later.
        from = it.getIntExtra("from", 0);
        if (from == FROM_CHILD) {
            tvMainTitle.setText("孩子姓名");
        } else if (from == FROM_PARENT) {
            tvMainTitle.setText("家长姓名");
        } else if (from == FROM_PARENT_TYPE) {
            tvMainTitle.setText("家长身份");
            etUserName.setHint("请输入家长身份（例：父亲、母亲）");
        } else if (from == FROM_CHILD_SCHOOL) {
            tvMainTitle.setText("孩子学校");
            etUserName.setHint("请输入孩子所在学校");
        } else if (from == FROM_CHILD_GRADE) {
            tvMainTitle.setText("孩子年级");
            etUserName.setHint("请输入孩子年级");
        }
    }

    @Override
    public void iniData() {
        // The profile comes from the JSON cached under "login_userinfo". If parsing yields null,
        // all five fields stay null and are later sent as empty strings.
        String data = PrefersUtils.getString("login_userinfo");
        LoginBean userBean = JSON.parseObject(data, LoginBean.class);
        if (userBean != null) {
            childName = userBean.getChild_name();
            childSchool = userBean.getChild_school();
            childGrade = userBean.getChild_grade();
            parentType = userBean.getRelationship();
            parentName = userBean.getParent_name();

            // This switch depends on from, so it picks the right field only if iniIntent has
            // already stored the selector.
            switch (from) {
                case FROM_CHILD:
                    etUserName.setText(userBean.getChild_name());
                    break;
                case FROM_PARENT:
                    etUserName.setText(userBean.getParent_name());
                    break;
                case FROM_PARENT_TYPE:
                    etUserName.setText(userBean.getRelationship());
                    break;
                case FROM_CHILD_SCHOOL:
                    etUserName.setText(userBean.getChild_school());
                    break;
                case FROM_CHILD_GRADE:
                    etUserName.setText(userBean.getChild_grade());
                    break;
            }
        }
    }

    @OnClick({R.id.iv_del_name, R.id.tv_main_right})
    public void onViewClicked(View view) {
        // The edited text is copied into its field on every click, before the button is
        // identified. For the clear button the copy happens before the text is wiped, and a later
        // save copies the field again anyway.
        switch (from) {
            case FROM_CHILD:
                childName = etUserName.getText().toString().trim();
                break;
            case FROM_PARENT:
                parentName = etUserName.getText().toString().trim();
                break;
            case FROM_PARENT_TYPE:
                parentType = etUserName.getText().toString().trim();
                break;
            case FROM_CHILD_SCHOOL:
                childSchool = etUserName.getText().toString().trim();
                break;
            case FROM_CHILD_GRADE:
                childGrade = etUserName.getText().toString().trim();
                break;
        }
        switch (view.getId()) {
            case R.id.iv_del_name://清空按钮
                etUserName.setText("");
                break;
            case R.id.tv_main_right://保存
                // Saving requires non-empty trimmed text, so input made only of spaces is rejected
                // with a toast and no request is sent.
                if (!etUserName.getText().toString().trim().isEmpty()) {
                    showprogressDialog("");
                    httpUpdateInfo();
                } else {
                    ToastUtils.showMessage("内容不能为空");
                }
                break;
        }
    }

    /**************************************网络请求****************************************/
    /**
     * 修改用户信息
     */
    private void httpUpdateInfo() {
        FormBody body = new FormBody.Builder()
                .add("token", PrefersUtils.getString("token"))
                .add("child_name", childName == null ? "" : childName)
                .add("relationship", parentType == null ? "" : parentType)
                .add("parent_name", parentName == null ? "" : parentName)
                .add("child_school", childSchool == null ? "" : childSchool)
                .add("child_grade", childGrade == null ? "" : childGrade)
                .build();
        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                dismissProgressdialog();
            }

            @Override
            public void onSuccess(String data) throws IOException, InterruptedException {
                dismissProgressdialog();
                // Subscribers listening for "user_info" and "mine" are notified of the change.
                // This screen does not rewrite the cached login_userinfo itself.
                EventBus.getDefault().post(new EventBusBundle("user_info", ""));
                EventBus.getDefault().post(new EventBusBundle("mine", ""));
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
        OkhttpUtils.getInstance().AsynPost("http://www.backend.example/parents/UserCenter/editInfo", body, callBack);
    }
}
