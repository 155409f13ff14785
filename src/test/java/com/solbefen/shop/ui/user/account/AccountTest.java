/*
 * Tests the My account screen and its withdrawal flow against the test server, with amounts kept
 * in cents in the wallet row for depot D001 and shown in yuan. Tests change the wallet through
 * wallet(), return to screens and check both the texts and the stored balance. refusal calls the
 * withdrawal model directly to reach the server's own checks without the screen's.
 */
package com.solbefen.shop.ui.user.account;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.biz.base.ParentActivity;
import com.biz.ui.bank.BankCardListFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.solbefen.shop.R;
import com.solbefen.shop.model.InfoModel;
import com.solbefen.shop.ui.user.CashSuccessFragment;
import com.solbefen.shop.ui.user.revenue.WithdrawalFragment;
import com.solbefen.shop.ui.user.revenue.WithdrawalRecordApplyFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AccountTestBase {

    private JsonObject wallet() {
        // Looks the wallet up by depotCode on every call, so changes the server made since the
        // last call are seen.
        return server.list("accountWallets", w -> w.get("depotCode").getAsString().equals("D001")).get(0);
    }

    @Test
    public void accountShowsBalancesAndBankCard() {
        wallet().addProperty("withdrawableAmount", 0);
        ParentActivity account = account();
        assertFalse(account.findViewById(R.id.cashBtn).isEnabled());
        // A balance that comes back on return enables the button again.
        wallet().addProperty("withdrawableAmount", 128600);
        // Returning reloads the amounts: 128600 cents shows as ¥1286.00.
        backTo(account);
        waitFor("the balance", () -> texts(account.findViewById(R.id.tv_tx)).equals("¥1286.00\n"));
        assertTrue(account.findViewById(R.id.cashBtn).isEnabled());
        String shown = texts(account.findViewById(R.id.ll_price_layout));
        assertTrue(shown, shown.contains("¥3560.50\n申请开票\n"));
        assertTrue(shown, shown.contains("¥1286.00\n提现\n每月最多可提现2次"));
        click(account, R.id.ll_card_layout);
        ParentActivity cards = next(account);
        RecyclerView list = cards.findViewById(R.id.recyclerView);
        waitFor("the card", () -> texts(list).contains("工商银行"));
        assertTrue(texts(list), texts(list).contains("尾号5678 储蓄卡"));
        fragment(cards, BankCardListFragment.class);
    }

    @Test
    public void withdrawalLowersTheBalance() {
        ParentActivity account = account();
        // The cash button is pressed only after the account screen has loaded its bankEntity
        // field, the card the withdraw screen then shows.
        waitFor("the bank card", () -> loaded(account, "bankEntity") != null);
        click(account, R.id.cashBtn);
        ParentActivity withdraw = next(account);
        fragment(withdraw, WithdrawalFragment.class);
        assertEquals("工商银行\n尾号5678 储蓄卡\n", texts(withdraw.findViewById(R.id.layout_bank)));
        click(withdraw, R.id.layout_bank);
        fragment(next(withdraw), BankCardListFragment.class);
        assertEquals("可提现金额￥1286.00", ((TextView) withdraw.findViewById(R.id.edit_amount)).getHint().toString());
        TextView prompt = withdraw.findViewById(R.id.withdrawal_prompt);
        assertEquals("提现金额不能少于50.00元", prompt.getHint().toString());
        View ok = withdraw.findViewById(R.id.btn_ok);
        // 30 is under the 50.00 minimum and 60.5 is not whole, so both keep the button off; 100
        // passes.
        type(withdraw, R.id.edit_amount, "30");
        assertFalse(ok.isEnabled());
        type(withdraw, R.id.edit_amount, "60.5");
        assertEquals("提现金额须为整数", prompt.getText().toString());
        assertFalse(ok.isEnabled());
        type(withdraw, R.id.edit_amount, "100");
        assertTrue(ok.isEnabled());
        click(withdraw, R.id.btn_ok);
        ParentActivity done = next(withdraw);
        fragment(done, CashSuccessFragment.class);
        assertTrue(texts(done.getWindow().getDecorView()).contains("提现申请已提交"));
        assertTrue(withdraw.isFinishing());
        // 100 yuan is 10000 cents taken off: 128600 - 10000 = 118600.
        assertEquals(118600, wallet().get("withdrawableAmount").getAsLong());

        backTo(account);
        waitFor("the new balance", () -> texts(account.findViewById(R.id.tv_tx)).equals("¥1186.00\n"));
        // The monthly allowance counts down from 2 to 1 after one withdrawal.
        assertEquals("每月最多可提现1次\n", texts(account.findViewById(R.id.cashDesc)));
    }

    @Test
    public void withdrawalRules() {
        // Removing card row 0 leaves the depot without a card, so the cash button only toasts
        // 请先绑定银行卡.
        server.table("accountBankCards").remove(0);
        ParentActivity account = account();
        waitFor("the card request", () -> server.calls.contains("POST /bank/bankcardInfo"));
        click(account, R.id.cashBtn);
        assertEquals("请先绑定银行卡", toast());
        // The server refuses what the screen lets through once the balance or the month's
        // count no longer allows it.
        assertEquals("请先绑定银行卡", refusal(10000));
        // In cents: 4000 is 40 yuan, below the minimum of 50, and 6050 is 60.50 yuan, not a whole
        // number.
        assertEquals("提现金额不能少于50元", refusal(4000));
        assertEquals("提现金额须为整数", refusal(6050));
        wallet().addProperty("withdrawableAmount", 8000);
        // With the balance at 8000 cents, 10000 is too much; setting monthlyWithdrawals to 1 then
        // makes even 5000 refused as the month's count used up.
        assertEquals("提现金额不能大于可提现金额", refusal(10000));
        wallet().addProperty("monthlyWithdrawals", 1);
        assertEquals("本月提现次数已用完", refusal(5000));
        // No refusal changes the balance or adds a withdrawal row.
        assertEquals(8000, wallet().get("withdrawableAmount").getAsLong());
        assertEquals(4, server.table("accountWithdrawals").size());
    }

    @Test
    public void withdrawalRecordsByMonthAndPage() {
        for (int i = 0; i < 20; i++) {
            // Twenty deep copies of seed row 1 make the records run past one page.
            server.table("accountWithdrawals").add(server.table("accountWithdrawals").get(1).deepCopy());
        }
        ParentActivity account = account();
        clickMenu(account.findViewById(R.id.toolbar), 0);
        ParentActivity records = next(account);
        fragment(records, WithdrawalRecordApplyFragment.class);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor("the first page", () -> adapter.getData().size() > 0);
        String shown = texts(list);
        // The list opens with a header for the current month, month(0).
        assertTrue(shown, shown.startsWith(month(0) + "\n"));
        assertTrue(shown, shown.contains("待审核\n提现金额：\n¥200.00\n"));
        // The first page must hold 22 adapter items, and after a failed then repeated load, 27.
        assertEquals(22, adapter.getData().size());
        nextPageAfterAFailure(records, list);
        // The next page goes on under its month's header.
        waitFor("the next page", () -> adapter.getData().size() == 27);
        // Picks the month 75 days back, for which the list must then hold two items.
        pickMonth(records, 75);
        waitFor("the month", () -> adapter.getData().size() == 2);
        shown = texts(list);
        assertTrue(shown, shown.startsWith(month(75) + "\n"));
        assertTrue(shown, shown.contains("已完成\n提现金额：\n¥150.00\n实际到账：\n¥150.00"));
    }

    /** The message of the server's reply to a withdrawal of that many cents. */
    private static String refusal(long cents) {
        // toBlocking().first() waits for the single reply and returns its msg, whether it is a
        // refusal or not.
        return InfoModel.withdrawalWallet(cents, "D001").toBlocking().first().msg;
    }
}
