/*
 * Shows videos under category tabs with an image banner above them, and lets the user search or
 * open a video. onCreate binds the views and then requests the categories. iniTablayout puts the
 * first category's id into cateUpBean and builds the ListManager in initClass. The ListManager is
 * given cateUpBean as its request parameters and loads, refreshes and pages the list itself. Each
 * response is handed to ReceiveHttpData, which rebuilds the banner and returns the video items as
 * a JSONArray. Selecting another tab changes cateUpBean's cate_id and refreshes the list, and
 * tapping a banner or a video opens the matching detail screen.
 */
package com.belvodex.fengdream_parents.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseActivityx;
import com.belvodex.fengdream_parents.common.customview.SuperTextView;
import com.belvodex.fengdream_parents.common.retrofithttp.XRetrofitUtils;
import com.belvodex.fengdream_parents.common.utils.ActivityUtils;
import com.belvodex.fengdream_parents.common.utils.ImageLoad;
import com.belvodex.fengdream_parents.common.utils.ListManager;
import com.belvodex.fengdream_parents.common.utils.ToastUtils;
import com.belvodex.fengdream_parents.home.adapter.HomeVideoAdapter2;
import com.belvodex.fengdream_parents.home.bean.HomeBean;
import com.belvodex.fengdream_parents.home.bean.VedioBean;
import com.belvodex.fengdream_parents.main.webview.WebViewActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 热推视频的列表
 */
public class VideoListActivity2 extends BaseActivityx {
    private BGABanner bgabanner_video2;//视频轮播图
    private TabLayout tablayout;            //标题的tab
    private XRecyclerView xrv_video2;      //视频列表
    private TextView tv_main_title;
    private SuperTextView stv_search_video2;//搜索的按钮
    private ImageView iv_top_back;
    /**
     * Stays null until the categories arrive and initClass runs, and the tab listener and item
     * clicks rely on it from then on.
     */
    private ListManager<HomeBean.VideoBean> listManager;
    private static final String BANNER = "BANNER";
    /**
     * Opens this screen from the given context, with no extras.
     */
    public static void start(Context context){
        Intent it=new Intent(context,VideoListActivity2.class);
        context.startActivity(it);
    }

