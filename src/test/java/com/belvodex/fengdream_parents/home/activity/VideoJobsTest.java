/*
 * Tests the video screens under Robolectric against the stub server. It covers category tabs and
 * rows in the two list screens, keyword search, and the detail screen's report and share menu. It
 * also covers institution videos opened through the web page's JavaScript bridge. Each test logs
 * in first, follows started activities with Ui.next, and waits on adapters or text views, because
 * data arrives asynchronously. row idles the main looper before looking up a view holder, so the
 * RecyclerView has laid out and bound that row.
 */
package com.belvodex.fengdream_parents.home.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.clazz.ClazzActivity3;
import com.belvodex.fengdream_parents.main.activity.MainActivity;
import com.belvodex.fengdream_parents.main.webview.JavaInterface;
import com.belvodex.fengdream_parents.main.webview.WebViewActivity;
import com.belvodex.fengdream_parents.testutil.StubServer;
import com.belvodex.fengdream_parents.testutil.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16 topic videos (categories, search, detail with report) and J17 institution videos from the web bridge. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    @Before
    public void setUp() {
        // Each test starts with a signed-in stub session.
        StubServer.login();
    }

    @Test
    public void categoryTabSwitchesVideosAndRowOpensDetail() {
        // setup drives the activity through create, start and resume so its views are ready to
        // click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_video).performClick();
        VideoListActivity2 list = Ui.next(main);
        TabLayout tabs = list.findViewById(R.id.tl_video);
        RecyclerView rows = list.findViewById(R.id.xrv_video2);
        // Waits for the four category tabs and the first category's three rows.
        Ui.waitFor(() -> tabs.getTabCount() == 4 && rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);

        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        Ui.waitFor(() -> rows.getAdapter().getItemCount() == 4);
        assertEquals("学习方法", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        // The first row of the new category shows that category's video.
        assertTrue(Ui.texts(row(rows, 0)).contains("高效记忆的五个方法"));

        row(rows, 0).performClick();
        VideoDetailActivity detail = Ui.next(list);
        TextView name = detail.findViewById(R.id.tv_video_name);
        Ui.waitFor(() -> name.getText().length() > 0);
        assertEquals("高效记忆的五个方法", name.getText().toString());
        assertEquals("高效记忆的五个方法：专家讲解与实例分享。", ((TextView) detail.findViewById(R.id.tv_video_desc)).getText().toString());
        // The player view also carries the video title among its texts.
        assertTrue(Ui.texts(detail.findViewById(R.id.video_player)).contains("高效记忆的五个方法"));
        // The hot list below the detail holds three videos.
        assertEquals(3, ((RecyclerView) detail.findViewById(R.id.rv_hot_video)).getAdapter().getItemCount());
    }

    @Test
    public void topicVideosOpenOnTheFirstCategory() {
        // Opened with no tab tapped, so the screen loads its first category on its own.
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        // Captured right away, as the progress dialog shown while the first list loads.
        Dialog progress = ShadowDialog.getLatestDialog();
        RecyclerView rows = list.findViewById(R.id.rv_video);
        Ui.waitFor(() -> rows.getAdapter().getItemCount() == 4);
        assertEquals("家庭教育", ((TabLayout) list.findViewById(R.id.tl_video)).getTabAt(0).getText().toString());
        assertTrue(Ui.texts(rows).contains("如何培养孩子的阅读习惯"));
        // The progress dialog is dismissed once the list has loaded.
        assertFalse(progress.isShowing());
    }

    @Test
    public void videoSearchFindsByKeywordOrNothing() {
        VideoListActivity2 list = Robolectric.buildActivity(VideoListActivity2.class).setup().get();
        list.findViewById(R.id.stv_search_video2).performClick();
        VedioSearchActivity search = Ui.next(list);
        RecyclerView rows = search.findViewById(R.id.xrv_videosearch);
        // Before any keyword is entered, the search screen already lists 10 videos.
        Ui.waitFor(() -> rows.getAdapter().getItemCount() == 10);

        EditText keyword = search.findViewById(R.id.et_keyword_search);
        keyword.setText("钢琴");
        // Fires the keyboard's search action, which runs the query just as the search key would.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Ui.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        row(rows, 0).performClick();
        // The single match opens its detail with the video id "6" in the arg extra.
        assertEquals("6", shadowOf(search).getNextStartedActivity().getStringExtra("arg"));

        keyword.setText("天文望远镜");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // waitFor may stop on timeout, so the test settles and asserts again to make sure no late
        // reply refills the list.
        Ui.waitFor(() -> rows.getAdapter().getItemCount() == 0);
        Ui.settle();
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void videoReportReachesServerAndClosesProgress() {
        // The detail screen reads the video id from the arg extra.
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("arg", "2")).setup().get();
        TextView name = detail.findViewById(R.id.tv_video_name);
        Ui.waitFor(() -> name.getText().length() > 0);

        detail.findViewById(R.id.iv_video_more).performClick();
        // The more button shows a popup window, found as the application's latest one.
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tip.getContentView().findViewById(R.id.tv_report_vedio).performClick();
        // Taken after the report tap, as the progress dialog that the report request shows.
        Dialog progress = ShadowDialog.getLatestDialog();
        Ui.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // The progress dialog is closed once the report succeeds.
        assertFalse(progress.isShowing());
    }

    @Test
    public void institutionVideosFromWebBridgeOpenDetailToShareAndReport() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The page is the institution detail for pid 107.
        WebViewActivity.start(main, "https://www.app-host.example/fzh_familyweb/jigou_detail.html?pid=107");
        WebViewActivity page = Ui.next(main);
        JavaInterface bridge = (JavaInterface) shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("javaObject");
        // The bridge call with the institution id opens the institution's video list.
        bridge.appJigouVideoList("107");
        ClazzActivity3 videos = Ui.next(page);
        RecyclerView rows = videos.findViewById(R.id.xrv_clazz2);
        Ui.waitFor(() -> rows.getAdapter().getItemCount() == 3);

        // Opens the second row, whose video is checked by name below.
        row(rows, 1).performClick();
        VideoDetailActivity3 detail = Ui.next(videos);
        TextView name = detail.findViewById(R.id.tv_video_name);
        Ui.waitFor(() -> name.getText().length() > 0);
        assertEquals("周末亲子手工：纸飞机", name.getText().toString());

        detail.findViewById(R.id.iv_video_more).performClick();
        View tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tip.findViewById(R.id.tv_share_vedio).performClick();
        // Settling lets the share board dialog appear before it is read.
        Ui.settle();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // The first share item raises a success toast and starts an intent whose text ends with
        // the share page for the video's pid.
        shadowOf(board).clickOnItem(0);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).endsWith("share_jigouvideo.html?pid=5"));

        // The popup's content view was kept, so the report item is tapped on the same menu.
        tip.findViewById(R.id.tv_report_vedio).performClick();
        Ui.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    private static View row(RecyclerView list, int position) {
        // Idling 100 ms of the main looper lets the RecyclerView lay out; a position not yet bound
        // yields a null holder, and the assertion names that position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }
}
