/*
 * Shows the customer-service screen: a support phone line read from preferences, with the number
 * coloured, plus two rows that open ShowTextActivity. Tapping the phone text passes the stored
 * number to ActivityUtils.callKefu. The two rows pass different int values (4 and 5) when they
 * open ShowTextActivity.
 */
package com.belvodex.fengdream_parents.mine.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.base.BaseActivity;
import com.belvodex.fengdream_parents.common.customview.ArrowLayout;
import com.belvodex.fengdream_parents.common.utils.ActivityUtils;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;
import com.belvodex.fengdream_parents.home.activity.ShowTextActivity;

public class KefuCenterActivity extends BaseActivity {


    @BindView(R.id.tv_main_title)
    TextView tvMainTitle;
    @BindView(R.id.al_about)
    ArrowLayout alAbout;
    @BindView(R.id.al_agreement)
    ArrowLayout alAgreement;
    @BindView(R.id.tv_kefu_phone)
    TextView tvPhone;

    @Override
    public int setContentViewId() {
        return R.layout.activity_kefu_center;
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

        // The prefix is five characters long counting the full-width colon, so the span from 5 to
        // the end colours only the number. With the number "4001234567" the text has 15 characters
        // and indexes 5 to 15 are coloured.
        String pho = "客服热线：" + PrefersUtils.getString("phone");
        SpannableStringBuilder style = setTextColor(5, pho.length(), pho);

        tvPhone.setText(style);

        // The number is read from preferences again at tap time, not taken from the text shown.
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.callKefu(KefuCenterActivity.this, PrefersUtils.getString("phone"));
            }
        });
    }

    /**
     * Colours the characters from start (included) to end (excluded) of tip in the primary colour;
     * EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either edge.
     */
    private SpannableStringBuilder setTextColor(int start, int end, String tip) {
        SpannableStringBuilder style = new SpannableStringBuilder(tip);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }


    @OnClick({R.id.al_about, R.id.al_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.al_about:
                ActivityUtils.startActivityWithInt(KefuCenterActivity.this, ShowTextActivity.class, 4);

                break;

            case R.id.al_agreement:
                ActivityUtils.startActivityWithInt(KefuCenterActivity.this, ShowTextActivity.class, 5);
                break;
        }
    }
}
