// Stand-in for the share service's share action. open() shows a board listing the platforms given to
// setDisplayList, titled with the shared page's title; picking one "shares" the page there: the
// link is sent as text (ACTION_SEND) and the callback gets onStart(platform) and then onResult(platform).
// Closing the board shares nothing.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open() {
        // JavaScript bridges call this off the main thread; the board is a dialog, so it is built there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String[] names = new String[platforms.length];
                for (int i = 0; i < platforms.length; i++) {
                    names[i] = platforms[i].name();
                }
                AlertDialog.Builder board = new AlertDialog.Builder(activity)
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (web != null) {
                                    // the link goes out to the picked platform's app as shared text
                                    activity.startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain")
                                            .putExtra(Intent.EXTRA_SUBJECT, web.getTitle())
                                            .putExtra(Intent.EXTRA_TEXT, web.getUrl()));
                                }
                                if (callback != null) {
                                    callback.onStart(platforms[which]);
                                    callback.onResult(platforms[which]);
                                }
                            }
                        });
                if (web != null) {
                    board.setTitle(web.getTitle());
                    if (web.getThumb() != null) {
                        board.setIcon(web.getThumb().getResId());
                    }
                }
                board.show();
            }
        });
    }
}
