// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library), which no registry here serves:
// a real RecyclerView adapter over a list, with one header row (all header views in a vertical
// LinearLayout), one footer row, an empty view shown while the list is empty (below the header row
// when setHeaderAndEmpty(true)), item and child clicks, and holders of the subclass's own K type made
// by reflection. No load-more, animations, drag/swipe.
package com.chad.library.adapter.base;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Maps adapter positions onto rows. When there is data, an optional header row comes first, then
 * each data item, then an optional footer row. While the list is empty and an empty view is set,
 * there is only the empty row, with the header row before it when headerAndEmpty is set. Header,
 * footer and empty rows reuse the single layout the adapter holds for each, so their holders bind
 * nothing. Data rows inflate getLayoutId, report clicks with the data index and are filled by
 * convert. Holders are built reflectively from the first BaseViewHolder type argument found among
 * the subclass's generic superclasses.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int HEADER_VIEW = 0x00000111;
    private static final int FOOTER_VIEW = 0x00000333;
    private static final int EMPTY_VIEW = 0x00000555;

    private final int layoutResId;
    private List<T> data;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private FrameLayout emptyLayout;
    private boolean headerAndEmpty;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        this.layoutResId = layoutResId;
    }

    public BaseQuickAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    public void setNewData(@Nullable List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addData(@NonNull T item) {
        data.add(item);
        if (data.size() == 1) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(data.size() - 1 + getHeaderLayoutCount());
        }
    }

    public void addData(@NonNull Collection<? extends T> newData) {
        data.addAll(newData);
        if (data.size() == newData.size()) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(data.size() - newData.size() + getHeaderLayoutCount(), newData.size());
        }
    }

    @NonNull
    public List<T> getData() {
        return data;
    }

    /** The data row at a data index, or null when the index is outside the list. */
    @Nullable
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public void setEmptyView(View emptyView) {
        boolean insert = false;
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            insert = true;
        }
        emptyLayout.removeAllViews();
        emptyLayout.addView(emptyView);
        if (insert && getEmptyViewCount() == 1) {
            notifyDataSetChanged();
        }
    }

    /** When set, the header row shows before the empty row while the list is empty. */
    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        headerAndEmpty = isHeadAndEmpty;
    }

    public int addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = newRowLayout(header);
        }
        headerLayout.addView(header);
        if (headerLayout.getChildCount() == 1) {
            notifyDataSetChanged();
        }
        return headerLayout.getChildCount() - 1;
    }

    public int addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = newRowLayout(footer);
        }
        footerLayout.addView(footer);
        if (footerLayout.getChildCount() == 1) {
            notifyDataSetChanged();
        }
        return footerLayout.getChildCount() - 1;
    }

    private static LinearLayout newRowLayout(View first) {
        LinearLayout layout = new LinearLayout(first.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /** 1 when there is a header row (it holds every header view), else 0. */
    public int getHeaderLayoutCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getEmptyViewCount() {
        return emptyLayout == null || emptyLayout.getChildCount() == 0 || !data.isEmpty() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        if (getEmptyViewCount() == 1) {
            return (headerAndEmpty ? getHeaderLayoutCount() : 0) + 1;
        }
        return getHeaderLayoutCount() + data.size() + getFooterLayoutCount();
    }

    /** Data rows give getDefItemViewType (0 here); header, footer and empty rows give their own constants. */
    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (getEmptyViewCount() == 1) {
            return headerAndEmpty && position < headers ? HEADER_VIEW : EMPTY_VIEW;
        }
        if (position < headers) {
            return HEADER_VIEW;
        }
        int index = position - headers;
        return index < data.size() ? getDefItemViewType(index) : FOOTER_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        K holder;
        switch (viewType) {
            case HEADER_VIEW:
                holder = createBaseViewHolder(headerLayout);
                break;
            case FOOTER_VIEW:
                holder = createBaseViewHolder(footerLayout);
                break;
            case EMPTY_VIEW:
                holder = createBaseViewHolder(emptyLayout);
                break;
            default:
                holder = createBaseViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(getLayoutId(viewType), parent, false));
                K row = holder;
                row.itemView.setOnClickListener(v -> {
                    int position = row.getLayoutPosition();
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(this, v, position - getHeaderLayoutCount());
                    }
                });
                break;
        }
        holder.setAdapter(this);
        return holder;
    }

    int getLayoutId(int viewType) {
        return layoutResId;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            default:
                convert(holder, getItem(position - getHeaderLayoutCount()));
                break;
        }
    }

    /**
     * Makes a holder of the K the subclass names (its (View) constructor), or a plain BaseViewHolder
     * when K cannot be found or its constructor fails.
     */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        for (Class<?> z = getClass(); z != null; z = z.getSuperclass()) {
            Class<?> kClass = findHolderClass(z.getGenericSuperclass());
            if (kClass != null) {
                try {
                    Constructor<?> constructor;
                    Object holder;
                    if (kClass.isMemberClass() && !Modifier.isStatic(kClass.getModifiers())) {
                        constructor = kClass.getDeclaredConstructor(kClass.getEnclosingClass(), View.class);
                        constructor.setAccessible(true);
                        holder = constructor.newInstance(this, view);
                    } else {
                        constructor = kClass.getDeclaredConstructor(View.class);
                        constructor.setAccessible(true);
                        holder = constructor.newInstance(view);
                    }
                    return (K) holder;
                } catch (Exception | LinkageError e) {
                    break;
                }
            }
        }
        return (K) new BaseViewHolder(view);
    }

    private static Class<?> findHolderClass(Type type) {
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
            Type raw = arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg;
            if (raw instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) raw)) {
                return (Class<?>) raw;
            }
        }
        return null;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
