package com.solbefen.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.biz.http.BaseRequest;
import com.biz.http.ParaConfig;
import com.biz.model.UserModel;
import com.biz.ui.BaseMainActivity;
import com.solbefen.shop.ui.MainActivity;
import com.solbefen.shop.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.plugins.RxJavaHooks;
import rx.subscriptions.Subscriptions;

import shopserver.ShopServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in shop server, started on a free port for each
 * test; the app's static singletons are cleared so each test starts like a fresh install.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    public static final String BOSS = "13800138000";
    public static final String BOSS_PWD = "123456";
    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        for (String[] f : new String[][]{{"com.biz.model.UserModel", "sInstance"},
                {"com.biz.model.InitModel", "mInitModel"}, {"com.biz.model.dao.DBHelper", "sInstance"},
                {"com.biz.util.ToastUtils", "mToast"}, {"com.biz.util.ToastUtils", "mViewToast"}}) {
            Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            if (field.get(null) instanceof android.database.sqlite.SQLiteOpenHelper) {
                ((android.database.sqlite.SQLiteOpenHelper) field.get(null)).close();
            }
            field.set(null, null);
        }
        ParaConfig.getInstance().Token = null;
        AtomicInteger running = new AtomicInteger();
        inFlight = running;
        RxJavaHooks.setOnIOScheduler(s -> counted(s, running));
        RxJavaHooks.setOnNewThreadScheduler(s -> counted(s, running));
        server = ShopServer.start(0);
        BaseRequest.setHost(server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        RxJavaHooks.reset();
    }

    /** Work handed to the request threads (io, new thread) that has not ended yet. */
    private static AtomicInteger inFlight = new AtomicInteger();

    /** The scheduler, counting its work in running while it is queued or runs. */
    private static Scheduler counted(Scheduler scheduler, AtomicInteger running) {
        return new Scheduler() {
            @Override
            public Worker createWorker() {
                Worker worker = scheduler.createWorker();
                return new Worker() {
                    @Override
                    public Subscription schedule(Action0 action) {
                        return schedule(action, 0, TimeUnit.MILLISECONDS);
                    }

                    @Override
                    public Subscription schedule(Action0 action, long delay, TimeUnit unit) {
                        AtomicBoolean ended = new AtomicBoolean();
                        running.incrementAndGet();
                        Runnable end = () -> {
                            if (ended.compareAndSet(false, true)) {
                                running.decrementAndGet();
                            }
                        };
                        Subscription s = worker.schedule(() -> {
                            try {
                                action.call();
                            } finally {
                                end.run();
                            }
                        }, delay, unit);
                        return Subscriptions.create(() -> {
                            s.unsubscribe();
                            end.run();
                        });
                    }

                    @Override
                    public void unsubscribe() {
                        worker.unsubscribe();
                    }

                    @Override
                    public boolean isUnsubscribed() {
                        return worker.isUnsubscribed();
                    }
                };
            }
        };
    }

    /**
     * Lets the main thread run until no request is under way and the condition holds; requests
     * run on other threads and hand their results to the main thread.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            boolean quiet = inFlight.get() == 0;
            shadowOf(Looper.getMainLooper()).idle();
            if (quiet && inFlight.get() == 0 && condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Logs the seed boss in, as the login screen does. */
    protected void login() {
        UserModel.login(BOSS, BOSS_PWD, "").toBlocking().first();
    }

    /** Logs the seed boss in on the login screen and shows that page of the main screen. */
    protected MainActivity mainScreen(int page) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_username, BOSS);
        type(login, R.id.edit_pwd, BOSS_PWD);
        click(login, R.id.btn_login);
        MainActivity main = next(login);
        if (page != 0) {
            BaseMainActivity.startMain(main, page);
            main = next(main);
        }
        return main;
    }

    /** Returns to the screen, as when the screen above it closes. */
    protected static void backTo(Activity a) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the toolbar's menu item at that index. */
    protected static void clickMenu(Toolbar toolbar, int index) {
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(index).getItemId(), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the first shown row of the list whose texts hold the text. */
    protected static void clickRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row with " + text + " in\n" + texts(list));
    }

    /** Creates and shows the activity an intent names. */
    @SuppressWarnings("unchecked")
    protected static <A extends Activity> A open(Intent intent) {
        try {
            Class<A> cls = (Class<A>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen the activity started last, once it has started one. */
    protected static <A extends Activity> A next(Activity from) {
        Intent[] started = new Intent[1];
        waitFor("a screen to open", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return open(started[0]);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the list down, as a finger does to refresh it. */
    protected static void pull(View refreshLayout) {
        long t = android.os.SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200},
                {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            MotionEvent e = MotionEvent.obtain(t, t, step[0], 50, step[1], 0);
            refreshLayout.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the list to its end, as a finger does to load more. */
    protected static void scrollToEnd(RecyclerView list) {
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment of that class that the activity shows. */
    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F fragment(FragmentActivity a, Class<F> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return (F) f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Whether a progress bar shows anywhere on the screen. */
    protected static boolean progressShown(Activity a) {
        return shown(a.getWindow().getDecorView(), android.widget.ProgressBar.class);
    }

    private static boolean shown(View v, Class<?> type) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (type.isInstance(v)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shown(((ViewGroup) v).getChildAt(i), type)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the shown views under the root, one a line. */
    public static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
