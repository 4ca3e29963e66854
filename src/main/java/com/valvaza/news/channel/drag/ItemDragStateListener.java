package com.valvaza.news.channel.drag;

/**
 * A view holder that changes its look while it is dragged (ChannelDragCallback).
 */
public interface ItemDragStateListener {
    /** The drag of this item started. */
    void onItemSelected();

    /** The drag ended; the item looks as before. */
    void onItemClear();
}
