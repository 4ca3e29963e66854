package com.valvaza.news.mctutils;

import com.valvaza.news.mctchannel.bean.ChannelBean;

import java.util.List;

/**
 * The user's stored channels: which one is the recommend channel (the fixed one, else the first).
 */
public class ChannelUtil {

    private ChannelUtil() {
    }

    /** The recommend channel's id as text; "0" while no channel list is stored. */
    public static String getRecommendChannelId() {
        List<ChannelBean> channels = AdConfigUtils.getCachedMyChannels();
        for (ChannelBean channel : channels) {
            if (channel.getIs_fixed() == 1) {
                return String.valueOf(channel.getChannel_id());
            }
        }
        return channels.isEmpty() ? "0" : String.valueOf(channels.get(0).getChannel_id());
    }
}
