/*
 * Runs a keyword search against the activity-list endpoint and shows the results with the news
 * adapter, keeping the filter view hidden. Rows are parsed as NewsBean, and a tapped row opens the
 * news detail page using its news_id. Only the search-text launcher is declared here, so when
 * searchText is not null the base initIntent takes its search-bar branch.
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
import com.belvodex.fengdream_parents.main.webview.WebViewActivity;

import java.util.List;

public class SearchNoticeActivity extends SearchTeacherActivity {

    public static void start(Context context, String searchType, String searchText) {
        Intent i = new Intent(context, SearchNoticeActivity.class);
        i.putExtra(SEARCH_TEXT, searchText);
        i.putExtra(SEARCH_TYPE, searchType);
        context.startActivity(i);
    }


    @Override
    protected void initList(String text) {
        // Hidden before the filter data is read, because here the filter only carries the keyword.
        fliterview_searchresult.setVisibility(View.GONE);
        fliterview_searchresult.setFliterMech();
        FliterUpBean upBean = fliterview_searchresult.getUpData();
        upBean.setKeyword(text);
        // A final local variable so the click listener can capture it, which means the base
        // notifySearch never refreshes this list.
        final ListManager<NewsBean> listManager = new ListManager<>(this);
        NewsAdapter newsAdapter = new NewsAdapter(this, listManager.getAllList());
        listManager.setRecyclerView(xrv_searchresult)
                .setLayoutManagerType(1)
                .setParamsObject(upBean)
                .setAdapter(newsAdapter)
                .setUrl("http://www.school-app.example/parents/home/activityList")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String data) {
                        List<NewsBean> newsBeans = JSONObject.parseArray(data, NewsBean.class);
                        return ListManager.getJSONArrayFromList(newsBeans);
                    }
                })
                .setOnItemClickListener(new ListManager.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        //跳转新闻详情
                        WebViewActivity.start(SearchNoticeActivity.this, new ConstantUrl().news_detail + listManager.getAllList().get(position).getNews_id());

                    }

                    @Override
                    public void OnItemLongClick(int position) {

                    }
                }).run();
    }
}
