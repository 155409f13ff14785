/*
 * Checks the account as a phone number and the password format, then sends the login request with
 * the push token. A good response posts true to loginStatus, and a bad one goes to sendError. When
 * isSave is set, the account is also stored. loadHisUser posts the stored account to
 * mHisLoginUserLiveData for the screen.
 */
package com.solbefen.shop.ui.login;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;
import com.biz.model.UserModel;
import com.biz.util.ValidUtil;
import com.solbefen.shop.R;

public class LoginViewModel extends BaseViewModel {
    private MutableLiveData<Boolean> loginStatus = new MutableLiveData<>();

    public LoginViewModel() {
        // Field initializers run before the constructor body, so this value replaces the empty
        // default declared below.
        token = UserModel.getInstance().getPushToken();
    }

    public MutableLiveData<Boolean> getLoginStatus() {
        return loginStatus;
    }

    private String token = "";

    protected MutableLiveData<String> mHisLoginUserLiveData = new MutableLiveData<>();

    public void login(String account, String pwd, boolean isSave) {
        // A validation failure returns before any request is made and posts nothing to
        // loginStatus.
        if (!ValidUtil.phoneNumberValid(account)) {
            sendError(R.string.text_error_mobile_valid);
            return;
        }
        if (!ValidUtil.pwdValid(pwd)) {
            sendError(R.string.text_error_pwd_valid);
            return;
        }
        submitRequest(UserModel.login(account, pwd, token), userEntityResponseJson -> {
            if (userEntityResponseJson.isOk()) {
                if (isSave) {
                    // The save's result and any error are ignored. loginStatus is posted right
                    // after the save is submitted, not in its callback.
                    submitRequest(UserModel.saveLoginUser(account), s -> {
                    }, throwable -> {
                    });
                }
                loginStatus.postValue(true);
            } else {
                sendError(userEntityResponseJson);
            }
        });
    }

    public void loadHisUser() {
        // Errors are dropped, so when no stored account is found the username field stays as it
        // is.
        submitRequest(UserModel.getLoginUser(), s -> {
            mHisLoginUserLiveData.postValue(s);
        }, throwable -> {
        });
    }

    public MutableLiveData<String> getHisLoginUserLiveData() {
        return mHisLoginUserLiveData;
    }
}
