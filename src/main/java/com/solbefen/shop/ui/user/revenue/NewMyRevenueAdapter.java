/*
 * Shows revenue records grouped by month in an expandable list. Each group has a header row with
 * the month, the month total and an arrow, and has no footer. Its record rows appear only while
 * the group's own isExpand flag is true. The expansion state lives on the header entities
 * themselves. expandGroup and collapseGroup flip that flag and then either animate the rows in or
 * out, or refresh the whole list. getChildrenCount reads the same flag to decide how many rows
 * each group shows.
 */
package com.solbefen.shop.ui.user.revenue;

import android.content.Context;
import android.widget.ImageView;

import com.biz.util.PriceUtil;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.solbefen.shop.R;
import com.solbefen.shop.model.entity.NewMyRevenueChildEntity;
import com.solbefen.shop.model.entity.NewMyRevenueHeaderEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收入
 */
public class NewMyRevenueAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Holds the list it is given rather than a copy, so setData clears the caller's list.
     */
    private List<NewMyRevenueHeaderEntity<ArrayList<NewMyRevenueChildEntity>>> mGroups;

    public NewMyRevenueAdapter(Context context, List<NewMyRevenueHeaderEntity<ArrayList<NewMyRevenueChildEntity>>> groups) {
        super(context);
        mGroups = groups;
    }

    public List<NewMyRevenueHeaderEntity<ArrayList<NewMyRevenueChildEntity>>> getmGroups() {
        return mGroups;
    }

    public void setData(List<NewMyRevenueHeaderEntity<ArrayList<NewMyRevenueChildEntity>>> data) {
        // The incoming list must be a different object from mGroups. Passing getmGroups() would
        // clear it before the copy and leave no groups.
        if (mGroups != null) {
            mGroups.clear();
        } else {
            mGroups = new ArrayList<>();
        }

        mGroups.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // A null list shows as zero groups.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A collapsed group reports zero children, so only its header is laid out.
        if (isExpand(groupPosition)) {
            ArrayList<NewMyRevenueChildEntity> children = mGroups.get(groupPosition).getChildren();
            // A group with null children shows none. This is why onBindChildViewHolder can read
            // the children without a null check.
            return children == null ? 0 : children.size();
        } else {
            return 0;
        }
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.item_header_myrevenue_layout;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.item_new_myrevenue_child_layout;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        NewMyRevenueHeaderEntity entity = mGroups.get(groupPosition);
        holder.setText(R.id.tv_expandable_header, entity.yearMonth);
        holder.setText(R.id.tv_expandable_price, PriceUtil.formatRMB(entity.monthAccountTotal));
        ImageView ivState = holder.get(R.id.iv_state);
        // A 180-degree turn of the arrow marks an expanded group.
        if (entity.isExpand) {
            ivState.setRotation(180);
        } else {
            ivState.setRotation(0);
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition) {
        NewMyRevenueChildEntity entity = mGroups.get(groupPosition).getChildren().get(childPosition);
        holder.setText(R.id.child_title, entity.desc);
        holder.setText(R.id.child_date, entity.recordTime);
        // The amount is shown with its sign and without a currency symbol.
        holder.setText(R.id.child_price, PriceUtil.formatRMBNoSymbolPlusOrMinus(entity.amount));
    }

    /**
     * 是否展开
     *
     * @param groupPosition 位置
     * @return true为展开状态，false为闭合状态
     */
    public boolean isExpand(int groupPosition) {
        NewMyRevenueHeaderEntity entity = mGroups.get(groupPosition);
        return entity.isExpand;
    }

    public void expandGroup(int groupPosition) {
        expandGroup(groupPosition, false);
    }

    /**
     * With animate true, only this group's rows are inserted. With animate false, the whole list
     * is redrawn.
     */
    public void expandGroup(int groupPosition, boolean animate) {
        // The flag is set before the refresh, so getChildrenCount already returns the new count
        // when the rows are redrawn.
        mGroups.get(groupPosition).isExpand = true;
        if (animate) {
            insertChildren(groupPosition);
        } else {
            changeDataSet();
        }
    }

    public void collapseGroup(int groupPosition) {
        collapseGroup(groupPosition, false);
    }

    public void collapseGroup(int groupPosition, boolean animate) {
        // Cleared first, so the group reports zero children from now on.
        mGroups.get(groupPosition).isExpand = false;
        if (animate) {
            removeChildren(groupPosition);
        } else {
            changeDataSet();
        }
    }
}
