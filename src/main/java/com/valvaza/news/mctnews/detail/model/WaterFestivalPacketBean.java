/*
 * Holds the status of a timed packet giveaway (an on/off state, a current time, start and end
 * times, a packet count, a drawn flag and a link), and needShowPacket folds these into one
 * show-or-hide decision.
 */
package com.valvaza.news.mctnews.detail.model;

import com.valvaza.news.mctutils.TimeUtils;

public class WaterFestivalPacketBean {

    private int state;//状态(0.停止，1开始)
    private long currentTime;
    private long startTime;
    private long endTime;
    private int count;//红包个数
    private int isGred;//是否已经抽过

    /**
     * True only when state is 1, isGred is 0, count is non-zero, and the current time is either
     * earlier than startTime but on the same day per TimeUtils.isSameDay, or between startTime and
     * endTime inclusive; && binds tighter than ||, so the two time cases are alternatives inside
     * the parentheses, and a current time equal to endTime still shows.
     */
    public boolean needShowPacket() {
        return getState() == 1 && getIsGred() == 0 && (getCurrentTime() < getStartTime() && TimeUtils.isSameDay(getCurrentTime(), getStartTime()) || getCurrentTime() >= getStartTime() && getCurrentTime() <= getEndTime()) && getCount() != 0;
    }
    private String url;//链接

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIsGred() {
        return isGred;
    }

    public void setIsGred(int isGred) {
        this.isGred = isGred;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
