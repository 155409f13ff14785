/*
 * Checks the sales statistics screen reached from the user page. It has three tabs (this month,
 * about three months, and the year), each with an income total and its products summed and
 * ordered. The test also covers paging of the year's product list and the pickers that change a
 * tab's range. month builds the expected yyyy-MM headers, turnYearBack drags the picker's year
 * wheel by touch, and rowOfUserPage opens the user page and clicks a named row.
 */
package com.solbefen.shop.ui.user.sale;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.biz.util.TimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbefen.shop.R;
import com.solbefen.shop.ServerTest;
import com.solbefen.shop.ui.user.UserFragment;

import org.junit.Test;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SaleTest extends ServerTest {

    private static String month(int daysBack) {
        // Counts back whole days from today, so month(90) is the month 90 days ago, not exactly
        // three calendar months back.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysBack);
        return TimeUtil.format(c.getTimeInMillis(), "yyyy-MM");
    }

    @Test
    public void threeRangesWithIncomeAndProducts() {
        Activity host = next(rowOfUserPage("销售统计"));
        List<Fragment> tabs = fragment((android.support.v4.app.FragmentActivity) host, SaleFragment.class)
                .getChildFragmentManager().getFragments();
        // There is one child fragment per tab.
        assertEquals(3, tabs.size());
        View thisMonth = tabs.get(0).getView();
        waitFor("this month", () -> texts(thisMonth).contains("富士苹果"));
        // Both depots' sales of the month, summed per product, best first.
        assertEquals(month(0) + "\n收入\n¥210.00\n富士苹果\nx 5\n¥125.00\n猕猴桃\nx 2\n¥48.00\n巨峰葡萄\nx 1\n¥37.00\n",
                texts(thisMonth));
        View quarter = tabs.get(1).getView();
        waitFor("three months", () -> texts(quarter).contains("赣南脐橙"));
        // The quarter spans month(90) to this month, and the top product's count rises from 5 to
        // 6.
        assertTrue(texts(quarter), texts(quarter).startsWith(month(90) + "至" + month(0) + "\n收入\n¥350.80\n富士苹果\nx 6\n¥150.00\n"));
        // A product sold only earlier in the year stays out of the quarter.
        assertFalse(texts(quarter).contains("芒果"));
        View year = tabs.get(2).getView();
        waitFor("the year", () -> texts(year).contains("草莓"));
        // The year tab includes the mango but not a product that appears only once the quarter is
        // stretched a year back.
        assertTrue(texts(year), texts(year).contains("¥967.60") && texts(year).contains("芒果") && !texts(year).contains("火龙果"));
        // 21 products: the second page joins the first in the range's one section.
        RecyclerView yearList = year.findViewById(R.id.recyclerView);
        List<List<?>> sections = ((BaseQuickAdapter) yearList.getAdapter()).getData();
        scrollToEnd(yearList);
        waitFor("the second page", () -> sections.get(0).size() == 21);
        // There is still only one section: the second page is merged into it rather than added as
        // a new one.
        assertEquals(1, sections.size());
        // The section bound again keeps one divider between its products.
        assertEquals(1, ((RecyclerView) yearList.getChildAt(0).findViewById(R.id.list)).getItemDecorationCount());

        // The header opens the month picker; one year back on the wheel, and the page shows that month.
        ((View) thisMonth.findViewById(R.id.tv_title).getParent()).performClick();
        turnYearBack(host);
        click(host, R.id.tv_finish);
        waitFor("last year's month", () -> !texts(thisMonth).contains("富士苹果"));
        // Once this month's products are gone, the header must show month(365).
        assertTrue(texts(thisMonth), texts(thisMonth).startsWith(month(365) + "\n"));
        // After Finish the picker is gone, so its views are no longer found.
        assertEquals(null, host.findViewById(R.id.tv_finish));

        // The other pages pick a start and an end month: the quarter's start goes one year back.
        ((View) quarter.findViewById(R.id.tv_title).getParent()).performClick();
        assertEquals("多月选择", ((TextView) host.findViewById(R.id.tv_type)).getText().toString());
        click(host, R.id.layout_start);
        turnYearBack(host);
        click(host, R.id.tv_finish);
        // Only the four-digit year of month(90) is lowered by one; substring(4) keeps the dash and
        // month.
        String range = (Integer.parseInt(month(90).substring(0, 4)) - 1) + month(90).substring(4) + "至" + month(0);
        waitFor("the longer range", () -> texts(quarter).contains("火龙果"));
        assertTrue(texts(quarter), texts(quarter).startsWith(range + "\n"));
    }

    /** Drags the picker's year wheel one row down, as a finger does. */
    private static void turnYearBack(Activity host) {
        View wheel = host.findViewById(R.id.year);
        // The drag distance scales with density: at density 1 it is 36 pixels, at density 2 it is
        // 72.
        float row = 18 * host.getResources().getDisplayMetrics().density * 2;
        long t = android.os.SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            // Down, move and up share one time and x, and only y moves down by one row.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 10, 100 + step[1] * row, 0));
        }
    }

    private Activity rowOfUserPage(String text) {
        com.solbefen.shop.ui.MainActivity main = mainScreen(2);
        RecyclerView rows = fragment(main, UserFragment.class).getView().findViewById(R.id.recyclerView);
        clickRow(rows, text);
        // Returns the main activity, from which next() gets the screen the click opened.
        return main;
    }
}
