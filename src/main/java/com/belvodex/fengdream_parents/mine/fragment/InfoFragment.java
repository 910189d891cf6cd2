/*
 * Shows the message list. onCreateView inflates the layout, ties InfoAdapter to the shared
 * infoList and fetches at once, and refresh fetches again later. getInfoList posts to the message
 * endpoint. On success it replaces infoList's contents in place; on no data it empties the list.
 * Either way showList then notifies the adapter and switches the empty text. Network and server
 * errors leave both the list and the view unchanged.
 */
package com.belvodex.fengdream_parents.mine.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseFragmentx;
import com.belvodex.fengdream_parents.common.retrofithttp.XRetrofitUtils;
import com.belvodex.fengdream_parents.mine.adapter.InfoAdapter;
import com.belvodex.fengdream_parents.mine.bean.InfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息列表
 */
public class InfoFragment extends BaseFragmentx {

    private RecyclerView rv_info;
    private TextView tv_empty_info;
    /**
     * The adapter holds this same instance, so the list is cleared and refilled and must never be
     * reassigned.
     */
    private List<InfoBean> infoList = new ArrayList<>();
    private InfoAdapter infoAdapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        rv_info = (RecyclerView) view.findViewById(R.id.rv_info);
        tv_empty_info = (TextView) view.findViewById(R.id.tv_empty_info);
        rv_info.setLayoutManager(new LinearLayoutManager(getActivity()));
        // InfoAdapter casts its context to InfoActivity for the progress dialog of its delete.
        infoAdapter = new InfoAdapter(getActivity(), infoList);
        rv_info.setAdapter(infoAdapter);
        getInfoList();
        return view;
    }

    public void refresh() {
        // The view may not exist yet when InfoActivity forwards NOTIFY_INFO.
        if (infoAdapter != null) {
            getInfoList();
        }
    }

    private void getInfoList() {
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("http://www.app-server.example/parents/message/index")
                .setParams("none", "")
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                // Clearing before addAll makes each fetch replace the rows instead of adding to
                // them.
                infoList.clear();
                infoList.addAll(JSON.parseArray(data, InfoBean.class));
                showList();
            }

            @Override
            public void onNoData() {
                // An empty reply still clears the old rows, so stale messages disappear after a
                // refresh.
                infoList.clear();
                showList();
            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onServerError() {

            }
        });
    }

    private void showList() {
        // Runs only from the callbacks, after onCreateView has set infoAdapter and tv_empty_info.
        infoAdapter.notifyDataSetChanged();
        // For example, zero messages show the empty text, and three messages hide it and show
        // three rows.
        tv_empty_info.setVisibility(infoList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
