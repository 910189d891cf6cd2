/*
 * Shows an order that already has an order number and pays it through Alipay or WeChat. start
 * passes the order JSON and an order type; initIntent parses the JSON into PayMechBean, keeps sn
 * and price, fills the labels and hides the title, subject and class-count rows when their text is
 * empty. Confirm sends sn and the order type straight to the Alipay or WeChat endpoint according
 * to payType, with no order-creation step. The payment result comes back as a NOTIFY_PAY event
 * that opens the result screen and closes this activity; EventBus registration spans onCreate to
 * onDestroy.
 */
package com.belvodex.fengdream_parents.vipandbuy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseActivityx;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.constants.ConstantUrl;
import com.belvodex.fengdream_parents.common.customview.SuperTextView;
import com.belvodex.fengdream_parents.common.utils.OkhttpUtils;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;
import com.belvodex.fengdream_parents.common.utils.XStringUtils;
import com.belvodex.fengdream_parents.main.fragment.FirstFragment;
import com.belvodex.fengdream_parents.main.webview.WebViewActivity;
import com.belvodex.fengdream_parents.mine.activity.PayResultActivity;
import com.belvodex.fengdream_parents.wxapi.WxUtils;
import com.belvodex.fengdream_parents.zfbapi.ZfbUtils;

import java.io.IOException;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

public class PayMechActvity extends BaseActivityx implements View.OnClickListener {

    /**
     * Extra key for the order JSON that initIntent parses into PayMechBean.
     */
    private static final String CONTENT = "CONTENT";
    /**
     * Extra key for the order type, which is sent as the type field of both payment requests.
     */
    private static final String ORDER_TYPE="ORDER_TYPE";

    private RelativeLayout rl_vip_paymech;
    private TextView tv_title_member;
    private SuperTextView stv_price_member;
    private TextView tv_class_paymech,tv_grade_paymech,tv_zongkeshi_paymech,tv_order_paymech, tv_order_pay;

    private LinearLayout ll_grade_paymech,ll_class_paymech,ll_classnum_paymech;
    private LinearLayout ll_coupon;

    private ImageView iv_ali_choose;
    private LinearLayout ll_alipay;
    private ImageView iv_wx_choose;
    private LinearLayout ll_wxpay;
    private TextView tv_sn_paymech;
    private SuperTextView stv_confirm;

    private TextView tv_level_paymech;

    //1-支付宝 2-微信
    private int payType = 1;
    /**
     * Taken from the passed JSON, so notifyPay can react to a result right away; it stays empty
     * when the CONTENT extra is missing.
     */
    private String sn = "";
    /**
     * Order amount as text, shown with ￥ and appended to the coupon URL; no coupon event is
     * handled in this class, so it does not change after initIntent.
     */
    private String price="";
    private String orderType="";

    /**
     * Launches this screen with the order JSON and the order type as string extras.
     */
    public static void start(Context context, String content,String orderType) {
        Intent it = new Intent(context, PayMechActvity.class);
        it.putExtra(CONTENT, content);
        it.putExtra(ORDER_TYPE,orderType);
        context.startActivity(it);
    }

