// Stand-in for the support library class of this name (not on the class path): the served SmartRefreshLayout 2.0.5
// (io.github.scwang90:refresh-layout-kernel) is built against the pre-AndroidX support library; this hands on to AndroidX.
package android.support.v7.widget;

import android.content.Context;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }
}
