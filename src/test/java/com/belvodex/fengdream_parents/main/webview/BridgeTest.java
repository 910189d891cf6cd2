/*
 * Robolectric tests of the JavaScript interface that the app's WebViews register as "javaObject".
 * A page is opened with WebJobsTest.open, with WebJobsTest.Loads as a shadow, and the interface is
 * fetched from the shadow WebView. Its methods are called directly, by name through reflection, or
 * from a looper-less thread, and the test then checks the started intent, the EventBus bundles, a
 * dialog, a toast or a view. The test registers itself on EventBus in setUp and collects every
 * EventBusBundle in events; tearDown unregisters it and resets NIMClient's status, which the chat
 * test changes.
 */
package com.belvodex.fengdream_parents.main.webview;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.clazz.ClassDetialActivity;
import com.belvodex.fengdream_parents.clazz.ClazzActivity2;
import com.belvodex.fengdream_parents.clazz.ClazzActivity3;
import com.belvodex.fengdream_parents.clazz.MechClazzActivity;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.constants.ConstantString;
import com.belvodex.fengdream_parents.common.constants.ConstantUrl;
import com.belvodex.fengdream_parents.diary.list.user.UserDiaryActivity;
import com.belvodex.fengdream_parents.diary.list.user.UserDiaryAllActivity;
import com.belvodex.fengdream_parents.evaluate.mech.EvaluateJigouActivity;
import com.belvodex.fengdream_parents.evaluate.tuoguan.EvaluateTuoGuanActivity;
import com.belvodex.fengdream_parents.evaluate.yuyue.EvaluateYuYueActivity;
import com.belvodex.fengdream_parents.home.activity.VideoDetailActivity;
import com.belvodex.fengdream_parents.home.activity.VideoDetailActivity3;
import com.belvodex.fengdream_parents.main.activity.LoginActivity;
import com.belvodex.fengdream_parents.main.activity.MainActivity;
import com.belvodex.fengdream_parents.mine.activity.PayOrderActivity;
import com.belvodex.fengdream_parents.search.SearchTeacherActivity;
import com.belvodex.fengdream_parents.testutil.StubServer;
import com.belvodex.fengdream_parents.testutil.Ui;
import com.belvodex.fengdream_parents.vipandbuy.PayMechActvity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static com.belvodex.fengdream_parents.main.webview.WebJobsTest.getuser;
import static com.belvodex.fengdream_parents.main.webview.WebJobsTest.open;
import static com.belvodex.fengdream_parents.main.webview.WebJobsTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page-to-app bridge "javaObject": each method called as the page calls it, on to what it opens or does. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebJobsTest.Loads.class)
public class BridgeTest {

    /**
     * Bundles in posting order; tests read the last one or filter them by key.
     */
    private final List<EventBusBundle> events = new ArrayList<>();
    /**
     * Sign-in token from setUp, used to build the address initUserInfo is expected to load.
     */
    private String token;

    /**
     * Under EventBus's default thread mode the handler runs on the posting thread, so bundles
     * posted during a bridge call are listed when the call returns.
     */
    @Subscribe
    public void onEvent(EventBusBundle bundle) { events.add(bundle); }

    @Before
    public void setUp() {
        token = StubServer.login();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        NIMClient.setStatus(StatusCode.UNLOGIN);
    }

    static JavaInterface bridge(Activity page) {
        // ShadowWebView keeps the object added under this name, so the test gets the same instance
        // the page would call.
        return (JavaInterface) shadowOf(web(page)).getJavascriptInterface("javaObject");
    }

