package com.valvaza.news.feature.news;

/** Asks the home screen to show the followed channel; refresh tells whether to reload it. */
public class FollowChannelEvent {
    private final boolean refresh;

    public FollowChannelEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
