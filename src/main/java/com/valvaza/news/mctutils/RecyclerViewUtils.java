package com.valvaza.news.mctutils;

import androidx.recyclerview.widget.RecyclerView;

/** Scroll state of lists. */
public class RecyclerViewUtils {

    private RecyclerViewUtils() {
    }

    /** True when the list shows its first row from the top (or is empty). */
    public static boolean isAtTop(RecyclerView view) {
        return view == null || !view.canScrollVertically(-1);
    }

    /** True when the list has more content than it shows. */
    public static boolean isScrollable(RecyclerView view) {
        return view != null && (view.canScrollVertically(1) || view.canScrollVertically(-1));
    }
}
