/*
 * Shows online-class results in the search screen built by SearchTeacherActivity. The inherited
 * onCreate reads the launch extras and calls the initList below, which switches the filter view to
 * class filters, keeps a ListManager in a field and lets it page the class list from the server.
 * Because the manager lives in this class's own field, the notifySearch override here is what
 * refreshes it on a NOTIFY_SEARCH event. Tapping a row opens the class detail screen for that
 * row's olid.
 */
package com.belvodex.fengdream_parents.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.clazz.ClassDetialActivity;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.customview.fliter.FliterUpBean;
import com.belvodex.fengdream_parents.common.utils.ListManager;
import com.belvodex.fengdream_parents.home.adapter.HomeOnlineClassAdapter;
import com.belvodex.fengdream_parents.home.bean.HomeBean;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SearchClassActivity extends SearchTeacherActivity {


    /**
     * Hides the base constant but has the same string, so the extra that startType puts is found
     * by the base initIntent.
     */
    protected static final String TYPE = "TYPE";
    private ListManager<HomeBean.OnlineClassBean> listManager;

    /**
     * These static launchers hide the base ones with the same signature, so calling them through
     * this class opens this activity rather than SearchTeacherActivity.
     */
    public static void start(Context context, String searchType, String searchText) {
        Intent i = new Intent(context, SearchClassActivity.class);
        i.putExtra(SEARCH_TEXT, searchText);
        i.putExtra(SEARCH_TYPE, searchType);
        context.startActivity(i);
    }

    public static void start(Context context, String title) {
        Intent i = new Intent(context, SearchClassActivity.class);
        i.putExtra(TITLE, title);
        context.startActivity(i);
    }

    public static void startType(Context context, String title, String type) {
        Intent i = new Intent(context, SearchClassActivity.class);
        i.putExtra(TITLE, title);
        i.putExtra(TYPE, type);
        context.startActivity(i);


    }


    @Override

    protected void initList(String text) {
        // Made visible here; for TYPE values 3 and 5 the base initIntent hides it again after this
        // call returns.
        fliterview_searchresult.setVisibility(View.VISIBLE);
        //清除筛选
        fliterview_searchresult.isSearch();
        fliterview_searchresult.setFliterClass();
        FliterUpBean upBean = fliterview_searchresult.getUpData();
        upBean.setKeyword(text);
        // Kept in the field so that notifySearch can refresh the same manager whose rows the click
        // listener reads.
        listManager = new ListManager<>(this);
        HomeOnlineClassAdapter homeOnlineClassAdapter = new HomeOnlineClassAdapter(this, listManager.getAllList());
        listManager
                .setRecyclerView(xrv_searchresult)
                .setLayoutManagerType(2)
                .setParamsObject(upBean)
                .setAdapter(homeOnlineClassAdapter)
                .setUrl("http://www.school-app.example/parents/OnlineClass/index")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String data) {
                        // The response body is parsed as a JSON array of class beans and handed
                        // back as a JSONArray through ListManager's helper.
                        List<HomeBean.OnlineClassBean> classBeans = JSONObject.parseArray(data, HomeBean.OnlineClassBean.class);
                        return ListManager.getJSONArrayFromList(classBeans);
                    }
                })
                .setOnItemClickListener(new ListManager.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        // The tapped position indexes the manager's full list, and that row's olid
                        // picks the class to open.
                        ClassDetialActivity.start(SearchClassActivity.this, listManager.getAllList().get(position).getOlid());

                    }

                    @Override
                    public void OnItemLongClick(int position) {

                    }
                }).run();

    }

    @Override
    @Subscribe
    public void notifySearch(EventBusBundle bundle) {
        // Ignores other event keys, and any event that arrives before initList has created the
        // manager.
        if (bundle.getKey().equals(NOTIFY_SEARCH) && listManager != null) {
            listManager.refresh();
        }
    }
}
