/*
 * Gson fills the user's channel list from either JSON key, and callers read it through a getter
 * that never returns null.
 */
package com.valvaza.news.mctchannel.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's subscribed channels, in tab order (user/get_my_channel_list).
 */
public class MyChannelBean {
    @SerializedName(value = "my_channels", alternate = {"my_channel_list"})
    private List<ChannelBean> my_channels;

    public MyChannelBean() {
    }

    public MyChannelBean(List<ChannelBean> my_channels) {
        this.my_channels = my_channels;
    }

    public List<ChannelBean> getMy_channels() {
        // On an absent list this returns a new empty list on each call, so items added to that
        // list are not kept in the bean.
        return my_channels == null ? new ArrayList<>() : my_channels;
    }
}
