/*
 * Exercises the search screens under Robolectric against StubServer, signed in as the seeded
 * account. It covers picking a kind and keyword on SearchActivity, checking each result list's
 * rows and the screen a row starts, and requerying through the filter popups. It also covers a
 * subject search started from a web page's JavaScript bridge, and list screens and dialogs no
 * route leads to. One search overload drives SearchActivity's kind popup and the other a screen's
 * own keyword bar. Lists fill asynchronously, so waitRows, row and clickRow poll or idle the main
 * looper before reading rows, and expected names and counts hold only for the server's data.
 */
package com.belvodex.fengdream_parents.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.clazz.ClassDetialActivity;
import com.belvodex.fengdream_parents.common.dialog.SearchFliterDialog;
import com.belvodex.fengdream_parents.common.dialog.SearchTeacherDialog;
import com.belvodex.fengdream_parents.home.activity.VideoDetailActivity3;
import com.belvodex.fengdream_parents.main.activity.MainActivity;
import com.belvodex.fengdream_parents.main.activity.TuoGuanActivity;
import com.belvodex.fengdream_parents.main.fragment.MechanismFragment;
import com.belvodex.fengdream_parents.main.fragment.MechanismFragment2;
import com.belvodex.fengdream_parents.main.fragment.TeacherFragment;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6 home search to each kind's result list, the result screens' filters, J51 subject search from the web, J52 the unrouted list screens. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    /**
     * Base of the web pages rows open; detail rows must open this plus a page name and a pid.
     */
    private static final String WEB = "https://www.app-host.example/fzh_familyweb/";

    @Before
    public void setUp() {
        // Signs in the seeded account and saves its token in preferences, so the app has a token
        // to send with each search.
        StubServer.login();
    }

    @Test
    public void homeSearchOpensEachKindsResultsAndTheirRows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.stv_home_search).performClick();
        SearchActivity search = Ui.next(main);
        // kind, keyword, the one row found, what the row opens (class, then the extra's value)
        String[][] kinds = {
                {"搜老师", "张文", "张文", WebViewActivity.class.getName(), "URL", WEB + "find_teacher_detail.html?pid=1"},
                {"搜机构", "音悦", "音悦钢琴艺术中心", WebViewActivity.class.getName(), "URL", WEB + "jigou_detail.html?pid=107"},
                {"搜托管", "小太阳", "小太阳午托", WebViewActivity.class.getName(), "URL", WEB + "tuoguan_detail.html?pid=105"},
                {"搜视频", "纸飞机", "周末亲子手工：纸飞机", VideoDetailActivity3.class.getName(), "arg", "5"},
                {"搜课堂", "古诗词", "古诗词诵读与赏析", ClassDetialActivity.class.getName(), "olid", "3"},
                {"搜活动", "音乐会", "少儿钢琴音乐会", WebViewActivity.class.getName(), "URL", WEB + "activity_det.html?pid=2"},
                {"搜新闻", "近视", "青少年近视防控指南", WebViewActivity.class.getName(), "URL", WEB + "news_detail.html?pid=6"},
                {"搜公告", "会员", "会员权益升级通知", WebViewActivity.class.getName(), "URL", WEB + "news_detail.html?pid=15"},
        };
        // Every kind is searched from the same SearchActivity, each opening its own result screen;
        // the keyword must match exactly one row, whose tap must start class k[3] with extra k[4]
        // equal to k[5], e.g. 搜视频 must start VideoDetailActivity3 with arg 5.
        for (String[] k : kinds) {
            Activity result = search(search, k[0], k[1]);
            RecyclerView rows = result.findViewById(R.id.xrv_searchresult);
            // Waits for a load first, so the count assert checks the loaded list and not the empty
            // one shown before the answer lands.
            Ui.waitFor(() -> rows.getAdapter().getItemCount() > 0);
            // The kind is the assertion message, so a failure names the kind.
            assertEquals(k[0], 1, rows.getAdapter().getItemCount());
            assertTrue(k[0], Ui.texts(row(rows, 0)).contains(k[2]));
            row(rows, 0).performClick();
            // Reads the intent the row tap started without showing that screen.
            Intent opened = shadowOf(result).getNextStartedActivity();
            assertEquals(k[0], k[3], opened.getComponent().getClassName());
            assertEquals(k[0], k[5], opened.getStringExtra(k[4]));
        }
    }

    @Test
    public void filterChangesRequeryTheResults() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // An empty keyword lists every teacher, ten here.
        Activity teachers = search(search, "搜老师", "");
        RecyclerView rows = teachers.findViewById(R.id.xrv_searchresult);
        waitRows(rows, 10);
        Ui.settle(); // the filter's subjects and grades

        // subject (from the server): 初中 → 全部 (the first child stands for its group), then 物理
        teachers.findViewById(R.id.tv_kemu_filter).performClick();
        View kemu = popup();
        // Picking 全部 under the first-level 初中 filters by the whole group, leaving three rows, and
        // the group's name then shows in the filter bar.
        clickRow(kemu.findViewById(R.id.rv_subject_first), "初中");
        clickRow(kemu.findViewById(R.id.rv_subject_second), "全部");
        waitRows(rows, 3);
        assertTrue(Ui.texts(teachers.findViewById(R.id.fliterview_searchresult)).contains("初中"));
        teachers.findViewById(R.id.tv_kemu_filter).performClick();
        // The reopened popup keeps 初中 as the first-level pick, so only the second level is tapped;
        // 物理 narrows the list to one row.
        clickRow(popup().findViewById(R.id.rv_subject_second), "物理");
        waitRows(rows, 1);
        assertTrue(Ui.texts(row(rows, 0)).contains("王浩"));

        // area (asset city.json): 北京市 → 北京市 → 朝阳区, where no 初中 physics teacher works: the list empties
        teachers.findViewById(R.id.tv_diqu_filter).performClick();
        View area = popup();
        clickRow(area.findViewById(R.id.rv_address_first), "北京市");
        clickRow(area.findViewById(R.id.rv_address_second), "北京市");
        clickRow(area.findViewById(R.id.rv_address_third), "朝阳区");
        // The area choice is added to the subject filter, so the count falls to zero.
        waitRows(rows, 0);

        // the class results: 免费 keeps the three free classes
        Activity classes = search(search, "搜课堂", "");
        RecyclerView classRows = classes.findViewById(R.id.xrv_searchresult);
        waitRows(classRows, 10);
        classes.findViewById(R.id.tv_isfree_filter).performClick();
        popup().findViewById(R.id.tv_fliter1_free).performClick();
        waitRows(classRows, 3);
    }

    @Test
    public void searchThatFindsNothingShowsAnEmptyList() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Activity result = search(search, "搜机构", "无此机构");
        RecyclerView rows = result.findViewById(R.id.xrv_searchresult);
        // Settles instead of calling waitRows, because a wait for zero rows would pass at once on
        // the empty list shown before the answer arrives.
        Ui.settle();
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void webPageSearchesTeachersBySubject() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebViewActivity.start(main, WEB + "fenlei.html");
        WebViewActivity page = Ui.next(main);
        // Gets the object registered for scripts under the name javaObject and calls it directly,
        // as the page's script would.
        JavaInterface bridge = (JavaInterface) shadowOf((android.webkit.WebView) page.findViewById(R.id.webview))
                .getJavascriptInterface("javaObject");
        // Empty first argument and subject 数学; the call must open SearchTeacherActivity titled
        // 老师约课.
        bridge.appgotoSouResult("", "数学");
        SearchTeacherActivity result = Ui.next(page);
        assertTrue(Ui.texts(result.findViewById(R.id.titlebar_searchresult)).contains("老师约课"));
        RecyclerView rows = result.findViewById(R.id.xrv_searchresult);
        waitRows(rows, 3);
        // Texts of the first three rows are pooled because only membership is checked, not their
        // order.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            names.addAll(Ui.texts(row(rows, i)));
        }
        assertTrue(names.toString(), names.contains("张文") && names.contains("陈杰") && names.contains("吴磊"));
    }

    @Test
    public void unroutedListScreensAndDialogsInflateAndLoad() {
        TuoGuanActivity tuoguan = Robolectric.buildActivity(TuoGuanActivity.class).setup().get();
        RecyclerView tgRows = tuoguan.findViewById(R.id.xrv_tuoguan);
        waitRows(tgRows, 6);
        // the sort (stars: 小太阳午托 comes up before 快乐成长托管班) and the search reload the list
        tuoguan.findViewById(R.id.tv_zhineng_filter).performClick();
        popup().findViewById(R.id.tv_fliter5).performClick();
        // Checks the child count first, since getChildAt(1) is null while fewer than two rows are
        // laid out.
        Ui.waitFor(() -> tgRows.getChildCount() > 1 && Ui.texts(tgRows.getChildAt(1)).contains("小太阳午托"));
        // The message lists every row's texts, to show the order on failure.
        assertTrue(Ui.texts(tgRows).toString(), Ui.texts(tgRows.getChildAt(1)).contains("小太阳午托"));
        // The one-argument search uses the screen's own bar; this keyword leaves one row.
        search(tuoguan, "书香");
        waitRows(tgRows, 1);

        // Parallel arrays: fragment i is hosted in a bare AppCompatActivity, and its list lists[i]
        // must reach counts[i] rows.
        Fragment[] fragments = {new TeacherFragment(), new MechanismFragment(), new MechanismFragment2()};
        int[] lists = {R.id.xrv_teacher, R.id.xrv_mech, R.id.xrv_tuoguan};
        int[] counts = {10, 6, 6};
        for (int i = 0; i < fragments.length; i++) {
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            // commitNow attaches the fragment synchronously, so getView() is non-null on the next
            // line.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragments[i]).commitNow();
            RecyclerView rows = fragments[i].getView().findViewById(lists[i]);
            waitRows(rows, counts[i]);
        }
        // a keyword search on the teacher list (搜全部, the kind it starts with)
        search(fragments[0].getActivity(), "张文");
        waitRows(fragments[0].getView().findViewById(R.id.xrv_teacher), 1);

        // Holds what each dialog's onSure receives; an array so the anonymous classes can write to
        // it.
        final String[] picked = new String[2];
        // Only constructed here; the next line expects it to be the latest dialog shown.
        new SearchFliterDialog(tuoguan) {
            @Override
            public void onSure(String fliter) {
                picked[0] = fliter;
            }
        };
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.rv_fliter_fliter), "搜视频");
        new SearchTeacherDialog(tuoguan) {
            @Override
            public void onSure(String fliter, String ffid) {
                picked[1] = fliter + ffid;
            }
        };
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.rv_fliter_fliter), "搜家教");
        assertEquals("搜视频", picked[0]);
        // The teacher dialog passes the kind and an id, so for 搜家教 the joined value is 搜家教1.
        assertEquals("搜家教1", picked[1]);
    }

    /** On the search screen: picks the kind from the kind popup, types the keyword, taps 搜索; answers the result screen. */
    private static Activity search(SearchActivity search, String kind, String keyword) {
        // Opens the kind popup; clickRow then taps the row carrying the kind's text.
        search.findViewById(R.id.tv_fliter_search).performClick();
        clickRow(popup().findViewById(R.id.rv_fliter), kind);
        ((EditText) search.findViewById(R.id.et_keyword_search)).setText(keyword);
        search.findViewById(R.id.tv_search_search).performClick();
        return Ui.next(search);
    }

    /** Types a keyword into the screen's search bar and taps the keyboard's search. */
    private static void search(Activity screen, String keyword) {
        EditText field = screen.findViewById(R.id.et_keyword_search);
        field.setText(keyword);
        // Calls onEditorAction with IME_ACTION_SEARCH, as the keyboard's search key would, so the
        // screen's editor-action listener runs the search.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static void waitRows(RecyclerView list, int count) {
        // Polls until exactly count items are held, then asserts, so a timeout still fails with
        // the expected and actual counts.
        Ui.waitFor(() -> list.getAdapter().getItemCount() == count);
        assertEquals(count, list.getAdapter().getItemCount());
    }

    private static View popup() {
        // Robolectric's application shadow keeps the last PopupWindow created; asserting it is
        // showing catches one already dismissed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    private static View row(RecyclerView list, int position) {
        // Scrolls the position into view and lets layout run for 100 ms, since
        // findViewHolderForAdapterPosition returns null for a row not laid out.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickRow(RecyclerView list, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Only rows currently laid out are searched, so the wanted row must be on screen; a miss
        // fails and lists the texts present.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Ui.texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + Ui.texts(list));
    }
}
