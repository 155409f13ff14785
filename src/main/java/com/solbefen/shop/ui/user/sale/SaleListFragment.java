/*
 * Shows sales statistics for a range of months as one outer card whose nested list holds the
 * range's products, and lets the user change the range with a year-month picker. The index passed
 * to newInstance sets the starting range, which initView writes into the view model before the
 * first refresh. The view model's two LiveData streams drive the adapter: a refresh replaces the
 * data, and a load-more page is added to the existing section. Confirming the picker writes the
 * new range into the adapter label and the view model, then starts a refresh so the list is
 * reloaded for that range.
 */
package com.solbefen.shop.ui.user.sale;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.biz.base.BaseViewHolder;
import com.biz.ui.BaseListFragment;
import com.biz.util.Lists;
import com.biz.util.PriceUtil;
import com.biz.util.TimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbefen.shop.R;
import com.solbefen.shop.model.entity.SaleEntity;
import com.solbefen.shop.widget.picker.TimePickerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SaleListFragment extends BaseListFragment<SaleViewModel> {

    /**
     * The index is kept in the arguments bundle so initView can read it back: 0 starts on the
     * current month, 1 on the last 90 days and any other value on the last 365 days.
     */
    public static SaleListFragment newInstance(int index) {
        Bundle args = new Bundle();
        SaleListFragment fragment = new SaleListFragment();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    private SaleAdapter mAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(SaleViewModel.class, true, true);
    }

    @Override
    protected void initView() {
        mSuperRefreshManager.addDefaultItemDecoration();
        // A missing argument falls back to 0, the single-month mode.
        mIndex = getArguments().getInt("index", 0);
        if (mIndex == 0) {
            // Start and end are both the current month, so the adapter label is a single yyyy-MM
            // value rather than a range.
            mViewModel.setStartTime(TimeUtil.format(System.currentTimeMillis(), "yyyy-MM"));
            mViewModel.setEndTime(TimeUtil.format(System.currentTimeMillis(), "yyyy-MM"));
            mAdapter = new SaleAdapter(mViewModel.getStartTime());
        } else if (mIndex == 1) {
            // Formatting to yyyy-MM keeps only the month, so the range starts at the month that
            // contains the day 90 days back, and the label joins start and end with 至.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -90);
            mViewModel.setStartTime(TimeUtil.format(cal.getTime().getTime(), "yyyy-MM"));
            mViewModel.setEndTime(TimeUtil.format(System.currentTimeMillis(), "yyyy-MM"));
            mAdapter = new SaleAdapter(mViewModel.getStartTime() + "至" + mViewModel.getEndTime());
        } else {
            Calendar cal = Calendar.getInstance();
            // Same as the 90-day case, going back 365 days instead.
            cal.add(Calendar.DATE, -365);
            mViewModel.setStartTime(TimeUtil.format(cal.getTime().getTime(), "yyyy-MM"));
            mViewModel.setEndTime(TimeUtil.format(System.currentTimeMillis(), "yyyy-MM"));
            mAdapter = new SaleAdapter(mViewModel.getStartTime() + "至" + mViewModel.getEndTime());
        }

        mViewModel.getListMoreMutableLiveData().observe(this, list -> {
            if (Lists.getLength(list) > 0) {
                // A load-more page joins the products of the range's one section. Empty pages add
                // nothing.
                mAdapter.getData().get(0).addAll(list);
                mAdapter.notifyDataSetChanged();
            }
        });

        // A refresh replaces the adapter data with a new outer list whose element is this page, so
        // load-more pages added earlier are discarded.
        mViewModel.getListMutableLiveData().observe(this, list -> mAdapter.setNewData(Lists.<List<SaleEntity>>newArrayList(list)));

        mSuperRefreshManager.setAdapter(mAdapter);

        mSuperRefreshManager.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The loading indicator is closed right after the request is submitted, not when
                // its page arrives.
                mViewModel.loadMore();
                refreshlayout.finishLoadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // request resets paging to the first page for the view model's current start and
                // end times.
                mViewModel.request();
                refreshlayout.finishRefresh();
            }
        });
        // autoRefresh fires onRefresh, so the first request goes out only after the range has been
        // set above.
        mSuperRefreshManager.autoRefresh();
    }

    /**
     * Built on first use and reused after that; later calls only show it again, so the layout
     * setup, including the choice between month mode and range mode, runs once.
     */
    TimePickerView pvCustomTime;
    /**
     * Pending range, filled by the picker's select callback and read when the user confirms.
     */
    private String singleStartDate;
    private String singleEndDate;
    private int mIndex;

    /**
     * 选择时间
     */
    private void timePicker() {
        if (pvCustomTime != null) {
            pvCustomTime.show();
        } else {
            final Calendar selectedDate = Calendar.getInstance();//系统当前时间
            Calendar startDate = Calendar.getInstance();
            startDate.set(2014, 1, 23);
            Calendar endDate = Calendar.getInstance();
            endDate.set(2027, 2, 28);
            //时间选择器 ，自定义布局
            pvCustomTime = new TimePickerView.Builder(getBaseActivity(), (date, v) -> {
                TextView tvStartDate = pvCustomTime.findViewById(R.id.tv_time_start);
                TextView tvEndDate = pvCustomTime.findViewById(R.id.tv_time_end);
                if (tvStartDate.isSelected()) {
                    tvStartDate.setText(TimeUtil.format(date.getTime(), "yyyy-MM"));
                    singleStartDate = TimeUtil.format(date.getTime(), "yyyy-MM");
                    singleEndDate = tvEndDate.getText().toString();
                }
                if (tvEndDate.isSelected()) {
                    tvEndDate.setText(TimeUtil.format(date.getTime(), "yyyy-MM"));
                    singleStartDate = tvStartDate.getText().toString();
                    singleEndDate = TimeUtil.format(date.getTime(), "yyyy-MM");
                }

            }).setDate(selectedDate)
                    .setOutSideCancelable(false)
                    .setRangDate(startDate, endDate)
                    .setDividerColor(Color.DKGRAY)
                    .setDividerType(WheelView.DividerType.FILL)
                    .setLayoutRes(R.layout.pickerview_custom_time_, v -> {

                        View layoutStart = v.findViewById(R.id.layout_start);
                        View layoutEnd = v.findViewById(R.id.layout_end);
                        View lineStart = v.findViewById(R.id.line_time_start);
                        View lineEnd = v.findViewById(R.id.line_time_end);

                        View tvTo = v.findViewById(R.id.tv_);

                        TextView tvType = v.findViewById(R.id.tv_type);
                        // Index 0 hides the start and end labels and the marker between them, so
                        // only one month is picked; the tvType text set here is also the mode flag
                        // checked on confirm.
                        if (mIndex == 0) {
                            tvType.setText("按月选择");
                            layoutStart.setVisibility(View.GONE);
                            layoutEnd.setVisibility(View.GONE);
                            tvTo.setVisibility(View.GONE);
                            layoutStart.setSelected(true);
                        } else {
                            tvType.setText("多月选择");
                            layoutStart.setVisibility(View.VISIBLE);
                            layoutEnd.setVisibility(View.VISIBLE);
                            tvTo.setVisibility(View.VISIBLE);
                            layoutStart.setSelected(true);
                        }
                        TextView tvStartDate = v.findViewById(R.id.tv_time_start);
                        // Both labels open on the view model's current range.
                        tvStartDate.setText(mViewModel.getStartTime());
                        TextView tvEndDate = v.findViewById(R.id.tv_time_end);
                        tvEndDate.setText(mViewModel.getEndTime());
                        // Selecting the start side highlights its underline and moves the wheel to
                        // the month in its label; text that doesn't parse as yyyy-MM only prints
                        // the exception and leaves the wheel where it was.
                        layoutStart.setOnClickListener(v1 -> {
                            try {
                                tvStartDate.setSelected(true);
                                tvEndDate.setSelected(false);


                                lineStart.setBackgroundResource(R.color.base_color);
                                lineEnd.setBackgroundResource(R.color.color_666666);
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                                Date date = sdf.parse(tvStartDate.getText().toString());
                                selectedDate.setTime(date);
                                pvCustomTime.setDate(selectedDate);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        });

                        // The end side works the same way, but its listener is on the end label
                        // itself rather than on its layout.
                        tvEndDate.setOnClickListener(v1 -> {
                            try {
                                tvStartDate.setSelected(false);
                                tvEndDate.setSelected(true);

                                lineEnd.setBackgroundResource(R.color.base_color);
                                lineStart.setBackgroundResource(R.color.color_666666);
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                                Date date = sdf.parse(tvEndDate.getText().toString());
                                selectedDate.setTime(date);
                                pvCustomTime.setDate(selectedDate);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        });


                        //完成
                        TextView tvSubmit = v.findViewById(R.id.tv_finish);

                        //取消
                        TextView ivCancel = v.findViewById(R.id.iv_cancel);

                        tvSubmit.setOnClickListener(v13 -> {
                            // returnData runs first so the select callback can update the pending
                            // dates from the wheel before they are read below.
                            pvCustomTime.returnData();
                            if (tvType.getText().toString().equals("按月选择")) {
                                mAdapter.setDate(singleStartDate);
                                mAdapter.notifyDataSetChanged();
                                // In month mode the one picked month becomes both start and end.
                                mViewModel.setStartTime(singleStartDate);
                                mViewModel.setEndTime(singleStartDate);
                            } else {
                                mAdapter.setDate(singleStartDate + "至" + singleEndDate);
                                mAdapter.notifyDataSetChanged();
                                mViewModel.setStartTime(singleStartDate);
                                mViewModel.setEndTime(singleEndDate);
                            }
                            // The refresh reloads page 1 for the new range; the adapter label was
                            // already updated above.
                            mSuperRefreshManager.autoRefresh();
                            pvCustomTime.dismiss();

                        });
                        ivCancel.setOnClickListener(v12 -> pvCustomTime.dismiss());
                    })
                    .setOnSelectedListener(() -> pvCustomTime.returnData())
                    .setContentSize(18)
                    .setType(new boolean[]{true, true, false, false, false, false})
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .setLineSpacingMultiplier(2)
                    .setTextXOffset(0, 0, 0, 0, 0, 0)
                    .isCenterLabel(false)
                    .setOutSideCancelable(false)
                    .build();
            pvCustomTime.show();
        }
    }


    /**
     * The one outer row holds the range's products. It shows the adapter-wide date label and opens
     * the picker when its header is tapped.
     */
    class SaleAdapter extends BaseQuickAdapter<List<SaleEntity>, BaseViewHolder> {
        /**
         * Label shared by every row this adapter binds; setDate followed by notifyDataSetChanged
         * shows a new range.
         */
        String date;

        public void setDate(String date) {
            this.date = date;
        }

        public SaleAdapter(String date) {
            super(R.layout.item_sales_statistics_layout);
            this.date = date;
        }

        @Override
        protected void convert(BaseViewHolder helper, List<SaleEntity> item) {
            TextView textView = helper.findViewById(R.id.tv_title);
            textView.setText(date);
            helper.findViewById(R.id.btn_date).setVisibility(View.VISIBLE);
            // The section total is the income of the first product in the list; an empty section
            // hides the total row.
            if (Lists.getLength(item) > 0) {
                helper.getView(R.id.ll_amount).setVisibility(View.VISIBLE);
                helper.setTextView(R.id.tv_amount, PriceUtil.formatRMB(item.get(0).income));
            } else {
                helper.getView(R.id.ll_amount).setVisibility(View.GONE);
            }

            // Tapping the title's parent, the section header, opens the picker.
            View view = (View) textView.getParent();
            view.setOnClickListener(v -> timePicker());

            RecyclerView recyclerView = helper.findViewById(R.id.list);
            // Each bind sets a fresh layout manager and a new child adapter over the section's
            // list, so products added by load-more appear when the section is rebound.
            recyclerView.setLayoutManager(new LinearLayoutManager(helper.getActivity()));
            // A nested list bound again keeps the divider it was given once.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getBaseActivity()).drawable(R.drawable.divider_gray_1_height).build());
            }
            // With nested scrolling off, the inner list scrolls with the outer one instead of on
            // its own.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setFocusableInTouchMode(false);
            SaleChildAdapter adapter = new SaleChildAdapter(item);
            recyclerView.setAdapter(adapter);
        }

    }


    /**
     * Binds one product row: its name, its amount formatted as RMB and its quantity after an "x ".
     */
    class SaleChildAdapter extends BaseQuickAdapter<SaleEntity, BaseViewHolder> {
        public SaleChildAdapter(List<SaleEntity> data) {
            super(R.layout.item_sales_statistics_child_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SaleEntity item) {
            helper.setTextView(R.id.tv_title, item.name);
            helper.setTextView(R.id.tv_amount, PriceUtil.formatRMB(item.amount));
            helper.setTextView(R.id.tv_count, "x " + item.quantity);
        }

    }
}
