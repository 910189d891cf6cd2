/*
 * Exercises the class screens under Robolectric against data served by StubServer, signed in
 * before every test. Each test builds a screen or clicks through to one. It then waits on a
 * visible condition, a list count or a non-empty title, before reading texts off views, since the
 * data arrives asynchronously. The helpers detail, buy, row and clickText hold the shared steps;
 * buy expects a detail screen whose data has loaded, which detail ensures. Expected counts, titles
 * and prices, such as ten classes, three free ones and ￥19.90, follow the data StubServer serves.
 */
package com.belvodex.fengdream_parents.clazz;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.basenew.BaseRecyclerViewHolder;
import com.belvodex.fengdream_parents.common.constants.ConstantUrl;
import com.belvodex.fengdream_parents.common.utils.PrefersUtils;
import com.belvodex.fengdream_parents.main.activity.MainActivity;
import com.belvodex.fengdream_parents.main.webview.JavaInterface;
import com.belvodex.fengdream_parents.main.webview.WebViewActivity;
import com.belvodex.fengdream_parents.mine.activity.PayResultActivity;
import com.belvodex.fengdream_parents.testutil.StubServer;
import com.belvodex.fengdream_parents.testutil.Ui;
import com.belvodex.fengdream_parents.vipandbuy.PayClassActvity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14 class list, filter and search, J15 class detail with comments and buying, J18 class lists from the web bridge. */
@RunWith(RobolectricTestRunner.class)
public class ClassJobsTest {

    @Before
    public void setUp() {
        // Signs in the default account before each test. The member pricing test signs in again
        // with another phone, which replaces this login.
        StubServer.login();
    }

    @Test
    public void homeOpensClassListWhoseRowOpensDetail() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home screen's online class entry is the route into the list here, rather than
        // building ClazzActivity directly.
        main.findViewById(R.id.tv_online_class).performClick();
        ClazzActivity list = Ui.next(main);
        RecyclerView rows = list.findViewById(R.id.xrv_clazz);
        // Ten rows are the full class list served with no filter, and rows are read only after
        // they arrive.
        Ui.waitFor(() -> rows.getAdapter().getItemCount() == 10);
        assertTrue(Ui.texts(row(rows, 0)).contains("小学数学思维训练第一课"));

