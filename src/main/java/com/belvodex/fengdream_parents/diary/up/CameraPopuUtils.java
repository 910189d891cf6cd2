/*
 * Shows a bottom popup with two choices and a cancel row, then launches PictureSelector for images
 * or for videos depending on which public method was called. showCameraChoose and showVideoChoose
 * pass type 1 or 2 to showChoose. showChoose fills the two labels, attaches the matching click
 * handlers, dims the activity window and shows the popup. Every choice requests result code 188,
 * so the activity given to the constructor must handle that code in onActivityResult for both
 * images and videos.
 */
package com.belvodex.fengdream_parents.diary.up;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvodex.fengdream_parents.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

public class CameraPopuUtils {

    /**
     * The popup is inflated from this activity, its window is the one that gets dimmed, and
     * PictureSelector is started from it, so results come back to it.
     */
    private AppCompatActivity appCompatActivity;

    public CameraPopuUtils(AppCompatActivity appCompatActivity) {
        this.appCompatActivity = appCompatActivity;
    }

    public void showCameraChoose(View view) {

        showChoose(view, "相机", "从手机相册选择", 1);
    }

    public void showVideoChoose(View view) {
        showChoose(view, "摄像", "从手机相册选择", 2);
    }

    /**
     * type 1 attaches the image handlers; any other value attaches the video handlers.
     */
    private void showChoose(View view, String tip1, String tip2, int type) {
        LayoutInflater inflater = (LayoutInflater)
                appCompatActivity.getSystemService(appCompatActivity.LAYOUT_INFLATER_SERVICE);
        View popuView = inflater.inflate(R.layout.popup_choose, null);

        TextView tv_carme_popuwindow = (TextView) popuView.findViewById(R.id.tv_carme);
        TextView tv_gallery_popuwindow = (TextView) popuView.findViewById(R.id.tv_gallery);
        TextView tv_cancel_popuwindow = (TextView) popuView.findViewById(R.id.tv_cancel);
        tv_carme_popuwindow.setText(tip1);
        tv_gallery_popuwindow.setText(tip2);

        // Focusable and outside-touchable with a transparent background, so a touch outside the
        // popup or the back key dismisses it, which in turn runs the dismiss listener.
        final PopupWindow popupWindow = new PopupWindow(popuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        if (type == 1)
            cameraClickListener(tv_carme_popuwindow, tv_gallery_popuwindow, popupWindow);
        else
            videoClickListener(tv_carme_popuwindow, tv_gallery_popuwindow, popupWindow);

        //当弹出Popupwindow时，背景变半透明
        final WindowManager.LayoutParams params = appCompatActivity.getWindow().getAttributes();
        // Dims the whole activity window to 30% opacity while the popup shows. The dismiss
        // listener resets alpha to 1 whatever way the popup is dismissed.
        params.alpha = 0.3f;
        appCompatActivity.getWindow().setAttributes(params);
        //设置Popupwindow关闭监听，当Popupwindow关闭，背景恢复1f
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = appCompatActivity.getWindow().getAttributes();
                params.alpha = 1f;
                appCompatActivity.getWindow().setAttributes(params);
            }
        });
        // Cancel only dismisses, which still restores the window alpha. The popup is then shown at
        // the bottom of the window that holds view, 50 pixels up, with the input-method animation.
        tv_cancel_popuwindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        //设置pop出入动画
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        //最后设置pop的显示
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 50);
    }

    private void activityMethod(){
    }


    private void cameraClickListener(TextView tv_carme, TextView tv_gallery, final PopupWindow popupWindow) {

        tv_carme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Takes one image with the camera, cropped to a square, with rotation turned off.
                PictureSelector.create(appCompatActivity)
                        .openCamera(PictureMimeType.ofImage())
                        .enableCrop(true)
                        .rotateEnabled(false)
                        .withAspectRatio(1, 1)
                        .forResult(188);

                popupWindow.dismiss();
            }
        });

        tv_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gallery without its camera entry and allows up to 9 images, each
                // cropped to 1:1.
                PictureSelector.create(appCompatActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .isCamera(false)
                        .enableCrop(true)
                        .maxSelectNum(9)
                        .rotateEnabled(false)
                        .withAspectRatio(1, 1)
                        .forResult(188);

                popupWindow.dismiss();
            }

        });
    }

    private void videoClickListener(TextView tv_carme, TextView tv_gallery, final PopupWindow popupWindow) {

        tv_carme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Records video limited to 45 seconds. Crop and aspect settings are passed the
                // same way as for images.
                PictureSelector.create(appCompatActivity)
                        .openCamera(PictureMimeType.ofVideo())
                        .enableCrop(true)
                        .rotateEnabled(false)
                        .videoMaxSecond(45)// 视频最长时长 45秒
                        .recordVideoSecond(45)// 视频录制时长 45秒
                        .withAspectRatio(1,1)
                        .forResult(188);

                popupWindow.dismiss();
            }
        });

        tv_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks a single video from the gallery, with the same 45-second limit.
                PictureSelector.create(appCompatActivity)
                        .openGallery(PictureMimeType.ofVideo())
                        .maxSelectNum(1)
                        .rotateEnabled(false)
                        .isCamera(false)
                        .videoMaxSecond(45)// 视频最长时长 45秒
                        .recordVideoSecond(45)// 视频录制时长 45秒
                        .withAspectRatio(1,1)
                        .forResult(188);

                // Dismissing after the launch restores the window alpha through the dismiss
                // listener.
                popupWindow.dismiss();
            }

        });
    }
}
