/*
 * Opens MainActivity on each of its three pager pages (home at 0, orders at 1, user at 2) against
 * the test server and checks what each page loads. main(page) opens the screen and asserts that
 * the pager really landed on the requested index, so a wrong page fails early. The home test
 * follows the product list through paging and pull-to-refresh, and the other two check the loaded
 * text.
 */
package com.solbefen.shop.ui;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.biz.util.TimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbefen.shop.R;
import com.solbefen.shop.ServerTest;
import com.solbefen.shop.ui.order.OrderFragment;
import com.solbefen.shop.ui.shop.HomeFragment;
import com.solbefen.shop.ui.user.UserFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainTest extends ServerTest {

    private MainActivity main(int page) {
        // Fails at once if the activity ignored the requested start page.
        MainActivity main = mainScreen(page);
        assertEquals(page, ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
        return main;
    }

    @Test
    public void homePagesDepotProducts() {
        View page = fragment(main(0), HomeFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The first page holds 20 items. Scrolling to the end appends a second page, bringing the
        // total to 25, so that page held 5 items. Pulling to refresh then replaces the data with
        // 20 items rather than appending to it.
        waitFor("the first page", () -> adapter.getData().size() == 20);
        String shown = texts(page);
        assertTrue(shown, shown.startsWith("库存\n阳光花园店\n富士苹果\n102 斤\n售价：\n¥25.00\n成本价：\n¥15.00"));
        scrollToEnd(list);
        waitFor("the next page", () -> adapter.getData().size() == 25);
        list.scrollToPosition(0);
        // canScrollVertically(-1) turns false once the list is back at the top, so the pull starts
        // from there.
        waitFor("the top", () -> !list.canScrollVertically(-1));
        pull(page.findViewById(R.id.refreshLayout));
        waitFor("the first page again", () -> adapter.getData().size() == 20);
    }

    @Test
    public void ordersWaitingUnderDates() {
        View page = fragment(main(1), OrderFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        waitFor("the orders", () -> list.getAdapter().getItemCount() > 2);
        String shown = texts(page);
        // Date headers use the device's current day in yyyy-MM-dd form, so the expected text is
        // built the same way.
        String today = TimeUtil.format(System.currentTimeMillis(), "yyyy-MM-dd");
        assertTrue(shown, shown.contains(today));
        assertTrue(shown, shown.contains("SO0010003"));
        // SO0010007 is a received order (it appears in the order history), so it must not show
        // among the waiting ones.
        assertFalse(shown, shown.contains("SO0010007"));
    }

    @Test
    public void userPageShowsUser() {
        MainActivity main = main(2);
        View page = fragment(main, UserFragment.class).getView();
        // The masked phone number appearing signals that the user data has arrived, so the rest of
        // the text can be read.
        waitFor("the user", () -> texts(page).contains("138****8000"));
        String shown = texts(page);
        assertTrue(shown, shown.contains("王建国"));
        RecyclerView rows = page.findViewById(R.id.recyclerView);
        // The user rows must equal the string-array resource exactly, in the same order.
        assertEquals(java.util.Arrays.asList(main.getResources().getStringArray(R.array.array_user)),
                ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData());
    }
}
