/*
 * Shows allocation records as a list split by day. processList turns a flat list of
 * AllocationEntity into date header rows, each followed by its item rows, and convert binds each
 * row by its type. The isHistory flag is fixed at construction and decides both which timestamp
 * groups the rows and how the status label is filled. setOrderList replaces the shown rows, while
 * addOrderList appends to them.
 */
package com.solbefen.shop.ui.shop.fetch;

import android.text.TextUtils;

import com.biz.base.BaseViewHolder;
import com.biz.util.Lists;
import com.biz.util.TimeUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.solbefen.shop.R;
import com.solbefen.shop.model.entity.AllocationEntity;

import java.util.List;

public class FetchAdapter extends BaseMultiItemQuickAdapter<FetchItemEntity, BaseViewHolder> {
    /**
     * Set once in the constructor. True groups rows by update time and shows the audit result;
     * false groups them by allocation date and marks every row as pending review.
     */
    private boolean isHistory;

    public FetchAdapter(boolean isHistory) {
        // Starts with no data; rows arrive only through setOrderList or addOrderList.
        super(null);
        addItemType(FetchItemEntity.TYPE_DATE, R.layout.item_order_date_layout);
        addItemType(FetchItemEntity.TYPE_ITEM, R.layout.item_settings_layout);
        this.isHistory = isHistory;
    }

    @Override
    protected void convert(BaseViewHolder helper, FetchItemEntity item) {
        if (item.getItemType() == FetchItemEntity.TYPE_DATE) {
            helper.setText(R.id.tv_title, item.getTitle());
            // Header rows take the background colour so they stand apart from the item rows.
            helper.itemView.setBackgroundResource(R.color.color_background);
        } else if (item.getItemType() == FetchItemEntity.TYPE_ITEM) {
            if (isHistory) {
                // Only PASS and REJECT set the label: passed in the base colour, or not passed in
                // orange. Any other status writes nothing to it.
                if ("PASS".equals(item.getEntity().getAuditStatus())) {
                    helper.setText(R.id.text, "通过");
                    helper.setTextColor(R.id.text, helper.getColors(R.color.base_color));
                } else if ("REJECT".equals(item.getEntity().getAuditStatus())) {
                    helper.setText(R.id.text, "未通过");
                    helper.setTextColor(R.id.text, helper.getColors(R.color.color_ff7500));
                }
            } else {
                helper.setTextColor(R.id.text, helper.getColors(R.color.base_color));
                helper.setText(R.id.text, "待审核");
            }
            helper.setText(R.id.title, item.getEntity().getAllocationNo());
        }
    }

    /**
     * A new header starts whenever the formatted day differs from the previous entity's day. Only
     * neighbours are compared, so the input should be ordered by that day: days A, A, B, A give
     * header A with two items, header B with one, then header A again with one. A list of length
     * zero yields no rows.
     */
    private List<FetchItemEntity> processList(List<AllocationEntity> list) {
        int size = Lists.getLength(list);
        List<FetchItemEntity> objectList = Lists.newArrayList();
        String date = null;
        for (int i = 0; i < size; i++) {
            AllocationEntity entity = list.get(i);
            long time;
            if (isHistory) {
                time = entity.getUpdateTime();
            } else {
                time = entity.getAllocationDate();
            }
            String dateOrder = TimeUtil.format(time, "yyyy-MM-dd");
            if (TextUtils.isEmpty(date)) {
                date = dateOrder;
                objectList.add(new FetchItemEntity(dateOrder));
                objectList.add(new FetchItemEntity(entity));
            } else {
                if (date.equals(dateOrder)) {
                    objectList.add(new FetchItemEntity(entity));
                } else {
                    date = dateOrder;
                    objectList.add(new FetchItemEntity(dateOrder));
                    objectList.add(new FetchItemEntity(entity));
                }
            }
        }
        return objectList;
    }

    public void setOrderList(List<AllocationEntity> list) {
        setNewData(processList(list));
    }

    public void addOrderList(List<AllocationEntity> list) {
        // Each call restarts grouping with no previous day, so an appended batch always opens with
        // its own header, even when its first day matches the last shown row.
        addData(processList(list));
    }
}
