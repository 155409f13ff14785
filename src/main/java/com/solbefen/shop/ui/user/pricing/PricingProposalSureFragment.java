/*
 * Shows the picked entities from the list screen and collects a suggested price for each row plus
 * a free-text remark, then submits them through PricingProposalViewModel.addBossPrice. Rows come
 * from the activity intent extra KEY_INFO, and the remark box is a footer built by
 * createProposalView. Submission is refused while any row still has suggestedPrice 0. When the
 * view model posts a result, the screen sets RESULT_OK on its activity and finishes, which lets
 * the list screen close itself as well.
 */
package com.solbefen.shop.ui.user.pricing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseLiveDataFragment;
import com.biz.model.UserModel;
import com.biz.util.EditTextScrollUtil;
import com.biz.util.GsonUtil;
import com.biz.util.Maps;
import com.biz.util.RxUtil;
import com.biz.util.ToastUtils;
import com.biz.widget.recyclerview.SuperRefreshManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbefen.shop.R;

import java.util.List;
import java.util.Map;

public class PricingProposalSureFragment extends BaseLiveDataFragment<PricingProposalViewModel> {
    /**
     * Assigned in createProposalView, not by ButterKnife; the submit handler reads it, so it is
     * null until that footer is built.
     */
    EditText mEditSuggest;

    @BindView(R.id.pricing_proposal_sure)
    TextView sureBtn;

    SuperRefreshManager mSuperRefreshManager;
    PricingProposalSureAdapter pricingProposalSureAdapter;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(PricingProposalViewModel.class);
    }

    @Override
    public void error(String error) {
        mSuperRefreshManager.finishRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pricing_proposal_sure, container, false);
    }


    private void empty(BaseQuickAdapter adapter) {
        adapter.setEmptyView(View.inflate(getContext(), R.layout.list_empty_layout, null));

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the keyboard hidden on entry, and pans rather than resizes when it opens for a
        // price box.
        getBaseActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ButterKnife.bind(this, view);

        setTitle(getString(R.string.text_pricing_proposal));
        this.mSuperRefreshManager = new SuperRefreshManager();
        this.mSuperRefreshManager.init(view);
        // Refresh is off because the rows come from the intent, not from a request.
        this.mSuperRefreshManager.setEnableRefresh(false);


        pricingProposalSureAdapter = new PricingProposalSureAdapter(getBaseActivity().getIntent().getParcelableArrayListExtra("KEY_INFO"));
        this.mSuperRefreshManager.setAdapter(pricingProposalSureAdapter);
        this.mSuperRefreshManager.addDefaultItemDecoration();
        // If the view model posts a list, that list replaces the rows taken from the intent.
        mViewModel.getListMutableLiveData().observe(this, list -> {
            pricingProposalSureAdapter.setNewData(list);
            mSuperRefreshManager.finishRefresh();
        });

        mViewModel.getResultLiveData().observe(this,result->{
            ToastUtils.showShortSuccessView(getBaseActivity(),R.string.text_submit_success);
            // The returned Intent carries no extras; only the RESULT_OK code matters to the list
            // screen.
            getBaseActivity().setResult(Activity.RESULT_OK,new Intent(getContext(), PricingProposalSureFragment.class));
            finish();
        });

        pricingProposalSureAdapter.addHeaderView(getLayoutInflater().inflate(R.layout.include_divider_10_efefef,
                mSuperRefreshManager.getRecyclerView(),
                false));
        pricingProposalSureAdapter.addFooterView(getLayoutInflater().inflate(R.layout.include_divider_10_efefef,
                mSuperRefreshManager.getRecyclerView(),
                false));
        // Added after the divider footer, so the remark box sits below it. This call also assigns
        // mEditSuggest, which the submit handler reads.
        pricingProposalSureAdapter.addFooterView(createProposalView());
        empty(pricingProposalSureAdapter);

        initListener();
    }

    private void initListener() {

        // Prices are read from the entities, which the price boxes update on focus loss. Example:
        // rows at 1200 and 0 stop at the second row, show a toast and send nothing.
        RxUtil.click(sureBtn).subscribe(t->{
            dismissKeyboard();
            boolean allSet = true;
            List<PricingProposalEntity> pricingProposalEntities =pricingProposalSureAdapter.getData();
            for (PricingProposalEntity pricingProposalEntity : pricingProposalEntities) {
                if (pricingProposalEntity.getSuggestedPrice() == 0) {
                    allSet = false;
                    break;
                }
            }
            if (allSet) {
                // Request body: the depot code of the current boss, the trimmed remark, and
                // details, which is the entity list serialized on its own before the whole map is
                // serialized.
                Map<String, Object> map = Maps.newHashMap();
                map.put("depotCode", UserModel.getInstance().getBossEntity().depotCode);
                map.put("content", mEditSuggest.getText().toString().trim());
                map.put("details", GsonUtil.toJson(pricingProposalEntities));
                mViewModel.addBossPrice(GsonUtil.toJson(map));
            } else {
                ToastUtils.showShort(getBaseActivity(), getString(R.string.text_pricing_suggest_price));
            }
        });
    }

    /**
     * Builds the remark footer, stores its EditText in mEditSuggest and wires up the counter
     * label.
     */
    private View createProposalView() {
        View view = getLayoutInflater().inflate(R.layout.item_remark_layout,
                this.mSuperRefreshManager.getRecyclerView(),
                false);
        mEditSuggest = view.findViewById(R.id.edit_suggest);
        EditTextScrollUtil.setScroll(mEditSuggest);
        TextView countTv = view.findViewById(R.id.tv_count);
        // The label is rewritten on every text change with the current length after the fixed
        // "400/" prefix.
        RxUtil.textChanges(mEditSuggest).subscribe(t -> countTv.setText(String.format("400/%d", t.length())));
        return view;
    }
}
