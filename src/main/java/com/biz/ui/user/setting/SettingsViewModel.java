/*
 * Backs the settings screens: each public action starts one request through the inherited
 * submitRequest, and the screen observes the result on one of three live-data fields. Cache sizing
 * and clearing do local file work, while the SMS, feedback, merchant, password and phone-binding
 * actions call SmsModel or UserModel. Most actions report success on the shared mBindLiveData, and
 * unsuccessful server responses go to sendError instead. The code field must be filled through
 * setCode before changePassword or changeBossPassword, because both send it along.
 */
package com.biz.ui.user.setting;

import com.biz.base.ModelLiveData;
import com.biz.model.BaseUploadImageViewModel;
import com.biz.model.SmsModel;
import com.biz.model.UserModel;
import com.biz.util.FileSizeUtil;
import com.biz.util.GsonUtil;
import com.biz.util.Maps;

import java.io.File;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class SettingsViewModel extends BaseUploadImageViewModel {
    /**
     * Receives a value only after an SMS request succeeds, and that value is always true; failed
     * requests never post here.
     */
    ModelLiveData<Boolean> mSmsLiveData = new ModelLiveData<>();
    /**
     * Seven actions share this field: cache clearing, code check, feedback, merchant application,
     * both password changes and phone rebinding. An observer can only tell which one finished by
     * knowing which action it started.
     */
    ModelLiveData<Boolean> mBindLiveData = new ModelLiveData<>();
    /**
     * Holds the cache size already formatted for display by FileSizeUtil.getFormatSize, not the
     * raw byte count.
     */
    ModelLiveData<String> mCacheLiveData = new ModelLiveData<>();

    public ModelLiveData<String> getCacheLiveData() {
        return mCacheLiveData;
    }

    public ModelLiveData<Boolean> getBindLiveData() {
        return mBindLiveData;
    }

    public ModelLiveData<Boolean> getSmsLiveData() {
        return mSmsLiveData;
    }

    /**
     * Verification code from an earlier SMS step. It stays null until setCode is called, and both
     * password changes send it exactly as stored.
     */
    private String code;

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * 计算缓存
     *
     * @param file
     */
    public void getFileSize(File file) {
        // The folder size is computed on submitRequest's io thread; formatting and posting happen in
        // the callback.
        submitRequest(Observable.fromCallable(() -> FileSizeUtil.getFolderSize(file)), size -> {
            mCacheLiveData.postValue(FileSizeUtil.getFormatSize(size));
        });
    }

    /**
     * 清除缓存
     */
    public void deleteFileSize(File file) {
        // The deletion also runs on the io thread; whether every file went is posted.
        submitRequest(Observable.fromCallable(() -> FileSizeUtil.deleteFolderFile(file.getAbsolutePath(), false)), ok -> {
            mBindLiveData.postValue(ok);
        });
    }

    /**
     * 发送短信码
     *
     * @param phone
     * @param scene
     */
    public void sendSms(String phone, String scene) {
        submitRequest(SmsModel.sendSms(phone, scene), r -> {
            if (r.isOk())
                mSmsLiveData.postValue(r.isOk());
            else sendError(r);
        });
    }

    /**
     * 提交验证码
     *
     * @param phone
     * @param smsCode
     * @param scene
     */
    public void validSmsCode(String phone, String smsCode, String scene) {
        submitRequest(SmsModel.validSmsCode(phone, smsCode, scene), r -> {
            // Unlike the other actions, this posts the response's data field rather than isOk, so
            // the server's answer decides the posted value.
            if (r.isOk())
                mBindLiveData.postValue(r.data);
            else sendError(r);
        });
    }

    /**
     * 意见反馈
     *
     * @param suggest
     * @param images
     * @param contact
     */
    public void feedback(String suggest, List<String> images, String contact) {
        // The three inputs go into one map, which GsonUtil serializes, so the request carries a
        // single JSON string rather than separate fields.
        Map<String, Object> map = Maps.newHashMap();
        map.put("contact", contact);
        map.put("images", images);
        map.put("suggest", suggest);
        submitRequest(UserModel.feedback(GsonUtil.toJson(map)), r -> {
            if (r.isOk())
                mBindLiveData.postValue(r.isOk());
            else sendError(r);
        });
    }

    /**
     * 商户（买手）入住
     *
     * @param phone
     * @param name
     * @param desc
     */
    public void crop(String phone, String name, String desc) {
        submitRequest(UserModel.crop(phone, name, desc), r -> {
            if (r.isOk())
                mBindLiveData.postValue(r.isOk());
            else sendError(r);
        });
    }

    /**
     * 更改密码
     *
     * @param pwd
     */
    public void changePassword(String pwd) {
        // Sends the stored code. If setCode was never called, null goes out here.
        submitRequest(UserModel.changePassword(pwd, code), r -> {
            if (r.isOk())
                mBindLiveData.postValue(r.isOk());
            else sendError(r);
        });
    }

    /**
     * 更改商户密码
     *
     * @param phone
     * @param bossPwd
     */
    public void changeBossPassword(String phone, String bossPwd) {
        // Uses the same stored code as changePassword, so one validated code can serve either
        // call.
        submitRequest(UserModel.changeBossPassword(phone, bossPwd, code), r -> {
            if (r.isOk())
                mBindLiveData.postValue(r.isOk());
            else sendError(r);
        });
    }

    /**
     * 更改绑定手机
     *
     * @param mobile
     * @param newSmsCode
     * @param oldSmsCode
     */
    public void upBindMobile(String mobile, String newSmsCode, String oldSmsCode) {
        // The new number and the SMS codes for both the old and the new number go out in a single
        // call; nothing here validates them first.
        submitRequest(UserModel.upBindMobile(mobile, newSmsCode, oldSmsCode), r -> {
            if (r.isOk())
                mBindLiveData.postValue(r.isOk());
            else sendError(r);
        });

    }
}
