/*
 * Home list of orders waiting to be picked up. Two header views sit above it: scan and enter-code
 * buttons, then a section title with a date button. OrderViewModel feeds the OrderAdapter through
 * two LiveData streams. A full list replaces the rows and ends the refresh, and a further page is
 * appended and ends load-more. Pull-to-refresh calls request, load-more calls loadMore, and
 * lazyLoad starts the first refresh. The date picker passes the chosen day to the view model and
 * refreshes. The toolbar shows the boss name again on each user entity change.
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
import com.biz.util.RxUtil;
import com.biz.util.TimeUtil;
import com.biz.widget.recyclerview.SuperRefreshManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbefen.shop.R;
import com.solbefen.shop.ui.scan.ScanActivity;
import com.solbefen.shop.widget.picker.TimePickerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.Calendar;

public class OrderFragment extends BaseLazyFragment<OrderViewModel> {
    SuperRefreshManager mSuperRefreshManager;
    TimePickerView pvCustomTime;
    /**
     * The chosen day in milliseconds. It starts at now and is overwritten by the picker callback.
     * The view model only receives it when the picker's finish button is pressed.
     */
    long time = System.currentTimeMillis();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(OrderViewModel.class);
    }

    private void empty(BaseQuickAdapter adapter) {
        // Keeps the header views visible together with the empty view when there are no orders.
        adapter.setHeaderAndEmpty(true);
        adapter.setEmptyView(View.inflate(getContext(), R.layout.list_empty_layout, null));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tied to the view lifecycle, so retitling stops when the view is destroyed.
        UserModel.getInstance().getUserEntityLiveData().observe(getViewLifecycleOwner(), userEntity -> {
            setBossEntity();
        });

        // The list layout goes into frame_holder first, so the view passed to init already
        // contains it.
        getLayoutInflater().inflate(R.layout.recyclerview, findViewById(R.id.frame_holder));

        mSuperRefreshManager = new SuperRefreshManager();
        mSuperRefreshManager.init(view);

        OrderAdapter adapter = new OrderAdapter();
        // The headers are added in this order, so the scan and code buttons sit above the section
        // title. Both inflate against the manager's RecyclerView, so they must come after init.
        createBanner(adapter);
        createSection(adapter);
        mSuperRefreshManager.setAdapter(adapter);
        mSuperRefreshManager.addDefaultItemDecoration();

        // This is the only menu item added here, so the click listener does not check its id.
        mToolbar.getMenu().add(0, 0, 0, R.string.text_history_list).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        mToolbar.setOnMenuItemClickListener(item -> {
            IntentBuilder.Builder().startParentActivity(getBaseActivity(), OrderHistoryFragment.class, false);
            return false;
        });
        mViewModel.getListMutableLiveData().observe(getViewLifecycleOwner(), list -> {
            adapter.setOrderList(list);
            mSuperRefreshManager.finishRefresh();
        });

        mViewModel.getListMoreMutableLiveData().observe(getViewLifecycleOwner(), list -> {
            adapter.addOrderList(list);
            mSuperRefreshManager.finishLoadmore();
        });

        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            OrderItemEntity item = adapter.getItem(position);
            // Rows with no order entity are skipped. Order rows open OrderOptFragment with the
            // order and KEY_BOOLEAN set to true.
            if (item.mOrderEntity != null) {
                IntentBuilder.Builder().putExtra("KEY_BOOLEAN", true).putExtra("KEY_INFO", item.mOrderEntity).startParentActivity(getBaseActivity(), OrderOptFragment.class);
            }
        });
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
        // The empty view is set after the headers, with the header-and-empty option set just
        // above.
        empty(adapter);
    }

    BossEntity mBossEntity;

    private void setBossEntity() {
        mBossEntity = UserModel.getInstance().getBossEntity();
        mToolbar.setTitle(mBossEntity.name);
    }

    private void createBanner(BaseQuickAdapter adapter) {
        View view = getLayoutInflater().inflate(R.layout.item_order_opt_layout, mSuperRefreshManager.getRecyclerView(), false);

        RxUtil.click(view.findViewById(R.id.btn_scan)).subscribe(s -> {
            IntentBuilder.Builder().setClass(getBaseActivity(), ScanActivity.class).startActivity();
        });

        RxUtil.click(view.findViewById(R.id.btn_edit)).subscribe(s -> {
            IntentBuilder.Builder().startParentActivity(getBaseActivity(), OrderCodeFragment.class);
        });
        adapter.addHeaderView(view);
    }

    private void createSection(BaseQuickAdapter adapter) {
        View view = getLayoutInflater().inflate(R.layout.item_section_layout, mSuperRefreshManager.getRecyclerView(), false);
        TextView title = view.findViewById(R.id.tv_title);
        title.setText(R.string.text_wait_take);
        title.setTextColor(getColors(R.color.base_color));
        RxUtil.click(view.findViewById(R.id.btn_date)).subscribe(s -> {
            timePicker();
        });
        adapter.addHeaderView(view);
    }

    @Override
    public void lazyLoad() {
        // autoRefresh triggers onRefresh, so the first load goes through request.
        mSuperRefreshManager.autoRefresh();
    }

    private void timePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so each month argument here is one less than the
        // calendar month it selects.
        startDate.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, 2, 28);
        // The picker is built once and reused. Later calls just show it again, with the wheels and
        // the time field as last left.
        if (pvCustomTime != null) {
            pvCustomTime.show();
            return;
        }
        pvCustomTime = new TimePickerView.Builder(getBaseActivity(), (date, v) -> {//选中事件回调
            // Runs each time returnData is called. It stores the wheels' date in time and writes
            // it as yyyy-MM-dd into the picker's tv_time label.
            time = date.getTime();
            TextView tvTime = pvCustomTime.findViewById(R.id.tv_time);
            tvTime.setText(TimeUtil.format(time, "yyyy-MM-dd"));
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDividerColor(Color.DKGRAY)
                .setDividerType(WheelView.DividerType.FILL)
                .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                    final TextView tvTime = v.findViewById(R.id.tv_time);
                    // The label starts at today's date when the layout is first built, independent
                    // of the time field.
                    tvTime.setText(TimeUtil.format(System.currentTimeMillis(), "yyyy-MM-dd"));


                    TextView tvSubmit = v.findViewById(R.id.tv_finish);
                    TextView ivCancel = v.findViewById(R.id.iv_cancel);
                    tvSubmit.setOnClickListener(v12 -> {
                        // returnData runs first so the callback copies the wheel date into time
                        // before it is handed to the view model. autoRefresh then reloads the list
                        // for that day through onRefresh and request.
                        pvCustomTime.returnData();
                        mViewModel.setDayTime(time);
                        mSuperRefreshManager.autoRefresh();
                        pvCustomTime.dismiss();
                    });

                    ivCancel.setOnClickListener(v1 -> pvCustomTime.dismiss());

                })
                .setOnSelectedListener(() -> {//选择器输入结束调用

                    // Each time the wheels stop, the date is pushed through the callback, so the
                    // label follows the wheels before finish is pressed.
                    pvCustomTime.returnData();
                })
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
