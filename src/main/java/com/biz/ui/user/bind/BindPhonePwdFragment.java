/*
 * Screen that sets an account password after phone binding: the password is checked against a
 * letters-and-digits rule and then sent through the view model. The KEY_BOOLEAN extra selects the
 * path. When it is true, a skip menu item is added and resetLoginPwd is used; otherwise resetPwd
 * is used. A true value on the bind LiveData opens the main screen and finishes, and every value
 * hides the progress.
 */
package com.biz.ui.user.bind;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.biz.base.BaseLiveDataFragment;
import com.biz.ui.BaseMainActivity;
import com.biz.ui.R;
import com.biz.util.RxUtil;
import com.biz.util.ToastUtils;
import com.biz.widget.MaterialEditText;

import java.util.regex.Pattern;

/**
 * 功能：手机设置密码
 */
public class BindPhonePwdFragment extends BaseLiveDataFragment<BindViewModel> {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initViewModel(BindViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_bind_phone_pwd_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(getString(R.string.text_password_manage));

        // Accepts 6 to 16 ASCII letters or digits that are not all digits and not all letters:
        // "abc123" passes, "123456" and "abcdef" fail, and "abc_12" fails on the underscore; the
        // anchors make find() test the whole string.
        Pattern pattern = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$");

        MaterialEditText pwdText = findViewById(R.id.edit_pwd);
        View btn = findViewById(R.id.btn);

        // On false the screen stays open and only the progress is hidden, so the user can try
        // again.
        mViewModel.getBindLiveData().observe(this, b -> {
            if (b) {
                BaseMainActivity.startMain(getActivity(), 0);
                finish();
            }
            setProgressVisible(false);
        });

        // BindPhoneFragment always passes false here, which gives the screen without the skip
        // item.
        boolean isLoginSms = getBaseActivity().getIntent().getBooleanExtra("KEY_BOOLEAN", false);
        if (isLoginSms) {
            mToolbar.getMenu()
                    .add(0, 0, 0, "跳过")
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            // Skipping finishes without setting a password; returning false reports the click as
            // not consumed.
            mToolbar.setOnMenuItemClickListener(item -> {
                finish();
                return false;
            });
        }

        RxUtil.click(btn).subscribe(s -> {
            final String pwd = pwdText.getText().toString();

            if (!pattern.matcher(pwd).find()) {
                ToastUtils.showLong(getBaseActivity(), getString(R.string.text_hint_bind_pwd));
                return;
            }
            setProgressVisible(true);
            if (isLoginSms) {
                mViewModel.resetLoginPwd(pwd);
            } else {
                mViewModel.resetPwd(pwd);
            }
        });

        // The button follows MaterialEditText.validate(), a check separate from the pattern tested
        // on click, so the toast can still appear while the button is enabled.
        RxUtil.textChanges(pwdText).subscribe(s -> btn.setEnabled(pwdText.validate()));

    }

}
