package com.biz.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

import com.biz.application.BaseApplication;

public class DrawableHelper {

    /**
     * The drawable with its bounds set to its intrinsic size, ready for setCompoundDrawables.
     */
    public static Drawable getDrawableWithBounds(Context context, @DrawableRes int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    /**
     * A rounded rectangle of fill colour with a 1dp stroke, colours as resources.
     */
    public static Drawable createShapeStrokeDrawable(@ColorRes int fillColor, @ColorRes int strokeColor, int radiusPx) {
        Context context = BaseApplication.getAppContext();
        return createShapeWithStrokeDrawable(ContextCompat.getColor(context, fillColor),
                ContextCompat.getColor(context, strokeColor), radiusPx);
    }

    /**
     * A rounded rectangle of fill colour with a 1dp stroke, colours as values.
     */
    public static Drawable createShapeWithStrokeDrawable(@ColorInt int fillColor, @ColorInt int strokeColor, int radiusPx) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);
        drawable.setStroke(Utils.dip2px(1), strokeColor);
        drawable.setCornerRadius(radiusPx);
        return drawable;
    }

    /**
     * Text colours: selected (or checked) state in the second colour, else the first.
     */
    public static ColorStateList newColorStateList(@ColorRes int normalColor, @ColorRes int selectedColor) {
        Context context = BaseApplication.getAppContext();
        int normal = ContextCompat.getColor(context, normalColor);
        int selected = ContextCompat.getColor(context, selectedColor);
        return new ColorStateList(new int[][]{
                {android.R.attr.state_selected},
                {android.R.attr.state_checked},
                {}
        }, new int[]{selected, selected, normal});
    }
}
