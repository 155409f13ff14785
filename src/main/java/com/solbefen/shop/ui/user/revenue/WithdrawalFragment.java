/*
 * Lets the user enter an amount and submit a withdrawal to a bank card. onViewCreated reads three
 * intent extras: the withdrawable amount for the input hint, the minimum amount kept in
 * withdrawmeetAmount, and the chosen BankEntity, shown as name, last four digits and logo. Only
 * when a card with a bank name is present does initRxUtil attach the listeners. The amount watcher
 * then enables the submit button, the button click converts the text and calls the view model, and
 * a successful result opens the success screen and finishes this one.
 */
package com.solbefen.shop.ui.user.revenue;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.biz.base.BaseLiveDataFragment;
import com.biz.model.entity.BankEntity;
import com.biz.ui.bank.BankCardListFragment;
import com.biz.util.IntentBuilder;
import com.biz.util.RxUtil;
import com.biz.util.ToastUtils;
import com.biz.util.Utils;
import com.biz.util.ValidUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solbefen.shop.R;
import com.solbefen.shop.ui.user.CashSuccessFragment;

/**
 * 用户发起提现申请
 */
public class WithdrawalFragment extends BaseLiveDataFragment<MyRevenueViewModel> {


    private View mLayoutBank;
    private AppCompatImageView mIcon;
    private TextView mTvBankName;
    private TextView mTvCardNum;
    private EditText mEditAmount;
    private TextView mTvWithdrawalPrompt;
    private Button mBtnOk;
    /**
     * Minimum withdrawal amount as text from the "KEY_KEY2" extra; the amount watcher parses it as
     * a float on each numeric change.
     */
    private String withdrawmeetAmount;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(MyRevenueViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_withdrawal_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("提现");
        mLayoutBank = findViewById(R.id.layout_bank);
        mIcon = findViewById(R.id.icon);
        mTvBankName = findViewById(R.id.tv_bank_name);
        mTvCardNum = findViewById(R.id.tv_card_num);
        mEditAmount = findViewById(R.id.edit_amount);
        mTvWithdrawalPrompt = findViewById(R.id.withdrawal_prompt);
        mBtnOk = findViewById(R.id.btn_ok);

        //账户可提现金额
        String withdrawableAmount = getBaseActivity().getIntent().getStringExtra("KEY_KEY1");
        // The hint is the resource text with the withdrawable amount from "KEY_KEY1" appended
        // directly.
        mEditAmount.setHint(getString(R.string.text_hint_withdrawal_amount) + withdrawableAmount);
        withdrawmeetAmount = getBaseActivity().getIntent().getStringExtra("KEY_KEY2");
        mTvWithdrawalPrompt.setHint(String.format(getString(R.string.text_hint_withdrawal_amount_less), withdrawmeetAmount));

        BankEntity info = getBaseActivity().getIntent().getParcelableExtra("KEY_INFO");

        mTvBankName.setText(info != null ? info.bankName : "");
        // Shows the last four characters of bankCode, then a space and the card type: a code
        // ending in 1234 with card type T gives "尾号1234 T".
        mTvCardNum.setText(info != null ? "尾号" + info.bankCode.substring(
                info.bankCode.length() - 4) + " " + info.cardType : "");

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.ic_bank_logo)
                .error(R.mipmap.ic_bank_logo);

