package com.biz.base;

import android.arch.lifecycle.MutableLiveData;

/**
 * LiveData held by a view model.
 */
public class ModelLiveData<T> extends MutableLiveData<T> {
}
