package com.belvodex.fengdream_parents.main.webview;

import android.app.Activity;
import android.webkit.WebChromeClient;

/**
 * The chrome client of the app's web views. The screens that show a loading indicator override
 * onProgressChanged; page titles reach the screens through the "web_title" event of JavaInterface.
 */
public class XWebviewChromeClient extends WebChromeClient {

    protected Activity mActivity;

    public XWebviewChromeClient(Activity activity) {
        this.mActivity = activity;
    }
}
