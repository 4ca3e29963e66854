// Stand-in for the support library 27 class of this name (not on the class path): the served SmartRefreshLayout
// 2.0.5 (io.github.scwang90:refresh-layout-kernel) was built against the pre-AndroidX support library and names it.
// Only tested with instanceof there; the app's coordinator layouts are AndroidX's.
package android.support.design.widget;

import android.content.Context;

public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
