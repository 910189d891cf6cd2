/*
 * Inflates a fragment holding an XRecyclerView and wires it to a ListManager. The manager loads
 * HomeBean.CircleBean items from the Circle/index URL, with load-more and pull-to-refresh turned
 * on. onCreateView finds the recycler view before it calls initList, which subclasses override to
 * change the request option. refresh lets the host activity reload the list later.
 */
package com.belvodex.fengdream_parents.diary.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseFragmentx;
import com.belvodex.fengdream_parents.common.utils.ListManager;
import com.belvodex.fengdream_parents.diary.list.DiaryAdapter;
import com.belvodex.fengdream_parents.diary.list.DiaryUpBean;
import com.belvodex.fengdream_parents.home.bean.HomeBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

public class DiaryFragment extends BaseFragmentx {

    protected ListManager<HomeBean.CircleBean> listManager;
    protected XRecyclerView xrv_diary;
    /**
     * Request parameters handed to the ListManager. initList sets option and type on it before
     * building the manager, and the adapter reads its option once, when it is constructed.
     */
    DiaryUpBean diaryUpBean = new DiaryUpBean();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_diary, container, false);
        xrv_diary = (XRecyclerView) view.findViewById(R.id.xrv_diary);
        // Must come after findViewById, because initList hands xrv_diary to the ListManager.
        initList();
        return view;

    }

    protected void initList() {

        diaryUpBean.setOption("2");
        diaryUpBean.setType("2");

        listManager = new ListManager<HomeBean.CircleBean>((AppCompatActivity) getActivity());
        listManager.setRecyclerView(xrv_diary)
                .setLayoutManagerType(1)
                .setParamsObject(diaryUpBean)
                .setAdapter(new DiaryAdapter(getActivity(), listManager.getAllList(), diaryUpBean.getOption()))
                .setUrl("http://www.server.example/parents/Circle/index")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String data) {
                        // The response string is parsed as a JSON array of CircleBean and then
                        // turned back into a JSONArray, which is returned to the ListManager.
                        List<HomeBean.CircleBean> diaryBeans = JSONObject.parseArray(data, HomeBean.CircleBean.class);
                        return ListManager.getJSONArrayFromList(diaryBeans);
                    }
                }).run();
    }

    public void refresh() {
        // listManager stays null until onCreateView has run, so a refresh requested before the
        // view exists does nothing.
        if (listManager != null) {
            listManager.refresh();
        }
    }
}
