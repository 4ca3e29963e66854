// Stand-in for the support design library 27 class of this name (not on the class path): the served SmartRefreshLayout
// 2.0.5 tests its content's parents against it (instanceof) to follow an AppBarLayout; AndroidX layouts are not of it.
package android.support.design.widget;

import android.content.Context;

public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {
    public CoordinatorLayout(Context context) {
        super(context);
    }
}
