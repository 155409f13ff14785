/*
 * Shows a paged list of withdrawal application records and lets the user narrow it to one month.
 * MyRevenueViewModel does the loading: a refresh calls withdrawnAllRecord, whose result replaces
 * the list, and a load-more calls withdrawnAllRecordMore, whose result is appended. A calendar
 * icon on the toolbar opens a year-month picker. Confirming the picker stores page 1 and the
 * picked month on the view model and refreshes again. The view model is created in onAttach,
 * before the view exists, and error relies on mSuperRefreshManager, which exists only from
 * onViewCreated on.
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

public class WithdrawalRecordApplyFragment extends BaseLiveDataFragment<MyRevenueViewModel> {
    /**
     * Wraps the refresh layout and list of R.layout.recyclerview; it is created in onViewCreated
     * and then used by the load callbacks, refresh and error.
     */
    SuperRefreshManager                mSuperRefreshManager;
    /**
     * Built on the first calendar tap and kept, so later taps reopen the same picker instead of
     * building a new one.
     */
    TimePickerView                     pvCustomTime;
    private String title;
    /**
     * Picked month in epoch milliseconds. It starts at the fragment's creation time, so confirming
     * the picker without scrolling filters by the current month.
     */
    long                               time = System.currentTimeMillis();

    /**
     * Puts title into the arguments under KEY_TITLE, so it is kept when the system re-creates the
     * fragment.
     */
    public static WithdrawalRecordApplyFragment newInstance(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", title);

        WithdrawalRecordApplyFragment fragment = new WithdrawalRecordApplyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Creates mViewModel here so it is ready before onViewCreated registers observers and
        // listeners on it.
        initViewModel(MyRevenueViewModel.class);
    }

    @Override
    public void error(String msg) {
        // Closes the refresh and load-more indicators so a failed load does not leave the list
        // spinning, and shows the message.
        mSuperRefreshManager.finishRefresh();
        mSuperRefreshManager.finishLoadmore();
        super.error(msg);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The shared list layout; SuperRefreshManager.init takes its refresh layout and list from
        // this view.
        return inflater.inflate(R.layout.recyclerview, container, false);
    }

    /**
     * Attaches list_empty_layout as the adapter's empty view, which BaseQuickAdapter shows while
     * the list has no rows.
     */
    private void empty(BaseQuickAdapter mAdapter) {
        View mEmptyView = View.inflate(getContext(), R.layout.list_empty_layout, null);
        mAdapter.setEmptyView(mEmptyView);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_cash_record_apply);

        mSuperRefreshManager = new SuperRefreshManager();
        mSuperRefreshManager.init(view);
        mSuperRefreshManager.setOnRefreshListener(refreshlayout ->
                mViewModel.withdrawnAllRecord());
        WithdrawalRecordApplyAdapter mAdapter = new WithdrawalRecordApplyAdapter();
        mSuperRefreshManager.setAdapter(mAdapter);
        mSuperRefreshManager.addDefaultItemDecoration();
        // The first-page result replaces the adapter contents. The load-more result appends to
        // them instead.
        mViewModel.getmWithdrawalRecordApplyLiveData().observe(getViewLifecycleOwner(), data -> {
            mAdapter.setList(data);
            mSuperRefreshManager.finishRefresh();
        });
        mViewModel.getmWithdrawalRecordApplyMoreLiveData().observe(getViewLifecycleOwner(), data -> {
            mAdapter.addList(data);
            mSuperRefreshManager.finishLoadmore();
        });
        empty(mAdapter);
        initMenu();
        // One listener handles both gestures: pull-down reloads the first page through
        // withdrawnAllRecord, and pull-up asks for the next page through withdrawnAllRecordMore.
        mSuperRefreshManager.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mViewModel.withdrawnAllRecordMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mViewModel.withdrawnAllRecord();
            }
        });
        // Starts the first load as soon as the view is ready, with the refresh indicator showing.
        mSuperRefreshManager.autoRefresh();
    }

    private void initMenu() {
        // Adds one untitled item with group, id and order 0, whose calendar icon always stays on
        // the toolbar.
        MenuItem item = mToolbar.getMenu().add(0, 0, 0, "");
        item.setIcon(R.drawable.vector_calendar).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // A click on any toolbar menu item opens the month picker.
        mToolbar.setOnMenuItemClickListener(item1 -> {
            timePicker();
            return false;
        });
    }


    //时间选择器
    private void timePicker() {
        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        // The wheels can be scrolled only between startDate and endDate, and they open on the
        // current time.
        Calendar startDate = Calendar.getInstance();
        startDate.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, 2, 28);
        //时间选择器 ，自定义布局
        if (pvCustomTime != null) {
            pvCustomTime.show();
        } else {
            // The selection callback stores the picked date in time and shows it as yyyy-MM in the
            // picker's tv_time label.
            pvCustomTime = new TimePickerView.Builder(getBaseActivity(), (date, v) -> {//选中事件回调
                time = (date.getTime());
                TextView mtime = pvCustomTime.findViewById(R.id.tv_time);
                mtime.setText(TimeUtil.format(time, "yyyy-MM"));
            })
                    .setDate(selectedDate)
                    .setRangDate(startDate, endDate)
                    .setDividerColor(Color.DKGRAY)
                    .setDividerType(WheelView.DividerType.FILL)
                    .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                        // The custom layout's label starts at the current month, matching the
                        // wheels' starting date.
                        final TextView mtime = v.findViewById(R.id.tv_time);
                        mtime.setText(TimeUtil.format(System.currentTimeMillis(), "yyyy-MM"));
                        TextView tvSubmit = v.findViewById(R.id.tv_finish);
                        TextView ivCancel = v.findViewById(R.id.iv_cancel);
                        // returnData runs before refresh(time), so the refresh uses the month now
                        // on the wheels; then the picker closes.
                        tvSubmit.setOnClickListener(v1 -> {
                            pvCustomTime.returnData();
                            refresh(time);
                            pvCustomTime.dismiss();
                        });

                        // Cancel closes the picker without calling refresh, so the list keeps its
                        // current month filter.
                        ivCancel.setOnClickListener(v12 -> {
                            pvCustomTime.dismiss();
                        });
                    })
                    .setOnSelectedListener(() -> pvCustomTime.returnData())
                    .setContentSize(18)
                    .setType(new boolean[]{true, true, false, false, false, false})
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .setLineSpacingMultiplier(2.0f)
                    .setTextXOffset(0, 0, 0, 0, 0, 0)
                    .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                    .setOutSideCancelable(false)
                    .build();
            // Shown right after the first build; later taps take the branch above.
            pvCustomTime.show();
        }
    }

    /**
     * Resets paging to page 1 and stores the month as yyyy-MM on the view model before
     * autoRefresh, so the refresh it starts loads that month's first page.
     */
    public void refresh(long time) {
        mViewModel.setmPage(1);
        mViewModel.setYearsMonth(TimeUtil.format(time,"yyyy-MM"));
        mSuperRefreshManager.autoRefresh();
    }
}
