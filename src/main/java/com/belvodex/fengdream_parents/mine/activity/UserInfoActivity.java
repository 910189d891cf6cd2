/*
 * Shows and edits a parent's profile. The token is posted to the info endpoint when the screen
 * loads and on each "user_info" bus event; the reply is cached in preferences, parsed into
 * LoginBean and written into the rows. The avatar path, child sex code and phone from that reply
 * are kept in fields. Choosing a sex, or picking a new avatar, sends those fields back through
 * httpUpdateInfo. A new avatar is uploaded first, and its returned path is then saved by the same
 * update. The other rows open SetNameActivity with an int code, or ResetPhoneActivity with the
 * current phone.
 */
package com.belvodex.fengdream_parents.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.base.BaseActivity;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.customview.ArrowLayout;
import com.belvodex.fengdream_parents.common.dialog.ChooseSexdialog;
import com.belvodex.fengdream_parents.common.utils.ActivityUtils;
import com.belvodex.fengdream_parents.common.utils.ImageUtils;
import com.belvodex.fengdream_parents.common.utils.OkhttpUtils;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;
import com.belvodex.fengdream_parents.common.utils.ToastUtils;
import com.belvodex.fengdream_parents.main.bean.LoginBean;
import com.jph.takephoto.model.TResult;

import java.io.IOException;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserInfoActivity extends BaseActivity {

    //个人信息界面
    private String phone, childSex;
    /**
     * Set in initView and cleared in unRegisterPresenter only while it still points to this
     * instance, so an older instance being torn down cannot clear a newer one's reference.
     */
    public static Activity userInfoInstance = null;
    @BindView(R.id.tv_main_title)
    TextView tvMainTitle;
    @BindView(R.id.iv_user_head)
    ImageView ivUserHead;
    @BindView(R.id.rl_user_head)
    RelativeLayout rlUserHead;
    @BindView(R.id.al_child_name)
    ArrowLayout alChildName;
    @BindView(R.id.al_child_sex)
    ArrowLayout alChildSex;
    @BindView(R.id.al_child_school)
    ArrowLayout alChildSchool;
    @BindView(R.id.al_child_grade)
    ArrowLayout alChildGrade;
    @BindView(R.id.al_parent_type)
    ArrowLayout alParentType;
    @BindView(R.id.al_parent_name)
    ArrowLayout alParentName;
    @BindView(R.id.al_parent_phone)
    ArrowLayout alParentPhone;
    /**
     * Server-relative avatar path, refreshed from p_img on each load and replaced by an upload
     * reply; because it is sent on every update, a sex change also resends the current avatar.
     */
    private String imgPath;

    @Override
    public int setContentViewId() {
        return R.layout.activity_user_info;
    }

    @Override
    public int setBackButton() {
        return R.id.iv_top_back;
    }

    @Override
    public void registerPresenter() {
        // Lets onEventMsg receive bundles; unRegisterPresenter must undo it, or the bus keeps
        // delivering events to the closed screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unRegisterPresenter() {
        EventBus.getDefault().unregister(this);
        if (userInfoInstance == this) {
            userInfoInstance = null;
        }
    }

    @Override
    public void iniIntent(Intent it) {

    }

    @Override
    public void initView() {
        tvMainTitle.setText("个人资料");
        userInfoInstance = this;
    }

    @Override
    public void iniData() {
        httpGetUserInfo();
    }

    @Subscribe
    public void onEventMsg(EventBusBundle args) {
        // Only the "user_info" key reloads the profile; the "mine" bundle this screen posts itself
        // is ignored here.
        if (args.getKey().equals("user_info")) {
            httpGetUserInfo();
        }

    }

    @OnClick({R.id.rl_user_head, R.id.al_child_name, R.id.al_child_sex, R.id.al_child_school,
            R.id.al_child_grade, R.id.al_parent_type, R.id.al_parent_name, R.id.al_parent_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_user_head:
                //修改头像
                ImageUtils.showChoosePicture(this, getTakePhoto(), 1);

                break;
            case R.id.al_child_name:

                // The int tells SetNameActivity which field to edit: 1 child name, 4 school, 5
                // grade, 3 relationship, 2 parent name.
                ActivityUtils.startActivityWithInt(this, SetNameActivity.class, 1);

                break;
            case R.id.al_child_sex:

                // The anonymous subclass only supplies onChoose; the row label changes at once,
                // before the server answers, and any label other than 男 or 女 leaves childSex as it
                // was, so the old code is sent again.
                new ChooseSexdialog(this) {
                    @Override
                    public void onChoose(String sex) {

                        alChildSex.setArrowDesc(sex);
                        if ("男".equals(sex)) {
                            // 男
                            childSex = "1";
                        } else if ("女".equals(sex)) {
                            // 女
                            childSex = "2";
                        }
                        // The dialog stays up for the request and is closed in httpUpdateInfo's
                        // success, fail and error callbacks.
                        showprogressDialog("");
                        httpUpdateInfo();
                    }
                };


                break;

            case R.id.al_child_school:

                ActivityUtils.startActivityWithInt(this, SetNameActivity.class, 4);

                break;
            case R.id.al_child_grade:

                ActivityUtils.startActivityWithInt(this, SetNameActivity.class, 5);

                break;
            case R.id.al_parent_type:

                ActivityUtils.startActivityWithInt(this, SetNameActivity.class, 3);

                break;
            case R.id.al_parent_name:

                ActivityUtils.startActivityWithInt(this, SetNameActivity.class, 2);

                break;
            case R.id.al_parent_phone:
                // Passes the phone from the last finished load, which is null until one has
                // completed.
                ActivityUtils.startActivityWithArg(this, ResetPhoneActivity.class, phone);

                break;
        }
    }


    @Override
    public void takeSuccess(TResult result) {
        // Uploads the compressed copy; when its path is null nothing is sent and no dialog is
        // shown.
        String path = result.getImage().getCompressPath();

        if (path != null) {
            showprogressDialog("");
            httpUploadImg(path);
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        ToastUtils.showMessage(msg);
    }

    /**
     * 上传图片，然后update
     */

    private void httpUploadImg(String path) {
        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onNoData() {

            }

            @Override
            public void onSuccess(String data) throws IOException, InterruptedException {
                JSONObject object = JSON.parseObject(data);
                // The upload reply's "img" value becomes the avatar path that the chained update
                // saves.
                imgPath = (String) object.get("img");
                // The progress dialog opened in takeSuccess stays up across both requests; an
                // upload failure or error closes it here instead.
                httpUpdateInfo();
            }

            @Override
            public void onFail(IOException e) {
                dismissProgressdialog();
            }

            @Override
            public void onError() throws IOException {
                dismissProgressdialog();
            }


        };
        OkhttpUtils.getInstance().updateImage("http://www.app-server.example/client/common/uploadImg", path, callBack);
    }

    /**
     * 修改个人信息
     */
    private void httpUpdateInfo() {
        // A value the profile has not given (no avatar, no sex set, or not loaded yet) is left out,
        // so the server keeps what it has.
        FormBody.Builder builder = new FormBody.Builder()
                .add("token", PrefersUtils.getString("token"));
        if (imgPath != null) {
            builder.add("img", imgPath);
        }
        if (childSex != null) {
            builder.add("child_sex", childSex);
        }
        FormBody formBody = builder.build();
        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onNoData() {

            }

            @Override
            public void onSuccess(String data) throws IOException, InterruptedException {
                ToastUtils.showMessage("修改成功");
                // Notifies other subscribers under "mine"; this screen refreshes itself through
                // the direct reload below, not through this event.
                EventBus.getDefault().post(new EventBusBundle("mine", ""));
                dismissProgressdialog();
                // Reloading overwrites imgPath, childSex and phone with what the server now holds.
                httpGetUserInfo();
            }

            @Override
            public void onFail(IOException e) {
                dismissProgressdialog();
            }

            @Override
            public void onError() throws IOException {
                dismissProgressdialog();
            }

        };
        OkhttpUtils.getInstance().AsynPost("http://www.app-server.example/parents/UserCenter/editInfo", formBody, callBack);
    }

    /**
     * 获取用户个人的所有信息
     *
     */
    private void httpGetUserInfo() {
        FormBody formBody = new FormBody.Builder()
                .add("token", PrefersUtils.getString("token"))
                .build();
        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onNoData() {

            }

            @Override
            public void onSuccess(String data) throws IOException, InterruptedException {
                // The raw reply is cached under login_userinfo before parsing, so it is stored
                // even when parsing yields null.
                PrefersUtils.putString("login_userinfo", data);
                LoginBean userBean = JSON.parseObject(data, LoginBean.class);
                if (userBean != null) {
                    imgPath = userBean.getP_img();//默认
                    ImageUtils.loadCirclePic(UserInfoActivity.this, "http://www.app-server.example/" + userBean.getP_img(), ivUserHead);
                    alChildName.setArrowDesc(userBean.getChild_name());
                    childSex = userBean.getChild_sex();
                    // Codes other than "1" or "2" leave the sex row's text unchanged.
                    if ("1".equals(childSex)) {
                        alChildSex.setArrowDesc("男");
                    } else if ("2".equals(childSex)) {
                        alChildSex.setArrowDesc("女");
                    }
                    alChildSchool.setArrowDesc(userBean.getChild_school());
                    alChildGrade.setArrowDesc(userBean.getChild_grade());
                    alParentType.setArrowDesc(userBean.getRelationship());
                    alParentName.setArrowDesc(userBean.getParent_name());
                    phone = userBean.getPhone();
                    alParentPhone.setArrowDesc(phone);
                }
            }

            // A failed load leaves every row and field with its previous value.
            @Override
            public void onFail(IOException e) {

            }

            @Override
            public void onError() throws IOException {

            }

        };
        OkhttpUtils.getInstance().AsynPost("http://www.app-server.example/parents/UserCenter/info", formBody, callBack);
    }

}
