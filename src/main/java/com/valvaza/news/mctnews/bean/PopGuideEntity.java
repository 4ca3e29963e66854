package com.valvaza.news.mctnews.bean;

/**
 * A guide bubble: its key, the id of the view that it points at, whether it still shows, and
 * when it last showed (0: never). Kept as JSON in the preferences.
 */
public class PopGuideEntity {

    private String key;
    private int id;
    private boolean needShow;
    private long date;

    public PopGuideEntity(String key, int id, boolean needShow, long date) {
        this.key = key;
        this.id = id;
        this.needShow = needShow;
        this.date = date;
    }

    public String getKey() {
        return key;
    }

    public int getId() {
        return id;
    }

    public boolean isNeedShow() {
        return needShow;
    }

    public void setNeedShow(boolean needShow) {
        this.needShow = needShow;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
