package com.biz.util;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class TabUtils {

    /**
     * Shortens the indicator line: each tab gets marginDp on its left and right, and the line is
     * drawn under the tab only.
     */
    public static void setIndicator(TabLayout tabLayout, int marginDp) {
        if (tabLayout.getChildCount() == 0) {
            return;
        }
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        int margin = Utils.dip2px(marginDp);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
            params.width = 0;
            params.weight = 1;
            params.leftMargin = margin;
            params.rightMargin = margin;
            tab.setLayoutParams(params);
        }
        strip.invalidate();
    }
}
