/*
 * Wraps a GSY video player for one activity. setVideoInfo gives the player its URL with caching
 * off, a title and a thumbnail, then turns on automatic rotation and wires the fullscreen and back
 * buttons. isFull records whether fullscreen was entered through the fullscreen button. setBackBtn
 * uses it to either leave fullscreen or finish the activity. setFinifsh releases the player.
 */
package com.belvodex.fengdream_parents.home.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class VideoUtils {
    GSYBaseVideoPlayer gsyvideoplayer;
    AppCompatActivity appCompatActivity;
    /**
     * Set by the fullscreen button and cleared by the back button or setBackBtn.
     */
    boolean isFull = false;

    public VideoUtils(GSYBaseVideoPlayer gsyvideoplayer, AppCompatActivity appCompatActivity) {
        this.gsyvideoplayer = gsyvideoplayer;
        this.appCompatActivity = appCompatActivity;
    }

    public void setVideoInfo(String url, String title, ImageView imageView) {
        gsyvideoplayer.setUp(url, false, title);// value 1.url 2.是否缓存  3.title
        gsyvideoplayer.setThumbImageView(imageView);
        initPlayer();
    }

    private void initPlayer() {
        //增加旋转
        gsyvideoplayer.setRotateViewAuto(true);
        //设置根据系统设置自动旋转是否触发旋转
        gsyvideoplayer.setRotateWithSystem(true);
        // 开启动画效果
        gsyvideoplayer.setShowFullAnimation(true);
        // 是否可以触摸播放界面滑动快进
        gsyvideoplayer.setIsTouchWiget(false);
        gsyvideoplayer.setShowFullAnimation(true);
        initBack();
        initFull();
    }

    private void initFull() {
        gsyvideoplayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFull = true;
                gsyvideoplayer.startWindowFullscreen(appCompatActivity, false, true);
            }
        });
    }

    private void initBack() {
        gsyvideoplayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches release all videos, and only the non-fullscreen branch also
                // finishes the activity.
                if (isFull) {
                    StandardGSYVideoPlayer.releaseAllVideos();
                    isFull = false;
                } else {
                    StandardGSYVideoPlayer.releaseAllVideos();
                    isFull = false;
                    appCompatActivity.finish();
                }
            }
        });
    }


    /**
     * Handles a back press: it returns from the fullscreen window when isFull is set and otherwise
     * finishes the activity.
     */
    public void setBackBtn() {
        if (isFull) {
            StandardGSYVideoPlayer.backFromWindowFull(appCompatActivity);
            isFull = false;
        } else {
            appCompatActivity.finish();
        }
    }

    /**
     * Releases this player instance.
     */
    public void setFinifsh() {
        gsyvideoplayer.release();
    }


}
