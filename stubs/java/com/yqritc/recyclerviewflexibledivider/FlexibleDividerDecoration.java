// Stand-in for recyclerview-flexibledivider 1.4.0 (com.yqritc), which no registry here serves:
// a real RecyclerView divider decoration, drawn with a drawable or with a coloured line whose
// colour and size come from providers. Skips the last row unless asked. No visibility/paint
// providers, no grid handling.
package com.yqritc.recyclerviewflexibledivider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int DEFAULT_SIZE = 2;
    private static final int DEFAULT_COLOR = 0xFFDDDDDD;

    protected final Drawable drawable;
    private final ColorProvider colorProvider;
    private final SizeProvider sizeProvider;
    private final boolean showLastDivider;
    private final Paint paint = new Paint();

    protected FlexibleDividerDecoration(Drawable drawable, ColorProvider colorProvider,
                                        SizeProvider sizeProvider, boolean showLastDivider) {
        this.drawable = drawable;
        this.colorProvider = colorProvider;
        this.sizeProvider = sizeProvider;
        this.showLastDivider = showLastDivider;
    }

    protected abstract Rect getDividerBound(int position, RecyclerView parent, View child);

    protected abstract void setItemOffsets(Rect outRect, int position, RecyclerView parent);

    protected int getSize(int position, RecyclerView parent) {
        if (sizeProvider != null) {
            return sizeProvider.dividerSize(position, parent);
        }
        return drawable != null ? drawable.getIntrinsicHeight() : DEFAULT_SIZE;
    }

    private boolean skip(int position, RecyclerView parent) {
        return position == RecyclerView.NO_POSITION
                || (!showLastDivider && position >= parent.getAdapter().getItemCount() - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (skip(position, parent)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        setItemOffsets(outRect, position, parent);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (skip(position, parent)) {
                continue;
            }
            Rect bounds = getDividerBound(position, parent, child);
            if (drawable != null) {
                drawable.setBounds(bounds);
                drawable.draw(c);
            } else {
                // With no drawable and no colour provider, this stub draws a fixed grey line; in
                // that case the library instead draws the theme's android.R.attr.listDivider
                // drawable.
                paint.setColor(colorProvider != null ? colorProvider.dividerColor(position, parent) : DEFAULT_COLOR);
                paint.setStrokeWidth(getSize(position, parent));
                c.drawLine(bounds.left, bounds.top, bounds.right, bounds.bottom, paint);
            }
        }
    }

    public interface ColorProvider {
        int dividerColor(int position, RecyclerView parent);
    }

    public interface SizeProvider {
        int dividerSize(int position, RecyclerView parent);
    }
}
