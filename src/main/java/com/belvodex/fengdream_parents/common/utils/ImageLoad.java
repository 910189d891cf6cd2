/*
 * Loads images into ImageViews with Glide through the application context, turning relative server
 * paths into full URLs. A path starting with "http" is loaded as given. Any other non-empty path
 * goes through handleImagePath to gain a leading slash and is appended to the fixed host in
 * imageUrl. The public methods differ mainly in how they handle an empty path: a blank load, an
 * error and placeholder resource, a bundled drawable, or no request at all for the circular
 * variant.
 */
package com.belvodex.fengdream_parents.common.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.application.MyApplication;
import com.orhanobut.logger.Logger;

public class ImageLoad {
    /**
     * This is the host prefix for relative paths. It has no trailing slash, so handleImagePath
     * supplies the separator.
     */
    private final static String imageUrl="http://www.sample-school.example";
    /**
     * Glide下载图片
     *
     * @param imagePath 图片地址
     * @param imageView ImageView控件
     */
    public static void loadImage(String imagePath, ImageView imageView) {
        if (!XStringUtils.isEmpty(imagePath)) {

            // The check is a plain startsWith, so "https" paths also count as absolute. For
            // example, "upload/a.jpg" is not absolute and becomes imageUrl + "/upload/a.jpg".
            if (imagePath.startsWith("http")) {
                RequestOptions requestOptions  = new RequestOptions();
                // Binding to the application context ties the request to the app lifecycle rather
                // than to the screen, so it is not paused or cleared when the activity stops.
                Glide.with(MyApplication.getInstance().getApplicationContext())
                        .load(imagePath)
                        .apply(requestOptions)
                        .into(imageView);
            } else {
                RequestOptions requestOptions  = new RequestOptions();
                Glide.with(MyApplication.getInstance().getApplicationContext())
                        .load(imageUrl+handleImagePath(imagePath))
                        .apply(requestOptions)
                        .into(imageView);
            }

            return;
        }else{
            RequestOptions requestOptions  = new RequestOptions();
            // An empty path still issues a Glide request into the view, which replaces any earlier
            // request on that view instead of leaving it running.
            Glide.with(MyApplication.getInstance().getApplicationContext())
                    .load("")
                    .apply(requestOptions)
                    .into(imageView);
        }
    }

    /**
     * Glide下载图片
     *
     * @param imagePath     图片地址
     * @param imageView     ImageView控件
     * @param errorImageRes 错误图片
     */
    public static void loadImage(String imagePath, ImageView imageView, int errorImageRes) {
        if (!XStringUtils.isEmpty(imagePath)) {

            if (imagePath.startsWith("http")) {
                RequestOptions requestOptions  = new RequestOptions();
                // The same resource serves as the placeholder while loading and as the fallback if
                // the load fails.
                requestOptions.error(errorImageRes);
                requestOptions.placeholder(errorImageRes);
                Glide.with(MyApplication.getInstance().getApplicationContext())
                        .load(imagePath)
                        .apply(requestOptions)
                        .into(imageView);
            } else {
                RequestOptions requestOptions  = new RequestOptions();
                requestOptions.error(errorImageRes);
                requestOptions.placeholder(errorImageRes);
                Glide.with(MyApplication.getInstance().getApplicationContext())
                        .load(imageUrl+handleImagePath(imagePath))
                        .apply(requestOptions)
                        .into(imageView);
            }

            return;
        }else{
            RequestOptions requestOptions  = new RequestOptions();
            // For an empty path, the request is built with the same error and placeholder resource
            // as the non-empty branches.
            requestOptions.error(errorImageRes);
            requestOptions.placeholder(errorImageRes);
            Glide.with(MyApplication.getInstance().getApplicationContext())
                    .load("")
                    .apply(requestOptions)
                    .into(imageView);
        }
    }

