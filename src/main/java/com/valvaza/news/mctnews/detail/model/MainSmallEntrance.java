package com.valvaza.news.mctnews.detail.model;

/**
 * The small floating entrance on the home page: an image that opens url when show is set.
 */
public class MainSmallEntrance {
    private boolean show;
    private String image;
    private String url;

    public boolean isShow() {
        return show;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
