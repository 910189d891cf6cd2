/*
 * Shows a searchable, filterable and paged list of institutions, loaded through a single
 * ListManager built in iniData. The FilterView's upload object is shared as the request
 * parameters. Both the search box and a "NOTIFY_MECH" event write their keyword into that object
 * and then call refresh, so the existing manager sends the new keyword. initView must run first,
 * because initList reads the filter and recycler views it looks up.
 */
package com.belvodex.fengdream_parents.main.fragment;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.base.BaseFragment;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.constants.ConstantUrl;
import com.belvodex.fengdream_parents.common.customview.fliter.FilterView;
import com.belvodex.fengdream_parents.common.customview.search.SearchView;
import com.belvodex.fengdream_parents.common.utils.ListManager;
import com.belvodex.fengdream_parents.main.adapter.HomeTgAdapter2;
import com.belvodex.fengdream_parents.main.bean.MechBean;
import com.belvodex.fengdream_parents.main.webview.WebViewActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//机构
public class MechanismFragment extends BaseFragment {

    /**
     * Event key that other code posts with the search text as its value; notifyOrders reacts to
     * it.
     */
    public static final String NOTIFY_MECH = "NOTIFY_MECH";
    private FilterView fliterview_mech;
    private SearchView searchview_mech;
    private XRecyclerView xrv_mech;
    private ListManager<MechBean> listManager;

    @Override
    public int setContentViewId() {
        return R.layout.fragment_mechanism;
    }

    @Override
    public void initView(View view) {
        searchview_mech = (SearchView) view.findViewById(R.id.searchview_mech);
        fliterview_mech = (FilterView) view.findViewById(R.id.fliterview_mech);
        searchview_mech.setFliterClick(false);
        searchview_mech.setFliterText("搜机构");
        searchview_mech.setOnSearchClickListener(new SearchView.OnSearchClickListener() {
            @Override
            public void OnSearchClick(String searchText) {
                // The same object was passed to setParamsObject, so refresh sends this keyword
                // without rebuilding the list.
                fliterview_mech.getUpData().setKeyword(searchText);
                listManager.refresh();
            }
        });

        // Puts the filter into its institution mode before initList reads its upload data.
        fliterview_mech.setFliterMech();
        xrv_mech = (XRecyclerView) view.findViewById(R.id.xrv_mech);
    }

    @Override
    public void iniData() {
        // Registered here and unregistered in onDestroy before super.onDestroy runs.
        EventBus.getDefault().register(this);
        initList();
    }

    private void initList() {
        // The cast needs the host activity to be an AppCompatActivity.
        listManager = new ListManager<>((AppCompatActivity) getActivity());
        // The adapter is given listManager.getAllList(), so it renders the list that ListManager
        // fills on refresh and load-more.
        listManager.setRecyclerView(xrv_mech)
                .setLayoutManagerType(1)
                .setParamsObject(fliterview_mech.getUpData())
                .setAdapter(new HomeTgAdapter2(getActivity(), listManager.getAllList()))
                .setUrl("http://www.parents-app.example/parents/Educational/index")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String json) {
                        // The response is parsed into MechBean objects and turned back into a
                        // JSONArray, which is the form ListManager takes.
                        List<MechBean> mechBeans = JSONObject.parseArray(json, MechBean.class);
                        return ListManager.getJSONArrayFromList(mechBeans);
                    }
                })
                .setOnItemClickListener(new ListManager.OnItemClickListener() {
                    @Override
                    public void OnItemClick( int position) {
                        // The tapped item's St_id is both appended to the detail page address and
                        // passed as the share argument.
                        WebViewActivity.startShare(getContext(), new ConstantUrl().jigou_detail + listManager.getAllList().get(position).getSt_id(), listManager.getAllList().get(position).getSt_id());
                    }

                    @Override
                    public void OnItemLongClick( int position) {

                    }
                })
                .run();
    }


    @Subscribe
    public void notifyOrders(EventBusBundle eventBusBundle) {
        // Every EventBusBundle arrives here, so only the NOTIFY_MECH key updates the keyword and
        // refreshes the list.
        if (eventBusBundle.getKey().equals(NOTIFY_MECH)) {
            String searchText = eventBusBundle.getValues();
            fliterview_mech.getUpData().setKeyword(searchText);
            listManager.refresh();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
