/*
 * Shows the account screen: receivable and withdrawable amounts with invoice and withdrawal
 * buttons, plus rows that lead to the revenue, sale, bank card and invoice-history screens.
 * onAttach creates MyRevenueViewModel, onViewCreated styles the toolbar, and init registers the
 * LiveData observers. onResume then asks the view model for invoice status, account data and bank
 * info on each resume. Results are kept in fields that the click handlers read at click time, so a
 * click can act on data older than the latest request.
 */
package com.solbefen.shop.ui.user.account;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.base.BaseLiveDataFragment;
import com.biz.model.UserModel;
import com.biz.model.entity.BankEntity;
import com.biz.ui.bank.BankCardListFragment;
import com.biz.util.DialogUtil;
import com.biz.util.IntentBuilder;
import com.biz.util.PriceUtil;
import com.biz.util.RxUtil;
import com.biz.util.ToastUtils;
import com.solbefen.shop.R;
import com.solbefen.shop.model.entity.InvoiceStatusEntity;
import com.solbefen.shop.ui.user.revenue.InvoiceSubmissionFragment;
import com.solbefen.shop.ui.user.revenue.InvoiceSubmissionRecordFragment;
import com.solbefen.shop.ui.user.revenue.MyRevenueViewModel;
import com.solbefen.shop.ui.user.revenue.NewMyRevenueFragment;
import com.solbefen.shop.ui.user.revenue.WithdrawalFragment;
import com.solbefen.shop.ui.user.revenue.WithdrawalRecordApplyFragment;
import com.solbefen.shop.ui.user.sale.SaleAnticipatedFragment;

import rx.Subscription;

