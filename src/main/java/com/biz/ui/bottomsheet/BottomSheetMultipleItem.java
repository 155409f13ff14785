package com.biz.ui.bottomsheet;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of a bottom sheet: its type tells the choice apart, the text is what the row shows.
 */
public class BottomSheetMultipleItem implements MultiItemEntity {

    private final int itemType;
    private final String text;

    public BottomSheetMultipleItem(int itemType, String text) {
        this.itemType = itemType;
        this.text = text;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getText() {
        return text;
    }
}
