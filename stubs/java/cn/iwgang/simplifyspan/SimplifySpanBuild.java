// Stand-in for SimplifySpan 2.x (cn.iwgang.simplifyspan), which no registry here serves:
// joins units into one styled text. Only append(unit) and build().
package cn.iwgang.simplifyspan;

import android.text.SpannableStringBuilder;

import cn.iwgang.simplifyspan.unit.BaseSpecialUnit;

public class SimplifySpanBuild {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public SimplifySpanBuild append(BaseSpecialUnit unit) {
        unit.appendTo(builder);
        return this;
    }

    public SpannableStringBuilder build() {
        return builder;
    }
}
