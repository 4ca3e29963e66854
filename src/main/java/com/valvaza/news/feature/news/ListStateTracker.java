package com.valvaza.news.feature.news;

import org.greenrobot.eventbus.EventBus;

/**
 * Event posted when a dynamic (news feed) list page comes back to the screen; the main screen
 * takes it to open a pending push page.
 */
public class ListStateTracker {

    public static void notifyResume() {
        EventBus.getDefault().post(new ListStateTracker());
    }

    public static void onListResume() {
        notifyResume();
    }
}
