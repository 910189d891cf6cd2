/*
 * Runs the membership center: it lists membership levels, shows an HTML introduction in a WebView,
 * and sells a level through Alipay or WeChat Pay. Tapping a level opens a bottom popup with its
 * title, the stored phone number and the price. A payment button calls payMember, which creates an
 * order on the server and passes the returned order number to httpAliPay or httpWxPay; each
 * fetches payment data and hands it to the matching payment wrapper. The outcome arrives later as
 * an EventBus event in notifyPay, which is why the activity registers in onCreate and unregisters
 * in onDestroy.
 */
package com.belvodex.fengdream_parents.vipandbuy;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseActivityx;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.retrofithttp.XRetrofitUtils;
import com.belvodex.fengdream_parents.common.utils.ListManager;
import com.belvodex.fengdream_parents.common.utils.OkhttpUtils;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;
import com.belvodex.fengdream_parents.common.utils.ToastUtils;
import com.belvodex.fengdream_parents.common.utils.XStringUtils;
import com.belvodex.fengdream_parents.wxapi.WxUtils;
import com.belvodex.fengdream_parents.zfbapi.ZfbUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

/**
 * 会员中心
 */
public class MemberActivity extends BaseActivityx {

    private XRecyclerView xrv_member;
    private WebView webview_member;
    private TextView tv_current_level;
    private ListManager<MemberBean> listManager;
    /**
     * Order number from the latest addVipOrder response; kept in a field so it outlives the
     * callback that set it.
     */
    private String sn;
    /**
     * Title of the level whose popup was opened last; empty until a popup opens, and saved as
     * LEVEL_NAME when a success event arrives.
     */
    private String currentString = "";
    /**
     * Icon of that same level, saved as LEVEL_ICON together with currentString on payment success.
     */
    private String icon = "";

    public static void start(Context mContext) {
        Intent it = new Intent(mContext, MemberActivity.class);
        mContext.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        // Registration must come before any payment can start, since results reach this screen
        // only as events; it is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        initData();
        // Runs independently of the list request started in initData; the two responses can arrive
        // in either order.
        getVipInfo();
    }


