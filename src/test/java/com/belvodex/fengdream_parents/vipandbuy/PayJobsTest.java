/*
 * Checks where each kind of payment in the app ends up. Each test starts from a logged-in user and
 * opens an app web page through bridge(), which returns the page's JavaScript interface. It then
 * calls the interface's pay methods, follows each activity they start with screens.next, and uses
 * Ui.waitFor whenever the server answers later. Results are read from view texts, toasts, EventBus
 * events recorded by PayEvents, and the orders the stub server holds. bridge() must run before
 * screens.next(page), because it sets the page field that those calls read.
 */
package com.belvodex.fengdream_parents.vipandbuy;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.common.constants.ConstantUrl;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;
import com.belvodex.fengdream_parents.main.activity.MainActivity;
import com.belvodex.fengdream_parents.main.fragment.FirstFragment;
import com.belvodex.fengdream_parents.main.webview.JavaInterface;
import com.belvodex.fengdream_parents.main.webview.WebViewActivity;
import com.belvodex.fengdream_parents.mine.activity.PayOrderActivity;
import com.belvodex.fengdream_parents.mine.activity.PayResultActivity;
import com.belvodex.fengdream_parents.testutil.Screens;
import com.belvodex.fengdream_parents.testutil.StubServer;
import com.belvodex.fengdream_parents.testutil.Ui;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying (J45 booked teacher, J46 web orders, J48 VIP): the billing stand-ins answer unpaid, so each pay ends in PAY_FAIL
 * and the failed-payment view; test code alone posts PAY_SUCCESS for the paid path.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    /** Records the pay outcomes posted on the EventBus. */
    public static class PayEvents {
        /**
         * Each entry is the event key alone, or the key, a space and the values' text. For example
         * NOTIFY_PAY with PAY_FAIL is recorded as "NOTIFY_PAY PAY_FAIL", and the tests count those
         * exact strings.
         */
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void on(EventBusBundle b) {
            // A null or empty value gives the key alone, as in "NOTIFY_WEB".
            seen.add(b.getKey() + (b.getValues() == null || b.getValues().isEmpty() ? "" : " " + b.getValues()));
        }
    }

    @Rule
    public final Screens screens = new Screens();

    @Before
    public void setUp() {
        // Logs a user in before every test. The VIP test then registers and logs in a new user of
        // its own.
        StubServer.login();
    }

    @After
    public void tearDown() {
        // System properties are shared by the whole JVM, so this removes the value set in the VIP
        // test before later tests run.
        System.clearProperty("stub.location");
    }

    /**
     * The web activity opened by the latest bridge() call. Tests pass it to screens.next to pick
     * up the screen that a bridge method started.
     */
    private Activity page;

    /** Opens a web page of the app; answers the bridge the page calls as "javaObject". */
    private JavaInterface bridge() {
        Activity opener = screens.show(Activity.class, null);
        WebViewActivity.start(opener, new ConstantUrl().my_course_all);
        page = screens.next(opener);
        WebView web = page.findViewById(R.id.webview);
        // Robolectric's shadow returns the object the activity registered with
        // addJavascriptInterface under this name, so the tests call the same methods the page
        // script would call.
        return (JavaInterface) shadowOf(web).getJavascriptInterface("javaObject");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the screen the pay step opens, and checks it is the failed-payment view of that order. */
    private void assertFailView(Activity from, String sn) {
        // The pay step starts the result screen only after an asynchronous answer. Without this
        // wait, next could find nothing started yet.
        Ui.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Activity result = screens.next(from);
        assertTrue(result instanceof PayResultActivity);
        assertEquals("支付失败", text(result, R.id.tv_main_title));
        // The result layout has both a failure view and a success view. On the failure path the
        // first is shown and the second is gone.
        assertEquals(View.VISIBLE, result.findViewById(R.id.tv_pay_fail).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.tv_pay_success).getVisibility());
        assertEquals("非常抱歉，订单：" + sn + " 未能支付成功", text(result, R.id.tv_pay_fail1));
    }

    @Test
    public void bookedTeacherOrderFromThePageShowsItsDetailAndAlipayEndsOnTheFailedView() {
        bridge().pay("YY202405040002");
        // The booked-teacher pay call starts a PayOrderActivity from the page.
        Activity pay = screens.next(page);
        assertTrue(pay instanceof PayOrderActivity);
        // The order details arrive from the server after the screen opens, so the fields are read
        // only once the order number has been filled in.
        Ui.waitFor(() -> text(pay, R.id.tv_order_num).length() > 0);
        assertEquals("YY202405040002", text(pay, R.id.tv_order_num));
        assertEquals("每周日  14:00-15:00", text(pay, R.id.tv_class_time));
        assertEquals("¥ 50/半小时", text(pay, R.id.tv_class_price));
        assertEquals("¥ 200.00", text(pay, R.id.tv_order_pay));

        pay.findViewById(R.id.stv_confirm).performClick();
        assertFailView(pay, "YY202405040002");
        // The toast is checked after the result screen appears. On this path the last toast must
        // say the payment was cancelled.
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webOrdersOpenThePayScreenAndEachWayEndsOnTheFailedView() {
        JavaInterface js = bridge();
        // All four web order kinds open the same pay screen, taken again from page each time. They
        // differ in which rows are shown: the institution order shows the grade and class-count
        // rows, while the care order hides the grade row.
        js.appPayJigou("JG202405050002", "2024-05-05 10:00:00", "1", "2400.00", "晨曦学堂 少儿英语", "1", "英语", "20");
        Activity mech = screens.next(page);
        assertEquals("晨曦学堂 少儿英语", text(mech, R.id.tv_class_paymech));
        assertEquals("英语", text(mech, R.id.tv_grade_paymech));
        assertEquals(View.VISIBLE, mech.findViewById(R.id.ll_classnum_paymech).getVisibility());
        assertEquals("￥2400.00", text(mech, R.id.tv_order_pay));
        mech.findViewById(R.id.stv_confirm).performClick();
        assertFailView(mech, "JG202405050002");
        // The pay screen closes itself after it starts the result screen.
        assertTrue(mech.isFinishing());

        js.appPayTuoguan("TG202405060002", "2024-05-06 12:00:00", "1", "800.00", "午托季卡", "2");
        mech = screens.next(page);
        assertEquals(View.GONE, mech.findViewById(R.id.ll_grade_paymech).getVisibility());
        // Clicking the WeChat row before confirming switches the pay way. The care and booking
        // orders take this path, and the other two use the screen's default.
        mech.findViewById(R.id.ll_wxpay).performClick();
        mech.findViewById(R.id.stv_confirm).performClick();
        assertFailView(mech, "TG202405060002");

        js.appPayActivity("HD202405070001", "2024-05-07 09:00:00", "2", "99.00", "亲子科学实验营", "3");
        mech = screens.next(page);
        mech.findViewById(R.id.stv_confirm).performClick();
        assertFailView(mech, "HD202405070001");

        js.appPayYuyue("YY202405040002", "2024-05-04 14:00:00", "200.00", "李娜 小学语文", "4");
        mech = screens.next(page);
        mech.findViewById(R.id.ll_wxpay).performClick();
        mech.findViewById(R.id.stv_confirm).performClick();
        assertFailView(mech, "YY202405040002");
    }

    @Test
    public void directPayFromThePageReportsPayFail() {
        // Registering before any bridge call means no event is missed. The finally block
        // unregisters because the default bus is shared by every test in the JVM.
        PayEvents events = new PayEvents();
        EventBus.getDefault().register(events);
        try {
            JavaInterface js = bridge();
            js.pay_zfb("HD202405070001");
            Ui.waitFor(() -> events.seen.contains("NOTIFY_PAY PAY_FAIL"));
            // Counting the events, not just checking one exists, catches a pay that reports its
            // failure twice.
            assertEquals(1, Collections.frequency(events.seen, "NOTIFY_PAY PAY_FAIL"));
            js.pay_wx("HD202405070001");
            // The wait must look for a second failure, because contains would already be true from
            // the first call.
            Ui.waitFor(() -> Collections.frequency(events.seen, "NOTIFY_PAY PAY_FAIL") == 2);
            assertEquals(2, Collections.frequency(events.seen, "NOTIFY_PAY PAY_FAIL"));
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    /** Opens the VIP level row's buy pop-up and answers its pay buttons. */
    private static View buyPopup(Activity member, int row) {
        ViewGroup list = member.findViewById(R.id.xrv_member);
        // The level list fills in once the server answers, and three rows are expected. Row 0 must
        // show the 30.00 price before any row is clicked.
        Ui.waitFor(() -> list.getChildCount() == 3);
        assertEquals("￥ 30.00", ((TextView) list.getChildAt(0).findViewById(R.id.stv_price_member)).getText().toString());
        list.getChildAt(row).findViewById(R.id.stv_price_member).performClick();
        // Robolectric records the last PopupWindow shown in the application, which here is the one
        // opened by the price click.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void vipBoughtFromTheMineTabCreatesTheOrderAndEachWayFails() {
        // A newly registered phone starts with no orders. The value login returns is later passed
        // to StubServer.orders to read only this user's orders.
        String phone = StubServer.newPhone();
        StubServer.register(phone, "123456");
        String fresh = StubServer.login(phone, "123456");
        // vipStatus is static and keeps whatever an earlier test set. Resetting it to "0" makes
        // the wait below depend on the check the main screen runs.
        FirstFragment.vipStatus = "0"; // as at a fresh start
        System.setProperty("stub.location", "116.397,39.909");
        MainActivity main = screens.show(MainActivity.class, null);
        // Waits until the main screen's VIP check sets vipStatus to "1". That value is what makes
        // the mine tab show the VIP row.
        Ui.waitFor(() -> "1".equals(FirstFragment.vipStatus));
        assertEquals("1", FirstFragment.vipStatus);
        // Once the check has answered, the mine tab shows the VIP row.
        ((ViewGroup) main.findViewById(R.id.main_bottombar)).getChildAt(4).performClick();
        View vipRow = main.findViewById(R.id.al_vip);
        assertEquals(View.VISIBLE, vipRow.getVisibility());
        vipRow.performClick();
        Activity member = screens.next(main);
        assertTrue(member instanceof MemberActivity);

        View popup = buyPopup(member, 0);
        // The member page loads its introduction through loadDataWithBaseURL, and the loaded data
        // must contain the member-privileges heading.
        assertTrue(shadowOf((WebView) member.findViewById(R.id.webview_member)).getLastLoadDataWithBaseURL().data.contains("会员特权"));
        assertEquals("白银会员月卡", ((TextView) popup.findViewById(R.id.tv_type_member)).getText().toString());
        assertEquals(phone, ((TextView) popup.findViewById(R.id.tv_phone_member)).getText().toString());
        for (int way : new int[]{R.id.tv_zfb_member, R.id.tv_wx_member}) {
            // The toast count is taken before each click so that the wait sees this round's toast,
            // not the one left from the previous pay way.
            int toasts = ShadowToast.shownToastCount();
            popup.findViewById(way).performClick();
            Ui.waitFor(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
        }

        // Each pay click makes the server create a new VIP order even though none gets paid. The
        // two clicks therefore leave two unpaid orders, for level 1 at 30.00 each.
        JSONArray orders = JSON.parseArray(StubServer.orders(fresh));
        assertEquals(2, orders.size());
        for (int i = 0; i < 2; i++) {
            assertEquals("vip", orders.getJSONObject(i).getString("kind"));
            assertEquals("1", orders.getJSONObject(i).getString("lid"));
            assertEquals("30.00", orders.getJSONObject(i).getString("total_money"));
            assertEquals("0", orders.getJSONObject(i).getString("status"));
        }
    }

    @Test
    public void payScreensVipRowOpensMemberAndPaySuccessTakesEachScreenToItsSuccessPath() {
        // Set by hand instead of running the home page's check, so the pay screens show their VIP
        // row.
        FirstFragment.vipStatus = "1"; // what the home page's VIP check sets (see the test above)
        bridge().appPayTuoguan("TG202405060002", "2024-05-06 12:00:00", "1", "800.00", "午托季卡", "2");
        Activity mech = screens.next(page);
        PayEvents events = new PayEvents();
        EventBus.getDefault().register(events);
        try {
            // Test code posts the success on the shared bus. The open pay screen then starts the
            // success result, closes itself, and posts NOTIFY_WEB, which PayEvents records.
            EventBus.getDefault().post(new EventBusBundle("NOTIFY_PAY", "PAY_SUCCESS"));
            Activity result = screens.next(mech);
            assertTrue(result instanceof PayResultActivity);
            assertEquals("支付成功", text(result, R.id.tv_main_title));
            assertEquals("订单：TG202405060002 已经支付成功，请按时上课", text(result, R.id.tv_pay_success));
            assertTrue(mech.isFinishing());
            assertTrue(events.seen.contains("NOTIFY_WEB"));

            // A second bridge() call opens a new page, and page now refers to it.
            bridge().appPayActivity("HD202405070001", "2024-05-07 09:00:00", "2", "99.00", "亲子科学实验营", "3");
            mech = screens.next(page);
            View vipRow = mech.findViewById(R.id.stv_price_member);
            assertEquals(View.VISIBLE, vipRow.getVisibility());
            vipRow.performClick();
            Activity member = screens.next(mech);
            assertTrue(member instanceof MemberActivity);
            // Row 2 is the third VIP level. Opening its pop-up before posting success makes the
            // success apply to that level, so that level's name and icon are saved in the
            // preferences.
            buyPopup(member, 2);
            EventBus.getDefault().post(new EventBusBundle("NOTIFY_PAY", "PAY_SUCCESS"));
            assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
            assertEquals("黄金会员年卡", PrefersUtils.getString("LEVEL_NAME"));
            assertEquals("img/level3.png", PrefersUtils.getString("LEVEL_ICON"));
            assertTrue(events.seen.contains("NOTIFY_MEMBER"));
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }
}
