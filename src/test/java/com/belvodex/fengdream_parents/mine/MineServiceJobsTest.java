/*
 * Robolectric tests for the services behind the "Mine" tab, run against a stub server: the message
 * list, the feedback form, customer service with its about and legal texts, clearing the cache,
 * and the session screen. click runs the main looper after a tap, and tab taps a bottom bar item
 * and returns the view of that pager fragment, which most tests use as their way in.
 * serverMessages asks the server directly so that what the list shows can be compared with what
 * the server holds. shownList measures and lays out the list so that its rows exist as child
 * views. setUp starts the stub server before each test.
 */
package com.belvodex.fengdream_parents.mine;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.constants.ConstantUrl;
import com.belvodex.fengdream_parents.common.customview.ArrowLayout;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;
import com.belvodex.fengdream_parents.home.activity.ShowTextActivity;
import com.belvodex.fengdream_parents.main.activity.MainActivity;
import com.belvodex.fengdream_parents.mine.activity.CallBackActivity;
import com.belvodex.fengdream_parents.mine.activity.InfoActivity;
import com.belvodex.fengdream_parents.mine.activity.KefuCenterActivity;
import com.belvodex.fengdream_parents.mine.activity.MySessionActivity;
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

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "Mine" services: messages, feedback, customer service, clearing the cache. */
@RunWith(RobolectricTestRunner.class)
public class MineServiceJobsTest {

    @Before
    public void setUp() {
        StubServer.start();
    }

    /** A tap: the view's click, then what it posted to the main looper (dialog buttons, ButterKnife's re-enable). */
    private static void click(View v) {
        assertTrue(v.performClick());
        // Runs what the click posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen showing the given tab. */
    private static View tab(MainActivity main, int i) {
        click(((ViewGroup) main.findViewById(R.id.main_bottombar)).getChildAt(i));
        // The pager tags its fragments "android:switcher:<container id>:<position>"; the tap above
        // comes first so that the fragment for that position exists.
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_container + ":" + i);
        return f.getView();
    }

    private static JSONArray serverMessages(String token) {
        // The same call the app makes for its message list, sent with the token so that the result
        // belongs to the logged-in user.
        return JSON.parseObject(StubServer.post(ConstantUrl.URL + "parents/message/index", "token", token)).getJSONArray("data");
    }

    private static RecyclerView shownList(InfoActivity info) {
        RecyclerView list = info.findViewById(R.id.rv_info);
        // Without an exact measure and a layout the RecyclerView has no child views, and
        // getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void messagesComeFromServerAndDeleteRefreshesTheList() {
        String token = StubServer.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(tab(main, 4).findViewById(R.id.stv_my_session));
        InfoActivity info = (InfoActivity) Ui.next(main);
        // Before the messages tab is picked, the screen shows the "暂无会话" sessions view.
        assertTrue(Ui.texts(info.findViewById(R.id.fg_info)).contains("暂无会话"));
        click(info.findViewById(R.id.tv_info_info));
        // Fetched only after the tab switch, so the list and this snapshot come from the same
        // server state.
        JSONArray before = serverMessages(token);
        // The list view may not exist yet, so the wait checks for null before reading its adapter.
        Ui.waitFor(() -> info.findViewById(R.id.rv_info) != null && ((RecyclerView) info.findViewById(R.id.rv_info)).getAdapter().getItemCount() > 0);
        RecyclerView list = shownList(info);
        assertEquals(before.size(), list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals(before.getJSONObject(0).getString("content"), ((TextView) row.findViewById(R.id.tv_content_info)).getText().toString());
        click(row.findViewById(R.id.tv_del_info));
        Ui.waitFor(() -> shownList(info).getAdapter().getItemCount() == before.size() - 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before.size() - 1, shownList(info).getAdapter().getItemCount());
        // Looks for the quoted pair "mid":"<id>" so that another id that merely contains this one
        // does not match.
        assertFalse(serverMessages(token).toJSONString().contains("\"mid\":\"" + before.getJSONObject(0).getString("mid") + "\""));
        assertEquals(View.GONE, info.findViewById(R.id.tv_empty_info).getVisibility());
    }

    @Test
    public void newUserHasAnEmptyMessageList() {
        String phone = StubServer.newPhone();
        StubServer.register(phone, "654321");
        StubServer.login(phone, "654321");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home tab's message icon leads to the same InfoActivity as the Mine tab's entry.
        click(tab(main, 0).findViewById(R.id.iv_msg_home));
        InfoActivity info = (InfoActivity) Ui.next(main);
        click(info.findViewById(R.id.tv_info_info));
        // A freshly registered phone has no messages, so the empty text shows and the adapter
        // stays at zero.
        Ui.waitFor(() -> info.findViewById(R.id.tv_empty_info) != null && info.findViewById(R.id.tv_empty_info).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_empty_info).getVisibility());
        assertEquals(0, ((RecyclerView) info.findViewById(R.id.rv_info)).getAdapter().getItemCount());
    }

