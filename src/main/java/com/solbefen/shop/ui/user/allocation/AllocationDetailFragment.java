/*
 * Shows one allocation task's header and goods table, and lets a pending task be approved or
 * edited. The hosting intent supplies the task and a tag. onViewCreated fills the header and asks
 * AllocationViewModel for the goods, and the detail LiveData observer builds the table once and
 * then wires the bottom button. For pending tasks the toolbar item first switches the table to
 * edit mode and later opens AllocationAddFragment, whose picked goods come back through
 * onActivityResult and are appended. mList, newAllocationGoodsEntityList and goodsCodeList are
 * kept in step, with mList one row ahead because of its header row.
 */
package com.solbefen.shop.ui.user.allocation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.biz.base.BaseLiveDataFragment;
import com.biz.util.DialogUtil;
import com.biz.util.IntentBuilder;
import com.biz.util.Lists;
import com.biz.util.RxUtil;
import com.biz.util.TimeUtil;
import com.biz.util.ToastUtils;
import com.biz.util.ValidUtil;
import com.solbefen.shop.R;
import com.solbefen.shop.model.entity.AllocationEntity;
import com.solbefen.shop.model.entity.AllocationGoodsEntity;
import com.solbefen.shop.widget.TableAdapter;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;

/**
 * 描述：调拨管理-调拨明细
 */

public class AllocationDetailFragment extends BaseLiveDataFragment<AllocationViewModel> {
    @BindView(R.id.allocation_auditing)
    TextView mAuditingTv;
    @BindView(R.id.allocation_no)
    TextView allocationNoTv;
    @BindView(R.id.allocation_time)
    TextView allocationTimeTv;
    @BindView(R.id.allocation_status)
    TextView statusTv;
    /**
     * Created only when the first non-null goods list arrives, so the menu and button handlers
     * rely on that load having finished.
     */
    TableAdapter adapter;
    /**
     * Table rows for the adapter; row 0 holds the column titles and row n describes entity n-1 of
     * newAllocationGoodsEntityList.
     */
    List<List<String>> mList;
    private List<AllocationGoodsEntity> newAllocationGoodsEntityList;
    /**
     * Goods codes already in the table, checked in onActivityResult so that each code is added at
     * most once.
     */
    private List<String> goodsCodeList;
    private int tag = 0;//0 查看  1 代办
    /**
     * Request code for launching AllocationAddFragment; onActivityResult only acts on results
     * carrying it.
     */
    private static int REQUESTCODE = 1000;

