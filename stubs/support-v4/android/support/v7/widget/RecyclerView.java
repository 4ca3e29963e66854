// Stand-in for the support library 27 type of this name (not on the class path): the served SmartRefreshLayout 2.0.5
// only tests views against it (instanceof) when it looks for the scrolling view of its content; AndroidX views are
// not of it, and SmartRefreshLayout then falls back to the view's own canScrollVertically.
package android.support.v7.widget;

import android.content.Context;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }
}
