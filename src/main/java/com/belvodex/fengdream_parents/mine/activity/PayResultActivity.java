/*
 * Shows the outcome of a payment for one order. Callers pass the extras "result" (1 success, 2
 * failure) and "orderSn", either through startSuccess and startFail or directly as
 * PayOrderActivity does. iniIntent stores them, and iniData switches the layout and colours part
 * of the message with setTextColor. On failure it also shows a customer service line with the
 * phone number from preferences, and tapping that line opens CallDialog. The two booking buttons
 * open MainActivity and post a "to_teacher" event.
 */
package com.belvodex.fengdream_parents.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.base.BaseActivity;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.customview.SuperTextView;
import com.belvodex.fengdream_parents.common.dialog.CallDialog;
import com.belvodex.fengdream_parents.common.utils.ActivityUtils;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;
import com.belvodex.fengdream_parents.main.activity.MainActivity;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付结果
 */
public class PayResultActivity extends BaseActivity {

    @BindView(R.id.tv_main_title)
    TextView tvMainTitle;
    @BindView(R.id.tv_pay_state)
    TextView tvPayState;
    @BindView(R.id.tv_pay_fail)
    TextView tvPayFail;
    @BindView(R.id.tv_pay_success)
    TextView tvPaySuccess;
    @BindView(R.id.tv_pay_fail1)
    TextView tvPayFail1;
    @BindView(R.id.tv_pay_fail2)
    TextView tvPayFail2;
    @BindView(R.id.stv_continue_yueke)
    SuperTextView stvContinueYueke;
    @BindView(R.id.stv_return)
    SuperTextView stvReturn;
    @BindView(R.id.stv_yuyue_other)
    SuperTextView stvYuyueOther;

    // 1支付成功  2支付失败
    private int result;
    private String orderSn = "";
    private Drawable payIcon;
    /**
     * Customer service number, read from the "phone" preference in iniData. It is used both in the
     * failure text and in the call dialog.
     */
    private String kefu = "";
    @BindView(R.id.ll_pay_fail)
    LinearLayout llPayFail;


    @Override
    public int setContentViewId() {
        return R.layout.activity_pay_result;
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

    /**
     * @param context 上下文
     * @param orderSn 订单号
     */
    public static void startSuccess(Context context, String orderSn) {
        //去支付成功页面
        Intent intent = new Intent(context, PayResultActivity.class);
        Logger.i("--------------------支付成功 order 跳转的页面");
        intent.putExtra("result", 1);
        intent.putExtra("orderSn", orderSn);
        context.startActivity(intent);
    }

    /**
     * @param context 上下文
     * @param orderSn 订单号
     */
    public static void startFail(Context context, String orderSn) {
        //去支付失败页面
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("result", 2);
        intent.putExtra("orderSn", orderSn);
        context.startActivity(intent);
    }


    @Override
    public void initView() {
        payIcon = getResources().getDrawable(R.drawable.payicon_no);

    }

    @Override
    public void iniIntent(Intent it) {
        // A missing extra gives 0, and with 0 iniData changes neither the title nor any view.
        result = it.getIntExtra("result", 0);
        orderSn = it.getStringExtra("orderSn");
        Logger.i("--------------------result:" + result + "--------orderSn:" + orderSn);
    }

    @Override
    public void iniData() {
        kefu = PrefersUtils.getString("phone");
        if (result == 1) {
            //支付成功
            tvMainTitle.setText("支付成功");
            String subStr = "订单：" + orderSn + " 已经支付成功，请按时上课";
            // The span starts after the 3-character prefix 订单： and ends 12 before the end. The
            // suffix is 13 characters, so the span covers the order number plus the space after
            // it. For a 10-character number the text has 26 characters and the span runs from 3 to
            // 14.
            SpannableStringBuilder stringBuilder = setTextColor(3,subStr.length()-12, subStr);
            tvPaySuccess.setText(stringBuilder);
        } else if (result == 2) {
            //支付失败
            tvMainTitle.setText("支付失败");
            // Hides the success views, shows the failure views and hides stvContinueYueke.
            tvPayState.setVisibility(View.GONE);
            tvPayFail.setVisibility(View.VISIBLE);
            tvPaySuccess.setVisibility(View.GONE);
            tvPayFail1.setVisibility(View.VISIBLE);
            tvPayFail2.setVisibility(View.VISIBLE);
            llPayFail.setVisibility(View.VISIBLE);
            stvContinueYueke.setVisibility(View.GONE);
            String txt = "非常抱歉，订单：" + orderSn + " 未能支付成功";
            // The prefix 非常抱歉，订单： is 8 characters, and the suffix with its leading space is 7, so
            // the span is exactly the order number. With a 10-character number it runs from 8 to
            // 18 of 25.
            SpannableStringBuilder stringBuilder1 = setTextColor(8,txt.length()-7, txt);
            tvPayFail1.setText(stringBuilder1);

            String txt2 = "如有任何问题请联系客服处理 " + kefu;
            // Starts at index 13, the space after the 13-character sentence, and runs to the end,
            // so the space and the whole number are coloured. An empty kefu leaves only the space
            // coloured.
            SpannableStringBuilder stringBuilder2 = setTextColor(13,txt2.length(), txt2);
            tvPayFail2.setText(stringBuilder2);
        }
    }


    @OnClick({R.id.tv_pay_fail2, R.id.stv_continue_yueke, R.id.stv_return, R.id.stv_yuyue_other})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_pay_fail2:
                //联系客服
                new CallDialog(PayResultActivity.this, kefu) {
                    @Override
                    public void onSure(String phone) {
                        // onSure ignores its phone argument and dials kefu.
                        ActivityUtils.callKefu(PayResultActivity.this,kefu);
                    }
                };
                break;
            case R.id.stv_continue_yueke:
                //继续预约


                ActivityUtils.startActivity(PayResultActivity.this, MainActivity.class);
                // The main screen is started first and the event is posted afterwards, reaching
                // any subscriber registered at that moment. stv_yuyue_other does the same.
                EventBus.getDefault().post(new EventBusBundle("to_teacher", ""));
                break;
            case R.id.stv_return:
                //返回
                finish();
                break;
            case R.id.stv_yuyue_other:
                //重新预约
                ActivityUtils.startActivity(PayResultActivity.this, MainActivity.class);
                EventBus.getDefault().post(new EventBusBundle("to_teacher", ""));
                break;
        }
    }


    /**
     * 给文字的一段设置主题色
     *
     * @param start 变色起始位置
     * @param end 变色结束位置
     * @param string 文字
     * @return 带颜色的文字
     */
    private SpannableStringBuilder setTextColor(int start,int end, String string) {
        SpannableStringBuilder style = new SpannableStringBuilder(string);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncoloured. start and end
        // must satisfy 0 ≤ start ≤ end ≤ length, or setSpan throws.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }
}
