/*
 * Holds the list of related videos as VideoDetail's related-video beans; the list is null until
 * set.
 */
package com.valvaza.news.mctvideo.entity;

import java.util.List;

/** The related videos of a video (VideoApi.getVideoRelated). */
public class VideoRelated {
    private List<VideoDetail.RelatedVideoListBean> list;

    public List<VideoDetail.RelatedVideoListBean> getList() {
        return list;
    }

    public void setList(List<VideoDetail.RelatedVideoListBean> list) {
        this.list = list;
    }
}
