/*
 * Lists proposal candidates from PricingProposalViewModel and lets the user pick rows one by one
 * or all at once, then passes the picks to the confirm screen. Selection lives in three places
 * that must stay in step: each entity's selected flag, selectedNum, and
 * pricingProposalEntityArrayList in pick order. Every change rewrites the count label, and a
 * text-change subscription on that label derives the Next button state and the select-all box. A
 * new list from the view model resets all three, and a RESULT_OK from the confirm screen closes
 * this one.
 */
package com.solbefen.shop.ui.user.pricing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseLiveDataFragment;
import com.biz.util.IntentBuilder;
import com.biz.util.Lists;
import com.biz.util.RxUtil;
import com.biz.widget.recyclerview.SuperRefreshManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbefen.shop.R;

import java.util.ArrayList;
import java.util.List;

public class PricingProposalFragment extends BaseLiveDataFragment<PricingProposalViewModel> {

    @BindView(R.id.pricing_proposal_checkbox_all)
    CheckBox selectAll;

    @BindView(R.id.pricing_proposal_select_num)
    TextView selectNumTv;

    @BindView(R.id.pricing_proposal_next)
    TextView nextBt;
    /**
     * Request code for the confirm screen; onActivityResult matches it to know that the submit
     * finished.
     */
    private static int REQUESTCODE = 1000;

    SuperRefreshManager mSuperRefreshManager;
    PricingProposalAdapter adapter;

    /**
     * Picks in the order they were made; this exact list is handed to the confirm screen.
     */
    private ArrayList<PricingProposalEntity> pricingProposalEntityArrayList;
    private int selectedNum = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Must run before onViewCreated, which uses mViewModel.
        initViewModel(PricingProposalViewModel.class);
    }

    @Override
    public void error(String error) {
        // A failed load only stops the refresh spinner; the current rows and selection stay.
        mSuperRefreshManager.finishRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pricing_proposal, container, false);
    }


    private void empty(BaseQuickAdapter adapter) {
        adapter.setEmptyView(View.inflate(getContext(), R.layout.list_empty_layout, null));

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setTitle(getString(R.string.text_pricing_proposal));

        this.mSuperRefreshManager = new SuperRefreshManager();
        this.mSuperRefreshManager.init(view);
        pricingProposalEntityArrayList= Lists.newArrayList();

        this.mSuperRefreshManager.setOnRefreshListener((refreshlayout) -> {
            mViewModel.request();
        });
        adapter = new PricingProposalAdapter();
        this.mSuperRefreshManager.setAdapter(this.adapter);
        this.mSuperRefreshManager.addDefaultItemDecoration();
        // A new list replaces the rows, so the count, the picks and the select-all box are reset
        // before the data is swapped in.
        mViewModel.getListMutableLiveData().observe(this, list -> {
            selectedNum = 0;
            pricingProposalEntityArrayList.clear();
            selectAll.setChecked(false);
            // Setting the text fires the label subscription, which disables Next.
            selectNumTv.setText("已选0项");
            adapter.setNewData(list);
            mSuperRefreshManager.finishRefresh();
        });

        adapter.addHeaderView(getLayoutInflater().inflate(R.layout.include_divider_10_efefef,
                mSuperRefreshManager.getRecyclerView(),
                false));
        empty(adapter);

        initListener();

        // Starts a refresh on open, so the first load needs no pull.
        mSuperRefreshManager.autoRefresh();
    }

    private void initListener() {
        // Row taps and checkbox taps share notifySelectItem, so either one toggles the same row.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                notifySelectItem(adapter,position);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId()== R.id.pricing_proposal_checkbox){
                    notifySelectItem(adapter,position);
                }
            }
        });

        // Rebuilds the selection from scratch rather than adjusting it. The CheckBox has already
        // toggled when this runs, so isChecked gives the new state. Example with 3 rows: checking
        // gives count 3 and all 3 in the list; unchecking clears every flag and leaves count 0
        // with an empty list.
        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedNum = 0;
                pricingProposalEntityArrayList.clear();
                if(selectAll.isChecked()){
                    List<PricingProposalEntity> pricingProposalEntities =adapter.getData();
                    for(PricingProposalEntity pricingProposalEntity:pricingProposalEntities){
                        pricingProposalEntity.setSelected(true);
                        selectedNum++;
                        pricingProposalEntityArrayList.add(pricingProposalEntity);
                    }
                }else {
                    List<PricingProposalEntity> pricingProposalEntities =adapter.getData();
                    for(PricingProposalEntity pricingProposalEntity:pricingProposalEntities){
                        pricingProposalEntity.setSelected(false);
                    }
                }
                selectNumTv.setText("已选"+selectedNum+"项");
                // Redraws every row so each checkbox follows its entity's flag.
                adapter.notifyDataSetChanged();
            }
        });

        // Next is enabled only with at least one pick. Select-all is checked only when the count
        // equals the row count, and unchecked at 0. setChecked does not fire the OnClickListener,
        // so this cannot loop.
        RxUtil.textChanges(selectNumTv).subscribe(t->{
            if(selectedNum>0){
                nextBt.setBackgroundColor(Color.parseColor("#FF7ED321"));
                nextBt.setEnabled(true);
                if(selectedNum==adapter.getData().size()){
                    selectAll.setChecked(true);
                }else {
                    selectAll.setChecked(false);
                }
            }else {
                nextBt.setBackgroundColor(Color.parseColor("#FFE7E7E7"));
                nextBt.setEnabled(false);
                selectAll.setChecked(false);
            }
        });
        // Sends the picks under KEY_INFO, the key the confirm screen reads from its activity
        // intent.
        RxUtil.click(nextBt).subscribe(t->{
                    IntentBuilder.Builder()
                            .putParcelableArrayListExtra("KEY_INFO", this.pricingProposalEntityArrayList)
                            .startParentActivity(getBaseActivity(), PricingProposalSureFragment.class,REQUESTCODE);
                });
    }

    /**
     * Flips one entity's flag and moves it in or out of the picks. Example: with 2 picked, tapping
     * a picked row sets it false and the count becomes 1. remove drops that same object, because
     * the entity does not override equals.
     */
    private void notifySelectItem(BaseQuickAdapter adapter,int position) {
        PricingProposalEntity pricingProposalEntity = (PricingProposalEntity) adapter.getItem(position);
        pricingProposalEntity.setSelected(!pricingProposalEntity.isSelected());
        if (pricingProposalEntity.isSelected()) {
            selectedNum++;
            pricingProposalEntityArrayList.add(pricingProposalEntity);
        } else {
            selectedNum--;
            pricingProposalEntityArrayList.remove(pricingProposalEntity);
        }
        selectNumTv.setText("已选"+selectedNum+"项");
        adapter.notifyDataSetChanged();
    }

    /**
     * When the confirm screen returns RESULT_OK for REQUESTCODE, this screen finishes too; any
     * other result leaves it open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUESTCODE&&resultCode==Activity.RESULT_OK){
            finish();
        }
    }
}
