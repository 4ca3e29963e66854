package com.valvaza.news.mctbase.behaviour.app;

import android.content.Context;

import com.valvaza.news.mctbase.behaviour.BaseBehaviour;

/**
 * The app left for the background ("user_logout"): the span of use from when it was woken
 * (wake_datetime, 0 for the first launch) to when it went to the background.
 */
public class AppNewLogoutBehaviour extends BaseBehaviour {
    private long wake_datetime;
    private long background_datetime;

    public long getWake_datetime() {
        return wake_datetime;
    }

    public void setWake_datetime(long wake_datetime) {
        this.wake_datetime = wake_datetime;
    }

    public long getBackground_datetime() {
        return background_datetime;
    }

    public void setBackground_datetime(long background_datetime) {
        this.background_datetime = background_datetime;
    }

    /** Seconds of use, when the wake time is known. */
    public long getUse_seconds() {
        return wake_datetime > 0 && background_datetime > wake_datetime ? (background_datetime - wake_datetime) / 1000 : 0;
    }

    @Override
    public String getServiceName() {
        return "user_logout";
    }
}
