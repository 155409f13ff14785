/*
 * Shows one scrap report's header, its goods as a table and, for pending reports, buttons to
 * reject or approve it. onViewCreated reads the title, index and ReportEntity from the host
 * activity's intent, fills the header and asks the view model for the detail. When the detail
 * LiveData delivers, the table is rebuilt and the buttons get their click handlers. Confirming
 * approval or rejection sends a status update and closes the screen on success. Errors from the
 * view model hide the progress indicator before the base handling runs.
 */
package com.solbefen.shop.ui.shop.report;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.base.BaseLiveDataFragment;
import com.biz.util.DialogUtil;
import com.biz.util.Lists;
import com.biz.util.RxUtil;
import com.biz.util.TimeUtil;
import com.biz.util.ToastUtils;
import com.solbefen.shop.R;
import com.solbefen.shop.widget.TableAdapter;

import java.util.List;

public class ReportFragment extends BaseLiveDataFragment<ReportViewModel> {

    /**
     * Holds the reject and approve buttons; hidden when the index extra is 1.
     */
    LinearLayout mBottomLayout;
    TextView mReportPass;
    TextView mReportReject;
    String   titleText;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Done in onAttach so mViewModel exists before onViewCreated uses it.
        initViewModel(ReportViewModel.class);
    }

    @Override
    public void error(String errorValue) {
        // Hides the progress indicator so a failed detail or update request does not leave it
        // showing.
        setProgressVisible(false);
        super.error(errorValue);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report_layout, container, false);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These keys match the extras the list screen puts when it opens this screen.
        titleText = getActivity().getIntent().getStringExtra("KEY_TITLE");
        int index = getBaseActivity().getIntent().getIntExtra("index", 0);
        ReportEntity reportEntity = getBaseActivity().getIntent().getParcelableExtra("KEY_VALUE");
        // Any non-zero index counts as history, but only index 1 hides the buttons below.
        mViewModel.setHistory(index != 0);
        if (titleText != null) {
            setTitle(titleText);
        }
        TextView reportNoTv = findViewById(R.id.report_no);
        TextView reportUserTv = findViewById(R.id.report_user);
        TextView reportTimeTv = findViewById(R.id.report_time);

        ImageView statusIv = findViewById(R.id.iv_status);
        TextView statusTv = findViewById(R.id.tv_status);

        mBottomLayout = findViewById(R.id.report_bottom_layout);
        if(index == 1) {
            mBottomLayout.setVisibility(View.GONE);
        }

        RecyclerView recyclerView = findViewById(R.id.report_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        addItemDecorationLine(recyclerView);
        recyclerView.setNestedScrollingEnabled(false);


        mReportReject = findViewById(R.id.report_reject);
        mReportPass = findViewById(R.id.report_pass);

        // Row 0 of the table; its three entries set the column count passed to the table adapter.
        List<String> listString = Lists.newArrayList("商品编码", "名称", "报损数量");
        // Row 0 is the header, and goods rows follow it.
        mList = Lists.newArrayList();
        mList.add(listString);
        // Without an entity no header text is set and no detail is requested, so the table stays
        // empty and the buttons are never bound.
        if (reportEntity != null) {
            reportNoTv.setText(getString(R.string.text_reporting_no, reportEntity.getTaskNo()));
            reportUserTv.setText(getString(R.string.text_reporting_user, reportEntity.getScrapUserName()));
            reportTimeTv.setText(getString(R.string.text_reporting_time, TimeUtil.format(reportEntity.getScrapTime(), "yyyy-MM-dd HH:mm:ss")));
            // 2 means rejected, 0 means under audit and 1 means passed; any other value leaves the
            // layout's default icon and text.
            if (reportEntity.getStatus() == 2) {
                statusIv.setImageResource(R.drawable.vector_reject);
                statusTv.setText(R.string.text_reject);
            } else if (reportEntity.getStatus() == 0) {
                statusIv.setImageResource(R.drawable.vector_auditing);
                statusTv.setText(R.string.text_auditing_);
            } else if (reportEntity.getStatus() == 1) {
                statusIv.setImageResource(R.drawable.vector_white_right);
                statusTv.setText(R.string.text_passed);
                // setImageTintList needs API 21, which is why onViewCreated carries @RequiresApi.
                statusIv.setImageTintList(ColorStateList.valueOf(getColor(R.color.base_color)));
            }
            // Stays visible until the detail observer or error hides it.
            setProgressVisible(true);
            mViewModel.detail(reportEntity.getTaskNo());
        }
        mViewModel.getDetailLiveData().observe(this, data -> {
            setProgressVisible(false);
            if (data != null) {
                TableAdapter tableAdapter = new TableAdapter(getBaseActivity(), listString.size(), 3);
                // A recreated screen gets the kept list and then the reloaded one, so the goods
                // rows after the header are built afresh each time.
                mList.subList(1, mList.size()).clear();
                for (ReportEntity bean : data) {
                    // One row per goods line: code, name and quantity as text, so a scrapSum of 4
                    // becomes "4".
                    List<String> strings = Lists.newArrayList(bean.getGoodsCode(), bean.getGoodsName(), bean.getScrapSum() + "");
                    mList.add(strings);
                }
                tableAdapter.setList(mList);
                recyclerView.setAdapter(tableAdapter);
                // The buttons are bound only once a detail arrives, so they do nothing before the
                // table loads.
                bindClick(reportEntity);
            }
        });
    }

    /**
     * Shared between the observer and the table adapter; rebuilt on each detail delivery.
     */
    List<List<String>> mList;

    /**
     * Each button opens a confirm dialog; confirming sends the task number with status 2 to reject
     * or 1 to approve.
     */
    private void bindClick(ReportEntity reportEntity) {
        RxUtil.click(mReportReject).subscribe(unused -> {
            DialogUtil.createDialogViewWithCancel(getContext(), R.string.text_put_back_tip,
                    ((dialog, which) -> {
                        // The callback runs only for an ok response; a failure goes to sendError,
                        // and the dialog stays open.
                        mViewModel.updateStatus(reportEntity.getTaskNo(), 2, o -> {
                            ToastUtils.showLongSuccessView(getBaseActivity(), R.string.text_submit_success);
                            dialog.dismiss();
                            // Closes the screen, so the list screen refreshes on resume.
                            finish();
                            setProgressVisible(false);
                        });
                    }), R.string.text_confirm);
        });

        RxUtil.click(mReportPass).subscribe(unused -> {
            DialogUtil.createDialogViewWithCancel(getContext(), R.string.text_agree_tip,
                    ((dialog, which) -> {
                        mViewModel.updateStatus(reportEntity.getTaskNo(), 1, o -> {
                            ToastUtils.showLongSuccessView(getBaseActivity(), R.string.text_submit_success);
                            dialog.dismiss();
                            finish();
                            setProgressVisible(false);
                        });
                    }), R.string.text_confirm);
        });
    }

}
