package com.valvaza.news.event2;

/**
 * time stays 0 unless setTime is called, because the constructor sets only type and status.
 */
public class ItemEvent {
    int type;
    int status;
    long time;

    public ItemEvent(int type, int status) {
        this.type = type;
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** The news the item is about; it travels in time, which the subscribers read as the id. */
    public void setNewsId(long newsId) {
        this.time = newsId;
    }
}
