/*
 * Shows the same paged, pull-to-refresh circle list as DiaryFragment but asks the server for
 * option "1" instead of "2". DiaryFragment.onCreateView finds the recycler view before it calls
 * this overridden initList, so xrv_diary is already set here.
 */
package com.belvodex.fengdream_parents.diary.my;

import android.support.v7.app.AppCompatActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.common.utils.ListManager;
import com.belvodex.fengdream_parents.diary.list.DiaryAdapter;
import com.belvodex.fengdream_parents.home.bean.HomeBean;

import java.util.List;

public class ChildFragment extends DiaryFragment {
    @Override
    protected void initList() {

        // Option "1" goes into the request parameters and also into the DiaryAdapter, so the
        // adapter gets the same value the server was asked for.
        diaryUpBean.setOption("1");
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
                        List<HomeBean.CircleBean> diaryBeans = JSONObject.parseArray(data, HomeBean.CircleBean.class);
                        return ListManager.getJSONArrayFromList(diaryBeans);
                    }
                }).run();
    }
}
