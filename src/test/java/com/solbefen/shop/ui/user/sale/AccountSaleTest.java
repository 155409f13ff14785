/*
 * Checks the expected-sales list and an order's detail opened from the account screen, once as the
 * depot's boss and once as an assistant. orderDetail adds orders so the list spans pages,
 * refreshes while a next page is loading, then opens order SO0013002 and checks its figures. Both
 * tests run it and differ only in the user flag set beforehand and in what they assert on the
 * detail.
 */
package com.solbefen.shop.ui.user.sale;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.biz.base.ParentActivity;
import com.biz.util.TimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.solbefen.shop.R;
import com.solbefen.shop.ui.user.account.AccountTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountSaleTest extends AccountTestBase {

    /** The expected sales of the boss's depot, with the second order opened. */
    private ParentActivity orderDetail() {
        // Twenty copies of SO0013003 push the depot's orders past one page of 20.
        JsonObject last = server.list("orders", o -> o.get("orderCode").getAsString().equals("SO0013003")).get(0);
        for (int i = 0; i < 20; i++) {
            server.table("orders").add(last.deepCopy());
        }
        ParentActivity account = account();
        click(account, R.id.ll_sale_layout);
        ParentActivity sales = next(account);
        fragment(sales, SaleAnticipatedFragment.class);
        RecyclerView list = sales.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor("the first page", () -> adapter.getData().size() == 20);
        long paid = server.list("orders", o -> o.get("orderCode").getAsString().equals("SO0013001")).get(0)
                .get("paymentLastTime").getAsLong();
        // The list is sorted by last payment time, newest first, so SO0013001 heads it, shown with
        // its payment time and +75.00.
        assertTrue(texts(list), texts(list).startsWith(TimeUtil.format(paid, "yyyy-MM-dd HH:mm:ss") + "\n+75.00\n"));
        // A refresh while the next page is on its way: that page is dropped and paging starts again.
        scrollToEnd(list);
        // Scrolling back up from the end leaves the next-page request outstanding when the pull
        // starts.
        list.scrollBy(0, -100000);
        pull(sales.findViewById(R.id.refreshLayout));
        // After the refresh only the first 20 are shown, because the dropped page appended
        // nothing.
        waitFor("the refresh", () -> adapter.getData().size() == 20);
        scrollToEnd(list);
        // 23 = 20 + 3: the second page brings the remaining three orders.
        waitFor("the next page", () -> adapter.getData().size() == 23);
        list.scrollToPosition(0);
        waitFor("the top", () -> !list.canScrollVertically(-1));
        clickRow(list, "+149.90");
        ParentActivity detail = next(sales);
        fragment(detail, SaleGeneralizeDetailFragment.class);
        RecyclerView products = detail.findViewById(R.id.tv_order_list);
        waitFor("the products", () -> products.getAdapter().getItemCount() == 2);
        String shown = texts(detail.findViewById(R.id.container));
        // The detail shows the order number, its amounts and both products, whose rows come from a
        // separate detail request.
        for (String s : new String[]{"SO0013002", "+149.90", "¥146.90", "¥7.49", "¥2.31", "皇冠梨", "赣南脐橙"}) {
            assertTrue(shown, shown.contains(s));
        }
        return detail;
    }

    @Test
    public void expectedSalesOfTheDepot() {
        ParentActivity detail = orderDetail();
        // The boss sees the order's total cost, ¥89.94.
        assertTrue(texts(detail.findViewById(R.id.container)).contains("总成本\n¥89.94"));
    }

    @Test
    public void assistantSeesNoCost() {
        // The first user is flagged as an assistant before any screen loads, so the detail's cost
        // field is not shown.
        server.table("users").get(0).getAsJsonObject().addProperty("isAuxiliary", true);
        View cost = orderDetail().findViewById(R.id.tv_order_zcb);
        assertFalse(cost.isShown());
    }
}
