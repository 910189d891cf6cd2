/*
 * Shows one user's diary list in the DiaryActivity layout and lets the viewer follow or unfollow
 * that user from the title bar. The launcher passes uid, user type, option and follow state as
 * extras, and initView copies them into diaryUpBean and sets the title and the right-hand label.
 * initDiaryList posts diaryUpBean to the person endpoint through a ListManager. Tapping the
 * right-hand text picks one of three follow/unfollow pairs by u_type, and each request changes
 * isCollect and the label only when it succeeds.
 */
package com.belvodex.fengdream_parents.diary.list.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.common.customview.TitleBar;
import com.belvodex.fengdream_parents.common.retrofithttp.XRetrofitUtils;
import com.belvodex.fengdream_parents.common.utils.ListManager;
import com.belvodex.fengdream_parents.diary.list.DiaryActivity;
import com.belvodex.fengdream_parents.diary.list.DiaryAdapter;
import com.belvodex.fengdream_parents.home.bean.HomeBean;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class UserDiaryActivity extends DiaryActivity {

    /**
     * Extra keys written by start and read back by initIntent; both must use the same constants.
     */
    public static final String UID="UID";
    public static final String UYTPE="UYTPE";
    public static final String OPTION="OPTION";
    public static final String IS_COLLECT="IS_COLLECT";

    /**
     * Launches with the id of the user to show, its type string (compared against "1" to "4" in
     * initView), whether the viewer already follows it, and the list option.
     */
    public static void start(Context context,String id,String uType,boolean isCollect,String option) {
        Intent it = new Intent(context,UserDiaryActivity.class);
        it.putExtra(UID, id);
        it.putExtra(UYTPE, uType);
        it.putExtra(OPTION, option);
        it.putExtra(IS_COLLECT,isCollect);
        context.startActivity(it);
    }

    /**
     * Current follow state. It sets the right-hand label and decides whether a tap follows or
     * unfollows, and only onSuccess callbacks change it.
     */
    private boolean isCollect = false;



    private void initIntent(){
        Intent intent = getIntent();
        // Extras are applied only when UID is present. Otherwise diaryUpBean keeps what initView
        // and the parent set, and isCollect stays false.
        if (intent.getStringExtra(UID) != null){
            String id = intent.getStringExtra(UID);
            String uType =intent.getStringExtra(UYTPE);
            String option = intent.getStringExtra(OPTION);
            isCollect = intent.getBooleanExtra(IS_COLLECT,false);
            diaryUpBean.setUid(id);
            diaryUpBean.setU_type(uType);
            diaryUpBean.setOption(option);
        }

    }
    @Override
    protected void initView() {
        super.initView();
        // initIntent runs after this line, so when UID is present the OPTION extra replaces this
        // default.
        diaryUpBean.setOption("1");
        initIntent();
        iv_show.setVisibility(View.GONE);
        titlebar_x.setTitle("个人首页");
        if (isCollect) {
            titlebar_x.setRightText("已关注");
        }else {
            titlebar_x.setRightText("关注");
        }
        // u_type "4" clears the title set just above, but the right-hand label is still shown.
        if(diaryUpBean.getU_type().equals("4")){
            titlebar_x.setTitle("");
        }
        titlebar_x.setOnTitlebarClickListener(new TitleBar.TitlebarClick() {
            @Override
            public void onBackClick() {

            }

            @Override
            public void onRightClick() {
                // Each of u_type "1", "2" and "3" has its own follow/unfollow endpoint pair. Any
                // other value, including "4", makes the tap do nothing.
                if (diaryUpBean.getU_type().equals("2")){
                    if (isCollect){
                        cancelCollect(diaryUpBean.getUid());
                    }else {
                        collect(diaryUpBean.getUid());
                    }
                }else if (diaryUpBean.getU_type().equals("1")){
                    if (isCollect){
                        cancelCollectParent(diaryUpBean.getUid());
                    }else {
                        collectParent(diaryUpBean.getUid());
                    }
                }else if (diaryUpBean.getU_type().equals("3")){
                    if (isCollect){
                        cancelCollectMecht(diaryUpBean.getUid());
                    }else {
                        collectMech(diaryUpBean.getUid());
                    }
                }
            }
        });
    }

    /**
     * Builds a new ListManager on every call, replacing the previous one, and posts diaryUpBean
     * (uid, u_type, option) to the person endpoint with load-more and pull-to-refresh enabled.
     */
    @Override
    @Subscribe
    public void initDiaryList(){
        listManager = new ListManager<>(this);
        listManager.setRecyclerView(xrv_diary)
                .setLayoutManagerType(1)
                .setParamsObject(diaryUpBean)
                .setAdapter(new DiaryAdapter(this, listManager.getAllList(), diaryUpBean.getOption()))
                .setUrl("http://www.parents-app.example/parents/Circle/person")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String data) {
                        // The server's data string is parsed as a list of CircleBean and turned
                        // back into a JSONArray, the form ListManager takes from this callback.
                        List<HomeBean.CircleBean> diaryBeans = JSONObject.parseArray(data, HomeBean.CircleBean.class);
                        return ListManager.getJSONArrayFromList(diaryBeans);
                    }
                })
                .run();
    }

    /**
     * Follow request for u_type "2", sent as teacher_id. Only onSuccess reacts; no-data, network
     * and server errors leave isCollect and the label unchanged, so a failed tap can be repeated.
     */
    private void collect(String teacher_id){
        XRetrofitUtils retrofitUtils=new XRetrofitUtils.Builder().setUrl("http://www.parents-app.example/parents/teacher/collectTeacher").setParams("teacher_id",teacher_id).build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNoData() {

            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onSuccess(String data) {
                titlebar_x.setRightText("已关注");
                isCollect = true;
            }

            @Override
            public void onServerError() {

            }
        });
    }

    /**
     * Unfollow counterpart of collect, using the same teacher_id key. Success sets the label back
     * to the not-followed text.
     */
    private void cancelCollect(String teacher_id){
        XRetrofitUtils retrofitUtils=new XRetrofitUtils.Builder().setUrl("http://www.parents-app.example/parents/UserCenter/cancelColTeacher").setParams("teacher_id",teacher_id).build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNoData() {

            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onSuccess(String data) {
                titlebar_x.setRightText("关注");
                isCollect = false;
            }

            @Override
            public void onServerError() {

            }
        });
    }
    /**
     * Follow request for u_type "1". The id goes out under the key pid, while cancelCollectParent
     * sends it as parent_id.
     */
    private void collectParent(String parent_id){
        XRetrofitUtils retrofitUtils=new XRetrofitUtils.Builder().setUrl("http://www.parents-app.example/parents/UserCenter/collectParents").setParams("pid",parent_id).build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNoData() {

            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onSuccess(String data) {
                titlebar_x.setRightText("已关注");
                isCollect = true;
            }

            @Override
            public void onServerError() {

            }
        });
    }

    private void cancelCollectParent(String parent_id){
        XRetrofitUtils retrofitUtils=new XRetrofitUtils.Builder().setUrl("http://www.parents-app.example/parents/UserCenter/cancelColParents").setParams("parent_id",parent_id).build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNoData() {

            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onSuccess(String data) {
                titlebar_x.setRightText("关注");
                isCollect = false;
            }

            @Override
            public void onServerError() {

            }
        });
    }

    /**
     * Follow request for u_type "3", sent as managed_id. cancelCollectMecht uses the same key on
     * its own endpoint.
     */
    private void collectMech(String mech_id){
        XRetrofitUtils retrofitUtils=new XRetrofitUtils.Builder().setUrl("http://www.parents-app.example/parents/managed/collectManaged").setParams("managed_id",mech_id).build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNoData() {

            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onSuccess(String data) {
                titlebar_x.setRightText("已关注");
                isCollect = true;
            }

            @Override
            public void onServerError() {

            }
        });
    }

    private void cancelCollectMecht(String mech_id){
        XRetrofitUtils retrofitUtils=new XRetrofitUtils.Builder().setUrl("http://www.parents-app.example/parents/UserCenter/cancelColManaged").setParams("managed_id",mech_id).build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNoData() {

            }

            @Override
            public void onNetWorkError() {

            }

            @Override
            public void onSuccess(String data) {
                titlebar_x.setRightText("关注");
                isCollect = false;
            }

            @Override
            public void onServerError() {

            }
        });
    }

}
