/*
 * Holds the fields of a tip-off release: text, place, an optional video with its size and frame,
 * images and contact entries. It is a mutable object with a no-arg constructor and a getter and
 * setter per field, and it performs no checks, so any field not set stays null or 0.
 */
package com.valvaza.news.mctrelease.entity;

import java.util.List;

/**
 * The body of a tip-off release.
 */
public class TipOffEntity {
    private String title;
    private String description;
    private String address;
    private String releaseArea;
    /**
     * Coordinates are text, so no format or range is checked; unset, they read as null.
     */
    private String longitude;
    private String latitude;
    /**
     * videoPath and thumbs are independent text fields; either can be set without the other.
     */
    private String videoPath;
    private String thumbs;
    /**
     * Size, duration, and the height and width below stay 0 when no video was set; the class does
     * not check them against videoPath.
     */
    private long videoFileSize;
    private long videoDuration;
    private int height;
    private int width;
    /**
     * Both list setters keep the caller's list itself, not a copy, so later changes to it show
     * through the getters; an unset list is null, not empty.
     */
    private List<LifeImageEntity> imageList;
    private List<LifeContactInfoEntity> contactInfoList;

    public TipOffEntity() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReleaseArea() {
        return releaseArea;
    }

    public void setReleaseArea(String releaseArea) {
        this.releaseArea = releaseArea;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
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

    public List<LifeContactInfoEntity> getContactInfoList() {
        return contactInfoList;
    }

    public void setContactInfoList(List<LifeContactInfoEntity> contactInfoList) {
        this.contactInfoList = contactInfoList;
    }

}
