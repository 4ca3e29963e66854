package com.valvaza.news.release;

/** Posted (sticky) when a post was published; type is its category. */
public class ReleaseSuccessEvent {
    private final int type;

    public ReleaseSuccessEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
