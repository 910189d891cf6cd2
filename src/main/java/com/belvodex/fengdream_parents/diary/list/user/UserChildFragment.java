/*
 * Supplies the default tab of UserDiaryAllActivity. It keeps UserDiaryFragment's view setup and
 * overrides only initList, which posts the same person request with option "1" in place of "2".
 */
package com.belvodex.fengdream_parents.diary.list.user;

import android.support.v7.app.AppCompatActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.common.utils.ListManager;
import com.belvodex.fengdream_parents.diary.list.DiaryAdapter;
import com.belvodex.fengdream_parents.home.bean.HomeBean;

import java.util.List;

public class UserChildFragment extends UserDiaryFragment {
    @Override
    protected void initList() {
        // UserDiaryAllActivity.uid is static and is set from that activity's intent before this
        // fragment's view is created.
        diaryUpBean.setUid(UserDiaryAllActivity.uid);
        diaryUpBean.setOption("1");
        diaryUpBean.setU_type("1");
        // The manager is created before the builder chain because the adapter inside the chain is
        // given listManager.getAllList().
        listManager = new ListManager<>((AppCompatActivity) getActivity());
        listManager.setRecyclerView(xrv_diary)
                .setLayoutManagerType(1)
                .setParamsObject(diaryUpBean)
                .setAdapter(new DiaryAdapter(getActivity(), listManager.getAllList(), diaryUpBean.getOption()))
                .setUrl("http://www.parents-app.example/parents/Circle/person")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String data) {
                        List<HomeBean.CircleBean> diaryBeans = JSONObject.parseArray(data, HomeBean.CircleBean.class);
                        return ListManager.getJSONArrayFromList(diaryBeans);
                    }
                })
                .run();
    }
}
