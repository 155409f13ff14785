/*
 * Lists the shop's products in a pull-to-refresh, load-more list, with a banner header and a
 * toolbar titled with the boss's name. Each resume triggers a refresh. The refresh listener calls
 * HomeViewModel.request, and load-more calls loadMore. Their LiveData results replace or extend
 * the adapter data. A user whose member type is "BOSS" (type 1) gets the layout that also shows
 * cost and reward prices. While the "isAuxiliary" preference is false, tapping an item opens
 * CostDetailFragment. The adapter reads the fragment's isAuxiliary field at bind time, so
 * refreshing also re-reads that flag.
 */
package com.solbefen.shop.ui.shop;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.biz.base.BaseLazyFragment;
import com.biz.model.InitModel;
import com.biz.model.UserModel;
import com.biz.model.entity.BossEntity;
import com.biz.model.entity.ProductEntity;
import com.biz.ui.holder.IconViewHolder;
import com.biz.util.IntentBuilder;
import com.biz.util.PriceUtil;
import com.biz.util.SharedPreferencesUtil;
import com.biz.util.Utils;
import com.biz.widget.recyclerview.SuperRefreshManager;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbefen.shop.R;
import com.solbefen.shop.ui.holder.ProductViewHolder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class HomeFragment extends BaseLazyFragment<HomeViewModel> {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_layout, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view model is created at attach time, so mViewModel already exists when
        // onViewCreated registers its observers.
        initViewModel(HomeViewModel.class);
    }

    private View emptyView() {
        return View.inflate(getContext(), R.layout.list_empty_layout, null);
    }

    /**
     * type is 1 for BOSS members and 0 otherwise. It is fixed when the view is created and picks
     * the adapter layout. isAuxiliary mirrors the stored preference, which defaults to true.
     */
    BossEntity mBossEntity;
    SuperRefreshManager mSuperRefreshManager;
    private int type;
    private boolean isAuxiliary;

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refreshes the list. The refresh listener then re-reads isAuxiliary and
        // requests page 1 again.
        mSuperRefreshManager.autoRefresh();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any change to the user entity resets the toolbar title from the current boss entity.
        UserModel.getInstance().getUserEntityLiveData().observe(getViewLifecycleOwner(), userEntity -> setBossEntity());
        // The list layout is inflated into the frame holder first, and the refresh manager is then
        // initialised on the same root view.
        getLayoutInflater().inflate(R.layout.recyclerview, findViewById(R.id.frame_holder));
        mSuperRefreshManager = new SuperRefreshManager();
        mSuperRefreshManager.init(view);
        mSuperRefreshManager.setEnableLoadMore(true);
        type = "BOSS".equalsIgnoreCase(UserModel.getInstance().getUserEntity().memberTypes) ? 1 : 0;
        isAuxiliary = SharedPreferencesUtil.getBoolean(getActivity().getApplicationContext(), "isAuxiliary",
                "isAuxiliary", true);
        ShopAdapter adapter = new ShopAdapter(type);
        // The banner is added as a header before the adapter is handed to the refresh manager.
        createBanner(adapter);
        mSuperRefreshManager.setAdapter(adapter);
        mSuperRefreshManager.addDefaultItemDecoration();

        mToolbar.getMenu().add(Menu.NONE, 0, Menu.NONE, R.string.text_inventory).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The listener ignores which item was tapped. The only menu item opens
        // ProductManageFragment.
        mToolbar.setOnMenuItemClickListener(item -> {
            IntentBuilder.Builder().startParentActivity(getBaseActivity(), ProductManageFragment.class);
            return false;
        });

        // A refresh result replaces all rows and ends the refresh animation. The empty view is
        // attached only after the first result, so it is not shown before data has loaded.
        mViewModel.getListMutableLiveData().observe(getViewLifecycleOwner(), productEntities -> {
            adapter.setNewData(productEntities);
            mSuperRefreshManager.finishRefresh();
            adapter.setEmptyView(emptyView());
            setHasLoaded(true);
        });

        // A load-more result is appended to the current rows, and the load-more indicator is
        // finished.
        mViewModel.getListMoreMutableLiveData().observe(getViewLifecycleOwner(), productEntities -> {
            adapter.addData(productEntities);
            mSuperRefreshManager.finishLoadmore();
        });
        // Only a boss (type 1) with isAuxiliary false can open the cost detail. For everyone else,
        // item taps do nothing.
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            if (type == 1 && !isAuxiliary)
                IntentBuilder.Builder().putExtra("KEY_INFO", adapter.getData().get(position))
                        .startParentActivity((Activity) getContext(), CostDetailFragment.class);
        });
        mSuperRefreshManager.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mViewModel.loadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The flag is read again on each refresh, so a changed preference applies to the
                // rows rebound from the new data.
                isAuxiliary = SharedPreferencesUtil.getBoolean(getActivity().getApplicationContext(), "isAuxiliary",
                        "isAuxiliary", true);
                mViewModel.request();
            }
        });
    }

    @Override
    public void lazyLoad() {

    }

    private void setBossEntity() {
        mBossEntity = UserModel.getInstance().getBossEntity();
        mToolbar.setTitle(mBossEntity.name);
    }

    /**
     * Builds a 120dp, full-width header holding the init banner links, and gives its images a
     * center-crop placeholder.
     */
    private void createBanner(BaseQuickAdapter adapter) {
        final View view = getLayoutInflater().inflate(R.layout.item_home_icon_layout,
                mSuperRefreshManager.getRecyclerView(), false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Utils.dip2px(120)));
        final IconViewHolder viewHolder = new IconViewHolder(view);
        RequestOptions options = new RequestOptions().centerCrop()
                .placeholder(R.mipmap.ic_category_placeholder1)
                .error(R.mipmap.ic_category_placeholder1);
        viewHolder.bindData(InitModel.getInstance().getInitBannerLink(), options);
        adapter.addHeaderView(view);
    }

    class ShopAdapter extends BaseQuickAdapter<ProductEntity, ProductViewHolder> {

        private int mType;

        /**
         * The layout is chosen once from the type. Type 1 uses item_shop_product_layout, and any
         * other value uses the manager layout.
         */
        public ShopAdapter(int type) {
            super(type == 1 ? R.layout.item_shop_product_layout
                    : R.layout.item_maneger_shop_product_layout);
            mType = type;
        }

        @Override
        protected void convert(ProductViewHolder helper, ProductEntity item) {
            helper.bindData(item);
            // For type 1 rows, the cost tag and cost price are made visible first, and the prices
            // are filled the same way as in CostDetailFragment. A missing costPrice shows zeros
            // and hides the reward.
            if (mType == 1) {
                helper.getView(R.id.cbj_tag).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_cbj).setVisibility(View.VISIBLE);

                if (item.costPrice != null) {
                    helper.setTextView(R.id.tv_xsj, PriceUtil.formatRMB(item.costPrice.getFinalPrice()));
                    helper.setTextView(R.id.tv_cbj, PriceUtil.formatRMB(item.costPrice.getCostPrice()));
                    helper.setTextView(R.id.tv_tgf, PriceUtil.formatRMB(item.costPrice.getExtFee()));

                    if (item.costPrice.getRewardPrice()>0) {
                        helper.getView(R.id.icon_jlj).setVisibility(View.VISIBLE);
                        helper.getView(R.id.icon_jlj_ll).setVisibility(View.VISIBLE);
                        helper.setTextView(R.id.tv_reward_price, PriceUtil.formatRMB(item.costPrice.getRewardPrice()));
                    } else {
                        helper.getView(R.id.icon_jlj).setVisibility(View.GONE);
                        helper.getView(R.id.icon_jlj_ll).setVisibility(View.GONE);
                    }

                }else {
                    helper.getView(R.id.icon_jlj).setVisibility(View.GONE);
                    helper.getView(R.id.icon_jlj_ll).setVisibility(View.GONE);

                    helper.setTextView(R.id.tv_xsj, PriceUtil.formatRMB(0L));
                    helper.setTextView(R.id.tv_cbj, PriceUtil.formatRMB(0L));
                    helper.setTextView(R.id.tv_tgf, PriceUtil.formatRMB(0L));
                }

            }
            // This check runs after the type-1 block, so for auxiliary users it overrides the
            // VISIBLE set above and hides the cost tag and price. Since rows are recycled, each
            // bind must set both states.
            if (isAuxiliary && mType == 1) {
                helper.getView(R.id.cbj_tag).setVisibility(View.GONE);
                helper.getView(R.id.tv_cbj).setVisibility(View.GONE);
            }


            createLabel(helper.mTvCount, item);
        }

        /**
         * Builds the same two-span quantity label as CostDetailFragment: the bold quantity at size
         * 15, then the grey unit at size 14.
         */
        private void createLabel(TextView textView, ProductEntity productEntity) {
            SimplifySpanBuild spanBuild = new SimplifySpanBuild();
            SpecialTextUnit textUnit = new SpecialTextUnit(productEntity.getQuantity() + " ", getColors(R.color.base_color), 15);
            spanBuild.append(textUnit.useTextBold().setGravity(textView, 2));
            SpecialTextUnit unit = new SpecialTextUnit(productEntity.productUnit, getColors(R.color.color_666666), 14);
            spanBuild.append(unit.setGravity(textView, 2));

            textView.setText(spanBuild.build());
        }

    }

}