    /** Calls the bridge method by name, as the page's script does. */
    static void call(JavaInterface bridge, String name, Object... args) throws Exception {
        // Matches on name and argument count only, taking the first such method; Method.invoke
        // unboxes arguments such as true for a boolean parameter.
        for (Method m : JavaInterface.class.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.invoke(bridge, args);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Makes a bridge call as the page's script does: on a thread of its own, with no looper; then runs what it posted. */
    static void fromPage(Runnable call) throws InterruptedException {
        // The page calls the bridge on a thread without a looper; join waits for that call to end,
        // and idling the main looper then runs whatever it posted there.
        Thread bridgeThread = new Thread(call);
        bridgeThread.start();
        bridgeThread.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent started() {
        // The application shadow records starts from any context, so starts made by the page or by
        // the main screen are both seen.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pageMethodsOpenWebPagesWithTheId() throws Exception {
        JavaInterface bridge = bridge(open(new ConstantUrl().my_course_all));
        ConstantUrl c = new ConstantUrl();
        String[][] pages = {
                {"appOrderdetYuyue", c.my_courseyuyuedet}, {"appOrderdetActivity", c.my_courseactivitydet},
                {"appOrderdetJigou", c.my_coursejigoudet}, {"appOrderdetTuoguan", c.my_coursetuoguandet},
                {"appActivitydet", c.activity_det}, {"appTeacherDet", "http://www.edu-app.example/fzh_familyweb//find_teacher_detail.html?pid="},
                {"appJigouCourseDet", ConstantUrl.WEB_JIGOU_COURSE}, {"appTuoguanCourseDet", "http://www.edu-app.example/fzh_familyweb/tuoguan_coursedet.html?pid="},
                {"appToJigouMain", c.jigou_detail}, {"appJigouDet", c.jigou_detail}, {"appTuoguanDet", c.tuoguan_detail},
        };
        // Each method gets the id "17" and must open WebViewActivity at its address plus "17"; the
        // method name is the assertion message.
        for (String[] p : pages) {
            call(bridge, p[0], "17");
            Intent intent = started();
            assertEquals(p[0], WebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(p[0], p[1] + "17", intent.getStringExtra("URL"));
        }
        // the institution pages keep the id for sharing
        call(bridge, "appTuoguanDet", "17");
        assertEquals("17", started().getStringExtra("SHARE_ID"));
    }

    @Test
    public void screenMethodsOpenTheirScreenWithTheId() throws Exception {
        JavaInterface bridge = bridge(open(new ConstantUrl().my_course_all));
        // Each row holds the method, its arguments, the expected screen, the extra key and its
        // value; a null key skips the extra check.
        Object[][] screens = {
                {"pay", new Object[]{"YY9"}, PayOrderActivity.class, "arg", "YY9"},
                {"appgovideodet", new Object[]{"5"}, VideoDetailActivity.class, "arg", "5"},
                {"appTuoguanVideoDet", new Object[]{"6"}, VideoDetailActivity3.class, "arg", "6"},
                {"appJigouVideoDet", new Object[]{"7"}, VideoDetailActivity3.class, "arg", "7"},
                {"appTeacherVideoList", new Object[]{"8"}, ClazzActivity2.class, "ID", "8"},
                {"appTuoguanVideoList", new Object[]{"9"}, ClazzActivity3.class, "ID", "9"},
                {"appJigouVideoList", new Object[]{"10"}, ClazzActivity3.class, "ID", "10"},
                {"goOnlineCourseDet", new Object[]{"11"}, ClassDetialActivity.class, "olid", "11"},
                {"appTuoguanCourseOnlineVideoList", new Object[]{"12"}, MechClazzActivity.class, "ID", "12"},
                {"appJigouCourseOnlineVideoList", new Object[]{"13"}, MechClazzActivity.class, "ID", "13"},
                {"appFamilyQinzi", new Object[]{"14"}, UserDiaryAllActivity.class, "UID", "14"},
                {"appQinziMoreMeIndex", new Object[]{"1", "3", "15", true}, UserDiaryActivity.class, "UID", "15"},
                {"appgotoPingjiaCourse", new Object[]{"1", "16", "JG1"}, EvaluateJigouActivity.class, "ID", "16"},
                {"appgotoPingjiaCourse", new Object[]{"2", "17", "TG1"}, EvaluateTuoGuanActivity.class, "ID", "17"},
                {"appgotoPingjiaCourse", new Object[]{"3", "18", "YY1"}, EvaluateYuYueActivity.class, "ID", "YY1"},
                {"appgotoSouResult", new Object[]{"数学", "数学"}, SearchTeacherActivity.class, "SUBJECT", "数学"},
                {"appPayJigou", new Object[]{"JG2", "2024-06-01", "1", "100", "机构课", "1", "数学", "10"}, PayMechActvity.class, "ORDER_TYPE", "1"},
                {"appPayTuoguan", new Object[]{"TG2", "2024-06-01", "1", "200", "托管", "2"}, PayMechActvity.class, "ORDER_TYPE", "2"},
                {"appPayActivity", new Object[]{"AC2", "2024-06-01", "1", "30", "活动", "3"}, PayMechActvity.class, "ORDER_TYPE", "3"},
                {"appPayYuyue", new Object[]{"YY2", "2024-06-01", "80", "预约", "4"}, PayMechActvity.class, "ORDER_TYPE", "4"},
                {"gotoLogin", new Object[]{}, LoginActivity.class, null, null},
        };
        for (Object[] s : screens) {
            call(bridge, (String) s[0], (Object[]) s[1]);
            Intent intent = started();
            assertEquals((String) s[0], ((Class<?>) s[2]).getName(), intent.getComponent().getClassName());
            if (s[3] != null) {
                assertEquals((String) s[0], s[4], intent.getStringExtra((String) s[3]));
            }
            // Every pay screen also gets a CONTENT JSON whose sn is the first argument, the order
            // number.
            if (s[2] == PayMechActvity.class) {
                assertEquals(((Object[]) s[1])[0], JSON.parseObject(intent.getStringExtra("CONTENT")).getString("sn"));
            }
        }
    }

    @Test
    public void payMethodsHandTheServerOrderToThePayServices() {
        JavaInterface bridge = bridge(open(new ConstantUrl().my_course_all));
        bridge.pay_zfb("YY202405040002");
        bridge.pay_wx("YY202405040002");
        // Both calls report through NOTIFY_PAY bundles, and the wait ends when two have arrived.
        Ui.waitFor(() -> pays().size() == 2);
        // the billing stand-ins answer unpaid
        assertEquals(Arrays.asList(ConstantString.PAY_FAIL, ConstantString.PAY_FAIL), pays());
    }

    private List<String> pays() {
        // Keeps only pay results, in arrival order, so other bundles posted meanwhile are ignored.
        return events.stream().filter(e -> e.getKey().equals(ConstantString.NOTIFY_PAY)).map(EventBusBundle::getValues).collect(Collectors.toList());
    }

    @Test
    public void closingMethodsCloseThePage() throws Exception {
        WebViewActivity titled = open(new ConstantUrl().activity_det + "1");
        // back closes the titled page, and appbackToApp below closes the page without a title.
        bridge(titled).back();
        assertTrue(titled.isFinishing());
        Activity host = WebJobsTest.host();
        WebViewNoTitleActivity.start(host, new ConstantUrl().my_evaluate_all);
        WebViewNoTitleActivity plain = Ui.next(host);
        bridge(plain).appbackToApp();
        assertTrue(plain.isFinishing());
        // a coupon picked on the coupon page goes back to the pay screen
        WebViewActivity coupons = open(new ConstantUrl().yhq_selectapp + "100");
        bridge(coupons).couponResult("满100减10", "10");
        // The coupon choice is the latest bundle; its values carry the label and the amount.
        EventBusBundle picked = events.get(events.size() - 1);
        assertEquals("NOTIFY_REDPACKAGE", picked.getKey());
        assertEquals("满100减10", picked.getValues());
        assertEquals("10", picked.getValues2());
        assertTrue(coupons.isFinishing());
        // "find a teacher" switches the main screen's tab and closes the page
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebViewActivity page = open(new ConstantUrl().activity_det + "2");
        bridge(page).appgotoFindTeacher();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_container)).getCurrentItem());
        String tab = shadowOf((android.webkit.WebView) main.findViewById(R.id.web_category)).getLastLoadedUrl();
        // Besides the tab switch, the category WebView on the main screen is expected to load the
        // category page.
        assertTrue(tab, tab.endsWith("/fzh_familyweb/fenlei.html"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageStateMethodsReachTheScreen() {
        WebViewActivity page = open(new ConstantUrl().WEB_COLLECT + "0");
        bridge(page).initUserInfo();
        // Settling runs the load the call posted before the address is read.
        Ui.settle();
        assertEquals(getuser(token), shadowOf(web(page)).getLastLoadedUrl());
        bridge(page).editTitle("我的收藏");
        // editTitle writes into the page's title bar.
        assertEquals("我的收藏", ((TextView) page.findViewById(R.id.tv_main_title)).getText().toString());
    }

    @Test
    public void videoPlaysInThePlayer() {
        JavaInterface bridge = bridge(open(new ConstantUrl().tuoguan_detail + "101"));
        // A relative path; the player intent gets it prefixed with the web host.
        bridge.appDoVideo("uploads/class1.mp4");
        Intent intent = started();
        assertEquals("http://www.edu-app.example/uploads/class1.mp4", intent.getStringExtra("VIDEO_URL"));
        // The player is built from the same intent the bridge started.
        VedioActivity player = Robolectric.buildActivity(VedioActivity.class, intent).setup().get();
        assertTrue(Ui.texts(player.getWindow().getDecorView()).contains("暂停"));
        // The player's own back button closes the screen.
        WebJobsTest.click(((StandardGSYVideoPlayer) player.findViewById(R.id.gsyplayer_diary)).getBackButton());
        assertTrue(player.isFinishing());
    }

    @Test
    public void chatOpensTheSessionOrTheKickDialog() throws Exception {
        WebViewActivity page = open(new ConstantUrl().tuoguan_detail + "101");
        // While logged in, chat and app_contact each show a dialog titled with the account they
        // were given.
        NIMClient.setStatus(StatusCode.LOGINED);
        bridge(page).chat("teacher_3");
        Ui.settle();
        assertEquals("teacher_3", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        bridge(page).app_contact("inst_101");
        Ui.settle();
        assertEquals("inst_101", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        NIMClient.setStatus(StatusCode.KICKOUT);
        Ui.settle();
        // Counts the shown dialogs so the check below requires exactly one new dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        // Made from a looper-less thread as the page does, so showing the dialog has to go through
        // the main looper.
        fromPage(() -> bridge(page).chat("teacher_3"));
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        AlertDialog kicked = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您的账号已在其他设备登录,是否重新登录?",
                ((TextView) kicked.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void phoneAndMapFromThePage() throws Exception {
        // The main screen handles app_contact2's permission request, so it is built first.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebViewActivity page = open(new ConstantUrl().tuoguan_detail + "101");
        // callServicePhone dials at once; botel2 below first asks in a dialog that shows the
        // number.
        bridge(page).callServicePhone("400-800-1234");
        assertDial("400-800-1234", started());
        fromPage(() -> bridge(page).botel2("13900000001"));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) ask.findViewById(android.R.id.message)).getText().toString().contains("13900000001"));
        WebJobsTest.click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        assertDial("13900000001", started());
        // app_contact2 goes through the main screen, which asks for the call permission first
        bridge(page).app_contact2("13900000002");
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Grants the permission on the application shadow and then delivers the result with the
        // request code the main screen used.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertDial("13900000002", started());
        // no map app on this device
        bridge(page).goMap("长安街1号");
        // With no map app installed, goMap only shows a toast.
        assertEquals("您手机中尚未安装地图应用", ShadowToast.getTextOfLatestToast());
        // with the Baidu map app installed, the route opens in it
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        // Installing a package with this name makes goMap start a route intent for that app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        bridge(page).goMap("长安街1号");
        assertEquals("baidumap://map/direction?destination=长安街1号", started().getDataString());
    }

    /**
     * Dialling is checked as ACTION_DIAL with a "tel:" address for the number.
     */
    static void assertDial(String phone, Intent intent) {
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:" + phone, intent.getDataString());
    }
}