    /**
     * This is the object passed to setParamsObject. The tab listener sets its cate_id just before
     * calling listManager.refresh().
     */
    private CateUpBean cateUpBean=new CateUpBean();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list2);
        initView();
        // The categories are requested only after initView, because the success callback fills the
        // tablayout that initView looked up.
        getClassify();
    }

    private void initView() {
        tablayout = (TabLayout) findViewById(R.id.tl_video);
        stv_search_video2 = (SuperTextView) findViewById(R.id.stv_search_video2);
        tv_main_title = (TextView) findViewById(R.id.tv_main_title);
        tv_main_title.setText("热推视频");
        xrv_video2 = (XRecyclerView)findViewById(R.id.xrv_video2);
        iv_top_back = (ImageView) findViewById(R.id.iv_top_back);
        iv_top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoListActivity2.this.finish();
            }
        });
        bgabanner_video2 = (BGABanner) findViewById(R.id.bgabanner_video2);
        stv_search_video2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VedioSearchActivity.start(VideoListActivity2.this, "");
            }
        });



    }


    /**
     * Configures the list once and starts it with run(): paged, pull-to-refresh, and posted to the
     * video list URL with cateUpBean as parameters. The adapter and the item click both read
     * listManager.getAllList(), so a clicked position maps straight to a loaded video.
     */
    public void initClass(){
        listManager = new ListManager<>(this);
        listManager.setRecyclerView(xrv_video2)
                .setLayoutManagerType(2)
                .setParamsObject(cateUpBean)
                .setAdapter(new HomeVideoAdapter2(this,listManager.getAllList()))
                .setUrl("http://www.parents-api.example/parents/home/videoList")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String data) {
                        // Each response is parsed here, which rebuilds the banner. Only the list
                        // part is converted to the JSONArray handed back to ListManager.
                        VedioBean vedioBean = JSON.parseObject(data, VedioBean.class);
                        List<VedioBean.BannerBean> banner = vedioBean.getBanner();
                        List<HomeBean.VideoBean> list = vedioBean.getList();

                        if (bgabanner_video2!=null && banner!=null){
                            iniLunBoPic(bgabanner_video2,banner);
                        }
                        //列表其它的布局可以写在这里
                        return ListManager.getJSONArrayFromList(list);
                    }
                })
                .setOnItemClickListener(new ListManager.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        // Passes the clicked video's id as the argument to the detail screen.
                        ActivityUtils.startActivityWithArg(VideoListActivity2.this,VideoDetailActivity.class,listManager.getAllList().get(position).getVideo_id());
                    }

                    @Override
                    public void OnItemLongClick(int position) {

                    }
                }).run();
    }
    /**
     * Builds absolute image URLs the same way as the other list screen: a URL starting with "http"
     * is kept, and any other gets the site prefix. A banner tap opens a page chosen by that
     * banner's type.
     */
    private void iniLunBoPic(BGABanner bgaBanner, List<VedioBean.BannerBean> circlepic) {
        ArrayList<String> imageList = new ArrayList<>();
        ArrayList<String> stringList = new ArrayList<>();
        for (int i = 0; i < circlepic.size(); i++) {
            if(circlepic.get(i).getUrl().startsWith("http")){
                imageList.add(circlepic.get(i).getUrl());
            }else {
                imageList.add("http://www.parents-api.example/"+circlepic.get(i).getUrl());
            }
            stringList.add("");
        }
        bgaBanner.setOverScrollMode(View.OVER_SCROLL_NEVER);
        bgaBanner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View convertView, Object model, int position) {
                ImageView iv_01 = (ImageView) convertView;
                iv_01.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoad.loadImage((String) model, iv_01);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position indexes circlepic because imageList was filled in the same
                        // order, one image per banner. A type other than "1", "2" or "3" does
                        // nothing. For example, type "3" with item_id "42" opens
                        // news_detail.html?pid=42.
                        String type = circlepic.get(position).getType();
                        String item_id = circlepic.get(position).getItem_id();
                        if(type.equals("1")){//跳转专家详情的页面：
                            WebViewActivity.start(VideoListActivity2.this,"http://www.parents-api.example/fzh_familyweb//find_teacher_detail.html?pid="+item_id);
                        }else if(type.equals("2")){//跳转视频详情的页面：
                            ActivityUtils.startActivityWithArg(VideoListActivity2.this,VideoDetailActivity.class,item_id);

                        }else if(type.equals("3")){//跳转资讯页面：
                            WebViewActivity.start(VideoListActivity2.this,"http://www.parents-api.example/fzh_familyweb//news_detail.html?pid="+item_id);
                        }
                    }
                });
            }
        });
        bgaBanner.setData(imageList, stringList);
    }

    /**
     * Fetches the category list. Failure, no data or an empty list shows a toast and leaves the
     * screen without tabs or a list; a server error changes nothing.
     */
    private void getClassify() {
        String url = "http://www.parents-api.example/parents/Home/categoryList";
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl(url)
                .setParams("none", "")
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                ToastUtils.showMessage("视频分类获取失败，无法获取视频列表");
            }

            @Override
            public void onSuccess(String data) {
                List<CateBean> cateBeans = JSON.parseArray(data, CateBean.class);
                if(cateBeans!=null&&cateBeans.size()>0){
                    iniTablayout(cateBeans);
                }else{
                    ToastUtils.showMessage("视频分类获取失败，无法获取视频列表");
                }
            }

            @Override
            public void onNoData() {
                ToastUtils.showMessage("视频分类获取失败，无法获取视频列表");
            }

            @Override
            public void onServerError() {
            }
        });
    }


    /**
     * Sets the first category and builds the list before any tab exists, then adds the tabs and
     * only afterwards registers the listener. Because of that order, the automatic selection of
     * the first tab does not start a second load. More than five categories get scrollable tabs
     * and five or fewer get fixed ones, so 6 scrolls and 5 is fixed.
     */
    public void iniTablayout(List<CateBean> tabNames) {
        if(tabNames!=null&&tabNames.size()>0){
            cateUpBean.setCate_id(tabNames.get(0).getCate_id());
            initClass();//默认展示第一个列表
        }
        if(tabNames.size()>5){
            tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }else {
            tablayout.setTabMode(TabLayout.MODE_FIXED);
        }

        for (int i = 0; i < tabNames.size(); i++) {
            tablayout.addTab(tablayout.newTab().setText(tabNames.get(i).getName().toString()));
        }

        tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                cateUpBean.setCate_id(tabNames.get(position).getCate_id());
                // The refresh reloads the list with the cate_id set just above.
                listManager.refresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }



}
