/*
 * Shows the logged-in parent's profile page: the child's details, spending totals, an
 * unread-message badge, the cache size and a level tag, and sends each tapped row to another
 * screen. initView registers with EventBus and sets the VIP row's visibility; iniData then loads
 * the profile from the server, but only when the "is_login" preference is true. A "mine" event
 * repeats both of those steps, while a "NOTIFY_MEMBER" event only reloads the level tag. Logout
 * shows a progress dialog and posts a sign-out request; on success it clears the stored login
 * state and posts a "home" event.
 */
package com.belvodex.fengdream_parents.main.fragment;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.application.MyApplication;
import com.belvodex.fengdream_parents.common.base.BaseFragment;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.constants.ConstantUrl;
import com.belvodex.fengdream_parents.common.customview.ArrowLayout;
import com.belvodex.fengdream_parents.common.customview.LevelTag;
import com.belvodex.fengdream_parents.common.customview.SuperTextView;
import com.belvodex.fengdream_parents.common.dialog.ConfirmDialog;
import com.belvodex.fengdream_parents.common.utils.ActivityUtils;
import com.belvodex.fengdream_parents.common.utils.ClearUtils;
import com.belvodex.fengdream_parents.common.utils.ImageUtils;
import com.belvodex.fengdream_parents.common.utils.OkhttpUtils;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;
import com.belvodex.fengdream_parents.common.utils.ToastUtils;
import com.belvodex.fengdream_parents.coupon.CouponsActivity;
import com.belvodex.fengdream_parents.diary.my.MySendActivity;
import com.belvodex.fengdream_parents.home.activity.CooperateActivity;
import com.belvodex.fengdream_parents.main.bean.LoginBean;
import com.belvodex.fengdream_parents.main.webview.WebViewActivity;
import com.belvodex.fengdream_parents.main.webview.WebViewNoTitleActivity;
import com.belvodex.fengdream_parents.mine.activity.CallBackActivity;
import com.belvodex.fengdream_parents.mine.activity.InfoActivity;
import com.belvodex.fengdream_parents.mine.activity.KefuCenterActivity;
import com.belvodex.fengdream_parents.mine.activity.ResetPwdActivity;
import com.belvodex.fengdream_parents.mine.activity.UserInfoActivity;
import com.belvodex.fengdream_parents.vipandbuy.MemberActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

