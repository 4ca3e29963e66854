// Stand-in for the support library class of this name (not on the class path): the served SmartRefreshLayout 2.0.5
// (io.github.scwang90:refresh-layout-kernel) is built against the pre-AndroidX support library; this hands on to AndroidX.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
