// Stand-in for the video-player library's base player view. It decodes no video: it keeps the URL
// and title it is given, shows the thumbnail view, a play/pause button that tracks the play state,
// a back button and a full-screen button. Full screen moves the view over the whole activity
// window until backFromWindowFull or release puts it back.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class GSYBaseVideoPlayer extends FrameLayout {
    private static final Set<GSYBaseVideoPlayer> PLAYERS = Collections.newSetFromMap(new WeakHashMap<GSYBaseVideoPlayer, Boolean>());

    private final FrameLayout thumbBox;
    private final TextView backButton;
    private final TextView titleView;
    private final TextView playButton;
    private final TextView fullscreenButton;
    private String url;
    private boolean playing;
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;

    public GSYBaseVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYBaseVideoPlayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumbBox = new FrameLayout(context);
        addView(thumbBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setBackgroundColor(0x66000000);
        backButton = label(context, "返回");
        titleView = label(context, "");
        top.addView(backButton);
        top.addView(titleView);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        playButton = label(context, "播放");
        playButton.setBackgroundColor(0x66000000);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playing) {
                    onVideoPause();
                } else {
                    startPlayLogic();
                }
            }
        });
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        fullscreenButton = label(context, "全屏");
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        PLAYERS.add(this);
    }

    private static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /**
     * cacheWithPlay is ignored, so nothing is cached.
     */
    public void setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        titleView.setText(title);
        setPlaying(false);
    }

    public void setThumbImageView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        thumbBox.removeAllViews();
        thumbBox.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // Rotation, full-screen animation and touch seeking are not part of this stand-in: these
    // settings change nothing.
    public void setRotateViewAuto(boolean rotateViewAuto) {
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    public View getBackButton() {
        return backButton;
    }

    public View getFullscreenButton() {
        return fullscreenButton;
    }

    /** Plays the URL given to setUp (here: marks it playing); nothing happens before setUp. */
    public void startPlayLogic() {
        if (url != null) {
            setPlaying(true);
        }
    }

    public void onVideoPause() {
        setPlaying(false);
    }

    /**
     * Only resets the label and leaves full screen; this stub holds no decoder to free.
     */
    public void release() {
        setPlaying(false);
        leaveFullscreen();
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
        playButton.setText(playing ? "暂停" : "播放");
    }

    /**
     * Unlike the library, which builds a separate full-screen copy of the player and returns it,
     * this stub moves this same view into the activity content and returns it; actionBar and
     * statusBar are ignored.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (normalParent == null && getParent() instanceof ViewGroup) {
            ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
            normalParent = (ViewGroup) getParent();
            normalIndex = normalParent.indexOfChild(this);
            normalParams = getLayoutParams();
            normalParent.removeView(this);
            content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return this;
    }

    private boolean leaveFullscreen() {
        if (normalParent == null) {
            return false;
        }
        ((ViewGroup) getParent()).removeView(this);
        normalParent.addView(this, normalIndex, normalParams);
        normalParent = null;
        normalParams = null;
        return true;
    }

    /** Puts the full-screen player of this activity back in its place; false when none is full screen. */
    public static boolean backFromWindowFull(Context context) {
        View content = ((Activity) context).findViewById(android.R.id.content);
        for (GSYBaseVideoPlayer player : new ArrayList<>(PLAYERS)) {
            if (player.getParent() == content && player.leaveFullscreen()) {
                return true;
            }
        }
        return false;
    }

    /** Stops every player. */
    public static void releaseAllVideos() {
        // Unlike the library, which releases its shared playback manager, this only calls release
        // on each player still held in the weak set.
        for (GSYBaseVideoPlayer player : new ArrayList<>(PLAYERS)) {
            player.release();
        }
    }
}
