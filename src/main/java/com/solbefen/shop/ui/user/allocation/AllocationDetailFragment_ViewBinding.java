/*
 * Binds the detail fragment's four header views. The constructor looks each one up by id in the
 * inflated view, requires it to exist as a TextView, and stores it in the matching field. unbind
 * clears those fields and the stored target, so the fragment no longer holds the views.
 */
package com.solbefen.shop.ui.user.allocation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbefen.shop.R;

public class AllocationDetailFragment_ViewBinding implements Unbinder {
    private AllocationDetailFragment target;

    @UiThread
    public AllocationDetailFragment_ViewBinding(AllocationDetailFragment target, View source) {
        this.target = target;

        target.mAuditingTv = Utils.findRequiredViewAsType(source, R.id.allocation_auditing, "field 'mAuditingTv'", TextView.class);
        target.allocationNoTv = Utils.findRequiredViewAsType(source, R.id.allocation_no, "field 'allocationNoTv'", TextView.class);
        target.allocationTimeTv = Utils.findRequiredViewAsType(source, R.id.allocation_time, "field 'allocationTimeTv'", TextView.class);
        target.statusTv = Utils.findRequiredViewAsType(source, R.id.allocation_status, "field 'statusTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AllocationDetailFragment target = this.target;
        // A second unbind call fails here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAuditingTv = null;
        target.allocationNoTv = null;
        target.allocationTimeTv = null;
        target.statusTv = null;

    }
}
