// Stand-in for the support library 27 class of this name (not on the class path): the served SmartRefreshLayout
// 2.0.5 (io.github.scwang90:refresh-layout-kernel) was built against the pre-AndroidX support library and names it.
// Only tested with instanceof there; the app's app bars are Material's.
package android.support.design.widget;

import android.content.Context;

public class AppBarLayout extends com.google.android.material.appbar.AppBarLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public AppBarLayout(Context context) {
        super(context);
    }

    public void addOnOffsetChangedListener(final OnOffsetChangedListener listener) {
        super.addOnOffsetChangedListener((com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener)
                (bar, offset) -> listener.onOffsetChanged(this, offset));
    }
}
