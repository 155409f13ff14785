/*
 * A list of image URLs is the only state, and every child view is rebuilt from it whenever the
 * list or the loader changes. Each rebuilt cell captures its own position and URL, and clicks are
 * only forwarded to the listener: a delete click removes nothing itself, so the caller must call
 * removeImage. The add cell is always the last child.
 */
package com.biz.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.biz.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of picked images, each with a delete mark, followed by an add cell. The images are given as
 * URLs and drawn by the online image loader.
 */
public class ImageBox extends LinearLayout {

    /**
     * Cell order matches list order, with the add cell after all of them.
     */
    private final List<String> mImages = new ArrayList<>();
    private OnImageClickListener mOnImageClickListener;
    private OnlineImageLoader mOnlineImageLoader;

    public ImageBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Building at once means an empty box still shows the add cell.
        refresh();
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        mOnImageClickListener = listener;
    }

    public void setOnlineImageLoader(OnlineImageLoader loader) {
        mOnlineImageLoader = loader;
        // The rebuild makes images added before the loader was set get loaded too.
        refresh();
    }

    public void addImage(String url) {
        mImages.add(url);
        refresh();
    }

    public void removeImage(int position) {
        // Positions shift after a removal; the rebuild gives each cell its new index, so positions
        // passed to the listener stay in step with the list. An index outside the list throws.
        mImages.remove(position);
        refresh();
    }

    public List<String> getAllImages() {
        // A copy, so callers cannot change the list behind the views.
        return new ArrayList<>(mImages);
    }

    private void refresh() {
        // Old cells are dropped, since their click handlers hold positions that may be stale.
        removeAllViews();
        // At density 2 this gives 140px square cells with 10px margins.
        int size = Utils.dip2px(70);
        int margin = Utils.dip2px(5);
        for (int i = 0; i < mImages.size(); i++) {
            final int position = i;
            final String url = mImages.get(i);
            FrameLayout cell = new FrameLayout(getContext());
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(Color.LTGRAY);
            imageView.setOnClickListener(v -> {
                if (mOnImageClickListener != null) {
                    mOnImageClickListener.onImageClick(position, url, imageView);
                }
            });
            cell.addView(imageView, new FrameLayout.LayoutParams(size, size));
            TextView delete = new TextView(getContext());
            delete.setText("×");
            delete.setTextColor(Color.WHITE);
            delete.setBackgroundColor(0x99000000);
            delete.setGravity(Gravity.CENTER);
            delete.setOnClickListener(v -> {
                if (mOnImageClickListener != null) {
                    mOnImageClickListener.onDeleteClick(position, url);
                }
            });
            int deleteSize = Utils.dip2px(20);
            // The delete mark is placed over the top end corner of the image inside the same
            // frame.
            cell.addView(delete, new FrameLayout.LayoutParams(deleteSize, deleteSize, Gravity.TOP | Gravity.END));
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            addView(cell, params);
            // Loading starts once the cell is attached; without a loader a cell keeps only its
            // light gray background.
            if (mOnlineImageLoader != null) {
                mOnlineImageLoader.onLoadImage(imageView, url);
            }
        }
        TextView add = new TextView(getContext());
        add.setText("+");
        add.setTextSize(30);
        add.setTextColor(Color.DKGRAY);
        add.setBackgroundColor(Color.LTGRAY);
        add.setGravity(Gravity.CENTER);
        add.setOnClickListener(v -> {
            if (mOnImageClickListener != null) {
                mOnImageClickListener.onAddClick();
            }
        });
        LayoutParams params = new LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        addView(add, params);
    }

    public interface OnImageClickListener {
        void onImageClick(int position, String filePath, ImageView iv);

        void onDeleteClick(int position, String filePath);

        void onAddClick();
    }

    public interface OnlineImageLoader {
        void onLoadImage(ImageView iv, String url);
    }
}
