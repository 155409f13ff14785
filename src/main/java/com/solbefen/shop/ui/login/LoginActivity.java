/*
 * Login screen that connects the base LoginViewHolder's inputs to a LoginViewModel. A click on the
 * login button shows progress and hands the username, password and remember flag to the view
 * model. The view model's loginStatus LiveData drives loginResponse, which navigates on success.
 * On create, the last saved account is requested and placed in the username field. The
 * forgot-password button passes the typed username on to SetPwdFragment1.
 */
package com.solbefen.shop.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.biz.base.BaseLiveDataActivity;
import com.biz.model.UserModel;
import com.biz.ui.holder.LoginViewHolder;
import com.biz.ui.user.setting.SetPwdFragment1;
import com.biz.util.IntentBuilder;
import com.biz.util.RxUtil;
import com.biz.util.SharedPreferencesUtil;
import com.biz.util.ToastUtils;
import com.solbefen.shop.R;
import com.solbefen.shop.ui.MainActivity;

public class LoginActivity extends BaseLiveDataActivity<LoginViewModel> {
    LoginViewHolder mViewHolder;
    CheckBox mRememberPwd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView, so the window and inflated
        // views pick it up.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);
        mRememberPwd = findViewById(R.id.checkBox);
        // mViewModel is used by the observers and listeners below, so it has to exist first.
        initViewModel(LoginViewModel.class);
        mViewHolder = new LoginViewHolder(getWindow().getDecorView());
        LoginViewHolder.setIvPasswordVisibleListener(mViewHolder.mEditPwd, mViewHolder.mIvPasswordVisible);
        LoginViewHolder.setEditUsernameChangeListener(mViewHolder.mEditUsername, mViewHolder.mEditPwd, mViewHolder.mBtnLogin);
        RxUtil.click(mViewHolder.mBtnLogin).subscribe(this::login);

        mViewModel.getHisLoginUserLiveData().observe(this, s -> {
            // The saved account fills the field only when it is non-empty and the user has not
            // typed anything yet. A late answer therefore never overwrites input.
            if (!TextUtils.isEmpty(s) && TextUtils.isEmpty(mViewHolder.mEditUsername.getText().toString())) {
                mViewHolder.mEditUsername.setText(s);
            }
        });

        mViewModel.getLoginStatus().observe(this, this::loginResponse);
        // The answer arrives through the observer registered above.
        mViewModel.loadHisUser();
    }

    private void loginResponse(boolean b) {
        if (b) {
            //保存是否为营业员
            SharedPreferencesUtil.setBoolean(getApplicationContext(), "isAuxiliary", "isAuxiliary", UserModel.getInstance().getUserEntity().isAuxiliary);
            MainActivity.startMain(this, 0);
            finish();
        }
        // Progress is hidden for both true and false. Only true navigates and finishes.
        setProgressVisible(false);
    }

    private void login(Object o) {
        setProgressVisible(true);
        mViewModel.login(mViewHolder.getUsername(), mViewHolder.getPwd(), mRememberPwd.isChecked());
    }

    public void onBtnRegisterClick(View view) {
    }

    public void onBtnPwdClick(View view) {
        // With no username typed, a phone hint toast shows instead of opening password reset.
        if (TextUtils.isEmpty(mViewHolder.getUsername())) {
            ToastUtils.showLong(getActivity(), R.string.text_hint_phone);
        } else {
            IntentBuilder.Builder().
                    putExtra("KEY_INFO", mViewHolder.getUsername()).
                    startParentActivity(getActivity(), SetPwdFragment1.class);
        }
    }

    public void onBtnLoginClick(View view) {
    }
}
