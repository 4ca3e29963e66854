package com.valvaza.news.mctmine.model;

import java.util.List;

/**
 * One life post (dynamic, video or other life content) in the life history or life favorites list.
 */
public class BaseLifeHistoryFavoriteBean {
    /** dynamicsType of a text-and-picture dynamic */
    public static final int DYNAMIC_TYPE_TEXT_PIC = 1;
    /** dynamicsType of a video dynamic */
    public static final int DYNAMIC_TYPE_VIDEO = 2;

    private String id;
    /** 5 for a dynamic; other values are the life content types LifeNavigator opens */
    private int sourceType;
    private int dynamicsType;
    private String title;
    private String nickname;
    private List<String> images;
    private int width;
    private int height;
    private int leaveMessageCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getDynamicsType() {
        return dynamicsType;
    }

    public void setDynamicsType(int dynamicsType) {
        this.dynamicsType = dynamicsType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getLeaveMessageCount() {
        return leaveMessageCount;
    }

    public void setLeaveMessageCount(int leaveMessageCount) {
        this.leaveMessageCount = leaveMessageCount;
    }
}
