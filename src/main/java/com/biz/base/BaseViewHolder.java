/*
 * Extends the adapter library's row holder with typed view look-ups, resource access through the
 * row's context, and setters that return the holder so calls can chain. The setters skip views
 * that are null, so one holder type can serve layouts that lack some views.
 */
package com.biz.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * The app's row holder: the adapter library's holder plus typed look-ups and text helpers.
 */
public class BaseViewHolder extends com.chad.library.adapter.base.BaseViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public <V extends View> V findViewById(@IdRes int id) {
        return itemView.findViewById(id);
    }

    /**
     * The activity showing this row. A decor view's context is not the activity, so the current
     * activity is used then.
     */
    public Activity getActivity() {
        Context context = itemView.getContext();
        // Unwraps wrapper contexts, such as a theme wrapper around the activity, until an Activity
        // turns up.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        // With no activity in the chain, the activity created or resumed last is used, and that
        // may be null.
        return BaseActivity.getCurrentActivity();
    }

    public String getString(@StringRes int id) {
        return itemView.getContext().getString(id);
    }

    public int getColors(@ColorRes int id) {
        return ContextCompat.getColor(itemView.getContext(), id);
    }

    public BaseViewHolder setTextView(@IdRes int id, CharSequence... texts) {
        return setTextView((TextView) findViewById(id), texts);
    }

    public BaseViewHolder setTextView(TextView textView, CharSequence... texts) {
        if (textView != null) {
            // Joins the pieces and keeps their spans, so "Total: " and "3" give "Total: 3"; a null
            // array gives empty text.
            textView.setText(texts == null ? "" : TextUtils.concat(texts));
        }
        return this;
    }

    public BaseViewHolder setViewVisible(@IdRes int id, int visibility) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
        return this;
    }

    public BaseViewHolder setViewDrawableRight(TextView textView, @DrawableRes int id) {
        if (textView != null) {
            // Sets all four compound drawables, so any left, top or bottom drawable is cleared.
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(itemView.getContext(), id), null);
        }
        return this;
    }
}
