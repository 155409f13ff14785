/*
 * Shows a paged list of invoice submission records that can be filtered by month. The list lives
 * in the view model: a pull-to-refresh calls invoiceList, whose result replaces the adapter
 * contents, and a load-more calls invoiceListMore, whose result is appended. A calendar icon in
 * the toolbar opens a year-month picker. Confirming the picker stores the month in the view model,
 * resets paging and starts a fresh refresh. Failures end both loading indicators through error.
 */
package com.solbefen.shop.ui.user.revenue;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.biz.base.BaseLiveDataFragment;
import com.biz.util.TimeUtil;
import com.biz.widget.recyclerview.SuperRefreshManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbefen.shop.R;
import com.solbefen.shop.widget.picker.TimePickerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.Calendar;

public class InvoiceSubmissionRecordFragment extends BaseLiveDataFragment<InvoiceSubmissionViewModel> {

    /**
     * Stores the title under KEY_TITLE in the arguments bundle, which is kept when the fragment is
     * recreated.
     */
    public static InvoiceSubmissionRecordFragment newInstance(String title) {

        Bundle args = new Bundle();
        args.putString("KEY_TITLE", title);
        InvoiceSubmissionRecordFragment fragment = new InvoiceSubmissionRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view model must exist before onViewCreated, which registers observers and listeners
        // on mViewModel.
        initViewModel(InvoiceSubmissionViewModel.class);
    }

    /**
     * Created in onViewCreated; error and refresh dereference it, so they depend on the view
     * having been created first.
     */
    SuperRefreshManager mSuperRefreshManager;

    @Override
    public void error(String msg) {
        // Ends the refresh and load-more indicators when a request fails, so a failed load does
        // not leave them spinning, and shows the message.
        mSuperRefreshManager.finishRefresh();
        mSuperRefreshManager.finishLoadmore();
        super.error(msg);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Uses a shared layout holding the refresh container and list, which
        // mSuperRefreshManager.init is then given.
        return inflater.inflate(R.layout.recyclerview, container, false);
    }

    private void empty(BaseQuickAdapter adapter){
        // Inflated without a parent because the adapter attaches it itself and shows it while the
        // list is empty.
        View mEmptyView = View.inflate(getContext(), R.layout.list_empty_layout, null);

        adapter.setEmptyView(mEmptyView);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.text_invoice_history_detail));
        mSuperRefreshManager = new SuperRefreshManager();
        mSuperRefreshManager.init(view);
        mSuperRefreshManager.setOnRefreshListener(refreshlayout -> mViewModel.invoiceList());

        InvoiceSubmissionRecordAdapter adapter = new InvoiceSubmissionRecordAdapter();
        mSuperRefreshManager.setAdapter(adapter);
        mSuperRefreshManager.addDefaultItemDecoration();

        // Observers are tied to the view lifecycle, so a recreated view registers fresh ones and
        // an old view stops receiving. Full loads replace the list and load-more pages are
        // appended, and each ends its own indicator.
        mViewModel.getListLiveData().observe(getViewLifecycleOwner(), list -> {
            adapter.setList(list);
            mSuperRefreshManager.finishRefresh();
        });

        mViewModel.getListMoreLiveData().observe(getViewLifecycleOwner(), list -> {
            adapter.addList(list);
            mSuperRefreshManager.finishLoadmore();
        });
        empty(adapter);
        initMenu();
        // This listener routes both gestures: refresh reloads from page 1, and load-more fetches
        // the page after the last successful one.
        mSuperRefreshManager.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mViewModel.invoiceListMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mViewModel.invoiceList();
            }
        });
        // Starts the first load as if the user had pulled to refresh, which reaches invoiceList
        // through the listener.
        mSuperRefreshManager.autoRefresh();
    }

    private void initMenu(){
        //filter
        mToolbar.getMenu().add(0, 0, 0, "")
                .setIcon(R.drawable.vector_calendar)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Every menu click opens the picker, whichever item was tapped; returning false leaves the
        // click unconsumed.
        mToolbar.setOnMenuItemClickListener((MenuItem item) -> {
            timePicker();
            return false;
        });
    }

    /**
     * Built on the first picker open and then reused, so later opens show the wheels where they
     * were left.
     */
    TimePickerView pvCustomTime;
    /**
     * Last month chosen in the picker, in epoch milliseconds; it starts at the current time and is
     * read by the submit button to build the filter.
     */
    long time = System.currentTimeMillis();

    /**
     * 时间选择器
     */
    private void timePicker() {
        // Calendar months are zero-based, so the month arguments 1 and 2 below mean the second and
        // third months of their years.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, 2, 28);
        //自定义控件
        if (pvCustomTime != null) {
            pvCustomTime.show();
        } else {
            // Select callback: stores the chosen date in time and shows it as yyyy-MM in the
            // picker's tv_time header.
            pvCustomTime = new TimePickerView.Builder(getBaseActivity(), (date, v) -> {//选中事件回调
                time = date.getTime();
                TextView tvTime = pvCustomTime.findViewById(R.id.tv_time);
                tvTime.setText(TimeUtil.format(time, "yyyy-MM"));
            })
                    .setDate(selectedDate)
                    .setRangDate(startDate, endDate)
                    .setDividerColor(Color.DKGRAY)
                    .setDividerType(WheelView.DividerType.FILL)
                    .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                        // Custom layout: the header starts at the current month, and submit and
                        // cancel are the only ways out because outside taps are disabled below.
                        final TextView tvTime = v.findViewById(R.id.tv_time);
                        tvTime.setText(TimeUtil.format(System.currentTimeMillis(), "yyyy-MM"));
                        final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                        final TextView ivCancel = v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(v1 -> {
                            //取出选中的时间后按该月份刷新列表
                            pvCustomTime.returnData();
                            // refresh reads time, which only the select callback writes, so
                            // returnData is called first to let that callback store the wheel date
                            // before the list is reloaded.
                            refresh(time);
                            pvCustomTime.dismiss();
                        });
                        ivCancel.setOnClickListener(v12 -> pvCustomTime.dismiss());
                    })
                    .setOnSelectedListener(() -> {
                        // Calls returnData as the wheels change, so the header and time can follow
                        // the selection before submit.
                        pvCustomTime.returnData();
                    })
                    .setContentSize(18)
                    .setType(new boolean[]{true, true, false, false, false, false})//只显示 年月
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .setLineSpacingMultiplier(2.0f)
                    .setTextXOffset(0, 0, 0, 0, 0, 0)
                    .isCenterLabel(false)
                    .setOutSideCancelable(false)
                    .build();
            pvCustomTime.show();
        }
    }

    /**
     * Resets paging and sets the month filter. autoRefresh then fires the refresh listener, which
     * loads page 1 for that month. The instant is formatted as yyyy-MM, so any time within a month
     * gives the same filter.
     */
    public void refresh(long dayTime) {
        mViewModel.setPage(1);
        mViewModel.setYearsMonth(TimeUtil.format(dayTime, "yyyy-MM"));
        mSuperRefreshManager.autoRefresh();
    }
}
