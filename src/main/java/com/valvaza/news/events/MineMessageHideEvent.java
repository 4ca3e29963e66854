package com.valvaza.news.events;

/** Asks the main screen to hide the badge of the Mine tab; count is the number left unread. */
public class MineMessageHideEvent {
    private final int count;

    public MineMessageHideEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
