// Stand-in for the support library class of this name (not on the class path): the served SmartRefreshLayout 2.0.5
// (io.github.scwang90:refresh-layout-kernel) is built against the pre-AndroidX support library; this hands on to AndroidX.
package android.support.design.widget;

import android.content.Context;

public class AppBarLayout extends com.google.android.material.appbar.AppBarLayout {
    public AppBarLayout(Context context) {
        super(context);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        addOnOffsetChangedListener((com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener)
                (layout, offset) -> listener.onOffsetChanged(this, offset));
    }

    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout layout, int verticalOffset);
    }
}
