// Stand-in for GroupedRecyclerViewAdapter 1.3.x (com.donkingliang), which no registry here serves:
// a real RecyclerView adapter over groups; each group shows an optional header row, its children
// and an optional footer row, with header and child clicks. The row structure is kept and rebuilt
// after any data-set change; insertChildren/removeChildren notify only that group's child rows.
// No other insert/remove/change calls, no footer clicks.
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Derives every row from a cached table that holds, for each group, its header, child and footer
 * counts. structures() rebuilds the table from the abstract group callbacks only when dirty, and
 * the constructor's observer sets dirty on each notifyDataSetChanged. locate walks the table to
 * turn a position into a view type, group and child index. insertChildren and removeChildren
 * change only one group's cached child count and notify that range, so the table stays in step
 * with what the RecyclerView was told.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_HEADER = 1, TYPE_FOOTER = 2, TYPE_CHILD = 3;

    protected Context mContext;
    private OnHeaderClickListener onHeaderClickListener;
    private OnChildClickListener onChildClickListener;
    /** Per group: {header rows, child rows, footer rows}, as last told to the RecyclerView. */
    private final List<int[]> structures = new ArrayList<>();
    private boolean dirty = true;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                dirty = true;
            }
        });
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    private List<int[]> structures() {
        if (dirty) {
            structures.clear();
            for (int g = 0; g < getGroupCount(); g++) {
                structures.add(new int[]{hasHeader(g) ? 1 : 0, getChildrenCount(g), hasFooter(g) ? 1 : 0});
            }
            dirty = false;
        }
        return structures;
    }

    /** {view type, group, child} of an adapter position. */
    private int[] locate(int position) {
        List<int[]> list = structures();
        for (int g = 0; g < list.size(); g++) {
            int[] s = list.get(g);
            if (position < s[0]) {
                return new int[]{TYPE_HEADER, g, -1};
            }
            position -= s[0];
            if (position < s[1]) {
                return new int[]{TYPE_CHILD, g, position};
            }
            position -= s[1];
            if (position < s[2]) {
                return new int[]{TYPE_FOOTER, g, -1};
            }
            position -= s[2];
        }
        throw new IndexOutOfBoundsException("no row at " + position);
    }

    private int firstChildPosition(int groupPosition) {
        List<int[]> list = structures();
        int position = 0;
        for (int g = 0; g < groupPosition; g++) {
            int[] s = list.get(g);
            position += s[0] + s[1] + s[2];
        }
        return position + list.get(groupPosition)[0];
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int[] s : structures()) {
            count += s[0] + s[1] + s[2];
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[0];
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? getHeaderLayout(viewType)
                : viewType == TYPE_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int[] row = locate(position);
        if (row[0] == TYPE_HEADER) {
            holder.itemView.setOnClickListener(v -> {
                int at = holder.getLayoutPosition();
                if (onHeaderClickListener != null && at != RecyclerView.NO_POSITION) {
                    onHeaderClickListener.onHeaderClick(this, holder, locate(at)[1]);
                }
            });
            onBindHeaderViewHolder(holder, row[1]);
        } else if (row[0] == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, row[1]);
        } else {
            holder.itemView.setOnClickListener(v -> {
                int at = holder.getLayoutPosition();
                if (onChildClickListener != null && at != RecyclerView.NO_POSITION) {
                    int[] child = locate(at);
                    onChildClickListener.onChildClick(this, holder, child[1], child[2]);
                }
            });
            onBindChildViewHolder(holder, row[1], row[2]);
        }
    }

    /** Rebuilds the rows from the groups and redraws the list. */
    public void changeDataSet() {
        dirty = true;
        notifyDataSetChanged();
    }

    /** Tells the list that the group's children (now getChildrenCount of them) were added. */
    public void insertChildren(int groupPosition) {
        int[] s = structures().get(groupPosition);
        int count = getChildrenCount(groupPosition);
        if (count > s[1]) {
            int start = firstChildPosition(groupPosition) + s[1];
            int added = count - s[1];
            s[1] = count;
            notifyItemRangeInserted(start, added);
        }
    }

    /** Tells the list that the group's children were taken away (down to getChildrenCount). */
    public void removeChildren(int groupPosition) {
        int[] s = structures().get(groupPosition);
        int count = getChildrenCount(groupPosition);
        if (count < s[1]) {
            int start = firstChildPosition(groupPosition) + count;
            int removed = s[1] - count;
            s[1] = count;
            notifyItemRangeRemoved(start, removed);
        }
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        onHeaderClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        onChildClickListener = listener;
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition);
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }
}
