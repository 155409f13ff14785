/*
 * Wraps a SmartRefreshLayout and its RecyclerView: init finds both views under a root and then
 * applies any layout manager and refresh or load-more flags stored before it, while the setters
 * store their value and also apply it at once when the views exist. Methods that reach the views
 * directly, such as setAdapter, the listener setters and finishRefresh, need init to have run
 * first.
 */
package com.biz.widget.recyclerview;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.biz.ui.R;
import com.biz.util.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * Runs a pull-to-refresh layout (id refreshLayout) and its list (id recyclerView) found in a
 * view. The layout manager and the enable flags may be set before {@link #init(View)}; they are
 * applied there.
 */
public class SuperRefreshManager {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Boolean rather than boolean, so null means never set and the layout keeps its own default.
     */
    private Boolean mEnableRefresh;
    private Boolean mEnableLoadMore;

    /**
     * Lets settings be stored before any view exists; init must be called later.
     */
    public SuperRefreshManager() {
    }

    public SuperRefreshManager(View root) {
        init(root);
    }

    public void init(View root) {
        // The id lookup comes first; when it finds nothing, the first view of that type in a
        // depth-first walk is used.
        mRefreshLayout = root.findViewById(R.id.refreshLayout);
        if (mRefreshLayout == null) {
            mRefreshLayout = findFirst(root, SmartRefreshLayout.class);
        }
        mRecyclerView = root.findViewById(R.id.recyclerView);
        if (mRecyclerView == null) {
            // The list is searched inside the refresh layout when one was found, so a list
            // elsewhere in the root is not picked first.
            mRecyclerView = findFirst(mRefreshLayout != null ? mRefreshLayout : root, RecyclerView.class);
        }
        // A stored manager wins; otherwise a manager already set, e.g. from XML, is kept, and only
        // a missing one is replaced by a vertical LinearLayoutManager.
        if (mLayoutManager != null) {
            mRecyclerView.setLayoutManager(mLayoutManager);
        } else if (mRecyclerView.getLayoutManager() == null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(root.getContext()));
        }
        if (mEnableRefresh != null) {
            mRefreshLayout.setEnableRefresh(mEnableRefresh);
        }
        if (mEnableLoadMore != null) {
            mRefreshLayout.setEnableLoadmore(mEnableLoadMore);
        }
    }

    private static <T extends View> T findFirst(View view, Class<T> cls) {
        // The root itself counts, so a root of the wanted type is returned directly; null comes
        // back when nothing matches.
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findFirst(group.getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // Stored so a later init applies it to the list it finds.
        mLayoutManager = layoutManager;
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(layoutManager);
        }
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnableRefresh(enable);
        }
    }

    public void setEnableLoadMore(boolean enable) {
        mEnableLoadMore = enable;
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnableLoadmore(enable);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshLayout.setOnRefreshListener(listener);
    }

    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        mRefreshLayout.setOnRefreshLoadmoreListener(listener);
    }

    public void autoRefresh() {
        mRefreshLayout.autoRefresh();
    }

    public void finishRefresh() {
        mRefreshLayout.finishRefresh();
    }

    public void finishLoadmore() {
        mRefreshLayout.finishLoadmore();
    }

    /**
     * A 1px line under each row.
     */
    public void addDefaultItemDecoration() {
        int color = ContextCompat.getColor(mRecyclerView.getContext(), R.color.color_background);
        // The color is read once from resources; the providers return it and a size of 1 for every
        // position.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mRecyclerView.getContext())
                .colorProvider((position, parent) -> color)
                .sizeProvider((position, parent) -> 1)
                .build());
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void setRecyclerViewPaddingTop(int dp) {
        mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), Utils.dip2px(dp),
                mRecyclerView.getPaddingRight(), mRecyclerView.getPaddingBottom());
        // With clipping off, rows scroll up through the top padding instead of being cut off at a
        // fixed blank band.
        mRecyclerView.setClipToPadding(false);
    }
}
