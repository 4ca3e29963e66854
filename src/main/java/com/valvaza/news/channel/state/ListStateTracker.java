package com.valvaza.news.channel.state;

import org.greenrobot.eventbus.EventBus;

/**
 * Event posted when a dynamic (news feed) list becomes the visible page; MainActivity takes it to
 * run the pending deep link or push page.
 */
public class ListStateTracker {

    public static void notifyResume() {
        EventBus.getDefault().post(new ListStateTracker());
    }

    public static void onListResume() {
        notifyResume();
    }
}
