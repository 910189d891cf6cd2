/*
 * Feeds the coupon ViewPager three pages. getItem builds a fresh fragment of a different class for
 * each position, while getCount and getPageTitle both read the titles array, so its length fixes
 * the page count.
 */
package com.belvodex.fengdream_parents.coupon;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The three coupon tabs: usable (status 1), used (2) and expired (3).
 */
public class CouponVpAdapter extends FragmentPagerAdapter {
    private final String[] titles = {"可使用", "已使用", "已过期"};

    public CouponVpAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new MyCouponFragment();
        } else if (position == 1) {
            return new CouponListFragment();
        }
        // Reached for position 2, the last index getCount allows.
        return new CouponListFragment2();
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
