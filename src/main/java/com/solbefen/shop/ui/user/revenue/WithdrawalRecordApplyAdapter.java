/*
 * Shows withdrawal applications grouped by month. processList turns raw entries into a flat list
 * of month headers and entries wrapped in TwoItemEntity. setList replaces the adapter data with a
 * fresh grouping, and addList appends a further page without repeating the last month's header.
 * The constructor maps the two view types to a date layout and an entry layout, and convert fills
 * each row by its type, colouring the progress text by status.
 */
package com.solbefen.shop.ui.user.revenue;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.util.Lists;
import com.biz.util.PriceUtil;
import com.biz.util.TimeUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solbefen.shop.R;

import java.util.List;

public class WithdrawalRecordApplyAdapter extends BaseMultiItemQuickAdapter<TwoItemEntity<WithdrawalRecordApplyEntity>, BaseViewHolder> {


    public WithdrawalRecordApplyAdapter() {
        super(Lists.newArrayList());
        // Each TwoItemEntity type used must be registered here, since the adapter picks the layout
        // by the value getItemType returns.
        addItemType(TwoItemEntity.TYPE_DATE, R.layout.item_order_date_layout);
        addItemType(TwoItemEntity.TYPE_ITEM, R.layout.item_withdrawal_record_apply);
    }

    /**
     * A header is inserted whenever an entry's month differs from the previous entry's. Months M1,
     * M1, M2 give header M1, entry, entry, header M2, entry. Unsorted input repeats a month's
     * header. currentTitle is the month already shown above the list, or null.
     */
    private List<TwoItemEntity<WithdrawalRecordApplyEntity>> processList(List<WithdrawalRecordApplyEntity> result, String currentTitle) {
        int length = Lists.getLength(result);
        List<TwoItemEntity<WithdrawalRecordApplyEntity>> mList = Lists.newArrayList();
        for (int i = 0; i < length; i++) {
            WithdrawalRecordApplyEntity entity = result.get(i);
            // Grouping compares these year-month strings, so two entries in the same calendar
            // month share one header.
            String title = TimeUtil.format(entity.getApplyTime(), "yyyy-MM");

            // currentTitle is empty only before the first entry of a first page, which therefore
            // starts with a header.
            if (TextUtils.isEmpty(currentTitle)) {
                currentTitle = title;
                mList.add(new TwoItemEntity(title));
                mList.add(new TwoItemEntity(entity));
            } else {
                if (currentTitle.equals(title)) {
                    mList.add(new TwoItemEntity(entity));

                } else {
                    currentTitle = title;
                    mList.add(new TwoItemEntity(title));
                    mList.add(new TwoItemEntity(entity));
                }
            }
        }

        return mList;
    }

    public void setList(List<WithdrawalRecordApplyEntity> result) {
        // Passing null means the first entry always gets a header.
        List<TwoItemEntity<WithdrawalRecordApplyEntity>> mList = processList(result, null);
        setNewData(mList);
    }


    /**
     * A page that continues the last month shown goes on under that month's header; the last row
     * is always an entry.
     */
    public void addList(List<WithdrawalRecordApplyEntity> result) {

        // With no rows yet, last is null and the new page begins with a header as in setList.
        TwoItemEntity<WithdrawalRecordApplyEntity> last = getData().isEmpty() ? null : getData().get(getData().size() - 1);
        List<TwoItemEntity<WithdrawalRecordApplyEntity>> mList = processList(result,
                last == null ? null : TimeUtil.format(last.mEntity.getApplyTime(), "yyyy-MM"));

        addData(mList);
    }

    @Override
    protected void convert(BaseViewHolder helper, TwoItemEntity<WithdrawalRecordApplyEntity> item) {

        if (item.getItemType() == TwoItemEntity.TYPE_DATE) {

            helper.setText(R.id.tv_title, item.title);

            helper.itemView.setBackgroundResource(R.color.color_background);

        } else if (item.getItemType() == TwoItemEntity.TYPE_ITEM) {

            helper.setText(R.id.record_apply_time, TimeUtil.format(item.mEntity.getApplyTime().longValue(), "yyyy-MM-dd HH:mm:ss"));
            helper.setText(R.id.record_apply_money, PriceUtil.formatRMB(item.mEntity.getApplyAmount()));
            // The actual-amount text first repeats the apply amount and is replaced by the paid
            // amount only for the completed status below.
            helper.setText(R.id.record_apply_money_actual, PriceUtil.formatRMB(item.mEntity.getApplyAmount()));
            LinearLayout linearLayout = helper.getView(R.id.record_apply_money_actual_ll);
            TextView actualAmount = helper.getView(R.id.record_apply_money_actual);
            String status = item.mEntity.getWithdrawalSchedule();
            TextView state = helper.getView(R.id.record_apply_progress);
            state.setText(status);

            // Each recognised status gets its own text colour; only "已完成" shows the actual-amount
            // row, and the other three hide it.
            if ("待审核".equals(status)) {
                state.setTextColor(Color.parseColor("#999999"));
                linearLayout.setVisibility(View.GONE);
            }

            if ("处理中".equals(status)) {
                state.setTextColor(Color.parseColor("#FFAA00"));
                linearLayout.setVisibility(View.GONE);
            }

            if ("审核未通过".equals(status)) {
                state.setTextColor(Color.parseColor("#FF4C4C"));
                linearLayout.setVisibility(View.GONE);
            }

            // A status matching none of the four strings leaves colour and row visibility as the
            // reused view last had them.
            if ("已完成".equals(status)) {
                state.setTextColor(Color.parseColor("#7ED321"));
                linearLayout.setVisibility(View.VISIBLE);
                actualAmount.setText(PriceUtil.formatRMB(item.mEntity.getPaidAmount()));
            }

        }
    }
}
