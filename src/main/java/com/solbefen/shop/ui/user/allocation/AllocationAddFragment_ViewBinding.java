/*
 * Looks up the three views that AllocationAddFragment needs by id and assigns them to its fields.
 * It requires each one to exist and to have the stated type. unbind nulls those fields and drops
 * the target.
 */
package com.solbefen.shop.ui.user.allocation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbefen.shop.R;

public class AllocationAddFragment_ViewBinding implements Unbinder {
    private AllocationAddFragment target;

    @UiThread
    public AllocationAddFragment_ViewBinding(AllocationAddFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at bind time if the id is missing from the layout or the
        // view has a different type, naming the field in its message.
        target.selectAll = Utils.findRequiredViewAsType(source, R.id.pricing_proposal_checkbox_all, "field 'selectAll'", CheckBox.class);
        target.selectNumTv = Utils.findRequiredViewAsType(source, R.id.pricing_proposal_select_num, "field 'selectNumTv'", TextView.class);
        target.nextBt = Utils.findRequiredViewAsType(source, R.id.pricing_proposal_next, "field 'nextBt'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AllocationAddFragment target = this.target;
        // A second unbind throws, because the target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.selectAll = null;
        target.selectNumTv = null;
        target.nextBt = null;

    }
}
