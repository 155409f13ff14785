/*
 * Checks the review flows reached from three stock-management rows: receiving deliveries and
 * inbound allocations, auditing outbound allocations, and auditing scrap reports. It reuses the
 * ShopStockTest helpers: tabs opens a row's screen, tab shows a tab and reloads it, turned opens
 * the detail and recreates it, answer taps a dialog button, and day builds a relative date header.
 * After each action, the server's table row is read back to confirm what changed, and both tabs
 * are compared as rendered text.
 */
package com.solbefen.shop.ui.shop;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;

import com.biz.base.ParentActivity;
import com.google.gson.JsonObject;
import com.solbefen.shop.R;
import com.solbefen.shop.ServerTest;

import org.junit.Test;

import static com.solbefen.shop.ui.shop.ShopStockTest.answer;
import static com.solbefen.shop.ui.shop.ShopStockTest.day;
import static com.solbefen.shop.ui.shop.ShopStockTest.tab;
import static com.solbefen.shop.ui.shop.ShopStockTest.tabs;
import static com.solbefen.shop.ui.shop.ShopStockTest.turned;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Deliveries, outbound allocations and scrap reports, reviewed from the stock management screen. */
public class ShopReviewTest extends ServerTest {

    private JsonObject row(String table, String key, String value) {
        // Returns the first row of the server table whose key field equals the value.
        return server.list(table, r -> r.get(key).getAsString().equals(value)).get(0);
    }

    /** Opens the list's row, turned once, with its goods table showing the text. */
    private static Activity open(Activity tabs, RecyclerView list, String row, int table, String goods) {
        // Clicking the row starts the detail, and turned waits for it and hands back the recreated
        // screen.
        clickRow(list, row);
        return turned(tabs, table, goods);
    }

    @Test
    public void deliveryReceivedMovesToHistoryOfItsDay() {
        ParentActivity tabs = tabs(mainScreen(0), "收货管理");
        RecyclerView pending = tab(server, tabs, 0);
        // Pending rows are grouped under a date header, each with its code and state: today's two
        // first, then yesterday's one.
        assertEquals(day(0) + "\nCK0010001(出库单号)\n待收货\nDB0010001(调拨单号)\n待收货\n"
                + day(-1) + "\nCK0010002(出库单号)\n待收货\n", texts(pending));
        Activity detail = open(tabs, pending, "CK0010001", R.id.list, "富士苹果");
        assertEquals("待收货\n调拨单号：CK0010001\n调出仓库：前置仓\n出库时间：" + day(0) + " 07:30:00\n"
                        + "商品编码\n名称\n规格\n最小单位\n调拨数量\nD001-P01\n富士苹果\n5斤/箱\n斤\n50\n"
                        + "D001-P03\n赣南脐橙\n12个/盒\n盒\n10\n确认收货\n",
                texts(detail.getWindow().getDecorView()));
        // btn_2 confirms receipt, and no dialog follows.
        click(detail, R.id.btn_2);
        waitFor("the screen to close", detail::isFinishing);
        // The receipt is stored on the delivery row with taskNo RK0010001, which becomes
        // COMPLETED.
        assertEquals("COMPLETED", row("shopDeliveries", "taskNo", "RK0010001").get("completeStatus").getAsString());

        RecyclerView history = tab(server, tabs, 1);
        // The received document now heads the history under today, above the older receipts.
        assertEquals(day(0) + "\nCK0010001(出库单号)\n已收货\n" + day(-2) + "\nDB0010002(调拨单号)\n已收货\n"
                + day(-3) + "\nCK0010003(出库单号)\n已收货\n", texts(history));
        String done = texts(open(tabs, history, "CK0010001", R.id.list, "富士苹果").getWindow().getDecorView());
        assertTrue(done, done.startsWith("收货历史\n调拨单号：CK0010001\n调出仓库：前置仓\n收货时间：" + day(0)));
        assertTrue(done, done.endsWith("已收货\n商品编码\n名称\n规格\n最小单位\n调拨数量\nD001-P01\n富士苹果\n5斤/箱\n斤\n50\n"
                + "D001-P03\n赣南脐橙\n12个/盒\n盒\n10\n"));

        // The calendar of the history tab keeps the day picked (today).
        clickMenu(fragment(tabs, ProductListManagerFragment.class).getView().findViewById(R.id.toolbar), 0);
        click(tabs, R.id.tv_finish);
        waitFor("today's receipts", () -> texts(history).equals(day(0) + "\nCK0010001(出库单号)\n已收货\n"));
    }

