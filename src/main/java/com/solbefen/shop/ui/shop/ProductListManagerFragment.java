/*
 * Hosts a two-tab pager for delivery, fetch or reporting management, chosen by the KEY_TYPE extra
 * (1, 2 or 3, default 1). Each kind builds a pending tab created with 0 and a history tab created
 * with 1. initData wires the toolbar, builds the fragments and the adapter, and links the tabs to
 * the pager. It then adds a calendar menu item that is visible only while the history tab is
 * selected. A date picked in the lazily built TimePickerView is stored in time and passed to the
 * history tab's refresh.
 */
package com.solbefen.shop.ui.shop;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.biz.base.FragmentAdapter;
import com.biz.ui.BaseTabFragment;
import com.biz.util.Lists;
import com.biz.util.TabUtils;
import com.biz.util.TimeUtil;
import com.solbefen.shop.R;
import com.solbefen.shop.ui.shop.delivery.DeliveryListFragment;
import com.solbefen.shop.ui.shop.fetch.FetchListFragment;
import com.solbefen.shop.ui.shop.report.ReportListFragment;
import com.solbefen.shop.widget.picker.TimePickerView;

import java.util.Calendar;
import java.util.List;

public class ProductListManagerFragment extends BaseTabFragment {

    private FragmentAdapter mFragmentAdapter;

    TimePickerView pvCustomTime;
    /**
     * The chosen date in milliseconds; it starts at the moment the fragment is created and is
     * replaced only by the picker's selection callback.
     */
    long time = System.currentTimeMillis();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Changes the hosting activity's window, so the background applies to the whole activity,
        // not just this fragment.
        getBaseActivity().getWindow().setBackgroundDrawableResource(R.color.color_fbfbfb);
    }

    @Override
    protected void initData() {
        mToolbar.setNavigationOnClickListener(v -> getBaseActivity().onBackPressed());
        TabUtils.setIndicator(mTabLayout, 50);
        // Must run before setAdapter because it creates mFragmentAdapter; setupWithViewPager then
        // builds the tabs from that adapter's pages.
        initFragment();
        mViewPager.setAdapter(mFragmentAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        initMenu();
    }

    /**
     * Tab fragments in page order; index 1 is the history list that refresh targets.
     */
    private List<Fragment> fragments;
    private void initFragment() {
        // 1 is both the default and delivery, so an intent without KEY_TYPE opens delivery
        // management.
        int key = getActivity().getIntent().getIntExtra("KEY_TYPE", 1);
        List<String> titles = null;
        switch (key){
            case 1: {
                mToolbar.setTitle(R.string.text_delivery_manage);
                titles = Lists.newArrayList(getString(R.string.text_delivery_wait)
                        , getString(R.string.text_delivery_history)
                );
                // Titles and fragments are paired by position: tab 0 gets the first title with 0,
                // and tab 1 gets the second title with 1.
                fragments = Lists.newArrayList(DeliveryListFragment.newInstance(titles.get(0), 0)
                        , DeliveryListFragment.newInstance(titles.get(1), 1)
                );
                break;
            }
            case 2: {
                mToolbar.setTitle(R.string.text_fetch_manage);
                titles = Lists.newArrayList(getString(R.string.text_fetch_examine)
                        , getString(R.string.text_fetch_history)
                );
                fragments = Lists.newArrayList(FetchListFragment.newInstance(titles.get(0), 0)
                        , FetchListFragment.newInstance(titles.get(1), 1)
                );
                break;
            }
            case 3: {
                mToolbar.setTitle(R.string.text_reporting_manage);
                titles = Lists.newArrayList(getString(R.string.text_reporting_examine)
                        , getString(R.string.text_reporting_history)
                );
                fragments = Lists.newArrayList(ReportListFragment.newInstance(titles.get(0), 0)
                        , ReportListFragment.newInstance(titles.get(1), 1)
                );
                break;
            }
        }
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragments, titles);
    }

    private void initMenu() {
        // Group 0, id 0, with an empty title, so only the calendar icon shows, always as an
        // action.
        mToolbar.getMenu().add(0, 0, 0, "").setIcon(R.drawable.vector_calendar).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        mToolbar.setOnMenuItemClickListener(item -> {
            timePicker();
            return false;
        });

        // Hidden at first because the pager opens on page 0, the pending tab. onPageSelected then
        // shows the icon only on page 1, where refresh sends the date.
        mToolbar.getMenu().setGroupVisible(0, false);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position){
                    case 0:
                        mToolbar.getMenu().setGroupVisible(0, false);
                        break;
                    case 1:
                        mToolbar.getMenu().setGroupVisible(0, true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 选择时间
     */
    private void timePicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // Bounds of the date wheels; the picker opens on the current date.
        startDate.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, 2, 28);
        //时间选择器
        if (pvCustomTime != null) {
            pvCustomTime.show();
        } else {
            pvCustomTime = new TimePickerView.Builder(getBaseActivity(), (date, v) -> {
                // The only place where time changes; the callback also writes the date into the
                // picker's own tv_time label.
                time = date.getTime();
                TextView tvTime = pvCustomTime.findViewById(R.id.tv_time);
                tvTime.setText(TimeUtil.format(time, "yyyy-MM-dd"));
            })
                    .setDate(selectedDate)
                    .setRangDate(startDate, endDate)
                    .setDividerColor(Color.DKGRAY)
                    .setDividerType(WheelView.DividerType.FILL)
                    .setLayoutRes(R.layout.pickerview_custom_time, v -> {
                        // The type label is hidden, and tv_time starts at today's date until a
                        // selection updates it.
                        v.findViewById(R.id.tv_type).setVisibility(View.GONE);
                        TextView tvTime = v.findViewById(R.id.tv_time);
                        tvTime.setText(TimeUtil.format(System.currentTimeMillis(), "yyyy-MM-dd"));
                        //确定按钮
                        TextView tvSubmit = v.findViewById(R.id.tv_finish);
                        TextView ivCancel = v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(v1 -> {
                            // Must come before refresh, because refresh hands on time, and time is
                            // updated only by the selection callback.
                            pvCustomTime.returnData();
                            refresh();

                            pvCustomTime.dismiss();
                        });
                        ivCancel.setOnClickListener(v12 -> pvCustomTime.dismiss());
                    })
                    .setOnSelectedListener(() -> pvCustomTime.returnData())
                    .setContentSize(18)
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setLabel("年", "月", "日", "时", "分", "秒")
                    .setLineSpacingMultiplier(2.0f)
                    .setTextXOffset(0, 0, 0, 0, 0, 0)
                    .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                    .setOutSideCancelable(false)
                    .build();
            // The first tap builds and shows the picker; later taps go straight to the show call
            // above.
            pvCustomTime.show();
        }


    }

    private void refresh(){
        // Always tab 1, since the calendar is visible only there; the instanceof checks call
        // refresh on whichever list type this KEY_TYPE created.
        Fragment curr = fragments.get(1);
        if (curr instanceof DeliveryListFragment) {
            ((DeliveryListFragment) curr).refresh(time);
        } else if (curr instanceof FetchListFragment) {
            ((FetchListFragment) curr).refresh(time);
        } else if (curr instanceof ReportListFragment) {
            ((ReportListFragment) curr).refresh(time);
        }
    }
}
