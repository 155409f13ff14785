/*
 * Shows a grid of strings in a RecyclerView, one horizontal row of cells per item, where each item
 * is a list whose element i fills cell i. createHolder builds every row with cellCount cells, and
 * the columns named in the update list are EditTexts while the rest are TextViews.
 * onBindViewHolder strips a "_color" suffix and tints the value by its sign, styles row 0 as a
 * header, and wires editable cells to text-change subscriptions when write mode is on. Accepted
 * edits overwrite the item list and are recorded in changeMap, which getChangeMap exposes.
 * setWrite affects only rows bound after it is called.
 */
package com.solbefen.shop.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.base.BaseRecyclerViewAdapter;
import com.biz.base.BaseViewHolder;
import com.biz.util.DrawableHelper;
import com.biz.util.EditTextScrollUtil;
import com.biz.util.RxUtil;
import com.biz.util.Utils;
import com.biz.util.ValidUtil;
import com.solbefen.shop.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Subscription;

/**
 * Each row is a horizontal strip of cells. Cell i shows element i of the item list at that
 * position, and cellCount sets how many cells every strip gets.
 */
public class TableAdapter<Q extends List> extends BaseRecyclerViewAdapter<Q> {
    /**
     * Number of cells built per row; list elements past this count find no child view and are
     * skipped during binding.
     */
    private int cellCount;
    /**
     * Pixel width of every cell, 120dp when columns is 0, else a third of the screen width (for
     * example 360px on a 1080px screen).
     */
    private int mWidth;
    /**
     * Column indices whose cells are built as EditText; null makes every cell a plain TextView.
     */
    private List<Integer> mUpdateIndexList;
    /**
     * Edited text keyed "column_position", so column 2 of row 5 is "2_5"; a later edit to the same
     * cell replaces the earlier one.
     */
    private ConcurrentHashMap<String, String> changeMap;
    private boolean isWrite = false;
    /**
     * Passed to setInputType on editable cells, and only while write mode is on.
     */
    private int inputType; //类型
    // The text watcher of each editable cell, dropped when the cell is bound again.
    private Map<TextView, Subscription> mTextSubscriptions = new HashMap<>();




    public TableAdapter(Context context, int cellCount) {
        this(context, cellCount, 0, null);
    }

    public TableAdapter(Context context, int cellCount, List<Integer> updateIndexList) {
        this(context, cellCount, 0, updateIndexList);
    }

    public TableAdapter(Context context, int cellCount, int columns) {
        this(context, cellCount, columns, null);
    }

    /**
     * Any nonzero columns value picks the third-of-screen width; the value itself is not otherwise
     * used.
     */
    public TableAdapter(Context context, int cellCount, int columns, List<Integer> updateIndexList) {
        super(context);
        this.cellCount = cellCount;
        mUpdateIndexList = updateIndexList;
        if (columns == 0) {
            mWidth = Utils.dip2px(120);
        } else {
            mWidth = context.getResources().getDisplayMetrics().widthPixels / 3;
        }
        changeMap = new ConcurrentHashMap<>(updateIndexList != null ? updateIndexList.size() : 0);
    }

