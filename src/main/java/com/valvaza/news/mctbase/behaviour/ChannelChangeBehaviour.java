package com.valvaza.news.mctbase.behaviour;

/**
 * A switch between two channels ("channel_change"): the channel left (source_chanel), the channel
 * opened (chanel_no) and when the left one was entered.
 */
public class ChannelChangeBehaviour extends BaseBehaviour {
    private int chanel_no;
    private int source_chanel;
    private String entry_datetime = "";

    public int getChanel_no() {
        return chanel_no;
    }

    public void setChanel_no(int chanel_no) {
        this.chanel_no = chanel_no;
    }

    public int getSource_chanel() {
        return source_chanel;
    }

    public void setSource_chanel(int source_chanel) {
        this.source_chanel = source_chanel;
    }

    public String getEntry_datetime() {
        return entry_datetime;
    }

    public void setEntry_datetime(String entry_datetime) {
        this.entry_datetime = entry_datetime;
    }

    /** The time of leaving the source channel: now. */
    public String getLeave_datetime() {
        return getDateTime();
    }

    @Override
    public String getServiceName() {
        return "channel_change";
    }
}
