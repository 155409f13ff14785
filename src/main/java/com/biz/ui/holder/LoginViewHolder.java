/*
 * Binds the login screen widgets and wires the optional ones only when the layout has them. Those
 * are the code button, the password-visibility toggle, the close icon and the protocol link. The
 * constructor creates the WeChat sign-in helper and, when a code button exists, a 60-second resend
 * countdown. Static helpers enable the login button only while both fields hold text, and switch
 * the password field between hidden and shown. getUsername and getPwd read the fields' current
 * text.
 */
package com.biz.ui.holder;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.biz.base.BaseViewHolder;
import com.biz.http.BaseRequest;
import com.biz.http.HostFragment;
import com.biz.share.weixin.SendWX;
import com.biz.ui.R;
import com.biz.ui.web.WebViewActivity;
import com.biz.util.IntentBuilder;
import com.biz.util.RxUtil;
import com.biz.widget.CodeCountDownTimer;

import rx.Observable;

public class LoginViewHolder extends BaseViewHolder {
    public EditText mEditUsername;
    @Nullable
    public TextView mBtnCode;
    public EditText mEditPwd;
    @Nullable
    public ImageView mIvPasswordVisible;
    public TextView mBtnForgetPwd;
    public Button mBtnLogin;
    public ImageButton mBtnWechat;
    public ImageView mIconClose;
    public TextView protocolData;
    private SendWX mSendWX;
    private CodeCountDownTimer mDownTimer;

    public LoginViewHolder(View itemView) {
        super(itemView);
        mEditUsername = findViewById(R.id.edit_username);
        mBtnCode = findViewById(R.id.btn_code);
        mEditPwd = findViewById(R.id.edit_pwd);
        mIvPasswordVisible = findViewById(R.id.iv_password_visible);
        mBtnForgetPwd = findViewById(R.id.btn_forget_pwd);
        mBtnLogin = findViewById(R.id.btn_login);
        mBtnWechat = findViewById(R.id.btn_wechat);
        mIconClose = findViewById(R.id.icon_close);
        // The close icon stays hidden until setIconCloseListener shows it and makes it finish the
        // activity.
        if (mIconClose != null) {
            mIconClose.setVisibility(View.GONE);
        }

        mSendWX = new SendWX(itemView.getContext());
        if (mBtnCode != null) {
            // The timer runs for 60,000 ms and ticks every 1,000 ms, which gives 60 steps. The
            // cast requires the holder's context to be an Activity, or it throws
            // ClassCastException.
            mDownTimer = new CodeCountDownTimer(((Activity) itemView.getContext()), mBtnCode,
                    R.string.text_get_verification_code, R.string.btn_resend_count, 60 * 1000, 1000);
        }
        protocolData = findViewById(R.id.protocol_data);
        if (protocolData != null) {
            // Clicking the protocol text opens the service-agreement page through goProtocol.
            RxUtil.click(protocolData).subscribe(t -> goProtocol());
        }
    }

    public CodeCountDownTimer getDownTimer() {
        return mDownTimer;
    }

    public void setBtnWechatListener() {
        // The current activity's class name is passed to the WeChat sign-in call.
        mBtnWechat.setOnClickListener(v -> mSendWX.authWeiXin(getActivity().getClass().getName()));
    }

    public void goProtocol() {
        WebViewActivity.startWebView(getActivity(), getString(R.string.user_protocol),
                getString(R.string.text_service_agreement));
    }

    public void setIconCloseListener() {
        if (mIconClose != null) {
            mIconClose.setVisibility(View.VISIBLE);
            mIconClose.setOnClickListener(v -> getActivity().finish());
        }
    }

    public static void setEditUsernameChangeListener(TextView mEditUsername,
                                                     TextView mEditPwd, TextView mBtnLogin) {
        // combineLatest emits only after both fields have emitted at least once, and it recomputes
        // on every later change to either field. In debug builds, the username "host" in any
        // letter case opens the HostFragment screen. It opens again on each recompute, including
        // edits to the password field, while the username stays "host".
        Observable observable = Observable.combineLatest(RxUtil.textChanges(mEditUsername),
                RxUtil.textChanges(mEditPwd), (username, pwd) -> {
                    if ("host".equalsIgnoreCase(username) && BaseRequest.isDebug()) {
                        IntentBuilder.Builder()
                                .startParentActivity((Activity) mEditUsername.getContext(),
                                        HostFragment.class);
                    }
                    if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {
                        return false;
                    } else {
                        return true;
                    }
                });
        // The observable is untyped, so the emitted value is cast back to boolean before it
        // enables or disables the login button.
        observable.subscribe(enable -> mBtnLogin.setEnabled((boolean) enable));
    }

    public static void setIvPasswordVisibleListener(EditText editText, ImageView ivPasswordVisible) {
        // The field always starts hidden, and the toggle's selected state means the password is
        // shown.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if (ivPasswordVisible != null) {
            ivPasswordVisible.setOnClickListener(view -> {
                if (view.isSelected()) {
                    view.setSelected(false);
                    ivPasswordVisible.setImageResource(R.drawable.vector_eyes_gray);
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // Changing the input type can move the cursor, so it is put back at the end of
                    // the text.
                    editText.setSelection(editText.getText().length());
                } else {
                    view.setSelected(true);
                    ivPasswordVisible.setImageResource(R.drawable.vector_eyes_green);
                    // OR-ing the two variations gives TYPE_TEXT_VARIATION_VISIBLE_PASSWORD: 0x80 |
                    // 0x90 is 0x90, so the text is shown.
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                            |InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    editText.setSelection(editText.getText().length());
                }
            });
        }
    }

    /**
     * Returns the text exactly as typed, with no trimming. The same holds for getPwd.
     */
    public String getUsername() {
        return mEditUsername.getText().toString();
    }

    public String getPwd() {
        return mEditPwd.getText().toString();
    }
}
