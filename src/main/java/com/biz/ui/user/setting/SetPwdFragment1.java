/*
 * Picks one of two password flows from the host activity's intent: with an account it resets by
 * phone as forgot-password, without one it changes the logged-in user's password. The code button
 * validates the phone and asks for an SMS of the matching type; the countdown starts only when the
 * SMS LiveData fires. Submitting checks code and password, hands the code to the view model and
 * calls the matching change method; a true result finishes the screen.
 */
package com.biz.ui.user.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.biz.base.BaseLiveDataFragment;
import com.biz.model.SmsModel;
import com.biz.model.UserModel;
import com.biz.model.entity.UserEntity;
import com.biz.ui.R;
import com.biz.util.RxUtil;
import com.biz.util.ToastUtils;
import com.biz.util.ValidUtil;
import com.biz.widget.CodeCountDownTimer;

/**
 * 功能：设置密码。Started from the login screen with the typed account as KEY_INFO, it resets the
 * password of the boss account with that phone; started without it, it changes the logged-in
 * user's password. Either way a code sent to the phone confirms it.
 */
public class SetPwdFragment1 extends BaseLiveDataFragment<SettingsViewModel> {

    private CodeCountDownTimer mDownTimer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(SettingsViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_set_pwd_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_password_manage);

        String account = getBaseActivity().getIntent().getStringExtra("KEY_INFO");
        boolean fromLogin = !TextUtils.isEmpty(account);
        UserEntity user = UserModel.getInstance().getUserEntity();
        // With no account and no logged-in user the phone is empty, which fails the mobile check
        // when a code is requested.
        String phone = fromLogin ? account : (user == null ? "" : user.mobile);

        TextView tvPhone = findViewById(R.id.tv_phone);
        // Only the logged-in user's own number is shown masked; an account typed at login is shown
        // as typed.
        tvPhone.setText(fromLogin || user == null ? phone : user.getHideMobile());
        EditText editCode = findViewById(R.id.edit_code);
        EditText editPwd = findViewById(R.id.edit_pwd);
        TextView btnCode = findViewById(R.id.btn_code);

        // A 60-second countdown ticking each second on the code button.
        mDownTimer = new CodeCountDownTimer(getBaseActivity(), btnCode, R.string.text_get_verification_code,
                R.string.btn_resend_count, 60 * 1000, 1000);

        RxUtil.click(btnCode).subscribe(o -> {
            if (!ValidUtil.isMobile(phone)) {
                ToastUtils.showLong(getBaseActivity(), R.string.text_error_mobile_valid);
                return;
            }
            setProgressVisible(true);
            mViewModel.sendSms(phone, fromLogin ? SmsModel.SMS_TYPE_FORGOT_PASSWORD : SmsModel.SMS_TYPE_CHANGE_PASSWORD);
        });
        mViewModel.getSmsLiveData().observe(this, b -> {
            setProgressVisible(false);
            // The countdown begins only after the SMS request succeeded, not on the tap.
            mDownTimer.start();
        });

        RxUtil.click(findViewById(R.id.btn)).subscribe(o -> {
            String code = editCode.getText().toString().trim();
            String pwd = editPwd.getText().toString();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showLong(getBaseActivity(), R.string.text_hint_code);
                return;
            }
            // The same rule as at login, so the new password can be used there.
            if (!ValidUtil.pwdValid(pwd)) {
                ToastUtils.showLong(getBaseActivity(), R.string.text_error_pwd_valid);
                return;
            }
            setProgressVisible(true);
            // The code is handed over first, since neither change call below takes it as an
            // argument.
            mViewModel.setCode(code);
            if (fromLogin) {
                mViewModel.changeBossPassword(phone, pwd);
            } else {
                mViewModel.changePassword(pwd);
            }
        });
        mViewModel.getBindLiveData().observe(this, b -> {
            setProgressVisible(false);
            // A false value hides the progress view but keeps the screen open.
            if (b) {
                ToastUtils.showLong(getBaseActivity(), R.string.text_submit_success);
                finish();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer once the view is gone, as it was given a button of that view.
        mDownTimer.cancel();
    }
}
