/*
 * Builds one filter tab in code. The tab is a weight-1 FrameLayout with a centered TextView, whose
 * text color and right-hand icon follow the title's selected state. That selected state is the
 * "sort active" flag, and isAsc holds the sort direction. The setters switch between the total,
 * ascending, descending and default icons, and downSort uses both flags to flip the direction or
 * activate the tab. The tab whose text matches text_all_price_count starts selected; every other
 * tab starts in the default state.
 */
package com.biz.ui.holder;

import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.base.BaseViewHolder;
import com.biz.ui.R;
import com.biz.util.DrawableHelper;
import com.biz.util.Utils;

public class FilterViewHolder extends BaseViewHolder {
    public TextView title;
    private boolean isAsc;

    public FilterViewHolder(View itemView) {
        super(itemView);
    }

    public static FilterViewHolder createViewHolder(Context context, @StringRes int titleRes) {
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT. Weight 1 makes sibling tabs share a
        // horizontal LinearLayout equally.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -1);
        lp.weight = 1f;
        FrameLayout frameLayout = new FrameLayout(context);
        FilterViewHolder mFilterHolder = new FilterViewHolder(frameLayout);
        frameLayout.setLayoutParams(lp);
        mFilterHolder.title = new TextView(context);
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(-2, -2);
        lp1.gravity = Gravity.CENTER;
        mFilterHolder.title.setLayoutParams(lp1);
        mFilterHolder.title.setTextSize(15);
        // The text color changes with the selected state that the setters toggle.
        mFilterHolder.title.setTextColor(DrawableHelper.newColorStateList(R.color.color_666666,
                R.color.color_ff7500));
        mFilterHolder.title.setText(titleRes);
        mFilterHolder.title.setCompoundDrawablePadding(Utils.dip2px(5));
        frameLayout.addView(mFilterHolder.title);

        // The check compares resolved strings, not resource ids. Any titleRes whose text equals
        // the text_all_price_count text therefore starts in the total-sort state.
        if (context.getResources().getString(titleRes).equals(context.getResources().getString(R.string.text_all_price_count))) {
            mFilterHolder.setSortTotalAsc();
        } else {
            mFilterHolder.setDefault();
        }
        return mFilterHolder;
    }

    public void setSortTotalAsc() {
        if (title != null) {
            isAsc = true;
            title.setSelected(true);
            // setCompoundDrawables needs drawables that already have bounds, which is why the
            // helper that sets bounds is used.
            title.setCompoundDrawables(null, null, DrawableHelper.getDrawableWithBounds(title.getContext(),
                    R.drawable.vector_sort_all), null);
        }
    }

    public void setSortTotalDefault() {
        if (title != null) {
            // This clears the selection but leaves isAsc true. A later downSort then takes the
            // not-selected branch and shows the ascending icon.
            isAsc = true;
            title.setSelected(false);
            title.setCompoundDrawables(null, null, DrawableHelper.getDrawableWithBounds(title.getContext(),
                    R.drawable.vector_sort_all_default), null);
        }
    }

    public void setSortAsc() {
        if (title != null) {
            isAsc = true;
            title.setSelected(true);
            title.setCompoundDrawables(null, null, DrawableHelper.getDrawableWithBounds(title.getContext(),
                    R.drawable.vector_sort_asc), null);
        }
    }

    public void setSortDesc() {
        if (title != null) {
            isAsc = false;
            title.setSelected(true);
            title.setCompoundDrawables(null, null, DrawableHelper.getDrawableWithBounds(title.getContext(),
                    R.drawable.vector_sort_desc), null);
        }
    }

    /**
     * isAsc is left as it is, so the next downSort brings back the icon for the direction last
     * used.
     */
    public void setDefault() {
        if (title != null) {
            title.setSelected(false);
            title.setCompoundDrawables(null, null, DrawableHelper.getDrawableWithBounds(title.getContext(),
                    R.drawable.vector_sort_24dp), null);
        }
    }

    /**
     * A selected tab flips its direction: ascending becomes descending and the reverse. An
     * unselected tab becomes selected and shows the icon for the current isAsc without flipping
     * it. For example, after setSortDesc then setDefault, one downSort shows the descending icon,
     * and a second one switches to ascending.
     */
    public void downSort() {
        if (isSort()) {
            if (isAsc) {
                setSortDesc();
            } else {
                setSortAsc();
            }
        } else {
            title.setSelected(true);
            if (isAsc) {
                title.setCompoundDrawables(null, null, DrawableHelper.getDrawableWithBounds(title.getContext(),
                        R.drawable.vector_sort_asc), null);
            } else {
                title.setCompoundDrawables(null, null, DrawableHelper.getDrawableWithBounds(title.getContext(),
                        R.drawable.vector_sort_desc), null);
            }
        }
    }

    public boolean isSort() {
        return title.isSelected();
    }

    public boolean isAsc() {
        return isAsc;
    }
}
