package com.valvaza.news.mctmine.param;

/**
 * A we-media video as it is saved and read back; id 0 for a new one.
 */
public class ParamVideo {
    private long id;

    public long getId() {
        return id;
    }
}