    @Test
    public void inboundAllocationReceived() {
        Activity tabs = tabs(mainScreen(0), "收货管理");
        Activity detail = open(tabs, tab(server, tabs, 0), "DB0010001", R.id.list, "芒果");
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("调拨单号：DB0010001\n调出仓库：前置仓\n出库时间：" + day(0) + " 06:50:00\n"));
        assertTrue(shown, shown.contains("D001-P08\n芒果\n5斤/箱\n箱\n6\n确认收货\n"));
        click(detail, R.id.btn_2);
        waitFor("the screen to close", detail::isFinishing);
        // The received allocation's inStoreStatus becomes 1.
        assertEquals(1, row("shopAllocations", "allocationNo", "DB0010001").get("inStoreStatus").getAsInt());
        assertTrue(texts(tab(server, tabs, 1)).startsWith(day(0) + "\nDB0010001(调拨单号)\n已收货\n"));
        // The first three lines are today's header, CK0010001 and its state, so stripping them
        // leaves only yesterday's group.
        assertEquals(day(-1) + "\nCK0010002(出库单号)\n待收货\n", texts(tab(server, tabs, 0)).replaceFirst("^.*\n.*\n.*\n", ""));
    }

    @Test
    public void outboundAllocationPassedOrPutBack() {
        Activity tabs = tabs(mainScreen(0), "取货管理");
        RecyclerView pending = tab(server, tabs, 0);
        assertEquals(day(0) + "\nDB0010003\n待审核\n" + day(-1) + "\nDB0010004\n待审核\n", texts(pending));
        Activity detail = open(tabs, pending, "DB0010003", R.id.fetch_list, "车厘子");
        assertEquals("取货审核\n调拨单号：DB0010003\n" + day(0) + "\n商品编码\n名称\n规格\n销售单位\n取货数量\n"
                        + "D001-P13\n车厘子\n2斤/盒\n斤\n20\nD001-P14\n柚子\n1个/袋\n个\n10\n驳回\n通过\n",
                texts(detail.getWindow().getDecorView()));
        // Passing and rejecting both ask for confirmation, and the positive button sends the
        // decision.
        click(detail, R.id.fetch_pass);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor("the screen to close", detail::isFinishing);
        Activity other = open(tabs, tab(server, tabs, 0), "DB0010004", R.id.fetch_list, "菠萝");
        click(other, R.id.fetch_reject);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor("the screen to close", other::isFinishing);

        // On this table, the passed allocation's auditStatus becomes 2 and the rejected one's
        // becomes 1.
        assertEquals(2, row("shopAllocations", "allocationNo", "DB0010003").get("auditStatus").getAsInt());
        assertEquals(1, row("shopAllocations", "allocationNo", "DB0010004").get("auditStatus").getAsInt());
        // Both pending allocations are decided, so the pending tab shows no text at all.
        assertEquals("", texts(tab(server, tabs, 0)));
        assertEquals(day(0) + "\nDB0010004\n未通过\nDB0010003\n通过\n" + day(-1) + "\nDB0010005\n通过\n"
                + day(-2) + "\nDB0010006\n未通过\n", texts(tab(server, tabs, 1)));
    }

    @Test
    public void scrapReportPassedOrRejected() {
        Activity tabs = tabs(mainScreen(0), "报损管理");
        RecyclerView pending = tab(server, tabs, 0);
        assertEquals(day(0) + "\nBS0010001\n待审核\n" + day(-1) + "\nBS0010002\n待审核\n", texts(pending));
        Activity detail = open(tabs, pending, "BS0010001", R.id.report_list, "火龙果");
        assertEquals("报损审核\n报损单号：BS0010001\n报损人：李敏\n报损时间：" + day(0) + " 10:20:00\n审核中\n"
                        + "商品编码\n名称\n报损数量\nD001-P09\n火龙果\n3\nD001-P11\n草莓\n2\n驳回\n通过\n",
                texts(detail.getWindow().getDecorView()));
        click(detail, R.id.report_pass);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor("the screen to close", detail::isFinishing);
        Activity other = open(tabs, tab(server, tabs, 0), "BS0010002", R.id.report_list, "百香果");
        click(other, R.id.report_reject);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor("the screen to close", other::isFinishing);

        // On the scrap table, the passed report's status becomes 1 and the rejected one's becomes
        // 2.
        assertEquals(1, row("shopScraps", "taskNo", "BS0010001").get("status").getAsInt());
        assertEquals(2, row("shopScraps", "taskNo", "BS0010002").get("status").getAsInt());
        assertTrue(texts(tab(server, tabs, 1)).startsWith(day(0) + "\nBS0010001\n已通过\n" + day(-1)
                + "\nBS0010002\n已驳回\n" + day(-2) + "\nBS0010003\n已通过\n"));
    }
}
