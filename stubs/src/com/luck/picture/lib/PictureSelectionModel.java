// Stand-in for the picture-selector library's request builder. forResult picks from the folder named
// by the Java system property stub.gallery.dir (files sorted by name, images by .jpg/.jpeg/.png/.gif/
// .webp/.bmp, videos by .mp4/.3gp/.webm/.mkv/.mov): the gallery returns up to maxSelectNum files of the
// asked kind, the camera returns the first one as the shot taken. The answer is posted on the main
// thread to the activity's onActivityResult(requestCode, RESULT_OK, data); with no setting or no
// matching file it answers RESULT_CANCELED with no data, as when the user backs out.
// Cropping, rotation, the camera tile and the video length limits are not part of this stand-in.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PictureSelectionModel {
    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        MIME_TYPES.put("jpg", "image/jpeg");
        MIME_TYPES.put("jpeg", "image/jpeg");
        MIME_TYPES.put("png", "image/png");
        MIME_TYPES.put("gif", "image/gif");
        MIME_TYPES.put("webp", "image/webp");
        MIME_TYPES.put("bmp", "image/bmp");
        MIME_TYPES.put("mp4", "video/mp4");
        MIME_TYPES.put("3gp", "video/3gpp");
        MIME_TYPES.put("webm", "video/webm");
        MIME_TYPES.put("mkv", "video/x-matroska");
        MIME_TYPES.put("mov", "video/quicktime");
    }

    private final Activity activity;
    private final int mimeType;
    private final boolean camera;
    private boolean crop;
    private int maxSelectNum = 9;

    PictureSelectionModel(Activity activity, int mimeType, boolean camera) {
        this.activity = activity;
        this.mimeType = mimeType;
        this.camera = camera;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        crop = enableCrop;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean rotateEnabled) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel videoMaxSecond(int second) {
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int second) {
        return this;
    }

    public void forResult(final int requestCode) {
        final ArrayList<LocalMedia> picked = pick();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (picked.isEmpty()) {
                    deliver(requestCode, Activity.RESULT_CANCELED, null);
                } else {
                    deliver(requestCode, Activity.RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, picked));
                }
            }
        });
    }

    private ArrayList<LocalMedia> pick() {
        ArrayList<LocalMedia> picked = new ArrayList<>();
        String dir = System.getProperty("stub.gallery.dir");
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null) {
            return picked;
        }
        Arrays.sort(files);
        String kind = mimeType == PictureMimeType.ofVideo() ? "video/" : "image/";
        int max = camera ? 1 : maxSelectNum;
        for (File file : files) {
            String name = file.getName();
            String mime = MIME_TYPES.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT));
            if (picked.size() < max && file.isFile() && mime != null && mime.startsWith(kind)) {
                String path = file.getAbsolutePath();
                picked.add(new LocalMedia(path, crop ? path : null, mime));
            }
        }
        return picked;
    }

    private void deliver(int requestCode, int resultCode, Intent data) {
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, requestCode, resultCode, data);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
