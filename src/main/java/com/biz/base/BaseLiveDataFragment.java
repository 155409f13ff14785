package com.biz.base;

import android.arch.lifecycle.ViewModelProviders;

/**
 * Fragment with a view model; errors the view model sends arrive in {@link #error(String)}.
 */
public class BaseLiveDataFragment<VM extends BaseViewModel> extends BaseFragment {

    protected VM mViewModel;

    /**
     * The view model is shared with the host activity (and so with its other fragments).
     */
    protected void initViewModel(Class<VM> cls) {
        initViewModel(cls, false, true);
    }

    /**
     * @param ownScope true gives this fragment its own view model, so pages of one pager that use
     *                 the same class do not share one
     * @param flag     callers pass both values; it changes nothing here (errors are always observed)
     */
    protected void initViewModel(Class<VM> cls, boolean ownScope, boolean flag) {
        mViewModel = ownScope ? ViewModelProviders.of(this).get(cls)
                : ViewModelProviders.of(getActivity()).get(cls);
        mViewModel.getErrorLiveData().observe(this, this::error);
    }
}
