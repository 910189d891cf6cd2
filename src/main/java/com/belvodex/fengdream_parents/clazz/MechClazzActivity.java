/*
 * Lists the online classes that belong to one owner, identified by an id and a user type passed in
 * the intent. onCreate registers with EventBus, then runs initView, initIntent and initClass in
 * that order. initIntent writes the id and type into the filter's parameter object, and initClass
 * hands that object to a ListManager that loads from the class index URL. A NOTIFY_CLASS event
 * refreshes the list, until onDestroy unregisters.
 */
package com.belvodex.fengdream_parents.clazz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseActivityx;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.customview.fliter.FilterView;
import com.belvodex.fengdream_parents.common.utils.ListManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MechClazzActivity extends BaseActivityx {

    /**
     * Intent extra keys for the owner id and user type written by start and read by initIntent.
     */
    private static final String ID = "ID";
    private static final String UTYPE = "UTYPE";
    private FilterView fliterview_class2;
    private XRecyclerView xrv_clazz2;
    private ListManager<ClassBean> listManager;

    /**
     * mid is stored under ID and utype under UTYPE. initIntent later writes them to tid and
     * u_type.
     */
    public static void start(Context context, String mid, String utype) {
        Intent it = new Intent(context, MechClazzActivity.class);
        it.putExtra(ID, mid);
        it.putExtra(UTYPE, utype);
        context.startActivity(it);
    }

    private void initIntent() {
        Intent intent = getIntent();
        // The extras are applied only when ID is present. UTYPE is read without its own check, so
        // it may be set to null.
        if (intent.getStringExtra(ID) != null) {
            String mid = intent.getStringExtra(ID);
            String utype = intent.getStringExtra(UTYPE);
            fliterview_class2.getUpData().setTid(mid);
            fliterview_class2.getUpData().setU_type(utype);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clazz2);
        EventBus.getDefault().register(this);
        // The order matters. initView assigns fliterview_class2, initIntent then writes tid and
        // u_type into its parameters, and initClass passes those parameters to the list before
        // run() loads.
        initView();
        initIntent();
        initClass();
    }

    private void initView() {
        fliterview_class2 = (FilterView) findViewById(R.id.fliterview_class2);
        xrv_clazz2 = (XRecyclerView) findViewById(R.id.xrv_clazz2);
        fliterview_class2.setFliterClass();
    }

    public void initClass() {
        // Uses the same ClassAdapter, ClassBean parsing and URL as the class tab. Only the request
        // parameters differ.
        listManager = new ListManager<>(this);
        listManager.setRecyclerView(xrv_clazz2)
                .setLayoutManagerType(2)
                .setParamsObject(fliterview_class2.getUpData())
                .setAdapter(new ClassAdapter(this, listManager.getAllList()))
                .setUrl("http://www.classroom.example/parents/OnlineClass/index")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String result) {
                        List<ClassBean> classBeans = JSONObject.parseArray(result, ClassBean.class);
                        return ListManager.getJSONArrayFromList(classBeans);
                    }
                }).setOnItemClickListener(new ListManager.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // The clicked position indexes getAllList(), and that item's olid is passed to
                // ClassDetialActivity.
                ClassDetialActivity.start(MechClazzActivity.this, listManager.getAllList().get(position).getOlid());
            }

            @Override
            public void OnItemLongClick(int position) {

            }
        }).run();
    }

    @Subscribe
    public void notifyOrders(EventBusBundle eventBusBundle) {
        // Reacts only to the shared NOTIFY_CLASS key by reloading.
        if (eventBusBundle.getKey().equals(ClazzFragment.NOTIFY_CLASS)) {
            listManager.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
