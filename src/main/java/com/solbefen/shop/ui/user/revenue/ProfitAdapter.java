/*
 * Turns a flat list of lease records into a sectioned list: a date header row before each run of
 * records that share the same recordTime, then one row per record. Both setOrderList and
 * addOrderList rebuild the rows and replace the whole data set. convert binds header rows, with a
 * calendar icon when isShow is set. It binds record rows with description, time, formatted amount
 * and a status coloured by keyword.
 */
package com.solbefen.shop.ui.user.revenue;

import android.text.TextUtils;

import com.biz.util.Lists;
import com.biz.util.PriceUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.solbefen.shop.R;
import com.solbefen.shop.model.entity.LeaseListEntity;
import com.solbefen.shop.ui.order.OrderViewHolder;

import java.util.List;

public class ProfitAdapter extends BaseMultiItemQuickAdapter<ProfitItemEntity, OrderViewHolder> {

    /**
     * When true, date headers get a calendar icon on the right. It is read on every bind, so
     * changing it affects rows bound afterwards.
     */
    private boolean isShow;

    public void setShow(boolean show) {
        isShow = show;
    }

    public ProfitAdapter() {
        // Starts empty; rows arrive through setOrderList or addOrderList.
        super(Lists.newArrayList());

        // Each item type is registered with its layout here; a row type not listed would have no
        // layout to inflate.
        addItemType(ProfitItemEntity.TYPE_DATE, R.layout.item_order_date_layout);
        addItemType(ProfitItemEntity.TYPE_ITEM, R.layout.item_revenue_layout);
    }

    private List<ProfitItemEntity> processList(List<LeaseListEntity> list) {

        final int size = Lists.getLength(list);

        List<ProfitItemEntity> objectList = Lists.newArrayList();


        // Holds the date of the current section; null until the first record is seen.
        String date = null;
        for (int i = 0; i < size; ++i) {
            LeaseListEntity entity = list.get(i);
            String dateOrder = entity.recordTime;


            // A header is added only when the date differs from the previous record's, so the
            // input must be ordered by date to get one header per date. Dates A, A, B, A give
            // header A, two items, header B, one item, header A, one item. An empty or null
            // recordTime leaves date empty, so the next record always opens a new section.
            if (TextUtils.isEmpty(date)) {
                date = dateOrder;
                objectList.add(new ProfitItemEntity(dateOrder));
                objectList.add(new ProfitItemEntity(entity));
            } else if (date.equals(dateOrder)) {
                objectList.add(new ProfitItemEntity(entity));
            } else {
                date = dateOrder;
                objectList.add(new ProfitItemEntity(dateOrder));
                objectList.add(new ProfitItemEntity(entity));
            }

        }

        return objectList;
    }

    public void setOrderList(List<LeaseListEntity> list) {
        setNewData(processList(list));
    }

    public void addOrderList(List<LeaseListEntity> list) {
        setNewData(processList(list));
    }

    public ProfitAdapter(boolean isShow) {
        this();
        this.isShow = isShow;
    }

    @Override
    protected void convert(OrderViewHolder helper, ProfitItemEntity item) {

        final int itemViewType = item.getItemType();

        // Header rows get the background colour; item rows keep their layout's own.
        if (itemViewType == ProfitItemEntity.TYPE_DATE) {
            helper.setText(R.id.tv_title, item.title);

            if (isShow) {
                helper.setViewDrawableRight(helper.findViewById(R.id.tv_title), R.drawable.vector_calendar);
            }
            helper.itemView.setBackgroundResource(R.color.color_background);


        } else if (itemViewType == ProfitItemEntity.TYPE_ITEM) {
            helper.setTextView(R.id.tv_title, item.mEntity.desc);
            helper.setTextView(R.id.tv_date, item.mEntity.recordTime);
            helper.setTextView(R.id.tv_amount, PriceUtil.formatRMB(item.mEntity.amount));
            helper.setTextView(R.id.tv_status, item.mEntity.statusDesc);

            // Status colour is chosen by keyword in the status text, the layout's grey without
            // one. The checks run in order, so when several keywords appear, a later match
            // overrides an earlier one.
            helper.setTextColor(R.id.tv_status, helper.getColors(R.color.color_999999));
            if (item.mEntity.statusDesc != null && item.mEntity.statusDesc.contains("成功")) {
                helper.setTextColor(R.id.tv_status, helper.getColors(R.color.base_color));
            }

            if (item.mEntity.statusDesc != null && item.mEntity.statusDesc.contains("失败")) {
                helper.setTextColor(R.id.tv_status, helper.getColors(R.color.red_light));
            }

            if (item.mEntity.statusDesc != null && item.mEntity.statusDesc.contains("审核中")) {
                helper.setTextColor(R.id.tv_status, helper.getColors(R.color.orange_light));
            }
        }
    }

}
