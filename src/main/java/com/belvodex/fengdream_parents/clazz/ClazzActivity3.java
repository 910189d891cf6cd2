/*
 * Shows a paged video list for the id passed in the launch intent. The filter bar is hidden but
 * still serves as the parameter holder: the id goes into its st_id before the list is built
 * against the video endpoint with the home video adapter. The list is set up only when the extra
 * is present. A tapped video opens its detail screen with the video's vid.
 */
package com.belvodex.fengdream_parents.clazz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseActivityx;
import com.belvodex.fengdream_parents.common.customview.fliter.FilterView;
import com.belvodex.fengdream_parents.common.utils.ActivityUtils;
import com.belvodex.fengdream_parents.common.utils.ListManager;
import com.belvodex.fengdream_parents.home.activity.VideoDetailActivity3;
import com.belvodex.fengdream_parents.home.adapter.HomeVideoAdapter2;
import com.belvodex.fengdream_parents.home.bean.HomeBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class ClazzActivity3 extends BaseActivityx {
    private static final String ID = "ID";
    public static void start(Context context, String id) {
        Intent it = new Intent(context, ClazzActivity3.class);
        it.putExtra(ID, id);
        context.startActivity(it);
    }
    /**
     * The id extra drives the list: in this class initClass is called only from here.
     */
    private void initIntent() {
        Intent intent=getIntent();
        if(intent.getStringExtra(ID)!=null){
            String id= intent.getStringExtra(ID);
            initClass(id);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clazz3);
        initView();
        // initView must come first, since initClass reads fliterview_class2 and xrv_clazz2.
        initIntent();

    }

    private void initView() {
        fliterview_class2 = (FilterView) findViewById(R.id.fliterview_class2);
        xrv_clazz2 = (XRecyclerView) findViewById(R.id.xrv_clazz2);
        fliterview_class2.setFliterClass();
        // Hidden, yet its data object is still used for the request parameters.
        fliterview_class2.setVisibility(View.GONE);
    }
    private XRecyclerView xrv_clazz2;
    private ListManager<HomeBean.VideoBean> listManager;
    private FilterView fliterview_class2;
    public void initClass(String id){
        // Set before setParamsObject so the first request already carries st_id.
        fliterview_class2.getUpData().setSt_id(id);
        listManager = new ListManager<>(this);
        listManager.setRecyclerView(xrv_clazz2)
                .setLayoutManagerType(2)
                .setParamsObject(fliterview_class2.getUpData())
                .setAdapter(new HomeVideoAdapter2(this,listManager.getAllList()))
                .setUrl("http://www.edu-host.example/Parents/video/index")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String data) {
                        // Each page's text is parsed into video records, then handed back to the
                        // manager as a JSONArray.
                        List<HomeBean.VideoBean> videoBeans = JSONObject.parseArray(data, HomeBean.VideoBean.class);
                        return ListManager.getJSONArrayFromList(videoBeans);
                    }
                })
                .setOnItemClickListener(new ListManager.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        // Opens the video detail screen with the tapped video's vid, looked up in
                        // the manager's list by position.
                        ActivityUtils.startActivityWithArg(ClazzActivity3.this,VideoDetailActivity3.class,listManager.getAllList().get(position).getVid());
                    }

                    @Override
                    public void OnItemLongClick(int position) {

                    }
                })
                .run();
    }


}
