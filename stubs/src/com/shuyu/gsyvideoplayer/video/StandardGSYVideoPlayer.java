// Stand-in for the video-player library's standard player view (the one the layouts name): the
// base stand-in player, inflatable from XML.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {
    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
