package com.belvodex.fengdream_parents.main.webview;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The chrome client of the app's web views. The screens that show a loading indicator override
 * onProgressChanged; the page's title goes to WebViewActivity's title bar (a page may change it later
 * through the "web_title" event of JavaInterface).
 */
public class XWebviewChromeClient extends WebChromeClient {

    protected Activity mActivity;

    public XWebviewChromeClient(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (mActivity instanceof WebViewActivity) {
            ((WebViewActivity) mActivity).setTitle(title);
        }
    }
}
