/*
 * Reuses the diary circle screen for the parent-child circle. The inherited layout, list loading
 * and refresh event stay the same. The title changes, and so do the option sent with list requests
 * and handed to the adapter, and the target passed to SendDissActivity, which becomes the CHILD
 * variant.
 */
package com.belvodex.fengdream_parents.diary.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.diary.up.SendDissActivity;

public class ChlidActivity extends DiaryActivity {

    public static void start(Context context){
        Intent it = new Intent(context,ChlidActivity.class);
        context.startActivity(it);
    }

    public static void startFromPush(Context context){
        Intent it = new Intent(context, ChlidActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen, and
        // FLAG_ACTIVITY_CLEAR_TOP reuses an instance already in the task and closes the activities
        // above it.
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    @Override
    protected void initView() {
        // super.initView() sets option to "2", and setting it afterwards leaves "1`. onCreate
        // calls initDiaryList after initView, so "1" is the value sent with requests and given to
        // the adapter.
        super.initView();
        titlebar_x.setTitle("亲子圈");
        diaryUpBean.setOption("1");
        diaryUpBean.setType("1");
    }

    /**
     * Same toggle as the parent, but every post button targets SendDissActivity.CHILD instead of
     * DIARY.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_show:
                if (isShow) {
                    ll_edit_x.setVisibility(View.GONE);
                } else {
                    ll_edit_x.setVisibility(View.VISIBLE);
                }
                isShow = !isShow;
                break;

            case R.id.tv_text_diary:
                SendDissActivity.start(this, SendDissActivity.CHILD, SendDissActivity.TEXT);
                break;

            case R.id.tv_camera_diary:
                SendDissActivity.start(this, SendDissActivity.CHILD, SendDissActivity.PICTURE);
                break;

            case R.id.tv_video_diary:
                SendDissActivity.start(this, SendDissActivity.CHILD, SendDissActivity.VEDIO);
                break;

        }
    }
}
