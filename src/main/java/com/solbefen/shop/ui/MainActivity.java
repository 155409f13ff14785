/*
 * Sets up the three pages in one ViewPager linked to a TabLayout, then selects the page from the
 * intent's tab index, both on creation and on each later intent delivered to a reused instance.
 */
package com.solbefen.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.biz.base.FragmentAdapter;
import com.biz.ui.BaseMainActivity;
import com.biz.util.Lists;
import com.solbefen.shop.R;
import com.solbefen.shop.ui.order.OrderFragment;
import com.solbefen.shop.ui.shop.HomeFragment;
import com.solbefen.shop.ui.user.UserFragment;

import java.util.List;

/**
 * Main screen: the pages HomeFragment, OrderFragment and UserFragment over a bottom tab bar. The
 * tab index that startMain puts on the intent picks the page, also when the screen is reused.
 */
public class MainActivity extends BaseMainActivity {

    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_layout);
        mViewPager = findViewById(R.id.main_viewpager);
        TabLayout tabLayout = findViewById(R.id.main_tab);

        List<String> titles = Lists.newArrayList(getString(R.string.text_main_tab_home),
                getString(R.string.text_main_tab_order), getString(R.string.text_main_tab_user));
        List<Fragment> fragments = Lists.newArrayList(new HomeFragment(), new OrderFragment(),
                new UserFragment());
        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments, titles));
        // A limit of size minus one, 2 here, keeps every page alive, so switching tabs never
        // recreates a page's view.
        mViewPager.setOffscreenPageLimit(fragments.size() - 1);
        tabLayout.setupWithViewPager(mViewPager);
        selectTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent afterwards, not the one that created
        // the screen.
        setIntent(intent);
        selectTab(intent);
    }

    private void selectTab(Intent intent) {
        // A missing extra gives tab 0; false switches pages without the scroll animation.
        mViewPager.setCurrentItem(intent.getIntExtra(KEY_TAB_INDEX, 0), false);
    }
}
