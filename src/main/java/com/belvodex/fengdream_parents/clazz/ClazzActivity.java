/*
 * Shows the online course catalogue: a carousel banner fetched once on creation, a filter bar
 * whose data object supplies the list request parameters, and a paged, pull-to-refresh course list
 * run by ListManager. Tapping a course or a course banner opens its detail screen with its id,
 * while other banner types open web pages or the video screen. The screen listens on EventBus for
 * a NOTIFY_CLASS bundle and reloads the list when it arrives, registering in onCreate and
 * unregistering in onDestroy.
 */
package com.belvodex.fengdream_parents.clazz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseActivityx;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.customview.SuperTextView;
import com.belvodex.fengdream_parents.common.customview.TitleBar;
import com.belvodex.fengdream_parents.common.customview.fliter.FilterView;
import com.belvodex.fengdream_parents.common.retrofithttp.XRetrofitUtils;
import com.belvodex.fengdream_parents.common.utils.ActivityUtils;
import com.belvodex.fengdream_parents.common.utils.ImageLoad;
import com.belvodex.fengdream_parents.common.utils.ListManager;
import com.belvodex.fengdream_parents.common.utils.StatusBarUtils;
import com.belvodex.fengdream_parents.home.activity.VideoDetailActivity;
import com.belvodex.fengdream_parents.home.bean.HomeBean;
import com.belvodex.fengdream_parents.main.webview.WebViewActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ClazzActivity extends BaseActivityx {
    private TitleBar titlebar_clazz;
    /**
     * EventBus key that triggers a list refresh; ClazzActivity2 listens for the same key.
     */
    public static final String NOTIFY_CLASS = "NOTIFY_CLASS";
    public static void start(Context context) {
        Intent it = new Intent(context, ClazzActivity.class);
        context.startActivity(it);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.transparencyBar(this);
        setContentView(R.layout.activity_clazz);
        // Registered before the list exists, and paired with the unregister in onDestroy so the
        // bus drops this instance.
        EventBus.getDefault().register(this);
        // initView must run first: it assigns bgabanner_class, which the banner callback from
        // getBanner writes into, and it builds the list through initClass.
        initView();
        getBanner();
    }

    private void initView() {
        titlebar_clazz = (TitleBar) findViewById(R.id.titlebar_clazz);
        // Back in the title bar has no action; leaving the screen goes through iv_back_class
        // below.
        titlebar_clazz.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onBackClick() {

            }

            @Override
            public void onRightClick() {
                ClazzSearchActivity.start(ClazzActivity.this);
            }
        });
        stv_search_clazz = (SuperTextView) findViewById(R.id.stv_search_clazz);
        stv_search_clazz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClazzSearchActivity.start(ClazzActivity.this);
            }
        });

        xrv_clazz = (XRecyclerView) findViewById(R.id.xrv_clazz);
        iv_back_class = (ImageView) findViewById(R.id.iv_back_class);
        iv_back_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bgabanner_class = (BGABanner) findViewById(R.id.bgabanner_class);
        fliterview_class = (FilterView) findViewById(R.id.fliterview_class);
        // Configured before initClass, which takes this view's getUpData object as the request
        // parameters.
        fliterview_class.setFliterClass();
        initClass();
    }
    private SuperTextView stv_search_clazz;
    private XRecyclerView xrv_clazz;
    private ListManager<ClassBean> listManager;
    private ImageView iv_back_class;
    private BGABanner bgabanner_class;
    private FilterView fliterview_class;
    /**
     * Builds the paged course list. The adapter is built on listManager.getAllList(), the same
     * accessor the click handler indexes, so a clicked position is looked up in the list the
     * manager fills. Each page's response text is parsed into ClassBean objects and handed back as
     * a JSONArray.
     */
    public void initClass(){
        listManager = new ListManager<>(this);
        listManager.setRecyclerView(xrv_clazz)
                .setLayoutManagerType(2)
                .setParamsObject(fliterview_class.getUpData())
                .setAdapter(new ClassAdapter(this,listManager.getAllList()))
                .setUrl("http://www.edu-host.example/parents/OnlineClass/index")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String data) {
                        List<ClassBean> classBeans = JSONObject.parseArray(data, ClassBean.class);
                        return ListManager.getJSONArrayFromList(classBeans);
                    }
                })
                .setOnItemClickListener(new ListManager.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        // Opens the detail screen with the tapped course's olid.
                        ClassDetialActivity.start(ClazzActivity.this,listManager.getAllList().get(position).getOlid());
                    }

                    @Override
                    public void OnItemLongClick(int position) {

                    }
                })
                .run();
    }

    /**
     * Runs on every posted EventBusBundle; bundles with other keys are ignored, and a matching one
     * calls listManager.refresh().
     */
    @Subscribe
    public void notifyOrders(EventBusBundle eventBusBundle) {
        if(eventBusBundle.getKey().equals(NOTIFY_CLASS)){
            listManager.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Turns banner records into the carousel. Each url starting with http, which also covers
     * https, is used as is; any other, such as upload/a.jpg, gets the site root prepended. One
     * empty caption is added per image so the caption list matches the image list in length and
     * order.
     */
    private void iniLunBoPic(BGABanner mBanner, final List<HomeBean.BannerBean> circlepic) {
        final ArrayList<String> imageList = new ArrayList<String>();
        final List<String> stringList = new ArrayList<>();
        for (int i = 0; i < circlepic.size(); i++) {
            if(circlepic.get(i).getUrl().startsWith("http")){
                imageList.add(circlepic.get(i).getUrl());
            }else {
                imageList.add("http://www.edu-host.example/"+circlepic.get(i).getUrl());
            }
            stringList.add("");
        }

        /**
         * 设置广告条目的数据源
         */
        mBanner.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mBanner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View view, Object model, final int position) {
                ImageView iv_01 = (ImageView) view;
                // 设置scaleType等于FIT_XY，图片拉伸填满ImageView
                iv_01.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoad.loadImage((String) model, iv_01);

                /**
                 * 设置广告条目的点击事件
                 */
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Types 1, 3 and 4 open a web page with item_id as the pid query value, 2
                        // opens the video screen with item_id, 5 opens the course detail, and any
                        // other type does nothing.
                        String type = circlepic.get(position).getType();
                        String item_id = circlepic.get(position).getItem_id();
                        // type 1老师详情 2视频 3资讯详情 4公告详情 5课程详情
                        if (type.equals("1")) {
                            WebViewActivity.start(ClazzActivity.this, "http://www.edu-host.example/fzh_familyweb//find_teacher_detail.html?pid=" + item_id);
                        } else if (type.equals("2")) {
                            ActivityUtils.startActivityWithArg(ClazzActivity.this, VideoDetailActivity.class, item_id);
                        } else if (type.equals("3")) {
                            WebViewActivity.start(ClazzActivity.this, "http://www.edu-host.example/fzh_familyweb//news_detail.html?pid=" + item_id);
                        } else if (type.equals("4")) {
                            WebViewActivity.start(ClazzActivity.this, "http://www.edu-host.example/fzh_familyweb//gonggao_detail.html?pid=" + item_id);
                        }else if(type.equals("5")){
                            ClassDetialActivity.start(ClazzActivity.this,item_id);
                        }
                    }
                });
            }
        });
        // Set after the adapter, with images as the models handed to fillBannerItem and empty
        // captions.
        mBanner.setData(imageList, stringList);
    }
    /**
     * Fetches carousel records with a single placeholder parameter. Only onSuccess acts: it parses
     * the text as banner records and builds the carousel; no data, network and server errors leave
     * the banner unfilled.
     */
    private void getBanner() {
        XRetrofitUtils retrofitUtils = new XRetrofitUtils
                .Builder()
                .setUrl("http://www.edu-host.example/parents/OnlineClass/Carousel")
                .setParams("none","")
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                List<HomeBean.BannerBean> bannerBeans = JSON.parseArray(data, HomeBean.BannerBean.class);
                iniLunBoPic(bgabanner_class,bannerBeans);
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
}