    /**
     * Read only in onBindViewHolder, so rows already on screen change only when they are bound
     * again.
     */
    public void setWrite(int inputType,boolean write) {
        this.inputType=inputType;
        isWrite = write;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        final List<String> list = getItem(position);
        // A null row leaves the recycled holder showing whatever it showed before.
        if (list == null) return;
        for (int i = 0; i < list.size(); i++) {
            final ViewGroup parent = (ViewGroup) holder.itemView;
            final TextView textView = (TextView) parent.getChildAt(i);
            if (textView == null) continue;
            final String data = list.get(i);
            // "12.5_color" shows "12.5" in green and "-3_color" shows "-3" in orange, while
            // "0_color" or a non-numeric prefix keeps the current text color.
            if (data.contains("_color")) {
                String newData = data.substring(0, data.indexOf("_color"));
                textView.setText(newData);
                if(ValidUtil.isNumeric(newData)){
                    if (Float.valueOf(newData) > 0) {
                        textView.setTextColor(Color.parseColor("#7ED321"));
                    } else if (Float.valueOf(newData) < 0) {
                        textView.setTextColor(Color.parseColor("#FFAA00"));
                    }
                }
            } else {
                // Row 0 is the header: darker text, no background, and disabled so it cannot be
                // edited.
                if (position == 0) {
                    textView.setTextColor(getColor(R.color.color_333333));
                    textView.setEnabled(false);
                    textView.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    //内容
                    final  int column=i;
                    textView.setTextColor(getColor(R.color.color_666666));
                    // A header row's cells, recycled here, come disabled.
                    textView.setEnabled(true);
                    if (textView instanceof EditText) {
                        EditTextScrollUtil.setScroll((EditText) textView);
                        if (isWrite) {
                            textView.setBackgroundColor(getColor(R.color.color_f5f5f5));
                            textView.setTextColor(getColor(R.color.color_ff7500));
                            textView.setFocusableInTouchMode(true);
                            textView.setFocusable(true);
                            textView.requestFocus();
                            // The row position is stored on the view so the text filter can check
                            // that this view still shows that row.
                            textView.setTag(position);
                            textView.setInputType(inputType);
                            // A recycled view's earlier subscription is dropped below; the tag check
                            // lets only the subscription whose position matches the view's current
                            // tag write back. Only numeric or empty text is accepted.
                            Subscription old = mTextSubscriptions.put(textView, RxUtil.textChanges(textView).filter(t -> (ValidUtil.isNumeric(t)||TextUtils.isEmpty(t))&&Integer.parseInt(textView.getTag().toString()) == position).subscribe(t -> {
                                // Writing into the row list means a later rebind shows the typed
                                // value instead of the original one.
                                getItem(position).set(column, t);
                                changeMap.put(column+"_"+position, t);
                            }));
                            if (old != null) old.unsubscribe();
                        } else {
                            textView.setBackgroundColor(Color.TRANSPARENT);
                            textView.setFocusable(false);
                            textView.setFocusableInTouchMode(false);
                        }
                    }
                }
                // Text is set after styling and applies to both header and content cells.
                textView.setText(data);
            }
        }
    }

    public void createCell(ViewGroup parent, int index) {
        // Every cell is pinned to mWidth through its min and max widths and layout width, and
        // weight 1 lets cells split any spare row width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        lp.width = mWidth;
        lp.gravity = Gravity.CENTER;
        // Only columns listed in the update list become EditText, so only those can take input in
        // write mode.
        if (mUpdateIndexList != null && mUpdateIndexList.contains(index)) {
            final EditText textView = new EditText(parent.getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(lp);
            textView.setPadding(Utils.dip2px(6), 0, Utils.dip2px(6), 0);
            textView.setMaxWidth(mWidth);
            textView.setMinWidth(mWidth);
            textView.setMinimumWidth(mWidth);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // 48dp matches the row's minimum height set in createHolder, and up to four lines let
            // taller text grow the row.
            textView.setMinHeight(Utils.dip2px(48));
            textView.setMinimumHeight(Utils.dip2px(48));
            textView.setMaxLines(4);
            parent.addView(textView);
        } else {
            final TextView textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(lp);
            textView.setPadding(Utils.dip2px(6), 0, Utils.dip2px(6), 0);
            textView.setMaxWidth(mWidth);
            textView.setMinWidth(mWidth);
            textView.setMinimumWidth(mWidth);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setMinHeight(Utils.dip2px(48));
            textView.setMinimumHeight(Utils.dip2px(48));
            textView.setMaxLines(4);
            parent.addView(textView);
        }
    }

    /**
     * Called for every new view holder; cells are created in index order, so child i is always
     * column i.
     */
    public BaseViewHolder createHolder(ViewGroup parent) {
        final LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setMinimumHeight(Utils.dip2px(48));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Dividers are drawn only between cells, not before the first or after the last.
        layout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        layout.setDividerDrawable(DrawableHelper.getDrawableWithBounds(getContext(), R.drawable.divider_gray_1_width));
        for (int i = 0; i < cellCount; i++) {
            createCell(layout, i);
        }
        return new BaseViewHolder(layout);
    }

    /**
     * Returns the map itself, not a copy; the adapter never clears it, so entries build up across
     * binds.
     */
    public ConcurrentHashMap<String, String> getChangeMap() {
        return changeMap;
    }

}
