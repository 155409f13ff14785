package com.solbefen.shop.ui.user.account;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bigkoo.pickerview.lib.WheelView;
import com.biz.base.ParentActivity;
import com.biz.util.TimeUtil;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solbefen.shop.R;
import com.solbefen.shop.ServerTest;
import com.solbefen.shop.ui.user.UserFragment;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Opens "My account" from the User page, and picks months in the calendar of the record lists. */
public abstract class AccountTestBase extends ServerTest {

    /** The account screen, once it shows the server's amounts. */
    protected ParentActivity account() {
        View page = fragment(mainScreen(2), UserFragment.class).getView();
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        waitFor("the user rows", () -> rows.getChildCount() > 3);
        clickRow(rows, "我的账户");
        ParentActivity account = next((Activity) page.getContext());
        waitFor("the amounts", () -> texts(account.findViewById(R.id.tv_tx)).contains("¥"));
        return account;
    }

    /** A field of the account screen (what it has loaded so far). */
    protected static Object loaded(ParentActivity account, String name) {
        try {
            Field f = MyAccountFragment.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(fragment(account, MyAccountFragment.class));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the dialog shown last, or "" when none shows. */
    protected static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    /**
     * Scrolls to the end of the records while the depot is missing: the footer stops and the
     * message shows, so the page can be loaded again; then scrolls to the end once more.
     */
    protected void nextPageAfterAFailure(ParentActivity records, RecyclerView list) {
        JsonObject depot = server.table("depots").remove(0).getAsJsonObject();
        scrollToEnd(list);
        SmartRefreshLayout refresh = records.findViewById(R.id.refreshLayout);
        waitFor("the failure", () -> !refresh.isLoading());
        assertEquals("门店不存在", toast());
        server.table("depots").add(depot);
        list.scrollBy(0, -300);
        scrollToEnd(list);
    }

    /** The month of the day that many days back, as "yyyy-MM". */
    protected static String month(int daysBack) {
        return TimeUtil.format(daysAgo(daysBack).getTimeInMillis(), "yyyy-MM");
    }

    protected static Calendar daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c;
    }

    /** Opens the toolbar calendar, turns the wheels to the month that many days back and confirms. */
    protected static void pickMonth(ParentActivity a, int daysBack) {
        clickMenu(a.findViewById(R.id.toolbar), 0);
        Calendar c = daysAgo(daysBack);
        WheelView year = a.findViewById(R.id.year);
        year.setCurrentItem(c.get(Calendar.YEAR) - 2014);
        ((WheelView) a.findViewById(R.id.month)).setCurrentItem(c.get(Calendar.MONTH));
        click(a, R.id.tv_finish);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
