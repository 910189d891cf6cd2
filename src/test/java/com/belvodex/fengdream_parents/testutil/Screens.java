package com.belvodex.fengdream_parents.testutil;

import android.app.Activity;
import android.content.Intent;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The screens a test opens: shown as the system would, and destroyed once they finish, as the system does
 * (a finished screen that is never destroyed stays registered on the EventBus, which lives for the whole JVM).
 * Use as a JUnit rule; at the end of the test every screen is finished and destroyed.
 */
public class Screens extends ExternalResource {
    private final List<ActivityController<?>> shown = new ArrayList<>();

    public <T extends Activity> T show(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        shown.add(c);
        return c.get();
    }

    /** Shows the screen {@code from} started last, after closing the screens that finished meanwhile. */
    @SuppressWarnings("unchecked")
    public Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        closeFinished();
        try {
            return show((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public void closeFinished() {
        for (ActivityController<?> c : shown) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    @Override
    protected void after() {
        for (ActivityController<?> c : shown) {
            c.get().finish();
        }
        closeFinished();
    }
}
