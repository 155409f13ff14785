/*
 * Drives the price-proposal flow from the user page with Robolectric. The user picks products on
 * one screen, types suggested prices and a remark on a second screen, and the test then checks the
 * row the server stored in its saleProposals table. The static helpers returnTo, fields and
 * typeInto let the test move from the chooser to the sure screen and back, as a user would.
 */
package com.solbefen.shop.ui.user.pricing;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solbefen.shop.R;
import com.solbefen.shop.ServerTest;
import com.solbefen.shop.ui.MainActivity;
import com.solbefen.shop.ui.user.UserFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PricingTest extends ServerTest {

    /** The screen the user goes back to gets the result the finished screen set. */
    public static void returnTo(Activity back, Activity finished) {
        // Only a screen that has finished may hand back a result, so this helper refuses a screen
        // that is still open.
        assertTrue(finished.isFinishing());
        // Robolectric does not pass activity results on by itself, so the finished screen's result
        // code and intent are delivered by hand to the screen below it.
        shadowOf(back).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        // Idling the main looper runs the work the result posted before the test reads the screen
        // again; the chooser closing itself is an example.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The EditTexts with that id in the list's shown rows, top down. */
    public static List<EditText> fields(RecyclerView list, int id) {
        List<EditText> out = new ArrayList<>();
        // A RecyclerView's children are only its laid-out rows, so rows scrolled out of view are
        // missed. Rows without the id are skipped, so index 0 is the topmost shown field.
        for (int i = 0; i < list.getChildCount(); i++) {
            EditText e = list.getChildAt(i).findViewById(id);
            if (e != null) {
                out.add(e);
            }
        }
        return out;
    }

    /** Types into the field as the user does: it takes the focus first (Robolectric's activity is told). */
    public static void typeInto(Activity a, EditText field, String text) {
        field.requestFocus();
        // The shadow is also told which field has focus, so the activity reports it as focused, as
        // it would on a device. Focus-leaving logic relies on this.
        shadowOf(a).setCurrentFocus(field);
        field.setText(text);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void proposeNewPricesForChosenProducts() {
        MainActivity main = mainScreen(2);
        RecyclerView menu = fragment(main, UserFragment.class).getView().findViewById(R.id.recyclerView);
        scrollToEnd(menu);
        clickRow(menu, "价格建议");
        Activity choose = next(main);
        RecyclerView list = choose.findViewById(R.id.recyclerView);
        // The price reads ¥25.00 because it is stored as 2500 cents, the same value later sent
        // back as "price":2500.
        waitFor("the depot's products", () -> texts(list).contains("富士苹果\n¥25.00"));
        // Next stays disabled while nothing is selected.
        assertFalse(choose.findViewById(R.id.pricing_proposal_next).isEnabled());
        click(choose, R.id.pricing_proposal_checkbox_all);
        // Select-all ticks every loaded row, and the counter shows 25.
        assertTrue(texts(choose.getWindow().getDecorView()), texts(choose.getWindow().getDecorView()).contains("已选25项"));
        // A reload drops the selection with the old rows.
        pull(choose.findViewById(R.id.refreshLayout));
        waitFor("the reload", () -> texts(choose.getWindow().getDecorView()).contains("已选0项"));
        assertFalse(choose.findViewById(R.id.pricing_proposal_next).isEnabled());
        assertFalse(((android.widget.CheckBox) choose.findViewById(R.id.pricing_proposal_checkbox_all)).isChecked());
        // The two clicked rows become the two price rows on the next screen, in the order they
        // were clicked.
        clickRow(list, "富士苹果");
        clickRow(list, "赣南脐橙");
        assertTrue(texts(choose.getWindow().getDecorView()).contains("已选2项"));
        click(choose, R.id.pricing_proposal_next);

        Activity sure = next(choose);
        RecyclerView rows = sure.findViewById(R.id.recyclerView);
        List<EditText> prices = fields(rows, R.id.pricing_proposal_price);
        assertEquals(2, prices.size());
        // 23.5 yuan is later sent as suggestedPrice 2350 cents.
        typeInto(sure, prices.get(0), "23.5");
        click(sure, R.id.pricing_proposal_sure);
        // With the second price still empty, submit is refused with a toast, and the later size
        // check shows nothing was stored.
        assertEquals("请填写建议价格", toast());
        typeInto(sure, prices.get(1), "55");
        typeInto(sure, sure.findViewById(R.id.edit_suggest), "周边超市苹果更便宜");
        // The remark field leaves the last price field: that price must still be sent.
        typeInto(sure, prices.get(1), "56");
        click(sure, R.id.pricing_proposal_sure);
        waitFor("the proposal", () -> server.table("saleProposals").size() == 1);
        JsonObject p = server.table("saleProposals").get(0).getAsJsonObject();
        assertEquals("D001", p.get("depotCode").getAsString());
        assertEquals("周边超市苹果更便宜", p.get("content").getAsString());
        // Listed prices and suggestions both go out in cents: 25.00 becomes 2500, 23.5 becomes
        // 2350, and 56 becomes 5600.
        assertEquals("[{\"productCode\":\"D001-P01\",\"name\":\"富士苹果\",\"price\":2500,\"suggestedPrice\":2350},"
                + "{\"productCode\":\"D001-P03\",\"name\":\"赣南脐橙\",\"price\":5790,\"suggestedPrice\":5600}]",
                p.get("details").toString());
        waitFor("the sure screen to close", sure::isFinishing);
        // Once the sure screen's result is delivered, the chooser must finish too, which sends the
        // user back to the user page.
        returnTo(choose, sure);
        assertTrue(choose.isFinishing());
    }
}
