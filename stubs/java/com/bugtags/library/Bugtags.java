// Stand-in for the Bugtags SDK (com.bugtags.library), an outside bug-reporting service that no
// registry here serves and that is not rebuilt: every call does nothing.
package com.bugtags.library;

import android.app.Activity;
import android.view.MotionEvent;

public final class Bugtags {

    private Bugtags() {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}
