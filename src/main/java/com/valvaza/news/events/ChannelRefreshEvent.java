package com.valvaza.news.events;

/** Asks the list of a channel to refresh. */
public class ChannelRefreshEvent {
    private final String channelId;
    /** Whether the refresh was asked for by voice, which closes the main feed's voice input. */
    private boolean closeMainFeedWithVoice;

    public ChannelRefreshEvent(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    public boolean isCloseMainFeedWithVoice() {
        return closeMainFeedWithVoice;
    }

    public void setCloseMainFeedWithVoice(boolean closeMainFeedWithVoice) {
        this.closeMainFeedWithVoice = closeMainFeedWithVoice;
    }
}
