/*
 * Fills the base class's toolbar, tab layout and pager: the back arrow hands over to the
 * activity's back handling, and each list fragment is built with its tab's title and index.
 */
package com.solbefen.shop.ui.shop;

import android.support.v4.app.Fragment;

import com.biz.base.FragmentAdapter;
import com.biz.ui.BaseTabFragment;
import com.biz.util.Lists;
import com.biz.util.TabUtils;
import com.solbefen.shop.R;

import java.util.List;

/**
 * Stock-count screen with two tabs: pending audits (index 0) and history (index 1).
 */
public class InventoryManageFragment extends BaseTabFragment {

    @Override
    protected void initData() {
        mToolbar.setTitle(R.string.text_inventory_manage_);
        mToolbar.setNavigationOnClickListener(v -> getBaseActivity().onBackPressed());
        // Each tab gets a 50dp margin on both sides, which narrows its indicator.
        TabUtils.setIndicator(mTabLayout, 50);

        List<String> titles = Lists.newArrayList("盘点审核", "历史盘点");
        List<Fragment> fragments = Lists.newArrayList(InventoryListFragment.newInstance(titles.get(0), 0),
                InventoryListFragment.newInstance(titles.get(1), 1));

        mViewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), fragments, titles));
        // Called after the adapter is set, since the tabs are built from the pager's adapter.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
