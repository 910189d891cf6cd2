/*
 * Bridges JavaScript in the app's WebView pages to native screens, payments, sharing, chat and
 * EventBus notifications. A page calls a method by name on this object. Each method then does one
 * of four things: starts an activity with the ids it receives, posts an EventBus event for other
 * screens, sends a form request and hands the server reply to a payment helper, or calls back into
 * the page with JavaScript. Bridge calls arrive on a background thread, so work that touches the
 * WebView, dialogs or the share panel is posted through mWebView.post. Several methods cast
 * mContext to a specific activity type, so they only work when the bridge was built with that kind
 * of host.
 */
package com.belvodex.fengdream_parents.main.webview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.clazz.ClassDetialActivity;
import com.belvodex.fengdream_parents.clazz.ClazzActivity2;
import com.belvodex.fengdream_parents.clazz.ClazzActivity3;
import com.belvodex.fengdream_parents.clazz.MechClazzActivity;
import com.belvodex.fengdream_parents.common.application.MyApplication;
import com.belvodex.fengdream_parents.common.base.BaseActivity;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.constants.ConstantUrl;
import com.belvodex.fengdream_parents.common.utils.ActivityUtils;
import com.belvodex.fengdream_parents.common.utils.ChooseMapUtils;
import com.belvodex.fengdream_parents.common.utils.DebugLog;
import com.belvodex.fengdream_parents.common.utils.DialogUtils;
import com.belvodex.fengdream_parents.common.utils.OkhttpUtils;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;
import com.belvodex.fengdream_parents.common.utils.ToastUtils;
import com.belvodex.fengdream_parents.diary.list.user.UserDiaryActivity;
import com.belvodex.fengdream_parents.diary.list.user.UserDiaryAllActivity;
import com.belvodex.fengdream_parents.evaluate.mech.EvaluateJigouActivity;
import com.belvodex.fengdream_parents.evaluate.tuoguan.EvaluateTuoGuanActivity;
import com.belvodex.fengdream_parents.evaluate.yuyue.EvaluateYuYueActivity;
import com.belvodex.fengdream_parents.home.activity.VideoDetailActivity;
import com.belvodex.fengdream_parents.home.activity.VideoDetailActivity3;
import com.belvodex.fengdream_parents.main.activity.LoginActivity;
import com.belvodex.fengdream_parents.main.activity.MainActivity;
import com.belvodex.fengdream_parents.mine.activity.PayOrderActivity;
import com.belvodex.fengdream_parents.search.SearchTeacherActivity;
import com.belvodex.fengdream_parents.vipandbuy.PayMechActvity;
import com.belvodex.fengdream_parents.vipandbuy.PayMechBean;
import com.belvodex.fengdream_parents.wxapi.WxUtils;
import com.belvodex.fengdream_parents.zfbapi.ZfbUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * js调用android的所有方法
 * 在这里写    然后所有的js里面写相同的方法名就能收到回掉
 */
public class JavaInterface {
    /**
     * Host activity; methods cast it to WebViewActivity, WebViewNoTitleActivity, BaseActivity,
     * Activity or AppCompatActivity as they need, so its real type decides which bridge methods
     * can run without a ClassCastException.
     */
    private Context mContext;
    /**
     * WebView this bridge serves; it is used to post work onto the UI thread, to read the current
     * URL and to run JavaScript back in the page.
     */
    private WebView mWebView;

    public JavaInterface(Context context, WebView view) {
        this.mContext = context;
        this.mWebView = view;
    }


    /**
     * 带标题的返回 给默认页面用的
     */
    @JavascriptInterface
    public void back() {
        // Only valid when the host is a WebViewActivity; goBack on that activity handles the
        // navigation.
        WebViewActivity activity = (WebViewActivity) mContext;
        activity.goBack();
    }

    /**
     * 不带标题的返回 后期各个页面的固定返回方法
     */
    @JavascriptInterface
    public void appbackToApp() {
        // Same as back but for pages hosted by WebViewNoTitleActivity; the cast fails under any
        // other host.
        WebViewNoTitleActivity activity = (WebViewNoTitleActivity) mContext;
        activity.goBack();
    }


