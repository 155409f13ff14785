/*
 * Shows the entry menu of the inventory management section as a plain list of four titles, each
 * opening a management screen. Clicks are dispatched by comparing the tapped text with the same
 * string resources, so the order of the list doesn't matter. Delivery, fetch and reporting all
 * open ProductListManagerFragment with KEY_TYPE 1, 2 or 3, while the inventory entry opens
 * InventoryManageFragment.
 */
package com.solbefen.shop.ui.shop;

import com.biz.ui.BaseListFragment;
import com.biz.ui.holder.TitleViewHolder;
import com.biz.util.IntentBuilder;
import com.biz.util.Lists;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbefen.shop.R;

public class ProductManageFragment extends BaseListFragment {
    @Override
    protected void initView() {
        setTitle(R.string.text_inventory_manage);
        mSuperRefreshManager.setRecyclerViewPaddingTop(10);
        ManageAdapter adapter;
        mSuperRefreshManager.setAdapter(adapter = new ManageAdapter());
        mSuperRefreshManager.addDefaultItemDecoration();
        // Each entry's text is also its click key, so two resources whose text is equal ignoring
        // case would both go to the first matching branch.
        adapter.setNewData(Lists.newArrayList(getString(R.string.text_delivery_manage)
                , getString(R.string.text_inventory_manage_)
                , getString(R.string.text_fetch_manage)
                , getString(R.string.text_reporting_manage)
        ));
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // KEY_TYPE values must match the cases in ProductListManagerFragment.initFragment: 1
            // for delivery, 2 for fetch and 3 for reporting.
            if (getString(R.string.text_delivery_manage).equalsIgnoreCase(adapter.getItem(position))) {
                IntentBuilder.Builder()
                        .putExtra("KEY_TYPE", 1)
                        .startParentActivity(getActivity(), ProductListManagerFragment.class, false);
            } else if (getString(R.string.text_inventory_manage_).equalsIgnoreCase(adapter.getItem(position))) {
                IntentBuilder.Builder()
                        .startParentActivity(getActivity(), InventoryManageFragment.class, false);
            } else if (getString(R.string.text_fetch_manage).equalsIgnoreCase(adapter.getItem(position))) {
                IntentBuilder.Builder()
                        .putExtra("KEY_TYPE", 2)
                        .startParentActivity(getActivity(), ProductListManagerFragment.class, false);
            } else if (getString(R.string.text_reporting_manage).equalsIgnoreCase(adapter.getItem(position))) {
                IntentBuilder.Builder()
                        .putExtra("KEY_TYPE", 3)
                        .startParentActivity(getActivity(), ProductListManagerFragment.class, false);
            }
                });
    }

    private class ManageAdapter extends BaseQuickAdapter<String, TitleViewHolder> {

        public ManageAdapter() {
            super(R.layout.item_settings_layout);
        }

        @Override
        protected void convert(TitleViewHolder helper, String item) {
            // Only the title is set; mText, which InventoryListFragment fills with a status, is
            // left untouched here.
            helper.mTitle.setText(item);
        }
    }
}
