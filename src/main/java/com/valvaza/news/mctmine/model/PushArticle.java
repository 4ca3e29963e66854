package com.valvaza.news.mctmine.model;

/**
 * The article that the push-article pop-up advertises when notifications are off. mission 1 means
 * there is one to show; url is its image (replaced by the cached file's path before showing).
 */
public class PushArticle {
    private int mission;
    private String url;
    private String title;

    public int getMission() {
        return mission;
    }

    public void setMission(int mission) {
        this.mission = mission;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
