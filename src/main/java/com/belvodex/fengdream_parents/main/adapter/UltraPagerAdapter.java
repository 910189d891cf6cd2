/*
 * Supplies the pages of a banner ViewPager, one page for each HomeBean.BannerBean in the list.
 * instantiateItem inflates a new layout_child page, and Glide loads the banner image into it from
 * the host prefix plus the banner's relative url. The page is added to the container and also
 * returned as its key, which is why isViewFromObject compares by identity and destroyItem removes
 * that same view. Tapping a page opens the screen for the banner's type when the user is logged
 * in, and opens the login screen otherwise.
 */
package com.belvodex.fengdream_parents.main.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.clazz.ClassDetialActivity;
import com.belvodex.fengdream_parents.common.utils.ActivityUtils;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;
import com.belvodex.fengdream_parents.home.activity.VideoDetailActivity;
import com.belvodex.fengdream_parents.home.bean.HomeBean;
import com.belvodex.fengdream_parents.main.activity.LoginActivity;
import com.belvodex.fengdream_parents.main.webview.WebViewActivity;

import java.util.List;

public class UltraPagerAdapter extends PagerAdapter {
    private boolean isMultiScr;
    private List<HomeBean.BannerBean> mBannerList;
    private Context mContext;

    public UltraPagerAdapter(boolean isMultiScr, Context context, List<HomeBean.BannerBean> bannerList) {
        this.isMultiScr = isMultiScr;
        mBannerList = bannerList;
        mContext = context;
    }

    @Override
    public int getCount() {
        // The count follows the list's current size; after the list changes, the pager only learns
        // of it through notifyDataSetChanged.
        return mBannerList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The page is inflated with no parent, so the root's layout_ attributes from XML are not
        // applied, and it is attached explicitly by addView below.
        final LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(container.getContext())
                .inflate(R.layout.layout_child, null);
        ImageView ivBanner = (ImageView) linearLayout.findViewById(R.id.iv_banner);
        // The same drawable is used while loading and on failure, so an empty or broken slot still
        // shows the default banner.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.index_banner)
                .error(R.drawable.index_banner);
        // getUrl() is a relative path appended after the host prefix's trailing slash, for example
        // "img/1.png".
        Glide.with(mContext).load("http://www.app-host.example/" + mBannerList.get(position).getUrl())
                .apply(options)
                .into(ivBanner);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is checked when the page is tapped rather than when it is built, so
                // logging in later takes effect without recreating pages.
                if (PrefersUtils.getBoolean("is_login")) {
                    String type = mBannerList.get(position).getType();
                    String itemId = mBannerList.get(position).getItem_id();
                    // A String switch throws on a null type. Types "1", "3" and "4" open web pages
                    // with itemId as the pid parameter, and unknown types do nothing.
                    switch (type) {
                        case "2":
                            //点播
                            ActivityUtils.startActivityWithArg(mContext, VideoDetailActivity.class, itemId);
                            break;
                        case "1":
                            //老师
                            WebViewActivity.start(mContext,
                                    "http://www.app-host.example/fzh_familyweb//find_teacher_detail.html?pid=" + itemId);
                            break;
                        case "3":
                            //新闻
                            WebViewActivity.start(mContext,
                                    "http://www.app-host.example/fzh_familyweb//news_detail.html?pid=" + itemId);
                            break;
                        case "4":
                            WebViewActivity.start(mContext,
                                    "http://www.app-host.example/fzh_familyweb//gonggao_detail.html?pid=" + itemId);
                            break;
                        case "5":
                            //课程
                            ClassDetialActivity.start(mContext, itemId);
                            break;
                    }
                } else {
                    // When the user is not logged in, the tap only opens the login screen and the
                    // banner's target is not opened.
                    ActivityUtils.startActivity(mContext, LoginActivity.class);
                }
            }
        });
        container.addView(linearLayout);
        return linearLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the LinearLayout returned by instantiateItem, so this cast and removal undo
        // that addView.
        LinearLayout view = (LinearLayout) object;
        container.removeView(view);
    }
}
