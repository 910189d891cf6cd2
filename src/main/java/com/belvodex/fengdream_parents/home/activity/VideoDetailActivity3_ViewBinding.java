/*
 * Connects VideoDetailActivity3's @BindView fields to views in its layout and clears them on
 * unbind. The one-argument constructor searches the window's decor view, and the two-argument one
 * searches the given source view. Each lookup finds the view by id and casts it to the field's
 * type.
 */
package com.belvodex.fengdream_parents.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvodex.fengdream_parents.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class VideoDetailActivity3_ViewBinding implements Unbinder {
  private VideoDetailActivity3 target;

  @UiThread
  public VideoDetailActivity3_ViewBinding(VideoDetailActivity3 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoDetailActivity3_ViewBinding(VideoDetailActivity3 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type, naming
    // the field in the message.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", StandardGSYVideoPlayer.class);
    target.tvVideoName = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'tvVideoName'", TextView.class);
    target.tvVideoDesc = Utils.findRequiredViewAsType(source, R.id.tv_video_desc, "field 'tvVideoDesc'", TextView.class);
    target.rv_hot_video = Utils.findRequiredViewAsType(source, R.id.rv_hot_video, "field 'rv_hot_video'", RecyclerView.class);
    target.iv_video_more = Utils.findRequiredViewAsType(source, R.id.iv_video_more, "field 'iv_video_more'", ImageView.class);
    target.tv_video_time = Utils.findRequiredViewAsType(source, R.id.tv_video_time, "field 'tv_video_time'", TextView.class);
    target.tv_video_watch = Utils.findRequiredViewAsType(source, R.id.tv_video_watch, "field 'tv_video_watch'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailActivity3 target = this.target;
    // A second unbind call throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected even while the activity object lives on.
    target.videoPlayer = null;
    target.tvVideoName = null;
    target.tvVideoDesc = null;
    target.rv_hot_video = null;
    target.iv_video_more = null;
    target.tv_video_time = null;
    target.tv_video_watch = null;
  }
}
