package com.solbefen.shop.ui;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.biz.util.SharedPreferencesUtil;
import com.solbefen.shop.R;
import com.solbefen.shop.ServerTest;
import com.solbefen.shop.ui.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, btn.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, btn.getVisibility());
        btn.performClick();
        assertTrue(next(launch) instanceof LoginActivity);
        assertTrue(launch.isFinishing());
    }

    @Test
    public void laterLaunchGoesOnOnceByItself() {
        notFirstLaunch();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertTrue(next(launch) instanceof LoginActivity);
        // Each permission result arms the base's timer; the others must not open more screens.
        long end = System.currentTimeMillis() + 2500;
        while (System.currentTimeMillis() < end) {
            waitFor("timers", () -> true);
        }
        assertNull(shadowOf(launch).getNextStartedActivity());
    }

    @Test
    public void storedUserGoesToMain() {
        login();
        notFirstLaunch();
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertTrue(next(launch) instanceof MainActivity);
    }

    private static void notFirstLaunch() {
        SharedPreferencesUtil.setBoolean(RuntimeEnvironment.getApplication(), "Config_file",
                "IS_FIRST_LAUNCH", false);
    }
}
