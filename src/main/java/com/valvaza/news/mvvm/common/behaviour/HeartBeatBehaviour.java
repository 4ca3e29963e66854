package com.valvaza.news.mvvm.common.behaviour;

import com.valvaza.news.mctbase.behaviour.BaseBehaviour;

/**
 * The heartbeat that the application posts every four minutes while it is in the foreground; time
 * is when it was sent.
 */
public class HeartBeatBehaviour extends BaseBehaviour {
    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String getServiceName() {
        return "heart_beat";
    }
}
