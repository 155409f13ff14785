package com.biz.model;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.biz.application.BaseApplication;
import com.biz.http.ParaConfig;
import com.biz.http.ResponseJson;
import com.biz.http.RestMethodEnum;
import com.biz.model.entity.BossEntity;
import com.biz.model.entity.UserEntity;
import com.biz.net.RestRequest;
import com.biz.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import rx.Observable;

/**
 * Holds the logged-in user and the current depot (BossEntity). Both are kept in SharedPreferences
 * as JSON, so a login survives a restart; the user LiveData starts with the stored user. The login
 * reply's UserEntity carries the boss's default depot in its field "depot" and the request token
 * in "token".
 */
public class UserModel {
    private static final String PREFS_NAME = "UserModel";
    private static final String KEY_USER = "user";
    private static final String KEY_BOSS = "boss";
    private static final String KEY_LOGIN_ACCOUNT = "login_account";

    private static UserModel sInstance;

    private UserEntity mUserEntity;
    private BossEntity mBossEntity;
    private final MutableLiveData<UserEntity> mUserEntityLiveData = new MutableLiveData<>();

    private UserModel() {
        SharedPreferences prefs = getPrefs();
        try {
            mUserEntity = GsonUtil.fromJson(prefs.getString(KEY_USER, null), UserEntity.class);
            mBossEntity = GsonUtil.fromJson(prefs.getString(KEY_BOSS, null), BossEntity.class);
        } catch (Exception e) {
            mUserEntity = null;
            mBossEntity = null;
        }
        if (mUserEntity != null) {
            ParaConfig.getInstance().Token = mUserEntity.token;
            postUser();
        }
    }

    public static synchronized UserModel getInstance() {
        if (sInstance == null) {
            sInstance = new UserModel();
        }
        return sInstance;
    }

