package com.valvaza.news.mctbase.entity;

/**
 * Switches of the tasks that the server sends at login (1 = open); the static flags keep the
 * last answer.
 */
public final class SystemConfig {

    public static final int TASK_OPEN = 1;

    public static boolean TASK_BIND_MOBILE_ACTIVED = false;
    public static boolean TASK_NOVICE_ACTIVED = false;
    public static boolean TASK_MY_ICON_OPEN = false;
    public static boolean TASK_SECURITY_OPEN = false;

    private int bindMobile;
    private int noviceGift;
    private int myIconOpen;
    private int openSecurity;
    private boolean missionOpen;

    private SystemConfig() {
    }

    public int getBindMobile() {
        return bindMobile;
    }

    public int getNoviceGift() {
        return noviceGift;
    }

    public int getMyIconOpen() {
        return myIconOpen;
    }

    public int getOpenSecurity() {
        return openSecurity;
    }

    public boolean isMissionOpen() {
        return missionOpen;
    }
}
