/*
 * Shows results from the Managed endpoint for a keyword, using the filter's TuoGuan mode. Its
 * initList leaves the filter's visibility unchanged and registers a filter-click listener that
 * reruns initList with the same keyword. Each rerun builds a new ListManager and adapter over the
 * same RecyclerView. The manager is a local variable, so NOTIFY_SEARCH reaches only the base
 * handler and does not refresh this list. A tapped row opens a shareable page from its st_id.
 */
package com.belvodex.fengdream_parents.search;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.common.constants.ConstantUrl;
import com.belvodex.fengdream_parents.common.customview.fliter.FilterView;
import com.belvodex.fengdream_parents.common.customview.fliter.FliterUpBean;
import com.belvodex.fengdream_parents.common.utils.ListManager;
import com.belvodex.fengdream_parents.home.adapter.HomeTgAdapter2;
import com.belvodex.fengdream_parents.home.bean.HomeBean;
import com.belvodex.fengdream_parents.main.webview.WebViewActivity;

import java.util.List;

public class SearchTuoActivity extends SearchTeacherActivity {


    /**
     * Same string as the base TYPE, so the extra put by startType matches what initIntent reads.
     */
    protected static final String TYPE = "TYPE";

    public static void start(Context context, String searchType, String searchText) {
        Intent i = new Intent(context, SearchTuoActivity.class);
        i.putExtra(SEARCH_TEXT, searchText);
        i.putExtra(SEARCH_TYPE, searchType);
        context.startActivity(i);
    }

    public static void start(Context context, String title) {
        Intent i = new Intent(context, SearchTuoActivity.class);
        i.putExtra(TITLE, title);
        context.startActivity(i);
    }

    public static void startType(Context context, String title, String type) {
        Intent i = new Intent(context, SearchTuoActivity.class);
        i.putExtra(TITLE, title);
        i.putExtra(TYPE, type);
        context.startActivity(i);


    }




    @Override

    protected void initList(final String text) {
        fliterview_searchresult.setFliterTuoGuan();
        // Each filter click reruns this method with the original keyword, which is why text is
        // final. The rerun also registers this listener again and builds a fresh manager and
        // adapter.
        fliterview_searchresult.setOnFliterClickListener(new FilterView.OnFliterClickListener() {
            @Override
            public void onFliterClick() {
                initList(text);
            }
        });
        FliterUpBean upBean = fliterview_searchresult.getUpData();
        upBean.setKeyword(text);
        // Final so that the click listener can capture it.
        final ListManager<HomeBean.ManagedBean> listManager = new ListManager<>(this);
        HomeTgAdapter2 homeTgAdapter = new HomeTgAdapter2(this, listManager.getAllList());
        listManager
                .setRecyclerView(xrv_searchresult)
                .setLayoutManagerType(1)
                .setParamsObject(upBean)
                .setAdapter(homeTgAdapter)
                .setUrl("http://www.school-app.example/parents/Managed/index")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String data) {
                        // The body is parsed as a JSON array of HomeBean.ManagedBean and converted
                        // back into a JSONArray for the manager.
                        List<HomeBean.ManagedBean> managedBeans = JSONObject.parseArray(data, HomeBean.ManagedBean.class);
                        return ListManager.getJSONArrayFromList(managedBeans);
                    }
                })
                .setOnItemClickListener(new ListManager.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        // The row's st_id is appended to the tuoguan_detail prefix and is also
                        // passed separately to startShare.
                        WebViewActivity.startShare(SearchTuoActivity.this, new ConstantUrl().tuoguan_detail + listManager.getAllList().get(position).getSt_id(), listManager.getAllList().get(position).getSt_id());

                    }

                    @Override
                    public void OnItemLongClick(int position) {

                    }
                }).run();
    }

}