    /*
       处理传递的订单信息
    */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent.getStringExtra(CONTENT) != null) {
            String data = intent.getStringExtra(CONTENT);
            // ORDER_TYPE is read only when CONTENT is present; without CONTENT orderType stays
            // empty and the labels keep their layout defaults.
            orderType = intent.getStringExtra(ORDER_TYPE);
            PayMechBean payClassBean = JSON.parseObject(data, PayMechBean.class);
            sn = payClassBean.getSn();
            String title = payClassBean.getTitle();
            String time = payClassBean.getTime();
            price = payClassBean.getMoney();
            String classnum=payClassBean.getClassnum();
            String subject=payClassBean.getSubject();
            tv_class_paymech.setText(title);
            // The title is set before the check, so its row is shown only when the title is
            // non-empty.
            if(!XStringUtils.isEmpty(title)){
                ll_class_paymech.setVisibility(View.VISIBLE);
            }else{
                ll_class_paymech.setVisibility(View.GONE);
            }
            if(!XStringUtils.isEmpty(subject)){
                tv_grade_paymech.setText(subject);
                ll_grade_paymech.setVisibility(View.VISIBLE);
            }else{
                // Subject and class count are written even when empty, keeping each label in step
                // with its hidden row.
                tv_grade_paymech.setText(subject);
                ll_grade_paymech.setVisibility(View.GONE);
            }
            if(!XStringUtils.isEmpty(classnum)){
                tv_zongkeshi_paymech.setText(classnum);
                ll_classnum_paymech.setVisibility(View.VISIBLE);
            }else{
                tv_zongkeshi_paymech.setText(classnum);
                ll_classnum_paymech.setVisibility(View.GONE);
            }
            tv_sn_paymech.setText(sn);
            tv_order_paymech.setText(time);
            tv_order_pay.setText("￥" + price);
            // Level labels come from preferences once; nothing in this class refreshes them after
            // a membership change.
            tv_level_paymech.setText(PrefersUtils.getString("LEVEL_NAME"));
            tv_title_member.setText("当前会员等级：" + PrefersUtils.getString("LEVEL_NAME"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymech);
        EventBus.getDefault().register(this);
        initView();
        // initIntent runs after initView because it writes into the views found there.
        initIntent();
    }

    private void initView() {
        rl_vip_paymech = (RelativeLayout) findViewById(R.id.rl_vip_paymech);
        tv_title_member = (TextView) findViewById(R.id.tv_title_member);
        stv_price_member = (SuperTextView) findViewById(R.id.stv_price_member);
        stv_price_member.setOnClickListener(this);
        tv_class_paymech = (TextView) findViewById(R.id.tv_class_paymech);
        tv_grade_paymech = (TextView) findViewById(R.id.tv_grade_paymech);
        tv_sn_paymech=(TextView)findViewById(R.id.tv_sn_paymech);
        tv_zongkeshi_paymech=(TextView)findViewById(R.id.tv_zongkeshi_paymech);
        tv_order_paymech = (TextView) findViewById(R.id.tv_order_paymech);
        tv_level_paymech = (TextView) findViewById(R.id.tv_level_paymech);
        ll_grade_paymech = (LinearLayout)findViewById(R.id.ll_grade_paymech);
        ll_class_paymech = (LinearLayout)findViewById(R.id.ll_class_paymech);
        ll_classnum_paymech=(LinearLayout)findViewById(R.id.ll_classnum_paymech);
        ll_coupon = (LinearLayout) findViewById(R.id.ll_coupon);
        ll_coupon.setOnClickListener(this);
        tv_order_pay = (TextView) findViewById(R.id.tv_order_pay);
        iv_ali_choose = (ImageView) findViewById(R.id.iv_ali_choose);
        ll_alipay = (LinearLayout) findViewById(R.id.ll_alipay);
        ll_alipay.setOnClickListener(this);
        iv_wx_choose = (ImageView) findViewById(R.id.iv_wx_choose);
        ll_wxpay = (LinearLayout) findViewById(R.id.ll_wxpay);
        ll_wxpay.setOnClickListener(this);
        stv_confirm = (SuperTextView) findViewById(R.id.stv_confirm);
        stv_confirm.setOnClickListener(this);
        // The member-level entry is hidden when FirstFragment.vipStatus is "0" and shown for any
        // other value.
        if (FirstFragment.vipStatus.equals("0")) {
            stv_price_member.setVisibility(View.GONE);
        } else {
            stv_price_member.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stv_confirm://确认支付
                // Pays directly with the sn from the passed JSON; payType selects Alipay (1) or
                // WeChat (2), matching the image toggles below.
                if (payType == 1) {
                    httpAliPay();
                }else if(payType==2){
                    httpWxPay();
                }
                break;
            case R.id.stv_price_member://会员等级
                MemberActivity.start(this);
                break;
            case R.id.ll_coupon://优惠券
                // price is appended raw; a coupon picked there cannot change what this screen
                // sends, since the payment form holds only the token, sn and orderType.
                WebViewActivity.start(this, new ConstantUrl().yhq_selectapp+price);
                break;
            case R.id.ll_alipay://1-支付宝
                payType = 1;
                iv_ali_choose.setImageResource(R.drawable.select_ok);
                iv_wx_choose.setImageResource(R.drawable.select_no);
                break;
            case R.id.ll_wxpay://2-微信
                payType = 2;
                iv_wx_choose.setImageResource(R.drawable.select_ok);
                iv_ali_choose.setImageResource(R.drawable.select_no);
                break;
            default:
                break;
        }
    }


    //微信支付
    private void httpWxPay() {
        // Form carries the session token from preferences, the order number from the passed JSON,
        // and orderType from the intent.
        FormBody body = new FormBody.Builder()
                .add("token", PrefersUtils.getString("token"))
                .add("order_sn", sn)
                .add("type", orderType)
                .build();
        // A failed request opens no payment sheet.
        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {

            }

            @Override
            public void onError() throws IOException {

            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onSuccess(String data) throws IOException, InterruptedException {
                try {
                    // A malformed reply cannot be handed to WeChat, so it is reported as a failed
                    // payment, as WxUtils reports a request WeChat does not take.
                    WxUtils.getInstance().WXPay(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(new EventBusBundle("NOTIFY_PAY", "PAY_FAIL"));
                }
            }
        };
        // The payment outcome arrives later as a NOTIFY_PAY event handled by notifyPay, not from
        // this reply.
        OkhttpUtils.getInstance().AsynPost("https://www.school-pay.example/Parents/WxAppPay/PayOrder", body, callBack);
    }

    //支付宝支付
    private void httpAliPay() {
        FormBody body = new FormBody.Builder()
                .add("token", PrefersUtils.getString("token"))
                .add("order_sn", sn)
                .add("type", orderType)
                .build();
        // As in httpWxPay, the failure callbacks do nothing and the screen stays as it was.
        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onFail(IOException e) {

            }

            @Override
            public void onError() throws IOException {

            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onSuccess(String data) throws IOException, InterruptedException {
                // The reply is handed unchanged to ZfbUtils, which is given this activity as its
                // context.
                ZfbUtils zfbUtils = new ZfbUtils(PayMechActvity.this);
                zfbUtils.startZfb(data);
            }
        };
        OkhttpUtils.getInstance().AsynPost("https://www.school-pay.example/Parents/Alipay/PayOrder", body, callBack);
    }


    /*
        接收支付结果
     */
    @Subscribe()
    public void notifyPay(EventBusBundle eventBusBundle) {
        // Runs on the posting thread since no thread mode is given; both outcomes are ignored
        // while sn is empty.
        if (eventBusBundle.getKey().equals("NOTIFY_PAY")) {
            if (eventBusBundle.getValues().equals("PAY_SUCCESS")) {
                if (!XStringUtils.isEmpty(sn)) {
                    PayResultActivity.startSuccess(PayMechActvity.this, sn);
                    // NOTIFY_WEB is posted with no values before this screen closes.
                    EventBus.getDefault().post(new EventBusBundle("NOTIFY_WEB"));
                    finish();
                }
            } else if (eventBusBundle.getValues().equals("PAY_FAIL")) {
                if (!XStringUtils.isEmpty(sn)) {
                    // On failure only the result screen opens; no request is sent about the order.
                    PayResultActivity.startFail(this, sn);
                    finish();
                }

            }
        }
    }


    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no further events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
