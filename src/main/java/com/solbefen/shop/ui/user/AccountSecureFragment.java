/*
 * Lists account-security entries from a string array in the settings row layout. A click on
 * position 0 opens SetPwdFragment1 through the parent activity, and other positions do nothing.
 */
package com.solbefen.shop.ui.user;

import com.biz.base.BaseViewHolder;
import com.biz.ui.BaseListFragment;
import com.biz.ui.user.setting.SetPwdFragment1;
import com.biz.util.IntentBuilder;
import com.biz.util.Lists;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solbefen.shop.R;

public class AccountSecureFragment extends BaseListFragment {
    @Override
    protected void initView() {
        setTitle(R.string.text_account_security);
        SecureAdapter adapter = new SecureAdapter();
        mSuperRefreshManager.setAdapter(adapter);
        mSuperRefreshManager.addDefaultItemDecoration();

        // Row order comes from the array resource, so the entry at index 0 must be the one meant
        // to lead to the password screen.
        adapter.setNewData(Lists.newArrayList(getResources().getStringArray(R.array.array_secure_boss)));

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (position == 0) {
                IntentBuilder.Builder().startParentActivity(getBaseActivity(), SetPwdFragment1.class);
            }
        });
    }

    /**
     * Shows each string in the title view of the settings row; rows carry no other data.
     */
    class SecureAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public SecureAdapter() {
            super(R.layout.item_settings_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setTextView(R.id.title, item);
        }

    }
}
