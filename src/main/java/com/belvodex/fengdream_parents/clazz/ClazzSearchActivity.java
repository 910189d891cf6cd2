/*
 * Lets the user search online classes by keyword, combined with the filter view's conditions.
 * onCreate registers with EventBus, finds the views, then calls initList with an empty keyword, so
 * the screen first shows unfiltered results. initList keeps the filter's parameter object in
 * upData and passes it to the ListManager. A search click writes the keyword into that same object
 * and refreshes. A NOTIFY_CLASS event from the shared bus also refreshes the list, until onDestroy
 * unregisters.
 */
package com.belvodex.fengdream_parents.clazz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseActivityx;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.customview.fliter.FilterView;
import com.belvodex.fengdream_parents.common.customview.fliter.FliterUpBean;
import com.belvodex.fengdream_parents.common.customview.search.SearchView;
import com.belvodex.fengdream_parents.common.utils.ListManager;
import com.belvodex.fengdream_parents.home.adapter.HomeOnlineClassAdapter;
import com.belvodex.fengdream_parents.home.bean.HomeBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 搜索课堂
 */
public class ClazzSearchActivity extends BaseActivityx {

    private SearchView searchview_clazz_search;
    private FilterView fliterview_clazz_search;
    private XRecyclerView xrv_clazz_search;
    /**
     * The same object passed to setParamsObject. It is null until initList runs, and the search
     * listener checks for that before using it.
     */
    private FliterUpBean upData;
    private ListManager<HomeBean.OnlineClassBean> listManager;

    public static void start(Context context) {
        // Starts the screen with no extras, since the search has no initial arguments.
        Intent it = new Intent(context, ClazzSearchActivity.class);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clazz_search);
        EventBus.getDefault().register(this);
        // initView must run before initList, because initList reads fliterview_clazz_search, which
        // initView assigns.
        initView();
        initList("");
    }

    private void initView() {
        searchview_clazz_search = (SearchView) findViewById(R.id.searchview_clazz_search);
        searchview_clazz_search.setFliterText("搜课堂");
        searchview_clazz_search.setFliterClick(false);
        searchview_clazz_search.setOnSearchClickListener(new SearchView.OnSearchClickListener() {
            @Override
            public void OnSearchClick(String keyword) {
                // Setting the keyword on the shared parameter object and then calling refresh
                // makes the next request carry the new keyword, without rebuilding the list.
                if (upData != null) {
                    upData.setKeyword(keyword);
                    listManager.refresh();
                }
            }
        });
        fliterview_clazz_search = (FilterView) findViewById(R.id.fliterview_clazz_search);
        fliterview_clazz_search.setFliterClass();
        xrv_clazz_search = (XRecyclerView) findViewById(R.id.xrv_clazz_search);
    }

    protected void initList(String keyword) {
        // Takes the filter's parameter object and keeps a reference to it, so later keyword
        // changes reach the same object the list was given.
        upData = fliterview_clazz_search.getUpData();
        upData.setKeyword(keyword);
        listManager = new ListManager<>(this);
        listManager.setRecyclerView(xrv_clazz_search)
                .setLayoutManagerType(2)
                .setParamsObject(upData)
                .setAdapter(new HomeOnlineClassAdapter(this, listManager.getAllList()))
                .setUrl("http://www.classroom.example/parents/OnlineClass/index")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String result) {
                        List<HomeBean.OnlineClassBean> onlineClassBeans = JSONObject.parseArray(result, HomeBean.OnlineClassBean.class);
                        return ListManager.getJSONArrayFromList(onlineClassBeans);
                    }
                }).setOnItemClickListener(new ListManager.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // The clicked position indexes getAllList(), and that item's olid opens the detail
                // screen.
                ClassDetialActivity.start(ClazzSearchActivity.this, listManager.getAllList().get(position).getOlid());
            }

            @Override
            public void OnItemLongClick(int position) {

            }
        }).run();
    }

    @Subscribe
    public void notifySearch(EventBusBundle eventBusBundle) {
        // Only the shared NOTIFY_CLASS key triggers a reload. Any other key is ignored.
        if (eventBusBundle.getKey().equals(ClazzFragment.NOTIFY_CLASS)) {
            listManager.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so the finished activity stops receiving
        // refresh events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
