/*
 * Looks up the confirm button of AllocationAddSureFragment by id and assigns it to mTvSure. unbind
 * clears that field and drops the target.
 */
package com.solbefen.shop.ui.user.allocation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbefen.shop.R;

public class AllocationAddSureFragment_ViewBinding implements Unbinder {

    private AllocationAddSureFragment target;

    @UiThread
    public AllocationAddSureFragment_ViewBinding(AllocationAddSureFragment target, View source) {
        this.target = target;

        // Fails at bind time if allocation_add_sure is absent from the layout or is not a
        // TextView.
        target.mTvSure = Utils.findRequiredViewAsType(source, R.id.allocation_add_sure, "field 'mTvSure'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AllocationAddSureFragment target = this.target;
        // Unbinding twice throws, because the first call cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTvSure = null;

    }
}
