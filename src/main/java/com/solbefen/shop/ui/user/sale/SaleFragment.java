package com.solbefen.shop.ui.user.sale;

import android.support.v4.app.Fragment;

import com.biz.base.FragmentAdapter;
import com.biz.ui.BaseTabFragment;
import com.biz.util.Lists;
import com.biz.util.TabUtils;
import com.solbefen.shop.R;

import java.util.List;

/**
 * Sales statistics with three tabs, each a SaleListFragment over its own range: this month, the
 * last three months, the last year.
 */
public class SaleFragment extends BaseTabFragment {

    @Override
    protected void initData() {
        mToolbar.setTitle(R.string.text_sale_stat);
        mToolbar.setNavigationOnClickListener(v -> getBaseActivity().onBackPressed());

        mTabLayout.post(() -> TabUtils.setIndicator(mTabLayout, 15));

        // The tab index is the range index SaleListFragment reads from its arguments.
        List<String> titles = Lists.newArrayList("本月", "近三个月", "近一年");
        List<Fragment> fragments = Lists.newArrayList(
                SaleListFragment.newInstance(0),
                SaleListFragment.newInstance(1),
                SaleListFragment.newInstance(2)
        );

        mViewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(),
                fragments, titles));
        mViewPager.setOffscreenPageLimit(fragments.size());
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
