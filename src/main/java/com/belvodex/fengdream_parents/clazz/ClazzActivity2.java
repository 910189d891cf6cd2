/*
 * Shows the same paged course list as the main course screen, without banner or search, narrowed
 * by an id passed in the launch intent. The id is written into the filter bar's data object as
 * tid, with u_type set to "1", before that object becomes the list's request parameters. Like the
 * main screen, it reloads the list when a NOTIFY_CLASS bundle arrives over EventBus.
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

public class ClazzActivity2 extends BaseActivityx {
    /**
     * Intent extra key for the id that start() attaches.
     */
    private static final String ID = "ID";
    public static void start(Context context, String id) {
        Intent it = new Intent(context, ClazzActivity2.class);
        it.putExtra(ID, id);
        context.startActivity(it);
    }
    /**
     * When the extra is absent, tid and u_type are not touched.
     */
    private void initIntent() {
        Intent intent=getIntent();
        if(intent.getStringExtra(ID)!=null){
            String id= intent.getStringExtra(ID);
            fliterview_class2.getUpData().setTid(id);
            fliterview_class2.getUpData().setU_type("1");
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clazz2);
        EventBus.getDefault().register(this);
        initView();
        // Order matters: initIntent needs fliterview_class2 from initView, and must run before
        // initClass so the tid is already in the parameter object the list uses.
        initIntent();
        initClass();
    }

    private void initView() {
        fliterview_class2 = (FilterView) findViewById(R.id.fliterview_class2);
        xrv_clazz2 = (XRecyclerView) findViewById(R.id.xrv_clazz2);
        // Configured before getUpData is read in initIntent and initClass.
        fliterview_class2.setFliterClass();
    }
    private XRecyclerView xrv_clazz2;
    private ListManager<ClassBean> listManager;
    private FilterView fliterview_class2;
    /**
     * Builds the list the same way as the main course screen: the adapter is built on
     * getAllList(), which the click handler also indexes to get the tapped course's olid.
     */
    public void initClass(){
        listManager = new ListManager<>(this);
        listManager.setRecyclerView(xrv_clazz2)
                .setLayoutManagerType(2)
                .setParamsObject(fliterview_class2.getUpData())
                .setAdapter(new ClassAdapter(this,listManager.getAllList()))
                .setUrl("http://www.edu-host.example/parents/OnlineClass/index")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String data) {
                        List<ClassBean> classBeans = JSONObject.parseArray(data, ClassBean.class);
                        return ListManager.getJSONArrayFromList(classBeans);
                    }
                })
                .setOnItemClickListener(new ListManager.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        ClassDetialActivity.start(ClazzActivity2.this,listManager.getAllList().get(position).getOlid());
                    }

                    @Override
                    public void OnItemLongClick(int position) {

                    }
                })
                .run();
    }

    @Subscribe
    public void notifyOrders(EventBusBundle eventBusBundle) {
        // Listens on the main course screen's key, so one NOTIFY_CLASS post refreshes both screens
        // while they are registered.
        if(eventBusBundle.getKey().equals(ClazzActivity.NOTIFY_CLASS)){
            listManager.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
