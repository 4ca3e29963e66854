package com.valvaza.news.feature.news;

/**
 * Posted (sticky) after a publish: the main screen goes back to the news tab and passes value on
 * to the follow channel, where true asks for a refresh.
 */
public class ReleaseBackEvent {
    private final boolean value;

    public ReleaseBackEvent(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
