/*
 * Gives tabbed screens a shared frame: it inflates the tab layout, sets the toolbar's back arrow
 * and finds the tab strip and pager, then calls initData as the last step for subclasses to fill
 * them.
 */
package com.biz.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.biz.base.BaseFragment;

/**
 * Screen with its own toolbar, tabs and a pager; subclasses fill them in {@link #initData()}.
 */
public class BaseTabFragment extends BaseFragment {

    protected TabLayout mTabLayout;
    protected ViewPager mViewPager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_tab_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mToolbar.setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        // The back arrow behaves like the system back key by going through the host activity.
        mToolbar.setNavigationOnClickListener(v -> getBaseActivity().onBackPressed());
        mTabLayout = findViewById(R.id.tab);
        mViewPager = findViewById(R.id.viewpager);
        // Runs after both lookups, so an override may use mTabLayout and mViewPager directly.
        initData();
    }

    protected void initData() {
    }
}
