/*
 * Plays one video from a URL given to start, in a GSY standard player that initView finds and
 * initIntent configures. onCreate must set the layout and run initView before initIntent, because
 * initIntent uses the player field. The player's back button and onDestroy both release it when
 * leaving the screen.
 */
package com.belvodex.fengdream_parents.main.webview;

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

public class VedioActivity extends BaseActivityx {

    private StandardGSYVideoPlayer gsyplayer_diary;

    private static final String VIDEO_URL = "VIDEO_URL";
    private TextView tv_report_diary;

    /**
     * Callers pass the full video URL, which travels as the VIDEO_URL extra.
     */
    public static void start(Context context, String video_url) {
        Intent it = new Intent(context, VedioActivity.class);
        it.putExtra(VIDEO_URL, video_url);
        context.startActivity(it);
    }

    private void initIntent() {
        Intent intent = getIntent();
        // With no URL extra the player is left unconfigured and nothing plays.
        if (intent.getStringExtra(VIDEO_URL) != null) {
            String vediourl = intent.getStringExtra(VIDEO_URL);
            // Rotation follows the device, full-screen switches animate, and touch gestures on the
            // video are turned off.
            gsyplayer_diary.setRotateViewAuto(true);
            gsyplayer_diary.setRotateWithSystem(true);
            gsyplayer_diary.setShowFullAnimation(true);
            gsyplayer_diary.setIsTouchWiget(false);
            gsyplayer_diary.getBackButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stops every player instance before closing the screen.
                    StandardGSYVideoPlayer.releaseAllVideos();
                    VedioActivity.this.finish();
                }
            });
            // false turns off caching and the title is empty; playback then starts at once.
            gsyplayer_diary.setUp(vediourl, false, "");
            gsyplayer_diary.startPlayLogic();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diaryvedio);
        initView();
        initIntent();
    }

    private void initView() {
        gsyplayer_diary = (StandardGSYVideoPlayer) findViewById(R.id.gsyplayer_diary);
        tv_report_diary = (TextView) findViewById(R.id.tv_report_diary);
        // The report label from the layout is hidden on this screen.
        tv_report_diary.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases this player's resources after the base teardown.
        gsyplayer_diary.release();
    }

    private void report(String id) {
        // Every callback dismisses the progress dialog, so each outcome closes it; only success
        // shows a toast.
        showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("http://www.edu-app.example/Client/Circle/reportCircle")
                .setParams("cid", id)
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String json) {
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
