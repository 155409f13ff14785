package com.biz.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Calls {@link #lazyLoad()} once, the first time the view exists and the fragment is visible to
 * the user (a pager's current page, or not hidden).
 */
public abstract class BaseLazyFragment<VM extends BaseViewModel> extends BaseLiveDataFragment<VM> {

    private boolean isViewCreated;
    private boolean hasLoaded;

    public abstract void lazyLoad();

    public void setHasLoaded(boolean hasLoaded) {
        this.hasLoaded = hasLoaded;
    }

    /**
     * Runs after the subclass's onViewCreated has set up its views, so lazyLoad can use them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewCreated = true;
        checkLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
    }

    private void checkLoad() {
        if (isViewCreated && !hasLoaded && getUserVisibleHint() && !isHidden()) {
            hasLoaded = true;
            lazyLoad();
        }
    }
}
