package com.valvaza.news.channel.event;

/**
 * Asks HomeFragment to switch to the follow channel; when refresh is set the follow list also
 * scrolls to the top and reloads.
 */
public class FollowChannelEvent {
    private final boolean refresh;

    public FollowChannelEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
