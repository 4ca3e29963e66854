package com.valvaza.news.mctvideo.behaviour;

import com.valvaza.news.mctnews.detail.behaviour.NewsDetailBehaviour;

/**
 * The play record of a video played in a list: the read record of its item, with the number of
 * replies, posted as "video_read".
 */
public class VideoDetailBehaviour extends NewsDetailBehaviour {
    private int reply_count;

    public VideoDetailBehaviour() {
        setNews_type(NewsType.VIDEO.getType());
    }

    @Override
    public String getServiceName() {
        return "video_read";
    }

    public int getReply_count() {
        return reply_count;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }
}
