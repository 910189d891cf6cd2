/*
 * Search result list of institutions for one subject, opened through start with the subject in the
 * SEARCH_TYPE extra. onCreate finds the views, registers on the default EventBus, and then, if the
 * extra is present, builds a ListManager that pages results from the server using the filter
 * view's parameter object with its subject set. An EventBus message whose key is NOTIFY_SEARCH
 * refreshes that list, and onDestroy unregisters from the bus. Tapping an item opens a web page
 * for that institution.
 */
package com.belvodex.fengdream_parents.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseActivityx;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.constants.ConstantUrl;
import com.belvodex.fengdream_parents.common.customview.TitleBar;
import com.belvodex.fengdream_parents.common.customview.fliter.FilterView;
import com.belvodex.fengdream_parents.common.customview.fliter.FliterUpBean;
import com.belvodex.fengdream_parents.common.customview.search.SearchViewClick;
import com.belvodex.fengdream_parents.common.utils.ListManager;
import com.belvodex.fengdream_parents.main.adapter.HomeTgAdapter2;
import com.belvodex.fengdream_parents.main.bean.MechBean;
import com.belvodex.fengdream_parents.main.webview.WebViewActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//搜索结果界面（机构课程科目进入）
public class SubjectMechActivity extends BaseActivityx implements
                                                       View.OnClickListener {

    /**
     * Key that an EventBusBundle must carry to make notifySearch refresh the list.
     */
    public static final String NOTIFY_SEARCH = "NOTIFY_SEARCH";
    /**
     * Intent extra key holding the subject passed to start.
     */
    protected static final String SEARCH_TYPE = "SEARCH_TYPE";
    protected FilterView fliterview_searchresult;
    private ImageView iv_back_arror;
    private LinearLayout ll_back_searchresult;
    private RelativeLayout searchbar_searchresult;

    private SearchViewClick searchview_searchresult;
    private TitleBar titlebar_searchresult;
    private XRecyclerView xrv_searchresult;
    /**
     * Created only in initList; if the intent had no subject it remains null.
     */
    private ListManager<MechBean> listManager;


    public static void start(Context context,String searchType) {
        Intent it = new Intent(context, SubjectMechActivity.class);
        it.putExtra(SEARCH_TYPE,searchType);
        context.startActivity(it);
    }

    //从intent中获取数据
    private void initIntent() {
        Intent intent = getIntent();
        // Without the extra, initList is never called, so no list is built or loaded.
        if (intent.getStringExtra(SEARCH_TYPE)!=null){
            initList(intent.getStringExtra(SEARCH_TYPE));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchresult);
        initView();
        // Registration happens before initIntent builds the list, and onDestroy unregisters to
        // match.
        EventBus.getDefault().register(this);
        initIntent();
    }

    //初始化list
    protected void initList(String searchType) {

        // The filter view stays hidden but still supplies the parameter object used below.
        fliterview_searchresult.setVisibility(View.GONE);
        fliterview_searchresult.isSearch();
        //设置筛选内容
        fliterview_searchresult.setFliterMech();
        // upData is the filter view's own object; setting the subject on it changes the parameters
        // sent with each page request.
        FliterUpBean upData = fliterview_searchresult.getUpData();
        upData.setSubject(searchType);

        listManager = new ListManager<MechBean>(this);
        // The manager is given the recycler view, layout type 1, the parameter object, an adapter
        // over its own item list and the endpoint, with paging and pull-to-refresh on; run starts
        // the first load.
        listManager.setRecyclerView(xrv_searchresult).setLayoutManagerType(1)
                .setParamsObject(upData)
                .setAdapter(new HomeTgAdapter2(this, listManager.getAllList()))
                .setUrl("http://www.edu-platform.example/parents/Educational/index").isLoadMore(true).isPullRefresh(true).
                setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String data) {
                        // The reply is parsed as a list of MechBean and turned into a JSONArray,
                        // the form the manager expects back.
                        List<MechBean> mechBeans = JSONObject.parseArray(data, MechBean.class);
                        return ListManager.getJSONArrayFromList(mechBeans);
                    }
                }).setOnItemClickListener(new ListManager.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {

                // position indexes the manager's full list; the item's st_id is appended to the
                // detail URL and also passed separately as the second argument.
                WebViewActivity.startShare(SubjectMechActivity.this, new ConstantUrl().jigou_detail + listManager.getAllList().get(position).getSt_id(),
                        listManager.getAllList().get(position).getSt_id());
            }

            @Override
            public void OnItemLongClick(int position) {

            }
        }).run();
    }

    @Subscribe
    public void notifySearch(EventBusBundle eventBusBundle) {
        // Messages with other keys are ignored; a match reloads the list with the same parameters,
        // including the subject.
        if (eventBusBundle.getKey().equals(SubjectMechActivity.NOTIFY_SEARCH)) {
            listManager.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    //初始化控件
    private void initView() {
        titlebar_searchresult = (TitleBar) findViewById(R.id.titlebar_searchresult);
        searchview_searchresult = (SearchViewClick) findViewById(R.id.searchview_searchresult);
        // Sets the search box text shown on this results page.
        searchview_searchresult.setFliterText("搜机构");
        iv_back_arror = (ImageView) findViewById(R.id.iv_back_arror);
        ll_back_searchresult = (LinearLayout) findViewById(R.id.ll_back_searchresult);
        ll_back_searchresult.setOnClickListener(this);
        searchbar_searchresult = (RelativeLayout) findViewById(R.id.searchbar_searchresult);
        fliterview_searchresult = (FilterView) findViewById(R.id.fliterview_searchresult);
        xrv_searchresult = (XRecyclerView) findViewById(R.id.xrv_searchresult);
    }


    @Override
    public void onClick(View v) {
        // Only the back area is handled; it closes the screen.
        switch (v.getId()) {
            case R.id.ll_back_searchresult:
                finish();
                break;

            default:
                break;
        }
    }

}
