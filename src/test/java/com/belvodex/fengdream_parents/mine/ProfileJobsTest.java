/*
 * Drives the parents app's profile screens under Robolectric against the local StubServer. Each
 * test registers a fresh account, logs it in with a real login request, then opens MainActivity's
 * fifth bottom-bar page and follows the screens it starts. Values are read back both from views
 * and from the server's info endpoint, so an edit must reach the server as well as the screen. The
 * tests share the per-test phone and token, the main activity and the mine page's root view;
 * openMine must run before clickMine or text(mine, ...) is used.
 */
package com.belvodex.fengdream_parents.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.customview.ArrowLayout;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;
import com.belvodex.fengdream_parents.main.activity.LoginActivity;
import com.belvodex.fengdream_parents.main.activity.MainActivity;
import com.belvodex.fengdream_parents.mine.activity.ResetPhoneActivity;
import com.belvodex.fengdream_parents.mine.activity.ResetPwdActivity;
import com.belvodex.fengdream_parents.mine.activity.SetNameActivity;
import com.belvodex.fengdream_parents.mine.activity.UserInfoActivity;
import com.belvodex.fengdream_parents.testutil.StubServer;
import com.belvodex.fengdream_parents.testutil.Ui;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static com.belvodex.fengdream_parents.main.activity.AccountJobsTest.await;
import static com.belvodex.fengdream_parents.main.activity.AccountJobsTest.click;
import static com.belvodex.fengdream_parents.main.activity.AccountJobsTest.logIn;
import static com.belvodex.fengdream_parents.main.activity.AccountJobsTest.smsCode;
import static com.belvodex.fengdream_parents.main.activity.AccountJobsTest.toast;
import static com.belvodex.fengdream_parents.main.activity.AccountJobsTest.tokenPageLoads;
import static com.belvodex.fengdream_parents.main.activity.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J35-J38 and J34: the mine tab, editing the profile, changing phone and password, logging out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * Password for the fresh account; the password-change test types a different one so that only
     * the new password can log in afterwards.
     */
    private static final String PWD = "abc123";

    /**
     * A number no account has yet, so tests never see each other's edits on the server, whose
     * accounts are shared by the whole JVM.
     */
    private String phone;
    /**
     * Token of this test's login; serverInfo and the direct posts use it to read or change the
     * profile without going through the app.
     */
    private String token;
    /**
     * Set by openMine and null until then; later screens are started from it.
     */
    private MainActivity main;
    /**
     * Root view of the mine page fragment, also set only by openMine.
     */
    private View mine;

    @Before
    public void setUp() {
        phone = StubServer.newPhone();
        StubServer.register(phone, PWD);
        token = StubServer.login(phone, PWD);
        // Marks the IM client as logged out, so a LOGINED status seen later must come from the
        // app's own start-up; logOutClearsTheLogin waits for exactly that.
        NIMClient.setStatus(StatusCode.UNLOGIN);
    }

    @After
    public void tearDown() {
        // Cleared after every test because system properties outlive a test; only the avatar test
        // sets it.
        System.clearProperty("stub.gallery.dir");
    }

    /**
     * Asks the server directly for the profile envelope; tests read its data object to check
     * edits, and its code field to see the token refused after logout.
     */
    private JSONObject serverInfo() {
        return JSON.parseObject(StubServer.post("https://www.app-host.example/parents/UserCenter/info", "token", token));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * UserInfoActivity shows each profile field as the description on the right of an ArrowLayout
     * row, so this reads the displayed value.
     */
    private static String desc(Activity a, int id) {
        return ((ArrowLayout) a.findViewById(id)).getArrowDesc();
    }

    /** The main screen on the 我的 tab (page 4). */
    private void openMine() {
        // setup() runs create, start and resume, so the bottom bar exists before its fifth child
        // is clicked.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_bottombar)).getChildAt(4).performClick();
        Ui.settle();
        // FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, so this
        // finds the fragment at position 4.
        Fragment page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_container + ":4");
        mine = page.getView();
    }

    private void clickMine(int id) {
        // Runs queued main-looper work first, so the page's views and click listeners are in place
        // before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        mine.findViewById(id).performClick();
    }

    private UserInfoActivity openUserInfo() throws Exception {
        openMine();
        clickMine(R.id.al_my_info);
        UserInfoActivity info = Ui.next(main);
        // The phone row is filled only once the profile has loaded, so waiting on it keeps later
        // clicks from racing that load.
        await(() -> phone.equals(desc(info, R.id.al_parent_phone)));
        return info;
    }

    @Test
    public void mineTabShowsServerProfileAndRefreshes() throws Exception {
        // Seeds the profile on the server before the tab opens, so everything asserted below must
        // come from the server; child_sex 2 is the value the woman choice saves in a later test.
        StubServer.post("https://www.app-host.example/parents/UserCenter/editInfo", "token", token, "child_name", "周小雨",
                "relationship", "妈妈", "parent_name", "周敏", "child_school", "实验二小", "child_grade", "四年级", "child_sex", "2");
        // Clears the saved level name; the list is then expected to show 普通用户.
        PrefersUtils.putString("LEVEL_NAME", "");
        openMine();
        await(() -> "周小雨".equals(text(mine, R.id.tv_user_name)));
        assertEquals("实验二小", text(mine, R.id.tv_user_school));
        assertEquals("四年级", text(mine, R.id.tv_user_grade));
        assertEquals("妈妈：周敏", text(mine, R.id.tv_user_parent));
        // A fresh account has spent nothing, shown with two decimals.
        assertEquals("当月消费：0.00元", text(mine, R.id.tv_current_consume));
        assertEquals(R.drawable.mesex2, shadowOf(((ImageView) mine.findViewById(R.id.iv_user_sex)).getDrawable()).getCreatedFromResId());
        assertTrue(Ui.texts(mine.findViewById(R.id.lt_mine)).contains("普通用户"));

        // Changes the name on the server only; switching to the first tab and back must refetch
        // it, because nothing in the app was edited.
        StubServer.post("https://www.app-host.example/parents/UserCenter/editInfo", "token", token, "child_name", "周小雪");
        ViewGroup bar = main.findViewById(R.id.main_bottombar);
        bar.getChildAt(0).performClick();
        bar.getChildAt(4).performClick();
        await(() -> "周小雪".equals(text(mine, R.id.tv_user_name)));
    }

    @Test
    public void eachProfileEditReachesServer() throws Exception {
        UserInfoActivity info = openUserInfo();

        // A temp folder holding one 4x4 PNG, named in the stub.gallery.dir property before the
        // head row is tapped; success is a p_img path under uploads/ on the server.
        File gallery = Files.createTempDirectory("gallery").toFile();
        try (FileOutputStream out = new FileOutputStream(new File(gallery, "a.png"))) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("stub.gallery.dir", gallery.getPath());
        click(info, R.id.rl_user_head);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        await(() -> serverInfo().getJSONObject("data").getString("p_img").startsWith("uploads/"));

        click(info, R.id.al_child_sex);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_woman_sex).performClick();
        await(() -> "2".equals(serverInfo().getJSONObject("data").getString("child_sex")));
        // The row shows 女 once the server has child_sex 2.
        assertEquals("女", desc(info, R.id.al_child_sex));

        // Parallel arrays: tapping rows[i] must open SetNameActivity with from = i + 1, and
        // values[i] must come back in that row and under keys[i] on the server, e.g. the third row
        // saves relationship.
        int[] rows = {R.id.al_child_name, R.id.al_parent_name, R.id.al_parent_type, R.id.al_child_school, R.id.al_child_grade};
        String[] keys = {"child_name", "parent_name", "relationship", "child_school", "child_grade"};
        String[] values = {"陈小乐", "陈刚", "爸爸", "育才小学", "二年级"};
        for (int i = 0; i < rows.length; i++) {
            click(info, rows[i]);
            SetNameActivity set = Ui.next(info);
            assertEquals(i + 1, set.getIntent().getIntExtra("from", 0));
            type(set, R.id.et_user_name, values[i]);
            click(set, R.id.tv_main_right);
            // Each editor must close before the next row is tapped.
            await(set::isFinishing);
            // Copied into locals because the lambda below cannot capture the changing loop index.
            int row = rows[i];
            String value = values[i];
            await(() -> value.equals(desc(info, row)));
        }
        JSONObject data = serverInfo().getJSONObject("data");
        for (int i = 0; i < keys.length; i++) {
            assertEquals(values[i], data.getString(keys[i]));
        }
        assertEquals("2", data.getString("child_sex"));
        // The mine page, still alive behind the info screen, must show the edits too; its parent
        // line joins relationship and parent name with a full-width colon.
        await(() -> "爸爸：陈刚".equals(text(mine, R.id.tv_user_parent)));
        assertEquals("陈小乐", text(mine, R.id.tv_user_name));
        assertEquals("育才小学", text(mine, R.id.tv_user_school));
        assertEquals("二年级", text(mine, R.id.tv_user_grade));
    }

    @Test
    public void nameSavesWhenTheProfileLacksAField() throws Exception {
        UserInfoActivity info = openUserInfo();
        Ui.settle();
        // Drops child_school from the saved profile copy, so the name edit below must still reach
        // the server when a field is missing.
        JSONObject stored = JSON.parseObject(PrefersUtils.getString("login_userinfo"));
        stored.remove("child_school");
        PrefersUtils.putString("login_userinfo", stored.toJSONString());
        click(info, R.id.al_child_name);
        SetNameActivity set = Ui.next(info);
        type(set, R.id.et_user_name, "陈小乐");
        click(set, R.id.tv_main_right);
        await(set::isFinishing);
        assertEquals("陈小乐", serverInfo().getJSONObject("data").getString("child_name"));
    }

    @Test
    public void sexChosenWhileTheProfileIsNotLoadedGoesToTheServer() throws Exception {
        openMine();
        Ui.settle();
        // Signs the token out on the server after the tab has loaded, so the info screen's own
        // load is refused with 请先登录.
        StubServer.post("https://www.app-host.example/client/common/signOut", "token", token);
        clickMine(R.id.al_my_info);
        UserInfoActivity info = Ui.next(main);
        await(() -> "请先登录".equals(toast()));
        // Resets toasts so the next await only matches a toast raised by the sex choice.
        ShadowToast.reset();
        click(info, R.id.al_child_sex);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_woman_sex).performClick();
        await(() -> "请先登录".equals(toast()));
    }

    @Test
    public void changePhoneThenLogInWithIt() throws Exception {
        UserInfoActivity info = openUserInfo();
        click(info, R.id.al_parent_phone);
        ResetPhoneActivity reset = Ui.next(info);
        // The reset screen shows the number of the logged-in account.
        assertEquals(phone, text(reset.getWindow().getDecorView(), R.id.tv_old_phone));
        String newPhone = StubServer.newPhone();
        type(reset, R.id.et_new_phone, newPhone);
        // smsCode reads the code the server sent to the new number.
        type(reset, R.id.et_code, smsCode(reset, newPhone));
        type(reset, R.id.et_pwd, PWD);
        click(reset, R.id.stv_confirm_reset);
        await(reset::isFinishing);
        assertEquals("修改成功", toast());
        // A successful change also finishes the info screen and clears is_login, and the reset
        // screen then starts LoginActivity.
        assertTrue(info.isFinishing());
        assertFalse(PrefersUtils.getBoolean("is_login"));

        LoginActivity login = Ui.next(reset);
        logIn(login, newPhone, PWD);
        tokenPageLoads(login, R.id.web_login);
        assertEquals(newPhone, PrefersUtils.getString("USER_PHONE"));
    }

    @Test
    public void changePasswordThenOnlyTheNewOneLogsIn() throws Exception {
        openMine();
        clickMine(R.id.al_safe_setting);
        ResetPwdActivity reset = Ui.next(main);
        type(reset, R.id.et_old_pwd, PWD);
        type(reset, R.id.et_new_pwd, "xyz789");
        type(reset, R.id.et_renew_pwd, "xyz789");
        click(reset, R.id.stv_confirm_reset);
        await(reset::isFinishing);
        assertEquals("修改成功，请重新登录", toast());
        assertFalse(PrefersUtils.getBoolean("is_login"));

        LoginActivity login = Ui.next(reset);
        // The old password must be refused with 密码错误 on the same screen before the new one logs
        // in.
        logIn(login, phone, PWD);
        await(() -> "密码错误".equals(toast()));
        logIn(login, phone, "xyz789");
        tokenPageLoads(login, R.id.web_login);
        assertTrue(PrefersUtils.getBoolean("is_login"));
    }

    @Test
    public void logOutClearsTheLogin() throws Exception {
        openMine();
        // Waits for the app's IM login, so the logout below has an IM session to end.
        await(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        clickMine(R.id.stv_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_confirm).performClick();
        await(() -> !PrefersUtils.getBoolean("is_login"));
        Ui.settle();
        assertEquals("退出成功", toast());
        assertEquals("", PrefersUtils.getString("token"));
        assertEquals("", PrefersUtils.getString("login_userinfo"));
        assertEquals(StatusCode.UNLOGIN, NIMClient.getStatus());
        // The old token is now refused: the info call answers code 401.
        assertEquals(401, serverInfo().getIntValue("code"));
        ViewPager pager = main.findViewById(R.id.vp_container);
        // After logout the pager is back on its first page.
        assertEquals(0, pager.getCurrentItem());

        // A tap on the category entry while logged out must open LoginActivity.
        click(main, R.id.iv_goto_category);
        assertTrue(Ui.next(main) instanceof LoginActivity);
    }
}
