/*
 * Checks the shop-management screens reached from the User page against the test server: removing
 * and re-adding a depot's manager, and moving the default depot, whose name then titles the home
 * and order pages and selects their data. Assertions read both the screen texts and the depots
 * rows in server.db through depot.
 */
package com.solbefen.shop.ui.user;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.biz.base.ParentActivity;
import com.google.gson.JsonObject;
import com.solbefen.shop.R;
import com.solbefen.shop.ServerTest;
import com.solbefen.shop.ui.MainActivity;
import com.solbefen.shop.ui.order.OrderFragment;
import com.solbefen.shop.ui.shop.HomeFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserShopTest extends ServerTest {

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    /**
     * Index 0 is the default depot at the start, index 1 the one made default later.
     */
    private JsonObject depot(int i) {
        return server.db.getAsJsonArray("depots").get(i).getAsJsonObject();
    }

    @Test
    public void shopManagerDeletedAndSet() {
        MainActivity main = mainScreen(2);
        clickRow(list(main), "门店设置");
        ParentActivity a = next(main);
        waitFor("the depot", () -> texts(list(a)).contains("阳光花园店\n默认\n店长：李敏"));
        // The first press of btn removes the manager, leaving an empty 店长 line and an empty
        // managerName.
        click(a, R.id.btn);
        waitFor("the manager removed", () -> texts(list(a)).contains("店长：\n"));
        assertEquals("", depot(0).get("managerName").getAsString());

        // With no manager, the same button opens the form, which checks name, phone and password
        // in that order, one toast per missing field.
        click(a, R.id.btn);
        ParentActivity edit = next(a);
        click(edit, R.id.btn);
        assertEquals("请输入店长姓名", toast());
        type(edit, R.id.edit_name, "赵强");
        click(edit, R.id.btn);
        assertEquals("请输入店长手机号", toast());
        type(edit, R.id.edit_tel, "13900139002");
        click(edit, R.id.btn);
        assertEquals("请输入店长密码", toast());
        type(edit, R.id.edit_pwd, "888888");
        click(edit, R.id.btn);
        waitFor("the form to close", edit::isFinishing);
        assertEquals("13900139002", depot(0).get("managerAccount").getAsString());
        assertEquals("888888", depot(0).get("managerPassword").getAsString());
        // Hands the form's result back to the list, which must then reload and show the new
        // manager.
        shadowOf(a).receiveResult(edit.getIntent(), Activity.RESULT_CANCELED, null);
        waitFor("the new manager", () -> texts(list(a)).contains("店长：赵强"));
    }

    @Test
    public void myShopsDefaultMovesAndPagesFollow() {
        MainActivity main = mainScreen(2);
        clickRow(list(main), "我的门店");
        ParentActivity a = next(main);
        waitFor("the depots", () -> texts(list(a)).contains("滨江天街店"));
        assertTrue(texts(list(a).getChildAt(0)).startsWith("阳光花园店\n默认\n"));
        clickRow(list(a), "滨江天街店");
        // The chosen depot keeps its row position and only the 默认 mark moves, from row 0 to row 1.
        waitFor("the mark to move", () -> texts(list(a).getChildAt(1)).startsWith("滨江天街店\n默认\n"));
        assertFalse(texts(list(a).getChildAt(0)).contains("默认"));
        assertTrue(depot(1).get("defaultDepot").getAsBoolean());
        assertFalse(depot(0).get("defaultDepot").getAsBoolean());

        a.finish();
        // Back on the main screen, as when the shop list closes.
        backTo(main);
        View home = fragment(main, HomeFragment.class).getView();
        assertEquals("滨江天街店", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
        waitFor("the depot's products", () -> texts(home).contains("猕猴桃"));
        ((ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(1);
        View orders = fragment(main, OrderFragment.class).getView();
        assertEquals("滨江天街店", ((Toolbar) orders.findViewById(R.id.toolbar)).getTitle());
        // Orders of the new default depot appear and those of the old one do not.
        waitFor("the depot's orders", () -> texts(orders).contains("SO0020010"));
        assertFalse(texts(orders).contains("SO0010001"));
    }
}