    /**
     * Logs in, builds the main screen and taps the feedback row on tab 4.
     */
    private static CallBackActivity openFeedback() {
        StubServer.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(tab(main, 4).findViewById(R.id.al_callback));
        return (CallBackActivity) Ui.next(main);
    }

    private static void pickType(Activity screen, int index) {
        click(screen.findViewById(R.id.al_callback_type));
        // Picks the item at index from the type dialog the tap opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedbackIsSentToTheServer() {
        CallBackActivity screen = openFeedback();
        pickType(screen, 1);
        // Index 1 gives the "课程服务" type.
        assertEquals("课程服务", ((ArrowLayout) screen.findViewById(R.id.al_callback_type)).getArrowDesc());
        ((EditText) screen.findViewById(R.id.et_callback_theme)).setText("上课时间");
        ((EditText) screen.findViewById(R.id.et_callback_content)).setText("希望周末多安排课程");
        click(screen.findViewById(R.id.stv_confirm));
        // A successful submit closes the screen; the toast is read after that.
        Ui.waitFor(screen::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackWithAnEmptyFieldIsRefused() {
        CallBackActivity screen = openFeedback();
        View confirm = screen.findViewById(R.id.stv_confirm);
        ((EditText) screen.findViewById(R.id.et_callback_theme)).setText("上课时间");
        ((EditText) screen.findViewById(R.id.et_callback_content)).setText("内容");
        // Checks run in order: type, then theme, then content, and each failure shows its own
        // toast.
        click(confirm);
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        pickType(screen, 0);
        ((EditText) screen.findViewById(R.id.et_callback_theme)).setText(" ");
        click(confirm);
        assertEquals("请填写主题", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_callback_theme)).setText("上课时间");
        ((EditText) screen.findViewById(R.id.et_callback_content)).setText("");
        click(confirm);
        assertEquals("请填写具体内容", ShadowToast.getTextOfLatestToast());
        Ui.settle();
        // After the refused tries the screen is still open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void customerServiceDialsTheConfiguredPhoneAndShowsAboutAndLegal() {
        StubServer.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The hotline is saved to preferences after the main screen starts, so the test waits for
        // it before checking.
        Ui.waitFor(() -> !PrefersUtils.getString("phone").isEmpty());
        assertEquals("400-800-1234", PrefersUtils.getString("phone"));
        click(tab(main, 4).findViewById(R.id.al_kefu));
        KefuCenterActivity kefu = (KefuCenterActivity) Ui.next(main);
        TextView phone = kefu.findViewById(R.id.tv_kefu_phone);
        assertEquals("客服热线：400-800-1234", phone.getText().toString());
        click(phone);
        Intent dial = shadowOf(kefu).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
        // Each row holds the entry to tap, the title expected and a text the loaded page must
        // contain.
        Object[][] texts = {{R.id.al_about, "关于平台", "关于我们"}, {R.id.al_agreement, "法律条款", "法律声明"}};
        for (Object[] t : texts) {
            click(kefu.findViewById((Integer) t[0]));
            ShowTextActivity shown = (ShowTextActivity) Ui.next(kefu);
            assertEquals(t[1], ((TextView) shown.findViewById(R.id.tv_main_title)).getText().toString());
            WebView web = shown.findViewById(R.id.web_about);
            // Stays null until the screen hands its HTML to loadDataWithBaseURL.
            Ui.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains((String) t[2]));
        }
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "page.bin"))) {
            // 3000 bytes give the cache a size shown in KB before clearing.
            out.write(new byte[3000]);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = tab(main, 4);
        ArrowLayout clear = mine.findViewById(R.id.al_clear_setting);
        assertTrue(clear.getArrowDesc(), clear.getArrowDesc().endsWith("KB"));
        click(clear);
        // The dialog is the support AlertDialog, which the cast needs for getButton.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否清理缓存", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("缓存清理完成", ShadowToast.getTextOfLatestToast());
        // After clearing, the size reads "0.0Byte" and the folder has no files left.
        assertEquals("0.0Byte", clear.getArrowDesc());
        assertEquals(0, cache.listFiles().length);
        click(clear);
        // A second tap on an empty cache only shows this toast.
        assertEquals("您已经清理干净了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sessionScreenIsInTheManifestAndShows() throws Exception {
        // getActivityInfo throws if the screen is not declared in the manifest, which fails the
        // test.
        RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), MySessionActivity.class), 0);
        MySessionActivity session = Robolectric.buildActivity(MySessionActivity.class).setup().get();
        assertEquals("会话列表", ((TextView) session.findViewById(R.id.tv_main_title)).getText().toString());
        // The back arrow finishes the screen.
        click(session.findViewById(R.id.iv_top_back));
        assertTrue(session.isFinishing());
    }
}
