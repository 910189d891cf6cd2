/*
 * Robolectric tests of app start-up and the bottom bar. The first test resolves the package's
 * launch intent, checks that it names SplashActivity, runs that activity, and advances the clock
 * until it starts MainActivity and finishes itself; it then waits for the update dialog and checks
 * its notes. The second presses back during the splash, at two moments, and checks that nothing is
 * started later. The third clicks each bar child and checks the matching ViewPager page and
 * fragment. StubServer is started before every test.
 */
package com.belvodex.fengdream_parents.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvodex.fengdream_parents.R;
import com.belvodex.fengdream_parents.common.customview.BottomBar;
import com.belvodex.fengdream_parents.main.fragment.FifthFragment;
import com.belvodex.fengdream_parents.main.fragment.FirstFragment;
import com.belvodex.fengdream_parents.main.fragment.FourthFragment;
import com.belvodex.fengdream_parents.main.fragment.SecondFragment;
import com.belvodex.fengdream_parents.main.fragment.ThirdFragment;
import com.belvodex.fengdream_parents.testutil.StubServer;
import com.belvodex.fengdream_parents.testutil.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the manifest's launcher runs on by itself to the main screen, whose bar shows each page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Runs before each test; the update dialog in the first test depends on the version data
        // this server answers.
        StubServer.start();
    }

    @Test
    public void launcherRunsOnToMainScreenWithItsBar() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager resolves the manifest's MAIN/LAUNCHER entry, so this checks the real
        // start-up path and not a hand-built intent.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // setup() drives create, start and resume, so the splash schedules its move to the main
        // screen from here.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Moves the simulated clock 7 seconds so the splash's delayed start fires; Ui.next then
        // takes the activity the splash started.
        Ui.advance(Duration.ofSeconds(7));
        Activity main = Ui.next(splash);
        assertTrue(main instanceof MainActivity);
        // Shows the splash finished itself, so back from the main screen does not return to it.
        assertTrue(splash.isFinishing());
        BottomBar bar = main.findViewById(R.id.main_bottombar);
        // One child per page, matching the five fragment classes in the last test.
        assertEquals(5, bar.getChildCount());
        // the update check: the server's version is newer than the installed one, so its notes are shown
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertTrue(((TextView) update.findViewById(R.id.tv_content_update)).getText().toString().contains("新增在线课堂筛选"));
    }

    @Test
    public void backDuringTheSplashOpensNothingLater() {
        // Both 500 ms and 3000 ms are well inside the 7-second window used above, so back is
        // always pressed while the splash is still waiting; each pass builds a new controller.
        for (long ms : new long[]{500, 3000}) {
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
            Ui.advance(Duration.ofMillis(ms));
            splash.get().onBackPressed();
            // After back and a full destroy, the clock runs past the delay; if the pending start
            // were still queued, the next started intent would be the main screen instead of null.
            splash.pause().stop().destroy();
            Ui.advance(Duration.ofSeconds(7));
            assertNull(shadowOf(splash.get()).getNextStartedActivity());
        }
    }

    @Test
    public void eachBarButtonShowsItsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup bar = main.findViewById(R.id.main_bottombar);
        ViewPager pager = main.findViewById(R.id.vp_container);
        Class<?>[] pages = {FirstFragment.class, SecondFragment.class, ThirdFragment.class, FourthFragment.class, FifthFragment.class};
        // Clicks pages 1 to 4 and then 0, so page 0 is reached by a real switch from page 4 and
        // not just seen in its initial state.
        for (int i : new int[]{1, 2, 3, 4, 0}) {
            bar.getChildAt(i).performClick();
            Ui.settle();
            assertEquals(i, pager.getCurrentItem());
            // This is the tag FragmentPagerAdapter gives the fragment at position i, so it finds
            // the fragment the pager made for the clicked page.
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_container + ":" + i);
            assertTrue(pages[i].isInstance(shown));
            // Confirms the pager marked this fragment as the visible page, not just created it.
            assertTrue(shown.getUserVisibleHint());
            assertTrue(bar.getChildAt(i).isSelected());
        }
    }
}
