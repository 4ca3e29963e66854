package com.valvaza.news.feature.news;

/** Posted after publishing: back to the news tab; value tells whether to show the followed channel. */
public class ReleaseBackEvent {
    private final boolean value;

    public ReleaseBackEvent(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
