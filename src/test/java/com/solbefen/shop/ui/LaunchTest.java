/*
 * Drives LaunchActivity under Robolectric to check where the first launch and later launches lead.
 * Before each test, RxJavaHooks hands every computation-scheduler request the same TestScheduler,
 * so the launch delay passes only when a test advances that clock. The first-launch test pages
 * through the guide by hand. The other tests write the not-first-launch flag before building the
 * activity, so setup already reads it.
 */
package com.solbefen.shop.ui;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.biz.util.SharedPreferencesUtil;
import com.solbefen.shop.R;
import com.solbefen.shop.ServerTest;
import com.solbefen.shop.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends ServerTest {

    @Test
    public void firstLaunchShowsGuideThenLogin() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ViewPager pager = launch.findViewById(R.id.banner);
        View btn = launch.findViewById(R.id.btn);
        // The guide has three pages, and the button stays hidden until the last one is showing.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, btn.getVisibility());
        // Index 2 is the third page, which is the last one.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, btn.getVisibility());
        btn.performClick();
        assertTrue(next(launch) instanceof LoginActivity);
        assertTrue(launch.isFinishing());
    }

    /** The launch delay runs on a clock the tests move. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void launchClock() {
        // @Before runs ahead of every @Test regardless of where it sits in the class, so each
        // activity's timers use this clock.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
    }

    @Test
    public void laterLaunchGoesOnOnceByItself() {
        notFirstLaunch();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Two seconds of test time is enough for the delay to fire, as the next assertion shows.
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        assertTrue(next(launch) instanceof LoginActivity);
        // The five permission results must not open more screens.
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        // Running the queued main-looper tasks makes any late extra start get recorded before the
        // null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(launch).getNextStartedActivity());
    }

    @Test
    public void storedUserGoesToMain() {
        // A stored user together with a cleared first-launch flag leads to MainActivity instead of
        // LoginActivity.
        login();
        notFirstLaunch();
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Sent to the background during the delay and back again: the start still goes on.
        backTo(launch);
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        assertTrue(next(launch) instanceof MainActivity);
    }

    private static void notFirstLaunch() {
        // Stores false under "IS_FIRST_LAUNCH" in the "Config_file" preferences of the test
        // application.
        SharedPreferencesUtil.setBoolean(RuntimeEnvironment.getApplication(), "Config_file",
                "IS_FIRST_LAUNCH", false);
    }
}
