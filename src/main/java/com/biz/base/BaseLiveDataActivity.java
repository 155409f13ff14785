package com.biz.base;

import android.arch.lifecycle.ViewModelProviders;

/**
 * Activity with a view model; errors the view model sends arrive in {@link #error(String)}.
 */
public class BaseLiveDataActivity<VM extends BaseViewModel> extends BaseActivity {

    protected VM mViewModel;

    protected void initViewModel(Class<VM> cls) {
        mViewModel = registerViewModel(cls);
    }

    protected <T extends BaseViewModel> T registerViewModel(Class<T> cls) {
        T viewModel = ViewModelProviders.of(this).get(cls);
        viewModel.getErrorLiveData().observe(this, this::error);
        return viewModel;
    }
}
