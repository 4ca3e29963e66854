package com.valvaza.news.events;

import com.valvaza.news.mctchannel.bean.ChannelBean;

import java.util.List;

/**
 * The channel manager closed: when changed, channels is the new tab list; position is the tab to
 * select, or -1 to keep the selection.
 */
public class ChannelChooseEvent {
    private final boolean changed;
    private final List<ChannelBean> channels;
    private final int position;

    public ChannelChooseEvent(boolean changed, List<ChannelBean> channels, int position) {
        this.changed = changed;
        this.channels = channels;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public boolean isChanged() {
        return changed;
    }

    public List<ChannelBean> getChannels() {
        return channels;
    }
}
