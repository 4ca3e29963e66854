package com.valvaza.news.mctvideo.entity;

/**
 * The polled live state of one news item: its id and status (0 waiting, 1 living, 2 ended; see
 * VideoLiveStatus).
 */
public class VideoLiveNewsStatus {
    private long id;

    private Integer status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
