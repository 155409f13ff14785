/*
 * Shows one inventory-check order as a table of goods and, unless it is opened as history, lets
 * the shop pass or reject it. onAttach creates the InventoryViewModel. onViewCreated reads the
 * intent extras, asks the view model for the detail by KEY_ID and observes the detail LiveData.
 * Each delivered entity refills the table and wires the two buttons through bindClick. Both
 * buttons end in InventoryViewModel.update, and the screen finishes only when that call reports
 * true.
 */
package com.solbefen.shop.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.base.BaseLiveDataFragment;
import com.biz.util.DialogUtil;
import com.biz.util.Lists;
import com.biz.util.RxUtil;
import com.biz.util.TimeUtil;
import com.solbefen.shop.R;
import com.solbefen.shop.model.entity.CheckGoodsEntity;
import com.solbefen.shop.model.entity.InventoryEntity;
import com.solbefen.shop.widget.TableAdapter;
import com.solbefen.shop.widget.table.TableLayout;

import java.util.List;

public class InventoryFragment extends BaseLiveDataFragment<InventoryViewModel> {

    /**
     * Status values sent by update; InventoryListFragment also compares each row's shopAuditStatus
     * against PASS to pick its colour.
     */
    public static final String PASS = "PASS";
    public static final String REJECT = "REJECT";
    String titleText;
    TableLayout mTableLayout;
    Button mAgreeBtn;
    Button mRejectBtn;
    LinearLayout mBottomLayout;

    /**
     * Table rows in display order: row 0 is the header built from titles, and every later row is
     * one CheckGoodsEntity.
     */
    List<List<String>> mList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Done here so that mViewModel exists before onViewCreated calls setHistory and detail on
        // it.
        initViewModel(InventoryViewModel.class);
    }

    @Override
    public void error(String error) {
        // Hides the spinner shown before detail, so a failed load doesn't leave it running.
        setProgressVisible(false);
        super.error(error);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inventory_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleText = getActivity().getIntent().getStringExtra(Intent.EXTRA_TITLE);
        // An index of 1 marks a history order, which switches the title and hides the pass/reject
        // bar at bottom_layout. Any other value, including a missing extra (0), keeps the review
        // buttons.
        int index = getBaseActivity().getIntent().getIntExtra("index", 0);
        mViewModel.setHistory(index == 1);
        setTitle(mViewModel.isHistory() ? "历史盘点" : "盘点审核");
        TextView title = findViewById(R.id.title);
        TextView time = findViewById(R.id.text);
        mBottomLayout = findViewById(R.id.bottom_layout);
        if (index == 1) {
            mBottomLayout.setVisibility(View.GONE);
        }
        mAgreeBtn = findViewById(R.id.btn_2);
        mRejectBtn = findViewById(R.id.btn_1);

        RecyclerView recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        addItemDecorationLine(recyclerView);
        recyclerView.setNestedScrollingEnabled(false);

        // Five columns; this size also sets the column count handed to TableAdapter, so a new
        // column needs a matching cell in each goods row.
        List<String> titles = Lists.newArrayList("商品编码", "名称", "盘点数", "库存数", "差异数");

        mList = Lists.newArrayList();
        mList.add(titles);

        String orderCode = getBaseActivity().getIntent().getStringExtra("KEY_ID");

        setProgressVisible(true);
        // The request starts before the observer is attached, but because the result is posted to
        // the LiveData it still reaches the observer registered next.
        mViewModel.detail(orderCode);
        mViewModel.getDetailLiveData().observe(this, entity -> {
            setProgressVisible(false);
            title.setText("订单编号：" + entity.taskNo);
            // A zero or negative audit time hides the time line instead of formatting it.
            if (entity.shopAuditTime > 0) {
                time.setVisibility(View.VISIBLE);
                time.setText(TimeUtil.format(entity.shopAuditTime, "yyyy-MM-dd HH:mm"));
            } else {
                time.setVisibility(View.GONE);
            }
            TableAdapter adapter = new TableAdapter(getBaseActivity(), titles.size());

            // A recreated screen gets the kept detail and then the reloaded one, so the goods rows
            // after the header are built afresh each time.
            mList.subList(1, mList.size()).clear();
            // The clear above keeps index 0: with a header and three old goods rows the size is 4,
            // so subList(1, 4) removes three rows and leaves only the header before these rows are
            // added.
            for (CheckGoodsEntity item : entity.checkGoods) {
                // Numbers become text by string concatenation; only the difference cell carries
                // the _color suffix, which TableAdapter receives as part of the cell text.
                List<String> strings = Lists.newArrayList(
                        item.goodsCode
                        , item.goodsName
                        , item.checkTotalSum + ""
                        , item.instoreTotalSum + ""
                        , item.profitDeficit + "_color"
                );
                mList.add(strings);
            }
            adapter.setList(mList);
            // A new adapter is set on every emission, so the table shows the latest entity.
            recyclerView.setAdapter(adapter);

            // Bound inside the observer because both handlers need the loaded entity's taskNo.
            bindClick(entity);
        });
    }

    private void bindClick(InventoryEntity entity) {

        RxUtil.click(mRejectBtn)
                .subscribe(s -> {
                    // Inflated with no parent because the dialog hosts it; the confirm handler
                    // reads the reason from this same view.
                    View view = getLayoutInflater().inflate(R.layout.item_edit_layout, null);
                    DialogUtil.createDialogView(getBaseActivity(), R.string.text_put_back_tip
                            , view
                            , (dialog, which) -> {
                            }, R.string.btn_cancel
                            , (dialog, which) -> {
                                TextView editText = view.findViewById(R.id.edit);
                                // An empty reason sends nothing, so every reject that reaches the
                                // server carries text.
                                if (!TextUtils.isEmpty(editText.getText())) {
                                    mViewModel.update(entity.taskNo, REJECT
                                            , editText.getText().toString()
                                            , b -> {
                                                // The screen stays open when the server data is
                                                // false; only true closes it.
                                                if (b)
                                                    finish();
                                            });
                                }
                            }
                            , R.string.btn_confirm);
                });

        RxUtil.click(mAgreeBtn)
                .subscribe(s -> {
                    DialogUtil.createDialogView(getBaseActivity(), getString(R.string.text_agree_tip)
                            , ""
                            , (dialog, which) -> {
                            }, R.string.btn_cancel
                            , (dialog, which) -> {
                                // Passing sends an empty content string, unlike a reject, which
                                // sends the typed reason.
                                mViewModel.update(entity.taskNo, PASS
                                        , ""
                                        , b -> {
                                            if (b)
                                                finish();
                                        });
                            }, R.string.btn_confirm);
                });

    }
}
