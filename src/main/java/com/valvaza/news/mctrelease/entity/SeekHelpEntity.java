/*
 * Holds the fields of a seek-help release in a mutable object with a no-arg constructor and one
 * getter and setter per field. Nothing is checked or derived, so each field keeps its Java default
 * (null or 0) until its setter runs.
 */
package com.valvaza.news.mctrelease.entity;

import java.util.List;

/**
 * The body of a seek-help release.
 */
public class SeekHelpEntity {
    private String title;
    private String description;
    private String tag;
    /**
     * An int here, while SendEntity keeps its tag id as a String; it reads 0 when never set.
     */
    private int tagId;
    private String address;
    private String releaseArea;
    /**
     * The setter keeps the caller's list itself, so later changes to that list show here.
     */
    private List<LifeImageEntity> imageList;

    public SeekHelpEntity() {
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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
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

    public List<LifeImageEntity> getImageList() {
        return imageList;
    }

    public void setImageList(List<LifeImageEntity> imageList) {
        this.imageList = imageList;
    }

}
