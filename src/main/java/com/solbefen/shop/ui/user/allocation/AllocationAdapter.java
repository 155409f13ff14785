/*
 * Shows allocation records as a list split into days. setOrderList runs the raw entities through
 * processList, which flattens them into date header rows and allocation rows, and hands the result
 * to the adapter. convert then draws each row by its type: a header row gets its title and
 * background, and an allocation row gets its number and an audit status text and color.
 */
package com.solbefen.shop.ui.user.allocation;

import android.text.TextUtils;

import com.biz.base.BaseViewHolder;
import com.biz.util.Lists;
import com.biz.util.TimeUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.solbefen.shop.R;
import com.solbefen.shop.model.entity.AllocationEntity;
import com.solbefen.shop.ui.user.revenue.TwoItemEntity;

import java.util.List;

public class AllocationAdapter extends BaseMultiItemQuickAdapter<TwoItemEntity<AllocationEntity>, BaseViewHolder> {
    private int mTag = 0;

    public AllocationAdapter(int tag) {
        super(null);
        // 1: date header row, 10: allocation row
        addItemType(TwoItemEntity.TYPE_DATE, R.layout.item_order_date_layout);
        addItemType(TwoItemEntity.TYPE_ITEM, R.layout.item_settings_layout);
        this.mTag = tag;
    }

    @Override
    protected void convert(BaseViewHolder helper, TwoItemEntity<AllocationEntity> item) {
        // The header row takes its text from item.title, which processList fills with the
        // formatted day string.
        if (item.getItemType() == TwoItemEntity.TYPE_DATE) {
            helper.setText(R.id.tv_title, item.title);
            helper.itemView.setBackgroundResource(R.color.color_background);
        } else if (item.getItemType() == TwoItemEntity.TYPE_ITEM) {
            // A PASS status gets its own text and color. Every other status, including null,
            // shares the second color and differs only in the text.
            if ("PASS".equals(item.mEntity.getAuditStatus())) {
                helper.setText(R.id.text, helper.getString(R.string.text_auditing_passed));
                helper.setTextColor(R.id.text, helper.getColors(R.color.base_color));
            } else {
                helper.setTextColor(R.id.text,  helper.getColors(R.color.color_ff7500));

                if ("REJECT".equals(item.mEntity.getAuditStatus())) {
                    helper.setText(R.id.text, helper.getString(R.string.text_auditing_not_pass));
                } else {
                    helper.setText(R.id.text, helper.getString(R.string.text_auditing_));
                }
            }

            helper.setText(R.id.title, item.mEntity.getAllocationNo());
        }
    }

    /**
     * Groups consecutive entities under a header for their day, comparing each day with the
     * previous row's day and not sorting the input. For days A, A, B, A it yields header A, item,
     * item, header B, item, header A, item, so the caller must pass entities already ordered by
     * date to get one header per day.
     */
    private List<TwoItemEntity<AllocationEntity>> processList(List<AllocationEntity> list) {
        int size = Lists.getLength(list);
        List<TwoItemEntity<AllocationEntity>> objectList = Lists.newArrayList();

        String date = null;
        for (int i = 0; i < size; i++) {
            AllocationEntity entity = list.get(i);

            String dateOrder = TimeUtil.format(entity.getAllocationDate(), "yyyy-MM-dd");

            // The date is null only on the first pass, so the first entity always opens a header.
            if (TextUtils.isEmpty(date)) {
                date = dateOrder;
                objectList.add(new TwoItemEntity<>(dateOrder));
                objectList.add(new TwoItemEntity<>(entity));
            } else {
                if (date.equals(dateOrder)) {
                    objectList.add(new TwoItemEntity<>(entity));
                } else {
                    date = dateOrder;
                    objectList.add(new TwoItemEntity<>(dateOrder));
                    objectList.add(new TwoItemEntity<>(entity));
                }
            }
        }

        return objectList;
    }

    public void setOrderList(List<AllocationEntity> list) {
        setNewData(processList(list));
    }
}
