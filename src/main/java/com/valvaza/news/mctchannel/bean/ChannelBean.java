package com.valvaza.news.mctchannel.bean;

import com.google.gson.annotations.SerializedName;
import com.valvaza.news.mctdb.ChannelRecord;

import java.io.Serializable;

/**
 * One news channel: a tab of the home page. is_fixed 1 pins it at the front, channel_type 1 is a
 * web channel opened from link, recommend_type is passed on to the channel's news list.
 */
public class ChannelBean implements Serializable {
    private int channel_id;
    @SerializedName(value = "name", alternate = {"channel_name"})
    private String name;
    private int is_fixed;
    private int recommend_type;
    private int channel_type;
    private String link;
    @SerializedName(value = "sort_order", alternate = {"sort"})
    private int sort_order;

    public ChannelBean() {
    }

    public ChannelBean(int channel_id, String name, int is_fixed, int recommend_type, int channel_type, String link, int sort_order) {
        this.channel_id = channel_id;
        this.name = name;
        this.is_fixed = is_fixed;
        this.recommend_type = recommend_type;
        this.channel_type = channel_type;
        this.link = link;
        this.sort_order = sort_order;
    }

    /** The channel of a stored record; a record whose id is not a number gets id -1. */
    public static ChannelBean getChannelBeanFromChannelRecord(ChannelRecord record) {
        int id;
        try {
            id = Integer.parseInt(record.getChannelId());
        } catch (NumberFormatException e) {
            id = -1;
        }
        return new ChannelBean(id, record.getName(), record.getIsFixed(), record.getRecommendType(),
                record.getChannelType(), record.getLink(), record.getSortOrder());
    }

    public int getChannel_id() {
        return channel_id;
    }

    public String getName() {
        return name;
    }

    public int getIs_fixed() {
        return is_fixed;
    }

    public int getRecommend_type() {
        return recommend_type;
    }

    public int getChannel_type() {
        return channel_type;
    }

    public String getLink() {
        return link;
    }

    public int getSort_order() {
        return sort_order;
    }
}
