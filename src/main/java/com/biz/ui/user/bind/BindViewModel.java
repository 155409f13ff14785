package com.biz.ui.user.bind;

import com.biz.base.BaseViewModel;
import com.biz.base.ModelLiveData;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.model.SmsModel;
import com.biz.model.UserModel;
import com.biz.model.entity.UserEntity;
import com.biz.net.RestRequest;
import com.google.gson.reflect.TypeToken;

import rx.Observable;
import rx.functions.Action1;

/**
 * Binds a mobile to a WeChat account (which logs that user in) and sets the password afterwards.
 */
public class BindViewModel extends BaseViewModel {
    private final ModelLiveData<Boolean> mSmsLiveData = new ModelLiveData<>();
    private final ModelLiveData<Boolean> mBindLiveData = new ModelLiveData<>();

    public ModelLiveData<Boolean> getSmsLiveData() {
        return mSmsLiveData;
    }

    public ModelLiveData<Boolean> getBindLiveData() {
        return mBindLiveData;
    }

    public void sendSms(String mobile) {
        submitRequest(SmsModel.sendSms(mobile, SmsModel.SMS_TYPE_REGISTER), r -> {
            if (r.isOk())
                mSmsLiveData.postValue(true);
            else sendError(r);
        });
    }

    /**
     * On success the returned user becomes the logged-in user before onNext gets it.
     */
    public void bindingMobile(String mobile, String code, String openid, String unionid, Action1<UserEntity> onNext) {
        submitRequest(bindMobile(mobile, code, openid, unionid), r -> {
            if (r.isOk()) {
                if (r.data != null)
                    UserModel.getInstance().setLoginUser(r.data);
                onNext.call(r.data);
            } else sendError(r);
        });
    }

    /**
     * Password of the user who has just bound a mobile.
     */
    public void resetPwd(String pwd) {
        setPassword(pwd);
    }

    /**
     * Password of the user who has just logged in by SMS code.
     */
    public void resetLoginPwd(String pwd) {
        setPassword(pwd);
    }

    private void setPassword(String pwd) {
        submitRequest(setPasswordRequest(pwd), r -> {
            if (r.isOk())
                mBindLiveData.postValue(true);
            else sendError(r);
        });
    }

    /**
     * POST /user/bindMobile {mobile, smsCode, openid, unionid} → the user now bound to that mobile,
     * with its token and depot as in the login reply.
     */
    private static Observable<ResponseJson<UserEntity>> bindMobile(String mobile, String code, String openid, String unionid) {
        return RestRequest.<ResponseJson<UserEntity>>builder()
                .addBody("mobile", mobile)
                .addBody("smsCode", code)
                .addBody("openid", openid)
                .addBody("unionid", unionid)
                .url("/user/bindMobile")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<UserEntity>>() {
                }.getType())
                .requestJson();
    }

    /**
     * POST /user/setPassword {password}: sets the logged-in user's password without a code.
     */
    private static Observable<ResponseJson<Object>> setPasswordRequest(String pwd) {
        return RestRequest.<ResponseJson<Object>>builder()
                .addBody("password", pwd)
                .url("/user/setPassword")
                .userId(UserModel.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }
}
