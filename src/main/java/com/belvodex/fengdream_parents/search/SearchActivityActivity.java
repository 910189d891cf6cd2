/*
 * Reuses SearchTeacherActivity's screen and replaces its list. initList hides the filter bar,
 * writes the text as the keyword into the filter's upload bean, and configures a ListManager with
 * the recycler view, the bean as request parameters, a HomeOutlineAdapter over the manager's own
 * list and the activity endpoint. Received data is parsed into HomeBean.ActivityBean rows and
 * handed back as a JSONArray. Tapping a row opens its detail page in WebViewActivity by the row's
 * aid.
 */
package com.belvodex.fengdream_parents.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.common.constants.ConstantUrl;
import com.belvodex.fengdream_parents.common.customview.fliter.FliterUpBean;
import com.belvodex.fengdream_parents.common.utils.ListManager;
import com.belvodex.fengdream_parents.home.adapter.HomeOutlineAdapter;
import com.belvodex.fengdream_parents.home.bean.HomeBean;
import com.belvodex.fengdream_parents.main.webview.WebViewActivity;

import java.util.List;

/**
 * 线下活动列表（搜活动、优惠券类型5）。每行打开活动详情页。
 */
public class SearchActivityActivity extends SearchTeacherActivity {

    public static void start(Context context, String searchType, String searchText) {
        Intent i = new Intent(context, SearchActivityActivity.class);
        i.putExtra(SEARCH_TEXT, searchText);
        i.putExtra(SEARCH_TYPE, searchType);
        context.startActivity(i);
    }

    /**
     * Sets TITLE and TYPE instead of the search extras; SearchTeacherActivity decides how they
     * reach initList.
     */
    public static void startType(Context context, String title, String type) {
        Intent i = new Intent(context, SearchActivityActivity.class);
        i.putExtra(TITLE, title);
        i.putExtra(TYPE, type);
        context.startActivity(i);
    }

    @Override
    protected void initList(String text) {
        // The filter bar is hidden but still supplies upBean, so it must exist in the layout.
        fliterview_searchresult.setVisibility(View.GONE);
        FliterUpBean upBean = fliterview_searchresult.getUpData();
        upBean.setKeyword(text);
        // final so the click listener can index the same list the adapter shows.
        final ListManager<HomeBean.ActivityBean> listManager = new ListManager<>(this);
        // The adapter and the click handler share getAllList, so a tapped position maps to the row
        // on screen.
        HomeOutlineAdapter outlineAdapter = new HomeOutlineAdapter(this, listManager.getAllList());
        listManager.setRecyclerView(xrv_searchresult)
                .setLayoutManagerType(1)
                .setParamsObject(upBean)
                .setAdapter(outlineAdapter)
                .setUrl("http://www.school-app.example/parents/Activity/index")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String data) {
                        // Parses the reply into typed rows and converts them back, giving
                        // ListManager the JSONArray it expects.
                        List<HomeBean.ActivityBean> activityBeans = JSONObject.parseArray(data, HomeBean.ActivityBean.class);
                        return ListManager.getJSONArrayFromList(activityBeans);
                    }
                })
                .setOnItemClickListener(new ListManager.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        //跳转活动详情
                        WebViewActivity.start(SearchActivityActivity.this, new ConstantUrl().activity_det + listManager.getAllList().get(position).getAid());
                    }

                    @Override
                    public void OnItemLongClick(int position) {

                    }
                }).run();
    }
}
