/*
 * Shows the monthly revenue groups and lets the user filter them by month. When the view is
 * created it asks the view model for the groups of yearsMonth and observes the result. Each
 * delivery builds a new adapter and wires header taps to expand or collapse. Child taps open a
 * detail screen with the tapped record, and a pull-to-refresh reloads the current yearsMonth. A
 * calendar icon in the toolbar opens a year-and-month picker, and confirming a month stores it in
 * yearsMonth and reloads. Errors hide the progress indicator and stop any running refresh.
 */
package com.solbefen.shop.ui.user.revenue;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.biz.base.BaseLiveDataFragment;
import com.biz.util.IntentBuilder;
import com.biz.util.TimeUtil;
import com.biz.widget.recyclerview.SuperRefreshManager;
import com.donkingliang.groupedadapter.widget.StickyHeaderLayout;
import com.solbefen.shop.R;
import com.solbefen.shop.widget.picker.TimePickerView;

import java.util.Calendar;

/**
 * 我的收入
 */
public class NewMyRevenueFragment extends BaseLiveDataFragment<NewMyRevenueViewModel> {

    private SuperRefreshManager mSuperRefreshManager;
    private StickyHeaderLayout stickyLayout;

    /**
     * Month shown and reloaded by a pull: "" for all months, or the month last picked.
     */
    private String yearsMonth = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created on attach so that mViewModel exists before onViewCreated uses it.
        initViewModel(NewMyRevenueViewModel.class);
    }

    @Override
    public void error(String error) {
        setProgressVisible(false);
        // No refresh manager exists until the first load has come back.
        if (mSuperRefreshManager != null) {
            mSuperRefreshManager.finishRefresh();
        }
        super.error(error);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_myrevenue_main_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sent before the observer below is registered. LiveData still gives the latest posted
        // value to an observer that registers later, so an early result is not lost.
        mViewModel.getExpandableGroups(yearsMonth);

        setTitle(R.string.text_my_revenue);

        RecyclerView rvList = findViewById(R.id.rv_list);

        stickyLayout = findViewById(R.id.sticky_layout);

        rvList.setLayoutManager(new LinearLayoutManager(getBaseActivity()));

        // Tied to the view's lifecycle, so the observer goes away with the view and is registered
        // again when the view is recreated.
        mViewModel.getMyRevenueMutableLiveData().observe(getViewLifecycleOwner(), newMyRevenueHeaderEntities -> {

            // A new adapter for every delivery, so a reload or a month change replaces all groups
            // at once.
            NewMyRevenueAdapter mAdapter = new NewMyRevenueAdapter(getBaseActivity(), newMyRevenueHeaderEntities);

            mAdapter.setOnHeaderClickListener((adapter, holder, groupPosition) -> {
                NewMyRevenueAdapter myAdapter = (NewMyRevenueAdapter) adapter;
                // The single-argument expand and collapse calls redraw the whole list without
                // animation.
                if (myAdapter.isExpand(groupPosition)) {
                    myAdapter.collapseGroup(groupPosition);
                } else {
                    myAdapter.expandGroup(groupPosition);
                }
            });

            // The tapped child entity is passed under "KEY_INFO" to RevenueDetail2Fragment, which
            // opens in the parent activity.
            mAdapter.setOnChildClickListener((adapter, holder, groupPosition, childPosition) ->
                    IntentBuilder.Builder()
                            .putExtra("KEY_INFO", mAdapter.getmGroups().get(groupPosition).getChildren().get(childPosition))
                            .startParentActivity(getBaseActivity(), RevenueDetail2Fragment.class));

            rvList.setAdapter(mAdapter);

            stickyLayout.setSticky(true);

            // Rebuilt on each delivery and null until the first one arrives, which is why error()
            // checks it before use.
            mSuperRefreshManager = new SuperRefreshManager();
            mSuperRefreshManager.setLayoutManager(new LinearLayoutManager(getContext()));
            mSuperRefreshManager.setEnableRefresh(true);

            mSuperRefreshManager.init(view);
            mSuperRefreshManager.setLayoutManager(new LinearLayoutManager(getActivity()));
            mSuperRefreshManager.setAdapter(mAdapter);

            // Reads the field at pull time, so after a month is picked a pull reloads that month.
            mSuperRefreshManager.setOnRefreshListener(refreshlayout -> mViewModel.getExpandableGroups(yearsMonth));
            // Stops the refresh indicator once the new data is in place.
            mSuperRefreshManager.finishRefresh();
        });

        initToolbar();
    }

    public void initToolbar() {
        // Clears earlier items so that repeated calls add only one calendar icon.
        mToolbar.getMenu().clear();

        if (mToolbar != null) {
            mToolbar.getMenu().add(Menu.NONE, 0, 0, "")
                    .setIcon(R.drawable.vector_calendar)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            // Any menu item tap opens the month picker. Returning false leaves the click marked as
            // not consumed.
            mToolbar.setOnMenuItemClickListener(item -> {
                timePicker();
                return false;
            });
        }
    }

    /**
     * The picker is built on the first tap and kept in pvCustomTime. Later taps only show it
     * again, so its range and listeners are set only once.
     */
    private void timePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, 2, 28);
        if (pvCustomTime != null) {
            pvCustomTime.show();
        } else {
            // The date callback stores the picked time and updates the picker's header label. The
            // chain shows only the year and month wheels, labelled 年 and 月.
            pvCustomTime = new TimePickerView.Builder(getBaseActivity(), (date, v) -> {
                time = date.getTime();
                TextView tvTime = pvCustomTime.findViewById(R.id.tv_time);
                tvTime.setText(TimeUtil.format(time, "yyyy-MM"));
            }).setDate(selectedDate).setRangDate(startDate, endDate)
                    .setDividerColor(Color.DKGRAY)
                    .setDividerType(WheelView.DividerType.FILL)
                    .setLayoutRes(R.layout.pickerview_custom_time, layoutView -> {
                        TextView tvType = layoutView.findViewById(R.id.tv_type);
                        TextView tvTime = layoutView.findViewById(R.id.tv_time);
                        tvType.setText("按月选择");
                        // Before any selection, the header label shows the current month.
                        tvTime.setText(TimeUtil.format(System.currentTimeMillis(), "yyyy-MM"));
                        TextView tvSubmit = layoutView.findViewById(R.id.tv_finish);
                        TextView ivCancel = layoutView.findViewById(R.id.iv_cancel);

                        tvSubmit.setOnClickListener(v -> {
                            // returnData runs first, then the time set by the date callback is
                            // formatted as yyyy-MM and used as the new filter and reload.
                            pvCustomTime.returnData();
                            yearsMonth = TimeUtil.format(time, "yyyy-MM");
                            mViewModel.getExpandableGroups(yearsMonth);
                            pvCustomTime.dismiss();
                        });

                        ivCancel.setOnClickListener(v -> pvCustomTime.dismiss());
                    }).setOnSelectedListener(() -> pvCustomTime.returnData())
                    .setContentSize(18)
                    .setType(new boolean[]{true, true, false, false, false, false})
                    .setLabel("年", "月", "", "", "", "")
                    .setLineSpacingMultiplier(2.0f)
                    .setTextXOffset(0, 0, 0, 0, 0, 0)
                    .isCenterLabel(false)
                    .build();
            pvCustomTime.show();
        }
    }

    /**
     * Null until the picker is first opened.
     */
    TimePickerView pvCustomTime;
    /**
     * Last picked time in milliseconds. It starts at the time this fragment was created.
     */
    long time = System.currentTimeMillis();
}
