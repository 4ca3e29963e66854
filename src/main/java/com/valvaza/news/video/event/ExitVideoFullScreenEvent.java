package com.valvaza.news.video.event;

import org.greenrobot.eventbus.EventBus;

/** Posted when a video player leaves full screen, so screens dismiss the dialogs opened over it. */
public class ExitVideoFullScreenEvent {

    public static void post() {
        EventBus.getDefault().post(new ExitVideoFullScreenEvent());
    }
}
