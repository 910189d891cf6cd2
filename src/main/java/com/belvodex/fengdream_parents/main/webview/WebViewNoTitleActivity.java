/*
 * Shows one full-screen web page with a GIF loading indicator and no title bar, opened through the
 * static start methods, which put the address and an optional POST body into the intent. initView
 * installs the page clients and settings, and iniIntent then adds the "javaObject" bridge and
 * loads or posts the address. The back key walks the page's history, stepping over the bundled
 * offline page, and closes the screen only when no history is left. EventBus subscriptions,
 * registered and unregistered with the presenter hooks, let other code reload the page, and
 * onDestroy takes the WebView apart.
 */
package com.belvodex.fengdream_parents.main.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.base.BaseActivity;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.utils.CommonUtils;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;
import com.belvodex.fengdream_parents.common.utils.ToastUtils;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.droidsonroids.gif.GifImageView;

public class WebViewNoTitleActivity extends BaseActivity {
    public static final String POST_DATA = "POST_DATA";


    public boolean isReload = false;
    /**
     * Intent key shared by every start method and read back in iniIntent.
     */
    private static final String URL = "URL";
    @BindView(R.id.webview)
    WebView webview;
    private String mState;
    private XWebviewClient xWebviewClient;
    private WebSettings webSettings;
    private String collectId;
    /**
     * Stays 0 until setCollectType is called from outside.
     */
    private int collectType = 0;
    private XWebviewChromeClient xWebviewChromeClient;
    @BindView(R.id.loading)
    GifImageView loading;

    @Override
    public int setContentViewId() {
        return R.layout.activity_webview_title1;
    }

    @Override
    public int setBackButton() {
        return 0;
    }


    @Override
    public void registerPresenter() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unRegisterPresenter() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        // Looks up the same view id as the BindView field, so webview is set even if binding has
        // not run yet.
        webview = (WebView) findViewById(R.id.webview);
        xWebviewClient = new XWebviewClient(this);
        webview.setWebViewClient(xWebviewClient);
        // Shows the GIF while progress is below 100 and hides it at 100, so it reappears for each
        // new page load.
        xWebviewChromeClient = new XWebviewChromeClient(this) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress >= 100) {
                    loading.setVisibility(View.GONE);
                } else {
                    loading.setVisibility(View.VISIBLE);
                }
            }
        };
        webview.setWebChromeClient(xWebviewChromeClient);
        // Returning true consumes the long press, so the WebView's own long-press handling, such
        // as text selection, does not start.
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        setWebView();
    }

    @Override
    public void iniIntent(Intent intent) {
        // With no URL extra the screen stays blank; nothing is loaded.
        if (intent.getStringExtra(URL) != null) {
            String url = intent.getStringExtra(URL);
            Logger.i(url);
            if (url.contains("search_history")) {
            }
            webview.clearCache(true);
            // Added before the load so the page's script can already reach "javaObject" when it
            // first runs.
            webview.addJavascriptInterface(new JavaInterface(this,webview), "javaObject");
            // 发起请求
            if (intent.getStringExtra(POST_DATA) != null) {
                String postData = intent.getStringExtra(POST_DATA);
                // getBytes uses the default charset, which on Android is UTF-8, and postUrl sends
                // those bytes as the POST body.
                webview.postUrl(url, postData.getBytes());
            } else {
                webview.loadUrl(url);
            }
        }
    }

    @Override
    public void iniData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewNoTitleActivity.class);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    public static void startFromPush(Context context, String url) {
        Intent intent = new Intent(context, WebViewNoTitleActivity.class);
        intent.putExtra(URL, url);
        // NEW_TASK lets a non-Activity context such as a push handler start the screen; CLEAR_TOP
        // finishes any activities above an existing instance of this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void start(Context context, String url, String postData) {
        Intent intent = new Intent(context, WebViewNoTitleActivity.class);
        intent.putExtra(URL, url);
        // A non-null POST_DATA makes iniIntent call postUrl instead of loadUrl.
        intent.putExtra(POST_DATA, postData);
        context.startActivity(intent);
    }



    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {

        webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(true);
        // Wide viewport together with overview mode scales the page to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setAllowFileAccess(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Chosen once at setup: online uses normal HTTP caching, and offline serves cached copies
        // even when they have expired.
        if (CommonUtils.isNetworkConnected()) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // Removes interfaces that some WebView versions add on their own, leaving "javaObject" as
        // the page's only added Java bridge.
        webview.removeJavascriptInterface("searchBoxJavaBridge_");
        webview.removeJavascriptInterface("accessibility");
        webview.removeJavascriptInterface("accessibilityTraversal");
        webSettings.setSavePassword(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Returning true consumes the back key while there is page history; otherwise the activity
        // handles it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            back();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }


    public void changeTitle(String url) {
    }

    /**
     * Posted to the UI thread because WebView must be used there, which lets callers on other
     * threads use this method.
     */
    public void goBack() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.showMessage("成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.showMessage("失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.showMessage("取消了");
        }
    };

    @Subscribe
    public void onWebTitle(EventBusBundle bundle) {
        if (bundle.getKey().equals("web_title")) {
            bundle.getValues();
        }

    }

    public void setCollectType(int collectType) {
        this.collectType = collectType;
    }



    /**
     * Passes '2', the same value as XWebviewClient.ANDROID, and the stored token to the page's
     * getuser function; the token is placed inside single quotes in the script.
     */
    public void initUserInfo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webview.loadUrl("javascript:getuser('2','" + PrefersUtils.getString("token") + "')");
            }
        });
    }

    /**
     * When the current page is the offline page, it steps back two entries, skipping that page and
     * the entry before it. For example, a list [A, B, no_network] of size 3 goes back to A, while
     * a list of size 2 has nothing earlier, so the screen finishes.
     */
    private void back() {
        if (webview.canGoBack()) {
            WebBackForwardList mWebBackForwardList = webview.copyBackForwardList();
            Log.i("zeroz", "onClick: ++++++++++++++++++++++++++++++++++++++++++++");
            // Only logs each history entry; navigation is not affected.
            for (int i = 0; i < mWebBackForwardList.getSize(); i++) {
                WebHistoryItem mWebHistoryItem = mWebBackForwardList.getItemAtIndex(i);
                Log.i("zeroz", "onClick: =========itemAtIndex Url:" + mWebHistoryItem.getUrl());
                Log.i("zeroz", "onClick: =======itemAtIndex Title:" + mWebHistoryItem.getTitle());
            }
            if (webview.getUrl().contains("no_network")) {
                int size = webview.copyBackForwardList().getSize();
                if (size == 2) {
                    finish();
                } else {
                    webview.goBackOrForward(-2);
                }
            } else {
                webview.goBack(); // goBack()表示返回WebView的上一页面
            }
        } else {

            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any load still running while the screen is not visible.
        webview.stopLoading();
    }

    @Override
    protected void onDestroy() {
        if (webview != null) {
            // Blank content and cleared history come first, and the view is removed from its
            // parent before destroy() is called.
            webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webview.clearHistory();
            ((ViewGroup) webview.getParent()).removeView(webview);
            webview.destroy();
            // The field is set to null after destroy so that the null check above skips a second
            // teardown.
            webview = null;
        }

        super.onDestroy();
    }

    @Subscribe
    public void notifyWeb(EventBusBundle eventBusBundle) {
        // Any bundle keyed "NOTIFY_WEB" reloads the current page, whichever page that is.
        if (eventBusBundle.getKey().equals("NOTIFY_WEB")) {
            webview.reload();
        }


    }


}
