package com.valvaza.news.video.event;

/**
 * The comment list of an item (id) finished loading; type 0 means it came back empty.
 */
public class CommentsLoadCompleteEvent {
    private final long id;
    private final int type;

    public CommentsLoadCompleteEvent(long id, int type) {
        this.id = id;
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }
}
