/*
 * Gson fills the addable channels from any of three JSON keys, and the getter turns an absent list
 * into a new empty one.
 */
package com.valvaza.news.mctchannel.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Channels the user may add (channel/get_recommend_channel_list).
 */
public class RecommendChannelBean {
    @SerializedName(value = "recommend_channels", alternate = {"list", "other_channel_list"})
    private List<ChannelBean> recommend_channels;

    public List<ChannelBean> getRecommend_channels() {
        return recommend_channels == null ? new ArrayList<>() : recommend_channels;
    }
}
