/*
 * Tests the cost detail of a home product, the two ways into stock management, and the stock count
 * audit, and holds the static helpers the review tests share. The helpers chain in order: manage
 * opens stock management from the home menu, tabs taps one of its rows, tab shows a tab and waits
 * for a fresh reload, turned opens the started detail and recreates it, and answer taps a dialog
 * button. day formats a date relative to today the way the date headers do.
 */
package com.solbefen.shop.ui.shop;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.biz.base.FragmentAdapter;
import com.biz.base.ParentActivity;
import com.biz.util.TimeUtil;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solbefen.shop.R;
import com.solbefen.shop.ServerTest;
import com.solbefen.shop.ui.MainActivity;
import com.solbefen.shop.ui.user.UserFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopStockTest extends ServerTest {

    @Test
    public void costDetailOfTappedProduct() {
        MainActivity main = mainScreen(0);
        RecyclerView list = fragment(main, HomeFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor("the products", () -> texts(list).contains("皇冠梨"));
        clickRow(list, "皇冠梨");
        ParentActivity cost = next(main);
        String shown = texts(cost.getWindow().getDecorView());
        assertTrue(shown, shown.contains("成本详情\n"));
        // The four cost parts add up to the cost price: 19.32 + 2.76 + 2.76 + 2.76 = 27.60.
        assertTrue(shown, shown.contains("19 个\n售价\n¥46.00\n成本价\n¥27.60\n推广费\n¥2.30\n原料成本\n¥19.32\n"
                + "辅料成本\n¥2.76\n人工成本\n¥2.76\n服务费\n¥2.76"));
        assertFalse(shown, shown.contains("奖励金"));

        clickRow(list, "富士苹果");
        shown = texts(next(main).getWindow().getDecorView());
        // This product shows a reward line and a single cost row equal to its 15.00 cost price,
        // without the split into parts.
        assertTrue(shown, shown.contains("¥25.00\n成本价\n¥15.00\n推广费\n¥1.25\n奖励金\n¥1.00\n成本\n¥15.00\n服务费"));
        assertFalse(shown, shown.contains("辅料成本"));
    }

    @Test
    public void stockManagementFromHomeMenuAndUserRow() {
        String rows = "收货管理\n盘点管理\n取货管理\n报损管理\n";
        assertTrue(texts(manage(mainScreen(0)).getWindow().getDecorView()).contains("库存管理\n" + rows));
        MainActivity main = mainScreen(2);
        RecyclerView userRows = fragment(main, UserFragment.class).getView().findViewById(R.id.recyclerView);
        clickRow(userRows, "库存管理");
        RecyclerView list = next(main).findViewById(R.id.recyclerView);
        // Both routes lead to the same four rows in the same order.
        waitFor("the rows", () -> texts(list).equals(rows));
    }

    @Test
    public void stockCountApproved() {
        Activity tabs = tabs(mainScreen(0), "盘点管理");
        RecyclerView pending = tab(server, tabs, 0);
        assertEquals("PD0010001\n未审核\nPD0010002\n未审核\n", texts(pending));
        clickRow(pending, "PD0010001");
        Activity detail = turned(tabs, R.id.list, "富士苹果");
        // Each difference is the counted number minus the stock: 100 - 102 = -2, 20 - 19 = 1 and
        // 15 - 15 = 0.
        assertEquals("盘点审核\n订单编号：PD0010001\n商品编码\n名称\n盘点数\n库存数\n差异数\n"
                        + "D001-P01\n富士苹果\n100\n102\n-2\nD001-P02\n皇冠梨\n20\n19\n1\nD001-P04\n海南香蕉\n15\n15\n0\n驳回\n通过\n",
                texts(detail.getWindow().getDecorView()));
        // btn_2 passes the count after the dialog is confirmed.
        click(detail, R.id.btn_2);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor("the screen to close", detail::isFinishing);
        JsonObject task = server.list("shopInventory", t -> t.get("taskNo").getAsString().equals("PD0010001")).get(0);
        assertEquals("PASS", task.get("shopAuditStatus").getAsString());
        assertEquals("PD0010002\n未审核\n", texts(tab(server, tabs, 0)));
        assertTrue(texts(tab(server, tabs, 1)).startsWith("PD0010001\n审核通过\nPD0010003\n审核通过\nPD0010004\n审核不通过\n"));
    }

    @Test
    public void stockCountRejectNeedsReason() {
        Activity tabs = tabs(mainScreen(0), "盘点管理");
        clickRow(tab(server, tabs, 0), "PD0010002");
        Activity detail = next(tabs);
        waitFor("the goods", () -> texts(detail.findViewById(R.id.list)).contains("巨峰葡萄"));
        click(detail, R.id.btn_1);
        // Confirming with an empty reason neither closes the screen nor sends anything.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(detail.isFinishing());
        click(detail, R.id.btn_1);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edit)).setText("葡萄少了一斤");
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor("the screen to close", detail::isFinishing);
        JsonObject task = server.list("shopInventory", t -> t.get("taskNo").getAsString().equals("PD0010002")).get(0);
        assertEquals("REJECT", task.get("shopAuditStatus").getAsString());
        assertEquals("葡萄少了一斤", task.get("shopAuditOpinion").getAsString());
        // Only one update call reached the server, so the empty-reason attempt sent no request.
        assertEquals(1, java.util.Collections.frequency(server.calls, "POST /inventory/updateInventoryStatus"));
        assertTrue(texts(tab(server, tabs, 1)).startsWith("PD0010002\n审核不通过\n"));
    }

    @Test
    public void stockCountAuditedElsewhereIsRefused() {
        Activity tabs = tabs(mainScreen(0), "盘点管理");
        clickRow(tab(server, tabs, 0), "PD0010001");
        Activity detail = next(tabs);
        waitFor("the goods", () -> texts(detail.findViewById(R.id.list)).contains("富士苹果"));
        // Changing the server row after the detail has loaded makes the pass reach a task that is
        // already audited.
        server.list("shopInventory", t -> t.get("taskNo").getAsString().equals("PD0010001")).get(0)
                .addProperty("shopAuditStatus", "REJECT");
        click(detail, R.id.btn_2);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor("the refusal", () -> "盘点任务已审核".equals(toast()));
        // On refusal the detail stays open.
        assertFalse(detail.isFinishing());
    }

    // ---- helpers ----

    /** Home's menu item: the stock management screen. */
    static ParentActivity manage(MainActivity main) {
        clickMenu(fragment(main, HomeFragment.class).getView().findViewById(R.id.toolbar), 0);
        ParentActivity manage = next(main);
        RecyclerView rows = manage.findViewById(R.id.recyclerView);
        // Returns only once all four rows are laid out.
        waitFor("the rows", () -> rows.getChildCount() == 4);
        return manage;
    }

    /** A row of the stock management screen: its screen with pending and history tabs. */
    static ParentActivity tabs(MainActivity main, String row) {
        ParentActivity manage = manage(main);
        clickRow(manage.findViewById(R.id.recyclerView), row);
        return next(manage);
    }

    /** Shows the tab (0 pending, 1 history) and pulls its list; the list once reloaded. */
    static RecyclerView tab(ShopServer server, Activity tabs, int index) {
        ViewPager pager = tabs.findViewById(R.id.viewpager);
        // Switches without animation, so the page is current at once.
        pager.setCurrentItem(index, false);
        View page = ((FragmentAdapter) pager.getAdapter()).getItem(index).getView();
        SmartRefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        // Lets any earlier load finish before counting calls, so the wait below waits for this
        // pull's request.
        waitFor("the list", () -> !refresh.isRefreshing());
        int calls = server.calls.size();
        pull(refresh);
        // Waits for a new call and a finished refresh, so the returned list shows the reloaded
        // data.
        waitFor("the list again", () -> server.calls.size() > calls && !refresh.isRefreshing());
        return page.findViewById(R.id.recyclerView);
    }

    /**
     * Opens the screen the activity started last and, once its table shows the goods, recreates it
     * as a rotation does (the view model stays and the detail is loaded again).
     */
    static Activity turned(Activity from, int table, String goods) {
        // A one-element array lets the lambda store the intent it found, since a captured local
        // must be effectively final.
        Intent[] started = new Intent[1];
        waitFor("a screen to open", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // The detail is rebuilt from the started intent as a ParentActivity.
        ActivityController<ParentActivity> screen = Robolectric.buildActivity(ParentActivity.class, started[0]).setup();
        waitFor("the goods", () -> texts(screen.get().findViewById(table)).contains(goods));
        // recreate swaps in a new activity instance, so screen.get() is read again afterwards
        // rather than kept from before.
        screen.recreate();
        waitFor("the goods again", () -> texts(screen.get().findViewById(table)).contains(goods));
        return screen.get();
    }

    /** Taps a button of the dialog shown last. */
    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs the work the click posted to the main looper before the caller checks the result.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The day that many days from today, as the lists' date headers show it. */
    static String day(int offset) {
        // Calendar.add carries across months and years, so an offset of -1 on the first of a month
        // gives the last day of the month before.
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_MONTH, offset);
        return TimeUtil.format(c.getTimeInMillis(), "yyyy-MM-dd");
    }
}
