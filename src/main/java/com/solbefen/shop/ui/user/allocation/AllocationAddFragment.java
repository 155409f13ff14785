/*
 * Lets the user pick goods for an allocation in one of two modes, chosen by the KEY_TAG extra read
 * in onAttach. Tag 0 loads goods for the KEY_VALUE code and returns the picks to the caller as the
 * result. Any other tag loads the whole goods list and forwards the picks to
 * AllocationAddSureFragment, then closes itself when that screen reports success. Three pieces of
 * state must stay in step: selectedNum, selectAllocationGoodsEntityList and each entity's selected
 * flag. notifySelectItem, the select-all listener and the data observer all update them together,
 * then set the count label, and the label's text change drives the next button and the select-all
 * box.
 */
package com.solbefen.shop.ui.user.allocation;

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
import com.solbefen.shop.model.entity.AllocationGoodsEntity;

import java.util.ArrayList;
import java.util.List;

public class AllocationAddFragment extends BaseLiveDataFragment<AllocationViewModel> {



    @BindView(R.id.pricing_proposal_checkbox_all)
    CheckBox selectAll;

    @BindView(R.id.pricing_proposal_select_num)
    TextView selectNumTv;

    @BindView(R.id.pricing_proposal_next)
    TextView nextBt;

    AllocationAddAdapter adapter;
    SuperRefreshManager mSuperRefreshManager;

    private int selectedNum = 0;
    private int mTag = 0;

    /**
     * Request code for the confirm screen, matched again in onActivityResult.
     */
    private static int REQUESTCODE = 1000;


