/*
 * Carries an integer position; postPosition sets it on a new event and posts that on the default
 * EventBus. An unset event reports -1.
 */
package com.valvaza.news.event2;

import org.greenrobot.eventbus.EventBus;

public class PositionEvent {
    private int position = -1;

    public static void postPosition(int position) {
        PositionEvent event = new PositionEvent();
        event.setPosition(position);
        EventBus.getDefault().post(event);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
