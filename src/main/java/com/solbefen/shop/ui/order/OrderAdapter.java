package com.solbefen.shop.ui.order;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.biz.util.Lists;
import com.biz.util.TimeUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.solbefen.shop.R;
import com.solbefen.shop.model.entity.OrderEntity;

import java.util.List;

/**
 * Mixed list: type 1 rows are date headers holding a title, and type 10 rows are orders.
 */
public class OrderAdapter extends BaseMultiItemQuickAdapter<OrderItemEntity, OrderViewHolder> {
    private boolean isHistory;

    public OrderAdapter() {
        super(Lists.newArrayList());
        addItemType(OrderItemEntity.TYPE_DATE, R.layout.item_order_date_layout);
        addItemType(OrderItemEntity.TYPE_ITEM, R.layout.item_order_layout);
    }

    /**
     * Inserts a date header whenever an order's yyyy-MM-dd differs from the order before it. Input
     * must already be grouped by day. For example, dates 10-01, 10-01, 10-02 give header, order,
     * order, header, order. A day that reappears later gets a second header. date is the day
     * already shown above the list, or null.
     */
    private List<OrderItemEntity> processList(List<OrderEntity> list, String date) {
        int size = Lists.getLength(list);
        List<OrderItemEntity> objectList = Lists.newArrayList();
        for (int i = 0; i < size; i++) {
            OrderEntity entity = list.get(i);
            String dateOrder = TimeUtil.format(entity.orderCreateTime, "yyyy-MM-dd");
            if (TextUtils.isEmpty(date)) {
                date = dateOrder;
                objectList.add(new OrderItemEntity(dateOrder));
                objectList.add(new OrderItemEntity(entity));
            } else if (date.equals(dateOrder)) {
                objectList.add(new OrderItemEntity(entity));
            } else {
                date = dateOrder;
                objectList.add(new OrderItemEntity(dateOrder));
                objectList.add(new OrderItemEntity(entity));
            }
        }
        return objectList;
    }

    public void setOrderList(List<OrderEntity> list) {
        setNewData(processList(list, null));
    }

    public void addOrderList(List<OrderEntity> list) {
        // A page starting on the same day as the last loaded order goes on under that day's
        // header; the last row is always an order.
        OrderItemEntity last = getData().isEmpty() ? null : getData().get(getData().size() - 1);
        addData(processList(list, last == null ? null : TimeUtil.format(last.mOrderEntity.orderCreateTime, "yyyy-MM-dd")));
    }


    public OrderAdapter(boolean isHistory) {
        this();
        this.isHistory = isHistory;
    }

    @Override
    protected void convert(OrderViewHolder helper, OrderItemEntity item) {
        if (item.getItemType() == OrderItemEntity.TYPE_DATE) {
            helper.setText(R.id.tv_title, item.title);
            // History lists tint the header rows, and only the active list draws the status bold
            // in the base color.
            if (isHistory) {
                helper.itemView.setBackgroundResource(R.color.color_background);
            }
        } else if (item.getItemType() == OrderItemEntity.TYPE_ITEM) {
            helper.bindData(item.mOrderEntity);
            if (!isHistory) {
                helper.mTvOrderStatus.setTypeface(Typeface.DEFAULT_BOLD);
                helper.mTvOrderStatus.setTextColor(helper.mTvOrderStatus.getResources().getColor(R.color.base_color));
            }
        }
    }
}
