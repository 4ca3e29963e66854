// Stand-in for android.support.v7.view.ContextThemeWrapper (support library): jzvd 6.2.12 unwraps such a context
// to find the player's activity (JZUtils.getAppCompActivity).
package android.support.v7.view;

import android.content.Context;

public class ContextThemeWrapper extends android.content.ContextWrapper {
    public ContextThemeWrapper(Context base) {
        super(base);
    }
}
