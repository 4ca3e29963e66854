package com.valvaza.news.main.tab.jump;

import com.valvaza.news.feature.home.event.BackLifeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Takes the user to the Life tab of the main screen (MainActivity switches on BackLifeEvent).
 */
public final class LifeTabJumper {

    private LifeTabJumper() {
    }

    public static void jumpToLife() {
        EventBus.getDefault().post(new BackLifeEvent());
    }
}
