/*
 * Shows the settings list built from a string array resource, with a divider header and a logout
 * button footer, and dispatches taps by matching the row text against string resources. The cache
 * size is read from the cache directory through SettingsViewModel. getCacheLiveData updates the
 * cache row and, one second later, dismisses the clear-cache dialog if one exists. Any value on
 * mBindLiveData triggers a fresh size read. Delayed work is collected in mSubscription, which is
 * created in initView and cleared in onDestroyView. The same adapter also supplies each row's
 * divider color, size and left margin.
 */
package com.biz.ui.user.setting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.base.BaseViewHolder;
import com.biz.http.ParaConfig;
import com.biz.model.InitModel;
import com.biz.model.UserModel;
import com.biz.model.entity.InitEntity;
import com.biz.model.entity.UpgradeEntity;
import com.biz.ui.BaseListFragment;
import com.biz.ui.BaseMainActivity;
import com.biz.ui.R;
import com.biz.ui.upgrade.UpgradeFragment;
import com.biz.ui.upgrade.UpgradeViewModel;
import com.biz.ui.user.info.invoice.InvoiceListFragment;
import com.biz.ui.web.WebViewActivity;
import com.biz.util.IntentBuilder;
import com.biz.util.Lists;
import com.biz.util.RxUtil;
import com.biz.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class SettingsFragment extends BaseListFragment<SettingsViewModel> {

    /**
     * Stays null until the clear-cache row is first tapped, which is why the cache observer checks
     * it before dismissing.
     */
    ProgressDialog dialog;
    /**
     * Created in showFragment from an upgrade result and added over the activity's content view.
     */
    UpgradeFragment mUpgradeFragment;
    protected CompositeSubscription mSubscription;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(SettingsViewModel.class);
    }

    @Override
    protected void initView() {
        setTitle(R.string.text_setting);

        // The cache directory is read once here and used by both size reads below.
        File file = getBaseActivity().getCacheDir();
        mSubscription = new CompositeSubscription();
        SettingsAdapter adapter = new SettingsAdapter();
        adapter.addHeaderView(getLayoutInflater()
                .inflate(R.layout.include_divider_10_efefef, mSuperRefreshManager.getRecyclerView(), false));
        mSuperRefreshManager.setAdapter(adapter);
        // The height wraps the rows so the footer's logout button follows the last row; clipping
        // is turned off for padding and children.
        mSuperRefreshManager.getRecyclerView().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mSuperRefreshManager.getRecyclerView().setBackgroundColor(Color.WHITE);
        mSuperRefreshManager.getRecyclerView().setClipToPadding(false);
        mSuperRefreshManager.getRecyclerView().setClipChildren(false);
        // The adapter serves as the margin, color and size provider, so each row's divider style
        // follows its text through isMoreDivider.
        mSuperRefreshManager.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getBaseActivity())
                .marginProvider(adapter)
                .colorProvider(adapter)
                .sizeProvider(adapter)
                .build());
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (getString(R.string.text_clear_cache).equalsIgnoreCase(adapter.getItem(position))) {
                progressView();
            } else if (getString(R.string.text_bind_phone).equalsIgnoreCase(adapter.getItem(position))) {
                IntentBuilder.Builder().startParentActivity(getBaseActivity(), UserBindPhoneFragment1.class);
            } else if (getString(R.string.text_password_manage).equalsIgnoreCase(adapter.getItem(position))) {
                IntentBuilder.Builder().startParentActivity(getBaseActivity(), SetPwdFragment1.class);
            } else if (getString(R.string.text_invoice_info).equalsIgnoreCase(adapter.getItem(position))) {
                IntentBuilder.Builder().startParentActivity(getBaseActivity(), InvoiceListFragment.class);
            } else if (getString(R.string.text_service_agreement).equalsIgnoreCase(adapter.getItem(position))) {
                WebViewActivity.startWebView(getBaseActivity(), getString(R.string.user_protocol), getString(R.string.text_service_agreement));
            } else if (getString(R.string.text_about_us).equalsIgnoreCase(adapter.getItem(position))) {
                WebViewActivity.startWebView(getBaseActivity(), getString(R.string.about_us), getString(R.string.text_about_us));
            } else if (getString(R.string.text_check_upgrade).equalsIgnoreCase(adapter.getItem(position))) {
                setProgressVisible(true);
                // The check waits one second, then calls UpgradeViewModel.onResume, whose callback
                // hides progress and shows the upgrade fragment. Because the delayed step sits in
                // mSubscription, it is dropped if the view is destroyed first.
                mSubscription.add(Observable.just(0).delay(1, TimeUnit.SECONDS).subscribe(s -> new UpgradeViewModel().onResume(upgradeEntity -> {
                    setProgressVisible(false);
                    showFragment(upgradeEntity, getBaseActivity());
                })));
            }
        });
        adapter.addFooterView(createExitView(mSuperRefreshManager.getRecyclerView()));

        // The initial read fills the clear-cache row. The observer below also closes the clearing
        // dialog one second after each new size arrives.
        mViewModel.getFileSize(file);
        mViewModel.getCacheLiveData().observe(this, s -> {
            adapter.setCache(s);
            mSubscription.add(Observable.just(0).delay(1, TimeUnit.SECONDS).subscribe(o -> {
                if (dialog != null)
                    dialog.dismiss();
            }));
        });
        // A value here leads to a new cache size read, which in turn updates the row and closes
        // the dialog.
        mViewModel.mBindLiveData.observe(this, b -> mViewModel.getFileSize(file));
    }


    private View createExitView(ViewGroup parent) {
        View view = getLayoutInflater().inflate(R.layout.item_button_layout, parent, false);
        view.setBackgroundResource(R.color.color_background);
        TextView textView = view.findViewById(R.id.btn);
        textView.setTextColor(getColors(R.color.color_money));
        // Logout first resets the request token. For one fixed package name, it opens that
        // package's login activity by class name and then logs out. Otherwise it logs out and
        // starts the main activity with 4. In both cases finishAffinity then closes every activity
        // in this task's affinity.
        RxUtil.click(textView).subscribe(view1 -> {
            // The token is reset to the init entity's token (none while init never succeeded)
            // before logging out.
            InitEntity init = InitModel.getInstance().getInitEntity();
            ParaConfig.getInstance().Token = init == null ? null : init.token;

            if (getBaseActivity().getPackageName().equalsIgnoreCase("com.solbefen.shop")) {
                startActivity(new Intent().setClassName(getBaseActivity(), getBaseActivity().getPackageName() + ".ui.login.LoginActivity"));
                UserModel.getInstance().loginOut();
                ActivityCompat.finishAffinity(getBaseActivity());
            } else {
                UserModel.getInstance().loginOut();
                BaseMainActivity.startMainWithAnim(getBaseActivity(), 4);
                ActivityCompat.finishAffinity(getBaseActivity());
            }
        });
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing unsubscribes pending one-second delays, so they cannot run against a view that
        // is gone.
        mSubscription.clear();
    }

    /**
     * A new dialog is made on each tap and cannot be cancelled, so it closes only through the
     * cache observer after the new size arrives.
     */
    void progressView() {
        dialog = new ProgressDialog(getActivity());
        dialog.setProgress(100);
        dialog.setMessage(getString(R.string.text_clear_cache));
        dialog.show();
        dialog.setCancelable(false);

        mViewModel.deleteFileSize(getBaseActivity().getCacheDir());

    }


    class SettingsAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements FlexibleDividerDecoration.ColorProvider, FlexibleDividerDecoration.SizeProvider, HorizontalDividerItemDecoration.MarginProvider {

        /**
         * Empty until the first size read arrives; only the clear-cache row shows it.
         */
        String cache = "";

        public SettingsAdapter() {
            // Rows are the resource array in its order. Click dispatch and divider choice both
            // depend on those exact texts.
            super(R.layout.item_settings_layout, Lists.newArrayList(SettingsFragment.this.getResources().getStringArray(R.array.array_settings)));
        }

        public void setCache(String cache) {
            this.cache = cache;
            // A full refresh is needed because the cache text is adapter state, not part of any
            // row's data.
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setTextView(R.id.title, item);
            // Views are recycled, so every row is first reset to an arrow and empty text. Only the
            // clear-cache row then shows the size and swaps the arrow for a transparent drawable.
            helper.setViewDrawableRight((TextView) helper.findViewById(R.id.text), R.drawable.vector_array_right_gray);
            helper.setTextView((TextView) helper.findViewById(R.id.text), "");
            if (getString(R.string.text_clear_cache).equals(item)) {
                helper.setTextView((TextView) helper.findViewById(R.id.text), cache);
                helper.setViewDrawableRight((TextView) helper.findViewById(R.id.text), R.color.color_transparent);
            }
        }

        @Override
        public int dividerColor(int position, RecyclerView parent) {

            return getColors(R.color.color_background);
        }

        @Override
        public int dividerSize(int position, RecyclerView parent) {
            // Rows that end a group get a 10 dp band; every other row gets a 2 px line.
            return isMoreDivider(position) ? Utils.dip2px(10) : 2;
        }

        @Override
        public int dividerLeftMargin(int position, RecyclerView parent) {
            // Thin lines are inset 16 dp from the left, while group bands run full width.
            return !isMoreDivider(position) ? Utils.dip2px(16) : 0;
        }

        @Override
        public int dividerRightMargin(int position, RecyclerView parent) {
            return 0;
        }

        private boolean isMoreDivider(int position) {
            boolean isDivider = false;
            // 普通条目需去掉头部数量才能对应数据位置
            if (getItemViewType(position) == 0) {
                position = position - getHeaderLayoutCount();
            }
            // Rows not listed here, or positions whose text matches none of these resources, keep
            // false and get a thin line.
            if (equals(position, R.string.text_bind_phone)) {
                isDivider = false;
            } else if (equals(position, R.string.text_password_manage)) {
                isDivider = true;
            } else if (equals(position, R.string.text_invoice_info)) {
                isDivider = false;
            } else if (equals(position, R.string.text_service_agreement)) {
                isDivider = true;
            } else if (equals(position, R.string.text_clear_cache)) {
                isDivider = true;
            } else if (equals(position, R.string.text_about_us)) {
                isDivider = false;
            } else if (equals(position, R.string.text_check_upgrade)) {
                isDivider = true;
            }
            return isDivider;
        }

        private boolean equals(int position, @StringRes int stringRes) {
            return getString(stringRes).equalsIgnoreCase(getItem(position));
        }
    }


    private void showFragment(UpgradeEntity upgradeInfo, Activity activity) {
        // Returns without acting when there is no activity or no upgrade entity, so an empty check
        // result only hides the progress.
        if (activity == null) {
            return;
        }
        if (activity instanceof FragmentActivity && null != upgradeInfo) {
            if (mUpgradeFragment == null) {
                mUpgradeFragment = UpgradeFragment.newInstance(upgradeInfo);
            }
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            // The fragment is added over android.R.id.content with fade animations.
            // commitAllowingStateLoss lets the commit go through even after state has been saved,
            // at the cost of that change possibly not being restored.
            fragmentActivity.getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out)
                    .add(android.R.id.content, mUpgradeFragment, UpgradeFragment.class.getName())
                    .show(mUpgradeFragment)
                    .commitAllowingStateLoss();
        }
    }
}
