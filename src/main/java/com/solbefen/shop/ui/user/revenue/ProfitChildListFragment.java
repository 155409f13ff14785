/*
 * A single refreshable list page. On each pull-to-refresh, the type string from its arguments and
 * the current month go to MyRevenueViewModel.requestDetail. The observed list result is handed to
 * a ProfitAdapter, which groups it by date.
 */
package com.solbefen.shop.ui.user.revenue;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.biz.base.BaseLiveDataFragment;
import com.biz.util.TimeUtil;
import com.biz.widget.recyclerview.SuperRefreshManager;
import com.solbefen.shop.R;

/**
 * profit list 子列表
 */
public class ProfitChildListFragment extends BaseLiveDataFragment<MyRevenueViewModel> {

    SuperRefreshManager mSuperRefreshManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(MyRevenueViewModel.class, true, false);
    }

    /**
     * The only place the KEY_TITLE argument is set. onViewCreated calls getArguments() without a
     * null check, so instances must be created here.
     */
    public static ProfitChildListFragment newInstance(String title) {

        Bundle args = new Bundle();
        args.putString("KEY_TITLE", title);
        ProfitChildListFragment fragment = new ProfitChildListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both indicators are stopped so a failed request does not leave a spinner running, and the
     * message shows.
     */
    @Override
    public void error(String error) {
        mSuperRefreshManager.finishRefresh();
        mSuperRefreshManager.finishLoadmore();
        super.error(error);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recyclerview, container, false);
    }

    /**
     * The list type passed to requestDetail; an empty string if the argument is absent.
     */
    private String title;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        title = getArguments().getString("KEY_TITLE", "");

        mSuperRefreshManager = new SuperRefreshManager();
        mSuperRefreshManager.init(view);
        ProfitAdapter adapter = new ProfitAdapter(false);
        mSuperRefreshManager.setAdapter(adapter);
        mSuperRefreshManager.addDefaultItemDecoration();
        mSuperRefreshManager.setRecyclerViewPaddingTop(10);

        // Computed once when the view is created, in yyyy-MM form, so every later refresh asks for
        // that same month.
        final String month = TimeUtil.format(System.currentTimeMillis(), "yyyy-MM");

        mSuperRefreshManager.setOnRefreshListener(refreshlayout -> {
            mViewModel.requestDetail(title,month);
        });

        // Bound to the view lifecycle, so a recreated view gets its own observer. The refresh
        // spinner is closed before the new list replaces the old one.
        mViewModel.getListLiveData().observe(getViewLifecycleOwner(), list -> {
            mSuperRefreshManager.finishRefresh();
            adapter.setOrderList(list);
        });

        // Called after the observer is registered, so the result of this first refresh is
        // received.
        mSuperRefreshManager.autoRefresh();
    }
}
