/*
 * Plays one diary video with GSYVideoPlayer and lets the user report the post it belongs to. start
 * passes the video URL and the circle id as extras. onCreate runs initView, which finds the player
 * and the report button, then initIntent, which reads the extras and configures and starts
 * playback. The report button posts circleId to the report endpoint and shows a progress dialog
 * until one of the four result callbacks arrives.
 */
package com.belvodex.fengdream_parents.diary.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseActivityx;
import com.belvodex.fengdream_parents.common.retrofithttp.XRetrofitUtils;
import com.belvodex.fengdream_parents.common.utils.ToastUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.greenrobot.eventbus.EventBus;

public class DiaryVedioActivity extends BaseActivityx {
    /**
     * VIDEO_URL and CIRCLE_ID are the extra keys written by start and read by initIntent.
     */
    private static final String VIDEO_URL="VIDEO_URL";
    private static final String VIDEO_STRING="VIDEO_STRING";
    private static final String CIRCLE_ID = "CIRCLE_ID";
    private StandardGSYVideoPlayer gsyplayer_diary;
    private TextView tv_report_diary;
    /**
     * Assigned only in initIntent, when a video URL extra exists, and read when the report button
     * is tapped.
     */
    private String circleId;

    public static void start(Context context,String videoUrl,String circleId) {
        Intent it = new Intent(context, DiaryVedioActivity.class);
        it.putExtra(VIDEO_URL,videoUrl);
        it.putExtra(CIRCLE_ID,circleId);
        context.startActivity(it);
    }

    private void initIntent() {
        //外部的
        Intent intent = getIntent();
        // Without a VIDEO_URL extra nothing is configured, nothing plays, and circleId stays null.
        if (intent.getStringExtra(VIDEO_URL) != null) {
            String video = intent.getStringExtra(VIDEO_URL);
            circleId = intent.getStringExtra(CIRCLE_ID);

            // Rotates the player with the device, following the system rotation setting, and
            // animates the switch to full screen.
            gsyplayer_diary.setRotateViewAuto(true);
            gsyplayer_diary.setRotateWithSystem(true);
            gsyplayer_diary.setShowFullAnimation(true);
            gsyplayer_diary.setIsTouchWiget(false);

            // The back button releases every player through the static releaseAllVideos before
            // finishing, so playback stops as the screen closes.
            gsyplayer_diary.getBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StandardGSYVideoPlayer.releaseAllVideos();
                    finish();
                }
            });
            // Loads the URL without caching while playing and with an empty title, then starts
            // playback.
            gsyplayer_diary.setUp(video, false, "");
            gsyplayer_diary.startPlayLogic();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diaryvedio);
        // initView must come first because initIntent uses gsyplayer_diary.
        initView();
        initIntent();
    }

    private void initView() {
        gsyplayer_diary = (StandardGSYVideoPlayer) findViewById(R.id.gsyplayer_diary);

        tv_report_diary = (TextView) findViewById(R.id.tv_report_diary);
        tv_report_diary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report(circleId);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases this player when the screen is destroyed by any route, not only through the
        // back button.
        gsyplayer_diary.release();
    }

    /**
     *  举报
     */
    private void report(String circleId) {
        // Each of the four callbacks below dismisses this dialog. Only onSuccess shows a message;
        // the failure callbacks just close it.
        showprogressDialog();
        // Sends the circle id under the parameter name cid.
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("http://www.app.example/Client/Circle/reportCircle")
                .setParams("cid", circleId)
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                ToastUtils.showMessage("举报成功");
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
            }

            @Override
            public void onServerError() {
                dismissProgressDialog();
            }
        });
    }
}
