/*
 * Checks the invoice flow of the account screen against the server's accountInvoices and
 * accountWallets tables. Amounts typed in yuan are sent in cents, the form caps decimals, a
 * request waiting for audit blocks the next one, no request may exceed the invoiceable amount, and
 * the records list pages and filters by month. form opens and fills the request form from an
 * account screen whose invoice status has loaded, and last reads the most recently added request.
 */
package com.solbefen.shop.ui.user.revenue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.biz.base.ParentActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.solbefen.shop.R;
import com.solbefen.shop.model.InfoModel;
import com.solbefen.shop.model.entity.InvoiceStatusEntity;
import com.solbefen.shop.ui.user.account.AccountTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountInvoiceTest extends AccountTestBase {

    private ParentActivity form(ParentActivity account, String money) {
        // The invoice button depends on the loaded status (see the waiting-request dialog below),
        // so the click waits until the status is there.
        waitFor("the invoice status", () -> loaded(account, "invoiceStatusEntity") != null);
        click(account, R.id.invoiceBtn);
        ParentActivity form = next(account);
        fragment(form, InvoiceSubmissionFragment.class);
        View submit = form.findViewById(R.id.invoice_submission_submit);
        type(form, R.id.invoice_submission_money, money);
        type(form, R.id.invoice_submission_title, "杭州阳光果业有限公司");
        // Submit stays disabled until amount, title and taxpayer number are all filled. The number
        // is typed last so the test sees the button switch on.
        assertFalse(submit.isEnabled());
        type(form, R.id.invoice_submission_ratepaying_number, "91330106MA2B7K3L1Q");
        assertTrue(submit.isEnabled());
        return form;
    }

    private JsonObject last() {
        // submitInvoice in AccountApi appends, so the last element is the request just accepted.
        return server.table("accountInvoices").get(server.table("accountInvoices").size() - 1).getAsJsonObject();
    }

    @Test
    public void invoiceRequestIsSentInCents() {
        ParentActivity account = account();
        ParentActivity form = form(account, "1.15");
        EditText money = form.findViewById(R.id.invoice_submission_money);
        // The caret is put at the end so the appended 5 becomes a third decimal, which is refused
        // with a dialog while the text stays 1.15.
        money.setSelection(money.length());
        money.getText().append("5");
        assertTrue(dialog(), dialog().contains("金额最多保留两位小数"));
        assertEquals("1.15", money.getText().toString());
        click(form, R.id.invoice_submission_submit);
        ParentActivity done = next(form);
        fragment(done, InvoiceSubmissionSuccessFragment.class);
        waitFor("the address", () -> texts(done.findViewById(R.id.container)).contains("收件人：陈静"));
        String shown = texts(done.findViewById(R.id.container));
        assertTrue(shown, shown.contains("联系电话：0571-88886666\n邮寄地址：杭州市西湖区文一路88号财务部"));
        // 1.15 yuan arrives as 115 cents, and the request waits for audit.
        assertEquals(115, last().get("invoiceAmount").getAsLong());
        assertEquals("SUBMIT_WAIT_AUDIT", last().get("invoiceAuditStatus").getAsString());
        assertEquals("91330106MA2B7K3L1Q", last().get("taxpayerCode").getAsString());

        backTo(account);
        // A request is now in SUBMIT_WAIT_AUDIT, so the reloaded status reports data, the button
        // shows a dialog and it ends disabled.
        waitFor("the waiting request", () -> ((InvoiceStatusEntity) loaded(account, "invoiceStatusEntity")).dataExist);
        click(account, R.id.invoiceBtn);
        assertTrue(dialog(), dialog().contains("您已有待审核的开票申请"));
        assertFalse(account.findViewById(R.id.invoiceBtn).isEnabled());
    }

    @Test
    public void invoiceRules() {
        // 5234.56 * 100 is 523456.00000000006 as a double; the whole amount must still go through.
        server.one("accountWallets", w -> w.get("depotCode").getAsString().equals("D001"), "none")
                .addProperty("receiveAmount", 523456);
        // The wallet allows 523456 cents, and 5234.57 is one cent over it.
        ParentActivity account = account();
        ParentActivity form = form(account, "5234.57");
        click(form, R.id.invoice_submission_submit);
        assertTrue(dialog(), dialog().contains("开票金额不能大于可开票金额"));
        // The refused request adds no row; the table keeps the two rows it held before.
        assertEquals(2, server.table("accountInvoices").size());
        // Calling InfoModel directly gets the same refusal for 523457 cents from the server
        // itself.
        assertEquals("开票金额不能大于可开票金额", InfoModel.subInvoice("523457", "杭州阳光果业有限公司", "913301").toBlocking().first().msg);

        type(form, R.id.invoice_submission_money, "5234.56");
        click(form, R.id.invoice_submission_submit);
        fragment(next(form), InvoiceSubmissionSuccessFragment.class);
        // The full balance is stored as exactly 523456 and is not cut short by a cent.
        assertEquals(523456, last().get("invoiceAmount").getAsLong());
        // Another request now fails on the waiting one first, even for 100 cents, because
        // submitInvoice checks for a pending request before the amount.
        assertEquals("您已有待审核的开票申请", InfoModel.subInvoice("100", "杭州阳光果业有限公司", "913301").toBlocking().first().msg);

        backTo(account);
        // The accepted request used up receiveAmount, so the account screen shows ¥0.00 and the
        // button reports nothing to invoice.
        waitFor("nothing left to invoice", () -> texts(account.findViewById(R.id.tv_kl)).equals("¥0.00\n"));
        click(account, R.id.invoiceBtn);
        assertTrue(dialog(), dialog().contains("暂无可开票金额"));
    }

    @Test
    public void invoiceRecordsByMonthAndPage() {
        // Twenty copies of the second row give 22 requests, more than one page of 20.
        for (int i = 0; i < 20; i++) {
            server.table("accountInvoices").add(server.table("accountInvoices").get(1).deepCopy());
        }
        ParentActivity account = account();
        click(account, R.id.ll_invoice_line);
        ParentActivity records = next(account);
        fragment(records, InvoiceSubmissionRecordFragment.class);
        RecyclerView list = records.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // 21 items are the first month's header plus 20 requests.
        waitFor("the first page", () -> adapter.getData().size() == 21);
        String shown = texts(list);
        assertTrue(shown, shown.startsWith(month(40) + "\n"));
        assertTrue(shown, shown.contains("已完成\n开票金额：\n¥880.00\n发票抬头：\n杭州阳光果业有限公司\n纳税人识别号：\n91330106MA27U8QD2R\n备注：已邮寄"));
        nextPageAfterAFailure(records, list);
        // The next page goes on under its month's header.
        waitFor("the next page", () -> adapter.getData().size() == 24);
        pickMonth(records, 75);
        // Picking a month reloads just that month: its header and its one request.
        waitFor("the month", () -> adapter.getData().size() == 2);
        shown = texts(list);
        assertTrue(shown, shown.startsWith(month(75) + "\n"));
        assertTrue(shown, shown.contains("审核未通过\n开票金额：\n¥880.00") && shown.contains("备注：纳税人识别号有误"));
    }
}
