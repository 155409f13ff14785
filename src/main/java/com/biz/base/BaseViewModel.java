package com.biz.base;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.biz.application.BaseApplication;
import com.biz.http.ResponseJson;
import com.biz.ui.R;
import com.biz.util.LogUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the view models. submitRequest runs a request on the io scheduler and hands its result
 * to the callback on the main thread; failures go to the error LiveData, which the base screens
 * observe and show. Requests still running are dropped when the view model is cleared.
 */
public class BaseViewModel extends ViewModel {
    protected final CompositeSubscription mSubscription = new CompositeSubscription();
    protected final MutableLiveData<String> mErrorLiveData = new MutableLiveData<>();

    public MutableLiveData<String> getErrorLiveData() {
        return mErrorLiveData;
    }

    public <T> void submitRequest(Observable<T> observable, Action1<T> onNext) {
        submitRequest(observable, onNext, this::sendError);
    }

    public <T> void submitRequest(Observable<T> observable, Action1<T> onNext, Action1<Throwable> onError) {
        Action1<Throwable> error = onError != null ? onError : this::sendError;
        mSubscription.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, error));
    }

    public void sendError(ResponseJson responseJson) {
        sendError(responseJson == null ? null : responseJson.msg);
    }

    public void sendError(@StringRes int resId) {
        sendError(BaseApplication.getAppContext().getString(resId));
    }

    public void sendError(Throwable throwable) {
        LogUtil.print("request failed: " + throwable);
        sendError((String) null);
    }

    public void sendError(String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = BaseApplication.getAppContext().getString(R.string.text_request_error);
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mErrorLiveData.setValue(msg);
        } else {
            mErrorLiveData.postValue(msg);
        }
    }

    @Override
    protected void onCleared() {
        mSubscription.unsubscribe();
        super.onCleared();
    }
}
