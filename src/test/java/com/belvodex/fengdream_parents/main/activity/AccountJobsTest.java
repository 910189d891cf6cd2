/*
 * Tests the account flows under Robolectric against the stub server. It covers registration
 * followed by password login, the refusal messages, and third-party login followed by binding a
 * phone on the find-password screen. It also covers password reset and the chat client's kick-out
 * dialog. Static helpers type, tap, wait, fetch the SMS code and finish the token hand-off page.
 * Events, registered on EventBus in setUp, records posted keys, and tearDown removes it and clears
 * the stub login properties. The chat status is reset to UNLOGIN before each test, and tests
 * change it to see how open screens react.
 */
package com.belvodex.fengdream_parents.main.activity;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;
import com.belvodex.fengdream_parents.home.activity.ShowTextActivity;
import com.belvodex.fengdream_parents.testutil.StubServer;
import com.belvodex.fengdream_parents.testutil.Ui;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J30-J33 and J2: register, log in by password or WeChat (then bind a phone), find the password, the chat kick-out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** Records the keys posted on the EventBus. */
    public static class Events {
        /**
         * Keys are kept in posting order.
         */
        final List<String> keys = new ArrayList<>();

        /**
         * EventBus calls this for every EventBusBundle posted while the instance is registered.
         */
        @Subscribe
        public void on(EventBusBundle bundle) {
            keys.add(bundle.getKey());
        }
    }

    /**
     * JUnit makes a new test instance per test, so each test starts with an empty key list.
     */
    private final Events events = new Events();

    @Before
    public void setUp() {
        StubServer.start();
        // Resets the status so that a LOGINED left by an earlier test cannot satisfy this test's
        // waits.
        NIMClient.setStatus(StatusCode.UNLOGIN);
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // Without unregistering, the bus would keep delivering to this instance after the test
        // ends.
        EventBus.getDefault().unregister(events);
        System.clearProperty("stub.wx.openid");
        System.clearProperty("stub.wx.nickname");
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A tap; the looper runs first, as between two real taps (ButterKnife ignores a second tap until it has). */
    public static void click(Activity a, int id) {
        // Idling first lets the previous tap's work finish, so this tap is not ignored.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the app to reach a state, and fails if it does not. */
    public static void await(Callable<Boolean> done) throws Exception {
        // waitFor can return on timeout without failing, so the condition is checked once more and
        // asserted.
        Ui.waitFor(done);
        assertTrue(done.call());
    }

    /** Taps the screen's 获取验证码 and answers the SMS code the phone receives. */
    public static String smsCode(Activity a, String phone) {
        click(a, R.id.stv_get_code);
        // Polls the stub until it has sent an SMS to that phone, then returns the code from it.
        Ui.waitFor(() -> StubServer.sentSms(phone) != null);
        return StubServer.sentSms(phone);
    }

    /** Types phone and password into the login screen and taps 登录. */
    public static void logIn(LoginActivity login, String phone, String pwd) {
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_pwd, pwd);
        click(login, R.id.stv_login);
    }

    /** The page that hands the token to the web pages loads: the screen stays until it has, then passes the token and closes. */
    public static void tokenPageLoads(Activity a, int webId) throws Exception {
        WebView web = a.findViewById(webId);
        // After login the screen loads gettoken.html and must stay open until that page finishes.
        await(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("/gettoken.html"));
        assertFalse(a.isFinishing());
        // The test fires onPageFinished itself; the client then loads getuser with '2' and the
        // saved token, so a token of abc gives javascript:getuser('2','abc'), and the screen
        // closes.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals("javascript:getuser('2','" + PrefersUtils.getString("token") + "')", shadowOf(web).getLastLoadedUrl());
        assertTrue(a.isFinishing());
    }

    /** How many screens toast the chat's "network broken" status. */
    private static int netBrokenToasts() {
        // Counts only toasts shown synchronously by the switch to NET_BROKEN, one for each screen
        // still listening.
        int before = ShadowToast.shownToastCount();
        NIMClient.setStatus(StatusCode.NET_BROKEN);
        return ShadowToast.shownToastCount() - before;
    }

    /**
     * The same password goes into both the password field and the repeat field.
     */
    private static void fill(Activity a, int code, int pwd, int repwd, String smsCode, String password) {
        type(a, code, smsCode);
        type(a, pwd, password);
        type(a, repwd, password);
    }

    @Test
    public void registerThenLogIn() throws Exception {
        String phone = StubServer.newPhone();
        // Baseline from screens already listening, taken before the login screen exists.
        int others = netBrokenToasts();
        // The controller is kept so the login screen can be destroyed at the end.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        click(login, R.id.stv_register);
        RegisterActivity register = Ui.next(login);

        click(register, R.id.tv_xieyi);
        ShowTextActivity agreement = Ui.next(register);
        WebView web = agreement.findViewById(R.id.web_about);
        // The agreement text is loaded with loadDataWithBaseURL rather than from a URL.
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("平台服务协议", ((TextView) agreement.findViewById(R.id.tv_main_title)).getText().toString());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("注册协议"));

        type(register, R.id.et_register_phone, phone);
        // smsCode runs before fill, so the code is requested and received before the fields are
        // typed.
        fill(register, R.id.et_register_code, R.id.et_register_pwd, R.id.et_register_repwd, smsCode(register, phone), "abc123");
        click(register, R.id.cb_xieyi);
        click(register, R.id.stv_confirm_register);
        await(register::isFinishing);
        assertEquals("注册成功", toast());

        // The register screen has closed, so login continues on the screen kept from before.
        logIn(login, phone, "abc123");
        tokenPageLoads(login, R.id.web_login);
        // The chat client logs in after the password login.
        await(() -> NIMClient.getStatus() == StatusCode.LOGINED);
        assertTrue(PrefersUtils.getBoolean("is_login"));
        assertFalse(PrefersUtils.getString("token").isEmpty());
        assertEquals(phone, PrefersUtils.getString("USER_PHONE"));
        assertEquals("普通用户", PrefersUtils.getString("LEVEL_NAME"));
        // Login posts NOTIFY_MEMBER on the bus.
        assertTrue(events.keys.contains("NOTIFY_MEMBER"));
        // the closed login screen no longer hears the chat status
        controller.pause().stop().destroy();
        // Back at the baseline count, so the destroyed login screen no longer reacts to chat
        // status.
        assertEquals(others, netBrokenToasts());
    }

    @Test
    public void refusalsOfEmptyPhoneWrongPasswordAndWrongCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty phone is refused locally, so the toast is there at once without waiting.
        logIn(login, "", "123456");
        assertEquals("请输入手机号", toast());
        logIn(login, StubServer.PHONE, "654321");
        // A wrong password needs the server's reply, so the test waits for it.
        await(() -> "密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        assertFalse(PrefersUtils.getBoolean("is_login"));

        click(login, R.id.stv_register);
        RegisterActivity register = Ui.next(login);
        // A seven-digit number is refused before any SMS is sent.
        type(register, R.id.et_register_phone, "1380000");
        click(register, R.id.stv_get_code);
        assertEquals("手机号输入有误", toast());

        String phone = StubServer.newPhone();
        type(register, R.id.et_register_phone, phone);
        // Picks a code that is sure to differ from the one actually sent.
        String wrong = smsCode(register, phone).equals("000000") ? "111111" : "000000";
        fill(register, R.id.et_register_code, R.id.et_register_pwd, R.id.et_register_repwd, wrong, "abc");
        click(register, R.id.cb_xieyi);
        click(register, R.id.stv_confirm_register);
        // Length is checked before the code: "abc" has 3 characters, under the 6 required.
        assertEquals("密码最少为6位", toast());
        fill(register, R.id.et_register_code, R.id.et_register_pwd, R.id.et_register_repwd, wrong, "abc123");
        click(register, R.id.stv_confirm_register);
        // Only the server can reject the code, so the test waits for its reply.
        await(() -> "短信验证码错误".equals(toast()));
        assertFalse(register.isFinishing());
    }

    @Test
    public void weChatLoginThenBindPhone() throws Exception {
        String phone = StubServer.newPhone();
        // The stub's third-party login reads these; an openid built from a fresh phone keeps each
        // run's account new.
        System.setProperty("stub.wx.openid", "wx-" + phone);
        System.setProperty("stub.wx.nickname", "微信家长");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.ll_wx_login);
        // Third-party login closes the login screen and opens the find-password screen as a bind
        // screen with from = 2.
        await(login::isFinishing);
        FindPwdActivity bind = Ui.next(login);
        assertEquals(2, bind.getIntent().getIntExtra("from", 0));
        assertEquals("绑定手机", ((TextView) bind.findViewById(R.id.tv_main_title)).getText().toString());
        // Not logged in until a phone is bound.
        assertFalse(PrefersUtils.getBoolean("is_login"));

        // A number the stub already treats as bound, so binding it is refused.
        String taken = "13800000001";
        type(bind, R.id.et_findpwd_phone, taken);
        fill(bind, R.id.et_findpwd_code, R.id.et_findpwd_pwd, R.id.et_findpwd_repwd, smsCode(bind, taken), "wx1234");
        click(bind, R.id.stv_confirm_find);
        await(() -> "该手机号已经被绑定,请更换手机号重试".equals(toast()));
        assertFalse(bind.isFinishing());

        type(bind, R.id.et_findpwd_phone, phone);
        fill(bind, R.id.et_findpwd_code, R.id.et_findpwd_pwd, R.id.et_findpwd_repwd, smsCode(bind, phone), "wx1234");
        click(bind, R.id.stv_confirm_find);
        // Binding finishes through the same token hand-off page as login.
        tokenPageLoads(bind, R.id.web_find);
        assertEquals("绑定成功", toast());
        assertTrue(PrefersUtils.getBoolean("is_login"));

        // A new login screen shows that the password set while binding works for password login.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(again, phone, "wx1234");
        tokenPageLoads(again, R.id.web_login);
        assertEquals(phone, PrefersUtils.getString("USER_PHONE"));
    }

    @Test
    public void findPasswordThenLogIn() throws Exception {
        String phone = StubServer.newPhone();
        // Creates an existing account with the old password, which the reset replaces.
        StubServer.register(phone, "old123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.stv_forget_pwd);
        FindPwdActivity find = Ui.next(login);
        assertEquals("找回密码", ((TextView) find.findViewById(R.id.tv_main_title)).getText().toString());
        type(find, R.id.et_findpwd_phone, phone);
        fill(find, R.id.et_findpwd_code, R.id.et_findpwd_pwd, R.id.et_findpwd_repwd, smsCode(find, phone), "new456");
        click(find, R.id.stv_confirm_find);
        await(find::isFinishing);
        assertEquals("找回成功", toast());

        logIn(login, phone, "new456");
        tokenPageLoads(login, R.id.web_login);
        assertTrue(PrefersUtils.getBoolean("is_login"));
    }

    @Test
    public void chatLoginOnStartThenKickOutReturnsToLogin() throws Exception {
        // A stub session lets MainActivity start signed in and log in to chat.
        StubServer.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> NIMClient.getStatus() == StatusCode.LOGINED);

        // Setting KICKOUT shows the dialog synchronously, so it can be read right away.
        NIMClient.setStatus(StatusCode.KICKOUT);
        AlertDialog kick = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的账号已在其他设备登录,是否重新登录?",
                ((TextView) kick.findViewById(android.R.id.message)).getText().toString());
        // The positive button leads back to the login screen.
        kick.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.settle();
        assertTrue(Ui.next(main) instanceof LoginActivity);
        // Re-login clears the login flag and the token and posts the "home" key.
        assertFalse(PrefersUtils.getBoolean("is_login"));
        assertEquals("", PrefersUtils.getString("token"));
        assertTrue(events.keys.contains("home"));
    }
}
