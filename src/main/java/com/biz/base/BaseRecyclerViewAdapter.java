/*
 * Holds the rows in a list that setList replaces as a whole, redrawing every row. A null list
 * becomes an empty one, so getItemCount always has a size. The caller's list is kept rather than
 * copied, so later changes to it show only after a notify call.
 */
package com.biz.base;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain RecyclerView adapter over a list; subclasses create and bind the rows.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private final Context mContext;
    private List<T> mList = new ArrayList<>();

    public BaseRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public int getColor(@ColorRes int id) {
        return ContextCompat.getColor(mContext, id);
    }

    public void setList(List<T> list) {
        mList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        // Positions outside 0 to size minus 1 throw IndexOutOfBoundsException.
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