import java.io.IOException;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FifthFragment extends BaseFragment {


    @BindView(R.id.iv_user_head)
    ImageView ivUserHead;
    @BindView(R.id.iv_user_sex)
    ImageView ivUserSex;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_school)
    TextView tvUserSchool;
    @BindView(R.id.tv_user_grade)
    TextView tvUserGrade;
    @BindView(R.id.tv_user_parent)
    TextView tvUserParent;
    @BindView(R.id.stv_user_publish)
    SuperTextView stvUserPublish;
    @BindView(R.id.al_my_info)
    ArrowLayout alMyInfo;
    @BindView(R.id.al_watch_note)
    ArrowLayout alWatchNote;
    @BindView(R.id.stv_user_collect)
    SuperTextView stvUserCollect;
    @BindView(R.id.al_coupons)
    ArrowLayout alCoupons;
    @BindView(R.id.stv_user_class)
    SuperTextView stvUserClass;
    @BindView(R.id.al_user_class_address)
    ArrowLayout alUserClassAddress;
    @BindView(R.id.al_my_review)
    ArrowLayout alMyReview;
    @BindView(R.id.al_my_share)
    ArrowLayout alMyShare;
    @BindView(R.id.al_apply)
    ArrowLayout alApply;
    @BindView(R.id.al_callback)
    ArrowLayout alCallback;
    @BindView(R.id.al_kefu)
    ArrowLayout alKefu;
    @BindView(R.id.al_safe_setting)
    ArrowLayout alSafeSetting;
    @BindView(R.id.al_clear_setting)
    ArrowLayout al_clear_setting;
    @BindView(R.id.stv_logout)
    SuperTextView stvLogout;
    @BindView(R.id.tv_current_consume)
    TextView tv_current_consume;
    @BindView(R.id.tv_all_consume)
    TextView tv_all_consume;
    @BindView(R.id.stv_my_session)
    SuperTextView stvMySesion;
    @BindView(R.id.tv_msg_icon)
    TextView tvMsgIcon;
    @BindView(R.id.al_vip)
    ArrowLayout al_vip;
    private LevelTag lt_mine;

    @Override
    public int setContentViewId() {
        return R.layout.fragment_fifth;
    }

    @Override
    public void initView(View view) {
        lt_mine = (LevelTag) view.findViewById(R.id.lt_mine);
        lt_mine.initLevelInfo();
        // initView can run again when the view is recreated. greenrobot EventBus throws if a
        // subscriber registers twice, so the check keeps the single registration that onDestroy
        // removes.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        showVip();
    }

    private void showVip() {
        // Only the exact value "0" hides the VIP row; any other value shows it. The static is read
        // on every call, so a "mine" event picks up its current value.
        if (FirstFragment.vipStatus.equals("0")) {
            al_vip.setVisibility(View.GONE);
        } else {
            al_vip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void iniData() {
        // When logged out, no request is made and the header views keep their layout defaults.
        if (PrefersUtils.getBoolean("is_login")) {
            httpGetUserInfo();
        }
    }


    public void showClearDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("是否清理缓存");
        // The negative button adds no action; AlertDialog dismisses itself when it is clicked.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The result of deleting the cache directory picks the toast. On success the row
                // text is set to "0.0Byte", which the click handler later compares against to skip
                // this dialog.
                if (ClearUtils.deleteDir(MyApplication.getInstance().getCacheDir())) {
                    ToastUtils.showMessage("缓存清理完成");
                    al_clear_setting.setArrowDesc("0.0Byte");
                } else {
                    ToastUtils.showMessage("缓存清理失败");
                }
            }
        });
        builder.show();
    }

    @OnClick({R.id.stv_user_publish, R.id.stv_user_class, R.id.stv_user_collect, R.id.stv_my_session, R.id.al_my_info, R.id.al_watch_note,
            R.id.al_coupons, R.id.al_user_class_address, R.id.al_my_review, R.id.al_my_share, R.id.al_apply, R.id.al_callback,
            R.id.al_vip, R.id.al_kefu, R.id.al_safe_setting, R.id.al_clear_setting, R.id.stv_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.stv_user_publish:
                MySendActivity.start(getActivity());
                break;

            case R.id.stv_user_class:
                WebViewNoTitleActivity.start(getActivity(), new ConstantUrl().my_course_all);
                break;

            case R.id.stv_user_collect:
                // A literal "0" is appended to the collect page address.
                WebViewActivity.start(getContext(), new ConstantUrl().WEB_COLLECT + "0");
                break;
            case R.id.stv_my_session:
                InfoActivity.start(getActivity());
                // The badge is hidden as soon as messages are opened. It is only computed again on
                // the next httpGetUserInfo call.
                tvMsgIcon.setVisibility(View.GONE);
                break;

            case R.id.al_my_info:
                ActivityUtils.startActivity(getContext(), UserInfoActivity.class);
                break;

            case R.id.al_watch_note:
                WebViewActivity.start(getContext(), new ConstantUrl().see_history);
                break;

            case R.id.al_coupons:
                CouponsActivity.start(getActivity());
                break;

            case R.id.al_user_class_address:
                WebViewActivity.start(getContext(), new ConstantUrl().WEB_ADDRESS_LIST);
                break;

            case R.id.al_my_review:
                WebViewNoTitleActivity.start(getActivity(), new ConstantUrl().my_evaluate_all);
                break;

            case R.id.al_my_share:
                WebViewActivity.start(getContext(), new ConstantUrl().me_share);
                break;

            case R.id.al_apply:
                ActivityUtils.startActivity(getContext(), CooperateActivity.class);
                break;

            case R.id.al_callback:
                ActivityUtils.startActivity(getContext(), CallBackActivity.class);
                break;
            case R.id.al_vip:
                MemberActivity.start(getActivity());
                break;
            case R.id.al_kefu:
                ActivityUtils.startActivity(getContext(), KefuCenterActivity.class);
                break;

            case R.id.al_safe_setting:
                ActivityUtils.startActivity(getContext(), ResetPwdActivity.class);
                break;

            case R.id.al_clear_setting:
                // An exact string match against the text written after a successful clean, or
                // against whatever ClearUtils.getCacheSize returned. A non-empty cache opens the
                // confirmation dialog.
                if (al_clear_setting.getArrowDesc().equals("0.0Byte")) {
                    ToastUtils.showMessage("您已经清理干净了");
                } else {
                    showClearDialog();
                }
                break;

            case R.id.stv_logout:
                new ConfirmDialog(getContext(), "确定退出？", "确定", "取消") {
                    @Override
                    public void onSure() {
                        // The progress dialog stays up until one of httpLogout's callbacks
                        // dismisses it. NimUIKit.logout runs right away and does not wait for the
                        // server's answer.
                        FifthFragment.this.showprogressDialog(FifthFragment.this.getActivity(), "");
                        FifthFragment.this.httpLogout();  //退出登录
                        NimUIKit.logout();
                    }
                };
                break;

            default:
                break;
        }
    }


    /**
     * Both subscriber methods receive every EventBusBundle posted, so each one filters by key.
     * Here "mine" refreshes the VIP row and reloads the profile.
     */
    @Subscribe
    public void onEventMsg(EventBusBundle bundle) {
        if (bundle.getKey().equals("mine")) {
            showVip();
            httpGetUserInfo();
        }
    }

    @Subscribe
    public void notifyMember(EventBusBundle bundle) {
        // Only the level tag is reloaded; the rest of the profile is left unchanged.
        if (bundle.getKey().equals("NOTIFY_MEMBER")) {
            lt_mine.initLevelInfo();
        }
    }


    /**
     * 请求个人信息
     */
    private void httpGetUserInfo() {

        //获取缓存大小
        try {
            // The cache size comes from disk before the network call, so this row updates even if
            // the request fails. An exception is printed and the previous text stays.
            al_clear_setting.setArrowDesc(ClearUtils.getCacheSize(MyApplication.getInstance().getCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //获取消息数
        int current = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        // Example: 150 unread gives "99+" at text size 10; 5 gives "5"; 0 hides the badge.
        if (current > 99) {
            tvMsgIcon.setText("99+");
            tvMsgIcon.setTextSize(10);
            tvMsgIcon.setVisibility(View.VISIBLE);
        } else if (current > 0 && current <= 99) {
            tvMsgIcon.setText("" + current);
            tvMsgIcon.setVisibility(View.VISIBLE);
        } else {
            tvMsgIcon.setVisibility(View.GONE);
        }
        // The stored token is the only form field sent.
        FormBody body = new FormBody.Builder()
                .add("token", PrefersUtils.getString("token"))
                .build();
        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
            }

            @Override
            public void onSuccess(String data) throws IOException, InterruptedException {
                // The raw response is stored before parsing. Logout later overwrites it with an
                // empty string.
                PrefersUtils.putString("login_userinfo", data);
                LoginBean userBean = JSON.parseObject(data, LoginBean.class);
                if (userBean != null) {
                    // The returned image path is appended to the server host to form the avatar
                    // address.
                    String url = "http://www.parents-app.example/" + userBean.getP_img();
                    ImageUtils.loadCirclePic(getContext(), url,ivUserHead);
                    tv_current_consume.setText("当月消费：" + userBean.getWeek_money() + "元");
                    tv_all_consume.setText("总消费：" + userBean.getMoney() + "元");
                    tvUserName.setText(userBean.getChild_name());
                    tvUserSchool.setText(userBean.getChild_school());
                    tvUserGrade.setText(userBean.getChild_grade());
                    tvUserParent.setText(userBean.getRelationship() + "：" + userBean.getParent_name());
                    String sex = userBean.getChild_sex();
                    // Only "1" and "2" choose a drawable; any other value leaves the current
                    // image.
                    if ("1".equals(sex)) {
                        ivUserSex.setImageResource(R.drawable.mesex1);
                    } else if ("2".equals(sex)) {
                        ivUserSex.setImageResource(R.drawable.mesex2);
                    }
                    // Only level_id 1 sets a name here. Other levels keep what initLevelInfo put
                    // on the tag.
                    if (userBean.getLevel_id().equals(1)) {
                        lt_mine.setLevelName("普通用户");
                    }
                }
            }

            @Override
            public void onError() throws IOException {
            }

            @Override
            public void onNoData() {

            }
        };
        // The request is asynchronous, so the header fills in only when onSuccess runs.
        OkhttpUtils.getInstance().AsynPost("http://www.parents-app.example/parents/UserCenter/info", body, callBack);
    }

    /**
     * 退出登录
     */
    private void httpLogout() {
        FormBody body = new FormBody.Builder()
                .add("token", PrefersUtils.getString("token"))
                .build();
        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {
                // On failure only the dialog is dismissed, and the stored login state is left as
                // it was.
                FifthFragment.this.dismissProgressdialog();
            }

            @Override
            public void onSuccess(String data) throws IOException, InterruptedException {
                FifthFragment.this.dismissProgressdialog();
                ToastUtils.showMessage("退出成功");
                // The login flag, token and cached profile are cleared before the "home" event is
                // posted, so subscribers to it see the logged-out state.
                PrefersUtils.putBoolean("is_login", false);
                PrefersUtils.putString("token", "");
                PrefersUtils.putString("login_userinfo", "");
                JPushInterface.stopPush(getContext());
                EventBus.getDefault().post(new EventBusBundle("home", ""));
            }

            @Override
            public void onError() throws IOException {
                // An error likewise only dismisses the progress dialog.
                FifthFragment.this.dismissProgressdialog();
            }

            @Override
            public void onNoData() {

            }
        };
        OkhttpUtils.getInstance().AsynPost("http://www.parents-app.example/client/common/signOut", body, callBack);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration done in initView.
        EventBus.getDefault().unregister(this);
    }
}
