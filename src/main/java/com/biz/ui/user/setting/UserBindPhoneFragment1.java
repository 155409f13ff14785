/*
 * Runs the change of bound phone. Each code button checks its phone, remembers which countdown
 * belongs to the request and asks the view model for an sms; the shared sms LiveData then starts
 * that countdown. Submit checks the new phone and both codes, then asks the view model to rebind.
 * A true result from the bind LiveData writes the new number into the cached user, shows a toast
 * and closes the screen. The view model must be set in onAttach before onViewCreated reads
 * mViewModel, and the timers made in onViewCreated are cancelled in onDestroyView.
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
 * 功能：更换绑定手机。A code goes to the bound phone and one to the new phone; both confirm the
 * change, after which the stored user carries the new phone.
 */
public class UserBindPhoneFragment1 extends BaseLiveDataFragment<SettingsViewModel> {

    /**
     * Two 60-second countdowns with 1-second ticks, one per code button, made in onViewCreated.
     */
    private CodeCountDownTimer mOldTimer;
    private CodeCountDownTimer mNewTimer;
    /**
     * The countdown of the code asked for last; both requests report to the same sms LiveData.
     */
    private CodeCountDownTimer mPendingTimer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Sets mViewModel here, before onViewCreated subscribes to its LiveData.
        initViewModel(SettingsViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_bind_phone_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.text_bind_phone);

        UserEntity user = UserModel.getInstance().getUserEntity();
        // Read once when the view is made; with no stored user it is empty, so the old-code button
        // only shows the invalid-mobile toast.
        String oldPhone = user == null ? "" : user.mobile;

        TextView tvPhone = findViewById(R.id.tv_phone);
        tvPhone.setText(user == null ? "" : user.getHideMobile());
        EditText editOldCode = findViewById(R.id.edit_code);
        EditText editPhone = findViewById(R.id.edit_phone);
        EditText editNewCode = findViewById(R.id.edit_new_code);
        TextView btnOldCode = findViewById(R.id.btn_code);
        TextView btnNewCode = findViewById(R.id.btn_new_code);

        mOldTimer = new CodeCountDownTimer(getBaseActivity(), btnOldCode, R.string.text_get_verification_code,
                R.string.btn_resend_count, 60 * 1000, 1000);
        mNewTimer = new CodeCountDownTimer(getBaseActivity(), btnNewCode, R.string.text_get_verification_code,
                R.string.btn_resend_count, 60 * 1000, 1000);

        RxUtil.click(btnOldCode).subscribe(o -> sendSms(oldPhone, mOldTimer));
        // The new phone is read from the field at click time, so the code goes to whatever is
        // typed then.
        RxUtil.click(btnNewCode).subscribe(o -> sendSms(editPhone.getText().toString().trim(), mNewTimer));
        // Hides the progress that sendSms showed and starts the countdown of the button that
        // asked; with the fragment as lifecycle owner, values arrive only while it is active.
        mViewModel.getSmsLiveData().observe(this, b -> {
            setProgressVisible(false);
            if (mPendingTimer != null) {
                mPendingTimer.start();
            }
        });

        RxUtil.click(findViewById(R.id.btn)).subscribe(o -> {
            String newPhone = editPhone.getText().toString().trim();
            String oldCode = editOldCode.getText().toString().trim();
            String newCode = editNewCode.getText().toString().trim();
            // Checks run in order and stop at the first failure: a bad new phone shows its toast
            // before the codes are looked at, and codes are only checked for being non-empty.
            if (!ValidUtil.isMobile(newPhone)) {
                ToastUtils.showLong(getBaseActivity(), R.string.text_error_mobile_valid);
                return;
            }
            if (TextUtils.isEmpty(oldCode) || TextUtils.isEmpty(newCode)) {
                ToastUtils.showLong(getBaseActivity(), R.string.text_hint_code);
                return;
            }
            setProgressVisible(true);
            // The argument order puts the new code before the old one.
            mViewModel.upBindMobile(newPhone, newCode, oldCode);
        });
        mViewModel.getBindLiveData().observe(this, b -> {
            setProgressVisible(false);
            // On false only the progress is hidden, so the user can correct the input and submit
            // again.
            if (b) {
                UserEntity current = UserModel.getInstance().getUserEntity();
                if (current != null) {
                    // Takes the number from the field as it is now, not the one submitted; with no
                    // cached user nothing is written, but the screen still closes.
                    current.mobile = editPhone.getText().toString().trim();
                    UserModel.getInstance().setUserEntity(current);
                }
                ToastUtils.showLong(getBaseActivity(), R.string.text_submit_success);
                finish();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops both countdowns so their ticks no longer update buttons of the destroyed view.
        mOldTimer.cancel();
        mNewTimer.cancel();
    }

    /**
     * Shared by both code buttons. An invalid phone shows a toast and sends nothing, leaving
     * mPendingTimer as it was; otherwise the timer is recorded before the request, so the sms
     * observer knows which countdown to start.
     */
    private void sendSms(String phone, CodeCountDownTimer timer) {
        if (!ValidUtil.isMobile(phone)) {
            ToastUtils.showLong(getBaseActivity(), R.string.text_error_mobile_valid);
            return;
        }
        mPendingTimer = timer;
        setProgressVisible(true);
        mViewModel.sendSms(phone, SmsModel.SMS_TYPE_UP_BANDING_MOBILE);
    }
}
