/*
 * Shows the comment list for one class, given its olid as the ID extra. onCreate finds the list
 * view, then initIntent copies the olid into messageUpBean and only then calls initList. initList
 * builds a ListManager that posts messageUpBean to the evaluate_list URL, parses each page into
 * MessageBean and shows it through MessageAdapter.
 */
package com.belvodex.fengdream_parents.clazz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseActivityx;
import com.belvodex.fengdream_parents.common.utils.ListManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

/**
 * 直播课评论列表界面
 * 需要传入的是olid
 */
public class MessageActivity extends BaseActivityx {
    /**
     * Extra key under which start stores the olid and initIntent reads it.
     */
    public static final String ID = "ID";

    private XRecyclerView xrv_class_message;
    /**
     * Request parameter object for the list. Its getOlid returns an empty string until setOlid
     * runs.
     */
    MessageUpBean messageUpBean = new MessageUpBean();

    public static void start(Context context, String id) {
        Intent it = new Intent(context, MessageActivity.class);
        it.putExtra(ID, id);
        context.startActivity(it);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_message);
        initView();
        // Runs after initView, because initList uses xrv_class_message.
        initIntent();
    }

    private void initIntent() {
        Intent intent = getIntent();
        // With no ID extra, initList is never called, so the screen stays empty with no request
        // made.
        if (intent.getStringExtra(ID) != null) {
            String olid = intent.getStringExtra(ID);
            messageUpBean.setOlid(olid);
            initList();
        }
    }

    private void initView() {
        xrv_class_message = (XRecyclerView) findViewById(R.id.xrv_class_message);
    }

    public void initList() {
        // Kept only as a local, so nothing outside this method can refresh the list later.
        ListManager<MessageBean> listManager = new ListManager<>(this);
        listManager.setRecyclerView(xrv_class_message)
                .setLayoutManagerType(1)
                .setParamsObject(messageUpBean)
                .setAdapter(new MessageAdapter(this, listManager.getAllList()))
                .setUrl("http://www.classroom.example/parents/onlineClass/evaluate_list")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String result) {
                        // Parses the response body as an array of MessageBean for the ListManager.
                        List<MessageBean> messageBeans = JSONObject.parseArray(result, MessageBean.class);
                        return ListManager.getJSONArrayFromList(messageBeans);
                    }
                }).run();
    }
}
