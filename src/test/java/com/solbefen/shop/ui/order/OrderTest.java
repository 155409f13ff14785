/*
 * Tests the Orders page of MainActivity: waiting orders grouped by day, paging, a day filter,
 * folding goods rows, the order detail, pickup confirmation by typed take code or by scan, and the
 * history of received orders. ordersPage must run first in each test, because it fills the main,
 * page and list fields the tests share. orders reduces an adapter to its order codes, and status
 * reads an order's state back from the test server to confirm what a tap changed.
 */
package com.solbefen.shop.ui.order;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.bigkoo.pickerview.lib.WheelView;
import com.biz.base.ParentActivity;
import com.biz.util.TimeUtil;
import com.solbefen.shop.R;
import com.solbefen.shop.ServerTest;
import com.solbefen.shop.ui.MainActivity;
import com.solbefen.shop.ui.scan.ScanActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends ServerTest {
    /**
     * Formatted once when the class loads, in the same yyyy-MM-dd form as the list's date headers.
     */
    private static final String TODAY = TimeUtil.format(System.currentTimeMillis(), "yyyy-MM-dd");

    private MainActivity main;
    private View page;
    private RecyclerView list;

    /** The Orders page with its first page of waiting orders. */
    private void ordersPage() {
        main = mainScreen(1);
        page = fragment(main, OrderFragment.class).getView();
        list = page.findViewById(R.id.recyclerView);
        // Returns only once at least one order row has loaded.
        waitFor("the waiting orders", () -> !orders(list).isEmpty());
    }

    /** The order codes the list holds, in order. */
    private static List<String> orders(RecyclerView list) {
        List<String> codes = new ArrayList<>();
        for (OrderItemEntity item : ((OrderAdapter) list.getAdapter()).getData()) {
            // Rows without an order entity are date and header rows, so they are skipped and only
            // order codes remain.
            if (item.mOrderEntity != null) {
                codes.add(item.mOrderEntity.orderCode);
            }
        }
        return codes;
    }

    /** Confirms the day picker, which opens on today. */
    private static void pickToday(Activity a) {
        click(a, R.id.tv_finish);
    }

    private String status(String orderCode) {
        // Finds the server's orders row with this order code and returns its status as a string.
        return server.one("orders", o -> o.get("orderCode").getAsString().equals(orderCode), "none")
                .get("status").getAsString();
    }

    @Test
    public void ordersByDayPageAndFold() {
        ordersPage();
        // The first page holds 20 orders. Scrolling adds one more, for 21 in total, and the 21st
        // (index 20) is SO0010024.
        assertEquals(20, orders(list).size());
        scrollToEnd(list);
        waitFor("the next page", () -> orders(list).size() == 21);
        assertEquals("SO0010024", orders(list).get(20));
        list.scrollToPosition(0);
        waitFor("the top", () -> !list.canScrollVertically(-1));

        page.findViewById(R.id.btn_date).performClick();
        pickToday(main);
        // Picking today leaves exactly today's three waiting orders, newest code first.
        waitFor("today's orders", () -> orders(list).equals(Arrays.asList("SO0010003", "SO0010002", "SO0010001")));
        String shown = texts(list);
        // A row reads as its status, then the date, then the order code.
        assertTrue(shown, shown.contains("待提货\n" + TODAY + "\n订单编号：SO0010003\n"));

        View row = null;
        // Searches the visible rows for the one holding SO0010003. If several matched, the last
        // would win.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("SO0010003")) {
                row = list.getChildAt(i);
            }
        }
        assertTrue(texts(row), texts(row).contains("皇冠梨"));
        // Tapping the status folds the row's goods away, and a second tap unfolds them again.
        row.findViewById(R.id.tv_order_status).performClick();
        assertFalse(texts(row).contains("皇冠梨"));
        row.findViewById(R.id.tv_order_status).performClick();
        assertTrue(texts(row).contains("赣南脐橙"));

        // A day without waiting orders keeps the header rows, so another day can still be picked.
        page.findViewById(R.id.btn_date).performClick();
        WheelView year = main.findViewById(R.id.year);
        int thisYear = year.getCurrentItem();
        // Index 0 of the year wheel is its earliest year, which has no waiting orders.
        year.setCurrentItem(0);
        click(main, R.id.tv_finish);
        waitFor("the empty day", () -> texts(list).contains("暂无数据"));
        assertTrue(texts(list), texts(list).contains("提货码") && orders(list).isEmpty());
        // The date button is now found inside the list, because it sits in the header rows the
        // empty day keeps.
        list.findViewById(R.id.btn_date).performClick();
        // Restores the wheel to the year it showed before, so the picked date is today again.
        year.setCurrentItem(thisYear);
        click(main, R.id.tv_finish);
        waitFor("today's orders again", () -> orders(list).equals(Arrays.asList("SO0010003", "SO0010002", "SO0010001")));
    }

    @Test
    public void orderDetailFromList() {
        ordersPage();
        // Tapping the row opens a detail screen that hosts OrderOptFragment.
        clickRow(list, "订单编号：SO0010003");
        ParentActivity detail = next(main);
        fragment(detail, OrderOptFragment.class);
        waitFor("the order", () -> texts(detail.findViewById(R.id.container)).contains("SO0010003"));
        String shown = texts(detail.findViewById(R.id.container));
        assertTrue(shown, shown.startsWith("待提货\n门店自提\n皇冠梨\n"));
        assertTrue(shown, shown.contains("芒果"));
        // Worked totals: 294.30 minus the 5.00 discount gives the 289.30 paid.
        assertTrue(shown, shown.contains("¥294.30\n优惠\n¥5.00\n实付款\n¥289.30\n订单编号：SO0010003\n下单时间："
                + TODAY + " 15:05:00"));
        // The confirm button stays hidden when the detail is opened from the list.
        assertEquals(View.GONE, detail.findViewById(R.id.btn).getVisibility());
    }

    @Test
    public void pickupByTakeCode() {
        ordersPage();
        page.findViewById(R.id.btn_edit).performClick();
        ParentActivity code = next(main);
        fragment(code, OrderCodeFragment.class);
        // Submitting with an empty field only shows a hint toast.
        click(code, R.id.btn);
        assertEquals(code.getString(R.string.text_hint_code_or_tel), toast());
        // A take code of the other depot is unknown here.
        type(code, R.id.edit_name, "179190");
        click(code, R.id.btn);
        waitFor("the wrong code", () -> "请输入正确的提货码".equals(toast()));

        // A take code of this depot opens order SO0010001 with the confirm button, and the code
        // screen closes.
        type(code, R.id.edit_name, "107919");
        click(code, R.id.btn);
        ParentActivity order = next(code);
        assertTrue(code.isFinishing());
        View btn = order.findViewById(R.id.btn);
        waitFor("the confirm button", () -> btn.getVisibility() == View.VISIBLE);
        assertTrue(texts(order.findViewById(R.id.container)).contains("订单编号：SO0010001"));
        btn.performClick();
        waitFor("the confirmation", () -> "成功确认提货".equals(toast()));
        // The confirmation is written on the server, where the order turns RECEIVED.
        assertEquals("RECEIVED", status("SO0010001"));
        // A second confirm of the same order is refused.
        btn.performClick();
        waitFor("the refusal", () -> "订单不是待提货状态".equals(toast()));
        waitFor("the order screen to close", order::isFinishing);

        // After a refresh, the received order has left the waiting list and shows up in the
        // history opened by toolbar menu item 0.
        pull(page.findViewById(R.id.refreshLayout));
        waitFor("the list without it", () -> !orders(list).contains("SO0010001"));
        clickMenu(page.findViewById(R.id.toolbar), 0);
        RecyclerView history = fragment(next(main), OrderHistoryFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor("the history", () -> orders(history).contains("SO0010001"));
    }

    @Test
    public void pickupByScan() {
        ordersPage();
        page.findViewById(R.id.btn_scan).performClick();
        // Without the CAMERA permission, the opened screen finishes at once.
        assertTrue("closes without the camera", next(main).isFinishing());

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        page.findViewById(R.id.btn_scan).performClick();
        ScanActivity scan = next(main);
        ZXingView view = scan.findViewById(R.id.zxingview);
        // A value that is not a take code of this depot only shows a hint, and the scanner stays
        // open.
        view.deliverResult("000000");
        waitFor("the scan hint", () -> "请扫描正确的提货码".equals(toast()));
        assertFalse(scan.isFinishing());
        // A valid take code opens the detail of SO0010002 and closes the scanner.
        view.deliverResult("115838");
        FragmentActivity order = next(scan);
        assertTrue(scan.isFinishing());
        fragment(order, OrderOptFragment.class);
        View btn = order.findViewById(R.id.btn);
        waitFor("the confirm button", () -> btn.getVisibility() == View.VISIBLE);
        assertTrue(texts(order.findViewById(R.id.container)).contains("订单编号：SO0010002"));
    }

    @Test
    public void historyByDay() {
        ordersPage();
        clickMenu(page.findViewById(R.id.toolbar), 0);
        ParentActivity history = next(main);
        assertEquals(View.GONE, history.findViewById(R.id.title_line).getVisibility());
        View view = fragment(history, OrderHistoryFragment.class).getView();
        RecyclerView rows = view.findViewById(R.id.recyclerView);
        // History lists only received orders, in this fixed order.
        waitFor("the received orders", () -> orders(rows).equals(
                Arrays.asList("SO0010027", "SO0010007", "SO0010008", "SO0010009")));
        assertTrue(texts(rows).contains("已提货"));

        // The history fragment's own toolbar menu item 0 opens the day picker.
        clickMenu((Toolbar) view.findViewById(R.id.toolbar), 0);
        pickToday(history);
        // Picking today narrows the history to the one order received today.
        waitFor("today's received orders", () -> orders(rows).equals(Arrays.asList("SO0010027")));
        assertTrue(texts(rows), texts(rows).startsWith(TODAY + "\n订单编号：SO0010027\n"));
    }
}
