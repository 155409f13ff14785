/*
 * Shows a fixed list of entries from a string array resource under an inflated header, and routes
 * each tap by matching the tapped entry's text against known string resources. One entry opens
 * CropFragment, one opens FeedbackFragment in a parent activity, and one shows a dialog that can
 * open the dialer. The view model is set up in onAttach, before initView builds the list.
 */
package com.biz.ui.user.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.biz.base.BaseViewHolder;
import com.biz.ui.BaseListFragment;
import com.biz.ui.R;
import com.biz.ui.upgrade.UpgradeViewModel;
import com.biz.util.DialogUtil;
import com.biz.util.IntentBuilder;
import com.biz.util.Lists;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class AboutUsFragment extends BaseListFragment<UpgradeViewModel> {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(UpgradeViewModel.class);
    }

    @Override
    protected void initView() {
        setTitle(R.string.text_contact_us);
        AboutUsAdapter adapter = new AboutUsAdapter();
        mSuperRefreshManager.setAdapter(adapter);
        mSuperRefreshManager.addDefaultItemDecoration();

        // Row texts come only from the resource array, so a tap reacts only when a row's text
        // equals one of the three string resources, ignoring case; any other row does nothing.
        adapter.setNewData(Lists.newArrayList(getResources().getStringArray(R.array.array_about_us)));
        adapter.addHeaderView(createHeaderView());
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (getString(R.string.text_i_corp).equalsIgnoreCase(adapter.getItem(position))) {
                IntentBuilder.Builder().startParentActivity(getBaseActivity(), CropFragment.class);
            } else if (getString(R.string.text_contact_us).equalsIgnoreCase(adapter.getItem(position))) {
                // The left button only dismisses the dialog. The right button starts ACTION_VIEW
                // on a tel: URI, which opens the dialer with the number filled in rather than
                // placing the call, then dismisses.
                DialogUtil.createDialogView(getBaseActivity(),
                        "拨打示例商城客服电话：400-123-4567\n客服时间 周一至周五9:00-18:00",
                        (dialog, which) -> dialog.dismiss(),
                        R.string.btn_cancel,
                        (dialog, which) -> {
                            startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("tel:400-123-4567")));
                            dialog.dismiss();
                        },
                        R.string.btn_dial
                );
            } else if (getString(R.string.text_feedback).equalsIgnoreCase(adapter.getItem(position))) {
                IntentBuilder.Builder().startParentActivity(getBaseActivity(), FeedbackFragment.class);
            }
        });
    }


    private View createHeaderView() {
        // The header is inflated with the list as parent but not attached, so it gets the
        // RecyclerView's layout params while the adapter adds it itself.
        return getLayoutInflater().inflate(R.layout.item_about_us_header_layout, mSuperRefreshManager.getRecyclerView(), false);
    }

    class AboutUsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public AboutUsAdapter() {
            super(R.layout.item_settings_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setTextView(R.id.title, item);
        }
    }
}
