/*
 * Searches news items by keyword in the shared search-result screen, with the filter view hidden.
 * Its initList keeps the ListManager in a local variable, so the inherited NOTIFY_SEARCH handler,
 * which refreshes only the base's own manager, never refreshes this list. Paging and
 * pull-to-refresh still go through the manager. A tapped item opens the news detail page for its
 * news_id.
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

public class SearchNewActivity extends SearchTeacherActivity {

    public static void start(Context context, String searchType, String searchText) {
        Intent i = new Intent(context, SearchNewActivity.class);
        i.putExtra(SEARCH_TEXT, searchText);
        i.putExtra(SEARCH_TYPE, searchType);
        context.startActivity(i);
    }

    /**
     * A title-only launch sets no TYPE, SEARCH_TEXT2 or SUBJECT extra, so the base initIntent
     * never calls initList and the list stays empty.
     */
    public static void start(Context context, String title) {
        Intent i = new Intent(context, SearchNewActivity.class);
        i.putExtra(TITLE, title);
        context.startActivity(i);
    }

    @Override
    protected void initList(String text) {
        fliterview_searchresult.setVisibility(View.GONE);
        // The view is hidden, but its upload data is still used as the request parameters that
        // carry the keyword.
        fliterview_searchresult.setFliterMech();
        FliterUpBean upBean = fliterview_searchresult.getUpData();
        upBean.setKeyword(text);
        // Declared final so that the anonymous click listener can read its list.
        final ListManager<NewsBean> listManager = new ListManager<>(this);
        NewsAdapter newsAdapter = new NewsAdapter(this, listManager.getAllList());
        listManager.setRecyclerView(xrv_searchresult)
                .setLayoutManagerType(1)
                .setParamsObject(upBean)
                .setAdapter(newsAdapter)
                .setUrl("http://www.school-app.example/parents/home/newsList")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String data) {
                        // The body is parsed as a JSON array of NewsBean and converted back into a
                        // JSONArray for the manager.
                        List<NewsBean> newsBeans = JSONObject.parseArray(data, NewsBean.class);
                        return ListManager.getJSONArrayFromList(newsBeans);
                    }
                })
                .setOnItemClickListener(new ListManager.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        //跳转新闻详情
                        WebViewActivity.start(SearchNewActivity.this, new ConstantUrl().news_detail + listManager.getAllList().get(position).getNews_id());

                    }

                    @Override
                    public void OnItemLongClick(int position) {

                    }
                }).run();
    }
}
