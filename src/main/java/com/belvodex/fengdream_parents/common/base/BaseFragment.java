package com.belvodex.fengdream_parents.common.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belvodex.fengdream_parents.main.webview.JavaInterface;
import com.belvodex.fengdream_parents.main.webview.XWebviewChromeClient;
import com.belvodex.fengdream_parents.main.webview.XWebviewClient;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the older fragments: the view comes from setContentViewId(), ButterKnife binds it, then
 * initView(root) and iniData() run.
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;
    private ProgressDialog progressDialog;

    public abstract int setContentViewId();

    public abstract void initView(View view);

    public abstract void iniData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(setContentViewId(), container, false);
        unbinder = ButterKnife.bind(this, root);
        initView(root);
        iniData();
        return root;
    }

    /**
     * Sets up a web page of the app: JavaScript and DOM storage on, the app's web clients, and the
     * bridge the pages call as "javaObject".
     */
    public void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new XWebviewClient(getActivity()));
        webView.setWebChromeClient(new XWebviewChromeClient(getActivity()));
        webView.addJavascriptInterface(new JavaInterface(getActivity(), webView), "javaObject");
    }

    public void showprogressDialog(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressdialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        dismissProgressdialog();
        progressDialog = null;
        super.onDestroyView();
    }

    /**
     * The bound views are released here rather than in onDestroyView: the subclasses' event
     * handlers use them and stay registered until onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
