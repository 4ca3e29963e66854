package com.valvaza.news.feature.news;

/**
 * Asks the news page to switch to its follow channel; refresh also scrolls it to the top and
 * reloads it.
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
