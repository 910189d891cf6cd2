/*
 * Drives the coupon screen end to end under Robolectric. A signed-in stub user opens the mine tab
 * of the main screen and taps the coupons entry, and the test checks the three tab labels, the
 * rows each tab lists from the stub server, and which screen each "use" button starts. The helpers
 * tab, rows and row switch to a tab, wait until its list holds the expected count, and scroll each
 * row into view before reading it, because a RecyclerView binds only the rows it lays out. A Keys
 * subscriber on the default EventBus captures the key that the general coupon posts.
 */
package com.belvodex.fengdream_parents.coupon;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.bean.EventBusBundle;
import com.belvodex.fengdream_parents.main.activity.MainActivity;
import com.belvodex.fengdream_parents.search.SearchActivityActivity;
import com.belvodex.fengdream_parents.search.SearchClassActivity;
import com.belvodex.fengdream_parents.search.SearchMechActivity;
import com.belvodex.fengdream_parents.search.SearchTeacherActivity;
import com.belvodex.fengdream_parents.search.SearchTuoActivity;
import com.belvodex.fengdream_parents.testutil.Screens;
import com.belvodex.fengdream_parents.testutil.StubServer;
import com.belvodex.fengdream_parents.testutil.Ui;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J42: the coupon tabs from the mine tab, each listing its status, and "use" opening the matching screen. */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {

    /**
     * show starts the main screen and next returns the activity that a tap on it started.
     */
    @Rule
    public final Screens screens = new Screens();

    /** Records the "home" switch the general coupon asks for. */
    public static class Keys {
        /**
         * Every key posted while the object is registered is added in delivery order; the test
         * only checks membership.
         */
        final List<String> seen = new ArrayList<>();

        /**
         * EventBus finds this method through the annotation once the object is registered, and
         * calls it for each EventBusBundle posted.
         */
        @Subscribe
        public void on(EventBusBundle b) {
            seen.add(b.getKey());
        }
    }

    /** Row i of the list, scrolled into view. */
    private static View row(RecyclerView list, int i) {
        // Scrolling first makes the list lay out and bind position i; an off-screen position has
        // no holder, and the lookup answers null.
        list.scrollToPosition(i);
        // The layout after a scroll runs on the main looper rather than at once, hence the wait.
        Ui.waitFor(() -> list.findViewHolderForAdapterPosition(i) != null);
        // The holder is looked up again here because the lambda above does not keep the one it
        // found.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The rows of the shown tab: title and button text of each. */
    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // The bound is the adapter's count, not the number of laid-out children, so rows below the
        // screen are reached by scrolling one at a time. Each row is fetched twice, once per text
        // view, and the second call scrolls to the same position.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each entry joins the title and the button label with one space, for example the
            // title of a used coupon followed by its used label.
            out.add(((TextView) row(list, i).findViewById(R.id.tv_coupontitle)).getText() + " "
                    + ((TextView) row(list, i).findViewById(R.id.stv_touse)).getText());
        }
        return out;
    }

    /**
     * The TabLayout's first child is its strip of tab views, so child index of that strip is the
     * tab to tap. The page's fragment is found by the tag FragmentPagerAdapter gives it,
     * "android:switcher:<pager id>:<index>", and the method waits until that page's list holds
     * exactly rows items.
     */
    private static RecyclerView tab(Activity coupons, int index, int rows) {
        TabLayout tabs = coupons.findViewById(R.id.tab_freelist);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
        Ui.settle();
        RecyclerView list = ((CouponsActivity) coupons).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_coupon + ":" + index).getView().findViewById(R.id.xrv_coupon_list);
        // An exact count rather than a minimum makes a tab that lists an extra or a missing coupon
        // show up in the checks that follow.
        Ui.waitFor(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    @Test
    public void couponsFromTheMineTabListEachStatusAndUseOpensTheMatchingScreen() {
        StubServer.login();
        MainActivity main = screens.show(MainActivity.class, null);
        ((ViewGroup) main.findViewById(R.id.main_bottombar)).getChildAt(4).performClick();
        main.findViewById(R.id.al_coupons).performClick();
        Activity coupons = screens.next(main);
        assertTrue(coupons instanceof CouponsActivity);
        TabLayout tabs = coupons.findViewById(R.id.tab_freelist);
        assertEquals("可使用", tabs.getTabAt(0).getText());
        assertEquals("已使用", tabs.getTabAt(1).getText());
        assertEquals("已过期", tabs.getTabAt(2).getText());

        // The used tab (index 1, 2 rows) and the expired tab (index 2, 3 rows) are read first. The
        // usable tab is selected last, so its list is the one shown when the "use" buttons are
        // tapped.
        assertEquals(Arrays.asList("老用户回馈券 已使用", "端午节优惠券 已使用"), rows(tab(coupons, 1, 2)));
        // 春季活动券 is still "usable" in the data but past its date, so the server lists it as expired.
        assertEquals(Arrays.asList("春季活动券 已过期", "开学季优惠券 已过期", "周年庆优惠券 已过期"), rows(tab(coupons, 2, 3)));
        RecyclerView usable = tab(coupons, 0, 6);
        assertEquals(Arrays.asList("新用户专享券 去使用", "在线课堂满减券 去使用", "会员日优惠券 去使用", "机构课程券 去使用",
                "线下活动券 去使用", "线上课堂券 去使用"), rows(usable));

        // pp_id 2..6: teacher, tuoguan, institution, activity and class searches.
        Class<?>[] opens = {SearchTeacherActivity.class, SearchTuoActivity.class, SearchMechActivity.class,
                SearchActivityActivity.class, SearchClassActivity.class};
        // Row i + 1 is paired with opens[i] because row 0 is the general coupon, checked at the
        // end. For example, i = 0 taps row 1 and expects SearchTeacherActivity.
        for (int i = 0; i < opens.length; i++) {
            row(usable, i + 1).findViewById(R.id.stv_touse).performClick();
            // getNextStartedActivity removes the intent it returns, so each check sees only the
            // start caused by its own tap.
            assertEquals(opens[i].getName(), shadowOf(coupons).getNextStartedActivity().getComponent().getClassName());
        }
        // The used ones do nothing.
        row(tab(coupons, 1, 2), 0).findViewById(R.id.stv_touse).performClick();
        // Null means the tap on a used row started nothing, since the five earlier intents were
        // all consumed above.
        assertEquals(null, shadowOf(coupons).getNextStartedActivity());

        // pp_id 1 (any use) goes back to the home tab.
        Keys keys = new Keys();
        // The subscriber is registered before the tap so that the post reaches it. Unregistering
        // in finally takes it off the default bus even when an assertion fails.
        EventBus.getDefault().register(keys);
        try {
            // The usable tab is selected again because the used tab's list is the one now shown,
            // and its 6 rows are waited for again.
            row(tab(coupons, 0, 6), 0).findViewById(R.id.stv_touse).performClick();
            assertTrue(keys.seen.contains("home"));
            // After posting "home", the screen finishes, which brings the main screen and its home
            // tab back.
            assertTrue(coupons.isFinishing());
        } finally {
            EventBus.getDefault().unregister(keys);
        }
    }
}
