/*
 * Video search screen: it is opened through start with an optional keyword and can search again
 * from its own search view. Each search calls initList, which writes the keyword into the filter
 * view's parameter object and builds a new ListManager. The manager pages results from the video
 * list endpoint into a HomeVideoAdapter2 and opens a video detail screen when an item is tapped.
 */
package com.belvodex.fengdream_parents.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseActivityx;
import com.belvodex.fengdream_parents.common.customview.fliter.FilterView;
import com.belvodex.fengdream_parents.common.customview.fliter.FliterUpBean;
import com.belvodex.fengdream_parents.common.customview.search.SearchView;
import com.belvodex.fengdream_parents.common.utils.ActivityUtils;
import com.belvodex.fengdream_parents.common.utils.ListManager;
import com.belvodex.fengdream_parents.home.adapter.HomeVideoAdapter2;
import com.belvodex.fengdream_parents.home.bean.HomeBean;
import com.belvodex.fengdream_parents.home.bean.VedioBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class VedioSearchActivity extends BaseActivityx {

    /**
     * Intent extra key holding the initial search keyword.
     */
    private static final String KEYWORD = "KEYWORD";
    private SearchView searchview_videosearch;
    private FilterView fliterview_videosearch;
    private XRecyclerView xrv_videosearch;


    public static void start(Context context, String keyword) {
        Intent it = new Intent(context, VedioSearchActivity.class);
        it.putExtra(KEYWORD, keyword);
        context.startActivity(it);
    }

    private void initIntent() {
        Intent intent = getIntent();
        // With no keyword extra the list is not built until the user runs a search from the search
        // view.
        if (intent.getStringExtra(KEYWORD) != null) {
            String keyword = intent.getStringExtra(KEYWORD);
            initList(keyword);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videosearch);
        initView();
        initIntent();
    }

    private void initView() {
        searchview_videosearch = (SearchView) findViewById(R.id.searchview_videosearch);
        searchview_videosearch.setFliterClick(false);
        searchview_videosearch.setFliterText("搜视频");
        searchview_videosearch.setOnSearchClickListener(new SearchView.OnSearchClickListener() {
            @Override
            public void OnSearchClick(String searchText) {
                // Every search click calls initList with the entered text, which builds a new
                // ListManager on the same recycler view.
                initList(searchText);
            }
        });
        fliterview_videosearch = (FilterView) findViewById(R.id.fliterview_videosearch);
        xrv_videosearch = (XRecyclerView) findViewById(R.id.xrv_videosearch);
    }

    protected void initList(String searchText) {
        fliterview_videosearch.setVisibility(View.GONE);
        // The same filter parameter object is reused, so each search replaces the keyword set by
        // the previous one.
        FliterUpBean upData = fliterview_videosearch.getUpData();
        upData.setKeyword(searchText);
        // A local final manager lets the click listener below reach its item list; each call to
        // initList has its own instance.
        final ListManager<HomeBean.VideoBean> listManager = new ListManager<HomeBean.VideoBean>(this);
        // Layout type 2 is used here, where the institution list uses type 1; paging and
        // pull-to-refresh are on, and run starts the first request.
        listManager.setRecyclerView(xrv_videosearch).setLayoutManagerType(2)
                .setParamsObject(upData)
                .setAdapter(new HomeVideoAdapter2(this, listManager.getAllList()))
                .setUrl("http://www.edu-platform.example/parents/home/videoList").isLoadMore(true).isPullRefresh(true).
                setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String data) {
                        // The reply is an object whose list field holds the videos; that list is
                        // turned into a JSONArray for the manager.
                        VedioBean vedioBean = JSON.parseObject(data, VedioBean.class);
                        List<HomeBean.VideoBean> list = vedioBean.getList();
                        return ListManager.getJSONArrayFromList(list);
                    }
                }).setOnItemClickListener(new ListManager.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // The tapped item's video_id is passed as the argument to VideoDetailActivity.
                ActivityUtils.startActivityWithArg(VedioSearchActivity.this, VideoDetailActivity.class, listManager.getAllList().get(position).getVideo_id());
            }

            @Override
            public void OnItemLongClick(int position) {

            }
        }).run();
    }



}