    /**
     * Selected entities in the order they were picked; this list becomes the KEY_INFO parcelable
     * extra.
     */
    private ArrayList<AllocationGoodsEntity> selectAllocationGoodsEntityList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(AllocationViewModel.class);
        // Read here so that mTag is already set when onViewCreated picks the mode.
        mTag = getActivity().getIntent().getIntExtra("KEY_TAG", 0);
    }

    @Override
    public void error(String error) {
        // Only stops the refresh indicator so that a failed load does not leave it spinning.
        mSuperRefreshManager.finishRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pricing_proposal, container, false);
    }

    private void empty(BaseQuickAdapter adapter){
        adapter.setEmptyView(View.inflate(getContext(), R.layout.list_empty_layout, null));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        mSuperRefreshManager = new SuperRefreshManager();
        mSuperRefreshManager.init(view);

        // Mode 0 means picking goods for an existing task; the other mode starts the manual add
        // flow.
        if(mTag==0) {
            nextBt.setText(R.string.text_sure_add);
            setTitle(getString(R.string.text_toolbar_menu_add_goods));
            mSuperRefreshManager.setOnRefreshListener(refreshlayout -> {
                mViewModel.getAllocationGoodsByWSCode(getActivity().getIntent().getStringExtra("KEY_VALUE"));
            });
        }else{
            nextBt.setText(R.string.text_next);
            setTitle(getString(R.string.text_allocation_manual_add));
            mSuperRefreshManager.setOnRefreshListener(refreshlayout -> {
                mViewModel.getAllocationGoodsList();
            });
        }
        // Triggers the refresh listener set above, so the first load starts without a pull
        // gesture.
        mSuperRefreshManager.autoRefresh();

        selectAllocationGoodsEntityList = Lists.newArrayList();

        adapter = new AllocationAddAdapter();
        mSuperRefreshManager.setAdapter(adapter);
        mSuperRefreshManager.addDefaultItemDecoration();

        // Each new load resets the counter, the picked list, the select-all box and the label to
        // zero, so no picks from the previous data survive.
        mViewModel.getDetailLiveData().observe(this, list -> {
            selectedNum = 0;
            selectAllocationGoodsEntityList.clear();
            selectAll.setChecked(false);
            // Setting the label also fires the textChanges subscriber below, which disables the
            // next button for the zero count.
            selectNumTv.setText("已选0项");
            adapter.setNewData(list);
            mSuperRefreshManager.finishRefresh();
        });

        adapter.addHeaderView(getLayoutInflater().inflate(R.layout.include_divider_10_efefef, mSuperRefreshManager.getRecyclerView(), false));
        empty(adapter);
        initListener();
    }

    private void initListener() {
        // A tap on the row and a tap on its checkbox both go through notifySelectItem, so both
        // toggle the same way.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                notifySelectItem(adapter,position);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId()==R.id.allocation_add_checkbox){
                    notifySelectItem(adapter,position);
                }
            }
        });

        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the selection from scratch instead of adjusting it, so the counter
                // cannot drift. Checking the box with 5 rows gives a count of 5 and 5 picked
                // entries; unchecking it gives 0 and an empty list.
                selectedNum = 0;
                selectAllocationGoodsEntityList.clear();
                // isChecked already holds the new state after the click.
                if(selectAll.isChecked()){
                    List<AllocationGoodsEntity> allocationGoodList =adapter.getData();
                    for(AllocationGoodsEntity allocationGoods:allocationGoodList){
                        allocationGoods.setSelected(true);
                        selectedNum++;
                        selectAllocationGoodsEntityList.add(allocationGoods);
                    }
                }else{
                    List<AllocationGoodsEntity> allocationGoodList =adapter.getData();
                    for(AllocationGoodsEntity allocationGoods:allocationGoodList){
                        allocationGoods.setSelected(false);
                    }
                }
                // With every row picked, count equals data size, so the subscriber keeps the
                // select-all box checked.
                selectNumTv.setText("已选"+selectedNum+"项");
                adapter.notifyDataSetChanged();
            }
        });

        // Enables the next button and syncs the select-all box whenever the selection count changes
        RxUtil.textChanges(selectNumTv).subscribe(t -> {
            // Select-all follows the count: 3 of 3 selected checks it, 2 of 3 or 0 unchecks it.
            if (selectedNum > 0) {
                nextBt.setBackgroundColor(Color.parseColor("#FF7ED321"));
                nextBt.setEnabled(true);
                if(selectedNum==adapter.getData().size()){
                    selectAll.setChecked(true);
                }else{
                    selectAll.setChecked(false);
                }
            } else {
                nextBt.setBackgroundColor(Color.parseColor("#FFE7E7E7"));
                // A count of zero disables next, so an empty selection cannot be confirmed or
                // forwarded.
                nextBt.setEnabled(false);
                selectAll.setChecked(false);
            }
        });

        RxUtil.click(nextBt).subscribe( t -> {
            if(mTag == 0){
                // Returns the picks under KEY_INFO to the screen that started this one and closes.
                Intent intent = new Intent(getContext(), AllocationDetailFragment.class);
                intent.putParcelableArrayListExtra("KEY_INFO", selectAllocationGoodsEntityList);
                getBaseActivity().setResult(Activity.RESULT_OK, intent);
                finish();
            }else{
                // Started with REQUESTCODE so that the confirm screen's RESULT_OK closes this
                // screen too.
                IntentBuilder.Builder().putParcelableArrayListExtra("KEY_INFO",selectAllocationGoodsEntityList)
                        .startParentActivity(getBaseActivity(), AllocationAddSureFragment.class,REQUESTCODE);
            }
        });
    }

    /**
     * Flips the tapped entity and moves the counter and the list the same way. With 2 picked,
     * tapping an unpicked row gives 3 and appends it; tapping it again gives 2 and removes it.
     */
    private void notifySelectItem(BaseQuickAdapter adapter, int position) {
        AllocationGoodsEntity allocationGoods = (AllocationGoodsEntity)adapter.getItem(position);
        allocationGoods.setSelected(!allocationGoods.isSelected());
        if(allocationGoods.isSelected()){
            selectedNum++;
            selectAllocationGoodsEntityList.add(allocationGoods);
        }else {
            selectedNum--;
            selectAllocationGoodsEntityList.remove(allocationGoods);
        }
        selectNumTv.setText("已选"+selectedNum+"项");
        // Redraws every row so the checkbox shows the flipped flag.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen once the confirm screen reports a successful submit.
        if (requestCode == REQUESTCODE && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

}