    /**
     * Records the level's title and icon before showing the popup, so the level opened last
     * decides what notifyPay stores, even if an earlier popup was dismissed without paying. While
     * the popup is open the whole window is dimmed, and the dismiss listener undoes that.
     */
    public void getBuyPopu(View showParentView, final MemberBean memberBean) {
        // Final so the two payment click listeners can capture the level id.
        final String lid = memberBean.getLid();
        currentString = memberBean.getTitle();
        icon = memberBean.getIcon();

        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //绑定布局
        View popuView = mLayoutInflater.inflate(R.layout.popu_member, null);

        TextView tv_type_member = (TextView) popuView.findViewById(R.id.tv_type_member);
        tv_type_member.setText(memberBean.getTitle());

        TextView tv_phone_member = (TextView) popuView.findViewById(R.id.tv_phone_member);
        // Shows the phone number saved in preferences under USER_PHONE, not a value from the level
        // itself.
        tv_phone_member.setText(PrefersUtils.getString("USER_PHONE"));

        TextView tv_price_member = (TextView) popuView.findViewById(R.id.tv_price_member);
        // Shows the raw money string, without the currency prefix the list row adds.
        tv_price_member.setText(memberBean.getMoney());

        //支付宝
        TextView tv_zfb_member = (TextView) popuView.findViewById(R.id.tv_zfb_member);
        tv_zfb_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 selects the Alipay branch in payMember and 2 the WeChat branch.
                payMember(1, lid);
            }
        });
        //微信
        TextView tv_wx_member = (TextView) popuView.findViewById(R.id.tv_wx_member);
        tv_wx_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payMember(2, lid);
            }
        });

        //创建PopupWindow弹窗，这里的2，3参数分别为弹窗的宽和高，当然也可以用具体值
        PopupWindow popupWindow = new PopupWindow(popuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //是否获取焦点
        popupWindow.setFocusable(true);
        //可触摸外部
        popupWindow.setOutsideTouchable(true);
        //设置透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        //设置屏幕透明度
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Alpha 0.3 dims the activity behind the popup; without the matching reset in the dismiss
        // listener the screen would stay dim after the popup closes.
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
        //当PopupWindow的View被关闭的时候，执行
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //设置屏幕透明度正常
                final WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        // 设置PopupWindow进入和退出动画
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        // showParentView only supplies the window to attach to; Gravity.BOTTOM with zero offsets
        // pins the popup to the bottom edge of that window.
        popupWindow.showAtLocation(showParentView, Gravity.BOTTOM, 0, 0);//相对于整个窗口显示
    }

    private void initView() {
        xrv_member = (XRecyclerView) findViewById(R.id.xrv_member);
        tv_current_level = (TextView) findViewById(R.id.tv_current_level);
        tv_current_level.setText(PrefersUtils.getString("LEVEL_NAME"));
        webview_member = (WebView) findViewById(R.id.webview_member);
    }

    /**
     * Loads the level list once: load-more and pull-to-refresh are both off, so whatever the
     * single request returns is the whole list.
     */
    public void initData() {
        listManager = new ListManager<MemberBean>(this);
        listManager.setRecyclerView(xrv_member)
                .setLayoutManagerType(1)
                .setParamsObject(new Object())
                .setAdapter(new MemberAdapter(MemberActivity.this, listManager.getAllList()))
                .setUrl("http://www.service.example/ManagedClient/Vip/MemberList")
                .isLoadMore(false)//加载更多
                .isPullRefresh(false)//下拉刷新
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String response) {
                        List<MemberBean> memberBeans = JSONObject.parseArray(response, MemberBean.class);
                        return ListManager.getJSONArrayFromList(memberBeans);
                    }
                })
                .setOnItemClickListener(new ListManager.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        List<MemberBean> memberBeans = listManager.getAllList();
                        MemberBean memberBean = memberBeans.get(position);
                        // Anchors the purchase popup on the list view; only its window matters for
                        // placement.
                        getBuyPopu(xrv_member, memberBean);
                    }

                    @Override
                    public void OnItemLongClick(int position) {

                    }
                })
                .run();
    }


    /**
     * Shows a progress dialog and dismisses it in every one of the four callbacks, so no outcome
     * leaves it on screen. On success the order response is parsed and its order number, with
     * paytype, picks the payment request.
     */
    private void payMember(final int paytype, String lid) {
        showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("http://www.service.example/Parents/UserCenter/addVipOrder")
                .setParams("lid", lid)
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();

                PayClassDataBean payClassDataBean = JSON.parseObject(data, PayClassDataBean.class);
                // A non-empty sn from the response replaces the stored order number before it is
                // used.
                if (!XStringUtils.isEmpty(payClassDataBean.getSn())) {
                    sn = payClassDataBean.getSn();
                    // Any paytype other than 1 or 2 creates the order but starts no payment.
                    if (paytype == 1) {
                        httpAliPay(sn);
                    } else if (paytype == 2) {
                        httpWxPay(sn);
                    }
                } else {
                    if (paytype == 1) {
                        httpAliPay(sn);
                    } else if (paytype == 2) {
                        httpWxPay(sn);
                    }
                }
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Posts the token, order number and type as a form; a successful body is WeChat payment data
     * handed to WxUtils. A JSONException from that call is only printed, and the failure callbacks
     * are empty, so errors here show nothing to the user.
     */
    private void httpWxPay(String sn) {
        FormBody body = new FormBody.Builder()
                .add("token", PrefersUtils.getString("token"))
                .add("order_sn", sn)
                .add("type", "6")
                .build();
        OkhttpUtils.RequestCallback requestCallback = new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {

            }

            @Override
            public void onSuccess(String response) throws IOException, InterruptedException {
                try {
                    WxUtils.getInstance().WXPay(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() throws IOException {

            }


            @Override
            public void onNoData() {

            }
        };
        OkhttpUtils.getInstance().AsynPost("http://www.service.example/Parents/WxAppPay/PayOrder", body, requestCallback);
    }

    /**
     * Same form as httpWxPay but sent to the Alipay endpoint; the response string goes straight to
     * ZfbUtils, built with this activity as its context.
     */
    private void httpAliPay(String sn) {
        FormBody body = new FormBody.Builder()
                .add("token", PrefersUtils.getString("token"))
                .add("order_sn", sn)
                .add("type", "6")
                .build();
        OkhttpUtils.RequestCallback requestCallback = new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {

            }

            @Override
            public void onSuccess(String response) throws IOException, InterruptedException {
                ZfbUtils zfbUtils = new ZfbUtils(MemberActivity.this);
                zfbUtils.startZfb(response);
            }

            @Override
            public void onError() throws IOException {

            }

            @Override
            public void onNoData() {

            }
        };
        OkhttpUtils.getInstance().AsynPost("http://www.service.example/Parents/Alipay/PayOrder", body, requestCallback);
    }

    /**
     * One-step variant that asks the server to pay a level directly with pay_type; the response is
     * used as payment data without a separate order step. Both dialogs are dismissed in every
     * callback, as in payMember.
     */
    private void buyMember(String lid, final String payType) {
        showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("http://www.service.example/ManagedClient/vip/pay")
                .setParams("lid", lid)
                .setParams("pay_type", payType)
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                // payType is compared with equals, so it must not be null; "2" is WeChat, "1" is
                // Alipay, and any other value drops the response.
                if (payType.equals("2")) {//微信支付
                    try {
                        WxUtils.getInstance().WXPay(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (payType.equals("1")) {//支付宝支付，直接获取字符串
                    ZfbUtils zfbUtils = new ZfbUtils(MemberActivity.this);
                    zfbUtils.startZfb(data);
                }
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * 支付结果通知
     */
    @Subscribe
    public void notifyPay(EventBusBundle eventBusBundle) {
        // Only NOTIFY_PAY events are handled, and only the values PAY_SUCCESS and PAY_FAIL have
        // effects; anything else is ignored silently.
        if (eventBusBundle.getKey().equals("NOTIFY_PAY")) {
            if (eventBusBundle.getValues().equals("PAY_SUCCESS")) {
                ToastUtils.showMessage("购买成功");
                // Saves the level chosen in the last popup as the user's level, then posts
                // NOTIFY_MEMBER so other subscribers can refresh their membership display.
                PrefersUtils.putString("LEVEL_NAME", currentString);
                PrefersUtils.putString("LEVEL_ICON", icon);
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_MEMBER"));
            } else if (eventBusBundle.getValues().equals("PAY_FAIL")) {
                ToastUtils.showMessage("购买失败");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops EventBus from delivering payment events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Fetches the introduction HTML; the "none" parameter with an empty value is the only thing
     * sent. The failure callbacks are empty, so on any error the WebView stays blank.
     */
    private void getVipInfo() {
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("http://www.service.example/Client/Common/vipIntroduce")
                .setParams("none", "")
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onSuccess(String data) {
                // Inline CSS prepended to the server HTML: images fill the width with height
                // scaling to keep their aspect ratio, and paragraph margins are removed.
                String header = "<style> p{padding:0px; margin:0px;} img{ width:100% !important; height:auto; padding:10px; margin:0px; } body{padding:10px; margin:0px; !important}</style>";
                String content = header + data;
                WebSettings wSet = webview_member.getSettings();
                wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webview_member.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);//取消滚动条白边效果
                wSet.setSupportZoom(false);//不支持缩放
                // The base URL makes relative links and image paths in the returned HTML resolve
                // against the service host; the null history URL leaves no separate back-history
                // entry.
                webview_member.loadDataWithBaseURL("http://www.service.example/", content, "text/html", "utf-8", null);
            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onServerError() {

            }
        });
    }

}
