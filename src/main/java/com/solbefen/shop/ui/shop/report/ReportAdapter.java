/*
 * Turns flat lists of report entities into a day-grouped list for a RecyclerView. processList
 * walks the input in order and inserts a date header row whenever an entity's formatted day
 * differs from the previous entity's day. The public setters then either replace the adapter data
 * or append to it. convert binds each row: a header gets its title, and an entity row gets its
 * task number plus a status label whose text and colour depend on the history flag fixed at
 * construction.
 */
package com.solbefen.shop.ui.shop.report;

import android.text.TextUtils;

import com.biz.base.BaseViewHolder;
import com.biz.util.Lists;
import com.biz.util.TimeUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.solbefen.shop.R;

import java.util.List;

public class ReportAdapter extends BaseMultiItemQuickAdapter<ReportItemEntity, BaseViewHolder> {

    /**
     * Set once in the constructor; it chooses between audit-result labels and the single pending
     * label for every entity row.
     */
    private boolean isHistory;

    public ReportAdapter(boolean isHistory) {
        // Starts with no data; rows arrive only through setOrderList or addOrderList.
        super(null);
        addItemType(ReportItemEntity.TYPE_DATE, R.layout.item_order_date_layout);
        addItemType(ReportItemEntity.TYPE_ITEM, R.layout.item_settings_layout);
        this.isHistory = isHistory;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportItemEntity item) {
        if (item.getItemType() == ReportItemEntity.TYPE_DATE) {
            helper.setText(R.id.tv_title, item.getTitle());
            helper.itemView.setBackgroundResource(R.color.color_background);
        } else if (item.getItemType() == ReportItemEntity.TYPE_ITEM) {
            // In history mode, a status other than PASS or REJECT sets nothing on the label.
            if(isHistory) {
                if("PASS".equals(item.getEntity().getAuditStatus())) {
                    helper.setText(R.id.text, "已通过");
                    helper.setTextColor(R.id.text, helper.getColors(R.color.base_color));
                } else if("REJECT".equals(item.getEntity().getAuditStatus())) {
                    helper.setText(R.id.text, "已驳回");
                    helper.setTextColor(R.id.text, helper.getColors(R.color.color_ff7500));
                }
            } else {
                // Outside history mode every entity row shows the pending label, whatever its
                // status.
                helper.setTextColor(R.id.text, helper.getColors(R.color.base_color));
                helper.setText(R.id.text, "待审核");
            }
            helper.setText(R.id.title, item.getEntity().getTaskNo());
        }
    }

    /**
     * Only consecutive entities with the same day share a header, because the input is not sorted
     * here; days X, X, Y give header X, item, item, header Y, item, while X, Y, X gives three
     * headers.
     */
    private List<ReportItemEntity> processList(List<ReportEntity> list) {
        int size = Lists.getLength(list);

        List<ReportItemEntity> objectList = Lists.newArrayList();

        String date = null;
        for (int i = 0; i < size; i++) {
            ReportEntity order = list.get(i);
            String time = TimeUtil.format(order.getScrapTime(), "yyyy-MM-dd");
            // Also true for the first entity, since date starts as null.
            if (TextUtils.isEmpty(date)) {
                date = time;
                objectList.add(new ReportItemEntity(time));
                objectList.add(new ReportItemEntity(order));
            } else if (date.equals(time)) {
                objectList.add(new ReportItemEntity(order));
            } else {
                date = time;
                objectList.add(new ReportItemEntity(time));
                objectList.add(new ReportItemEntity(order));
            }
        }
        return objectList;
    }


    /**
     * 替换为按日期分组后的列表
     */
    public void setOrderList(List<ReportEntity> orderList) {
        this.setNewData(processList(orderList));
    }

    /**
     * 追加按日期分组后的列表
     */
    public void addOrderList(List<ReportEntity> orderList) {
        // Grouping restarts for each appended batch, so the batch opens with its own header even
        // when its first day matches the last day already shown.
        addData(processList(orderList));
    }


}
