/*
 * Fills a RecyclerView with a fixed user menu. Titles come from the array_user string array and
 * each row's left icon from the same index of array_user_drawable. Binding happens in
 * onBindViewHolder while convert stays empty: it maps the adapter position past any header rows to
 * a data index, then sets the title and icon. A coupon-count badge appears only on the row whose
 * title matches the coupon label; the count is supplied from outside through setCouponCount.
 */
package com.biz.ui.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.TextView;

import com.biz.base.BaseViewHolder;
import com.biz.ui.R;
import com.biz.util.DrawableHelper;
import com.biz.util.Lists;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 用户
 */
public class UserAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Drawable resource ids parallel to the title list, where index i is the icon for title i.
     * Both arrays must have the same length and order.
     */
    int[] mDrawables;
    private int couponCount = 0;

    @SuppressLint("ResourceType")
    public UserAdapter(Context mContext) {
        super(R.layout.item_15sp_text_layout);
        init(mContext);
    }

    @SuppressLint("ResourceType")
    public UserAdapter(Context mContext, @LayoutRes int layoutResId) {
        super(layoutResId);
        init(mContext);
    }

    public void setCouponCount(int couponCount) {
        // Only stores the count; rows show it the next time they are bound.
        this.couponCount = couponCount;
    }

    private void init(Context mContext) {
        setNewData(Lists.newArrayList(mContext.getResources().getStringArray(R.array.array_user)));
        final TypedArray typedArray = mContext.getResources().obtainTypedArray(R.array.array_user_drawable);
        int len = typedArray.length();
        mDrawables = new int[len];
        for (int i = 0; i < len; i++) {
            // A missing resource at an index yields id 0 here.
            mDrawables[i] = typedArray.getResourceId(i, 0);
        }
        // Recycled right after the ids are copied out, so only the int array is kept.
        typedArray.recycle();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        switch (getItemViewType(position)) {
            case 0:
                // Headers take the first positions, so with one header row, position 1 maps to
                // title index 0.
                int p = position - getHeaderLayoutCount();
                TextView textView = holder.findViewById(R.id.title);
                TextView coupon_tv = holder.findViewById(R.id.coupon_tv);
                textView.setText(getItem(p));
                textView.setCompoundDrawablesWithIntrinsicBounds(DrawableHelper.getDrawableWithBounds(textView.getContext(), mDrawables[p]), null, null, null);
                if (holder.getActivity().getString(R.string.text_coupon).equalsIgnoreCase(getItem(p))) {
                    // The badge shows only for a positive count. A zero or negative count hides
                    // it, as does any other row, because a recycled view may still carry an
                    // earlier visibility.
                    if (couponCount > 0) {
                        coupon_tv.setVisibility(View.VISIBLE);
                        coupon_tv.setText(String.format(holder.getActivity().getString(R.string.text_coupon_count, couponCount)));
                    } else {
                        coupon_tv.setVisibility(View.GONE);
                    }
                } else {
                    coupon_tv.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
