/*
 * Drives the app under Robolectric from its launcher activity to the main screen. It runs at a
 * fixed 360x640dp xhdpi screen with native graphics, so the captures hold real drawn pixels.
 * Captures happen in a set order: the splash first, then the main screen's latest dialog if one is
 * open, then the main window once that dialog is dismissed.
 */
package com.belvodex.fengdream_parents;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Window;

import com.belvodex.fengdream_parents.testutil.StubServer;
import com.belvodex.fengdream_parents.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The README's start command (not part of the test suite): starts the stand-in server, launches the launcher
 * activity that the manifest names, lets the splash run on to the main screen, and writes a PNG of each screen
 * with the texts on it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the activity that the manifest marks as MAIN and
        // LAUNCHER, so no class is named here. It returns null when there is none.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Class.forName gives a Class<?>, so narrowing it to an Activity class needs this
        // unchecked cast.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        Ui.settle();
        show(splash.getWindow(), "1-splash", splash.getClass().getSimpleName());
        Ui.advance(Duration.ofSeconds(7));
        Activity main = Ui.next(splash);
        Ui.settle();
        // getLatestDialog may return null or a dialog that was already dismissed, so both cases
        // are checked before capturing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            show(dialog.getWindow(), "3-dialog", main.getClass().getSimpleName() + " dialog");
            dialog.dismiss();
        }
        show(main.getWindow(), "2-main", main.getClass().getSimpleName());
    }

    /**
     * Writes name.png and name.txt (the window's texts, one per line) into target/screens, then
     * prints the same texts under a header naming the screen.
     */
    private static void show(Window window, String name, String what) throws Exception {
        File dir = new File("target/screens");
        Ui.screenshot(window, new File(dir, name + ".png"));
        String texts = String.join("\n", Ui.texts(window.getDecorView()));
        // Explicit UTF-8 keeps the Chinese texts intact whatever the platform's default charset
        // is.
        Files.write(new File(dir, name + ".txt").toPath(), texts.getBytes("UTF-8"));
        System.out.println("== " + what + " -> target/screens/" + name + ".png\n" + texts);
    }
}
