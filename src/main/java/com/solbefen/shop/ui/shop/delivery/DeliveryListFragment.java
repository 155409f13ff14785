/*
 * Lists receiving orders for one tab. The index argument puts the view model in pending mode (0)
 * or history mode (nonzero). Loaded orders are grouped by date in DeliveryAdapter, and tapping an
 * order row opens DeliveryFragment with the same title and index plus the tapped order. A reload
 * runs on every resume and whenever refresh is called with a new day.
 */
package com.solbefen.shop.ui.shop.delivery;

import android.content.Context;
import android.os.Bundle;

import com.biz.ui.BaseListFragment;
import com.biz.util.IntentBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 * 收货列表
 */
public class DeliveryListFragment extends BaseListFragment<DeliveryViewModel> {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(DeliveryViewModel.class, true, false);
    }

    /**
     * The title and index stored here are read back in initView and passed on to the detail
     * screen.
     */
    public static DeliveryListFragment newInstance(String title, int index) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", title);
        bundle.putInt("index", index);
        DeliveryListFragment fragment = new DeliveryListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        String title = getArguments().getString("KEY_TITLE", "");
        int index = getArguments().getInt("index", 0);
        mViewModel.setHistory(index != 0);
        DeliveryAdapter adapter = new DeliveryAdapter(mViewModel.isHistory());
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Header rows have no entity, so taps on them do nothing.
            if (adapter.getItem(position).mEntity != null) {
                IntentBuilder.Builder()
                        .putExtra("KEY_TITLE", title)
                        .putExtra("index", index)
                        .putExtra("KEY_VALUE", adapter.getItem(position).mEntity)// 要收货的条目
                        .startParentActivity(getBaseActivity(), DeliveryFragment.class);
            }
        });
        // Load-more is switched off, so in practice only the refresh path runs, though the
        // listener below still handles both.
        mSuperRefreshManager.setEnableLoadMore(false);
        mSuperRefreshManager.setAdapter(adapter);
        mViewModel.getListMutableLiveData().observe(this, entityList -> {
            adapter.setOrderList(entityList);
            mSuperRefreshManager.finishRefresh();
        });
        mViewModel.getListMoreMutableLiveData().observe(this, entityList -> {
            adapter.addOrderList(entityList);
            mSuperRefreshManager.finishLoadmore();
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
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, including on return from the detail screen.
        mSuperRefreshManager.autoRefresh();// 自动加载
    }

    /**
     * The day only affects history queries; pending mode ignores it.
     */
    public void refresh(long dayTime) {
        mViewModel.setDayTime(dayTime);
        mSuperRefreshManager.autoRefresh();// 自动加载
    }
}
