/*
 * Opens on a search view preset to 搜老师, with its filter made clickable. A search starts either
 * from the view's own search callback or from the search text button, and both paths go through
 * search(keyword). search reads the filter text at that moment and opens the matching result
 * activity, passing it the type text and the keyword. Cancel just finishes the activity.
 */
package com.belvodex.fengdream_parents.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseActivityx;
import com.belvodex.fengdream_parents.common.customview.search.SearchView;

/**
 * 首页搜索：选择搜索类型并输入关键词，跳转到对应的搜索结果页
 */
public class SearchActivity extends BaseActivityx implements View.OnClickListener {

    private TextView tv_cancel_search;
    private SearchView searchview_search;
    private TextView tv_search_search;

    public static void start(Activity activity) {
        Intent it = new Intent(activity, SearchActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
    }

    private void initView() {
        tv_cancel_search = (TextView) findViewById(R.id.tv_cancel_search);
        tv_cancel_search.setOnClickListener(this);
        tv_search_search = (TextView) findViewById(R.id.tv_search_search);
        tv_search_search.setOnClickListener(this);
        searchview_search = (SearchView) findViewById(R.id.searchview_search);
        // The preset type is not one of the texts search tests, so an unchanged filter falls to
        // the final else and opens teacher results.
        searchview_search.setFliterText("搜老师");
        searchview_search.setFliterClick(true);
        searchview_search.setOnSearchClickListener(new SearchView.OnSearchClickListener() {
            @Override
            public void OnSearchClick(String keyword) {
                search(keyword);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel_search:
                finish();
                break;
            case R.id.tv_search_search:
                // The button passes whatever getContent returns; no empty-keyword check is made
                // here.
                search(searchview_search.getContent());
                break;
        }
    }

    /**
     * 按所选类型打开对应的结果页，类型文字原样传给结果页的搜索栏
     */
    private void search(String keyword) {
        // getFliterText must not return null, since equals is called on it. Any text not listed
        // below, 搜老师 included, opens SearchTeacherActivity.
        String type = searchview_search.getFliterText();
        if (type.equals("搜机构")) {
            SearchMechActivity.start(this, type, keyword);
        } else if (type.equals("搜托管")) {
            SearchTuoActivity.start(this, type, keyword);
        } else if (type.equals("搜视频")) {
            SearchVideoActivity.start(this, type, keyword);
        } else if (type.equals("搜课堂")) {
            SearchClassActivity.start(this, type, keyword);
        } else if (type.equals("搜活动")) {
            SearchActivityActivity.start(this, type, keyword);
        } else if (type.equals("搜新闻")) {
            SearchNewActivity.start(this, type, keyword);
        } else if (type.equals("搜公告")) {
            SearchNoticeActivity.start(this, type, keyword);
        } else {
            SearchTeacherActivity.start(this, type, keyword);
        }
    }
}
