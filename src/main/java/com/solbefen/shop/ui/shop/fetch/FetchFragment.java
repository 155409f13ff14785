/*
 * Shows one allocation's goods as a table and lets the user pass or reject it. Setup reads the
 * title, index and AllocationEntity from the host activity's intent, fills the header fields and
 * asks FetchViewModel for the goods list. The detail LiveData observer then rebuilds the table
 * rows, and only after data arrives does it wire the two buttons. Either button asks for
 * confirmation in a dialog, sends the audit result through the view model and closes the screen on
 * success.
 */
package com.solbefen.shop.ui.shop.fetch;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.base.BaseLiveDataFragment;
import com.biz.util.DialogUtil;
import com.biz.util.Lists;
import com.biz.util.RxUtil;
import com.biz.util.TimeUtil;
import com.biz.util.ToastUtils;
import com.solbefen.shop.R;
import com.solbefen.shop.model.entity.AllocationEntity;
import com.solbefen.shop.widget.TableAdapter;
import com.solbefen.shop.widget.table.TableLayout;

import java.util.List;

public class FetchFragment extends BaseLiveDataFragment<FetchViewModel> {
    String titleText;
    LinearLayout mBottomLayout;
    TextView mFetchPass;
    TextView mFetchReject;
    List<List<String>> mList;
    TableLayout mTableLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(FetchViewModel.class);
    }

    @Override
    public void error(String message) {
        setProgressVisible(false);
        super.error(message);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fetch_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These extras come from the activity intent, where FetchListFragment puts KEY_TITLE,
        // index and KEY_VALUE when it opens this screen; a missing index reads as 0.
        titleText = getActivity().getIntent().getStringExtra("KEY_TITLE");
        int index = getBaseActivity().getIntent().getIntExtra("index", 0);
        AllocationEntity entity = getBaseActivity().getIntent().getParcelableExtra("KEY_VALUE");
        // Any non-zero index switches the view model to history mode.
        mViewModel.setHistory(index != 0);
        if (titleText != null) {
            setTitle(titleText);
        }
        TextView allocationNo = findViewById(R.id.fetch_allocation_no);
        TextView allocationDate = findViewById(R.id.fetch_allocation_date);
        mBottomLayout = findViewById(R.id.fetch_bottom_layout);
        // Index 1 hides the pass and reject buttons; every other value keeps them.
        if (index == 1) {
            mBottomLayout.setVisibility(View.GONE);
        }
        RecyclerView recyclerView = findViewById(R.id.fetch_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        addItemDecorationLine(recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        mFetchReject = findViewById(R.id.fetch_reject);
        mFetchPass = findViewById(R.id.fetch_pass);
        // This is the header row. Its size also sets the TableAdapter column count, so each goods
        // row built below must carry the same five values.
        List<String> titles = Lists.newArrayList("商品编码", "名称", "规格", "销售单位", "取货数量");
        mList = Lists.newArrayList();
        mList.add(titles);
        // Without an entity the header fields stay empty and no detail request is made, so the
        // table gets no goods rows and the buttons are not bound.
        if (entity != null) {
            allocationNo.setText(getString(R.string.fetch_allocation_no, entity.getAllocationNo()));
            allocationDate.setText(TimeUtil.format(entity.getAllocationDate(), "yyyy-MM-dd"));
            setProgressVisible(true);
            mViewModel.detail(entity.getAllocationNo());
        }
        mViewModel.getDetailLiveData().observe(this, list -> {
            setProgressVisible(false);
            if (list != null) {
                // A new adapter is built on each delivery and set on the list, replacing the
                // previous one.
                TableAdapter adapter = new TableAdapter(getBaseActivity(), titles.size());
                // A recreated screen gets the kept list and then the reloaded one, so the goods
                // rows after the header are built afresh each time.
                mList.subList(1, mList.size()).clear();
                for (FetchGoodsEntity item : list) {
                    // A null unit becomes an empty cell, and the int quantity is turned into text
                    // for the last column.
                    List<String> strings = Lists.newArrayList(item.getGoodsCode(),
                            item.getGoodsName(),
                            item.getGoodsSpec(),
                            item.getGoodsUnit() == null ? "" : item.getGoodsUnit(),
                            item.getAllocationNum() + "");
                    mList.add(strings);
                }
                adapter.setList(mList);
                recyclerView.setAdapter(adapter);
                // The buttons are bound only after goods have loaded, so they do nothing before
                // the detail arrives.
                bindClick(entity);
            }
        });
    }

    /**
     * Both handlers follow the same path and differ only in the confirmation text and the status
     * sent: reject sends 0, pass sends 1, each with an empty opinion. On success the callback
     * shows a toast, dismisses the dialog and finishes the screen. On failure the callback does
     * not run; the view model calls sendError instead.
     */
    private void bindClick(AllocationEntity entity) {
        RxUtil.click(mFetchReject).subscribe(v -> {
            DialogUtil.createDialogViewWithCancel(getContext(),
                    R.string.text_put_back_tip, (dialog, position) -> {
                mViewModel.updateFetchOutEntityStatus(entity.getAllocationNo(), 0, "", o -> {
                    ToastUtils.showLongSuccessView(getBaseActivity(), R.string.text_submit_success);
                    dialog.dismiss();
                    finish();
                    setProgressVisible(false);
                });
            }, R.string.text_confirm);
        });
        RxUtil.click(mFetchPass).subscribe(v -> {
            DialogUtil.createDialogViewWithCancel(getContext(),
                    R.string.text_agree_tip, (dialog, position) -> {
                mViewModel.updateFetchOutEntityStatus(entity.getAllocationNo(), 1, "", o -> {
                    ToastUtils.showLongSuccessView(getBaseActivity(), R.string.text_submit_success);
                    dialog.dismiss();
                    finish();
                    setProgressVisible(false);
                });
            }, R.string.text_confirm);
        });
    }
}
