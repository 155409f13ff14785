/*
 * Shows the price breakdown of one product, read from the hosting activity's intent under
 * "KEY_INFO". After the view is created, it binds the views, builds the shared Glide options and
 * calls initView once. initView fills the title, image, sale price, cost price, extra fee, reward
 * and component prices, plus a quantity label. The rows shown depend on whether cost data is
 * present and on the goods type.
 */
package com.solbefen.shop.ui.shop;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.simplifyspan.SimplifySpanBuild;
import cn.iwgang.simplifyspan.unit.SpecialTextUnit;

import com.biz.base.BaseLiveDataFragment;
import com.biz.model.entity.ProductEntity;
import com.biz.util.PriceUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solbefen.shop.R;

public class CostDetailFragment extends BaseLiveDataFragment {

    @BindView(R.id.icon)
    ImageView mIcon;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_count)
    TextView mTvCount;

    @BindView(R.id.tv_xsj)
    TextView mTvSalesPrice;

    @BindView(R.id.tv_cbj)
    TextView mTvCostPrice;

    @BindView(R.id.tv_tgf)
    TextView mTvExtFee;

    @BindView(R.id.icon_jlj)
    ImageView mImgReward;

    @BindView(R.id.icon_jlj_ll)
    LinearLayout mLlReward;

    @BindView(R.id.tv_reward_price)
    TextView mTvRewardPrice;

    @BindView(R.id.tv_info)
    TextView mTvInfo;

    @BindView(R.id.tv_raw_title)
    TextView mTvRawTitle;
    @BindView(R.id.rl_accessory)
    RelativeLayout mRlAccessory;
    @BindView(R.id.rl_cost)
    RelativeLayout mRlCost;

    @BindView(R.id.tv_raw)
    TextView mTvRaw;
    @BindView(R.id.tv_accessory)
    TextView mTvAccessory;
    @BindView(R.id.tv_cost)
    TextView mTvCost;
    @BindView(R.id.tv_service_price)
    TextView mTvService;


    /**
     * Glide options shared by the product image: center-crop, with the product placeholder shown
     * both while loading and on error.
     */
    private RequestOptions options;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cost_detail_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before initView, because every view field used there is null until
        // bound.
        ButterKnife.bind(this, view);
        setTitle(getString(R.string.text_shop_cost_title));
        this.options = new RequestOptions().centerCrop()
                .placeholder(R.mipmap.ic_product_placeholder)
                .error(R.mipmap.ic_product_placeholder);
        initView();
    }

    private void initView() {
        // The product is taken from the activity's intent rather than from fragment arguments, so
        // the caller must put it under "KEY_INFO" on the intent that starts the host activity, as
        // HomeFragment does.
        ProductEntity productEntity = getBaseActivity().getIntent().getParcelableExtra("KEY_INFO");
        if (mTvTitle != null) mTvTitle.setText(productEntity.getName());
        Glide.with(getBaseActivity()).load(productEntity.getLogoUrl()).apply(options).into(mIcon);

        // With cost data, all amounts come from costPrice and are formatted by
        // PriceUtil.formatRMB. Without it, the else branch shows zeros and hides the reward and
        // component rows.
        if (productEntity.costPrice != null) {

            mTvSalesPrice.setText(PriceUtil.formatRMB(productEntity.costPrice.getFinalPrice()));
            mTvCostPrice.setText(PriceUtil.formatRMB(productEntity.costPrice.getCostPrice()));
            mTvExtFee.setText(PriceUtil.formatRMB(productEntity.costPrice.getExtFee()));

            // The reward icon and its row appear only for a strictly positive reward. A reward of
            // 0 hides both, so no "0" reward line is shown.
            if (productEntity.costPrice.getRewardPrice() > 0) {
                mImgReward.setVisibility(View.VISIBLE);
                mLlReward.setVisibility(View.VISIBLE);
                mTvRewardPrice.setText(PriceUtil.formatRMB(productEntity.costPrice.getRewardPrice()));
            } else {
                mImgReward.setVisibility(View.GONE);
                mLlReward.setVisibility(View.GONE);
            }

            mTvRaw.setText(PriceUtil.formatRMB(productEntity.costPrice.getRawPrice()));
            mTvAccessory.setText(PriceUtil.formatRMB(productEntity.costPrice.getAccessoriesPrice()));
            mTvCost.setText(PriceUtil.formatRMB(productEntity.costPrice.getArtificialPrice()));
            mTvService.setText(PriceUtil.formatRMB(productEntity.costPrice.getServiceFee()));

            // For goods typed "NORMAL" (compared case-insensitively), the raw-price row is
            // retitled and the accessory and labour rows are hidden. Their texts were already set
            // above but stay invisible.
            if ("NORMAL".equalsIgnoreCase(productEntity.costPrice.getGoodsType())) {
                mTvRawTitle.setText("成本");
                mRlAccessory.setVisibility(View.GONE);
                mRlCost.setVisibility(View.GONE);
            }

        } else {
            mImgReward.setVisibility(View.GONE);
            mLlReward.setVisibility(View.GONE);
            mTvRawTitle.setText("成本");
            mRlAccessory.setVisibility(View.GONE);
            mRlCost.setVisibility(View.GONE);

            mTvSalesPrice.setText(PriceUtil.formatRMB(0L));
            mTvCostPrice.setText(PriceUtil.formatRMB(0L));
            mTvExtFee.setText(PriceUtil.formatRMB(0L));
        }

        if (mTvInfo != null) {
            mTvInfo.setText(productEntity.getProductUnit());
        }

        // The count label joins two spans: the quantity plus a space, bold in the base colour at
        // size 15, then the unit text in grey at size 14. For example, quantity 3 renders as a
        // bold "3 " followed by the unit.
        SimplifySpanBuild spanBuild = new SimplifySpanBuild();
        SpecialTextUnit textUnit = new SpecialTextUnit(productEntity.getQuantity() + " ", getColors(R.color.base_color), 15);
        spanBuild.append(textUnit.useTextBold().setGravity(mTvCount, 2));
        SpecialTextUnit unit = new SpecialTextUnit(productEntity.productUnit, getColors(R.color.color_666666), 14);
        spanBuild.append(unit.setGravity(mTvCount, 2));
        mTvCount.setText(spanBuild.build());

    }
}
