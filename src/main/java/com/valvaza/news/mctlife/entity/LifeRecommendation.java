package com.valvaza.news.mctlife.entity;

import java.util.List;

/**
 * A section of the life home page's recommendations: its title, the link of its "more" and its cards.
 */
public class LifeRecommendation {
    private String title;
    private String link;
    private List<CardInfo> list;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public List<CardInfo> getList() {
        return list;
    }

    /** A card of a section: its id, the (numeric) channel it opens in, and the section's title. */
    public static class CardInfo {
        private String id;
        private String channelId;
        private String parentTitle;

        public String getId() {
            return id;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getParentTitle() {
            return parentTitle;
        }
    }
}
