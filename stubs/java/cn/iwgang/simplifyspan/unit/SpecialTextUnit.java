// Stand-in for SimplifySpan 2.x (cn.iwgang.simplifyspan), which no registry here serves:
// text in its own colour, size (sp) and weight, vertically aligned (TOP 1, CENTER 2, BOTTOM 3)
// to the TextView's own text. No clicks, backgrounds or other options of the library.
package cn.iwgang.simplifyspan.unit;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

public class SpecialTextUnit extends BaseSpecialUnit {

    private final int textColor;
    private final float textSizeSp;
    private boolean bold;
    private TextView gravityView;
    private int gravity;

    public SpecialTextUnit(String text, int textColor, float textSizeSp) {
        super(text);
        this.textColor = textColor;
        this.textSizeSp = textSizeSp;
    }

    public SpecialTextUnit useTextBold() {
        bold = true;
        return this;
    }

    public SpecialTextUnit setGravity(TextView textView, int gravity) {
        this.gravityView = textView;
        this.gravity = gravity;
        return this;
    }

    @Override
    public void appendTo(SpannableStringBuilder builder) {
        int start = builder.length();
        builder.append(text);
        int end = builder.length();
        int flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        builder.setSpan(new ForegroundColorSpan(textColor), start, end, flags);
        if (textSizeSp > 0) {
            builder.setSpan(new AbsoluteSizeSpan((int) textSizeSp, true), start, end, flags);
        }
        if (bold) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, flags);
        }
        if (gravityView != null) {
            builder.setSpan(new AlignSpan(gravityView.getPaint(), gravity), start, end, flags);
        }
    }

    /** Moves the baseline so this text's top, centre or bottom meets that of the TextView's text. */
    private static class AlignSpan extends MetricAffectingSpan {
        private final TextPaint viewPaint;
        private final int gravity;

        AlignSpan(TextPaint viewPaint, int gravity) {
            this.viewPaint = viewPaint;
            this.gravity = gravity;
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            float shift;
            if (gravity == 1) {
                shift = viewPaint.ascent() - paint.ascent();
            } else if (gravity == 3) {
                shift = viewPaint.descent() - paint.descent();
            } else {
                shift = (viewPaint.ascent() + viewPaint.descent() - paint.ascent() - paint.descent()) / 2;
            }
            paint.baselineShift += (int) shift;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            updateMeasureState(paint);
        }
    }
}
