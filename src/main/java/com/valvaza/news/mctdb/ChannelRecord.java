package com.valvaza.news.mctdb;

import org.litepal.crud.LitePalSupport;

/**
 * A news channel as stored on the phone (LitePal table), per language (lanCode, the index of
 * LanguageUtils.getLanguageIndex): the user's channels (my) in tab order (sortOrder), and the
 * channels that may be added.
 */
public class ChannelRecord extends LitePalSupport {
    private String name;
    private String channelId;
    private int sortOrder;
    private boolean my;
    private int lanCode;
    private int isFixed;
    private int recommendType;
    private int channelType;
    private String link;

    public ChannelRecord() {
    }

    public ChannelRecord(String name, String channelId, int sortOrder, boolean my, int lanCode, int isFixed,
                         int recommendType, int channelType, String link) {
        this.name = name;
        this.channelId = channelId;
        this.sortOrder = sortOrder;
        this.my = my;
        this.lanCode = lanCode;
        this.isFixed = isFixed;
        this.recommendType = recommendType;
        this.channelType = channelType;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public boolean isMy() {
        return my;
    }

    public int getLanCode() {
        return lanCode;
    }

    public int getIsFixed() {
        return isFixed;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public int getChannelType() {
        return channelType;
    }

    public String getLink() {
        return link;
    }
}
