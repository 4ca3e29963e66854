/*
 * Carries the fields of an ad release as plain bean properties, with no logic of its own;
 * ReleaseApi sends such entities as JSON. Fields that are never set keep Java's defaults: null for
 * the strings and the list, 0 for the numbers.
 */
package com.valvaza.news.mctrelease.entity;

import java.util.List;

/**
 * The body of an ad release: a text with either images or one video.
 */
public class AdEntity {
    private String description;
    /**
     * An int flag, not a boolean; it stays 0 unless setIsVideo is called.
     */
    private int isVideo;
    private String videoPath;
    /**
     * A single string, unlike imageList, which holds several entries.
     */
    private String thumbs;
    private long videoFileSize;
    private long videoDuration;
    /**
     * Width and height stay 0 when never set.
     */
    private int height;
    private int width;
    /**
     * Null until set, so readers must allow for both null and an empty list.
     */
    private List<LifeImageEntity> imageList;

    /**
     * The empty constructor lets a JSON mapper build the object and fill it through the setters.
     */
    public AdEntity() {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getThumbs() {
        return thumbs;
    }

    public void setThumbs(String thumbs) {
        this.thumbs = thumbs;
    }

    public long getVideoFileSize() {
        return videoFileSize;
    }

    public void setVideoFileSize(long videoFileSize) {
        this.videoFileSize = videoFileSize;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public List<LifeImageEntity> getImageList() {
        return imageList;
    }

    public void setImageList(List<LifeImageEntity> imageList) {
        this.imageList = imageList;
    }

}
