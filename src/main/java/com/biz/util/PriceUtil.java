package com.biz.util;

import android.support.annotation.ColorInt;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Amounts are long cents; they are shown as yuan with two decimals, e.g. 115 → "1.15".
 */
public class PriceUtil {
    private static final String RMB = "¥";
    private static final int DEFAULT_SMALL_SP = 12;
    private static final int DEFAULT_BIG_SP = 18;

    /**
     * "1.15" for 115, "-1.15" for -115.
     */
    public static String format(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    /**
     * "¥1.15" for 115, "-¥1.15" for -115.
     */
    public static String formatRMB(long cents) {
        return cents < 0 ? "-" + RMB + format(-cents) : RMB + format(cents);
    }

    public static String formatRMBNoSymbol(long cents) {
        return format(cents);
    }

    /**
     * "+1.15" for 115, "-1.15" for -115, "0.00" for 0.
     */
    public static String formatRMBNoSymbolPlusOrMinus(long cents) {
        return cents > 0 ? "+" + format(cents) : format(cents);
    }

    /**
     * Yuan without trailing zeros, for an input field: 100 → "1", 150 → "1.5", 115 → "1.15".
     */
    public static String formatInteger(long cents) {
        BigDecimal yuan = BigDecimal.valueOf(cents, 2);
        return yuan.signum() == 0 ? "0" : yuan.stripTrailingZeros().toPlainString();
    }

    /**
     * Cents of a yuan text: "1.15" → 115, "2" → 200; decimals past the cent are rounded half up.
     * Text that is no number gives 0.
     */
    public static long toPrice(String yuan) {
        try {
            return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static CharSequence formatRMBStyle(long cents) {
        return formatRMBStyle(cents, DEFAULT_SMALL_SP, DEFAULT_BIG_SP);
    }

    /**
     * "¥12.34" with "¥" and ".34" at smallSp and "12" at bigSp.
     */
    public static CharSequence formatRMBStyle(long cents, int smallSp, int bigSp) {
        String text = formatRMB(cents);
        SpannableString span = new SpannableString(text);
        int start = text.indexOf(RMB) + RMB.length();
        int point = text.indexOf('.');
        span.setSpan(new AbsoluteSizeSpan(smallSp, true), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(bigSp, true), start, point, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(smallSp, true), point, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * As formatRMBStyle(cents, smallSp, bigSp), all in the given colour.
     */
    public static CharSequence formatRMBStyle(long cents, int smallSp, int bigSp, @ColorInt int color) {
        SpannableString span = new SpannableString(formatRMBStyle(cents, smallSp, bigSp));
        span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
