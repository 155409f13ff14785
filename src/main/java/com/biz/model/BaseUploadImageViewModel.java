package com.biz.model;

import android.arch.lifecycle.MutableLiveData;

import com.biz.base.BaseViewModel;

import rx.Observable;
import rx.functions.Action1;

/**
 * Plain stand-in: uploading images to the cloud storage is an outside service that is not
 * rebuilt here. "Uploading" hands back the local file path as the image key; nothing is sent.
 */
public class BaseUploadImageViewModel extends BaseViewModel {
    protected final MutableLiveData<String> mUploadImageLiveData = new MutableLiveData<>();

    public MutableLiveData<String> getUploadImageLiveData() {
        return mUploadImageLiveData;
    }

    /**
     * Posts the key of the image to getUploadImageLiveData.
     */
    public void uploadImage(String localPath) {
        uploadImage(localPath, mUploadImageLiveData::postValue);
    }

    /**
     * Hands the key of the image to onNext on the main thread.
     */
    public void uploadImage(String localPath, Action1<String> onNext) {
        submitRequest(Observable.just(localPath), onNext);
    }
}
