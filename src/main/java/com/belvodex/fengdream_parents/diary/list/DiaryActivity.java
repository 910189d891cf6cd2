/*
 * Shows a paged, pull-to-refresh list of diary circle posts, plus a toggleable panel for starting
 * text, picture or video posts. onCreate registers with EventBus, then initView finds the views
 * and fills diaryUpBean, then initDiaryList hands that bean to a ListManager as request parameters
 * and builds the adapter. The order matters because the adapter reads the bean's option once, when
 * it is built, and subclasses change the bean in initView after calling super. An EventBus event
 * keyed NOTIFY_DIARY reloads the list, and onDestroy unregisters.
 */
package com.belvodex.fengdream_parents.diary.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseActivityx;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.customview.TitleBar;
import com.belvodex.fengdream_parents.common.utils.ListManager;
import com.belvodex.fengdream_parents.diary.up.SendDissActivity;
import com.belvodex.fengdream_parents.home.bean.HomeBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 日记圈
 */
public class DiaryActivity extends BaseActivityx implements View.OnClickListener {

    /**
     * Key compared with EventBusBundle.getKey() in notifyOrders. Posting a bundle with this key
     * from elsewhere reloads the list.
     */
    public static final String NOTIFY_DIARY="NOTIFY_DIARY";  //日记圈刷新标记

    public static void start(Context context) {
        Intent it = new Intent(context, DiaryActivity.class);
        context.startActivity(it);
    }

    public static void startFromPush(Context context){
        Intent it = new Intent(context, DiaryActivity.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }


    protected TitleBar titlebar_x;
    protected XRecyclerView xrv_diary;
    protected ImageView iv_show;
    protected LinearLayout ll_edit_x;
    protected LinearLayout ll_edit;
    protected TextView tv_text_diary;   //文字日记
    protected TextView tv_video_diary;  //视频日记
    protected TextView tv_camera_diary;  //图片日记
    /**
     * Tracks whether ll_edit_x is currently shown. It starts false and each tap on iv_show flips
     * it.
     */
    protected boolean isShow = false;

    /**
     * Request parameters for the list. Its option and type are set in initView and must be final
     * before initDiaryList reads them.
     */
    protected DiaryUpBean diaryUpBean = new DiaryUpBean();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary);
        //注册事件
        EventBus.getDefault().register(this);

        // initView must run first because it finds xrv_diary and fills diaryUpBean, and
        // initDiaryList uses both.
        initView();
        initDiaryList();
    }


    protected void initView() {
        titlebar_x = (TitleBar) findViewById(R.id.titlebar_x);
        xrv_diary = (XRecyclerView) findViewById(R.id.xrv_diary);

        iv_show= (ImageView) findViewById(R.id.iv_show);
        iv_show.setOnClickListener(this);
        tv_text_diary = (TextView) findViewById(R.id.tv_text_diary);
        tv_text_diary.setOnClickListener(this);
        tv_camera_diary = (TextView) findViewById(R.id.tv_camera_diary);
        tv_camera_diary.setOnClickListener(this);
        tv_video_diary = (TextView) findViewById(R.id.tv_video_diary);
        tv_video_diary.setOnClickListener(this);
        ll_edit= (LinearLayout) findViewById(R.id.ll_edit);
        ll_edit_x= (LinearLayout) findViewById(R.id.ll_edit_x);

        // A subclass that calls super.initView() and then sets option again replaces this "2".
        // Type is "1" on both screens.
        diaryUpBean.setOption("2");
        diaryUpBean.setType("1");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_show:
                // Hides the panel when isShow is true and shows it otherwise, then flips the flag
                // so the next tap does the reverse.
                if(isShow){
                    ll_edit_x.setVisibility(View.GONE);
                }else{
                    ll_edit_x.setVisibility(View.VISIBLE);
                }
                isShow=!isShow;
                break;

            case R.id.tv_text_diary:
                // Each post button opens SendDissActivity with the DIARY target and the matching
                // content kind: TEXT, PICTURE or VEDIO.
                SendDissActivity.start(this,SendDissActivity.DIARY,SendDissActivity.TEXT);
                break;

            case R.id.tv_camera_diary:
                SendDissActivity.start(this,SendDissActivity.DIARY,SendDissActivity.PICTURE);
                break;

            case R.id.tv_video_diary:
                SendDissActivity.start(this,SendDissActivity.DIARY,SendDissActivity.VEDIO);
                break;

        }
    }


    /**
     * Created in initDiaryList; notifyOrders calls refresh on it.
     */
    protected ListManager<HomeBean.CircleBean> listManager;

    /**
     * 初始化日记列表
     */
    public void initDiaryList() {
        // The manager must exist before the chain runs, because the adapter is built on
        // listManager.getAllList().
        listManager = new ListManager<HomeBean.CircleBean>(this);
        // Configures layout manager type 1, diaryUpBean as the request parameters, the list
        // endpoint, and both load-more and pull-to-refresh. run() then starts loading.
        listManager.setRecyclerView(xrv_diary)
                .setLayoutManagerType(1)
                .setParamsObject(diaryUpBean)
                .setAdapter(new DiaryAdapter(this, listManager.getAllList(),diaryUpBean.getOption()))
                .setUrl("http://www.app.example/parents/Circle/index")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String data) {
                        // Parses the response data as a JSON array of CircleBean, then converts
                        // the list back to a JSONArray through ListManager, the form this listener
                        // must return.
                        List<HomeBean.CircleBean> diaryBeans = JSONObject.parseArray(data, HomeBean.CircleBean.class);
                        return ListManager.getJSONArrayFromList(diaryBeans);
                    }
                })
                .run();
    }


    /**
     * 通过eventbus的方式通信，收到日记圈刷新标记时刷新列表
     */
    @Subscribe
    public void notifyOrders(EventBusBundle eventBusBundle) {
        // Events carrying any other key are ignored.
        if (eventBusBundle.getKey().equals(NOTIFY_DIARY)) {
            listManager.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        //取消注册事件
        EventBus.getDefault().unregister(this);
        // Unregistering before super.onDestroy stops EventBus deliveries to the screen being
        // destroyed.
        super.onDestroy();
    }
}
