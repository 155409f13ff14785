/*
 * Shows the user's revenue summary and a two-tab list of revenue records. After the view model's
 * request, the observed detail fills in the withdrawable amount and sets the withdrawal button to
 * open WithdrawalFragment with that amount. The detail link opens ProfitTabFragment. Each pager
 * tab holds a ProfitChildListFragment built from a localized title. The view model is obtained in
 * onAttach, so it exists before onViewCreated wires the views to it.
 */
package com.solbefen.shop.ui.user.revenue;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.base.BaseLiveDataFragment;
import com.biz.base.FragmentAdapter;
import com.biz.util.DrawableHelper;
import com.biz.util.IntentBuilder;
import com.biz.util.Lists;
import com.biz.util.PriceUtil;
import com.biz.util.RxUtil;
import com.biz.util.TabUtils;
import com.solbefen.shop.R;

import java.util.List;

public class MyRevenueFragment extends BaseLiveDataFragment<MyRevenueViewModel> {

    private FragmentAdapter mFragmentAdapter;

    private TextView tvAmount;
    private TextView tvWithdrawal;
    private TextView tvRevenueDetail;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Must run before onViewCreated, because initView reads mViewModel.
        initViewModel(MyRevenueViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_revenue_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mToolbar.setTitle(R.string.text_my_revenue);
        // Item id 0 is added with SHOW_AS_ACTION_ALWAYS, so it stays in the bar rather than in the
        // overflow menu.
        mToolbar.getMenu().add(0, 0, 0, getString(R.string.text_check_rule)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // initView must run first, because it looks up mTabLayout and mViewPager, which
        // initTabLayout uses.
        initView();
        initTabLayout();
    }

    private void initView() {
        tvAmount = findViewById(R.id.tv_amount);
        tvWithdrawal = findViewById(R.id.tv_withdrawal);
        tvRevenueDetail = findViewById(R.id.tv_revenue_detail);
        mTabLayout = findViewById(R.id.tab);
        mViewPager = findViewById(R.id.viewpager);

        RxUtil.click(tvRevenueDetail).subscribe(s -> IntentBuilder.Builder()
                .startParentActivity(getActivity(), ProfitTabFragment.class, false));

        tvWithdrawal.setBackgroundDrawable(DrawableHelper.createShapeStrokeDrawable(R.color.color_transparent, R.color.white, 2));

        // The request is sent before observing. LiveData hands the latest value to a newly
        // registered observer, so a result that arrives in between is still shown.
        mViewModel.request();
        mViewModel.getDetailLiveData().observe(this, entity -> {

            tvAmount.setText(PriceUtil.formatRMB(entity.withdrawableAmount));
            // The withdrawal click is wired only once a detail has arrived, so until then the
            // button does nothing.
            RxUtil.click(tvWithdrawal).subscribe(o -> IntentBuilder.Builder()
                    .putExtra("KEY_INFO", entity.withdrawableAmount)
                    .startParentActivity(getActivity(), WithdrawalFragment.class));
        });
    }

    private void initTabLayout() {

        TabUtils.setIndicator(mTabLayout, 50);

        // Each title is both the tab label and the type argument of its page, matched by index
        // with the fragments list.
        List<String> titles = Lists.newArrayList(getString(R.string.text_rent_amount), getString(R.string.text_profit_amount));
        List<Fragment> fragments = Lists.newArrayList(ProfitChildListFragment.newInstance(titles.get(0)),
                ProfitChildListFragment.newInstance(titles.get(1)));
        // The child fragment manager ties the pages to this fragment's lifecycle rather than to
        // the activity's.
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(), fragments, titles);

        mViewPager.setAdapter(mFragmentAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
