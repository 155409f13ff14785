/*
 * Gives fragments shared helpers that work through the host activity: the progress overlay, error
 * toasts, title bar styling, view look-up, keyboard dismissal and row dividers. onViewCreated
 * fills mToolbar, which the title methods then use; before that point setTitle falls back to the
 * activity's own title and the colour setters do nothing. Most helpers check getActivity() first
 * and do nothing while the fragment is detached.
 */
package com.biz.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.biz.ui.R;
import com.biz.util.ToastUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * Base of all fragments. mToolbar is the fragment's own toolbar (id toolbar) or, when its layout
 * has none, the host activity's.
 */
public class BaseFragment extends Fragment {

    protected Toolbar mToolbar;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment's own toolbar wins, and the activity's is the fallback, such as
        // ParentActivity's toolbar when the fragment layout has none.
        mToolbar = view.findViewById(R.id.toolbar);
        if (mToolbar == null && getActivity() != null) {
            mToolbar = getActivity().findViewById(R.id.toolbar);
        }
    }

    public BaseActivity getBaseActivity() {
        // The cast needs the host to be a BaseActivity; a detached fragment gets null.
        return (BaseActivity) getActivity();
    }

    public void setProgressVisible(boolean visible) {
        // A detached fragment has no overlay to toggle, so the call is dropped.
        if (getBaseActivity() != null) {
            getBaseActivity().setProgressVisible(visible);
        }
    }

    public void error(String msg) {
        // Hiding the overlay first gives touches back to the screen before the message shows.
        setProgressVisible(false);
        ToastUtils.showLong(getActivity(), msg);
    }

    public void setTitle(@StringRes int title) {
        setTitle(getString(title));
    }

    public void setTitle(CharSequence title) {
        if (mToolbar != null) {
            mToolbar.setTitle(title);
        } else if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    public void setTitleBackground(@ColorInt int color) {
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(color);
        }
    }

    public void setTitleColor(@ColorInt int color) {
        if (mToolbar != null) {
            mToolbar.setTitleTextColor(color);
        }
    }

    /**
     * Hides the line under the host's title bar.
     */
    public void setTitleLineVisible() {
        View line = getActivity() == null ? null : getActivity().findViewById(R.id.title_line);
        if (line != null) {
            line.setVisibility(View.GONE);
        }
    }

    public <V extends View> V findViewById(@IdRes int id) {
        // Null before onCreateView has returned a view, and again after the view is destroyed.
        return getView() == null ? null : getView().findViewById(id);
    }

    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public int getColors(@ColorRes int id) {
        // Reads through the host's context, so the colour follows its theme where the platform
        // supports themed colours.
        return ContextCompat.getColor(getContext(), id);
    }

    public int getColor(@ColorRes int id) {
        // Delegates to getColors, so both names give the same value.
        return getColors(id);
    }

    /**
     * Adds a 1px line under each row.
     */
    public void addItemDecorationLine(RecyclerView recyclerView) {
        // The colour is read once, when the decoration is added, and every divider reuses it.
        int color = getColors(R.color.color_background);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .colorProvider((position, parent) -> color)
                .sizeProvider((position, parent) -> 1)
                .build());
    }

    public void dismissKeyboard() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs both a focused view and the service; with no focused view there is no window token
        // to hide the keyboard from.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            focus.clearFocus();
        }
    }
}
