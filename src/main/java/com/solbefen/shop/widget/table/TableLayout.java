package com.solbefen.shop.widget.table;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Container of the older table widget. The screens now draw their tables with a RecyclerView and
 * widget.TableAdapter, and keep only a field of this type.
 */
public class TableLayout extends LinearLayout {

    public TableLayout(Context context) {
        super(context);
    }

    public TableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
