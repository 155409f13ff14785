/*
 * Shows one receiving order. It reads the title, a tab index and the order from the host
 * activity's intent, fills the header text and asks the view model for the order's goods. The
 * goods come back through LiveData and are drawn as a table whose first row holds the column
 * titles. The receive button confirms through the view model and closes the screen on success. A
 * nonzero index switches the view model to history mode, and index 1 also hides the bottom bar and
 * shows the status layout.
 */
package com.solbefen.shop.ui.shop.delivery;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.base.BaseLiveDataFragment;
import com.biz.util.Lists;
import com.biz.util.RxUtil;
import com.biz.util.ToastUtils;
import com.solbefen.shop.R;
import com.solbefen.shop.model.entity.CheckGoodsEntity;
import com.solbefen.shop.model.entity.InventoryEntity;
import com.solbefen.shop.widget.TableAdapter;
import com.solbefen.shop.widget.table.TableLayout;

import java.util.List;

public class DeliveryFragment extends BaseLiveDataFragment<DeliveryViewModel> {

    public static final String PASS = "PASS";
    public static final String REJECT = "REJECT";
    TableLayout mTableLayout;
    Button mAgreeBtn;
    LinearLayout mBottomLayout;
    String titleText;
    /**
     * Row 0 is always the column-title row; rows after it are goods, one list of five cells each.
     */
    List<List<String>> mList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view model is set up at attach time so mViewModel exists before onViewCreated uses
        // it.
        initViewModel(DeliveryViewModel.class);
    }

    @Override
    public void error(String msg) {
        // Hides the progress indicator before the base class handles the error, so a failed
        // request does not leave the spinner showing.
        setProgressVisible(false);
        super.error(msg);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_delivery_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These extras are read from the activity's intent, not the fragment arguments; the keys
        // match those DeliveryListFragment puts when it opens this screen.
        titleText = getActivity().getIntent().getStringExtra("KEY_TITLE");
        int index = getBaseActivity().getIntent().getIntExtra("index", 0);
        InventoryEntity inventoryEntity = getBaseActivity().getIntent().getParcelableExtra("KEY_VALUE");
        // Must run before detail is called, because history mode picks the detail endpoint and the
        // time label below.
        mViewModel.setHistory(index != 0);
        if (titleText != null) {
            setTitle(titleText);// 标题
        }
        TextView title = findViewById(R.id.title);
        TextView time = findViewById(R.id.tv_time);
        TextView source = findViewById(R.id.text);
        View status = findViewById(R.id.layout_status);
        status.setVisibility(View.GONE);
        mBottomLayout = findViewById(R.id.bottom_layout);
        // Only index 1 hides the bottom bar; any other nonzero index is still history mode but
        // keeps the button visible.
        if (index == 1) {
            mBottomLayout.setVisibility(View.GONE);
            status.setVisibility(View.VISIBLE);
        }
        RecyclerView mRecyclerView = findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        addItemDecorationLine(mRecyclerView);
        mRecyclerView.setNestedScrollingEnabled(false);
        mAgreeBtn = findViewById(R.id.btn_2);// 收货按钮
        List<String> titleList = Lists.newArrayList("商品编码", "名称", "规格", "最小单位", "调拨数量");// 表格标题
        mList = Lists.newArrayList();// 表格内容
        mList.add(titleList);
        // With no order in the intent, no request is made and the progress indicator is never
        // shown.
        if (inventoryEntity != null) {
            title.setText("调拨单号：" + inventoryEntity.getTaskNo());
            source.setText("调出仓库：前置仓");
            // History orders are labelled with receive time, pending ones with outbound time.
            time.setText((mViewModel.isHistory() ? "收货时间：" : "出库时间：") + inventoryEntity.getTime());
            setProgressVisible(true);
            mViewModel.detail(inventoryEntity.taskNo, inventoryEntity.source);
        }
        // Every emission hides progress, even a null list, and the receive button is only wired
        // once a value has arrived.
        mViewModel.getDetailLiveData().observe(this, dataList -> {
            setProgressVisible(false);
            if (dataList != null) {
                TableAdapter adapter = new TableAdapter(getBaseActivity(), titleList.size());// 适配器
                // A recreated screen gets the kept list and then the reloaded one, so the goods
                // rows after the header are built afresh each time.
                mList.subList(1, mList.size()).clear();
                for (CheckGoodsEntity goodsEntity : dataList) {
                    // A null unit becomes an empty cell; the last column shows waittingInstoreNum
                    // as text.
                    List<String> list = Lists.newArrayList(goodsEntity.goodsCode, goodsEntity.goodsName,
                            goodsEntity.goodsSpec, goodsEntity.goodsUnit == null ? "" : goodsEntity.goodsUnit, goodsEntity.waittingInstoreNum + "");// 表格内容
                    mList.add(list);
                }
                adapter.setList(mList);
                mRecyclerView.setAdapter(adapter);
            }
            bindClick(inventoryEntity);
        });
    }

    /**
     * Each click shows progress and sends the confirm request; on success it shows a toast and
     * finishes the screen, and progress is hidden whenever the callback runs.
     */
    private void bindClick(InventoryEntity entity) {
        RxUtil.click(mAgreeBtn).subscribe(click -> {
            setProgressVisible(true);
            mViewModel.update(entity.taskNo, entity.source, success -> {
                if (success) {
                    ToastUtils.showShortSuccessView(getBaseActivity(), R.string.toast_delivery_success);
                    finish();
                }
                setProgressVisible(false);
            });
        });
    }

}
