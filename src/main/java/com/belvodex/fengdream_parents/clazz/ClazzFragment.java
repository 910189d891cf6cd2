/*
 * Shows a list of online classes under an image banner. onCreateView first registers with
 * EventBus, then initView finds the views and initClass sets up a ListManager that loads pages
 * from the class index URL, using the filter view's parameter object. Last, getBanner requests the
 * banner entries asynchronously. A NOTIFY_CLASS event refreshes the list. Tapping a banner image
 * opens a teacher, video, news, notice or class screen, chosen by the entry's type.
 */
package com.belvodex.fengdream_parents.clazz;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseFragmentx;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.customview.SuperTextView;
import com.belvodex.fengdream_parents.common.customview.TitleBar;
import com.belvodex.fengdream_parents.common.customview.fliter.FilterView;
import com.belvodex.fengdream_parents.common.retrofithttp.XRetrofitUtils;
import com.belvodex.fengdream_parents.common.utils.ActivityUtils;
import com.belvodex.fengdream_parents.common.utils.ImageLoad;
import com.belvodex.fengdream_parents.common.utils.ListManager;
import com.belvodex.fengdream_parents.home.activity.VideoDetailActivity;
import com.belvodex.fengdream_parents.home.bean.HomeBean;
import com.belvodex.fengdream_parents.main.webview.WebViewActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ClazzFragment extends BaseFragmentx {

    /**
     * The subscribers in this fragment, ClazzSearchActivity and MechClazzActivity compare event
     * keys to this value, and each refreshes its list on a match.
     */
    public static final String NOTIFY_CLASS = "NOTIFY_CLASS";
    private TitleBar titlebar_clazz;
    private SuperTextView stv_search_clazz;
    private XRecyclerView xrv_clazz;
    private ImageView iv_back_class;
    private BGABanner bgabanner_class;
    private FilterView fliterview_class;
    /**
     * Null until initClass runs, so every list use depends on initView having completed first.
     */
    private ListManager<ClassBean> listManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.activity_clazz, container, false);
        // notifyOrders uses listManager, which initView creates just below. This registration is
        // undone in onDestroyView.
        EventBus.getDefault().register(this);
        initView(inflate);
        // Runs after initView, so bgabanner_class is already assigned when the asynchronous
        // onSuccess passes it to iniLunBoPic.
        getBanner();
        return inflate;
    }

    private void initView(View inflate) {
        titlebar_clazz = (TitleBar) inflate.findViewById(R.id.titlebar_clazz);
        // The back control is hidden and onBackClick below does nothing, so only the right-side
        // click has an effect.
        titlebar_clazz.isShowBack(false);
        titlebar_clazz.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onRightClick() {
                //跳转搜索页面
                ClazzSearchActivity.start(getActivity());
            }

            @Override
            public void onBackClick() {

            }
        });
        stv_search_clazz = (SuperTextView) inflate.findViewById(R.id.stv_search_clazz);
        stv_search_clazz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //搜索
                ClazzSearchActivity.start(getActivity());
            }
        });
        iv_back_class = (ImageView) inflate.findViewById(R.id.iv_back_class);
        // The separate back image is hidden as well, for the same screen.
        iv_back_class.setVisibility(View.GONE);
        xrv_clazz = (XRecyclerView) inflate.findViewById(R.id.xrv_clazz);
        bgabanner_class = (BGABanner) inflate.findViewById(R.id.bgabanner_class);
        fliterview_class = (FilterView) inflate.findViewById(R.id.fliterview_class);
        // Configures the filter before initClass takes its getUpData() object as the list's
        // request parameters.
        fliterview_class.setFliterClass();

        initClass();
    }

    public void initClass() {
        // The cast throws ClassCastException if the host activity is not an AppCompatActivity.
        listManager = new ListManager<>((AppCompatActivity) getActivity());
        // The builder calls only configure the manager; the final run() starts loading, so any new
        // setting must go before run().
        listManager.setRecyclerView(xrv_clazz)
                .setLayoutManagerType(2)
                .setParamsObject(fliterview_class.getUpData())
                .setAdapter(new ClassAdapter(getActivity(), listManager.getAllList()))
                .setUrl("http://www.classroom.example/parents/OnlineClass/index")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String result) {
                        // Parses the response body as an array of ClassBean and turns it back into
                        // a JSONArray with the ListManager helper, which is the form this callback
                        // must return.
                        List<ClassBean> classBeans = JSONObject.parseArray(result, ClassBean.class);
                        return ListManager.getJSONArrayFromList(classBeans);
                    }
                }).setOnItemClickListener(new ListManager.OnItemClickListener() {
            // The clicked position indexes getAllList(), and that item's olid becomes the detail
            // screen's argument.
            @Override
            public void OnItemClick(int position) {
                //跳转详情
                ClassDetialActivity.start(getActivity(), listManager.getAllList().get(position).getOlid());
            }

            @Override
            public void OnItemLongClick(int position) {

            }
        }).run();
    }

    @Subscribe
    public void notifyOrders(EventBusBundle eventBusBundle) {
        // Any other key is ignored, so unrelated events on the shared bus leave the list alone.
        if (eventBusBundle.getKey().equals(NOTIFY_CLASS)) {
            listManager.refresh();
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onCreateView. If the view is recreated, registering
        // again would make EventBus throw, because the object would already be registered.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * 设置轮播图
     */
    private void iniLunBoPic(BGABanner bgaBanner, final List<HomeBean.BannerBean> circlepic) {
        //设置数据源
        final ArrayList<String> imageList = new ArrayList<>();
        // Holds one empty string per image, so the two lists handed to setData always have the
        // same length.
        ArrayList<String> stringlist = new ArrayList<>();
        for (int i = 0; i < circlepic.size(); i++) {
            // A URL that does not start with http is treated as a path and gets the site prefix
            // shown below.
            if (circlepic.get(i).getUrl().startsWith("http")) {
                imageList.add(circlepic.get(i).getUrl());
            } else {
                imageList.add("http://www.classroom.example/" + circlepic.get(i).getUrl());
            }
            stringlist.add("");
        }
        // Turns off the overscroll effect at the ends of the banner.
        bgaBanner.setOverScrollMode(BGABanner.OVER_SCROLL_NEVER);
        bgaBanner.setAdapter(new BGABanner.Adapter() {

            @Override
            public void fillBannerItem(BGABanner banner, View view, Object model, final int position) {
                // The cast assumes the banner builds each item as an ImageView. The model is the
                // String URL at the same position in imageList.
                ImageView iv_01 = (ImageView) view;
                iv_01.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoad.loadImage((String) model, iv_01);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position indexes circlepic directly. This works because imageList
                        // was built from circlepic in the same order by the loop above.
                        String type = circlepic.get(position).getType();
                        String item_id = circlepic.get(position).getItem_id();
                        // Types "1", "3" and "4" open web pages with item_id as the pid query
                        // value, "2" starts VideoDetailActivity and "5" opens ClassDetialActivity.
                        // Any other type value does nothing on tap.
                        if (type.equals("1")) {//老师
                            WebViewActivity.start(getActivity(), "http://www.classroom.example/fzh_familyweb//find_teacher_detail.html?pid=" + item_id);
                        } else if (type.equals("2")) {//视频
                            ActivityUtils.startActivityWithArg(getActivity(), VideoDetailActivity.class, item_id);
                        } else if (type.equals("3")) {//新闻
                            WebViewActivity.start(getActivity(), "http://www.classroom.example/fzh_familyweb//news_detail.html?pid=" + item_id);
                        } else if (type.equals("4")) {//公告
                            WebViewActivity.start(getActivity(), "http://www.classroom.example/fzh_familyweb//gonggao_detail.html?pid=" + item_id);
                        } else if (type.equals("5")) {//课程
                                ClassDetialActivity.start(getActivity(),item_id);
                        }
                    }
                });
            }
        });
        //设置数据
        bgaBanner.setData(imageList, stringlist);
    }

    /**
     * 请求轮播图
     */
    private void getBanner() {
        // The request carries a single parameter named "none" whose value is empty.
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("http://www.classroom.example/parents/OnlineClass/Carousel")
                .setParams("none", "")
                .build();
        // Only onSuccess acts. On no data, a server error or a network error the banner is simply
        // never filled.
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNoData() {

            }

            @Override
            public void onServerError() {

            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onSuccess(String result) {
                // Expects the result to be a JSON array of banner entries, each with a url, a type
                // and an item_id.
                List<HomeBean.BannerBean> bannerBeans = JSON.parseArray(result, HomeBean.BannerBean.class);
                iniLunBoPic(bgabanner_class, bannerBeans);
            }
        });
    }
}