public class MyAccountFragment extends BaseLiveDataFragment<MyRevenueViewModel> {
    /**
     * Null until the first invoice status arrives; while it is null, an invoice click only
     * disables the button.
     */
    private InvoiceStatusEntity invoiceStatusEntity = null;
    /**
     * Written by the bankInfo callback in onResume; withdrawal needs it non-null with a non-empty
     * bankCode.
     */
    private BankEntity bankEntity;
    /** Watches the shown balance for the account data posted last; each post replaces it. */
    private Subscription cashWatch;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The view model must exist before onResume and init use mViewModel.
        initViewModel(MyRevenueViewModel.class);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-requests all three sources, so changes made in a child screen show up on
        // return.
        mViewModel.queryByStatus();
        mViewModel.myWithdrawn();
        // The callback only stores the entity; nothing on screen is redrawn from it.
        mViewModel.bankInfo(bankEntity -> {
            this.bankEntity = bankEntity;
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_myaccount_layout, container, false);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set on the activity before super.onCreate so the views this fragment
        // inflates later pick it up.
        getBaseActivity().setTheme(R.style.AppTheme_Mine);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getBaseActivity().getWindow().setStatusBarColor(getColors(R.color.color_7ed321));
        }
        getBaseActivity().getWindow().setBackgroundDrawableResource(R.color.white);
        setTitle(getString(R.string.text_my_account));
        // The record entry is always shown as an action on the toolbar.
        mToolbar.getMenu().add(R.drawable.ic_back_white, 0, 0, R.string.text_cash_record).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Any menu item opens the withdrawal record screen; returning false leaves the event
        // unconsumed.
        mToolbar.setOnMenuItemClickListener(item -> {
            IntentBuilder.Builder().startParentActivity(getBaseActivity(), WithdrawalRecordApplyFragment.class);
            return false;
        });
        setTitleBackground(getBaseActivity().getResources().getColor(R.color.color_7ed321));
        setTitleColor(getBaseActivity().getResources().getColor(R.color.white));
        setTitleLineVisible();
        init();
    }


    private void init() {
        // The back icon and title are set white to read against the title background colour set in
        // onViewCreated.
        mToolbar.setNavigationIcon(R.drawable.ic_back_white);
        mToolbar.setTitleTextColor(Color.WHITE);
        TextView invoiceBtn = findViewById(R.id.ll_price_layout).findViewById(R.id.invoiceBtn);
        TextView invoicePrice = findViewById(R.id.ll_price_layout).findViewById(R.id.tv_kl);
        TextView cashBtn = findViewById(R.id.ll_price_layout).findViewById(R.id.cashBtn);
        TextView cashPrice = findViewById(R.id.ll_price_layout).findViewById(R.id.tv_tx);
        TextView cashDesc = findViewById(R.id.ll_price_layout).findViewById(R.id.cashDesc);

        // Each row's label is the title view inside its own include, so the four rows share one
        // row layout.
        TextView revenue = findViewById(R.id.ll_titleline_layout).findViewById(R.id.ll_myaccount_layout).findViewById(R.id.title);

        TextView sale = findViewById(R.id.ll_titleline_layout).findViewById(R.id.ll_sale_layout).findViewById(R.id.title);
        TextView card = findViewById(R.id.ll_titleline_layout).findViewById(R.id.ll_card_layout).findViewById(R.id.title);
        TextView invoice = findViewById(R.id.ll_titleline_layout).findViewById(R.id.ll_invoice_line).findViewById(R.id.title);
        revenue.setText(R.string.text_my_revenue);
        card.setText(R.string.text_bank_card);
        invoice.setText(R.string.text_invoice_history_detail);
        sale.setText(R.string.text_sale_anticipated_stat);

        // Requires a logged-in user entity with non-null memberTypes. The sale row is shown only
        // for the type BOSS, compared ignoring case.
        findViewById(R.id.ll_titleline_layout).findViewById(R.id.ll_sale_layout).setVisibility(UserModel.getInstance().getUserEntity().memberTypes.equalsIgnoreCase("BOSS") ? View.VISIBLE : View.GONE);

        // Only stores the status for the invoice click handler; nothing on screen changes when it
        // arrives.
        mViewModel.getmInvoiceStatusLiveData().observe(this, invoiceStatusEntity -> {
            this.invoiceStatusEntity = invoiceStatusEntity;
        });
        mViewModel.getmMyAccountEntityLiveData().observe(this, myAccountEntity -> {
            // Formatted once per post and captured by the withdrawal click below, which passes
            // them on as strings.
            final String withdrawableAmount = PriceUtil.format(myAccountEntity.getWithdrawableAmount());
            final String withdrawmeetAmount = PriceUtil.format(myAccountEntity.getWithdrawmeetAmount());

            // Both amounts use the same formatting arguments and differ only in the colour
            // resource.
            invoicePrice.setText(PriceUtil.formatRMBStyle(myAccountEntity.getReceiveAmount(), 14, 30,
                    getBaseActivity().getResources().getColor(R.color.color_ff7500)));
            cashPrice.setText(PriceUtil.formatRMBStyle(myAccountEntity.getWithdrawableAmount(), 14, 30,
                    getBaseActivity().getResources().getColor(R.color.color_7ed321)));
            // The max-number value is placed into the resource format string.
            cashDesc.setText(String.format(getString(R.string.my_account_cash_max_number), myAccountEntity.getMaxNumber()));

            // The filter tests the account amount, not the text. The button greys out only when
            // the withdrawable amount is exactly 0; each post starts from enabled buttons.
            if (cashWatch != null) {
                cashWatch.unsubscribe();
            }
            cashBtn.setEnabled(true);
            cashBtn.setBackgroundResource(R.color.base_color);
            invoiceBtn.setEnabled(true);
            cashWatch = RxUtil.textChanges(cashPrice).filter(t -> myAccountEntity.getWithdrawableAmount() == 0).subscribe(r -> {
                cashBtn.setEnabled(false);
                cashBtn.setBackgroundDrawable(getBaseActivity().getResources().getDrawable(R.drawable.radio_50_e7e7e7));
            });

            // The bank check reads the field at click time, so a click before bankInfo has
            // answered shows the text_toast_withdrawal_unbank toast.
            RxUtil.click(cashBtn).subscribe(o -> {
                if(bankEntity == null || TextUtils.isEmpty(bankEntity.bankCode)){
                    ToastUtils.showLong(getBaseActivity(), getString(R.string.text_toast_withdrawal_unbank));
                }else{
                    IntentBuilder.Builder().putExtra("KEY_KEY1", withdrawableAmount)
                            .putExtra("KEY_KEY2", withdrawmeetAmount)
                            .putExtra("KEY_INFO",bankEntity)
                            .startParentActivity(getActivity(), WithdrawalFragment.class);
                }
            });


            RxUtil.click(invoiceBtn).subscribe(v -> {
                // This only starts a new status query. The checks below use invoiceStatusEntity as
                // it stood at click time, and the fresh result arrives later through the observer.
                mViewModel.queryByStatus();

                // No status yet, zero receivable or existing invoice data all disable the button;
                // otherwise the account is passed to the submission screen. Once disabled, it stays
                // so until the next account data arrives.
                if (invoiceStatusEntity == null) {
                    invoiceBtn.setEnabled(false);
                } else if (myAccountEntity.getReceiveAmount() == 0 || myAccountEntity.getReceiveAmount() == 0.0) {
                    invoiceBtn.setEnabled(false);
                    DialogUtil.createDialogView(getBaseActivity(), getString(R.string.text_dialog_msg2),
                            (dialog, which) -> {
                            }, R.string.text_confirm);
                } else {
                    if (invoiceStatusEntity.dataExist) {
                        invoiceBtn.setEnabled(false);
                        DialogUtil.createDialogView(getBaseActivity(), getString(R.string.text_dialog_msg1),
                                (dialog, which) -> {
                                }, R.string.text_confirm);
                    } else {
                        invoiceBtn.setEnabled(true);
                        // The whole account entity from this post is passed under KEY_ACCOUNT.
                        IntentBuilder.Builder().putExtra("KEY_ACCOUNT", myAccountEntity)
                                .startParentActivity(getActivity(), InvoiceSubmissionFragment.class);
                    }
                }
            });
        });

        // These row links are set once in init, outside the account observer, and do not depend on
        // loaded data.
        RxUtil.click(findViewById(R.id.ll_titleline_layout).findViewById(R.id.ll_myaccount_layout)).subscribe(v ->
                IntentBuilder.Builder().startParentActivity(getActivity(), NewMyRevenueFragment.class));

        RxUtil.click(findViewById(R.id.ll_titleline_layout).findViewById(R.id.ll_sale_layout)).subscribe(v ->
                IntentBuilder.Builder().startParentActivity(getActivity(), SaleAnticipatedFragment.class));

        RxUtil.click(findViewById(R.id.ll_titleline_layout).findViewById(R.id.ll_card_layout)).subscribe(v ->
                IntentBuilder.Builder().startParentActivity(getActivity(), BankCardListFragment.class));

        RxUtil.click(findViewById(R.id.ll_titleline_layout).findViewById(R.id.ll_invoice_line)).subscribe(v ->
                IntentBuilder.Builder().startParentActivity(getActivity(), InvoiceSubmissionRecordFragment.class));
    }

}