        // Row 1 is the class checked below by title and price. It is the same class the purchase
        // tests open by olid 2.
        row(rows, 1).performClick();
        ClassDetialActivity detail = Ui.next(list);
        TextView title = detail.findViewById(R.id.tv_title_classinfo);
        Ui.waitFor(() -> title.getText().length() > 0);
        assertEquals("分数的初步认识", title.getText().toString());
        // The price text carries the ￥ sign and two decimals, matching the pay screen's total for
        // the default account.
        assertEquals("￥19.90", ((TextView) detail.findViewById(R.id.tv_price_classinfo)).getText().toString());
        // the teacher's other classes are its lessons list
        RecyclerView lessons = detail.findViewById(R.id.rv_list_classinfo);
        assertEquals(1, lessons.getAdapter().getItemCount());
    }

    @Test
    public void classTabBuildsItsViewAgainWhenShownAgain() {
        FragmentManager fragments = Robolectric.buildActivity(ClazzActivity.class).setup().get().getSupportFragmentManager();
        ClazzFragment tab = new ClazzFragment();
        // commitNow applies each transaction at once, so add, detach and attach run strictly in
        // this order.
        fragments.beginTransaction().add(android.R.id.content, tab).commitNow();
        // Detaching destroys the fragment's view and attaching creates it again, so the rebuilt
        // view must load and fill its own list.
        fragments.beginTransaction().detach(tab).commitNow();
        fragments.beginTransaction().attach(tab).commitNow();
        RecyclerView rows = tab.getView().findViewById(R.id.xrv_clazz);
        Ui.waitFor(() -> rows.getAdapter().getItemCount() == 10);
        // Repeats the wait's condition so that a count which never reaches 10 fails the test here.
        assertEquals(10, rows.getAdapter().getItemCount());
    }

    @Test
    public void teachersOtherClassWithoutPriceShowsFree() {
        ClazzActivity host = Robolectric.buildActivity(ClazzActivity.class).setup().get();
        // A ListBean with nothing set has no price, so binding it must show the 免费 label instead
        // of an amount.
        ClassDetialAdapter adapter = new ClassDetialAdapter(host, Collections.singletonList(new ClassDetialBean.ListBean()));
        BaseRecyclerViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("免费", ((TextView) holder.itemView.findViewById(R.id.tv_price_classdetial)).getText().toString());
    }

    @Test
    public void freeFilterRequeriesTheList() {
        ClazzActivity list = Robolectric.buildActivity(ClazzActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.xrv_clazz);
        Ui.waitFor(() -> rows.getAdapter().getItemCount() == 10);

        list.findViewById(R.id.tv_isfree_filter).performClick();
        // getLatestPopupWindow returns the most recently shown popup, which is the filter menu
        // opened by the click above.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_fliter1_free).performClick();
        // Choosing the free option queries again, so the ten rows become the three free classes.
        // The first two rows are then checked for the 免费 label.
        Ui.waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertTrue(Ui.texts(row(rows, 0)).contains("免费"));
        assertTrue(Ui.texts(row(rows, 1)).contains("免费"));
    }

    @Test
    public void searchFindsClassByKeywordAndOpensIt() {
        ClazzActivity list = Robolectric.buildActivity(ClazzActivity.class).setup().get();
        list.findViewById(R.id.stv_search_clazz).performClick();
        // Only the intent fired by the search box is checked. The search screen used below comes
        // from clicking the title bar's 搜索 text.
        assertEquals(ClazzSearchActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        clickText(list.findViewById(R.id.titlebar_clazz), "搜索");
        ClazzSearchActivity search = Ui.next(list);
        RecyclerView rows = search.findViewById(R.id.xrv_clazz_search);
        Ui.waitFor(() -> rows.getAdapter().getItemCount() == 10);

        EditText keyword = search.findViewById(R.id.et_keyword_search);
        keyword.setText("钢琴");
        // onEditorAction with IME_ACTION_SEARCH hands the keyboard's search action to the field's
        // listener, as pressing the search key would.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The keyword narrows the list to two classes, and row 0 is the class with olid 6.
        Ui.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        row(rows, 0).performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(ClassDetialActivity.class.getName(), opened.getComponent().getClassName());
        // The olid reaches the detail screen as a string extra, the same form detail() passes.
        assertEquals("6", opened.getStringExtra("olid"));
    }

    @Test
    public void classCommentsListNewestFirst() {
        // Class 1 has four comments in the served data, listed newest first.
        ClassDetialActivity detail = detail("1");
        detail.findViewById(R.id.tv_message_classinfo).performClick();
        MessageActivity comments = Ui.next(detail);
        RecyclerView rows = comments.findViewById(R.id.xrv_class_message);
        Ui.waitFor(() -> rows.getAdapter().getItemCount() == 4);
        // Row 0 must be the newest comment, so both its text and its author's name are checked.
        List<String> first = Ui.texts(row(rows, 0));
        assertTrue(first.contains("希望多出几节"));
        assertTrue(first.contains("张敏"));
    }

    @Test
    public void classWithoutCommentsShowsEmptyList() {
        // Class 3 has no comments.
        ClassDetialActivity detail = detail("3");
        detail.findViewById(R.id.tv_message_classinfo).performClick();
        MessageActivity comments = Ui.next(detail);
        RecyclerView rows = comments.findViewById(R.id.xrv_class_message);
        // An empty list gives no count to wait for, so the adapter is read once after Ui.settle.
        Ui.settle();
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void buyingClassEndsUnpaid() {
        ClassDetialActivity detail = detail("2");
        // The default account sees the full list price ￥19.90 on the pay screen. The next test
        // checks the member price instead.
        PayClassActvity pay = buy(detail);
        assertEquals("分数的初步认识", ((TextView) pay.findViewById(R.id.tv_class_type)).getText().toString());
        assertEquals("￥19.90", ((TextView) pay.findViewById(R.id.tv_order_pay)).getText().toString());
        pay.findViewById(R.id.stv_confirm).performClick();
        // Confirming finishes the pay screen before the result screen is read.
        Ui.waitFor(pay::isFinishing);

        PayResultActivity result = Ui.next(pay);
        // The result screen reports 支付失败 and carries the order number as the orderSn extra.
        assertEquals("支付失败", ((TextView) result.findViewById(R.id.tv_main_title)).getText().toString());
        String sn = result.getIntent().getStringExtra("orderSn");
        Ui.settle();
        // Reads the order back from StubServer with the saved token, so the check covers what the
        // server recorded and not only what the screen shows.
        JSONObject order = JSON.parseObject(StubServer.post("https://www.app-host.example/parents/UserCenter/detail",
                "token", PrefersUtils.getString("token"), "order_sn", sn)).getJSONObject("data");
        assertEquals("2", order.getString("olid"));
        // olid 2 ties the order to the class bought. Status -1 is the unpaid state this test
        // expects.
        assertEquals("-1", order.getString("status"));
    }

    @Test
    public void memberPaysTheVipPriceLessTheCouponPicked() {
        StubServer.login("13800000001", StubServer.PASSWORD); // 白银会员: 9折
        ClassDetialActivity detail = detail("2");
        PayClassActvity pay = buy(detail);
        TextView total = pay.findViewById(R.id.tv_order_pay);
        // The member price is 19.90 × 0.9 = 17.91.
        assertEquals("￥17.91", total.getText().toString());
        pay.findViewById(R.id.ll_coupon).performClick();
        WebViewActivity coupons = Ui.next(pay);
        // The coupon page is opened with the payable amount, 17.91, appended to yhq_selectapp.
        assertEquals(new ConstantUrl().yhq_selectapp + "17.91", coupons.getIntent().getStringExtra("URL"));
        ((JavaInterface) shadowOf((WebView) coupons.findViewById(R.id.webview)).getJavascriptInterface("javaObject")).couponResult("3", "5");
        // Calling couponResult through the page's javaObject bridge with amount 5 shows -5 on the
        // coupon line. It also lowers the total to 17.91 − 5 = 12.91.
        assertEquals("-5", ((TextView) pay.findViewById(R.id.tv_coupon_pay)).getText().toString());
        assertEquals("￥12.91", total.getText().toString());
    }

    /** Taps 立即购买 on a class detail and 购买 on its dialog (which shows the list price); answers the pay screen. */
    private static PayClassActvity buy(ClassDetialActivity detail) {
        detail.findViewById(R.id.tv_buy_classinfo).performClick();
        // The dialog may not exist yet when the click returns, so the wait is for its buy button
        // to be found.
        Ui.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.stv_buy_classuy) != null);
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy.isShowing());
        // On failure, the message lists every text in the dialog. The list price shows here even
        // for a member, which the member test relies on.
        assertTrue(Ui.texts(buy.getWindow().getDecorView()).toString(), Ui.texts(buy.getWindow().getDecorView()).contains("价格：￥19.90元"));
        // Clicking 购买 opens the pay screen that is returned to the caller.
        buy.findViewById(R.id.stv_buy_classuy).performClick();
        return Ui.next(detail);
    }

    @Test
    public void webBridgeOpensTeacherAndInstitutionClassLists() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebViewActivity.start(main, "https://www.app-host.example/fzh_familyweb/find_teacher_detail.html?pid=1");
        WebViewActivity page = Ui.next(main);
        JavaInterface bridge = (JavaInterface) shadowOf((android.webkit.WebView) page.findViewById(R.id.webview))
                .getJavascriptInterface("javaObject");

        // Bridge methods are called directly, as the page's script would call them through
        // javaObject. Passing "1" opens the teacher's class list, which should hold two classes.
        bridge.appTeacherVideoList("1");
        ClazzActivity2 teacher = Ui.next(page);
        RecyclerView rows = teacher.findViewById(R.id.xrv_clazz2);
        Ui.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        row(rows, 0).performClick();
        // A row click opens ClassDetialActivity; only its intent is checked.
        assertEquals(ClassDetialActivity.class.getName(), shadowOf(teacher).getNextStartedActivity().getComponent().getClassName());

        // Passing "110" opens MechClazzActivity. Its list uses the same id, xrv_clazz2, and holds
        // one class.
        bridge.appJigouCourseOnlineVideoList("110");
        MechClazzActivity mech = Ui.next(page);
        RecyclerView mechRows = mech.findViewById(R.id.xrv_clazz2);
        Ui.waitFor(() -> mechRows.getAdapter().getItemCount() == 1);
        assertTrue(Ui.texts(row(mechRows, 0)).contains("奥数：巧算与速算"));
    }

    /**
     * Builds the detail screen from an olid string extra and returns only once the title has text,
     * so callers always act on a loaded class.
     */
    private static ClassDetialActivity detail(String olid) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), ClassDetialActivity.class).putExtra("olid", olid);
        ClassDetialActivity detail = Robolectric.buildActivity(ClassDetialActivity.class, it).setup().get();
        TextView title = detail.findViewById(R.id.tv_title_classinfo);
        Ui.waitFor(() -> title.getText().length() > 0);
        return detail;
    }

    /** The row view of a list position, after the list has laid out its rows. */
    static View row(RecyclerView list, int position) {
        // Runs 100 ms of main looper time so pending layout passes finish.
        // findViewHolderForAdapterPosition returns null for a row not laid out or off screen, and
        // the assert then reports it as row N.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /**
     * Clicks the first touchable TextView under root whose text equals text. contentEquals
     * compares against the CharSequence directly, so styled text still matches.
     */
    static void clickText(View root, String text) {
        for (View v : root.getTouchables()) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                v.performClick();
                return;
            }
        }
        // When nothing matches, the test fails naming the text it looked for.
        throw new AssertionError("no " + text);
    }
}