    private static SharedPreferences getPrefs() {
        return BaseApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public MutableLiveData<UserEntity> getUserEntityLiveData() {
        return mUserEntityLiveData;
    }

    public UserEntity getUserEntity() {
        return mUserEntity;
    }

    public BossEntity getBossEntity() {
        return mBossEntity;
    }

    /**
     * Makes the depot current, stores it and emits the user again so that screens showing the
     * depot follow.
     */
    public synchronized void setBossEntity(BossEntity bossEntity) {
        mBossEntity = bossEntity;
        getPrefs().edit().putString(KEY_BOSS, GsonUtil.toJson(bossEntity)).commit();
        if (mUserEntity != null) {
            postUser();
        }
    }

    /**
     * Id of the logged-in user as text, "" when nobody is logged in.
     */
    public String getUserId() {
        UserEntity user = mUserEntity;
        return user == null || user.userId == null ? "" : String.valueOf(user.userId);
    }

    public boolean isLogin() {
        return mUserEntity != null;
    }

    public String getPushToken() {
        return "";
    }

    /**
     * Forgets the user and the depot. The LiveData keeps its last value, so its observers never
     * see a null user.
     */
    public synchronized void loginOut() {
        mUserEntity = null;
        mBossEntity = null;
        getPrefs().edit().remove(KEY_USER).remove(KEY_BOSS).commit();
    }

    /**
     * Replaces the stored user after a change of its profile, keeping the current depot, and
     * emits it.
     */
    public synchronized void setUserEntity(UserEntity userEntity) {
        mUserEntity = userEntity;
        getPrefs().edit().putString(KEY_USER, GsonUtil.toJson(userEntity)).commit();
        postUser();
    }

    /**
     * Makes the user logged in: stores it, its depot as the current BossEntity and its token as
     * the request token, then emits it.
     */
    public synchronized void setLoginUser(UserEntity userEntity) {
        mUserEntity = userEntity;
        mBossEntity = userEntity.depot;
        ParaConfig.getInstance().Token = userEntity.token;
        getPrefs().edit()
                .putString(KEY_USER, GsonUtil.toJson(userEntity))
                .putString(KEY_BOSS, GsonUtil.toJson(mBossEntity))
                .commit();
        postUser();
    }

    private void postUser() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mUserEntityLiveData.setValue(mUserEntity);
        } else {
            mUserEntityLiveData.postValue(mUserEntity);
        }
    }

    /**
     * POST /user/login {account, password, pushToken}. On success the user, its depot and its
     * token are stored before the subscriber gets the reply.
     */
    public static Observable<ResponseJson<UserEntity>> login(String account, String pwd, String pushToken) {
        return RestRequest.<ResponseJson<UserEntity>>builder()
                .addBody("account", account)
                .addBody("password", pwd)
                .addBody("pushToken", pushToken)
                .url("/user/login")
                .restMethod(RestMethodEnum.POST)
                .setToJsonType(new TypeToken<ResponseJson<UserEntity>>() {
                }.getType())
                .requestJson()
                .doOnNext(r -> {
                    if (r.isOk() && r.data != null) {
                        getInstance().setLoginUser(r.data);
                    }
                });
    }

    /**
     * Remembers the account for the next login screen.
     */
    public static Observable<Boolean> saveLoginUser(String account) {
        return Observable.fromCallable(() -> getPrefs().edit().putString(KEY_LOGIN_ACCOUNT, account).commit());
    }

    /**
     * The last remembered account, "" when none.
     */
    public static Observable<String> getLoginUser() {
        return Observable.fromCallable(() -> getPrefs().getString(KEY_LOGIN_ACCOUNT, ""));
    }

    /**
     * POST /user/feedback with the caller's JSON {contact, images, suggest} as body.
     */
    public static Observable<ResponseJson<Object>> feedback(String json) {
        return RestRequest.<ResponseJson<Object>>builder()
                .addBody(json)
                .url("/user/feedback")
                .restMethod(RestMethodEnum.POST)
                .userId(getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }

    /**
     * POST /user/crop {phone, name, desc}: a merchant's application to join.
     */
    public static Observable<ResponseJson<Object>> crop(String phone, String name, String desc) {
        return RestRequest.<ResponseJson<Object>>builder()
                .addBody("phone", phone)
                .addBody("name", name)
                .addBody("desc", desc)
                .url("/user/crop")
                .restMethod(RestMethodEnum.POST)
                .userId(getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }

    /**
     * POST /user/changePassword {password, code}: new password of the logged-in user, checked
     * with the SMS code.
     */
    public static Observable<ResponseJson<Object>> changePassword(String pwd, String code) {
        return RestRequest.<ResponseJson<Object>>builder()
                .addBody("password", pwd)
                .addBody("code", code)
                .url("/user/changePassword")
                .restMethod(RestMethodEnum.POST)
                .userId(getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }

    /**
     * POST /user/changeBossPassword {phone, password, code}: new password of the boss account with
     * that phone, checked with the SMS code.
     */
    public static Observable<ResponseJson<Object>> changeBossPassword(String phone, String pwd, String code) {
        return RestRequest.<ResponseJson<Object>>builder()
                .addBody("phone", phone)
                .addBody("password", pwd)
                .addBody("code", code)
                .url("/user/changeBossPassword")
                .restMethod(RestMethodEnum.POST)
                .userId(getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }

    /**
     * POST /user/upBindMobile {mobile, newCode, oldCode}: binds the new mobile, checked with the
     * codes sent to the new and the old one.
     */
    public static Observable<ResponseJson<Object>> upBindMobile(String mobile, String newCode, String oldCode) {
        return RestRequest.<ResponseJson<Object>>builder()
                .addBody("mobile", mobile)
                .addBody("newCode", newCode)
                .addBody("oldCode", oldCode)
                .url("/user/upBindMobile")
                .restMethod(RestMethodEnum.POST)
                .userId(getInstance().getUserId())
                .setToJsonType(new TypeToken<ResponseJson<Object>>() {
                }.getType())
                .requestJson();
    }
}
