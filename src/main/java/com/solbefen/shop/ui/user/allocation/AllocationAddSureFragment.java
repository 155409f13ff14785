/*
 * Confirm step of the manual add flow. It takes the goods picked in AllocationAddFragment from the
 * KEY_INFO extra and lists them with editable quantities. On submit it checks that every row has a
 * non-zero quantity, then sends the list through updateAllocationTaskDetail. In the callback it
 * shows success, sets RESULT_OK and finishes, and AllocationAddFragment closes itself when it sees
 * that result.
 */
package com.solbefen.shop.ui.user.allocation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseLiveDataFragment;
import com.biz.util.RxUtil;
import com.biz.util.ToastUtils;
import com.biz.widget.recyclerview.SuperRefreshManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbefen.shop.R;
import com.solbefen.shop.model.entity.AllocationGoodsEntity;

import java.util.List;

public class AllocationAddSureFragment extends BaseLiveDataFragment<AllocationViewModel> {

    @BindView(R.id.allocation_add_sure)
    TextView mTvSure;

    SuperRefreshManager mSuperRefreshManager;
    AllocationAddSureAdapter allocationAddSureAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(AllocationViewModel.class);
    }

    @Override
    public void error(String error) {
        mSuperRefreshManager.finishRefresh();
        // Stops the refresh indicator before the base class handles the error.
        super.error(error);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_allocation_add_sure, container, false);
    }

    private void empty(BaseQuickAdapter adapter) {
        adapter.setEmptyView(View.inflate(getContext(), R.layout.list_empty_layout, null));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the keyboard hidden when the screen opens, and pans the window so a focused
        // quantity field stays visible.
        getBaseActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ButterKnife.bind(this, view);
        setTitle(getString(R.string.text_allocation_manual_add));
        mSuperRefreshManager = new SuperRefreshManager();
        mSuperRefreshManager.init(view);
        // Pull to refresh is off because the rows come from the intent, not from a load.
        mSuperRefreshManager.setEnableRefresh(false);

        // KEY_INFO must match the extra key used by AllocationAddFragment when it starts this
        // screen.
        allocationAddSureAdapter = new AllocationAddSureAdapter(getBaseActivity().getIntent().getParcelableArrayListExtra("KEY_INFO"));

        mSuperRefreshManager.setAdapter(allocationAddSureAdapter);
        mSuperRefreshManager.addDefaultItemDecoration();

        // If the view model emits detail data, it replaces the list from the intent.
        mViewModel.getDetailLiveData().observe(this, list -> {
            allocationAddSureAdapter.setNewData(list);
            mSuperRefreshManager.finishRefresh();
        });

        allocationAddSureAdapter.addHeaderView(getLayoutInflater().inflate(R.layout.include_divider_10_efefef, mSuperRefreshManager.getRecyclerView(), false));
        empty(allocationAddSureAdapter);
        initListener();
    }

    private void initListener() {
        RxUtil.click(mTvSure).subscribe(t -> {
            // Runs before reading the quantities, since each field stores its value only when it
            // loses focus.
            dismissKeyboard();
            List<AllocationGoodsEntity> allocationGoodsEntityList = allocationAddSureAdapter.getData();

            // Any row with quantity 0 blocks the submit. An empty list passes this check because
            // the loop never runs.
            boolean allSet = true;
            for(AllocationGoodsEntity allocationGoodsEntity : allocationGoodsEntityList) {
                if(allocationGoodsEntity.getAllocationNum()==0){
                    allSet = false;
                    break;
                }
            }

            if(!allSet){
                ToastUtils.showShort(getBaseActivity(), getString(R.string.text_allocation_no_number));
            }else {
                // The progress indicator stays visible until the submit callback hides it.
                setProgressVisible(true);
                mViewModel.updateAllocationTaskDetail(null, 0 ,allocationGoodsEntityList ,b -> {
                    ToastUtils.showShortSuccessView(getBaseActivity(), R.string.text_submit_success);
                    setProgressVisible(false);
                    // RESULT_OK is the value that AllocationAddFragment.onActivityResult checks
                    // for.
                    getBaseActivity().setResult(getBaseActivity().RESULT_OK, new Intent(getContext(), AllocationAddFragment.class));
                    finish();
                });
            }
        });
    }

}
