package com.biz.ui.user;

import android.arch.lifecycle.MutableLiveData;

import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.model.BaseUploadImageViewModel;
import com.biz.model.UserModel;
import com.biz.model.entity.UserEntity;
import com.biz.net.RestRequest;
import com.google.gson.reflect.TypeToken;

import rx.Observable;

/**
 * Collects the edits of the user info screen and saves them together: nickname, gender and
 * avatar. After a save the stored user carries the new values and getUpdateLiveData emits.
 */
public class UserInfoViewModel extends BaseUploadImageViewModel {
    private final MutableLiveData<Boolean> mUpdateLiveData = new MutableLiveData<>();
    private String nickname;
    private String gender;
    private String avatar;

    public MutableLiveData<Boolean> getUpdateLiveData() {
        return mUpdateLiveData;
    }

    public void updateAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void updateNickname(String nickname) {
        this.nickname = nickname;
    }

    public void updateGender(String gender) {
        this.gender = gender;
    }

    public void update() {
        submitRequest(updateUser(nickname, gender, avatar), r -> {
            if (r.isOk()) {
                UserEntity user = UserModel.getInstance().getUserEntity();
                if (user != null) {
                    if (nickname != null) user.userName = nickname;
                    if (gender != null) user.sex = gender;
                    if (avatar != null) user.logoUrl = avatar;
                    UserModel.getInstance().setUserEntity(user);
                }
                mUpdateLiveData.postValue(true);
            } else {
                sendError(r);
            }
        });
    }

    /**
     * POST /user/update {userName, sex, logoUrl}: changes the logged-in user's profile; a null
     * value leaves that field as it is.
     */
    private static Observable<ResponseJson<Object>> updateUser(String userName, String sex, String logoUrl) {
        return RestRequest.<ResponseJson<Object>>builder()
                .addBody("userName", userName)
                .addBody("sex", sex)
                .addBody("logoUrl", logoUrl)
                .url("/user/update")
                .userId(UserModel.getInstance().getUserId())
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }
}
