package com.valvaza.news.mctbase;

import java.io.Serializable;

/** Data kept in the cache, with the time it was saved. */
public class BaseCacheBean implements Serializable {

    private long saveTime;

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    /** Whether the kept data is too old to show; each kind of data says so for itself. */
    public boolean isOutOfDate() {
        return false;
    }
}
