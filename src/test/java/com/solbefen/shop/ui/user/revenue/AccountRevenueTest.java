/*
 * Checks the revenue screen opened from the account screen. It covers months with totals,
 * expanding a month into its entries, an entry's detail, and pull-to-refresh with and without a
 * picked month. loads counts calls to the revenue endpoint in server.calls, which tells the test
 * when a reload has gone out.
 */
package com.solbefen.shop.ui.user.revenue;

import android.support.v7.widget.RecyclerView;

import com.biz.base.ParentActivity;
import com.biz.util.TimeUtil;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solbefen.shop.R;
import com.solbefen.shop.ui.user.account.AccountTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AccountRevenueTest extends AccountTestBase {

    private long loads() {
        return server.calls.stream().filter(c -> c.equals("POST /boss/wallets/groupFindAccountWalletInfo")).count();
    }

    @Test
    public void revenueByMonth() {
        ParentActivity account = account();
        click(account, R.id.ll_myaccount_layout);
        ParentActivity revenue = next(account);
        fragment(revenue, NewMyRevenueFragment.class);
        RecyclerView list = revenue.findViewById(R.id.rv_list);
        waitFor("the months", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Months run newest first, each with its total in yuan.
        assertEquals(month(0) + "\n¥90.90\n" + month(40) + "\n¥306.40\n" + month(75) + "\n¥85.00\n", texts(list));
        clickRow(list, month(40));
        // Expanding the middle month adds three items below the three month rows.
        assertEquals(6, list.getAdapter().getItemCount());
        String day = TimeUtil.format(daysAgo(40).getTimeInMillis(), "yyyy-MM-dd");
        // Entries are listed newest first with signed amounts: the 18:00 income comes before the
        // 14:30 refund.
        assertTrue(texts(list), texts(list).contains("订单收入\n" + day + " 18:00\n+289.30\n退款扣除\n" + day + " 14:30\n-19.90\n"));
        clickRow(list, "退款扣除");
        ParentActivity detail = next(revenue);
        fragment(detail, RevenueDetail2Fragment.class);
        assertEquals("退款扣除\n-19.90\n" + day + " 14:30\n备注\n订单SO0009088退款\n", texts(detail.findViewById(R.id.container)));

        pull(revenue.findViewById(R.id.refreshLayout));
        // Two calls mean the first load plus this reload. Waiting for the spinner too avoids
        // reading rows in the middle of a refresh.
        waitFor("the reload", () -> loads() == 2 && !((SmartRefreshLayout) revenue.findViewById(R.id.refreshLayout)).isRefreshing());
        waitFor("the months again", () -> list.getAdapter().getItemCount() == 3);
        pickMonth(revenue, 75);
        waitFor("the month", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(month(75) + "\n¥85.00\n", texts(list));
        // A failed pull stops; a pull reloads the month picked.
        SmartRefreshLayout refresh = revenue.findViewById(R.id.refreshLayout);
        // Without its depot row the next load fails. Picking the month made the third call, so the
        // failing pull is the fourth and the restored one the fifth.
        JsonObject depot = server.table("depots").remove(0).getAsJsonObject();
        pull(refresh);
        waitFor("the failure", () -> loads() == 4 && !refresh.isRefreshing());
        server.table("depots").add(depot);
        pull(refresh);
        waitFor("the month again", () -> loads() == 5 && !refresh.isRefreshing());
        assertEquals(month(75) + "\n¥85.00\n", texts(list));
    }
}
