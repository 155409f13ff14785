/*
 * Shows invoice submission records grouped by month. A flat list of InvoiceItemEntity is turned
 * into TwoItemEntity rows, in which a date row heads each run of records from the same yyyy-MM.
 * setList replaces all rows and always starts with a header. addList appends a page and carries
 * over the last shown month so that run continues without a repeated header. convert draws date
 * rows as a title, and record rows with time, amount, title, taxpayer code, remark and an audit
 * status label.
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
import com.solbefen.shop.model.entity.InvoiceItemEntity;

import java.util.List;

public class InvoiceSubmissionRecordAdapter extends BaseMultiItemQuickAdapter<TwoItemEntity<InvoiceItemEntity>, BaseViewHolder> {

	public InvoiceSubmissionRecordAdapter(){
		super(Lists.newArrayList());
		addItemType(TwoItemEntity.TYPE_DATE, R.layout.item_order_date_layout);
		addItemType(TwoItemEntity.TYPE_ITEM, R.layout.item_invoice_submission_record);
	}

	/**
	 * Inserts a "yyyy-MM" header each time the month changes. Months stay together only if the
	 * list is ordered by reqTime. Example: Jan, Jan, Feb gives header, row, row, header, row. date
	 * is the month already shown above the list, or null.
	 */
	private List<TwoItemEntity<InvoiceItemEntity>> processList(List<InvoiceItemEntity> list, String date){
		int size = Lists.getLength(list);
		List<TwoItemEntity<InvoiceItemEntity>> objectList = Lists.newArrayList();
		for(int i = 0; i < size; i++){
			InvoiceItemEntity entity = list.get(i);
			String dateOrder = TimeUtil.format(entity.reqTime, "yyyy-MM");
			// With no month known yet, the first record always opens a header.
			if(TextUtils.isEmpty(date)){
				date = dateOrder;
				objectList.add(new TwoItemEntity<>(dateOrder));
				objectList.add(new TwoItemEntity<>(entity));
			}else{
				if(date.equals(dateOrder)){
					objectList.add(new TwoItemEntity<>(entity));
				}else{
					date = dateOrder;
					objectList.add(new TwoItemEntity<>(dateOrder));
					objectList.add(new TwoItemEntity<>(entity));
				}
			}
		}
		return objectList;
	}

	public void setList(List<InvoiceItemEntity> list){
		// Passing null makes any non-empty list start with a header row.
		setNewData(processList(list, null));
	}

	public void addList(List<InvoiceItemEntity> list){
		// A page that goes on with the last row's month adds no second header; the last row is
		// always a record.
		TwoItemEntity<InvoiceItemEntity> last = getData().isEmpty() ? null : getData().get(getData().size() - 1);
		addData(processList(list, last == null ? null : TimeUtil.format(last.mEntity.reqTime, "yyyy-MM")));
	}

	@Override
    protected void convert(BaseViewHolder helper, TwoItemEntity<InvoiceItemEntity> item) {
		if(item.getItemType() == TwoItemEntity.TYPE_DATE){
			// Date rows carry the month text in title, set by the TwoItemEntity String
			// constructor.
			helper.setText(R.id.tv_title, item.title);
		}else if (item.getItemType() == TwoItemEntity.TYPE_ITEM) {
			helper.setText(R.id.invoice_record_apply_time, TimeUtil.format(item.mEntity.reqTime, "yyyy-MM-dd HH:mm:ss"));
            helper.setText(R.id.invoice_record_apply_amount, PriceUtil.formatRMB(item.mEntity.invoiceAmount));
            helper.setText(R.id.invoice_apply_record_invoice_title, item.mEntity.invoiceHead);
            helper.setText(R.id.invoice_apply_record_ratepaying_number, item.mEntity.taxpayerCode);
            // A null or empty remark shows a placeholder text in its place.
            helper.setText(R.id.invoice_apply_record_remark, "备注："+(TextUtils.isEmpty(item.mEntity.remark)?"暂无":item.mEntity.remark));

            LinearLayout remarkLayout=helper.getView(R.id.invoice_apply_record_remark_ll);
            String auditStatus = item.mEntity.invoiceAuditStatus;
            TextView recordStatus=helper.getView(R.id.invoice_apply_record_status);

            // Switching on a String needs auditStatus to be non-null; a null value throws
            // NullPointerException here.
            switch (auditStatus) {
                case "INVOICE_AUDIT_SUCCESS":
                    recordStatus.setTextColor(Color.parseColor("#7ED321"));
                    recordStatus.setText("已完成");
                    remarkLayout.setVisibility(View.VISIBLE);
                    break;
                case "INVOICE_AUDIT_FAIL":
                    recordStatus.setTextColor(Color.parseColor("#FF4C4C"));
                    recordStatus.setText("审核未通过");
                    remarkLayout.setVisibility(View.VISIBLE);
                    break;
                // Pending records hide the remark row because no review result exists yet.
                case "SUBMIT_WAIT_AUDIT":
                    recordStatus.setTextColor(Color.parseColor("#999999"));
                    recordStatus.setText("待处理");
                    remarkLayout.setVisibility(View.GONE);
                    break;
                // Any other status leaves the label text, colour and remark visibility as the
                // recycled view last had them.
                default:
                    break;
            }


		}
    }

}
