package com.biz.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Edit field that can check its own text: {@link #validate()} is true for 6 to 16 characters.
 */
public class MaterialEditText extends AppCompatEditText {

    private static final int MIN_CHARACTERS = 6;
    private static final int MAX_CHARACTERS = 16;

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean validate() {
        int length = getText() == null ? 0 : getText().length();
        return length >= MIN_CHARACTERS && length <= MAX_CHARACTERS;
    }
}
