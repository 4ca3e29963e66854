package com.valvaza.news.common.event;

import org.greenrobot.eventbus.EventBus;

/**
 * The copyright (tort) report page sent its report; the menu that opened it closes.
 */
public class ReportTortSuccessEvent {

    public static void send() {
        EventBus.getDefault().post(new ReportTortSuccessEvent());
    }
}
