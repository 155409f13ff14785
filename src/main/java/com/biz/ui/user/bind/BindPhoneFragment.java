/*
 * Screen that binds a phone number to the account whose openid and unionid arrive as KEY_INFO in
 * the launching intent. The user asks for an SMS code, and a value from the view model's SMS
 * LiveData starts a 60-second resend countdown on the code button. Then the user submits the phone
 * and the code. The binding callback opens BindPhonePwdFragment when no user comes back or
 * isPasswordExit is false, and the main screen otherwise. This screen finishes in either case.
 */
package com.biz.ui.user.bind;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.biz.base.BaseLiveDataFragment;
import com.biz.model.entity.UserEntity;
import com.biz.ui.BaseMainActivity;
import com.biz.ui.R;
import com.biz.ui.holder.LoginViewHolder;
import com.biz.util.IntentBuilder;
import com.biz.util.RxUtil;
import com.biz.util.ToastUtils;
import com.biz.util.ValidUtil;
import com.biz.widget.CodeCountDownTimer;

/**
 * 功能：手机绑定
 */
public class BindPhoneFragment extends BaseLiveDataFragment<BindViewModel> {

    private TextView mPhoneText;
    private TextView mCodeText;
    private TextView mBtn;
    /**
     * Built in onViewCreated, started only when the SMS LiveData emits, and cancelled in
     * onDestroyView.
     */
    protected CodeCountDownTimer mDownTimer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Done at attach time so that mViewModel is ready in onViewCreated, where every handler
        // and observer uses it.
        initViewModel(BindViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_bind_phone_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.text_bind_phone));
        TextView btnCode = findViewById(R.id.btn_code);
        mPhoneText = findViewById(R.id.edit_username);
        mCodeText = findViewById(R.id.edit_code);

        // Runs for 60 000 ms with 1 000 ms ticks; the two string resources are the idle label and
        // the per-tick resend label.
        mDownTimer = new CodeCountDownTimer(getBaseActivity(), btnCode, R.string.text_get_verification_code,
                R.string.btn_resend_count, 60 * 1000, 1000);

        RxUtil.click(btnCode).subscribe(s -> {
            // An invalid number shows a toast and sends nothing; the isEmpty check below only runs
            // on a number that has already passed isMobile.
            if (!ValidUtil.isMobile(getUsername())) {
                ToastUtils.showLong(getBaseActivity(), R.string.text_error_mobile_valid);
                return;
            }

            if (!TextUtils.isEmpty(getUsername())) {
                mViewModel.sendSms(getUsername());
            }
        });

        mBtn = findViewById(R.id.btn);
        // Starts disabled; the change listener set on the phone and code fields below is what can
        // enable it.
        mBtn.setEnabled(false);
        UserEntity entity = getBaseActivity().getIntent().getParcelableExtra("KEY_INFO");

        RxUtil.click(mBtn).subscribe(s -> {
            setProgressVisible(true);
            mViewModel.bindingMobile(getUsername(), getCode(), entity.openid, entity.unionid, userEntity -> {
                // A null result is handled like an account without a password: KEY_BOOLEAN false
                // makes the password screen show no skip item and use resetPwd.
                if (userEntity == null || !userEntity.isPasswordExit) {
                    IntentBuilder.Builder()
                            .putExtra("KEY_BOOLEAN", false)
                            .startParentActivity(getBaseActivity(), BindPhonePwdFragment.class);
                } else {
                    BaseMainActivity.startMain(getActivity(), 0);
                }
                // Both branches reach this, so the bind screen closes whichever screen opens next.
                finish();
            });
        });


        LoginViewHolder.setEditUsernameChangeListener(mPhoneText, mCodeText, mBtn);

        // Only the arrival of a value matters, not its content; it marks a code as sent.
        mViewModel.getSmsLiveData().observe(this, o -> {
            setProgressVisible(false);
            mDownTimer.start();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mDownTimer.cancel();
    }

    /**
     * Returns the raw field text with no trimming, so any spaces reach both isMobile and sendSms.
     */
    public String getUsername() {
        return mPhoneText.getText().toString();
    }

    public String getCode() {
        return mCodeText.getText().toString();
    }
}
