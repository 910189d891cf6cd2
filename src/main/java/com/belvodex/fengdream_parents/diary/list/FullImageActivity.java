/*
 * Shows a list of image URLs one per ViewPager page. start writes the list and the start index
 * into Intent extras under the URLS and POSITION keys, and onCreate reads them back. An anonymous
 * PagerAdapter builds an ImageView for each page on demand and removes it when the pager drops
 * that page.
 */
package com.belvodex.fengdream_parents.diary.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseActivityx;
import com.belvodex.fengdream_parents.common.utils.ImageLoad;

import java.util.ArrayList;

/**
 * 查看大图：左右滑动切换，从点击的那张开始，点击图片关闭
 */
public class FullImageActivity extends BaseActivityx {
    private static final String URLS = "URLS";
    private static final String POSITION = "POSITION";
    private ViewPager vp_full_image;
    /**
     * Starts empty so that a launch without the URLS extra gives an adapter with zero pages
     * instead of a null list in getCount.
     */
    private ArrayList<String> urls = new ArrayList<>();

    public static void start(Context context, ArrayList<String> urls, int position) {
        Intent it = new Intent(context, FullImageActivity.class);
        it.putStringArrayListExtra(URLS, urls);
        it.putExtra(POSITION, position);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        vp_full_image = (ViewPager) findViewById(R.id.vp_full_image);
        // Only a non-null list replaces the empty default.
        if (getIntent().getStringArrayListExtra(URLS) != null) {
            urls = getIntent().getStringArrayListExtra(URLS);
        }
        vp_full_image.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(FullImageActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
                // Image loading is left to ImageLoad; the view itself is returned as this page's
                // key, which isViewFromObject matches by identity.
                ImageLoad.loadImage(urls.get(position), imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes exactly the view instantiateItem returned, so a page scrolled out of
                // range is dropped and rebuilt if it comes back.
                container.removeView((View) object);
            }
        });
        // Runs after setAdapter so the page count is known. ViewPager clamps the index, so 5 with
        // three URLs opens the third image, and a missing extra opens the first.
        vp_full_image.setCurrentItem(getIntent().getIntExtra(POSITION, 0));
    }
}
