package com.valvaza.news.mctlife.behaviour;

import android.content.Context;

import com.valvaza.news.mctbase.behaviour.BaseBehaviour;

/**
 * An event that a life page's web content reports (its onEvent bridge): the event's id and label
 * ("life_label").
 */
public class LifeLabelBehaviour extends BaseBehaviour {
    private String event_id = "";
    private String label = "";

    public String getEvent_id() {
        return event_id;
    }

    public String getLabel() {
        return label;
    }

    public void postLifeLabelBehaviour(Context context, String eventId, String label) {
        this.event_id = eventId == null ? "" : eventId;
        this.label = label == null ? "" : label;
        postBehaviour(context);
    }

    @Override
    public String getServiceName() {
        return "life_label";
    }
}
