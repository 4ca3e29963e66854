/*
 * Carries the video tab's channel list through plain getters and setters with no logic. Each entry
 * holds an id, a display name, a type, a recommend type and a link.
 */
package com.valvaza.news.mctvideo.entity;

import java.util.List;

/**
 * The video tab's channel list. A channel of channel_type 1 is a web page (link); the others are
 * video lists.
 */
public class VideoChannel {
    /**
     * Null until set, so callers check it before iterating.
     */
    private List<VideoChannelsBean> video_channels;

    public List<VideoChannelsBean> getVideo_channels() {
        return video_channels;
    }

    public void setVideo_channels(List<VideoChannelsBean> video_channels) {
        this.video_channels = video_channels;
    }

    public static class VideoChannelsBean {
        private int channel_id;

        private String name;

        /**
         * An unset int defaults to 0, so a missing type reads as a video list rather than a web
         * page.
         */
        private int channel_type;

        /**
         * Also defaults to 0 when unset; its values carry no meaning inside this class.
         */
        private int recommend_type;

        /**
         * Holds the page address that a web-page channel opens.
         */
        private String link;

        public int getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(int channel_id) {
            this.channel_id = channel_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getChannel_type() {
            return channel_type;
        }

        public void setChannel_type(int channel_type) {
            this.channel_type = channel_type;
        }

        public int getRecommend_type() {
            return recommend_type;
        }

        public void setRecommend_type(int recommend_type) {
            this.recommend_type = recommend_type;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
