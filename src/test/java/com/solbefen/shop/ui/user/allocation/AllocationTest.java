/*
 * Exercises the allocation screens opened from the 调拨管理 row of the User page: auditing a pending
 * task, editing a task's quantities and adding goods, and creating a manual allocation that then
 * shows in the record list. manage opens the hub and one of its rows and keeps the hub in the
 * manage field, so a test can open a second row later; task reads the saved task back from
 * saleAllocationTasks by its number. Field editing and returning from child screens use
 * PricingTest's helpers.
 */
package com.solbefen.shop.ui.user.allocation;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solbefen.shop.R;
import com.solbefen.shop.ServerTest;
import com.solbefen.shop.ui.MainActivity;
import com.solbefen.shop.ui.user.UserFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.solbefen.shop.ui.user.pricing.PricingTest.fields;
import static com.solbefen.shop.ui.user.pricing.PricingTest.returnTo;
import static com.solbefen.shop.ui.user.pricing.PricingTest.typeInto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AllocationTest extends ServerTest {
    /**
     * The allocation hub from the last manage call, reused to open 调拨记录 after a manual allocation.
     */
    private Activity manage;

    /** The allocation screen's row with that text opened from the User page. */
    private Activity manage(String row) {
        MainActivity main = mainScreen(2);
        RecyclerView menu = fragment(main, UserFragment.class).getView().findViewById(R.id.recyclerView);
        // The 调拨管理 row sits low in the User menu, so the list is scrolled before the click.
        scrollToEnd(menu);
        clickRow(menu, "调拨管理");
        manage = next(main);
        clickRow(manage.findViewById(R.id.recyclerView), row);
        return next(manage);
    }

    private JsonObject task(String no) {
        // Matches on allocationNo, the number shown in the list rows.
        return server.one("saleAllocationTasks", t -> t.get("allocationNo").getAsString().equals(no), "none");
    }

    private static String shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /**
     * Presses the positive button of the latest dialog, which must be an AlertDialog or the cast
     * fails.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void auditPendingTask() {
        Activity list = manage("调拨审核");
        // Waits for ZD1003 so all three automatic tasks are on screen before the status checks.
        waitFor("the depot's automatic tasks", () -> shown(list).contains("ZD1003"));
        String rows = shown(list);
        assertTrue(rows, rows.contains("ZD1001\n审核中") && rows.contains("ZD1002\n已通过") && rows.contains("ZD1003\n未通过"));
        assertFalse(rows, rows.contains("SD1001") || rows.contains("ZD2001"));
        clickRow(list.findViewById(R.id.recyclerView), "ZD1001");
        Activity detail = next(list);
        waitFor("the goods", () -> shown(detail).contains("赣南脐橙"));
        // The table's header row is followed by each goods row in column order: code, name, spec,
        // unit and quantity.
        assertTrue(shown(detail), shown(detail).contains("商品编码\n名称\n规格\n最小单位\n调拨数量\nG1001\n富士苹果\n5kg/箱\n箱\n7\n"));
        click(detail, R.id.allocation_auditing);
        confirm();
        waitFor("the audit", () -> task("ZD1001").get("auditStatus").getAsInt() == 2);
        waitFor("the detail to close", detail::isFinishing);
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("审核成功"));
    }

    @Test
    public void editTaskQuantitiesAndAddGoods() {
        Activity list = manage("调拨记录");
        waitFor("the manual tasks", () -> shown(list).contains("SD1002"));
        clickRow(list.findViewById(R.id.recyclerView), "SD1001");
        Activity detail = next(list);
        waitFor("the goods", () -> shown(detail).contains("海南香蕉"));
        // Menu item 0 switches the detail into editing, which relabels the audit button 确定.
        clickMenu(detail.findViewById(R.id.toolbar), 0);
        assertEquals("确定", ((android.widget.TextView) detail.findViewById(R.id.allocation_auditing)).getText().toString());
        // All quantities 0: the edit is refused.
        RecyclerView table = detail.findViewById(R.id.allocation_list);
        // Child 1 of the table is the first goods row and its child 4 the quantity field, matching
        // the column order above.
        typeInto(detail, (EditText) ((android.view.ViewGroup) table.getChildAt(1)).getChildAt(4), "0");
        click(detail, R.id.allocation_auditing);
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // In edit mode the same menu item opens the goods picker.
        clickMenu(detail.findViewById(R.id.toolbar), 0);
        Activity add = next(detail);
        RecyclerView goods = add.findViewById(R.id.recyclerView);
        waitFor("the warehouse's goods", () -> shown(add).contains("赣南脐橙"));
        clickRow(goods, "富士苹果");
        scrollToEnd(goods);
        // 海南香蕉 is already in the task, so it is dropped on return with the 已排除重复商品 toast and only
        // one row is added.
        clickRow(goods, "海南香蕉");
        click(add, R.id.pricing_proposal_next);
        returnTo(detail, add);
        assertEquals("已排除重复商品", toast());
        // Three children: the header row plus the two goods rows.
        waitFor("the added row", () -> table.getChildCount() == 3);
        // The added row suggests the room left under the upper limit: 10 - 3.
        assertTrue(shown(detail), shown(detail).contains("G1001\n富士苹果\n5kg/箱\n箱\n7\n"));
        // Row 1 is set back to 3, so the saved quantities come out as [3, 7]: 3 for the existing
        // row and the suggested 7 for the added one.
        typeInto(detail, (EditText) ((android.view.ViewGroup) table.getChildAt(1)).getChildAt(4), "3");
        click(detail, R.id.allocation_auditing);
        waitFor("the detail to close", detail::isFinishing);
        List<Integer> nums = new java.util.ArrayList<>();
        task("SD1001").getAsJsonArray("goods").forEach(g -> nums.add(g.getAsJsonObject().get("allocationNum").getAsInt()));
        assertEquals("[3, 7]", nums.toString());
    }

    @Test
    public void manualAllocationShowsInQuery() {
        Activity add = manage("手动调拨");
        RecyclerView goods = add.findViewById(R.id.recyclerView);
        waitFor("the goods to allocate", () -> shown(add).contains("赣南脐橙"));
        // With nothing chosen the next button stays off.
        assertFalse(add.findViewById(R.id.pricing_proposal_next).isEnabled());
        clickRow(goods, "富士苹果");
        // A reload drops the selection with the old rows.
        pull(add.findViewById(R.id.refreshLayout));
        // 已选0项 confirms the count was reset along with the rows.
        waitFor("the reload", () -> shown(add).contains("已选0项"));
        assertFalse(add.findViewById(R.id.pricing_proposal_next).isEnabled());
        clickRow(goods, "富士苹果");
        clickRow(goods, "皇冠梨");
        assertTrue(shown(add), shown(add).contains("已选2项"));
        click(add, R.id.pricing_proposal_next);
        Activity sure = next(add);
        List<EditText> nums = fields(sure.findViewById(R.id.recyclerView), R.id.allocation_add_num);
        typeInto(sure, nums.get(0), "6");
        click(sure, R.id.allocation_add_sure);
        // The second goods row has no quantity yet, so saving is refused.
        assertEquals("请填写调拨数量", toast());
        typeInto(sure, nums.get(1), "2");
        // The new task is appended, so its index is the table size before saving.
        int before = server.table("saleAllocationTasks").size();
        click(sure, R.id.allocation_add_sure);
        waitFor("the new task", () -> server.table("saleAllocationTasks").size() == before + 1);
        JsonObject t = server.table("saleAllocationTasks").get(before).getAsJsonObject();
        // A manual task is stored with type "0" and auditStatus 0, its goods in the order they
        // were picked.
        assertEquals("0", t.get("type").getAsString());
        assertEquals(0, t.get("auditStatus").getAsInt());
        assertEquals("G1001", t.getAsJsonArray("goods").get(0).getAsJsonObject().get("goodsCode").getAsString());
        assertEquals(2, t.getAsJsonArray("goods").get(1).getAsJsonObject().get("allocationNum").getAsInt());
        waitFor("the sure screen to close", sure::isFinishing);
        // Hands the sure screen's result back, after which the goods screen closes too.
        returnTo(add, sure);
        assertTrue(add.isFinishing());

        // The query list shows the new task; its calendar keeps the chosen day only.
        String no = t.get("allocationNo").getAsString();
        clickRow(manage.findViewById(R.id.recyclerView), "调拨记录");
        Activity list = next(manage);
        waitFor("the manual tasks", () -> shown(list).contains(no));
        assertTrue(shown(list), shown(list).contains(no + "\n审核中") && shown(list).contains("SD1001"));
        clickMenu(list.findViewById(R.id.toolbar), 0);
        // Confirming the calendar without turning the wheels picks today, so SD1001 drops out and
        // the new task stays.
        click(list, R.id.tv_finish);
        waitFor("today's tasks", () -> !shown(list).contains("SD1001"));
        assertTrue(shown(list), shown(list).contains(no));
    }
}
