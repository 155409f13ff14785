/*
 * Small helpers for input fields and numbers: dp-to-pixel conversion with the system display
 * density, lenient parsing that falls back to 0, a filter that strips whitespace from typed text,
 * and a check for amounts with at most two decimals.
 */
package com.biz.util;

import android.content.res.Resources;
import android.text.InputFilter;
import android.widget.EditText;

import java.util.regex.Pattern;

public class Utils {
    private static final Pattern TWO_DECIMALS = Pattern.compile("\\d*(\\.\\d{0,2})?");

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel, e.g. 3dp at density 1.5 is 4.5 +
     * 0.5, cast to 5.
     */
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The number in the text, 0 when it is none.
     */
    public static float getFloat(String s) {
        // A null argument throws from trim and is caught with the parse error, so it also gives 0.
        try {
            return Float.parseFloat(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static int getInteger(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Keeps spaces out of the field.
     */
    public static void setEditTextInputSpace(EditText editText) {
        // Returning null keeps typed text that has no whitespace; otherwise the builder starts
        // with the text before the first whitespace and collects only non-whitespace after it, so
        // "a b" becomes "ab".
        InputFilter noSpace = (source, start, end, dest, dstart, dend) -> {
            StringBuilder sb = null;
            for (int i = start; i < end; i++) {
                if (Character.isWhitespace(source.charAt(i))) {
                    if (sb == null) {
                        sb = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (sb != null) {
                    sb.append(source.charAt(i));
                }
            }
            return sb == null ? null : sb.toString();
        };
        // The new filter is appended, so length limits or other filters already on the field stay
        // in force.
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = noSpace;
        editText.setFilters(filters);
    }

    /**
     * True when the amount has at most two decimals, e.g. "12", "12." and "12.34"; false for
     * "12.345".
     */
    public static boolean isOnlyPointNumber(String s) {
        return s != null && TWO_DECIMALS.matcher(s).matches();
    }
}
