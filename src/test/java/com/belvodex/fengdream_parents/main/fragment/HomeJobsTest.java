/*
 * Robolectric tests of MainActivity's home tab and the screens it opens. A typical test starts
 * StubServer, sets the system property "stub.location" (later changed to move the fix, or cleared
 * to make it fail), and then signs up a fresh user with newUser. It then opens MainActivity and
 * waits until the teacher list has rows. Views are checked against what StubServer answers for the
 * same request (homeData), or against the intent a tap started. The controller and main fields
 * hold the activity under test; tearDown destroys it and clears the property so no position
 * carries into the next test.
 */
package com.belvodex.fengdream_parents.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.citypicker.CityPickerActivity;
import com.belvodex.fengdream_parents.clazz.ClassDetialActivity;
import com.belvodex.fengdream_parents.common.basenew.BaseRecyclerViewHolder;
import com.belvodex.fengdream_parents.common.constants.ConstantUrl;
import com.belvodex.fengdream_parents.home.activity.CooperateActivity;
import com.belvodex.fengdream_parents.home.activity.SubjectMechActivity;
import com.belvodex.fengdream_parents.home.adapter.HomeTgAdapter2;
import com.belvodex.fengdream_parents.home.bean.HomeBean;
import com.belvodex.fengdream_parents.home.activity.VideoDetailActivity;
import com.belvodex.fengdream_parents.main.activity.LoginActivity;
import com.belvodex.fengdream_parents.main.activity.MainActivity;
import com.belvodex.fengdream_parents.main.activity.RecommendActivity;
import com.belvodex.fengdream_parents.main.activity.SearchAddressActivity;
import com.belvodex.fengdream_parents.main.webview.WebViewActivity;
import com.belvodex.fengdream_parents.main.webview.WebViewNoTitleActivity;
import com.belvodex.fengdream_parents.testutil.StubServer;
import com.belvodex.fengdream_parents.testutil.Ui;
import com.tmall.ultraviewpager.UltraViewPager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab (FirstFragment, page 0 of MainActivity) and the screens it opens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Base address for every direct StubServer call in this class; HOME is its home-data endpoint.
     */
    private static final String API = "https://www.app-host.example/";
    private static final String HOME = API + "parents/home/home";
    /**
     * Prefix the news and notice links are expected to start with, double slash included.
     */
    private static final String WEB = "http://www.parents-portal.example/fzh_familyweb//";
    /**
     * Set only by openHome or failedFixRetries; other tests build their own activities and leave
     * it null, hence the check in tearDown.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        StubServer.start();
        // the position of the first institution (阳光小屋托管中心, 101)
        System.setProperty("stub.location", "116.362,39.915,学院路广场,西城区,北京市");
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.location");
        if (controller != null) {
            // Runs the full pause, stop, destroy sequence so listeners and pending work of this
            // activity end with the test.
            controller.pause().stop().destroy();
        }
    }

    private void openHome() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // A non-empty teacher list is taken as the sign that the home response has arrived and
        // been bound; tests read the other blocks after this.
        Ui.waitFor(() -> rv(R.id.rv_home_teacher).getAdapter().getItemCount() > 0);
    }

    private RecyclerView rv(int id) {
        // Looked up on the activity, so ids inside the home fragment resolve as well.
        return main.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Clicks a view (as a tap: ButterKnife's click guard lets the next one through once the looper ran) and answers the screen it started. */
    private Intent click(View v) {
        tap(v);
        // getNextStartedActivity removes the intent it returns, so each click's screen is read
        // once and the next click sees only its own start.
        return shadowOf(main).getNextStartedActivity();
    }

    private Intent click(int id) {
        return click(main.findViewById(id));
    }

    private static void tap(View v) {
        v.performClick();
        // Running the main looper also lets the work posted by the click happen before the test
        // reads its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String url(Intent it) {
        // The web screens checked here carry their address under the "URL" extra.
        return it.getStringExtra("URL");
    }

    /** The child of a list whose texts contain the given text. */
    private static View row(RecyclerView list, String text) {
        // Only attached children are searched, so the row must be laid out; the match is on a
        // whole text from Ui.texts, not a substring.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Ui.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The message lists every text found, which shows what the list held when no row matched.
        throw new AssertionError("no row " + text + " in " + Ui.texts(list));
    }

    /** Registers and signs in a new user (each test's follows and sent position are its own). Returns the token. */
    private static String newUser() throws Exception {
        // "139" followed by eight digits taken from the clock in microseconds modulo 10^8; for
        // example 123456789012 µs gives 56789012 and the phone 13956789012, and %08d pads a small
        // value such as 42 to 00000042.
        String phone = String.format("139%08d", System.nanoTime() / 1000 % 100000000);
        // The image code comes back in data.code; characters 2 to 5 of it (substring(2, 6)) are
        // what the SMS request is sent with.
        String code = JSON.parseObject(StubServer.post(API + "Client/common/getImgCode", "phone", phone)).getJSONObject("data").getString("code");
        StubServer.post(API + "Client/common/sendMsg", "phone", phone, "img_code", code.substring(2, 6));
        // The register call takes an MD5 hex digest; BigInteger(1, …) reads the digest as
        // positive, and %032x keeps leading zeros, so a digest that starts with 0x0a still gives
        // 32 digits rather than 31.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("123456fzm".getBytes("UTF-8"))));
        // The SMS code is the one StubServer recorded for this phone when sendMsg ran.
        StubServer.post(API + "parents/auth/reg", "phone", phone, "password", md5, "code", StubServer.sentSms(phone));
        // The token returned is what homeData and the expected web addresses are checked against.
        return StubServer.login(phone, "123456");
    }

    /** The home data as the server answers it (with the saved token, no xy: the user's last sent position). */
    private static JSONObject homeData(String token) {
        return JSON.parseObject(StubServer.post(HOME, "token", token)).getJSONObject("data");
    }

    private void pullDown(View v) throws Exception {
        // Every event shares one timestamp; only the y coordinate matters to the drag.
        long t = SystemClock.uptimeMillis();
        // Down at y=50, then 38 moves in 20-pixel steps from 60 to 800 and up at 800, a long pull
        // down on the refresh layout.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 800; y += 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 800, 0));
        // The refresh starts when the spinner's animation ends, which Robolectric never reports to the spinner view.
        ViewGroup srl = (ViewGroup) v;
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        // Calling onAnimationEnd on the last child, which this code treats as the spinner, lets
        // the refresh layout go on to start the refresh.
        end.invoke(srl.getChildAt(srl.getChildCount() - 1));
    }

    // J3: a fix → sendxy (logged in) → home → every block; getVipState sets vipStatus; pull to refresh reloads.
    @Test
    public void browseHomePageAndPullToRefresh() throws Exception {
        String token = newUser();
        // vipStatus is static and survives between tests, so resetting it to "0" here means the
        // "1" asserted below must come from getVipState in this test.
        FirstFragment.vipStatus = "0";
        openHome();
        // Expects the fourth comma-separated field of stub.location.
        assertEquals("学院路广场", text(R.id.tv_location));
        JSONObject data = homeData(token);
        assertEquals(data.getJSONArray("banner").size(), ((UltraViewPager) main.findViewById(R.id.vp_home)).getAdapter().getCount());
        assertTrue(Ui.texts(rv(R.id.rv_hot_search)).contains(data.getJSONArray("hot_sub").getJSONObject(0).getString("s_name")));
        JSONArray news = data.getJSONArray("news");
        assertEquals(news.getJSONObject(0).getJSONArray("item").getJSONObject(0).getString("news_title"), text(R.id.tv_news_title1));
        assertEquals(news.getJSONObject(1).getJSONArray("item").getJSONObject(2).getString("news_title"), text(R.id.tv_notice_title3));
        // lists and keys are parallel arrays; the key is passed as the assertion message so a
        // failure names the block.
        int[] lists = {R.id.rv_home_video, R.id.rv_home_online_class, R.id.rv_home_teacher, R.id.rv_home_tg, R.id.rv_home_outline, R.id.rv_home_sontime, R.id.rv_home_young};
        String[] keys = {"video", "online_class", "teacher", "managed", "activity", "circle", "youth"};
        for (int i = 0; i < lists.length; i++) {
            assertEquals(keys[i], data.getJSONArray(keys[i]).size(), rv(lists[i]).getAdapter().getItemCount());
        }
        // the institutions are measured from the fix, which the server also keeps for the user (sendxy)
        assertEquals("0.0km", ((TextView) rv(R.id.rv_home_tg).getChildAt(0).findViewById(R.id.stv_home_manage)).getText().toString());
        // The server also reports 0.0 km for this user, which shows it kept the same fix that the
        // app sent.
        assertEquals("0.0km", data.getJSONArray("managed").getJSONObject(0).getString("distance"));
        assertEquals("1", FirstFragment.vipStatus);

        // Moves the fix to another place before the pull, so the first institution's distance no
        // longer reads 0.0km once the reload has finished.
        System.setProperty("stub.location", "116.4270,39.9029,北京站,东城区,北京市");
        pullDown(main.findViewById(R.id.srl_home));
        SwipeRefreshLayout srl = main.findViewById(R.id.srl_home);
        // Waits for the refresh to finish and for the new distances, since either one alone could
        // still show the old data.
        Ui.waitFor(() -> !srl.isRefreshing() && !Ui.texts(rv(R.id.rv_home_tg)).contains("0.0km"));
        assertEquals("北京站", text(R.id.tv_location));
        // The first text in the first institution row is its name, expected to equal the first
        // managed entry the server now holds for this user's new position.
        assertEquals(homeData(token).getJSONArray("managed").getJSONObject(0).getString("s_name"), Ui.texts(rv(R.id.rv_home_tg).getChildAt(0)).get(0));
    }

    // J4: 换一批 replaces the teacher row with the server's next batch.
    @Test
    public void refreshRecommendedTeachers() {
        openHome();
        // Snapshot of the current batch; the wait below ends when the row texts differ from it.
        List<String> before = Ui.texts(rv(R.id.rv_home_teacher));
        tap(main.findViewById(R.id.tv_refresh_teac));
        Ui.waitFor(() -> !Ui.texts(rv(R.id.rv_home_teacher)).equals(before));
        assertEquals(4, rv(R.id.rv_home_teacher).getAdapter().getItemCount());
        // Checks the first teacher changed, not only the order or some other row text.
        assertFalse(Ui.texts(rv(R.id.rv_home_teacher)).get(0).equals(before.get(0)));
    }

    // J5: location → CityPickerActivity (located city on top) → SearchAddressActivity → a place → the home shows it and sends it.
    @Test
    public void changeLocationThroughCityPicker() throws Exception {
        String token = newUser();
        openHome();
        // tapHome returns the main screen, and Ui.next takes the activity it started, here the
        // city picker.
        Activity picker = Ui.next(tapHome(R.id.tv_location));
        assertTrue(picker instanceof CityPickerActivity);
        TextView located = picker.findViewById(R.id.tv_located_city);
        // The located city is filled in after the screen opens, so the test waits for it before
        // clicking it.
        Ui.waitFor(() -> located.getText().toString().equals("北京市"));
        // More than 10 rows shows the city list itself loaded, beyond any header rows.
        assertTrue(((RecyclerView) picker.findViewById(R.id.rv_city_picker)).getAdapter().getItemCount() > 10);
        located.performClick();
        Activity search = Ui.next(picker);
        assertTrue(search instanceof SearchAddressActivity);
        assertEquals("北京市", ((TextView) search.findViewById(R.id.tv_main_right)).getText().toString());
        ((EditText) search.findViewById(R.id.et_address)).setText("颐和园");
        RecyclerView tips = search.findViewById(R.id.rv_search);
        Ui.waitFor(() -> Ui.texts(tips).contains("颐和园"));
        // Picking a place closes both the search and the picker, returning to the home tab.
        row(tips, "颐和园").performClick();
        assertTrue(search.isFinishing());
        assertTrue(picker.isFinishing());
        assertEquals("颐和园", text(R.id.tv_location));
        // Asks the server for the home of the coordinates the picked place is expected to have;
        // the user's stored home must come to equal it, which shows the app sent that position.
        String there = StubServer.post(HOME, "xy", "116.2755,39.9999");
        Ui.waitFor(() -> homeData(token).getJSONArray("managed").equals(JSON.parseObject(there).getJSONObject("data").getJSONArray("managed")));
        assertEquals(JSON.parseObject(there).getJSONObject("data").getJSONArray("managed"), homeData(token).getJSONArray("managed"));
    }

    // J8: 上门家教 → teacher tab, 托管班 → tuoguan tab, 培训机构 → the institutions web page.
    @Test
    public void categoryGrid() throws Exception {
        new ConstantUrl(); // addresses first read while logged out
        String token = newUser();
        openHome();
        ViewPager tabs = main.findViewById(R.id.vp_container);
        RecyclerView grid = rv(R.id.rv_home_cate);
        // The click goes to the cell's text view, which carries the listener, not to the row root.
        row(grid, "上门家教").findViewById(R.id.tv_item_category).performClick();
        Ui.settle();
        // The first two cells switch the main pager to pages 2 and 3 instead of starting a screen.
        assertEquals(2, tabs.getCurrentItem());
        row(grid, "托管班").findViewById(R.id.tv_item_category).performClick();
        Ui.settle();
        assertEquals(3, tabs.getCurrentItem());
        Intent it = click(row(grid, "培训机构").findViewById(R.id.tv_item_category));
        assertEquals(WebViewActivity.class.getName(), it.getComponent().getClassName());
        // The address carries this user's token even though ConstantUrl was constructed before
        // sign-in.
        assertEquals("https://www.app-host.example/fzh_familyweb//jigou.html?token=" + token, url(it));
    }

    // J9: each banner type opens its target.
    @Test
    public void bannersOpenTheirTargets() throws Exception {
        newUser();
        openHome();
        // Each entry is the target class name and its argument, in banner order from 0 to 4.
        String[] expected = {WebViewActivity.class.getName() + " http://www.app-host.example/fzh_familyweb//find_teacher_detail.html?pid=1",
                VideoDetailActivity.class.getName() + " 2",
                WebViewActivity.class.getName() + " http://www.app-host.example/fzh_familyweb//news_detail.html?pid=1",
                ClassDetialActivity.class.getName() + " 3",
                WebViewActivity.class.getName() + " http://www.app-host.example/fzh_familyweb//gonggao_detail.html?pid=14"};
        for (int i = 0; i < expected.length; i++) {
            Intent it = click(banner(i));
            // Web targets carry URL, the video screen carries arg, and the class screen carries
            // olid; the first extra present is compared.
            String arg = it.hasExtra("URL") ? url(it) : it.hasExtra("arg") ? it.getStringExtra("arg") : it.getStringExtra("olid");
            assertEquals(expected[i], it.getComponent().getClassName() + " " + arg);
        }
    }

    /** Shows banner i and answers its page. */
    private View banner(int i) {
        UltraViewPager vp = main.findViewById(R.id.vp_home);
        // Settling after setCurrentItem lets the pager scroll and lay out the chosen page.
        vp.setCurrentItem(i);
        Ui.settle();
        ViewPager pager = vp.getViewPager();
        for (int c = 0; c < pager.getChildCount(); c++) {
            // The pager keeps neighbours as children too; the shown page is the one whose left
            // edge equals the current scroll position.
            if (pager.getChildAt(c).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(c);
            }
        }
        throw new AssertionError("banner " + i + " not shown");
    }

    // J10: the news and notice rows and their "more" pictures open their web pages.
    @Test
    public void newsAndNotices() {
        openHome();
        // This test signs no one in, and the news block is read with an empty token.
        JSONArray news = homeData("").getJSONArray("news");
        int[] rows = {R.id.tv_news_title1, R.id.tv_news_title2, R.id.tv_news_title3, R.id.tv_notice_title1, R.id.tv_notice_title2, R.id.tv_notice_title3};
        for (int i = 0; i < rows.length; i++) {
            // i / 3 picks the block and i % 3 the item; for example i = 4 gives notices item 1,
            // shown in tv_notice_title2.
            JSONObject item = news.getJSONObject(i / 3).getJSONArray("item").getJSONObject(i % 3);
            assertEquals(item.getString("news_title"), text(rows[i]));
            // The first three rows open news pages and the last three notice pages, each ending
            // with the item's news_id.
            assertEquals(WEB + (i < 3 ? "news_detail" : "gonggao_detail") + ".html?pid=" + item.getString("news_id"), url(click(rows[i])));
        }
        // The pid of the list pages is the block index, 0 for news and 1 for notices.
        assertEquals(WEB + "news_list.html?pid=0", url(click(R.id.iv_news)));
        assertEquals(WEB + "news_list.html?pid=1", url(click(R.id.iv_notice)));
    }

    // J13: "more" → RecommendActivity (starManaged) → keyword search → the row's web page by s_type.
    @Test
    public void recommendedInstitutions() throws Exception {
        newUser();
        openHome();
        Activity recommend = Ui.next(tapHome(R.id.tv_more_tg));
        assertTrue(recommend instanceof RecommendActivity);
        RecyclerView list = recommend.findViewById(R.id.xrv_tuoguan);
        // The list loads after the screen opens, so the test waits for the first institution
        // before clicking it.
        Ui.waitFor(() -> Ui.texts(list).contains("阳光小屋托管中心"));
        row(list, "阳光小屋托管中心").performClick();
        // The two rows open different page names for their types; only the second check below also
        // covers SHARE_ID.
        assertEquals("https://www.app-host.example/fzh_familyweb/tuoguan_detail.html?pid=101", url(shadowOf(recommend).getNextStartedActivity()));
        EditText keyword = recommend.findViewById(R.id.et_keyword_search);
        keyword.setText("钢琴");
        // Sends the search action as the keyboard's search key would.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Requires the first institution to be gone as well, so the list was replaced by the
        // results and not appended to.
        Ui.waitFor(() -> !Ui.texts(list).contains("阳光小屋托管中心") && Ui.texts(list).contains("音悦钢琴艺术中心"));
        row(list, "音悦钢琴艺术中心").performClick();
        Intent it = shadowOf(recommend).getNextStartedActivity();
        assertEquals("https://www.app-host.example/fzh_familyweb/jigou_detail.html?pid=107", url(it));
        assertEquals("107", it.getStringExtra("SHARE_ID"));
    }

    // J19: an activity's sign-up page, follow / unfollow of its institution, its institution page, and "more".
    @Test
    public void homeActivities() throws Exception {
        String token = newUser();
        openHome();
        View first = row(rv(R.id.rv_home_outline), "亲子科学实验日");
        // Each click consumes its started intent, so the sign-up and institution addresses are
        // checked one after the other.
        assertEquals("https://www.app-host.example/fzh_familyweb/activity_baoming.html?pid=1", url(click(first.findViewById(R.id.tv_outline_apply))));
        assertEquals("https://www.app-host.example/fzh_familyweb/tuoguan_detail.html?pid=101", url(click(first.findViewById(R.id.ll_mech_jigou))));
        TextView focus = first.findViewById(R.id.stv_add_focus);
        assertEquals("+ 关注", focus.getText().toString());
        focus.performClick();
        Ui.waitFor(() -> focus.getText().toString().equals("已关注"));
        // The server's collection value for the first activity is 1 once followed and -1 after the
        // unfollow below.
        assertEquals(1, homeData(token).getJSONArray("activity").getJSONObject(0).getIntValue("collection"));
        focus.performClick();
        Ui.waitFor(() -> focus.getText().toString().equals("+ 关注"));
        assertEquals(-1, homeData(token).getJSONArray("activity").getJSONObject(0).getIntValue("collection"));
        Intent more = click(R.id.tv_more_outline);
        assertEquals(WebViewNoTitleActivity.class.getName(), more.getComponent().getClassName());
        // Only the prefix is compared because the address ends with the token.
        assertTrue(url(more).startsWith("https://www.app-host.example/fzh_familyweb/activity_listall.html?token="));
    }

    // J40: cooperation: each empty field is refused, the full form is sent.
    @Test
    public void applyForCooperation() throws Exception {
        newUser();
        openHome();
        Activity form = Ui.next(tapHome(R.id.iv_to_cooperation));
        assertTrue(form instanceof CooperateActivity);
        int[] fields = {R.id.et_orga_name, R.id.et_orga_address, R.id.et_orga_phone, R.id.et_cooperate_content};
        String[] refusals = {"请填写机构名称", "请填写机构地址", "请填写机构电话", "请填写合作意向"};
        // Each pass taps submit while field i is still empty and expects refusal i, then fills
        // that field; for example pass 0 has all four empty and gets the first refusal, and after
        // pass 3 the whole form is filled.
        for (int i = 0; i < fields.length; i++) {
            tap(form.findViewById(R.id.stv_confirm_cooperate));
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
            ((EditText) form.findViewById(fields[i])).setText("测试" + i);
        }
        tap(form.findViewById(R.id.stv_confirm_cooperate));
        // The form closes only after the server accepts the request, so the test waits for it
        // before reading the toast.
        Ui.waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    // J13 (part): a hot subject's institutions let go of the event bus when the screen closes.
    @Test
    public void subjectInstitutionsLeaveTheEventBusOnClose() {
        ActivityController<SubjectMechActivity> list = Robolectric.buildActivity(SubjectMechActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubjectMechActivity.class).putExtra("SEARCH_TYPE", "小学")).setup();
        list.pause().stop().destroy();
        // Checked after destroy, so the activity has to unregister itself on its way out.
        assertFalse(EventBus.getDefault().isRegistered(list.get()));
    }

    // J13 (part): an institution without a star rating shows an empty rating bar.
    @Test
    public void institutionWithoutStarShowsNoStars() {
        Activity host = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        // A ManagedBean with every field left at its default, so the institution has no star
        // value.
        HomeTgAdapter2 adapter = new HomeTgAdapter2(host, Collections.singletonList(new HomeBean.ManagedBean()));
        BaseRecyclerViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(holder, 0);
        // A zero delta requires exactly 0, not just a small rating.
        assertEquals(0f, ((RatingBar) holder.itemView.findViewById(R.id.rb_jigou)).getRating(), 0f);
    }

    // J41 (part): 实名认证 / 先行赔付 / 品质保障 → ShowTextActivity 1..3 with the texts from config.
    @Test
    public void guaranteeTexts() throws Exception {
        newUser();
        openHome();
        // The config texts are read straight from the server to know what each page must show.
        JSONObject config = JSON.parseObject(StubServer.post(API + "Client/Common/config")).getJSONObject("data");
        int[] buttons = {R.id.stv_smrz, R.id.stv_teaching, R.id.stv_guarantee};
        String[] keys = {"certification", "teaching", "guarantee"};
        for (int i = 0; i < 3; i++) {
            // Each tap starts the next text page from the main screen; Ui.next takes it.
            Activity page = Ui.next(tapHome(buttons[i]));
            TextView content = page.findViewById(R.id.tv_content);
            String expected = config.getString(keys[i]);
            // Content arrives after the page opens, so the test waits on it and then asserts it
            // for a clear failure message.
            Ui.waitFor(() -> content.getText().toString().equals(expected));
            assertEquals(expected, content.getText().toString());
        }
    }

    // Branch: not logged in, the home still loads and each gated tap opens the login screen.
    @Test
    public void notLoggedInOpensLogin() {
        // This test never calls newUser, and every gated tap below is expected to start
        // LoginActivity.
        openHome();
        int[] gated = {R.id.tv_location, R.id.iv_goto_category, R.id.stv_home_search, R.id.tv_more_tg, R.id.iv_to_cooperation,
                R.id.stv_smrz, R.id.tv_good_teacher, R.id.tv_jyjg};
        for (int id : gated) {
            assertEquals(LoginActivity.class.getName(), click(id).getComponent().getClassName());
        }
        // Besides the plain views, a category cell, the first banner, the first teacher row and
        // the first institution row are also gated.
        assertEquals(LoginActivity.class.getName(), click(row(rv(R.id.rv_home_cate), "上门家教").findViewById(R.id.tv_item_category)).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), click(banner(0)).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), click(rv(R.id.rv_home_teacher).getChildAt(0).findViewById(R.id.ll_teacher_root)).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), click(rv(R.id.rv_home_tg).getChildAt(0).findViewById(R.id.ll_manage_root)).getComponent().getClassName());
    }

    // Branch: a failed fix loads nothing and retries; once a position is there the retry loads the home.
    @Test
    public void failedFixRetries() {
        // With no position to read, the fix fails.
        System.clearProperty("stub.location");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // After 31 seconds the location still shows its placeholder text and the teacher list is
        // empty.
        Ui.advance(Duration.ofSeconds(31));
        Ui.settle();
        assertEquals("定位中", text(R.id.tv_location));
        assertEquals(0, rv(R.id.rv_home_teacher).getAdapter().getItemCount());
        System.setProperty("stub.location", "116.362,39.915,学院路广场,西城区,北京市");
        // Once the position is back, another 30 seconds let the retry run and load the home.
        Ui.advance(Duration.ofSeconds(30));
        Ui.waitFor(() -> rv(R.id.rv_home_teacher).getAdapter().getItemCount() > 0);
        assertEquals("学院路广场", text(R.id.tv_location));
    }

    /** Taps a home view and answers the main screen (which started the next screen). */
    private Activity tapHome(int id) {
        // The next screen is started by the main activity, so that is what callers pass to
        // Ui.next.
        tap(main.findViewById(id));
        return main;
    }
}
