package com.valvaza.news.mctnews.list.widget;

import android.widget.TextView;

/**
 * The widgets of a news list page (the tip bar over the list, the empty view, the load-more
 * footer) and what they tell the page.
 */
public class NewsListWidgets {

    public interface OnListActionListener {
        /** The tip bar over the list changed its height. */
        default void onTipHeightChanged(float height) {
        }

        /** The tip bar went away. */
        default void onTipHidden() {
        }

        /** The empty view was inflated; the page sets its text. */
        default void onEmptyTextInflated(TextView tvEmpty) {
        }

        /** The footer's load more failed (true) or ran out (false). */
        default void setLoadMoreEnabled(boolean isLoadMoreError) {
        }
    }
}
