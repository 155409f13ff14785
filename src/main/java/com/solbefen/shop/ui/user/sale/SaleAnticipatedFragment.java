/*
 * Lists the user's sales records page by page and opens a record's detail on tap. The automatic
 * first load and each pull-down call request on SaleAnticipatedViewModel, whose result replaces
 * the adapter data. Each pull-up calls loadMore, whose result is appended. Tapping a row passes
 * that record to SaleGeneralizeDetailFragment, which reads it back under the same KEY_ORDER_CODE
 * key. On a failure both indicators are closed before the base error handling runs.
 */
package com.solbefen.shop.ui.user.sale;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.biz.base.BaseLiveDataFragment;
import com.biz.util.IntentBuilder;
import com.biz.widget.recyclerview.SuperRefreshManager;
import com.solbefen.shop.R;
import com.solbefen.shop.model.entity.SaleAnticipatedEntity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

/**
 *   @描述：我的销售
 */

public class SaleAnticipatedFragment extends BaseLiveDataFragment<SaleAnticipatedViewModel>{

    /**
     * Created in initView; error uses it, so error depends on the view having been built.
     */
    private SuperRefreshManager mSuperRefreshManager;
    private SaleAnticipatedAdapter mAdapter;

    @Override
    public void error(String errMsg) {
        mSuperRefreshManager.finishRefresh();
        mSuperRefreshManager.finishLoadmore();
        super.error(errMsg);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Creates mViewModel before onViewCreated, where initView observes its LiveData.
        initViewModel(SaleAnticipatedViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View rootView) {
        setTitle(getString(R.string.text_sale_anticipated_stat));
        mSuperRefreshManager = new SuperRefreshManager();
        mSuperRefreshManager.init(rootView);
        mAdapter = new SaleAnticipatedAdapter();
        mSuperRefreshManager.setAdapter(mAdapter);
        mSuperRefreshManager.addDefaultItemDecoration();
        // The whole SaleAnticipatedEntity goes into the extra, not just its code. The detail
        // screen fills its header from it and only requests the product lines.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            IntentBuilder.Builder()
                         .putExtra("KEY_ORDER_CODE", (SaleAnticipatedEntity) adapter.getData().get(position))
                         .startParentActivity(getBaseActivity(), SaleGeneralizeDetailFragment.class);
        });
        mViewModel.getListMutableLiveData()
                  .observe(this, data -> {
                      mAdapter.setNewData(data);
                      // The empty layout is attached only once a first page has arrived, so no
                      // empty message shows while the first load is still running.
                      mAdapter.setEmptyView(View.inflate(getBaseActivity(), R.layout.list_empty_layout, null));
                      mSuperRefreshManager.finishRefresh();
                  });
        mViewModel.getListMoreMutableLiveData()
                  .observe(this, data -> {
                      mAdapter.addData(data);
                      mSuperRefreshManager.finishLoadmore();
                  });
        // Pull-down restarts from page 1 through request, and pull-up asks for the next page
        // through loadMore.
        mSuperRefreshManager.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mViewModel.loadMore();
                mSuperRefreshManager.finishLoadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mViewModel.request();
                mSuperRefreshManager.finishRefresh();
            }
        });
        // Triggers the first load when the screen opens.
        mSuperRefreshManager.autoRefresh();
    }

}
