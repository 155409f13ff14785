/*
 * Lists allocation tasks, current or history, grouped by day, and opens the detail screen when a
 * row is tapped. newInstance stores the title and index as arguments. initView turns the index
 * into the view model's history mode, builds the adapter, wires refresh to request, and sends the
 * two list LiveData streams to replace or append rows. Resuming the screen or calling refresh
 * reloads from the first page.
 */
package com.solbefen.shop.ui.shop.fetch;

import android.content.Context;
import android.os.Bundle;

import com.biz.ui.BaseListFragment;
import com.biz.util.IntentBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class FetchListFragment extends BaseListFragment<FetchViewModel> {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(FetchViewModel.class, true, false);
    }

    /**
     * Index 0 means current tasks and any other value means history. The same index is passed on
     * to the detail screen, where 1 also hides the audit buttons.
     */
    public static FetchListFragment newInstance(String title, int index) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", title);
        bundle.putInt("index", index);
        FetchListFragment listFragment = new FetchListFragment();
        listFragment.setArguments(bundle);
        return listFragment;
    }

    @Override
    protected void initView() {
        String title = getArguments().getString("KEY_TITLE", "");
        int index = getArguments().getInt("index", 0);
        mViewModel.setHistory(index != 0);
        FetchAdapter adapter = new FetchAdapter(mViewModel.isHistory());
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Date header rows carry no entity, so taps on them are ignored.
            if (adapter.getItem(position).getEntity() != null) {
                IntentBuilder.Builder()
                        .putExtra("KEY_TITLE", title)
                        .putExtra("index", index)
                        .putExtra("KEY_VALUE", adapter.getItem(position).getEntity())
                        .startParentActivity(getBaseActivity(), FetchFragment.class);
            }
        });
        // Load more is switched off on the refresh manager, although the onLoadmore handler below
        // stays wired.
        mSuperRefreshManager.setEnableLoadMore(false);
        mSuperRefreshManager.setAdapter(adapter);
        mViewModel.getListMutableLiveData().observe(this, list -> {
            adapter.setOrderList(list);
            mSuperRefreshManager.finishRefresh();
        });
        mViewModel.getListMoreMutableLiveData().observe(this, list -> {
            adapter.addOrderList(list);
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
        // Reloads each time the screen returns, which also picks up audits made on the detail
        // screen before it finished.
        mSuperRefreshManager.autoRefresh();
    }

    /**
     * The day takes effect only in history mode, where the view model sends it with the request.
     */
    public void refresh(long dayTime) {
        mViewModel.setDayTime(dayTime);
        mSuperRefreshManager.autoRefresh();
    }
}
