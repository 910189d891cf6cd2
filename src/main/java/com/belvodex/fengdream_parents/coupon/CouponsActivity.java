/*
 * Hosts the coupon tabs: a ViewPager fed by CouponVpAdapter and bound to a TabLayout, so selecting
 * a tab switches the page. start launches the screen with no extras. An "arg" extra of "detail"
 * makes iniIntent move to the second page. The three view fields are filled by
 * CouponsActivity_ViewBinding, so they can only be used after binding.
 */
package com.belvodex.fengdream_parents.coupon;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.base.BaseActivity;

public class CouponsActivity extends BaseActivity {

    @BindView(R.id.tv_main_title)
    TextView tvMainTitle;
    @BindView(R.id.tab_freelist)
    TabLayout tabFreelist;
    @BindView(R.id.vp_coupon)
    ViewPager vpCoupon;

    /**
     * Adds no extras, so iniIntent leaves the pager on its default page.
     */
    public static void start(Context context) {
        Intent it = new Intent(context, CouponsActivity.class);
        context.startActivity(it);
    }
    @Override
    public int setContentViewId() {
        return R.layout.activity_coupons;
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
        tvMainTitle.setText("我的代金券");
        CouponVpAdapter vpAdapter = new CouponVpAdapter(getSupportFragmentManager());
        vpCoupon.setAdapter(vpAdapter);
        // Tab titles and selection follow the adapter set on the line before, so the adapter must
        // be set first.
        tabFreelist.setupWithViewPager(vpCoupon);//tab和viewpager进行绑定
    }

    @Override
    public void iniData() {
    }

    @Override
    public void iniIntent(Intent it) {
        String arg = it.getStringExtra("arg");
        // The constant is compared first, so a missing extra (null) simply fails to match instead
        // of throwing.
        if ("detail".equals(arg)) {
            // Index 1 is the second page of the pager.
            vpCoupon.setCurrentItem(1);
        }
    }
}
