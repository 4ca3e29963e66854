package com.valvaza.news.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Posted when a detail screen closes: the comment input that it opened closes with it.
 */
public class CommentEventHub {

    public static void post() {
        EventBus.getDefault().post(new CommentEventHub());
    }

    /** The same as post(): the open comment input is closed and its state dropped. */
    public static void clear() {
        post();
    }
}
