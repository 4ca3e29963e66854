/*
 * Stand-in for the Hyphenate (Easemob) customer service SDK (com.hyphenate:kefu-easeui-android, not served).
 * Replaces com.hyphenate.helpdesk.easeui.util.IntentBuilder: builds the intent that opens the chat
 * screen with an agent. No network.
 */
package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.helpdesk.model.VisitorInfo;

public class IntentBuilder {
    public static final String EXTRA_IM_NUMBER = "im_number";
    public static final String EXTRA_VISITOR_INFO = "visitor_info";
    public static final String EXTRA_SHOW_NICK = "show_nick";

    private final Context context;
    private Class<?> targetClass;
    private VisitorInfo visitorInfo;
    private String serviceIMNumber;
    private boolean showUserNick;

    public IntentBuilder(Context context) {
        this.context = context;
    }

    public IntentBuilder setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
        return this;
    }

    public IntentBuilder setVisitorInfo(VisitorInfo visitorInfo) {
        this.visitorInfo = visitorInfo;
        return this;
    }

    public IntentBuilder setServiceIMNumber(String serviceIMNumber) {
        this.serviceIMNumber = serviceIMNumber;
        return this;
    }

    public IntentBuilder setShowUserNick(boolean showUserNick) {
        this.showUserNick = showUserNick;
        return this;
    }

    public Intent build() {
        if (targetClass == null) throw new IllegalStateException("The target class must be set.");
        Intent intent = new Intent(context, targetClass);
        intent.putExtra(EXTRA_IM_NUMBER, serviceIMNumber);
        intent.putExtra(EXTRA_SHOW_NICK, showUserNick);
        if (visitorInfo != null) intent.putExtra(EXTRA_VISITOR_INFO, visitorInfo);
        return intent;
    }
}
