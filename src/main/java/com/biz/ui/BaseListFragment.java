/*
 * Provides a base list fragment that inflates a shared layout holding the list and, once the view
 * exists, creates and initialises a SuperRefreshManager on it before handing off to the subclass.
 * Subclasses override initView, which runs after the manager is ready, to attach adapters and
 * listeners.
 */
package com.biz.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.biz.base.BaseLiveDataFragment;
import com.biz.base.BaseViewModel;
import com.biz.widget.recyclerview.SuperRefreshManager;

/**
 * List screen: a refresh layout around a RecyclerView, run by mSuperRefreshManager. Subclasses set
 * up the list in {@link #initView()}.
 */
public class BaseListFragment<VM extends BaseViewModel> extends BaseLiveDataFragment<VM> {

    /**
     * Stays null until onViewCreated runs, so subclasses should touch it only from initView or
     * later.
     */
    protected SuperRefreshManager mSuperRefreshManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.recyclerview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSuperRefreshManager = new SuperRefreshManager();
        // init must run before initView so that the subclass finds the refresh layout and list
        // already wired up.
        mSuperRefreshManager.init(view);
        initView();
    }

    /**
     * Does nothing by default, so a subclass that needs no setup does not have to override it.
     */
    protected void initView() {
    }
}
