// Stand-in for GroupedRecyclerViewAdapter 1.3.x (com.donkingliang), which no registry here serves:
// the frame around the grouped list. It only keeps the sticky flag; it does not pin group headers.
package com.donkingliang.groupedadapter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class StickyHeaderLayout extends FrameLayout {

    private boolean sticky = true;

    public StickyHeaderLayout(Context context) {
        super(context);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }
}
