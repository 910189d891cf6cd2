/*
 * Shows a searchable, filterable list of items fetched page by page from a server endpoint.
 * onCreate inflates the layout, looks up the views, then loads the list with an empty keyword.
 * Each search submit or filter click calls initList again, which builds a new ListManager and
 * adapter from the filter's current parameters plus the keyword. Tapping a row opens a web detail
 * page for that row's st_id.
 */
package com.belvodex.fengdream_parents.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseActivityx;
import com.belvodex.fengdream_parents.common.constants.ConstantUrl;
import com.belvodex.fengdream_parents.common.customview.fliter.FilterView;
import com.belvodex.fengdream_parents.common.customview.fliter.FliterUpBean;
import com.belvodex.fengdream_parents.common.customview.search.SearchView;
import com.belvodex.fengdream_parents.common.utils.ListManager;
import com.belvodex.fengdream_parents.home.adapter.HomeTgAdapter2;
import com.belvodex.fengdream_parents.home.bean.HomeBean;
import com.belvodex.fengdream_parents.main.webview.WebViewActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class TuoGuanActivity extends BaseActivityx {
    /**
     * Builds an explicit intent with no extras, so the screen always starts with an empty keyword.
     */
    public static void start(Context context) {
        Intent it = new Intent(context, TuoGuanActivity.class);
        context.startActivity(it);
    }

    private SearchView searchview_tuoguan;
    private FilterView fliterview_tuoguan;
    private XRecyclerView xrv_tuoguan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuoguan);
        // initView must run first because initList reads fliterview_tuoguan and xrv_tuoguan, which
        // are null until findViewById assigns them.
        initView();
        initList("");
    }

    private void initView() {
        searchview_tuoguan = (SearchView) findViewById(R.id.searchview_tuoguan);
        searchview_tuoguan.setFliterText("搜托管");
        searchview_tuoguan.setFliterClick(false);
        searchview_tuoguan.setOnSearchClickListener(new SearchView.OnSearchClickListener() {
            @Override
            public void OnSearchClick(String searchText) {
                // A new search reloads from scratch, keeping the filter's current selection
                // because initList reads it again from the filter view.
                initList(searchText);
            }
        });
        fliterview_tuoguan = (FilterView) findViewById(R.id.fliterview_tuoguan);
        fliterview_tuoguan.setOnFliterClickListener(new FilterView.OnFliterClickListener() {
            @Override
            public void onFliterClick() {
                // The text already in the search box is passed along, so changing a filter does
                // not drop the typed keyword.
                initList(searchview_tuoguan.getContent());
            }
        });
        xrv_tuoguan = (XRecyclerView) findViewById(R.id.xrv_tuoguan);

    }


    /**
     * Each call creates a fresh ListManager and adapter, so paging and loaded rows from earlier
     * calls are not carried over.
     */
    protected void initList(String searchText) {
        // Runs before getUpData so that the parameter object read on the next line is taken
        // afterwards.
        fliterview_tuoguan.setFliterTuoGuan();
        final FliterUpBean upData = fliterview_tuoguan.getUpData();
        // Overwrites any keyword already in the parameters; on the first load it is the empty
        // string.
        upData.setKeyword(searchText);
        final ListManager<HomeBean.ManagedBean> listManager = new ListManager<>
                (this);
        final HomeTgAdapter2 adapter = new HomeTgAdapter2(this, listManager.getAllList());
        // All setters must come before run(), which is the last call in the chain and starts
        // loading.
        listManager.setRecyclerView(xrv_tuoguan)
                .setLayoutManagerType(1)
                .setParamsObject(upData)
                .setAdapter(adapter)
                .setUrl("http://www.app-host.example/parents/Managed/index")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String result) {
                        // fastjson parses the response text as an array of ManagedBean and turns
                        // it back into a JSONArray for ListManager.
                        List<HomeBean.ManagedBean> managedBeans = JSONObject.parseArray(result, HomeBean.ManagedBean.class);
                        return ListManager.getJSONArrayFromList(managedBeans);
                    }
                })
                .setOnItemClickListener(new ListManager.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        // position indexes listManager.getAllList(), the same list the adapter was
                        // built on, so the row tapped and the st_id appended to the detail URL
                        // match.
                        WebViewActivity.startShare(TuoGuanActivity.this, new ConstantUrl().tuoguan_detail + listManager.getAllList().get(position).getSt_id(), listManager.getAllList().get(position).getSt_id());
                    }

                    @Override
                    public void OnItemLongClick(int position) {

                    }
                }).run();

    }
}
