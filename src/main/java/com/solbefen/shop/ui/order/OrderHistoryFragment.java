/*
 * Shows a pull-to-refresh, paged list of orders whose status is RECEIVED, with a calendar button
 * in the toolbar that picks a day to filter by. A pull or the first automatic refresh calls
 * request, which replaces the adapter's list; scrolling to the end calls loadMore, which appends
 * to it. Each path closes its own refresh or load-more animation when its LiveData emits.
 * Confirming a date stores it in the view model and starts a new refresh, so the list reloads for
 * that day. Tapping an order row opens OrderOptFragment with that order under "KEY_INFO".
 */
package com.solbefen.shop.ui.order;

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
import com.biz.base.BaseLazyFragment;
import com.biz.model.UserModel;
import com.biz.model.entity.BossEntity;
import com.biz.util.IntentBuilder;
import com.biz.util.TimeUtil;
import com.biz.widget.recyclerview.SuperRefreshManager;
import com.solbefen.shop.R;
import com.solbefen.shop.model.entity.OrderEntity;
import com.solbefen.shop.widget.picker.TimePickerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.Calendar;

public class OrderHistoryFragment extends BaseLazyFragment<OrderViewModel> {

    SuperRefreshManager mSuperRefreshManager;
    /**
     * Read once when the fragment is created, and read again in setBossEntity each time the user
     * LiveData emits.
     */
    BossEntity mBossEntity = UserModel.getInstance().getBossEntity();
    TimePickerView pvCustomTime;
    /**
     * The last date picked, in epoch milliseconds. It starts at the current time and is passed to
     * setDayTime when the picker is confirmed.
     */
    long time = System.currentTimeMillis();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view model is created here so that mViewModel already exists when onViewCreated
        // registers its observers.
        initViewModel(OrderViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_layout, container, false);
        // Puts the list layout inside frame_holder of the home layout. The refresh manager is
        // later initialised with the whole returned view.
        inflater.inflate(R.layout.recyclerview, view.findViewById(R.id.frame_holder));
        return view;
    }

    private void setBossEntity() {
        mBossEntity = UserModel.getInstance().getBossEntity();
        mToolbar.setTitle(mBossEntity.name);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar title follows every change of the logged-in user, and the observer is tied
        // to this fragment's lifecycle.
        UserModel.getInstance().getUserEntityLiveData().observe(this, (userEntity) -> {
            setBossEntity();
        });

        mSuperRefreshManager = new SuperRefreshManager();
        mSuperRefreshManager.init(view);
        mSuperRefreshManager.setEnableLoadMore(true);

        final OrderAdapter adapter = new OrderAdapter(true);
        mSuperRefreshManager.setAdapter(adapter);
        mSuperRefreshManager.addDefaultItemDecoration();

        // Adds one always-visible menu item with id 0 and an empty title, so only the calendar
        // icon shows.
        mToolbar.getMenu().add(0, 0, 0, "")
                .setIcon(R.drawable.vector_calendar)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        mToolbar.setOnMenuItemClickListener((item) -> {
            timePicker();
            return false;
        });

        adapter.setOnItemClickListener((baseQuickAdapter, view1, i) -> {
            OrderItemEntity orderItemEntity = adapter.getItem(i);
            // Date header rows are built without an OrderEntity, so tapping one does nothing and
            // only order rows open the detail screen.
            if (orderItemEntity.mOrderEntity != null) {
                IntentBuilder.Builder()
                        .putExtra("KEY_INFO", orderItemEntity.mOrderEntity)
                        .startParentActivity(getBaseActivity(), OrderOptFragment.class);
            }
        });
        mViewModel.getListMutableLiveData()
                .observe(this, (orderEntity) -> {
                    // A full result replaces the adapter's list and ends the pull-to-refresh
                    // animation.
                    adapter.setOrderList(orderEntity);
                    mSuperRefreshManager.finishRefresh();
                });

        mViewModel.getListMoreMutableLiveData()
                .observe(this, (orderEntity) -> {
                    // A further page is appended to the existing rows and ends the load-more
                    // animation.
                    adapter.addOrderList(orderEntity);
                    mSuperRefreshManager.finishLoadmore();
                });

        // Must run before autoRefresh, because request reads the status when it builds its query.
        mViewModel.setStatus(OrderEntity.RECEIVED);
        mSuperRefreshManager.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mViewModel.loadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mViewModel.request();
            }
        });
        //自动刷新
        mSuperRefreshManager.autoRefresh();
    }

    @Override
    public void lazyLoad() {
    }


    private void timePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months count from zero, so the month argument 1 selects the second month.
        startDate.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, 2, 28);

        // The picker is built once and then reused, so its chosen date and layout survive between
        // openings.
        if (pvCustomTime != null) {
            pvCustomTime.show();
        } else {
            //时间选择器 ，自定义布局
            pvCustomTime = new TimePickerView.Builder(getBaseActivity(), (date, v) ->
            {
                // Runs when the picker hands back a date. It stores the date and mirrors it as
                // yyyy-MM-dd in the tv_time header of the picker's layout.
                time = date.getTime();
                TextView tvTime = pvCustomTime.findViewById(R.id.tv_time);
                tvTime.setText(TimeUtil.format(time, "yyyy-MM-dd"));
            })
                    .setDate(selectedDate)
                    .setRangDate(startDate, endDate)
                    .setDividerColor(Color.DKGRAY)
                    .setDividerType(WheelView.DividerType.FILL)
                    .setLayoutRes(R.layout.pickerview_custom_time, (v) -> {
                        //自定义布局中的控件初始化及事件处理
                        TextView tvTime = v.findViewById(R.id.tv_time);
                        // The header starts at today's date, whatever the wheels first show.
                        tvTime.setText(TimeUtil.format(System.currentTimeMillis(), "yyyy-MM-dd"));
                        TextView tvSubmit = v.findViewById(R.id.tv_finish);
                        TextView ivCancel = v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener((view) -> {
                            // Pushes the wheel selection through the select callback first, so
                            // time is current before setDayTime reads it.
                            pvCustomTime.returnData();
                            mViewModel.setDayTime(time);
                            // Refreshes only after the new day is stored, so request queries the
                            // chosen day.
                            mSuperRefreshManager.autoRefresh();
                            pvCustomTime.dismiss();
                        });
                        ivCancel.setOnClickListener((view) -> pvCustomTime.dismiss());
                    })
                    .setOnSelectedListener(() -> pvCustomTime.returnData())
                    .setContentSize(18)
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .setLineSpacingMultiplier(2.0F)
                    .setTextXOffset(0, 0, 0, 0, 0, 0)
                    .isCenterLabel(false)
                    .setOutSideCancelable(false)
                    .build();
            pvCustomTime.show();
        }
    }
}
