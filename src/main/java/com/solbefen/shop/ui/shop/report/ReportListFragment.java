/*
 * Lists scrap reports grouped by day and opens the detail screen for a tapped report. newInstance
 * stores the title and index in the arguments. initView sets history mode from the index and wires
 * the adapter to the view model's two LiveData streams: refresh replaces the data and load-more
 * appends. Pull gestures call request or loadMore. Each resume and each refresh(dayTime) call
 * starts an automatic refresh.
 */
package com.solbefen.shop.ui.shop.report;

import android.content.Context;
import android.os.Bundle;

import com.biz.ui.BaseListFragment;
import com.biz.util.IntentBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class ReportListFragment extends BaseListFragment<ReportViewModel> {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(ReportViewModel.class, true, false);
    }


    public static ReportListFragment newInstance(String title, int index) {

        Bundle args = new Bundle();
        args.putString("KEY_TITLE", title);
        args.putInt("index", index);
        ReportListFragment fragment = new ReportListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initView() {
        String titleText = getArguments().getString("KEY_TITLE", "");
        int index = getArguments().getInt("index", 0);
        // Must precede the adapter's creation, because the adapter reads the flag only once.
        mViewModel.setHistory(index != 0);
        ReportAdapter adapter = new ReportAdapter(mViewModel.isHistory());
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Header rows have no entity, so tapping them opens nothing.
            if(adapter.getItem(position).getEntity() != null) {
                // Passes the same title and index plus the entity under the keys the detail screen
                // reads.
                IntentBuilder.Builder()
                        .putExtra("KEY_TITLE", titleText)
                        .putExtra("index", index)
                        .putExtra("KEY_VALUE", adapter.getItem(position).getEntity())
                        .startParentActivity(getBaseActivity(), ReportFragment.class);
            }
        });
        // Load-more is off; with a page size of 10000, a single request fetches the whole list.
        mSuperRefreshManager.setEnableLoadMore(false);
        mSuperRefreshManager.setAdapter(adapter);
        mViewModel.getListMutableLiveData().observe(this, data -> {
            adapter.setOrderList(data);
            mSuperRefreshManager.finishRefresh();
        });
        mViewModel.getListMoreMutableLiveData().observe(this, data -> {
            adapter.addOrderList(data);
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
        // Reloads on every return, including after a report is approved or rejected in the detail
        // screen.
        mSuperRefreshManager.autoRefresh();
    }

    /**
     * The filter stays in the view model and applies to every later request and loadMore.
     */
    public void refresh(long dayTime) {
        mViewModel.setDayTime(dayTime);
        mSuperRefreshManager.autoRefresh();
    }
}
