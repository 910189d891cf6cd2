/*
 * Lists organisations that match a keyword in the shared search-result screen. The base activity's
 * launch handling calls the initList below, which switches the filter view to organisation
 * filters, writes the keyword into the filter's upload data and starts a paging, pull-to-refresh
 * ListManager against the organisation endpoint. A tapped row opens a shareable web page built
 * from that row's st_id.
 */
package com.belvodex.fengdream_parents.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.constants.ConstantUrl;
import com.belvodex.fengdream_parents.common.customview.fliter.FliterUpBean;
import com.belvodex.fengdream_parents.common.utils.ListManager;
import com.belvodex.fengdream_parents.main.adapter.HomeTgAdapter2;
import com.belvodex.fengdream_parents.main.bean.MechBean;
import com.belvodex.fengdream_parents.main.webview.WebViewActivity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Organisation search results. Like SearchClassActivity, and unlike the other subclasses, this one
 * keeps its manager in a field so NOTIFY_SEARCH can refresh it.
 */
public class SearchMechActivity extends SearchTeacherActivity {


    /**
     * Same string as the base TYPE, so the extra put by startType here is the one the base
     * initIntent reads.
     */
    protected static final String TYPE = "TYPE";
    private ListManager<MechBean> listManager;

    /**
     * Hides the base launcher of the same signature, so the intent targets this class.
     */
    public static void start(Context context, String searchType, String searchText) {
        Intent i = new Intent(context, SearchMechActivity.class);
        i.putExtra(SEARCH_TEXT, searchText);
        i.putExtra(SEARCH_TYPE, searchType);
        context.startActivity(i);
    }

    public static void start(Context context, String title) {
        Intent i = new Intent(context, SearchMechActivity.class);
        i.putExtra(TITLE, title);
        context.startActivity(i);
    }

    public static void startType(Context context, String title, String type) {
        Intent i = new Intent(context, SearchMechActivity.class);
        i.putExtra(TITLE, title);
        i.putExtra(TYPE, type);
        context.startActivity(i);


    }


    @Override

    protected void initList(String text) {
        // Shown here, but for TYPE 3 and 5 the base initIntent hides it after this returns, and
        // for TYPE 4 it calls setFliterMech again.
        fliterview_searchresult.setVisibility(View.VISIBLE);
        //清除筛选
        fliterview_searchresult.isSearch();
        fliterview_searchresult.setFliterMech();
        FliterUpBean upBean = fliterview_searchresult.getUpData();
        upBean.setKeyword(text);
        listManager = new ListManager<>(this);
        // The adapter is built on the manager's list, the same list the click handler indexes by
        // position.
        HomeTgAdapter2 homeTgAdapter = new HomeTgAdapter2(this, listManager.getAllList());
        listManager
                .setRecyclerView(xrv_searchresult)
                .setLayoutManagerType(1)
                .setParamsObject(upBean)
                .setAdapter(homeTgAdapter)
                .setUrl("http://www.school-app.example/parents/Educational/index")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String data) {
                        // The response body is parsed as a JSON array of MechBean and returned as
                        // a JSONArray through ListManager's helper.
                        List<MechBean> mechBeans = JSONObject.parseArray(data, MechBean.class);
                        return ListManager.getJSONArrayFromList(mechBeans);
                    }
                })
                .setOnItemClickListener(new ListManager.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        // A new ConstantUrl supplies the jigou_detail prefix; the row's st_id is
                        // appended to it and is also passed separately as the second argument.
                        WebViewActivity.startShare(SearchMechActivity.this, new ConstantUrl().jigou_detail + listManager.getAllList().get(position).getSt_id(), listManager.getAllList().get(position).getSt_id());

                    }

                    @Override
                    public void OnItemLongClick(int position) {

                    }
                }).run();
    }

    /**
     * Needed because the base handler checks only the base's private manager, which this class
     * never creates.
     */
    @Override
    @Subscribe
    public void notifySearch(EventBusBundle bundle) {
        // the list only exists once initList has run
        if (bundle.getKey().equals(NOTIFY_SEARCH) && listManager != null) {
            listManager.refresh();
        }
    }
}
