/*
 * Builds the user center: a recycler list fed by UserAdapter, with a user header and a divider
 * above it. onViewCreated creates the adapter, refresh manager and headers, and maps item clicks
 * to screens by matching item text against string resources. lazyLoad then observes the user
 * LiveData and, while logged in, redraws the header and the list on each change. The adapter and
 * header fields are shared by both paths and stay null until onViewCreated has run.
 */
package com.solbefen.shop.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.base.BaseLazyFragment;
import com.biz.model.UserModel;
import com.biz.ui.user.UserAdapter;
import com.biz.util.IntentBuilder;
import com.biz.util.PriceUtil;
import com.biz.widget.recyclerview.SuperRefreshManager;
import com.solbefen.shop.R;
import com.solbefen.shop.ui.shop.ProductManageFragment;
import com.solbefen.shop.ui.user.account.MyAccountFragment;
import com.solbefen.shop.ui.user.allocation.AllocationManageFragment;
import com.solbefen.shop.ui.user.pricing.PricingProposalFragment;
import com.solbefen.shop.ui.user.sale.SaleFragment;
import com.solbefen.shop.ui.user.shop.ShopListFragment;
import com.solbefen.shop.ui.user.shop.ShopSettingFragment;

public class UserFragment extends BaseLazyFragment {

    /**
     * Created in onViewCreated; createProfit reads its recycler view, so it depends on that having
     * run first.
     */
    private SuperRefreshManager mSuperRefreshManager;
    private UserAdapter mAdapter;
    /**
     * Kept so the user observer in lazyLoad can call update on the header when the user changes.
     */
    private UserHeaderViewHolder mUserHeaderViewHolder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAdapter = new UserAdapter(getBaseActivity());

        mSuperRefreshManager = new SuperRefreshManager();
        mSuperRefreshManager.init(view);
        mSuperRefreshManager.setAdapter(mAdapter);

        mUserHeaderViewHolder = UserHeaderViewHolder.createViewHolder(getContext());
        mAdapter.addHeaderView(mUserHeaderViewHolder.itemView);
        // The divider is inflated against the recycler view without attaching, which gives it list
        // layout params; the adapter decides where it goes.
        mAdapter.addHeaderView(
                getLayoutInflater()
                        .inflate(
                                R.layout.include_divider_10_efefef,
                                mSuperRefreshManager.getRecyclerView(),
                                false
                        )
        );
        mSuperRefreshManager.addDefaultItemDecoration();

        mAdapter.setOnItemClickListener((adapter, view1, position) -> {

            // Dispatch goes by the label, compared ignoring case, not by index. Reordering items
            // therefore keeps working, but changing an item's text or one of these string
            // resources breaks the link. A label that matches none of the seven strings does
            // nothing.
            if (getString(R.string.text_my_account).equalsIgnoreCase(mAdapter.getItem(position))) {
                IntentBuilder.Builder().startParentActivity(getBaseActivity(), MyAccountFragment.class);
            } else if (getString(R.string.text_sale_stat).equalsIgnoreCase(mAdapter.getItem(position))) {
                // Only this screen is started with the extra false argument to
                // startParentActivity.
                IntentBuilder.Builder().startParentActivity(getBaseActivity(), SaleFragment.class, false);
            } else if (getString(R.string.text_inventory_manage).equalsIgnoreCase(mAdapter.getItem(position))) {
                IntentBuilder.Builder().startParentActivity(getBaseActivity(), ProductManageFragment.class);
            } else if (getString(R.string.text_shop_setting).equalsIgnoreCase(mAdapter.getItem(position))) {
                IntentBuilder.Builder().startParentActivity(getBaseActivity(), ShopSettingFragment.class);
            } else if (getString(R.string.text_my_shop).equalsIgnoreCase(mAdapter.getItem(position))) {
                IntentBuilder.Builder().startParentActivity(getBaseActivity(), ShopListFragment.class);
            } else if (getString(R.string.text_pricing_proposal).equalsIgnoreCase(mAdapter.getItem(position))) {
                IntentBuilder.Builder().startParentActivity(getBaseActivity(), PricingProposalFragment.class);
            } else if (getString(R.string.text_allocation_manage).equalsIgnoreCase(mAdapter.getItem(position))) {
                IntentBuilder.Builder().startParentActivity(getBaseActivity(), AllocationManageFragment.class);
            }
        });

    }

    @Override
    public void lazyLoad() {
        // The observer is bound to this fragment's lifecycle. While logged out the callback does
        // nothing, so the header keeps what it last showed.
        UserModel.getInstance().getUserEntityLiveData().observe(this, userEntity -> {
            if (UserModel.getInstance().isLogin()) {
                // The null checks skip redrawing when onViewCreated has not yet built the header
                // or adapter.
                if (mUserHeaderViewHolder != null) {
                    mUserHeaderViewHolder.update();
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }

            }
        });

    }

    /**
     * Inflates a profit row and sets its text to PriceUtil.formatRMBStyle of the fixed amount
     * 20000 with arguments 10 and 16. It needs mSuperRefreshManager to exist already.
     */
    private View createProfit() {
        View view = getLayoutInflater().inflate(R.layout.item_profit_layout, mSuperRefreshManager.getRecyclerView(), false);
        TextView price = view.findViewById(R.id.text);
        price.setText(
                PriceUtil.formatRMBStyle(
                        20000L,
                        10,
                        16
                )
        );

        return view;
    }

}
