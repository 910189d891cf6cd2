/*
 * Creates the fragment for a page position when FragmentPagerAdapter asks for it. That class calls
 * getItem only when the FragmentManager holds no fragment for the position yet, so each page is
 * built once and then reused.
 */
package com.belvodex.fengdream_parents.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.belvodex.fengdream_parents.main.fragment.FifthFragment;
import com.belvodex.fengdream_parents.main.fragment.FirstFragment;
import com.belvodex.fengdream_parents.main.fragment.FourthFragment;
import com.belvodex.fengdream_parents.main.fragment.SecondFragment;
import com.belvodex.fengdream_parents.main.fragment.ThirdFragment;

/**
 * The five pages of the main screen, in the order of the bottom bar: 首页, 分类, 找老师, 托管, 我的.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new FirstFragment();
            case 1:
                return new SecondFragment();
            case 2:
                return new ThirdFragment();
            case 3:
                return new FourthFragment();
            // Every position other than 0 to 3 reaches this branch, so adding a page means
            // changing both this switch and getCount's 5.
            default:
                return new FifthFragment();
        }
    }

    @Override
    public int getCount() {
        // Fixed page count; positions 0 to 4 are the only ones requested.
        return 5;
    }
}
