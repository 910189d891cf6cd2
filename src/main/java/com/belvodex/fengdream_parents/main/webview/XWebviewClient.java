/*
 * Handles page events for a WebView: it sends each link click either to a new WebViewActivity or
 * into the same view, and replaces a failed main-frame load with the bundled offline page. After
 * every page finishes, it posts "web_finish" and, for addresses on APP_HOSTS, calls the page's
 * getuser with the stored token. When the hosting context is a WebViewActivity, it also changes
 * that screen by URL pattern, and isRefresh carries the offline state from one finished page to
 * the next.
 */
package com.belvodex.fengdream_parents.main.webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.constants.ConstantUrl;
import com.belvodex.fengdream_parents.common.utils.CommonUtils;
import com.belvodex.fengdream_parents.common.utils.DebugLog;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

public class XWebviewClient extends WebViewClient {
    public static final String ANDROID = "2";
    /** The hosts of the app's server whose pages the app opens: only their pages are handed the token. */
    private static final List<String> APP_HOSTS = Arrays.asList(Uri.parse(ConstantUrl.URL).getHost(),
            "www.parents-portal.example", "service.example", "www.service.example", "www.parents-app.example",
            "www.tutorhub.example", "www.edu-app.example", "www.edu-host.example", "www.classroom.example",
            "www.parents-api.example", "www.app-backend.example");
    /**
     * Used to start new screens and, when it is a WebViewActivity, to drive that screen.
     */
    private Context mContext;

    private boolean isRefresh = false;

    private WebViewActivity webViewActivity;

    public XWebviewClient(Context context) {

        mContext = context;
    }

    /**
     * Always returns true, so the WebView never follows a link by itself. Four URL patterns open a
     * new WebViewActivity, other links load in this view, and with no network the click is only
     * logged and nothing loads.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        DebugLog.d(url);
        if (!CommonUtils.isNetworkConnected()) {
            DebugLog.e("dasdasdasd");
        } else {
            if (url.contains("search_result")) {
                WebViewActivity.start(mContext, url);
            } else if (url.contains("teacher_detail")) {
                WebViewActivity.start(mContext, url);
            } else if (url.contains("tuoguan_detail")) {
                WebViewActivity.start(mContext, url);
            } else if (url.contains("search_history")) {
                WebViewActivity.start(mContext, url);
            } else {
                view.loadUrl(url);
                DebugLog.e("load --- url");
            }
        }
        return true;
    }



    @TargetApi(21)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only main-frame failures are handled; a failed image or script leaves the page in place.
        if (request.isForMainFrame()) {
            view.loadUrl("file:///android_asset/no_network.html");
            view.clearHistory();
            EventBus.getDefault().post(new EventBusBundle("web_reset", ""));
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        EventBus.getDefault().post(new EventBusBundle("web_finish",""));
        if (isAppPage(url)) {
            view.loadUrl("javascript:getuser('" + ANDROID + "','" + PrefersUtils.getString("token") + "')");
        }
        // Other hosts, such as WebViewNoTitleActivity, get no screen changes, though the token
        // call and event above still run for them.
        if (mContext instanceof WebViewActivity) {
            webViewActivity = (WebViewActivity) mContext;

            // Order matters here, because "find_teacher_detail" and "find_teacher_yuyue" both
            // contain "find_teacher". Checking them first keeps those pages from reaching the last
            // branch, which finishes the activity.
            if (url.contains("search_history")) {
                webViewActivity.showSearch();
            } else if (url.contains("yuyue_ok")) {
                view.clearHistory();
                view.clearCache(true);
            } else if (url.contains("find_teacher_detail")) {
                webViewActivity.showTopRight();
                // Collect type is 1, 2 or 3 for the three detail patterns, in that order.
                webViewActivity.setCollectType(1);
            } else if (url.contains("tuoguan_detail")) {
                webViewActivity.showTopRight();
                webViewActivity.setCollectType(2);
            } else if (url.contains("jigou_detail")) {
                webViewActivity.showTopRight();
                webViewActivity.setCollectType(3);
            } else if (url.contains("find_teacher_yuyue")) {
                webViewActivity.hideTopRight();
            } else if (url.contains("renzheng_xinxi.html")) {
                webViewActivity.hideTopRight();
            } else if (url.contains("find_teacher")) {
                webViewActivity.finish();
            }


            //错误时重载
            if (!CommonUtils.isNetworkConnected()) {
                // A page that finishes offline sets the flag. The next page that finishes online
                // then goes back one entry, copies that page's title to the activity and clears
                // the flag, so this happens once per outage.
                isRefresh = true;
            } else {
                if (isRefresh) {
                    view.goBackOrForward(-1);
                    isRefresh = false;
                    webViewActivity.setTitle(view.getTitle());
                }
            }
        }
    }

    /** Whether the page at this address is one of the app's server. */
    static boolean isAppPage(String url) {
        // Uri.parse gives a null host for addresses without one, and null is not in the list, so
        // such addresses return false.
        return url != null && APP_HOSTS.contains(Uri.parse(url).getHost());
    }

}