    /**
     * 页面刚刚加载的时候 用来判断用户是不是登录 传用户的数据
     */
    @JavascriptInterface
    public void initUserInfo() {
        // getUrl and loadUrl must run on the WebView's UI thread, while bridge calls come in on a
        // background thread, hence the post.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // The token is only handed to pages that XWebviewClient.isAppPage accepts for the
                // current URL; other pages get no callback.
                if (XWebviewClient.isAppPage(mWebView.getUrl())) {
                    // Calls the page's getuser function with a fixed first argument '2' and the
                    // quoted saved token as the second, e.g. token abc gives
                    // javascript:getuser('2','abc').
                    mWebView.loadUrl("javascript:getuser(" + "'2','" + PrefersUtils.getString("token") + "'" + ")");
                }
            }
        });
    }

    /**
     * 执行登录界面操作
     * 在需要登录的时候 执行到页面上特定的方法 在这里 然后页面执行去登录  登录成功之后 手机执行到用户信息
     */
    @JavascriptInterface
    public void gotoLogin() {
        // Only opens the login screen; nothing in this method notifies the page when login
        // finishes.
        ActivityUtils.startActivity(mContext, LoginActivity.class);
    }

    /**
     * 客服电话
     */
    @JavascriptInterface
    public void callServicePhone(String phone) {
        // Dials straight away through ActivityUtils.callKefu, unlike botel2, which asks first.
        ActivityUtils.callKefu(mContext, phone);
    }

    /**
     * Asks the user to confirm before dialing the number the page passed; the dialog is built on
     * the UI thread because bridge calls are not on it.
     */
    @JavascriptInterface
    public void botel2(final String phone) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                // The number follows the prompt inside an orange font tag, and Html.fromHtml turns
                // it into styled text.
                Spanned message = Html.fromHtml("是否拨打电话<font color='#fd6101'>" + phone);
                builder.setMessage(message);
                // Cancel has an empty handler, so the dialog just closes.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only the confirm button reaches the same dial helper that
                        // callServicePhone uses.
                        ActivityUtils.callKefu(mContext, phone);
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * 修改 收藏状态
     *
     * @param id
     */
    @JavascriptInterface
    public void iscollect(String id, String state) {
        // Forwards the page's collect state for id to the hosting WebViewActivity; requires that
        // host type.
        WebViewActivity activity = (WebViewActivity) mContext;
        activity.setCollectInfo(id, state);
        DebugLog.d("收到的数据-----" + id + "----" + state);
    }

    /**
     * 支付
     */
    @JavascriptInterface
    public void pay(String id) {
        // Opens the order payment screen with the id as its single argument.
        ActivityUtils.startActivityWithArg(mContext, PayOrderActivity.class, id);
    }

    /**
     * 咨询  打开会话的第二种方式
     *
     * @param account
     */
    @JavascriptInterface
    public void chat(String account) {
        Logger.i("--------account:" + account);
        // Reads the NIM client's login state before opening a chat.
        StatusCode status = NIMClient.getStatus();
        // wontAutoLoginForever is true for states where the SDK will not log in again on its own.
        // In that case the user sees the kicked-out dialog instead, shown on the UI thread with
        // the host cast to BaseActivity.
        if (status.wontAutoLoginForever()) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.popKickDialog((BaseActivity) mContext);
                }
            });
        } else {
            // Otherwise opens a one-to-one session with the account id the page passed.
            NimUIKit.startP2PSession(mContext, account);
        }
    }

    /**
     * app跳转到导航
     */

    @JavascriptInterface
    public void goMap(String lat) {
        DebugLog.e(lat);
        // Uses the application context rather than the host; lat is passed through unchanged as
        // the location string.
        ChooseMapUtils.chooseMap(MyApplication.getContext(), lat);
    }

    /**
     * 编辑标题  eventbus 通知
     */
    @JavascriptInterface
    public void editTitle(String title) {
        DebugLog.e(title);
        // Only subscribers for the web_title key act on the new title; this bridge changes no
        // title itself.
        EventBus.getDefault().post(new EventBusBundle("web_title", title));

    }

    /**
     * 支付宝支付  后台返回字符串 调用支付宝 客户端支付
     */
    @JavascriptInterface
    public void pay_zfb(String sn) {
        // Both pay_zfb and pay_wx take only the order number; the request adds the saved token,
        // and the server reply carries what the payment helper needs.
        httpAliPay(sn);
    }

    @JavascriptInterface
    public void pay_wx(String sn) {
        httpWxPay(sn);
    }

    /**
     * 请求服务器去取得 微信的信息 去调用微信支付
     *
     * @param sn
     */
    private void httpWxPay(String sn) {
        // Form fields are the saved login token, the order number and a fixed type of 4, the same
        // fields httpAliPay sends.
        FormBody body = new FormBody.Builder()
                .add("token", PrefersUtils.getString("token"))
                .add("order_sn", sn)
                .add("type", "4")
                .build();
        // Only the success path acts; for no-data, failure and error outcomes this method gives
        // the page no response.
        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onNoData() {
            }

            @Override
            public void onFail(IOException e) {
            }

            @Override
            public void onError() throws IOException {
            }

            @Override
            public void onSuccess(String json) throws IOException, InterruptedException {
                try {
                    // The raw response body goes to WxUtils.WXPay; a JSONException from it is only
                    // printed.
                    WxUtils.getInstance().WXPay(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Asynchronous post: the callback runs when the reply arrives, after pay_wx has already
        // returned.
        OkhttpUtils.getInstance().AsynPost("http://www.edu-app.example/Parents/WxAppPay/PayOrder", body, callBack);
    }

    /**
     * 请求服务器去取得 支付宝的信息 去调用支付宝支付
     *
     * @param sn 支付的订单编号
     */
    private void httpAliPay(String sn) {
        // Same fields as httpWxPay; only the target endpoint and the success handler differ.
        FormBody body = new FormBody.Builder()
                .add("token", PrefersUtils.getString("token"))
                .add("order_sn", sn)
                .add("type", "4")
                .build();
        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onNoData() {
            }

            @Override
            public void onFail(IOException e) {
            }

            @Override
            public void onError() throws IOException {
            }

            @Override
            public void onSuccess(String json) throws IOException, InterruptedException {
                // ZfbUtils needs an AppCompatActivity, so this path fails if the host is not one;
                // the reply string is passed to startZfb as it came.
                ZfbUtils zfbUtils = new ZfbUtils((AppCompatActivity) mContext);
                zfbUtils.startZfb(json);
            }
        };
        OkhttpUtils.getInstance().AsynPost("http://www.edu-app.example/Parents/Alipay/PayOrder", body, callBack);
    }


    /**
     * 分享活动
     *
     * @param id
     */
    @JavascriptInterface
    public void appshare(String id) {
        // The share link is the share_activity base with the activity id appended directly; no
        // separator is added here.
        final UMWeb web = new UMWeb(new ConstantUrl().share_activity + id);
        web.setTitle("示例学堂");//标题
        // The app launcher icon serves as the thumbnail.
        web.setThumb(new UMImage(mContext, R.mipmap.ic_launcher));  //缩略图
        web.setDescription("线下活动精彩纷呈，教育机构优惠不断，上示例学堂APP，你身边的教育机构，活动正在进行中。");//描述
        // Opening the share panel is UI work, so it runs on the UI thread; web is final so the
        // Runnable can capture it.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // Only the two WEIXIN targets are offered, and outcomes are reported through
                // umShareListener's toasts.
                new ShareAction((Activity) mContext).withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener).open();
            }
        });
    }

    /**
     * 分享首页
     * 首页的链接是个固定的
     */
    @JavascriptInterface
    public void appshare2() {
        // Unlike appshare, the link is the fixed sign URL with no id, and the description differs;
        // the share panel setup is the same.
        final UMWeb web = new UMWeb(new ConstantUrl().sign);
        web.setTitle("示例学堂");//标题
        web.setThumb(new UMImage(mContext, R.mipmap.ic_launcher));  //缩略图
        web.setDescription("孩子教育不用愁，示例学堂来帮忙，名师机构全都有，家长放心又安心。");//描述
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                new ShareAction((Activity) mContext).withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener).open();
            }
        });
    }

    /**
     * 跳转到视屏详情
     */
    @JavascriptInterface
    public void appgovideodet(String id) {
        // Opens video details with the id as the argument.
        ActivityUtils.startActivityWithArg(mContext, VideoDetailActivity.class, id);
    }

    /**
     * The four appPay methods all funnel into gotoPay; only this one supplies subject and
     * classnum.
     */
    @JavascriptInterface
    public void appPayJigou(String sn, String time,
                            String peopletype, String money, String title, String payfrom, String subject, String classnum) {
        gotoPay(sn, time, peopletype, money, title, payfrom, subject, classnum);
    }

    /**
     * Tuoguan and activity orders carry no subject or class, so both are sent as empty strings.
     */
    @JavascriptInterface
    public void appPayTuoguan(String sn, String time,
                              String peopletype, String money, String title, String payfrom) {
        gotoPay(sn, time, peopletype, money, title, payfrom, "", "");
    }

    @JavascriptInterface
    public void appPayActivity(String sn, String time,
                               String peopletype, String money, String title, String payfrom) {
        gotoPay(sn, time, peopletype, money, title, payfrom, "", "");
    }

    /**
     * Appointment orders also have no peopletype, so three of the eight fields are empty strings.
     */
    @JavascriptInterface
    public void appPayYuyue(String sn, String time,
                            String money, String title, String payfrom) {
        gotoPay(sn, time, "", money, title, payfrom, "", "");
    }

    /**
     * 去顶去支付
     *
     * @param sn
     * @param time
     * @param peopletype
     * @param money
     * @param title
     * @param payfrom
     * @param subject    是哪个科目
     * @param classnum   对于预约订单  是哪个课程
     */
    private void gotoPay(String sn, String time,
                         String peopletype, String money, String title, String payfrom, String subject, String classnum) {
        // Collects the order fields into a bean; payfrom is kept out of it and passed separately.
        PayMechBean bean = new PayMechBean();
        bean.setSn(sn);
        bean.setTitle(title);
        bean.setPeopletype(peopletype);
        bean.setTime(time);
        bean.setMoney(money);
        bean.setSubject(subject);
        bean.setClassnum(classnum);
        Logger.i("----" + bean.toString());

        // The bean reaches PayMechActvity as a fastjson string, so the receiving side has to parse
        // the same field names back.
        PayMechActvity.start(mContext, JSON.toJSONString(bean), payfrom);
    }

    /**
     * 跳转到评价页面
     */
    @JavascriptInterface
    public void appgotoPingjiaCourse(String type, String id, String order_sn) {
        // type must be non-null, since equals is called on it.
        if (type.equals("1")) {
            EvaluateJigouActivity.start(mContext, id);
        } else if (type.equals("2")) {
            EvaluateTuoGuanActivity.start(mContext, id);
        } else {
            // Any type other than 1 or 2 falls here and uses order_sn instead of id; e.g. type 3
            // with order_sn S1 opens the appointment evaluation for S1.
            EvaluateYuYueActivity.start(mContext, order_sn);
        }


    }

    /**
     * 跳转到找老师列表页
     */
    @JavascriptInterface
    public void appgotoSouResult(String keyword, String subject) {
        // Opens the teacher search filtered by subject, under a fixed title.
        SearchTeacherActivity.startSubject(mContext, "老师约课", subject);
    }

    /**
     * 跳转到找老师 tab页面
     */
    @JavascriptInterface
    public void appgotoFindTeacher() {
        // to_category is posted before FINISH_WEBVIEW, so subscribers receive the tab request
        // first and the close request second.
        EventBus.getDefault().post(new EventBusBundle("to_category", ""));
        EventBus.getDefault().post(new EventBusBundle("FINISH_WEBVIEW", ""));
    }
    //==================首页==================================


    /**
     * 自定义 分享
     * <p>
     * 首页
     */
    private UMShareListener umShareListener = new UMShareListener() {
        // The start event is ignored; only the final outcome is shown.
        @Override
        public void onStart(SHARE_MEDIA shareMedia) {

        }

        @Override
        public void onResult(SHARE_MEDIA shareMedia) {
            // One toast per outcome: success, failure or cancel.
            ToastUtils.showMessage("成功");
        }

        @Override
        public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
            ToastUtils.showMessage("失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA shareMedia) {
            ToastUtils.showMessage("取消了");
        }
    };


    /**
     * Passes the chosen coupon's title and money back as a NOTIFY_REDPACKAGE event, then closes
     * the host; requires a WebViewActivity host.
     */
    @JavascriptInterface
    public void couponResult(String title, String money) {
        WebViewActivity webViewActivity = (WebViewActivity) mContext;
        EventBus.getDefault().post(new EventBusBundle("NOTIFY_REDPACKAGE", title, money));
        // The event is posted before finishing, so subscribers still get the values as this page
        // closes.
        webViewActivity.finish();
    }


    //==================我的课程==================================

    /**
     * 我的课程-预约订单详情
     *
     * @param orderid
     */
    @JavascriptInterface
    public void appOrderdetYuyue(String orderid) {
        // Each order detail method opens a new WebViewActivity on a ConstantUrl page with the
        // order id appended; e.g. orderid 15 gives my_courseyuyuedet followed by 15.
        WebViewActivity.start(mContext, new ConstantUrl().my_courseyuyuedet + orderid);
    }

    /**
     * 我的课程-活动订单详情
     *
     * @param orderid
     */
    @JavascriptInterface
    public void appOrderdetActivity(String orderid) {
        WebViewActivity.start(mContext, new ConstantUrl().my_courseactivitydet + orderid);
    }

    /**
     * 我的课程-机构订单详情
     *
     * @param orderid
     */
    @JavascriptInterface
    public void appOrderdetJigou(String orderid) {
        WebViewActivity.start(mContext, new ConstantUrl().my_coursejigoudet + orderid);
    }

    /**
     * Same pattern for tuoguan orders.
     */
    @JavascriptInterface
    public void appOrderdetTuoguan(String orderid) {
        WebViewActivity.start(mContext, new ConstantUrl().my_coursetuoguandet + orderid);
    }

    /**
     * 跳转到活动详情
     */
    @JavascriptInterface
    public void appActivitydet(String aid) {
        // Activity details use the same append-the-id pattern.
        WebViewActivity.start(mContext, new ConstantUrl().activity_det + aid);
    }


    //==================老师详情==================================

    /**
     * 老师详情-跳转到课程详情
     */
    @JavascriptInterface
    public void appTeacherVideoList(String id) {
        // Teacher lists go to ClazzActivity2, while the tuoguan and jigou lists below share
        // ClazzActivity3.
        ClazzActivity2.start(mContext, id);
    }

    /**
     * 老师详情-跳转到课程视频详情
     */
    @JavascriptInterface
    public void goOnlineCourseDet(String id) {
        ClassDetialActivity.start(mContext, id);
    }

    /**
     * 老师详情-跳转到课程详情
     */
    @JavascriptInterface
    public void appTuoguanVideoList(String id) {
        ClazzActivity3.start(mContext, id);
    }

    /**
     * 老师详情-跳转到课程视频详情
     */
    @JavascriptInterface
    public void appTuoguanVideoDet(String id) {
        // Tuoguan and jigou video details both open VideoDetailActivity3.
        ActivityUtils.startActivityWithArg(mContext, VideoDetailActivity3.class, id);
    }

    /**
     * 老师详情-跳转到课程详情
     */
    @JavascriptInterface
    public void appJigouVideoList(String id) {
        Logger.i("----------appJigouVideoList");
        ClazzActivity3.start(mContext, id);
    }

    /**
     * 老师详情-跳转到课程视频详情
     */
    @JavascriptInterface
    public void appJigouVideoDet(String id) {
        ActivityUtils.startActivityWithArg(mContext, VideoDetailActivity3.class, id);
    }


    //==================联系客服==================================
    @JavascriptInterface
    public void app_contact(String id) {
        // Same login check as chat: a state that will not auto-login shows the kicked-out dialog;
        // otherwise a chat with id opens.
        StatusCode status = NIMClient.getStatus();
        if (status.wontAutoLoginForever()) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.popKickDialog((BaseActivity) mContext);
                }
            });
        } else {
            NimUIKit.startP2PSession(mContext, id);
        }
    }

    @JavascriptInterface
    public void app_contact2(String phone) {
        // Dialing is left to the MainActivity.CALL subscriber; this method only posts the number.
        EventBus.getDefault().post(new EventBusBundle(MainActivity.CALL, phone));//拨打电话
    }


    /**
     * Same as appJigouDet: opens the jigou detail page with sharing, passing the id both in the
     * URL and as the share id.
     */
    @JavascriptInterface
    public void appToJigouMain(String id) {
        WebViewActivity.startShare(mContext, new ConstantUrl().jigou_detail + id, id);
    }

    @JavascriptInterface
    public void appTeacherDet(String id) {
        // Teacher details use a fixed page address, with the id as the pid query value.
        WebViewActivity.start(mContext, "http://www.edu-app.example/fzh_familyweb//find_teacher_detail.html?pid=" + id);
    }

    @JavascriptInterface
    public void appJigouCourseDet(String id) {
        WebViewActivity.start(mContext, new ConstantUrl().WEB_JIGOU_COURSE + id);
    }

    @JavascriptInterface
    public void appTuoguanCourseDet(String id) {
        // Tuoguan course details likewise append the id as pid.
        WebViewActivity.start(mContext, "http://www.edu-app.example/fzh_familyweb/tuoguan_coursedet.html?pid=" + id);
    }

    @JavascriptInterface
    public void appJigouDet(String id) {
        WebViewActivity.startShare(mContext, new ConstantUrl().jigou_detail + id, id);
    }

    @JavascriptInterface
    public void appTuoguanDet(String id) {
        WebViewActivity.startShare(mContext, new ConstantUrl().tuoguan_detail + id, id);
    }


    @JavascriptInterface
    public void appDoVideo(String videourl) {
        // The page sends a path relative to the site root; it is prefixed here and played in
        // VedioActivity.
        VedioActivity.start(mContext, "http://www.edu-app.example/" + videourl);
    }

    /**
     * 用户亲子列表
     */
    @JavascriptInterface
    public void appQinziMoreMeIndex(String resource_type, String option_type, String resource_id, boolean haschild) {
        // Arguments are reordered for UserDiaryActivity.start: resource_id, option_type, haschild,
        // then resource_type.
        UserDiaryActivity.start(mContext, resource_id, option_type, haschild, resource_type);
    }

    @JavascriptInterface
    public void appTuoguanCourseOnlineVideoList(String id) {
        Logger.i("--------id:" + id);
        // The tuoguan and jigou online lists both open MechClazzActivity with the same fixed
        // second argument "2".
        MechClazzActivity.start(mContext, id, "2");
    }

    @JavascriptInterface
    public void appJigouCourseOnlineVideoList(String id) {
        Logger.i("--------id:" + id);
        MechClazzActivity.start(mContext, id, "2");
    }

    @JavascriptInterface
    public void appFamilyQinzi(String rid) {
        // Opens the full diary list for rid.
        UserDiaryAllActivity.start(mContext, rid);
    }
}
