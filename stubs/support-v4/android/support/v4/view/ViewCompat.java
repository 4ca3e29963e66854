// Stand-in for the support library class of this name (not on the class path): the served SmartRefreshLayout 2.0.5
// (io.github.scwang90:refresh-layout-kernel) is built against the pre-AndroidX support library; this hands on to AndroidX.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static boolean isNestedScrollingEnabled(View view) {
        return androidx.core.view.ViewCompat.isNestedScrollingEnabled(view);
    }
}
