/*
 * Hosts a WebView that loads a URL passed in the intent, by GET or, when post data is given, by
 * POST, and frames it with a title bar, search box, favourite toggle and share button. The static
 * start methods build the intent. iniIntent reads the URL to choose search mode and share
 * category, registers the javaObject bridge and loads the page, while iniData wires the back,
 * search, favourite and share handlers. Public setters such as setCollectInfo and setCollectType
 * supply the id, state and type that the favourite button reads. EventBus registration lets
 * "web_title" events retitle the screen and "FINISH_WEBVIEW" events close it.
 */
package com.belvodex.fengdream_parents.main.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.base.BaseActivity;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.constants.ConstantUrl;
import com.belvodex.fengdream_parents.common.utils.CommonUtils;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;
import com.belvodex.fengdream_parents.common.utils.ToastUtils;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

public class WebViewActivity extends BaseActivity {

    /**
     * Intent key for a form body; when present, iniIntent posts its bytes to the URL instead of
     * issuing a plain GET.
     */
    public static final String POST_DATA = "POST_DATA";
    /**
     * Private key, so outside callers can only pass the URL through the start and startShare
     * helpers.
     */
    private static final String URL = "URL";
    public static final String NOTIFY_ORDER = "NOTIFY_ORDER";
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.loading)
    GifImageView loading;
    public boolean isReload = false;
    private XWebviewClient xWebviewClient;
    private XWebviewChromeClient xWebviewChromeClient;
    @BindView(R.id.tv_main_title)
    TextView tvMainTitle;
    @BindView(R.id.iv_collect) ImageView ivCollect;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    private String collectId;
    private String mState;//收藏状态，"1"为已收藏，"-1"为未收藏
    private int collectType = 0; //收藏类型，决定点击收藏按钮时调用的接口
    @BindView(R.id.et_top_search)
    EditText etTopSearch;
    @BindView(R.id.ll_top_right)
    LinearLayout llTopRight;
    private WebSettings webSettings;
    /**
     * Share category picked from the URL in iniIntent: 1 teacher detail, 2 care detail, 3
     * institution detail, 0 for anything else, which shares the general sign link.
     */
    private int shareStatus=0;
    /**
     * Starts as "", is overwritten by the SHARE_ID extra (null when absent), then falls back to
     * the URL's pid parameter.
     */
    private String shareId="";
    private static final String SHARE_ID = "SHARE_ID";
    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    /**
     * Static, so the value is shared by every instance; it is read when building the teacher share
     * text.
     */
    public static  String TEACHER_NAME="";
    public  static  String VIDEO_NAME="";
    @Override
    public int setContentViewId() {
        return R.layout.activity_webview;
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
        webview = (WebView) findViewById(R.id.webview);
        xWebviewClient = new XWebviewClient(this);
        webview.setWebViewClient(xWebviewClient);
        // The loading GIF stays visible while progress is below 100 and hides at 100; each
        // redirect or new page shows it again.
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
        // Returning true consumes the long press, so the WebView's own long-press handling does
        // not run.
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Settings are applied after both clients are attached and before iniIntent loads any URL.
        setWebView();

    }

    @Override
    public void iniIntent(Intent intent) {
        // Without a URL extra nothing is loaded and the share and search state keep their
        // defaults.
        if (intent.getStringExtra(URL) != null) {
            String url = intent.getStringExtra(URL);
            Logger.i(url);

            // The checks are independent ifs, so if a URL contains several markers the last
            // matching one sets shareStatus.
            if (url.contains("search_history")){//搜索页面
                showSearch();
            }
            if (url.contains("find_teacher_detail")){//老师详情
                shareStatus=1;
                // Comes back null when the activity was opened with start rather than startShare,
                // which triggers the pid fallback below.
                shareId=intent.getStringExtra(SHARE_ID);
            }
            if (url.contains("tuoguan_detail")){//托管详情
                shareStatus=2;
                shareId=intent.getStringExtra(SHARE_ID);
            }
            if (url.contains("jigou_detail")){//机构详情
                shareStatus=3;
                shareId=intent.getStringExtra(SHARE_ID);
            }
            if (shareId == null) {
                // For example, a URL ending in "?pid=42" gives "42"; if pid is missing too,
                // shareId stays null and is appended as "null" when sharing.
                shareId = Uri.parse(url).getQueryParameter("pid");
            }

            // Passing true clears the disk cache as well, so the page is not served from earlier
            // files.
            webview.clearCache(true);

            // Added before loading because a WebView exposes new bridges only to pages loaded
            // after the call.
            webview.addJavascriptInterface(
                    new JavaInterface(this, webview), "javaObject");
            if (intent.getStringExtra(POST_DATA) != null) {
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                byte[] postData = intent.getStringExtra(POST_DATA).getBytes();
                webview.postUrl(url, postData);
            } else {
                webview.loadUrl(url);

            }
        }
    }
    @Override
    public void iniData() {
        // Steps back through web history, or closes the screen when there is none.
        ivTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        etTopSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false leaves the
                // editor's default handling in place.
                if (actionId== EditorInfo.IME_ACTION_SEARCH){
                    if (etTopSearch.getText().toString().isEmpty()){
                        ToastUtils.showMessage("请输入搜索内容");
                    }else {
                        // The keyword is URL-encoded, e.g. "math tutor" becomes "math%20tutor",
                        // and results open in a new WebViewActivity stacked on this one.
                        start(WebViewActivity.this,"http://www.tutorhub.example/fzh_familyweb//search_result.html?keyword="+Uri.encode(etTopSearch.getText().toString()));
                    }
                }
                return false;
            }
        });
        ivCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 uses the teacher endpoints and types 2 and 3 use the managed ones; any
                // other type, or a state other than "1" or "-1", makes a tap do nothing. mState
                // flips as soon as the request is sent, so the next tap picks the opposite call,
                // while the icon changes only in the success callback.
                if (collectType==1&&"-1".equals(mState)){
                    WebHttpManager.httpCollectTeacher(WebViewActivity.this,collectId,ivCollect);
                    mState="1";
                }else if (collectType==1&&"1".equals(mState)){
                    WebHttpManager.httpCancelCollectTeacher(WebViewActivity.this,collectId,ivCollect);
                    mState="-1";
                }else if (collectType==2&&"-1".equals(mState)){
                    WebHttpManager.httpCollectManage(WebViewActivity.this,collectId,ivCollect);
                    mState="1";
                }else if (collectType==2&&"1".equals(mState)){
                    WebHttpManager.httpCancelCollectManage(WebViewActivity.this,collectId,ivCollect);
                    mState="-1";
                }else if (collectType==3&&"-1".equals(mState)){
                    WebHttpManager.httpCollectManage(WebViewActivity.this,collectId,ivCollect);
                    mState="1";
                }else if (collectType==3&&"1".equals(mState)){
                    WebHttpManager.httpCancelCollectManage(WebViewActivity.this,collectId,ivCollect);
                    mState="-1";
                }

            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Teacher shares append shareId to the teacher link and insert TEACHER_NAME into
                // the text; care and institution shares use one common link and text.
                if (shareStatus==1){//老师
                    share(new ConstantUrl().share_teacher+shareId,"您的好友在学伴帮为您推荐了"+TEACHER_NAME +"老师，快去与他/她咨询吧。");
                }else if (shareStatus==2||shareStatus==3){//托管//机构
                    share(new ConstantUrl().share_jigoutuoguan+shareId,"孩子教育不用愁，学伴帮来帮忙，名师机构全都有，家长放心又安心。");
                }else {
                // Fallback share of the general sign link with an empty description.
                share(new ConstantUrl().sign,"");
                }
            }
        });
        // Injects script calling the page's getuser function with '2' and the stored token;
        // initUserInfo repeats the same call on the UI thread.
        webview.loadUrl("javascript:getuser('2','"+ PrefersUtils.getString("token") +"')");
    }
    /**
     * Each share outcome except start only shows a short toast; nothing else in the activity
     * changes.
     */
    private   UMShareListener umShareListener=new UMShareListener() {
        /**
         * 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showMessage("成功");
        }

        /**
         * 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showMessage("失败");
        }

        /**
         * 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showMessage("取消了");

        }

};
    /**
     * Wraps the link in a web card with a fixed title, the launcher icon as thumbnail and the tip
     * as description, and opens a share panel limited to two targets.
     */
    private void share(String url,String tip) {
        UMWeb web = new UMWeb(url);
        web.setTitle("学伴帮");//标题
        web.setThumb(new UMImage(WebViewActivity.this, R.mipmap.ic_launcher));  //缩略图
        web.setDescription(tip);//描述

        new ShareAction(WebViewActivity.this)
                .withMedia(web) .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener).open();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Plain GET launch with no SHARE_ID, so a detail page's shareId comes from its pid parameter.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }
    /**
     * Launch for detail pages that carries the share id explicitly.
     */
    public static void startShare(Context context, String url,String shareId) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(SHARE_ID, shareId);
        context.startActivity(intent);
    }

    /**
     * Launch whose data string is later sent as the POST body by iniIntent.
     */
    public static void start(Context context, String url, String data) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(URL, url);
        intent.putExtra(POST_DATA, data);
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {
        webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(false);//是否可以缩放，默认true
        webSettings.setBuiltInZoomControls(false);//是否显示缩放按钮，默认false
        webSettings.setDisplayZoomControls(true);
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        webSettings.setLoadWithOverviewMode(true);//和setUseWideViewPort(true)一起解决网页自适应问题
        webSettings.setAllowFileAccess(false);//是否可访问本地文件，默认true
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        // Online, pages follow normal cache rules; offline, any cached copy is used even if stale,
        // and the network is tried only when nothing is cached.
        if (CommonUtils.isNetworkConnected()) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webview.removeJavascriptInterface("searchBoxJavaBridge_");
        webview.removeJavascriptInterface("accessibility");
        webview.removeJavascriptInterface("accessibilityTraversal");

        webSettings.setSavePassword(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted only while web history exists; otherwise the default key handling
        // runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void setTitle(String title) {
        tvMainTitle.setText(title);
    }

    public void hideTitle() {
        tvMainTitle.setVisibility(View.GONE);
    }
    public void showTitle() {
        tvMainTitle.setVisibility(View.VISIBLE);
    }

    public void changeTitle(String title) {
    }

    public void goBack() {
        // Wrapped in runOnUiThread so it can be called from other threads, since the WebView must
        // be used on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webview.canGoBack()) {
                    webview.goBack();
                } else {
                    WebViewActivity.this.finish();
                }
            }
        });

    }

    @Subscribe
    public void onWebTitle(EventBusBundle eventBusBundle) {
        // Only "web_title" events are handled; notifyOrders receives the same event type and
        // reacts to "FINISH_WEBVIEW" instead.
        if (eventBusBundle.getKey().equals("web_title")) {
            String values = eventBusBundle.getValues();
            tvMainTitle.setText(values);
        }
    }


    /**
     * @param id    收藏教师、托管或机构的ID
     * @param state 收藏状态，1为已收藏，-1为未收藏
     */
    public void setCollectInfo(String id, String state) {
        // Id and state are always stored, but the icon changes only for "1" or "-1"; any other
        // state leaves it as it was and makes favourite taps do nothing.
        collectId = id;
        mState = state;
        if ("1".equals(state)) {
            ivCollect.setImageResource(R.drawable.deticon1_full);
        } else if ("-1".equals(state)) {
            ivCollect.setImageResource(R.drawable.deticon1);
        }
    }

    /**
     * Selects which endpoints the favourite button calls: 1 teacher, 2 or 3 managed.
     */
    public void setCollectType(int type) {
        collectType = type;
    }
    public void showSearch() {
        tvMainTitle.setVisibility(View.GONE);
        etTopSearch.setVisibility(View.VISIBLE);
    }
    public void showTopRight() {
        llTopRight.setVisibility(View.VISIBLE);
    }
    public void hideTopRight() {
        llTopRight.setVisibility(View.GONE);
    }

    public void initUserInfo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Re-sends the token to the page's getuser function, the same call iniData makes.
                webview.loadUrl("javascript:getuser('2','" + PrefersUtils.getString("token") + "')");

            }
        });
    }
    //返回
    private void back() {
        // The loop only logs every history entry's URL and title; navigation is decided
        // afterwards.
        if (webview.canGoBack()) {
            WebBackForwardList mWebBackForwardList = webview.copyBackForwardList();
            Log.i("zeroz", "onClick: ++++++++++++++++++++++++++++++++++++++++++++");
            for (int i = 0; i < mWebBackForwardList.getSize(); i++) {
                WebHistoryItem item = mWebBackForwardList.getItemAtIndex(i);
                Log.i("zeroz", "onClick: =========itemAtIndex Url:" + item.getUrl());
                Log.i("zeroz", "onClick: =======itemAtIndex Title:" + item.getTitle());
            }
            // On the no_network page it steps back two entries to skip that page and the one
            // before it; e.g. history [A, B, no_network] lands on A, while [A, no_network] has
            // nothing left behind it and the screen closes.
            if (webview.getUrl().contains("no_network")) {
                if (webview.copyBackForwardList().getSize() == 2) {
                    finish();
                } else {
                    webview.goBackOrForward(-2);
                }
            } else {
                webview.goBack();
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
        // Stops any load in progress when the screen is no longer visible.
        webview.stopLoading();
    }

    @Override
    protected void onDestroy() {
        if (webview != null) {
            // Blanks the page and clears history first, then detaches the view from its parent
            // before destroy, which the WebView requires to be called on a detached view.
            webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webview.clearHistory();
            ((ViewGroup) webview.getParent()).removeView(webview);
            webview.destroy();
            // Nulling the field makes a second pass through onDestroy skip the teardown.
            webview = null;
        }
        super.onDestroy();
    }
    /**
     * Delivered on the main thread; each instance registered on the bus closes when it receives
     * "FINISH_WEBVIEW".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyOrders(EventBusBundle eventBusBundle) {
        if (eventBusBundle.getKey().equals("FINISH_WEBVIEW")) {
            finish();

        }
    }

}
