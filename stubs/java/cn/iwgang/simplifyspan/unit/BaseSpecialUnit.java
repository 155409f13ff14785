// Stand-in for SimplifySpan 2.x (cn.iwgang.simplifyspan), which no registry here serves:
// the base of a piece of text that SimplifySpanBuild appends with its own spans.
package cn.iwgang.simplifyspan.unit;

import android.text.SpannableStringBuilder;

public abstract class BaseSpecialUnit {

    protected final String text;

    protected BaseSpecialUnit(String text) {
        this.text = text;
    }

    /** Appends the text to the builder with this unit's spans over it. */
    public abstract void appendTo(SpannableStringBuilder builder);
}
