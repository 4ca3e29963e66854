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
}
