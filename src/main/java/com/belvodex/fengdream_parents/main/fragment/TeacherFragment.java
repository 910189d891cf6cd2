/*
 * Shows a paged teacher list with pull-to-refresh and load-more, and builds every request from the
 * filter view's request object. A search click writes keyword and identity into that object, and a
 * NOTIFY_TEACHER event writes the keyword; both then call listManager.refresh() to reload.
 * initView must run before iniData because initList reads the views found there. listManager only
 * exists after iniData, and the search callback depends on it. Each response string is parsed into
 * TeacherBean items, and an item tap opens that teacher's detail page in WebViewActivity. EventBus
 * registration starts in iniData and ends in onDestroy.
 */
package com.belvodex.fengdream_parents.main.fragment;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.base.BaseFragment;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.constants.ConstantUrl;
import com.belvodex.fengdream_parents.common.customview.fliter.FilterView;
import com.belvodex.fengdream_parents.common.customview.search.SearchViewTeacher;
import com.belvodex.fengdream_parents.common.utils.ListManager;
import com.belvodex.fengdream_parents.common.utils.XStringUtils;
import com.belvodex.fengdream_parents.coupon.CouponUpBean;
import com.belvodex.fengdream_parents.main.adapter.TeacherAdapterx;
import com.belvodex.fengdream_parents.main.bean.TeacherBean;
import com.belvodex.fengdream_parents.main.webview.WebViewActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 显示找老师的Fragment
 */
public class TeacherFragment extends BaseFragment {


    /**老师数据发生改变*/
    public static final String NOTIFY_TEACHER="NOTIFY_TEACHER";
    private FilterView fliterview_teacher;
    /**
     * Not read or written anywhere in this fragment.
     */
    private CouponUpBean couponUpBean=new CouponUpBean();
    private ListManager<TeacherBean> listManager;
    private XRecyclerView xrv_teacher;
    private SearchViewTeacher searchview_teacher;

    @Override
    public int setContentViewId() {
        return R.layout.fragment_teacher;
    }

    @Override
    public void initView(View view) {
        searchview_teacher=(SearchViewTeacher)view.findViewById(R.id.searchview_teacher);
        fliterview_teacher=(FilterView)view.findViewById(R.id.fliterview_teacher);
        searchview_teacher.setFliterClick(true);
        searchview_teacher.setOnSearchClickListener(new SearchViewTeacher.OnSearchClickListener() {
            @Override
            public void OnSearchClick(String searchText, String identity) {
                // The filter's request object is the params object passed to the list manager, so
                // the refresh sends the new keyword and identity.
                fliterview_teacher.getUpData().setKeyword(searchText);
                fliterview_teacher.getUpData().setIdentity(identity);
                listManager.refresh();
            }
        });
        xrv_teacher=(XRecyclerView)view.findViewById(R.id.xrv_teacher);
    }

    @Override
    public void iniData() {
        EventBus.getDefault().register(this);
        initList();
    }

    private void initList(){
        // A keyword already in the filter's request object is copied into the search field, so the
        // visible text matches the first request.
        if(!XStringUtils.isEmpty(fliterview_teacher.getUpData().getKeyword())){
         searchview_teacher.setFliterText(fliterview_teacher.getUpData().getKeyword());
        }
        // Assigned before the builder chain because setAdapter below calls
        // listManager.getAllList(). The adapter and the click handler then read the same list the
        // manager fills, so a position maps to the same item in both.
        listManager=new ListManager<TeacherBean>((AppCompatActivity) getActivity());
        listManager.setRecyclerView(xrv_teacher)
                .setLayoutManagerType(1)
                .setParamsObject(fliterview_teacher.getUpData())
                .setAdapter(new TeacherAdapterx(getActivity(),listManager.getAllList()))
                .setUrl("http://www.service.example/parents/teacher/index")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String data) {
                        // The raw data string is parsed into typed beans and then turned back into
                        // a JSONArray, which is the form the list manager expects from this
                        // callback.
                        List<TeacherBean> teacherBeans= JSONObject.parseArray(data,TeacherBean.class);
                        return ListManager.getJSONArrayFromList(teacherBeans);
                    }
                })
                .setOnItemClickListener(new ListManager.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        // The name goes into a static field on WebViewActivity, so it has to be
                        // set before startShare launches the page.
                        WebViewActivity.TEACHER_NAME= listManager.getAllList().get(position).getName();
                        // The detail URL is the find_teacher_detail base plus the item's t_id; the
                        // same t_id is also passed separately to startShare.
                        WebViewActivity.startShare(TeacherFragment.this.getContext(),new ConstantUrl().find_teacher_detail+listManager.getAllList().get(position).getT_id(),listManager.getAllList().get(position).getT_id());
                    }

                    @Override
                    public void OnItemLongClick(int position) {

                    }
                })
                .run();
    }

    /**
     * 刷新老师
     */
    @Subscribe
    public void notifyOrders(EventBusBundle eventBusBundle) {
        // The fragment receives every EventBusBundle post, so only NOTIFY_TEACHER is acted on.
        // Unlike a search click, this path changes the keyword only and leaves identity as it was.
        if(eventBusBundle.getKey().equals(NOTIFY_TEACHER)){
           String searchText=eventBusBundle.getValues();
            fliterview_teacher.getUpData().setKeyword(searchText);
            listManager.refresh();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
