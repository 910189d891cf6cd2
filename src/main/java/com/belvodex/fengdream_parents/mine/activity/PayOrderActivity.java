/*
 * Shows one order's details and pays for it through Alipay or WeChat Pay. The order number arrives
 * as the intent extra "arg" and is kept in the static orderSn. The detail request, both payment
 * requests and the Alipay result handler all read orderSn. The detail request fills the summary
 * text views, and the confirm button posts to the payment endpoint chosen by payType. An Alipay
 * order string from the server goes to PayTask on a worker thread, and mHandler turns the returned
 * map into a PayResultActivity launch with result 1 or 2; a WeChat response becomes a PayReq sent
 * through api.
 */
package com.belvodex.fengdream_parents.mine.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.base.BaseActivity;
import com.belvodex.fengdream_parents.common.customview.SuperTextView;
import com.belvodex.fengdream_parents.common.utils.DebugLog;
import com.belvodex.fengdream_parents.common.utils.OkhttpUtils;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;
import com.belvodex.fengdream_parents.common.utils.ToastUtils;
import com.belvodex.fengdream_parents.mine.bean.OrderPayBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;

/**
 * 功能：订单支付页
 *
 */
public class PayOrderActivity extends BaseActivity {

    @BindView(R.id.tv_main_title)
    TextView tvMainTitle;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_class_type)
    TextView tvClassType;
    @BindView(R.id.tv_class_time)
    TextView tvClassTime;
    @BindView(R.id.tv_class_num)
    TextView tvClassNum;
    @BindView(R.id.tv_class_price)
    TextView tvClassPrice;
    @BindView(R.id.tv_order_pay)
    TextView tvOrderPay;
    @BindView(R.id.iv_wx_choose)
    ImageView ivWxChoose;
    @BindView(R.id.ll_wxpay)
    LinearLayout llWxpay;
    @BindView(R.id.iv_ali_choose)
    ImageView ivAliChoose;
    @BindView(R.id.ll_alipay)
    LinearLayout llAlipay;
    @BindView(R.id.stv_confirm)
    SuperTextView stvConfirm;
    /**
     * WeChat API handle, created and registered in iniData. httpWxPay calls sendReq on it, so
     * iniData must have run before a WeChat payment is confirmed, or api is still null.
     */
    private IWXAPI api;
    /**
     * Selected payment channel: 1 for Alipay, 2 for WeChat Pay. It starts at Alipay and changes
     * only when ll_alipay or ll_wxpay is tapped; with any other value the confirm button does
     * nothing.
     */
    private int payType = 1;
    /**
     * Static, so it is shared by every instance of this activity and outlives it. The latest
     * iniIntent call decides which order the requests and the result handler use.
     */
    public static String orderSn;

    @Override
    public int setContentViewId() {
        return R.layout.activity_pay_order;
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
        tvMainTitle.setText("支付订单");
    }


    @OnClick({R.id.stv_confirm, R.id.ll_alipay, R.id.ll_wxpay})
    public void onViewClicked(View view) {
        // One handler serves three views. The two channel rows only record the choice and swap the
        // check icons, while the confirm button starts the request for the recorded channel.
        switch (view.getId()) {
            case R.id.stv_confirm:
                //确认支付
                if (payType == 1) {
                    //支付宝支付
                    httpAliPay();
                } else if (payType == 2) {
                    //微信支付
                    httpWxPay();
                }
                break;
            case R.id.ll_alipay:
                //支付宝支付
                payType = 1;
                // The two icons are always set as a pair, so exactly one row shows select_ok after
                // a tap.
                ivAliChoose.setImageResource(R.drawable.select_ok);
                ivWxChoose.setImageResource(R.drawable.select_no);
                break;
            case R.id.ll_wxpay:
                //微信支付
                payType = 2;
                ivWxChoose.setImageResource(R.drawable.select_ok);
                ivAliChoose.setImageResource(R.drawable.select_no);
                break;
        }
    }

    @Override
    public void iniIntent(Intent it) {
        //获取订单号
        orderSn = it.getStringExtra("arg");
        // The progress dialog opened here is closed by the detail request's onSuccess, onFail or
        // onError callback.
        showprogressDialog("");
        httpGetOrder();
    }


    @Override
    public void iniData() {
        //微信支付
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        // Registers the same id that api was created with. The PayReq built in httpWxPay carries
        // the appid returned by the server, not this constant.
        api.registerApp("WX_APP_ID_PLACEHOLDER");
    }

    /**
     * 获取订单信息
     */
    private void httpGetOrder() {
        // All three requests in this class send the same two form fields: the token from
        // preferences and orderSn.
        FormBody body = new FormBody.Builder()
                .add("token", PrefersUtils.getString("token"))
                .add("order_sn", orderSn)
                .build();
        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String result) throws IOException, InterruptedException {
                // The response is mapped straight onto OrderPayBean. The dialog is closed before
                // the null check, so it goes away even when parsing yields nothing and no view is
                // filled.
                OrderPayBean orderPayBean = JSON.parseObject(result, OrderPayBean.class);
                dismissProgressdialog();
                if (orderPayBean!=null) {
                    tvOrderNum.setText(orderPayBean.getOrder_sn());
                    tvOrderTime.setText(orderPayBean.getStart_time());
                    tvAddress.setText(orderPayBean.getAddress());
                    tvClassType.setText(orderPayBean.getSubject());
                    // Date and time are joined with two spaces: teach_date "D" and teach_time "T"
                    // give "D  T".
                    tvClassTime.setText(orderPayBean.getTeach_date()+"  "+orderPayBean.getTeach_time());
                    tvClassNum.setText(orderPayBean.getClass_num());
                    // Unit price per half hour, so o_price 100 becomes "¥ 100/半小时". The total on
                    // the next line has no unit suffix.
                    tvClassPrice.setText("¥ "+orderPayBean.getO_price()+"/半小时");
                    tvOrderPay.setText("¥ "+orderPayBean.getTotal_money());
                }
            }

            @Override
            public void onFail(IOException e) {
                dismissProgressdialog();
            }

            @Override
            public void onError() throws IOException {
                dismissProgressdialog();
            }

            @Override
            public void onNoData() {

            }
        };
        // Asynchronous POST; the views are filled only when onSuccess runs.
        OkhttpUtils.getInstance().AsynPost("https://www.app-host.example/parents/UserCenter/detail", body, callBack);

    }

    /**
     * 微信支付
     */
    private void httpWxPay() {
        FormBody body = new FormBody.Builder()
                .add("token", PrefersUtils.getString("token"))
                .add("order_sn", orderSn)
                .build();
        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String result) throws IOException, InterruptedException {
                //支付
                JSONObject json = JSON.parseObject(result);
                // Each PayReq field is copied from the same-named key in the server's JSON, with
                // packageValue taken from "package". A missing key leaves that field null, and the
                // request is still sent.
                PayReq req = new PayReq();
                req.appId = json.getString("appid");
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue = json.getString("package");
                req.sign = json.getString("sign");
                // Hands the signed request to the WeChat app through api.
                api.sendReq(req);
            }

            @Override
            public void onFail(IOException e) {
                // Only a network failure is shown to the user; onError and onNoData take no action
                // for this request.
                ToastUtils.showMessage("网络连接已断开");
            }

            @Override
            public void onError() throws IOException {

            }

            @Override
            public void onNoData() {

            }
        };
        OkhttpUtils.getInstance().AsynPost("https://www.app-host.example/Parents/WxAppPay/PayOrder", body, callBack);
    }


    /**
     * 支付宝支付
     */
    private void httpAliPay() {
        FormBody body = new FormBody.Builder()
                .add("token", PrefersUtils.getString("token"))
                .add("order_sn", orderSn)
                .build();
        OkhttpUtils.RequestCallback callBack = new OkhttpUtils.RequestCallback() {
            @Override
            public void onSuccess(String result) throws IOException, InterruptedException {
                //支付
                final String data = result;
                // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. The
                // copy in data is needed because the Runnable declares its own result map, which
                // hides the string parameter of the same name.
                Runnable payRunnable = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(PayOrderActivity.this);
                        // The second argument, true, lets the SDK show its loading UI. The
                        // returned map is what PayResult reads in mHandler.
                        Map<String, String> result = alipay.payV2(data, true);
                        Message msg = new Message();
                        // The value 1 equals PAY_FLAG, the only case mHandler acts on.
                        msg.what = 1;
                        msg.obj = result;
                        // Posting through mHandler moves the result to the thread that created the
                        // handler, where the Toasts and startActivity calls run.
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            public void onFail(IOException e) {
                ToastUtils.showMessage("网络连接已断开");
            }

            @Override
            public void onError() throws IOException {

            }

            @Override
            public void onNoData() {

            }
        };
        OkhttpUtils.getInstance().AsynPost("https://www.app-host.example/Parents/Alipay/PayOrder", body, callBack);
    }


    /**
     * Message code shared by the payment thread and mHandler.
     */
    private static final int PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_FLAG:

                    // The cast is unchecked because msg.obj is typed Object; it holds the Map that
                    // payV2 returned in httpAliPay.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    DebugLog.d(resultInfo);
                    DebugLog.d(payResult.getResultStatus());

                    // There are three outcomes. "9000" opens the result page with result 1, while
                    // "6001" and every other status open it with result 2 and differ only in the
                    // toast. For example, status "6001" shows 取消支付, then starts PayResultActivity
                    // with result 2 and the current orderSn.
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        //跳转到支付结果页面
                        Intent intent = new Intent(PayOrderActivity.this, PayResultActivity.class);
                        // These extras use the same keys and values as
                        // PayResultActivity.startSuccess and startFail, which
                        // PayResultActivity.iniIntent reads back.
                        intent.putExtra("result", 1);
                        intent.putExtra("orderSn", orderSn);//订单号
                        startActivity(intent);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        //取消支付
                        Toast.makeText(PayOrderActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
                        //跳转到支付结果页面
                        Intent intent = new Intent(PayOrderActivity.this, PayResultActivity.class);
                        intent.putExtra("result", 2);
                        intent.putExtra("orderSn", orderSn);//订单号
                        startActivity(intent);
                    } else {
                        //支付失败
                        Toast.makeText(PayOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        //跳转到支付结果页面
                        Intent intent = new Intent(PayOrderActivity.this, PayResultActivity.class);
                        intent.putExtra("result", 2);
                        intent.putExtra("orderSn", orderSn);//订单号
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
