/*
 * Lists allocation tasks in one of two modes chosen by the intent tag: 0 for records and 1 for
 * pending audits. The tag sets the title, the view model's type filter and the adapter. Record
 * mode also gets a calendar menu, whose picked day is stored in the view model and triggers a
 * refresh. Each refresh, including the one on every resume, calls request(), and the list LiveData
 * observer swaps in the rows and ends the refresh animation. Tapping a row opens
 * AllocationDetailFragment with the same tag and the row's entity.
 */
package com.solbefen.shop.ui.user.allocation;

import android.content.Context;
import android.graphics.Color;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.biz.ui.BaseListFragment;
import com.biz.util.IntentBuilder;
import com.biz.util.TimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbefen.shop.R;
import com.solbefen.shop.widget.picker.TimePickerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Calendar;
import java.util.Date;

/**
 * 描述：调拨管理-调拨记录、调拨审核
 */
public class AllocationListFragment extends BaseListFragment<AllocationViewModel> {
    TimePickerView pvCustomTime;
    /**
     * Last picked day in milliseconds; it starts at construction time and is overwritten by the
     * picker's selection callback.
     */
    long time;
    private int tag = 0;//0 调拨记录 1 调拨审核

    public AllocationListFragment() {
        time = System.currentTimeMillis();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(AllocationViewModel.class, true, false);
        tag = getActivity().getIntent().getIntExtra("KEY_TAG", 0);
    }

    private void empty(BaseQuickAdapter adapter) {
        // Shown by the adapter when the list has no rows.
        adapter.setEmptyView(View.inflate(getContext(), R.layout.list_empty_layout, null));
    }

    @Override
    protected void initView() {
        if (tag == 0) {
            setTitle(getString(R.string.text_allocation_manual_query));
            initMenu();
        } else setTitle(getString(R.string.text_allocation_auto_auditing));
        // Sent as the request's type field, so it has to be set before request() runs.
        mViewModel.setType(String.valueOf(tag));
        AllocationAdapter adapter = new AllocationAdapter(tag);
        empty(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Rows without an entity do nothing when tapped.
            if (adapter.getItem(position).mEntity == null) return;
            IntentBuilder.Builder().putExtra("KEY_TAG", tag).
                    putExtra("KEY_VALUE", adapter.getItem(position).mEntity).
                    startParentActivity(getBaseActivity(), AllocationDetailFragment.class);
        });
        // The view model fetches up to 1000 tasks as a single page, so paging is turned off.
        mSuperRefreshManager.setEnableLoadMore(false);
        mSuperRefreshManager.setAdapter(adapter);
        mViewModel.getListMutableLiveData().observe(this, arrayList -> {
            // Every delivery replaces the rows and stops the pull-to-refresh indicator.
            adapter.setOrderList(arrayList);
            mSuperRefreshManager.finishRefresh();
        });
        mViewModel.request();
        mSuperRefreshManager.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mViewModel.request();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the page, so changes made in the detail page are fetched
        // again.
        mSuperRefreshManager.autoRefresh();
    }

    private void initMenu() {
        mToolbar.getMenu().add(0, 0, 0, "").setIcon(R.drawable.vector_calendar).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        mToolbar.setOnMenuItemClickListener(menuItem -> {
            timePicker();
            return false;
        });

    }

    /**
     * Builds the picker on first use and reuses the same instance afterwards.
     */
    private void timePicker() {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months count from zero; these two dates bound what the wheels allow.
        startDate.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, 2, 28);
        if (pvCustomTime != null) {
            pvCustomTime.show();
        } else {
            pvCustomTime = new TimePickerView.Builder(getBaseActivity(), new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // Keeps the chosen day in time and shows it in the picker's header.
                    time = date.getTime();
                    TextView tvTime = pvCustomTime.findViewById(R.id.tv_time);
                    tvTime.setText(TimeUtil.format(time, "yyyy-MM-dd"));
                }
            })
                    .setDate(selectedDate)
                    .setRangDate(startDate, endDate)
                    .setDividerColor(Color.DKGRAY)
                    .setDividerType(WheelView.DividerType.FILL)
                    .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                        TextView tvTime = v.findViewById(R.id.tv_time);
                        // The header starts at today's date, whatever time was last chosen.
                        tvTime.setText(TimeUtil.format(System.currentTimeMillis(), "yyyy-MM-dd"));
                        TextView tvSubmit = v.findViewById(R.id.tv_finish);
                        TextView ivCancel = v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(view -> {
                            // Runs returnData, then filters the list by time and closes the
                            // picker; cancel only closes it.
                            pvCustomTime.returnData();
                            refresh(time);
                            pvCustomTime.dismiss();
                        });
                        ivCancel.setOnClickListener(view -> pvCustomTime.dismiss());

                    })
                    .setOnSelectedListener(() -> pvCustomTime.returnData())
                    .setContentSize(18)
                    .setType(new boolean[]{true, true, true, false, false, false})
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
     * Stores the day filter on the view model and then reloads, so the next request() sends that
     * date.
     */
    public void refresh(long time) {
        mViewModel.setDayTime(time);
        mSuperRefreshManager.autoRefresh();
    }

}