    public static void loadImageSend(String imagePath, ImageView imageView) {
        if (!XStringUtils.isEmpty(imagePath)) {
            // The logged string is always the host-prefixed form, even when the path starts with
            // "http" and is loaded unchanged below.
            Logger.i("-------img:"+imageUrl+handleImagePath(imagePath));
            if (imagePath.startsWith("http")) {
                RequestOptions requestOptions  = new RequestOptions();
                Glide.with(MyApplication.getInstance().getApplicationContext())
                        .load(imagePath)
                        .apply(requestOptions)
                        .into(imageView);
            } else {
                RequestOptions requestOptions  = new RequestOptions();
                Glide.with(MyApplication.getInstance().getApplicationContext())
                        .load(imageUrl+handleImagePath(imagePath))
                        .apply(requestOptions)
                        .into(imageView);
            }
            return;
        }else{
            RequestOptions requestOptions  = new RequestOptions();
            // With no path, a bundled drawable resource is shown instead of a remote image.
            Glide.with(MyApplication.getInstance().getApplicationContext())
                    .load(R.drawable.qinzifabu_add)
                    .apply(requestOptions)
                    .into(imageView);
        }
    }
    public static void loadImageVideo(String imagePath, ImageView imageView) {
        if (!XStringUtils.isEmpty(imagePath)) {
            Logger.i("-------img:"+imageUrl+handleImagePath(imagePath));
            if (imagePath.startsWith("http")) {
                RequestOptions requestOptions  = new RequestOptions();
                Glide.with(MyApplication.getInstance().getApplicationContext())
                        .load(imagePath)
                        .apply(requestOptions)
                        .into(imageView);
            } else {
                RequestOptions requestOptions  = new RequestOptions();
                Glide.with(MyApplication.getInstance().getApplicationContext())
                        .load(imageUrl+handleImagePath(imagePath))
                        .apply(requestOptions)
                        .into(imageView);
            }
            return;
        }else{
            RequestOptions requestOptions  = new RequestOptions();
            // Same as loadImageSend except for the bundled drawable used when the path is empty.
            Glide.with(MyApplication.getInstance().getApplicationContext())
                    .load(R.drawable.index_videoimg)
                    .apply(requestOptions)
                    .into(imageView);
        }
    }

    /**
     * Glide下载图片
     *
     * @param url     图片地址
     * @param iv_show     ImageView控件
     */
    public static void loadCircleImage(String url, ImageView iv_show) {
        // Unlike the other loaders, an empty url issues no request at all, so a reused view keeps
        // whatever it last displayed.
        if (!XStringUtils.isEmpty(url)) {
            if (url.startsWith("http")) {
                // The load is skipped when the application context is null.
                if(MyApplication.getInstance().getApplicationContext()!=null) {
                    // CircleCrop is passed through transforms, so the loaded bitmap is clipped to
                    // a circle before it is shown.
                    RequestOptions requestOptions = new RequestOptions().centerCrop().transforms(new CircleCrop());
                    Glide.with(MyApplication.getInstance().getApplicationContext())
                            .load(url)
                            .apply(requestOptions)
                            .into(iv_show);
                }
            } else {
                if(MyApplication.getInstance().getApplicationContext()!=null) {
                    RequestOptions requestOptions = new RequestOptions().centerCrop().transforms(new CircleCrop());
                    Glide.with(MyApplication.getInstance().getApplicationContext())
                            .load(imageUrl+handleImagePath(url))
                            .apply(requestOptions)
                            .into(iv_show);
                }
            }
        }
    }
    private static String handleImagePath(String imagePath) {
        // A null path becomes empty, so the result is at least "/".
        if (imagePath == null) {
            imagePath = "";
        }
        // For example, "img/a.png" becomes "/img/a.png", while "/img/a.png" is returned unchanged.
        // Repeated leading slashes are not collapsed.
        if (!imagePath.startsWith("/")) {
            imagePath = "/" + imagePath;
        }
        return imagePath;
    }
}
