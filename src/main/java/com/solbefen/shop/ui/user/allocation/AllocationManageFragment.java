/*
 * Shows a three-entry menu for allocation management and routes each tap to a page with a KEY_TAG
 * extra. Entries are matched by their displayed text, ignoring case. Auto auditing opens
 * AllocationListFragment with tag 1, manual query opens it with tag 0, and manual add opens
 * AllocationAddFragment with tag 1.
 */
package com.solbefen.shop.ui.user.allocation;

import com.biz.ui.BaseListFragment;
import com.biz.ui.holder.TitleViewHolder;
import com.biz.util.IntentBuilder;
import com.biz.util.Lists;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbefen.shop.R;

/**
 * 描述：调拨管理页面
 */
public class AllocationManageFragment extends BaseListFragment {
    @Override
    protected void initView() {
        setTitle(R.string.text_allocation_manage);
        // Small top padding plus the default dividers between the menu rows.
        mSuperRefreshManager.setRecyclerViewPaddingTop(10);
        ManageAdapter adapter = new ManageAdapter();
        mSuperRefreshManager.setAdapter(adapter);
        mSuperRefreshManager.addDefaultItemDecoration();
        adapter.setNewData(Lists.newArrayList(getString(R.string.text_allocation_auto_auditing),
                getString(R.string.text_allocation_manual_query),
                getString(R.string.text_allocation_manual_add)));
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (getString(R.string.text_allocation_auto_auditing).equalsIgnoreCase(adapter.getItem(position)))
                IntentBuilder.Builder().putExtra("KEY_TAG", 1).startParentActivity(getActivity(), AllocationListFragment.class);
            else if (getString(R.string.text_allocation_manual_query).equalsIgnoreCase(adapter.getItem(position)))
                IntentBuilder.Builder().putExtra("KEY_TAG", 0).startParentActivity(getActivity(), AllocationListFragment.class);
            else if (getString(R.string.text_allocation_manual_add).equalsIgnoreCase(adapter.getItem(position)))
                IntentBuilder.Builder().putExtra("KEY_TAG", 1).startParentActivity(getActivity(), AllocationAddFragment.class);
        });
    }

    /**
     * Puts each entry string into the title view of the settings-style row layout.
     */
    private class ManageAdapter extends BaseQuickAdapter<String, TitleViewHolder> {
        public ManageAdapter() {
            super(R.layout.item_settings_layout);
        }

        @Override
        protected void convert(TitleViewHolder helper, String item) {
            helper.mTitle.setText(item);
        }
    }
}
