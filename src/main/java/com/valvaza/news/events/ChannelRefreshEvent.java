package com.valvaza.news.events;

/** Asks the list of a channel to refresh. */
public class ChannelRefreshEvent {
    private final String channelId;

    public ChannelRefreshEvent(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }
}
