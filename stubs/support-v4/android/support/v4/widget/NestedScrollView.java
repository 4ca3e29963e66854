// Stand-in for the support library 27 class of this name (not on the class path): the served SmartRefreshLayout
// 2.0.5 (io.github.scwang90:refresh-layout-kernel) was built against the pre-AndroidX support library and names it.
// Tested with instanceof and flung there; the app's scroll views are AndroidX's.
package android.support.v4.widget;

import android.content.Context;

public class NestedScrollView extends androidx.core.widget.NestedScrollView {
    public NestedScrollView(Context context) {
        super(context);
    }
}