    @Override
    public void error(String message) {
        // Hides the spinner shown before detail or submit calls, so a failed request does not
        // leave it running.
        setProgressVisible(false);
        super.error(message);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Must run before onViewCreated, which uses mViewModel straight away.
        initViewModel(AllocationViewModel.class);
        tag = getActivity().getIntent().getIntExtra("KEY_TAG", 0);
        newAllocationGoodsEntityList = Lists.newArrayList();
        goodsCodeList = Lists.newArrayList();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_allocation_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pans the window for the keyboard instead of resizing it, and keeps the keyboard hidden
        // on entry.
        getBaseActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ButterKnife.bind(this, view);
        getBaseActivity().getIntent().getIntExtra("index", 0);
        AllocationEntity allocationEntity = getBaseActivity().getIntent().getParcelableExtra("KEY_VALUE");
        // Tag 1 gets the audit title; tag 0 also hides the action button.
        setTitle(tag == 1 ? getString(R.string.text_allocation_auditing) : getString(R.string.text_allocation_query));
        if (tag == 0) mAuditingTv.setVisibility(View.GONE);
        RecyclerView recyclerView = findViewById(R.id.allocation_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        addItemDecorationLine(recyclerView);
        // Turns off nested scrolling for the list so it does not take scroll gestures as a nested
        // child.
        recyclerView.setNestedScrollingEnabled(false);
        // Five column headers; their count also sets the adapter's column count below.
        List<String> titles = Lists.newArrayList("商品编码", "名称", "规格", "最小单位", "调拨数量");
        mList = Lists.newArrayList();
        mList.add(titles);
        if (allocationEntity != null) {
            allocationNoTv.setText(allocationEntity.getAllocationNo());
            allocationTimeTv.setText(TimeUtil.format(allocationEntity.getAllocationDate(), "yyyy-MM-dd HH:mm:ss"));
            // Passed tasks show in the base colour and lose the action button; every other status
            // uses the orange colour set after the inner branch.
            if ("PASS".equalsIgnoreCase(allocationEntity.getAuditStatus())) {
                statusTv.setText(getString(R.string.text_auditing_passed));
                statusTv.setTextColor(getColor(R.color.base_color));
                mAuditingTv.setVisibility(View.GONE);
            } else {
                if ("REJECT".equals(allocationEntity.getAuditStatus())) {
                    statusTv.setText(getString(R.string.text_auditing_not_pass));
                    mAuditingTv.setVisibility(View.GONE);
                } else {
                    statusTv.setText(getString(R.string.text_auditing_));
                    // Only tasks that are neither passed nor rejected get the toolbar edit item.
                    initMenu();
                }
                statusTv.setTextColor(getColor(R.color.color_ff7500));
            }
            setProgressVisible(true);
            // The result arrives through getDetailLiveData, observed below, and the spinner stays
            // on until then.
            mViewModel.detail(allocationEntity.getAllocationNo());
        }

        mViewModel.getDetailLiveData().observe(this, list -> {
            setProgressVisible(false);
            // Only the first non-null list builds the table; later posts, such as the reload after
            // a zero-quantity warning, just redraw the existing rows and leave the entity list as
            // it is.
            if (list == null || newAllocationGoodsEntityList.size() != 0) {
                adapter.notifyDataSetChanged();
                return;
            }
            newAllocationGoodsEntityList.addAll(list);
            adapter = new TableAdapter(getBaseActivity(), titles.size(), Lists.newArrayList(4));
            for (AllocationGoodsEntity allocationGoodsEntity : list) {
                // A null unit becomes an empty cell, and the quantity is written as text, so 12
                // becomes "12".
                List<String> strings = Lists.newArrayList(allocationGoodsEntity.getGoodsCode(),
                        allocationGoodsEntity.getGoodsName(), allocationGoodsEntity.getGoodsSpec(),
                        allocationGoodsEntity.getGoodsUnit() == null ? "" : allocationGoodsEntity.getGoodsUnit(),
                        allocationGoodsEntity.getAllocationNum() + "");
                mList.add(strings);
                goodsCodeList.add(allocationGoodsEntity.getGoodsCode());
            }
            recyclerView.setAdapter(adapter);
            adapter.setList(mList);
            // Subscribes the button handler once, after the rows exist, using the task passed in
            // the intent.
            bindClick(allocationEntity);
        });
    }

    private void initMenu() {
        // One toolbar item whose title acts as its state: the update label means view mode, and
        // the add-goods label means edit mode.
        mToolbar.getMenu().add(0, 0, 0, R.string.text_toolbar_menu_update).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        mToolbar.setOnMenuItemClickListener(menuItem -> {
            if (getString(R.string.text_toolbar_menu_update).equals(menuItem.getTitle())) {
                menuItem.setTitle(R.string.text_toolbar_menu_add_goods);
                mAuditingTv.setVisibility(View.VISIBLE);
                mAuditingTv.setText(getString(R.string.text_confirm));
                // The button also now reads confirm, so its next click takes the submit branch in
                // bindClick.
                adapter.setWrite(2, true);
                adapter.notifyDataSetChanged();
            } else {
                // Passes the allocation number shown in the header; the picked goods come back
                // through onActivityResult under REQUESTCODE.
                IntentBuilder.Builder().putExtra("KEY_TAG", 0).putExtra("KEY_VALUE", allocationNoTv.getText().toString())
                        .startParentActivity(getBaseActivity(), AllocationAddFragment.class, REQUESTCODE);
            }
            return false;
        });

    }

    private void bindClick(AllocationEntity allocationEntity) {
        RxUtil.click(mAuditingTv).subscribe(s -> {
            // The approve path runs only while the button still carries the audit-pass label; any
            // other label means edited quantities are submitted.
            if (mAuditingTv.getText().toString().equals(getString(R.string.text_auditing_pass))) {
                DialogUtil.createDialogViewWithCancel(getContext(), R.string.text_agree_tip, (dialog, which) -> {
                    //调拨审核
                    mViewModel.auditAllocationTask(allocationEntity.getAllocationNo(), object -> {
                        ToastUtils.showLongSuccessView(getBaseActivity(), R.string.text_allocation_audited);
                        dialog.dismiss();
                        finish();
                        setProgressVisible(false);
                    });
                }, R.string.text_confirm);
            } else {
                // Edited cells reported by the adapter; only keys beginning with 4 whose values
                // are numeric text are counted.
                ConcurrentMap<String, String> map = adapter.getChangeMap();
                int sum = 0;
                Set<String> keys = map.keySet();
                for (String key : keys) {
                    // Each counted value is added to sum and written to the entity whose index is
                    // the number after the key's first two characters, minus one. For example, 3
                    // there updates entity 2, which is table row 3 because row 0 is the header.
                    if (key.startsWith("4") && ValidUtil.isNumeric(map.get(key))) {
                        int value = Integer.parseInt(map.get(key));
                        sum += value;
                        newAllocationGoodsEntityList.get(Integer.parseInt(key.substring(2)) - 1).setAllocationNum(value);
                    }
                }
                // A total of zero is refused; confirming the dialog requests the detail again,
                // which the observer treats as a redraw.
                if (sum == 0) {
                    DialogUtil.createDialogViewWithCancel(getContext(), getString(R.string.text_allocation_not_zero),
                            (dialog, which) -> {
                                mViewModel.detail(allocationEntity.getAllocationNo());//调拨详情
                            }, R.string.text_confirm);
                } else {
                    //提交未审核/已审核
                    mViewModel.updateAllocationTaskDetail(allocationEntity.getAllocationNo(), tag != 0 ? 1 : 2, newAllocationGoodsEntityList, object -> {
                        ToastUtils.showLongSuccessView(getBaseActivity(), R.string.text_submit_success);
                        finish();
                        setProgressVisible(false);
                    });
                }
            }


        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE && resultCode == Activity.RESULT_OK) {
            // Each returned goods row gets the store upper limit minus stock as its quantity,
            // floored at zero: a limit of 50 with stock of 30 gives "20", and stock of 60 gives
            // "0".
            List<AllocationGoodsEntity> allocationGoodsEntityList = data.getParcelableArrayListExtra("KEY_INFO");
            for (AllocationGoodsEntity allocationGoodsEntity : allocationGoodsEntityList) {
                List<String> strings = Lists.newArrayList(allocationGoodsEntity.getGoodsCode(), allocationGoodsEntity.getGoodsName(),
                        allocationGoodsEntity.getGoodsSpec() == null ? "" : allocationGoodsEntity.getGoodsSpec(),
                        allocationGoodsEntity.getGoodsUnit() == null ? "" : allocationGoodsEntity.getGoodsUnit(),
                        ((allocationGoodsEntity.getStoreUpLimit() - allocationGoodsEntity.getStoreNum()) > 0 ?
                                allocationGoodsEntity.getStoreUpLimit() - allocationGoodsEntity.getStoreNum() : 0) + "");
                // Goods already in goodsCodeList are skipped with a toast, which keeps the three
                // lists aligned.
                if (!goodsCodeList.contains(allocationGoodsEntity.getGoodsCode())) {
                    mList.add(strings);
                    newAllocationGoodsEntityList.add(allocationGoodsEntity);
                    goodsCodeList.add(allocationGoodsEntity.getGoodsCode());
                } else ToastUtils.showShort(getBaseActivity(), "已排除重复商品");

            }
            // Pushes the grown row list to the adapter.
            adapter.setList(mList);
        }
    }
}
