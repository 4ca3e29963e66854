// Stand-in for the support library 27 class of this name (not on the class path): the served SmartRefreshLayout
// 2.0.5 (io.github.scwang90:refresh-layout-kernel) was built against the pre-AndroidX support library and names it.
// Tested with instanceof and flung there; the app's lists are AndroidX's.
package android.support.v7.widget;

import android.content.Context;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }
}
