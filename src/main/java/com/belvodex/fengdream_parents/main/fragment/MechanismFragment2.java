/*
 * Shows a searchable, filterable and paged list of care listings from the managed-listing
 * endpoint. Unlike MechanismFragment, each search or filter tap calls initList again, which builds
 * a new ListManager and adapter on the same recycler view instead of refreshing the old one. The
 * keyword comes from the search text, or from the search box's current content when the filter is
 * tapped. iniData starts with an empty keyword.
 */
package com.belvodex.fengdream_parents.main.fragment;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.base.BaseFragment;
import com.belvodex.fengdream_parents.common.constants.ConstantUrl;
import com.belvodex.fengdream_parents.common.customview.fliter.FilterView;
import com.belvodex.fengdream_parents.common.customview.fliter.FliterUpBean;
import com.belvodex.fengdream_parents.common.customview.search.SearchView;
import com.belvodex.fengdream_parents.common.utils.ListManager;
import com.belvodex.fengdream_parents.home.adapter.HomeTgAdapter2;
import com.belvodex.fengdream_parents.home.bean.HomeBean;
import com.belvodex.fengdream_parents.main.bean.MechBean;
import com.belvodex.fengdream_parents.main.webview.WebViewActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

//托管
public class MechanismFragment2 extends BaseFragment {

    private SearchView searchview_tuoguan;
    private FilterView fliterview_tuoguan;
    private XRecyclerView xrv_tuoguan;
    private ListManager<MechBean> listManager;

    @Override
    public int setContentViewId() {
        return R.layout.fragment_mechanism2;
    }

    @Override
    public void initView(View view) {
        searchview_tuoguan = (SearchView) view.findViewById(R.id.searchview_tuoguan);
        searchview_tuoguan.setFliterClick(false);
        searchview_tuoguan.setFliterText("搜托管");
        searchview_tuoguan.setOnSearchClickListener(new SearchView.OnSearchClickListener() {
            @Override
            public void OnSearchClick(String searchText) {
                // The list is rebuilt with the typed text as its keyword.
                initList(searchText);
            }
        });

        fliterview_tuoguan = (FilterView) view.findViewById(R.id.fliterview_tuoguan);
        fliterview_tuoguan.setOnFliterClickListener(new FilterView.OnFliterClickListener() {
            @Override
            public void onFliterClick() {
                // A filter change keeps the current search text by reading it back from the box.
                initList(searchview_tuoguan.getContent());
            }
        });
        xrv_tuoguan = (XRecyclerView) view.findViewById(R.id.xrv_tuoguan);
    }

    @Override
    public void iniData() {
        // The first load uses an empty keyword.
        initList("");
    }


    protected void initList(String searchText) {
        // Filter mode is set on every call, before getUpData is read for the request parameters.
        fliterview_tuoguan.setFliterTuoGuan();
        FliterUpBean upData = fliterview_tuoguan.getUpData();
        upData.setKeyword(searchText);
        // A new local manager is made on each call. The item click listener captures it, so a tap
        // reads from the list that the current adapter shows.
        final ListManager<HomeBean.ManagedBean> listManager = new ListManager<>((AppCompatActivity) getActivity());
        listManager.setRecyclerView(xrv_tuoguan)
                .setLayoutManagerType(1)
                .setParamsObject(upData)
                .setAdapter(new HomeTgAdapter2(getActivity(), listManager.getAllList()))
                .setUrl("http://www.parents-app.example/parents/Managed/index")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String json) {
                        // Items are parsed as HomeBean.ManagedBean and turned back into a
                        // JSONArray for ListManager.
                        List<HomeBean.ManagedBean> managedBeans = JSONObject.parseArray(json, HomeBean.ManagedBean.class);
                        return ListManager.getJSONArrayFromList(managedBeans);
                    }
                }).setOnItemClickListener(new ListManager.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // The item's St_id is both appended to the detail page address and passed as the
                // share argument.
                WebViewActivity.startShare(getActivity(), new ConstantUrl().tuoguan_detail + listManager.getAllList().get(position).getSt_id(), listManager.getAllList().get(position).getSt_id());
            }

            @Override
            public void OnItemLongClick( int position) {
            }
        })
                .run();
    }
}
