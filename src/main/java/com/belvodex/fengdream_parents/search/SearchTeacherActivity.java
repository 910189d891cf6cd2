/*
 * A search-result screen that lists teachers by default and is reused by subclasses through an
 * overridable initList. onCreate sets the layout, registers with EventBus, binds the views, and
 * then initIntent picks a mode from the launch extras: either a search bar with a keyword and
 * type, or a title bar that loads according to TYPE, SEARCH_TEXT2 or SUBJECT. initList puts the
 * keyword into the filter's upload data and runs a paging ListManager. NOTIFY_SEARCH refreshes
 * that manager once it exists, and onDestroy unregisters from EventBus.
 */
package com.belvodex.fengdream_parents.search;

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
import com.belvodex.fengdream_parents.main.adapter.TeacherAdapterx;
import com.belvodex.fengdream_parents.main.bean.TeacherBean;
import com.belvodex.fengdream_parents.main.webview.WebViewActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchTeacherActivity extends BaseActivityx implements View.OnClickListener {
    /**
     * Intent extra keys. Subclasses redeclare TYPE with the same value, so their launchers match
     * what initIntent reads.
     */
    protected static final String TYPE = "TYPE";
    protected static final String TITLE = "TITLE";
    protected static final String SUBJECT = "SUBJECT";
    /**
     * Bound in initView and left protected so that subclass initList overrides can configure them.
     */
    protected XRecyclerView xrv_searchresult;
    protected LinearLayout ll_back_searchresult;
    protected TitleBar titlebar_searchresult;
    protected SearchViewClick searchview_searchresult;
    protected ImageView iv_back_arror;
    protected RelativeLayout searchbar_searchresult;
    protected FilterView fliterview_searchresult;
    protected static final String SEARCH_TEXT = "SEARCH_TEXT";
    protected static final String SEARCH_TEXT2 = "SEARCH_TEXT2";
    protected static final String SEARCH_TYPE = "SEARCH_TYPE";

    public static void start(Context context, String searchType, String searchText) {
        Intent i = new Intent(context, SearchTeacherActivity.class);
        i.putExtra(SEARCH_TEXT, searchText);
        i.putExtra(SEARCH_TYPE, searchType);
        context.startActivity(i);
    }

    /**
     * When a screen is launched with only a title, initIntent loads nothing, because none of the
     * TYPE, SEARCH_TEXT2 or SUBJECT checks pass.
     */
    public static void start(Context context, String title) {
        Intent i = new Intent(context, SearchTeacherActivity.class);
        i.putExtra(TITLE, title);
        context.startActivity(i);
    }

    public static void startType(Context context, String title, String type) {
        Intent i = new Intent(context, SearchTeacherActivity.class);
        i.putExtra(TITLE, title);
        i.putExtra(TYPE, type);
        context.startActivity(i);


    }



    //热门搜索传关键词
    public static void startHot(Context context, String title, String searchText) {
        // The keyword goes under SEARCH_TEXT2 rather than SEARCH_TEXT, so initIntent keeps the
        // title bar and still loads results for it.
        Intent i = new Intent(context, SearchTeacherActivity.class);
        i.putExtra(TITLE, title);
        i.putExtra(SEARCH_TEXT2, searchText);
        context.startActivity(i);
    }

    public static void startSubject(Context context, String title, String subject) {
        Intent i = new Intent(context, SearchTeacherActivity.class);
        i.putExtra(TITLE, title);
        i.putExtra(SUBJECT, subject);
        context.startActivity(i);
    }

    //根据传递过来的Intent的值来对页面进行数据加载
    private void initIntent() {
        // Every branch loads data through initList, so a subclass override decides what is
        // fetched.
        Intent intent = getIntent();
        // A non-null SEARCH_TEXT takes priority: the search bar replaces the title bar, and the
        // title-based extras are never read.
        if (intent.getStringExtra(SEARCH_TEXT) != null) {
            String searchKey = intent.getStringExtra(SEARCH_TEXT);
            String searchType = intent.getStringExtra(SEARCH_TYPE);
            // SEARCH_TYPE goes only to the search view, and the request receives just the keyword.
            searchview_searchresult.setFliterText(searchType);
            searchview_searchresult.setSearchText(searchKey);
            titlebar_searchresult.setVisibility(View.GONE);
            searchbar_searchresult.setVisibility(View.VISIBLE);
            initList(searchKey);
        } else if (intent.getStringExtra(TITLE) != null) {
            String title = intent.getStringExtra(TITLE);
            titlebar_searchresult.setVisibility(View.VISIBLE);
            searchbar_searchresult.setVisibility(View.GONE);
            titlebar_searchresult.setTitle(title);
            // Each recognised TYPE loads with an empty keyword; any other value, such as "1",
            // loads nothing here.
            if (intent.getStringExtra(TYPE) != null) {
                if (intent.getStringExtra(TYPE).equals("2")) {//教练
                    initList("");
                } else if (intent.getStringExtra(TYPE).equals("4")) {//机构
                    initList("");
                    // Runs after initList and its own filter setup, so this is the last filter
                    // mode to be set.
                    fliterview_searchresult.setFliterMech();
                } else if (intent.getStringExtra(TYPE).equals("3")) {//托管
                    initList("");
                    // This must follow initList, because the base initList makes the filter
                    // visible and would undo an earlier hide.
                    fliterview_searchresult.setVisibility(View.GONE);
                } else if (intent.getStringExtra(TYPE).equals("6")) {//课程
                    initList("");
                    fliterview_searchresult.setFliterClass();
                } else if (intent.getStringExtra(TYPE).equals("5")) {
                    initList("");
                    fliterview_searchresult.setVisibility(View.GONE);
                }

            }


            // startHot and startSubject set no TYPE, so for those launches only one of these two
            // blocks loads the list.
            if (intent.getStringExtra(SEARCH_TEXT2) != null) {
                String searchtext = intent.getStringExtra(SEARCH_TEXT2);
                searchview_searchresult.setSearchText(searchtext);
                initList(searchtext);
            }
            if (intent.getStringExtra(SUBJECT) != null) {
                String subject = intent.getStringExtra(SUBJECT);
                // Written into the filter's upload data before initList fetches that data through
                // getUpData as its request parameters, using an empty keyword.
                fliterview_searchresult.getUpData().setSubject(subject);
                initList("");
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set and the views are bound before initIntent, which uses the title bar,
        // search bar and filter view.
        setContentView(R.layout.activity_searchresult);
        // Registered before any list exists; notifySearch handles that with its null check.
        EventBus.getDefault().register(this);
        initView();
        initIntent();
    }

    private void initView() {
        titlebar_searchresult = (TitleBar) findViewById(R.id.titlebar_searchresult);
        searchview_searchresult = (SearchViewClick) findViewById(R.id.searchview_searchresult);
        // Tapping the search view closes this screen.
        searchview_searchresult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_back_arror = (ImageView) findViewById(R.id.iv_back_arror);
        ll_back_searchresult = (LinearLayout) findViewById(R.id.ll_back_searchresult);
        ll_back_searchresult.setOnClickListener(this);
        searchbar_searchresult = (RelativeLayout) findViewById(R.id.searchbar_searchresult);
        fliterview_searchresult = (FilterView) findViewById(R.id.fliterview_searchresult);
        xrv_searchresult = (XRecyclerView) findViewById(R.id.xrv_searchresult);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back_searchresult:
                finish();
                break;
        }
    }

    /**
     * Subclasses replace this whole method. Here the filter is reset, the keyword is copied into
     * the filter's upload data, and that object becomes the manager's request parameters.
     */
    protected void initList(String text) {
        fliterview_searchresult.setVisibility(View.VISIBLE);
        //清除筛选
        fliterview_searchresult.isSearch();
        FliterUpBean upBean = fliterview_searchresult.getUpData();
        upBean.setKeyword(text);
        // Stored in the private field so notifySearch can refresh it; subclasses cannot assign
        // this field.
        listManager = new ListManager<>(this);
        TeacherAdapterx teacherAdapter = new TeacherAdapterx(this, listManager.getAllList());
        listManager
                .setRecyclerView(xrv_searchresult)
                .setLayoutManagerType(1)
                .setParamsObject(upBean)
                .setAdapter(teacherAdapter)
                .setUrl("http://www.school-app.example/parents/teacher/index")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String data) {
                        // The body is parsed as a JSON array of TeacherBean and returned as a
                        // JSONArray through ListManager's helper.
                        List<TeacherBean> teacherBeans = JSONObject.parseArray(data, TeacherBean.class);
                        return ListManager.getJSONArrayFromList(teacherBeans);
                    }
                })
                .setOnItemClickListener(new ListManager.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        // The row's t_id is appended to the find_teacher_detail prefix and is also
                        // passed separately to startShare.
                        WebViewActivity.startShare(SearchTeacherActivity.this, new ConstantUrl().find_teacher_detail + listManager.getAllList().get(position).getT_id(), listManager.getAllList().get(position).getT_id());

                    }

                    @Override
                    public void OnItemLongClick(int position) {

                    }
                }).run();

    }

    private ListManager<TeacherBean> listManager;
    /**
     * The event key that subscribers compare against before refreshing their list.
     */
    public static final String NOTIFY_SEARCH = "NOTIFY_SEARCH";

    @Subscribe
    public void notifySearch(EventBusBundle bundle) {
        // subclasses keep their own list, so this one may never be created
        if (bundle.getKey().equals(NOTIFY_SEARCH) && listManager != null) {
            listManager.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the super call, which ends event delivery to this instance.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
