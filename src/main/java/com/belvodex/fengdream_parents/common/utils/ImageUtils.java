package com.belvodex.fengdream_parents.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.ImageView;

import com.belvodex.fengdream_parents.common.application.MyApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jph.takephoto.app.TakePhoto;

import java.io.File;

/**
 * The round head picture, and the choice between camera and album for a new one.
 */
public class ImageUtils {

    /**
     * Loads url (a full address) into imageView, cut to a circle. Like ImageLoad it loads with the
     * application context, so a callback that arrives after its screen is gone does no harm.
     */
    public static void loadCirclePic(Context context, String url, ImageView imageView) {
        Glide.with(MyApplication.getInstance().getApplicationContext())
                .load(url)
                .apply(RequestOptions.circleCropTransform())
                .into(imageView);
    }

    /**
     * Asks 拍照 (the camera writes a new file in the cache folder) or 相册 (pick from the album);
     * the picture comes back to the TakePhoto's listener. type says what the picture is for
     * (1: the user's head picture, the only use); the choice is the same for every type.
     */
    public static void showChoosePicture(final Activity activity, final TakePhoto takePhoto, int type) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            File file = new File(activity.getCacheDir(), "takephoto/" + System.currentTimeMillis() + ".jpg");
                            takePhoto.onPickFromCapture(Uri.fromFile(file));
                        } else {
                            takePhoto.onPickFromGallery();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
