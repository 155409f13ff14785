/*
 * Builds a three-tab screen of ProfitChildListFragment pages, one for each MyRevenueViewModel type
 * (ALL, INCOME, WITHDRAW). The toolbar's back arrow returns through the activity.
 */
package com.solbefen.shop.ui.user.revenue;

import android.support.v4.app.Fragment;

import com.biz.base.FragmentAdapter;
import com.biz.ui.BaseTabFragment;
import com.biz.util.Lists;
import com.biz.util.TabUtils;
import com.solbefen.shop.R;

import java.util.List;

public class ProfitTabFragment extends BaseTabFragment {

    @Override
    protected void initData() {
        mToolbar.setTitle(getString(R.string.text_common_information));
        mToolbar.setNavigationOnClickListener(v -> getBaseActivity().onBackPressed());

        // Deferred with post, so the indicator is adjusted after the tab layout has been laid out.
        mTabLayout.post(() -> TabUtils.setIndicator(mTabLayout, 15));

        // The labels pair by index with the fragments below.
        List<String> titles = Lists.newArrayList("全部", "收入", "提现");
        List<Fragment> fragments = Lists.newArrayList(
                ProfitChildListFragment.newInstance(MyRevenueViewModel.ALL),
                ProfitChildListFragment.newInstance(MyRevenueViewModel.INCOME),
                ProfitChildListFragment.newInstance(MyRevenueViewModel.WITHDRAW)
        );

        mViewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(),
                fragments, titles));
        // A limit equal to the page count keeps every page alive, so each list keeps its data when
        // the user switches tabs.
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAnimationCacheEnabled(false);
        mTabLayout.setupWithViewPager(mViewPager);

    }
}
