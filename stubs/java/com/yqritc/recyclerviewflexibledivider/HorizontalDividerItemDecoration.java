// Stand-in for recyclerview-flexibledivider 1.4.0 (com.yqritc), which no registry here serves:
// a divider under each row of a vertical list, with left/right margins from a provider, made by a
// Builder with only the options the app sets.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    private final MarginProvider marginProvider;

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder.drawable, builder.colorProvider, builder.sizeProvider, builder.showLastDivider);
        marginProvider = builder.marginProvider;
    }

    @Override
    protected Rect getDividerBound(int position, RecyclerView parent, View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int size = getSize(position, parent);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        if (marginProvider != null) {
            left += marginProvider.dividerLeftMargin(position, parent);
            right -= marginProvider.dividerRightMargin(position, parent);
        }
        // The divider is always placed below the child here, while the library checks for a
        // reverse layout and then draws it above the child.
        int top = child.getBottom() + params.bottomMargin + (int) child.getTranslationY();
        if (drawable != null) {
            return new Rect(left, top, right, top + size);
        }
        // a line drawn along its centre
        return new Rect(left, top + size / 2, right, top + size / 2);
    }

    @Override
    protected void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
        // The space is always reserved under the row, while the library reserves it above the row
        // for a reverse layout.
        outRect.set(0, 0, 0, getSize(position, parent));
    }

    public interface MarginProvider {
        int dividerLeftMargin(int position, RecyclerView parent);

        int dividerRightMargin(int position, RecyclerView parent);
    }

    public static class Builder {
        private final Context context;
        private Drawable drawable;
        private ColorProvider colorProvider;
        private SizeProvider sizeProvider;
        private MarginProvider marginProvider;
        private boolean showLastDivider;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder drawable(@DrawableRes int id) {
            drawable = ContextCompat.getDrawable(context, id);
            return this;
        }

        public Builder colorProvider(ColorProvider provider) {
            colorProvider = provider;
            return this;
        }

        public Builder sizeProvider(SizeProvider provider) {
            sizeProvider = provider;
            return this;
        }

        public Builder marginProvider(MarginProvider provider) {
            marginProvider = provider;
            return this;
        }

        public Builder showLastDivider() {
            showLastDivider = true;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
