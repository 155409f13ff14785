/*
 * Builds a photo-source sheet from a list of three typed rows, a plain text adapter and a
 * RecyclerView, shows it as a BottomSheetDialog and returns it so the caller can close it later.
 */
package com.biz.ui.bottomsheet;

import android.app.Activity;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.biz.base.BaseViewHolder;
import com.biz.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds and shows bottom sheets of choices.
 */
public class BottomSheetBuilder {

    /**
     * These ints tag the rows; the listener gets a position, and positions follow the order the
     * rows are added below: 0 take photo, 1 gallery, 2 cancel.
     */
    public static final int TYPE_TAKE_PHOTO = 11;
    public static final int TYPE_GALLERY = 12;
    public static final int TYPE_CANCEL = 13;

    /**
     * Shows a sheet with "take photo" (type 11), "gallery" (12) and "cancel" (13). A tap goes to
     * the listener with the row's position; the listener dismisses the sheet.
     */
    public static BottomSheetDialog createPhotoBottomSheet(Activity activity,
                                                           BaseQuickAdapter.OnItemClickListener listener) {
        List<BottomSheetMultipleItem> items = new ArrayList<>();
        items.add(new BottomSheetMultipleItem(TYPE_TAKE_PHOTO, activity.getString(R.string.text_take_photo)));
        items.add(new BottomSheetMultipleItem(TYPE_GALLERY, activity.getString(R.string.text_gallery)));
        items.add(new BottomSheetMultipleItem(TYPE_CANCEL, activity.getString(R.string.btn_cancel)));

        BaseQuickAdapter<BottomSheetMultipleItem, BaseViewHolder> adapter =
                new BaseQuickAdapter<BottomSheetMultipleItem, BaseViewHolder>(android.R.layout.simple_list_item_1, items) {
                    @Override
                    protected void convert(BaseViewHolder helper, BottomSheetMultipleItem item) {
                        helper.setText(android.R.id.text1, item.getText());
                    }
                };
        adapter.setOnItemClickListener(listener);

        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(recyclerView);
        // The dialog is already showing when it is returned.
        dialog.show();
        return dialog;
    }
}
