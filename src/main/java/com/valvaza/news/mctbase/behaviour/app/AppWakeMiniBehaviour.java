package com.valvaza.news.mctbase.behaviour.app;

import android.content.Context;

import com.valvaza.news.mctbase.behaviour.BaseBehaviour;

/**
 * The app woken from the background ("wake_mini_app"): when it went to the background and when it
 * came back. Posted on coming back, once a background time is known.
 */
public class AppWakeMiniBehaviour extends BaseBehaviour {
    private long background_datetime;
    private long wake_datetime;

    public long getBackground_datetime() {
        return background_datetime;
    }

    public void setBackground_datetime(long background_datetime) {
        this.background_datetime = background_datetime;
    }

    public long getWake_datetime() {
        return wake_datetime;
    }

    public void setWake_datetime(long wake_datetime) {
        this.wake_datetime = wake_datetime;
    }

    @Override
    public void postBehaviour(Context context) {
        if (background_datetime <= 0) {
            return;
        }
        super.postBehaviour(context);
    }

    @Override
    public String getServiceName() {
        return "wake_mini_app";
    }
}
