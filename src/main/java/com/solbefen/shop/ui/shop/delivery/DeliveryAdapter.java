/*
 * Turns a flat list of orders into date-header rows and order rows for a multi-type recycler list,
 * and renders both kinds. processList walks the input in its given order and starts a new header
 * each time the formatted day differs from the previous order's day. A header therefore merges
 * only neighbouring orders, so the input should already be sorted by time. The isHistory flag,
 * fixed at construction, chooses which timestamp is grouped on and which status text and colour
 * each order row shows.
 */
package com.solbefen.shop.ui.shop.delivery;

import android.text.TextUtils;

import com.biz.ui.holder.TitleViewHolder;
import com.biz.util.Lists;
import com.biz.util.TimeUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.solbefen.shop.R;
import com.solbefen.shop.model.entity.InventoryEntity;

import java.util.List;

public class DeliveryAdapter extends BaseMultiItemQuickAdapter<DeliveryItemEntity, TitleViewHolder> {

    /**
     * When true, grouping uses completeDate and rows read as received; when false, grouping uses
     * createTime and rows read as awaiting receipt.
     */
    private boolean isHistory;

    public DeliveryAdapter(boolean isHistory) {
        super(Lists.newArrayList());
        // These type values must match the itemType set by DeliveryItemEntity's constructors, or
        // convert gets rows with no layout.
        addItemType(DeliveryItemEntity.TYPE_DATE, R.layout.item_order_date_layout);// 日期
        addItemType(DeliveryItemEntity.TYPE_ITEM, R.layout.item_settings_layout);// 详情
        this.isHistory = isHistory;
    }

    /**
     * Worked case: orders whose days run A, A, B, A give header A, order, order, header B, order,
     * header A, order, because only the day just before is compared. A null or empty input yields
     * an empty list.
     */
    private List<DeliveryItemEntity> processList(List<InventoryEntity> entityList) {
        int length = Lists.getLength(entityList);
        List<DeliveryItemEntity> objectList = Lists.newArrayList();
        String firstOrderDate = null;
        for (int i = 0; i < length; i++) {
            InventoryEntity item = entityList.get(i);
            long time = isHistory ? item.completeDate : item.createTime;
            String orderDate = TimeUtil.format(time, "yyyy-MM-dd");
            // firstOrderDate is null only before the first order, so the first order always gets a
            // header.
            if (TextUtils.isEmpty(firstOrderDate)) {// 如果为空数据
                firstOrderDate = orderDate;
                objectList.add(new DeliveryItemEntity(firstOrderDate));
                objectList.add(new DeliveryItemEntity(item));
            } else {
                if (firstOrderDate.equals(orderDate)) {// 内容部分
                    objectList.add(new DeliveryItemEntity(item));
                } else {// 日期变了
                    firstOrderDate = orderDate;
                    objectList.add(new DeliveryItemEntity(firstOrderDate));
                    objectList.add(new DeliveryItemEntity(item));
                }
            }
        }
        return objectList;
    }

    public void setOrderList(List<InventoryEntity> messageEntityList) {
        setNewData(processList(messageEntityList));
    }

    /**
     * Builds rows from the given list alone and sets them as the adapter's whole data, the same as
     * setOrderList.
     */
    public void addOrderList(List<InventoryEntity> messageEntityList) {
        setNewData(processList(messageEntityList));
    }

    @Override
    protected void convert(TitleViewHolder helper, DeliveryItemEntity item) {
        // Header rows only set the title and a background; order rows use the holder's fixed mText
        // and mTitle views.
        if (item.getItemType() == DeliveryItemEntity.TYPE_DATE) {
            helper.setText(R.id.tv_title, item.title);
            helper.itemView.setBackgroundResource(R.color.color_background);
        } else if (item.getItemType() == DeliveryItemEntity.TYPE_ITEM) {
            if (!isHistory) {
                helper.mText.setTextColor(helper.getColors(R.color.base_color));
                helper.mText.setText("待收货");
            } else {
                helper.mText.setText("已收货");
                helper.mText.setTextColor(helper.getColors(R.color.color_999999));
            }
            // Source 0 is labelled as an outbound order number; any other source value is labelled
            // as an allocation order number.
            helper.mTitle.setText(item.mEntity.getTaskNo() + "(" + (item.mEntity.source == 0 ? "出库单号" : "调拨单号") + ")");// 单号
        }
    }
}
