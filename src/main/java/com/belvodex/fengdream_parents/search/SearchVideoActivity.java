/*
 * Shows video search results by reusing the parent search screen and replacing only how the result
 * list is built. The two start helpers launch it with either a search type and text or only a
 * title, stored as extras under keys the parent class defines. initList seeds the hidden filter
 * view's request bean with the keyword. It then hands that bean to a ListManager, which posts it
 * to the video endpoint, parses each response into video beans and feeds one shared list to the
 * adapter. A tapped item opens the video detail screen with its vid.
 */
package com.belvodex.fengdream_parents.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.common.customview.fliter.FliterUpBean;
import com.belvodex.fengdream_parents.common.utils.ActivityUtils;
import com.belvodex.fengdream_parents.common.utils.ListManager;
import com.belvodex.fengdream_parents.home.activity.VideoDetailActivity3;
import com.belvodex.fengdream_parents.home.adapter.HomeVideoAdapter2;
import com.belvodex.fengdream_parents.home.bean.HomeBean;

import java.util.List;

public class SearchVideoActivity extends SearchTeacherActivity {

    /**
     * Launches a keyword search; both extras go under key constants inherited from
     * SearchTeacherActivity.
     */
    public static void start(Context mContext, String searchType,String searchText) {
        Intent it = new Intent(mContext, SearchVideoActivity.class);
        it.putExtra(SEARCH_TEXT, searchText);
        it.putExtra(SEARCH_TYPE, searchType);
        mContext.startActivity(it);
    }

    /**
     * Title-only launch: no search text or type extra is put on the intent.
     */
    public static void start(Context mContext,String title) {
        Intent it = new Intent(mContext, SearchVideoActivity.class);
        it.putExtra(TITLE, title);
        mContext.startActivity(it);
    }

    //初始化列表
    @Override
    protected void initList(String text) {
        // The filter view stays hidden but is still needed, because its up-data bean carries the
        // request parameters; setFliterMech runs before getUpData so the bean is read after that
        // setup.
        fliterview_searchresult.setVisibility(View.GONE);
        fliterview_searchresult.setFliterMech();
        FliterUpBean fliterUpBean = fliterview_searchresult.getUpData();
        fliterUpBean.setKeyword(text);
        // Declared final because the anonymous click listener below reads listManager's list to
        // resolve a tapped position.
        final ListManager<HomeBean.VideoBean> listManager = new ListManager<>(this);
        listManager.setRecyclerView(xrv_searchresult)
                .setLayoutManagerType(2)
                .setParamsObject(fliterUpBean)
                .setAdapter(new HomeVideoAdapter2(SearchVideoActivity.this, listManager.getAllList()))
                .setUrl("http://www.service.example/Parents/video/index")
                .isLoadMore(true)//加载更多
                .isPullRefresh(true)//下拉刷新
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String response) {
                        // The response is parsed as a JSON array of video objects, then turned
                        // back into a JSONArray, the form ListManager expects from this callback.
                        List<HomeBean.VideoBean> videoBeans = JSONObject.parseArray(response, HomeBean.VideoBean.class);
                        return ListManager.getJSONArrayFromList(videoBeans);
                    }
                })
                .setOnItemClickListener(new ListManager.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        // position indexes the same list the adapter was built on, so the vid
                        // passed to the detail screen matches the row the user tapped.
                        ActivityUtils.startActivityWithArg(SearchVideoActivity.this, VideoDetailActivity3.class, listManager.getAllList().get(position).getVid());
                    }

                    @Override
                    public void OnItemLongClick(int position) {

                    }
                })
                .run();
    }
}
