/*
 * Hosts two diary-list fragments for one user behind a pair of tab buttons, plus a panel of
 * buttons that open SendDissActivity for text, picture or video posts. onCreate stores the UID
 * extra in the static uid field, which both fragments read when they build their requests, and
 * starts on the child fragment. The type field records the selected tab and picks CHILD or DIARY
 * for new posts. While this activity is registered with EventBus, a NOTIFY_SEND event refreshes
 * both fragments.
 */
package com.belvodex.fengdream_parents.diary.list.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseActivityx;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.diary.up.SendDissActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserDiaryAllActivity extends BaseActivityx implements View.OnClickListener{

    public static final String UID="UID";
    public static final String NOTIFY_SEND="NOTIFY_SEND";
    private RelativeLayout titlebar;
    private LinearLayout ll_back;
    private ImageView iv_back_arror;
    private TextView tv_chlid_send;
    private TextView tv_diary_send;
    private ImageView iv_show;
    private boolean isShow = false;
    private LinearLayout ll_edit_x;
    private TextView tv_text_diary;
    private TextView tv_camera_diary;
    private TextView tv_video_diary;

    public static void start(Context context,String uid) {
        Intent it = new Intent(context,UserDiaryAllActivity.class);
        it.putExtra(UID,uid);
        context.startActivity(it);
    }
    /**
     * Static so the fragments can read it without arguments. It outlives this activity, which is
     * why onCreate clears it before reading the intent.
     */
    public static String uid ;

    private void initIntent(){
        Intent intent = getIntent();
        if (intent.getStringExtra(UID) != null){
            uid = intent.getStringExtra(UID);
        }

    }




    /**
     * Tab 1 shows childFragment (option "1") and tab 2 shows diaryFragment (option "2"); every
     * post button reads this value.
     */
    private int type = 1;//1为孩子圈子 2为教育圈子

    private UserChildFragment childFragment ;
    private UserDiaryFragment diaryFragment ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send);
        // Registered for the activity's whole life and unregistered in onDestroy, so notifySend
        // can run while the activity is in the background.
        EventBus.getDefault().register(this);
        // Cleared first so that a launch without a UID extra does not reuse the id from an earlier
        // instance.
        uid = "";
        // initView runs before initIntent, but commit() only schedules the fragment. The
        // fragment's initList, and its read of uid, therefore happen later, after the id is in
        // place.
        initView();
        initIntent();
    }


    private void initView(){
        diaryFragment = new UserDiaryFragment();
        childFragment = new UserChildFragment();
        iv_show = (ImageView) findViewById(R.id.iv_show);
        iv_show.setVisibility(View.GONE);
        iv_show.setOnClickListener(this);
        iv_back_arror = (ImageView) findViewById(R.id.iv_back_arror);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        titlebar = (RelativeLayout) findViewById(R.id.titlebar);
        tv_chlid_send = (TextView) findViewById(R.id.tv_chlid_send);
        tv_chlid_send.setOnClickListener(this);
        tv_diary_send = (TextView) findViewById(R.id.tv_diary_send);
        tv_diary_send.setOnClickListener(this);
        ll_edit_x = (LinearLayout) findViewById(R.id.ll_edit_x);
        // Only the child fragment is attached at start; diaryFragment gets a view only after its
        // tab is tapped.
        getSupportFragmentManager().beginTransaction().add(R.id.fg_send,childFragment).commit();
        tv_text_diary = (TextView) findViewById(R.id.tv_text_diary);
        tv_text_diary.setOnClickListener(this);
        tv_camera_diary = (TextView) findViewById(R.id.tv_camera_diary);
        tv_camera_diary.setOnClickListener(this);
        tv_video_diary = (TextView) findViewById(R.id.tv_video_diary);
        tv_video_diary.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:{
                finish();
                break;
            }
            case R.id.tv_chlid_send:{
                tv_chlid_send.setBackgroundResource(R.drawable.shape_info2);
                tv_diary_send.setTextColor(getResources().getColor(R.color.color_white));
                tv_diary_send.setBackgroundResource(0);
                tv_chlid_send.setTextColor(getResources().getColor(R.color.colorPrimary));
                // replace removes the other fragment, so switching back recreates its view and
                // onCreateView runs initList again with a new ListManager.
                getSupportFragmentManager().beginTransaction().replace(R.id.fg_send,childFragment).commit();
                type = 1;
                break;
            }
            case R.id.tv_diary_send:{
                tv_diary_send.setBackgroundResource(R.drawable.shape_info2);
                tv_chlid_send.setTextColor(getResources().getColor(R.color.color_white));
                tv_chlid_send.setBackgroundResource(0);
                tv_diary_send.setTextColor(getResources().getColor(R.color.colorPrimary));
                getSupportFragmentManager().beginTransaction().replace(R.id.fg_send,diaryFragment).commit();
                type = 2;
                break;
            }

            // Each post button opens SendDissActivity for the selected tab: type 1 sends CHILD and
            // any other value sends DIARY.
            case R.id.tv_text_diary:{
                if (type ==1) {
                    SendDissActivity.start(this, SendDissActivity.CHILD, SendDissActivity.TEXT);
                }else {
                    SendDissActivity.start(this, SendDissActivity.DIARY, SendDissActivity.TEXT);
                }
                break;
            }
            case R.id.tv_camera_diary:{
                if (type ==1) {
                    SendDissActivity.start(this, SendDissActivity.CHILD, SendDissActivity.PICTURE);
                }else {
                    SendDissActivity.start(this, SendDissActivity.DIARY, SendDissActivity.PICTURE);
                }
                break;
            }
            case R.id.tv_video_diary:{
                if (type ==1) {
                    SendDissActivity.start(this, SendDissActivity.CHILD, SendDissActivity.VEDIO);
                }else {
                    SendDissActivity.start(this, SendDissActivity.DIARY, SendDissActivity.VEDIO);
                }
                break;
            }
            // Toggles the panel of post buttons. isShow starts false, so the first tap makes the
            // panel visible and the next one hides it.
            case R.id.iv_show:{
                if (isShow){
                    ll_edit_x.setVisibility(View.GONE);
                }else {
                    ll_edit_x.setVisibility(View.VISIBLE);
                }
                isShow = !isShow;
                break;
            }
        }
    }

    @Subscribe
    public void notifySend(EventBusBundle eventBusBundle){
        // Both fragments are refreshed whichever tab is shown. A fragment whose view was never
        // created skips the refresh because its listManager is still null.
        if (eventBusBundle.getKey().equals(NOTIFY_SEND)){
            if (childFragment!=null)
            childFragment.refresh();
            if (diaryFragment!=null)
            diaryFragment.refresh();
        }
    }
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