        if (info != null) {
            // The logo resource is looked up by name from the lowercased bank code, so bank "XYZ"
            // loads mipmap ic_bank_xyz; getIdentifier returns 0 when no such resource exists, and
            // the placeholder and error image are both the generic bank logo.
            int id = getContext().getResources().getIdentifier(
                    "ic_bank_" + info.bank.toLowerCase(), "mipmap", getContext().getPackageName());
            Glide.with(getContext())
                    .load(id)
                    .apply(options)
                    .into(mIcon);
        }
        // Without a bank name the button stays disabled and initRxUtil never runs, so neither the
        // amount watcher nor the card-picker click is attached.
        if (info != null && !TextUtils.isEmpty(info.bankName)) {
            initRxUtil();
        } else {
            mBtnOk.setEnabled(false);
        }

    }

    private void initRxUtil() {
        // Re-evaluates the prompt and the button on each text change; a non-empty numeric value
        // enables the button only if it has no fraction or a fraction of zeros and is not below
        // the minimum.
        RxUtil.textChanges(mEditAmount)
                .subscribe(s -> {
                    if (!TextUtils.isEmpty(s)) {
                        if (ValidUtil.isNumeric(s)) {
                            if (s.contains(".")) {
                                // "50.5" has fraction "5" and is rejected; "50.00" has a fraction
                                // of zeros only and goes on to the minimum check.
                                if (s.substring(s.indexOf(".")).length() > 1 &&
                                        !s.substring(s.indexOf(".") + 1).matches("0+")) {
                                    mTvWithdrawalPrompt.setText(getText(R.string.text_withdrawal_tips));
                                    mBtnOk.setEnabled(false);
                                } else if (s.substring(s.indexOf(".")).length() == 1) {
                                    mTvWithdrawalPrompt.setText(getText(R.string.text_withdrawal_tips));
                                    mBtnOk.setEnabled(false);
                                } else {
                                    // With a minimum of "100", "99.00" parses to 99 and keeps the
                                    // button disabled, while "100.00" enables it; the prompt is
                                    // cleared either way.
                                    if (Float.valueOf(s) < Float.valueOf(withdrawmeetAmount)) {
                                        mTvWithdrawalPrompt.setText("");
                                        mBtnOk.setEnabled(false);
                                    } else {
                                        mTvWithdrawalPrompt.setText("");
                                        mBtnOk.setEnabled(true);
                                    }
                                }
                            } else {
                                // Whole numbers take the same minimum check directly: "150"
                                // against "100" enables the button.
                                if (Float.valueOf(s) < Float.valueOf(withdrawmeetAmount)) {
                                    mTvWithdrawalPrompt.setText("");
                                    mBtnOk.setEnabled(false);
                                } else {
                                    mTvWithdrawalPrompt.setText("");
                                    mBtnOk.setEnabled(true);

                                }
                            }

                        } else {
                            // Non-numeric text starting with a point shows the tips; other
                            // non-numeric text leaves the prompt and button as they were.
                            if (s.startsWith(".")) {
                                mTvWithdrawalPrompt.setText(getText(R.string.text_withdrawal_tips));
                                mBtnOk.setEnabled(false);
                            }
                        }
                    } else {
                        mTvWithdrawalPrompt.setText("");
                        mBtnOk.setEnabled(false);
                    }
                }, e -> {
                    e.printStackTrace();
                });

        RxUtil.click(mBtnOk)
                .subscribe(s -> {

                    // The amount is read from the field at click time, with any "￥" sign and
                    // spaces removed before parsing.
                    String money = mEditAmount.getText().toString()
                            .replace("￥", "")
                            .replaceAll(" ", "");
                    // The parsed value is multiplied by 100 and truncated to int before sending,
                    // so "50.00" is sent as 5000; a value that parses to 0 sends nothing.
                    float amount = 100 * Utils.getFloat(money);
                    if (amount != 0) {
                        mViewModel.withdrawalWallet(
                                (int) amount, b -> {
                                    // On success the success screen is started before this one
                                    // finishes; on failure only a toast is shown and this screen
                                    // stays open.
                                    if (b) {
                                        ToastUtils.showLong(getBaseActivity(), R.string.text_submit_success);
                                        IntentBuilder.Builder()
                                                .startParentActivity(getActivity(), CashSuccessFragment.class);
                                        finish();
                                    } else {
                                        ToastUtils.showLong(getBaseActivity(), getString(R.string.text_submit_fail));
                                    }
                                });
                    }
                });
        // Opens the bank card list screen on top of this one.
        RxUtil.click(mLayoutBank)//选择银行卡
                .subscribe(t -> {
                    IntentBuilder.Builder()
                            .startParentActivity(getActivity(), BankCardListFragment.class);
                });
    }
}
