/*
 * Shows an online-class order and pays for it through Alipay or WeChat. The order JSON passed to
 * start is parsed by handleOrderInfo, which fills the title and amount and records olid. Pressing
 * confirm calls payClass, which creates the order on the server with olid and the chosen coupon
 * id, stores the returned sn, and then requests Alipay or WeChat payment parameters according to
 * payType. Results return as EventBus events: a coupon pick recomputes the shown amount, a
 * membership change clears the coupon and refetches the price, and NOTIFY_PAY opens the result
 * screen and closes this one. The activity is registered with EventBus from onCreate until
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
import com.belvodex.fengdream_parents.common.retrofithttp.XRetrofitUtils;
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
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class PayClassActvity extends BaseActivityx implements View.OnClickListener {

    /**
     * Intent extra key under which start stores the order JSON that initIntent reads back.
     */
    private static final String DATA = "DATA";


    private RelativeLayout rl_vip_pay;
    private TextView tv_title_member;
    private SuperTextView stv_price_member;
    private LinearLayout ll_coupon;
    private TextView tv_class_type, tv_order_sn, tv_coupon_pay, tv_order_time, tv_level_type, tv_order_pay;
    private ImageView iv_ali_choose;
    private LinearLayout ll_alipay;
    private ImageView iv_wx_choose;
    private LinearLayout ll_wxpay;
    private SuperTextView stv_confirm;

    //1-支付宝 2-微信
    private int payType = 1;
    /**
     * Order number returned by the addOrder request in payClass; it stays empty until then, and
     * notifyPay ignores payment results while it is empty.
     */
    private String sn = "";
    /**
     * Base amount as text, set by handleOrderInfo; notifyRedPackage parses it with
     * Float.parseFloat, so it has to hold a number before a coupon event arrives.
     */
    private String total_money="";
    private String vip_money="";
    /**
     * Online class id taken from the order JSON and sent to both addOrder and checkPrice.
     */
    private String olid="";

    /**
     * Coupon id sent as cr_id when the order is created; it is empty when no coupon is chosen, and
     * notifyMember resets it to empty.
     */
    private String redId = "";

    /**
     * Launches this screen with the order JSON as a string extra; onCreate parses it into
     * PayClassBean through handleOrderInfo.
     */
    public static void start(Context context, String data) {
        Intent it = new Intent(context, PayClassActvity.class);
        it.putExtra(DATA, data);
        context.startActivity(it);
    }

    /*
       处理传递的订单信息
    */
    private void initIntent() {
        Intent intent = getIntent();
        // Without the extra nothing is parsed, so olid and total_money stay empty and the labels
        // keep their layout defaults.
        if (intent.getStringExtra(DATA) != null) {
            String data = intent.getStringExtra(DATA);
            handleOrderInfo(data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // Registered here so coupon, membership and payment events reach this instance; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        initView();
        // initIntent has to run after initView because handleOrderInfo writes into tv_order_pay
        // and tv_class_type.
        initIntent();
    }

    private void initView() {
        rl_vip_pay = (RelativeLayout) findViewById(R.id.rl_vip_pay);
        ll_coupon = (LinearLayout) findViewById(R.id.ll_coupon);
        ll_coupon.setOnClickListener(this);
        tv_title_member = (TextView) findViewById(R.id.tv_title_member);
        // The level name is read from preferences once here and reread by notifyMember.
        tv_title_member.setText("当前会员等级：" + PrefersUtils.getString("LEVEL_NAME"));
        stv_price_member = (SuperTextView) findViewById(R.id.stv_price_member);
        stv_price_member.setOnClickListener(this);
        tv_class_type = (TextView) findViewById(R.id.tv_class_type);
        tv_order_sn = (TextView) findViewById(R.id.tv_order_sn);
        tv_coupon_pay = (TextView) findViewById(R.id.tv_coupon_pay);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_level_type = (TextView) findViewById(R.id.tv_level_type);
        tv_level_type.setText(PrefersUtils.getString("LEVEL_NAME"));
        tv_order_pay = (TextView) findViewById(R.id.tv_order_pay);
        iv_ali_choose = (ImageView) findViewById(R.id.iv_ali_choose);
        ll_alipay = (LinearLayout) findViewById(R.id.ll_alipay);
        ll_alipay.setOnClickListener(this);
        iv_wx_choose = (ImageView) findViewById(R.id.iv_wx_choose);
        ll_wxpay = (LinearLayout) findViewById(R.id.ll_wxpay);
        ll_wxpay.setOnClickListener(this);
        stv_confirm = (SuperTextView) findViewById(R.id.stv_confirm);
        stv_confirm.setOnClickListener(this);
        ll_coupon = (LinearLayout) findViewById(R.id.ll_coupon);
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
                // payClass creates the order first; the Alipay or WeChat request is sent only
                // after an order number comes back.
                payClass();
                break;
            case R.id.stv_price_member://会员等级
                MemberActivity.start(this);
                break;
            case R.id.ll_coupon://优惠券
                // total_money, the amount this user pays, is appended raw.
                WebViewActivity.start(this, new ConstantUrl().yhq_selectapp+total_money);
                break;
            case R.id.ll_alipay://1-支付宝
                // Only the choice is recorded here; payClass reads payType when the order reply
                // arrives, so the choice can still change until then.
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
        // Form carries the session token from preferences, the order number from payClass, and a
        // fixed type of "5".
        FormBody body = new FormBody.Builder()
                .add("token", PrefersUtils.getString("token"))
                .add("order_sn", sn)
                .add("type", "5")
                .build();
        // A failed request leaves the screen as it was and opens no payment sheet.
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
        // The payment outcome is not read from this reply; it arrives later as a NOTIFY_PAY event
        // handled by notifyPay.
        OkhttpUtils.getInstance().AsynPost("https://www.school-pay.example/Parents/WxAppPay/PayOrder", body, callBack);
    }

    //支付宝支付
    private void httpAliPay() {
        FormBody body = new FormBody.Builder()
                .add("token", PrefersUtils.getString("token"))
                .add("order_sn", sn)
                .add("type", "5")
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
                ZfbUtils zfbUtils = new ZfbUtils(PayClassActvity.this);
                zfbUtils.startZfb(data);
            }
        };
        OkhttpUtils.getInstance().AsynPost("https://www.school-pay.example/Parents/Alipay/PayOrder", body, callBack);
    }

    //接收优惠券传递的值
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyRedPackage(EventBusBundle eventBusBundle) {
        // Events keyed NOTIFY_REDPACKAGE carry the coupon id in values and its amount in values2;
        // other keys are ignored here.
        if (eventBusBundle.getKey().equals("NOTIFY_REDPACKAGE")) {
            redId = eventBusBundle.getValues();
            String redPrice = eventBusBundle.getValues2();
            tv_coupon_pay.setText("-"+redPrice);
            // The discount is taken from total_money, not from the amount currently shown, so
            // picking a second coupon replaces the first instead of stacking. Example: total_money
            // "100" and a coupon of "20" give 80.0, formatted through R.string.price and shown
            // after ￥.
            float totalPrice = Float.parseFloat(total_money);
            float redPriceValue = Float.parseFloat(redPrice);
            float payPrice = totalPrice-redPriceValue;
            String prices = String.format(getResources().getString(R.string.price),payPrice);
            tv_order_pay.setText("￥"+prices);
        }
    }


    /*
        接收支付结果
     */
    @Subscribe()
    public void notifyPay(EventBusBundle eventBusBundle) {
        // Without a thread mode this handler runs on whichever thread posted the event. Both
        // outcomes are ignored while sn is empty, that is before payClass has an order number.
        if (eventBusBundle.getKey().equals("NOTIFY_PAY")) {
            if (eventBusBundle.getValues().equals("PAY_SUCCESS")) {
                if (!XStringUtils.isEmpty(sn)) {
                    PayResultActivity.startSuccess(PayClassActvity.this, sn);
                    // NOTIFY_CLASS is posted with no values before this screen closes.
                    EventBus.getDefault().post(new EventBusBundle("NOTIFY_CLASS"));
                    finish();
                }
            } else if (eventBusBundle.getValues().equals("PAY_FAIL")) {
                if (!XStringUtils.isEmpty(sn)) {
                    PayResultActivity.startFail(this, sn);
                    // deleteOrder is asynchronous and finish does not wait for it.
                    deleteOrder(sn);
                    finish();
                }

            }
        }
    }


    /**
     * Posts the order number to payFailed; every callback is empty, so the reply has no effect in
     * the app.
     */
    private void deleteOrder(String sn) {
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("https://www.school-pay.example/parents/OnlineClass/payFailed")
                .setParams("sn", sn)
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onServerError() {

            }
        });
    }

    /*
            会员状态改变之后
         */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyMember(EventBusBundle eventBusBundle) {
        // After a membership change the level labels are reread from preferences, the coupon
        // choice and its row are reset, and notifyOrder refetches the price for olid.
        if (eventBusBundle.getKey().equals("NOTIFY_MEMBER")) {
            tv_title_member.setText("当前会员等级：" + PrefersUtils.getString("LEVEL_NAME"));
            tv_level_type.setText(PrefersUtils.getString("LEVEL_NAME"));
            redId = "";
            tv_coupon_pay.setText("未使用");
            notifyOrder();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no further events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /*
           在线点课下单
        */
    private void payClass() {
        // The dialog shown here is dismissed in every one of the four callbacks below.
        showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("https://www.school-pay.example/parents/OnlineClass/addOrder")
                //olid	是	int	在线课程ID
                .setParams("olid", olid)
                //	cr_id	是	int	优惠券ID
                .setParams("cr_id", redId)
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                // The sn stored here is what httpAliPay and httpWxPay send and what notifyPay
                // checks before reacting to a result.
                PayClassDataBean payClassDataBean = JSON.parseObject(data, PayClassDataBean.class);
                sn = payClassDataBean.getSn();
                // payType is read now, when the order reply arrives, not when confirm was pressed.
                if (payType == 1) {
                    httpAliPay();
                } else if (payType == 2) {
                    httpWxPay();
                }

            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
            }

            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onServerError() {
               dismissProgressDialog();
            }
        });

    }

    /*
        会员状态改变之后重新获取价格
     */
    private void notifyOrder() {
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("https://www.school-pay.example/parents/OnlineClass/checkPrice")
                //olid	是	int	在线课程ID
                .setParams("olid", olid)
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                // The price is first shown from NotifyClassBean; handleOrderInfo then parses the
                // same reply as PayClassBean and overwrites tv_order_pay, total_money and olid, so
                // its value is the one left on screen.
                NotifyClassBean notifyClassBean = JSON.parseObject(data, NotifyClassBean.class);
                String price = notifyClassBean.getPrice();
                tv_order_pay.setText("￥" + price);

                handleOrderInfo(data);
            }

            @Override
            public void onNoData() {

            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onServerError() {

            }
        });
    }


    /**
     * Only the amount matching level_id is updated; the other field keeps its prior value.
     * total_money is set to the amount this user pays (the VIP price for a member), which feeds
     * the coupon URL and the discount calculation.
     */
    private void handleOrderInfo(String data){
        // When level_id is "1" the shown amount and total_money come from total_money; for any
        // other level_id both come from vip_money, which is also kept in the vip_money field. Both
        // branches change total_money, so a later coupon is deducted from the amount shown here.
        // Example: level_id "2" with vip_money "80" shows ￥80 and sets total_money to "80".
        PayClassBean payClassBean = JSON.parseObject(data, PayClassBean.class);
        if(payClassBean.getLevel_id().equals("1")){
            total_money = payClassBean.getTotal_money();
            tv_order_pay.setText("￥" + total_money);
        }else{
            vip_money = payClassBean.getVip_money();
            total_money = vip_money;
            tv_order_pay.setText("￥" + vip_money);
        }
        String title = payClassBean.getTitle();
        olid = payClassBean.getOlid();
        tv_class_type.setText(title);
    }
}
