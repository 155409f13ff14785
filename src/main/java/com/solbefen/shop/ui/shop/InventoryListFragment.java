/*
 * Lists inventory-check orders page by page, either pending or history as chosen by the index
 * argument from newInstance. Pull-to-refresh and load-more on the SuperRefreshManager call request
 * and loadMore on the InventoryViewModel. Its two LiveData feeds then replace or extend the
 * adapter's data and stop the matching indicator. Tapping a row opens InventoryFragment with the
 * same title, index and the row's taskNo as KEY_ID, and onResume refreshes the list each time the
 * screen comes back.
 */
package com.solbefen.shop.ui.shop;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.biz.base.BaseLiveDataFragment;
import com.biz.ui.holder.TitleViewHolder;
import com.biz.util.IntentBuilder;
import com.biz.widget.recyclerview.SuperRefreshManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbefen.shop.R;
import com.solbefen.shop.model.entity.InventoryEntity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class InventoryListFragment extends BaseLiveDataFragment<InventoryViewModel> {

    SuperRefreshManager mSuperRefreshManager;
    private String title;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(InventoryViewModel.class, true, true);
    }

    @Override
    public void error(String error) {
        // A failed first page and a failed next page both land here, so both indicators are
        // stopped while the list keeps whatever it already showed.
        mSuperRefreshManager.finishRefresh();
        mSuperRefreshManager.finishLoadmore();
    }

    /**
     * history is stored as "index": 1 means the history list, and anything else means the pending
     * one.
     */
    public static InventoryListFragment newInstance(String title, int history) {
        Bundle args = new Bundle();
        args.putString("KEY_TITLE", title);
        args.putInt("index", history);
        InventoryListFragment fragment = new InventoryListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title = getArguments().getString("KEY_TITLE", "");
        int index = getArguments().getInt("index", 0);
        // Must be set before the first request, because the view model picks its endpoint from
        // this flag on every call.
        mViewModel.setHistory(index==1);
        mSuperRefreshManager = new SuperRefreshManager();
        mSuperRefreshManager.init(view);

        InventoryAdapter adapter = new InventoryAdapter();
        mSuperRefreshManager.setAdapter(adapter);
        mSuperRefreshManager.addDefaultItemDecoration();
        mSuperRefreshManager.setRecyclerViewPaddingTop(10);

        mViewModel.getListMutableLiveData().observe(this, list -> {
            // A refresh replaces the rows, while the second feed below appends a further page.
            adapter.setNewData(list);
            mSuperRefreshManager.finishRefresh();
        });
        mViewModel.getListMoreMutableLiveData().observe(this, list -> {
            adapter.addData(list);
            mSuperRefreshManager.finishLoadmore();
        });
        // InventoryFragment reads "index" and "KEY_ID" from this intent, so these extra names must
        // match there.
        adapter.setOnItemClickListener((adapter1, view1, position) -> IntentBuilder.Builder()
                .putExtra("KEY_TITLE", title)
                .putExtra("index", index)
                .putExtra("KEY_ID", adapter.getItem(position).taskNo)
                .startParentActivity(getBaseActivity(), InventoryFragment.class));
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
        // Runs after onViewCreated has set everything up, and again whenever the user returns,
        // e.g. after passing an order, so the list shows the new status.
        mSuperRefreshManager.autoRefresh();
    }

    class InventoryAdapter extends BaseQuickAdapter<InventoryEntity, TitleViewHolder> {

        public InventoryAdapter() {
            super(R.layout.item_settings_layout);
        }

        @Override
        protected void convert(TitleViewHolder helper, InventoryEntity item) {
            helper.mText.setText(item.getShopAuditStatus());
            // Compared case-insensitively: TO_AUDIT and PASS show in the base colour, and any
            // other status, such as REJECT, in light orange.
            if ("TO_AUDIT".equalsIgnoreCase(item.shopAuditStatus)
                    || InventoryFragment.PASS.equalsIgnoreCase(item.shopAuditStatus)) {
                helper.mText.setTextColor(getColors(R.color.base_color));
            } else {
                helper.mText.setTextColor(getColors(R.color.orange_light));
            }
            helper.mTitle.setText(item.taskNo);
        }
    }
}
