/*
 * Robolectric tests that drive the main screen's web tabs and the standalone web page screens
 * against a stub server, checking which addresses each WebView loads and how the page's client
 * callbacks change the screen. The Loads shadow records every loadUrl and postUrl call, and
 * loads(web) reads that history, so a test can see the order of loads and not just the last one.
 * The token reaches a page as a javascript:getuser call built by getuser(token), sent after the
 * page address and again on onPageFinished. Pages are opened from a bare host activity through
 * open or finished, and each test first starts the stub server in setUp.
 */
package com.belvodex.fengdream_parents.main.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.constants.ConstantUrl;
import com.belvodex.fengdream_parents.main.activity.MainActivity;
import com.belvodex.fengdream_parents.testutil.StubServer;
import com.belvodex.fengdream_parents.testutil.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web tabs and the web pages, up to the page: the address and token they load, and the page's callbacks into them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebJobsTest.Loads.class)
public class WebJobsTest {

    /**
     * Keeps every address a WebView is told to load (the plain shadow keeps only the last one) and every page posted;
     * as in a WebView, a javascript: address runs in the page and leaves the page's address as it was.
     */
    @Implements(WebView.class)
    public static class Loads extends ShadowWebView {
        /**
         * Every address in call order, javascript: ones included, so tests can look at earlier
         * loads such as the one before the last.
         */
        public final List<String> urls = new ArrayList<>();
        public final List<String> posts = new ArrayList<>();
        /**
         * Stays null until an address other than a javascript: one is loaded, so getUrl returns
         * null before that.
         */
        private String page;

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            urls.add(url);
            page = url.startsWith("javascript:") ? page : url;
            // Passing the call on keeps the base shadow's getLastLoadedUrl in step with this list.
            super.loadUrl(url, headers);
        }

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            // Stored as the address, one space, then the body decoded with the default charset,
            // which is the form the pay test compares against; the base shadow is not called here.
            posts.add(url + " " + new String(postData));
        }

        @Implementation
        @Override
        protected String getUrl() {
            return page;
        }
    }

    static List<String> loads(WebView web) {
        // The cast only holds because @Config installs Loads as the WebView shadow for this class.
        return ((Loads) Shadow.extract(web)).urls;
    }

    static String getuser(String token) {
        // A token "abc" gives "javascript:getuser('2','abc')", the exact string the pages are
        // expected to load.
        return "javascript:getuser('2','" + token + "')";
    }

    static WebView web(Activity a) {
        return a.findViewById(R.id.webview);
    }

    static Fragment page(MainActivity main, int i) {
        // The pager tags its fragments "android:switcher:<container id>:<position>", so this
        // returns null for a position whose fragment was never created.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_container + ":" + i);
    }

    /** A screen of the app to start others from. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static WebViewActivity open(String url) {
        Activity host = host();
        WebViewActivity.start(host, url);
        return Ui.next(host);
    }

    /** A tap: the view's click, then what it posted to the main looper (dialog buttons, ButterKnife's re-enable). */
    static void click(View v) {
        assertTrue(v.performClick());
        // Runs what the click posted before the test asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int iconOf(ImageView v) {
        // The resource id the drawable was created from, so icons can be compared with R.drawable
        // ids.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    @Before
    public void setUp() {
        StubServer.start();
    }

    @Test
    public void webTabsLoadTheirPageWithBridgeAndToken() {
        String token = StubServer.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bar = main.findViewById(R.id.main_bottombar);
        // Indexed by i - 1, since tab positions 1 to 3 map to entries 0 to 2; position 0 is not a
        // web tab.
        int[] webs = {R.id.web_category, R.id.web_find, R.id.web_manage};
        // The second address keeps its double slash because the check below only uses endsWith.
        String[] pages = {"/fzh_familyweb/fenlei.html", "/fzh_familyweb//find_teacher.html", "/fzh_familyweb/tuoguan.html"};
        for (int i = 1; i <= 3; i++) {
            View tab = page(main, i).getView();
            WebView web = tab.findViewById(webs[i - 1]);
            assertTrue(shadowOf(web).getJavascriptInterface("javaObject") instanceof JavaInterface);
            // Before its tab is tapped, the tab's WebView has had exactly one load: the token
            // call.
            assertEquals(Collections.singletonList(getuser(token)), loads(web));
            click(bar.getChildAt(i));
            String url = shadowOf(web).getLastLoadedUrl();
            assertTrue(url, url.endsWith(pages[i - 1]));
            // The load before the page address is the token call, so tapping the tab sends the
            // token first and then the page.
            assertEquals(getuser(token), loads(web).get(loads(web).size() - 2));
            assertEquals(View.VISIBLE, tab.findViewById(R.id.loading).getVisibility());
            // the page finishes: the token goes to it again, the loading sign goes and refresh wakes up
            shadowOf(web).getWebViewClient().onPageFinished(web, url);
            assertEquals(getuser(token), shadowOf(web).getLastLoadedUrl());
            assertEquals(View.GONE, tab.findViewById(R.id.loading).getVisibility());
            assertTrue(tab.findViewById(R.id.tv_main_right).isEnabled());
        }
        // on the find-teacher page a teacher opens in a page of its own; other links load in place
        WebView find = page(main, 2).getView().findViewById(R.id.web_find);
        // true means the teacher address is not loaded in place, and the started screen carries it
        // in the "URL" extra.
        assertTrue(shadowOf(find).getWebViewClient().shouldOverrideUrlLoading(find, ConstantUrl.WEB_TEACHER_DETAIL + "2"));
        assertEquals(ConstantUrl.WEB_TEACHER_DETAIL + "2", shadowOf(main).getNextStartedActivity().getStringExtra("URL"));
        // The return value is not checked; what matters is that the news address ends up as the
        // last load of the same WebView.
        shadowOf(find).getWebViewClient().shouldOverrideUrlLoading(find, ConstantUrl.WEB_NEWS_LIST + "0");
        assertEquals(ConstantUrl.WEB_NEWS_LIST + "0", shadowOf(find).getLastLoadedUrl());
    }

    @Test
    public void pageErrorShowsNoNetworkAndTabReloadsWhenVisitedAgain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bar = main.findViewById(R.id.main_bottombar);
        WebView web = page(main, 1).getView().findViewById(R.id.web_category);
        click(bar.getChildAt(1));
        String fenlei = shadowOf(web).getLastLoadedUrl();
        // A main-frame request with a host-lookup error, the case that swaps the page for the
        // no-network asset.
        shadowOf(web).getWebViewClient().onReceivedError(web, mainFrame(fenlei), new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        assertEquals("file:///android_asset/no_network.html", shadowOf(web).getLastLoadedUrl());
        // History is cleared as well.
        assertTrue(shadowOf(web).wasClearHistoryCalled());
        // readAllBytes needs Java 9 or later; the asset must hold the "网络不可用" text.
        assertTrue(new String(main.getAssets().open("no_network.html").readAllBytes(), "UTF-8").contains("网络不可用"));
        click(bar.getChildAt(0));
        click(bar.getChildAt(1));
        // Leaving the tab and coming back reloads the address that had failed.
        assertEquals(fenlei, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void mineEntriesOpenTheirPagesWithToken() {
        String token = StubServer.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(((ViewGroup) main.findViewById(R.id.main_bottombar)).getChildAt(4));
        View mine = page(main, 4).getView();
        String base = ConstantUrl.URL + "fzh_familyweb/member/";
        // Each row holds the view id to tap, the screen class expected, and the first address that
        // screen loads; some carry pid=0 and others the token in the query.
        Object[][] entries = {
                {R.id.stv_user_collect, WebViewActivity.class, base + "collect.html?pid=0"},
                {R.id.al_watch_note, WebViewActivity.class, base + "see_history.html?pid=0&edit=true"},
                {R.id.al_user_class_address, WebViewActivity.class, base + "address.html?token=" + token},
                {R.id.al_my_share, WebViewActivity.class, base + "me_share.html?token=" + token},
                {R.id.stv_user_class, WebViewNoTitleActivity.class, base + "my_course_all.html?token=" + token},
                {R.id.al_my_review, WebViewNoTitleActivity.class, base + "my_evaluate_all.html?token=" + token},
        };
        for (Object[] e : entries) {
            click(mine.findViewById((Integer) e[0]));
            Activity shown = Ui.next(main);
            assertEquals(e[1], shown.getClass());
            // get(0) is the page itself, loaded before any token call.
            assertEquals(e[2], loads(web(shown)).get(0));
            assertTrue(shadowOf(web(shown)).getJavascriptInterface("javaObject") instanceof JavaInterface);
            shadowOf(web(shown)).getWebViewClient().onPageFinished(web(shown), (String) e[2]);
            assertEquals(getuser(token), shadowOf(web(shown)).getLastLoadedUrl());
        }
    }

    @Test
    public void outsidePageIsNotHandedTheToken() {
        StubServer.login();
        // The page starts on an app address; the outside address is reached by navigating from it.
        WebView web = web(open(new ConstantUrl().activity_det + "3"));
        String outside = "https://www.example.com/news.html";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, outside);
        shadowOf(web).getWebViewClient().onPageFinished(web, outside);
        // The last load is still the outside address, so neither the override nor onPageFinished
        // sent a getuser call to it.
        assertEquals(outside, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void payPageIsPostedWhenAnotherPageWasOpenedMeanwhile() {
        Activity host = host();
        String pay = new ConstantUrl().my_course_all;
        WebViewNoTitleActivity.start(host, pay, "order_sn=YY202405040002");
        // The pay intent is taken before the second start, so the page is built from the first
        // intent even though another screen was started after it.
        Intent payIntent = shadowOf(host).getNextStartedActivity();
        WebViewNoTitleActivity.start(host, new ConstantUrl().my_evaluate_all);
        WebViewNoTitleActivity page = Robolectric.buildActivity(WebViewNoTitleActivity.class, payIntent).setup().get();
        // Exactly one post, with the body of the pay intent and not of the later start.
        assertEquals(Collections.singletonList(pay + " order_sn=YY202405040002"), ((Loads) Shadow.extract(web(page))).posts);
    }

    @Test
    public void pageCallbacksSetUpTheScreenForItsPage() {
        WebViewActivity page = open(new ConstantUrl().activity_det + "3");
        WebChromeClient chrome = shadowOf(web(page)).getWebChromeClient();
        // Below 100 the loading sign shows; at 100 it hides.
        chrome.onProgressChanged(web(page), 40);
        assertEquals(View.VISIBLE, page.findViewById(R.id.loading).getVisibility());
        chrome.onReceivedTitle(web(page), "活动详情");
        chrome.onProgressChanged(web(page), 100);
        assertEquals(View.GONE, page.findViewById(R.id.loading).getVisibility());
        assertEquals("活动详情", ((TextView) page.findViewById(R.id.tv_main_title)).getText().toString());
        WebViewActivity search = finished(ConstantUrl.WEB_SEARCH);
        assertEquals(View.VISIBLE, search.findViewById(R.id.et_top_search).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.tv_main_title).getVisibility());
        // On the teacher detail page the top-right group shows once the page has finished.
        assertEquals(View.VISIBLE, finished(ConstantUrl.WEB_TEACHER_DETAIL + "2").findViewById(R.id.ll_top_right).getVisibility());
        // the teacher list is a tab of the main screen, not a page of its own
        assertTrue(finished(ConstantUrl.WEB_TEACHER_LIST).isFinishing());
    }

    /** The page opened and finished loading. */
    private static WebViewActivity finished(String url) {
        // Opens the page, then fires onPageFinished by hand, because nothing else finishes loading
        // in this test.
        WebViewActivity page = open(url);
        shadowOf(web(page)).getWebViewClient().onPageFinished(web(page), url);
        return page;
    }

    @Test
    public void collectButtonFollowsTeacherAndInstitutionOnServer() {
        String phone = StubServer.newPhone();
        StubServer.register(phone, "654321");
        String token = StubServer.login(phone, "654321");
        // Each row holds the page base address, the item id, the server path that follows it and
        // the name of that path's id parameter.
        String[][] pages = {{ConstantUrl.WEB_TEACHER_DETAIL, "3", "parents/teacher/collectTeacher", "teacher_id"},
                {new ConstantUrl().tuoguan_detail, "102", "parents/managed/collectManaged", "managed_id"},
                {new ConstantUrl().jigou_detail, "107", "parents/managed/collectManaged", "managed_id"}};
        for (String[] p : pages) {
            WebViewActivity page = finished(p[0] + p[1]);
            ImageView collect = page.findViewById(R.id.iv_collect);
            // the page tells the screen the state it shows
            ((JavaInterface) shadowOf(web(page)).getJavascriptInterface("javaObject")).iscollect(p[1], "-1");
            // "-1" from the page gives the empty icon.
            assertEquals(R.drawable.deticon1, iconOf(collect));
            click(collect);
            Ui.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(R.drawable.deticon1_full, iconOf(collect));
            // Following the same item again gets "已关注" from the server, which shows the tap
            // reached it.
            assertEquals("已关注", JSON.parseObject(StubServer.post(ConstantUrl.URL + p[2], "token", token, p[3], p[1])).getString("msg"));
            click(collect);
            Ui.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(R.drawable.deticon1, iconOf(collect));
            // After the cancel, the server accepts a new follow with code 200.
            assertEquals(200, JSON.parseObject(StubServer.post(ConstantUrl.URL + p[2], "token", token, p[3], p[1])).getIntValue("code"));
        }
    }

    @Test
    public void shareButtonAndPageShareTheirAddress() {
        StubServer.login();
        ConstantUrl c = new ConstantUrl();
        String[][] pages = {{ConstantUrl.WEB_TEACHER_DETAIL + "1", c.share_teacher + "1"},
                {c.tuoguan_detail + "101", c.share_jigoutuoguan + "101"}, {c.activity_det + "3", c.sign}};
        for (String[] p : pages) {
            Activity host = host();
            // The third argument is the text after the first '=' of the address; for an address
            // with no '=', indexOf gives -1 and substring(0) passes the whole address.
            WebViewActivity.startShare(host, p[0], p[0].substring(p[0].indexOf('=') + 1));
            WebViewActivity page = Ui.next(host);
            click(page.findViewById(R.id.iv_share));
            // The activity page shares c.sign, not an activity-specific link.
            assertShared(page, "学伴帮", p[1]);
        }
        // A page opened with the plain open, not startShare, still shares its teacher link with
        // the id from the address.
        WebViewActivity detail = open(ConstantUrl.WEB_TEACHER_DETAIL + "2");
        click(detail.findViewById(R.id.iv_share));
        assertShared(detail, "学伴帮", c.share_teacher + "2");
        WebViewActivity page = open(c.activity_det + "3");
        JavaInterface bridge = (JavaInterface) shadowOf(web(page)).getJavascriptInterface("javaObject");
        // A share asked for by the page uses a different title and the share_activity address with
        // the given id.
        bridge.appshare("3");
        assertShared(page, "示例学堂", c.share_activity + "3");
        bridge.appshare2();
        assertShared(page, "示例学堂", c.sign);
    }

    /** The share board is open with the two WeChat targets; picking the first shares the link there. */
    private static void assertShared(Activity from, String title, String link) {
        // Lets the board that the tap or bridge call posted show before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(board).getTitle().toString());
        assertEquals(2, board.getListView().getCount());
        // Picking item 0 sends an ACTION_SEND intent from the screen with the link as EXTRA_TEXT
        // and shows a "成功" toast.
        shadowOf(board).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(link, sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
    }

    private static WebResourceRequest mainFrame(String url) {
        // A request with only the members the client could read; isForMainFrame is true, which is
        // the case this test checks leads to the error page.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
