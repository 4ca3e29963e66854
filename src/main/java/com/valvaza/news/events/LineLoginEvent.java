/*
 * Holds the three profile strings unchanged in final fields and posts a new instance to the
 * default EventBus through post; nothing checks them for null.
 */
package com.valvaza.news.events;

import org.greenrobot.eventbus.EventBus;

/** The profile that a LINE sign-in returned. */
public class LineLoginEvent {
    private final String userId;
    private final String displayName;
    private final String pictureUrl;

    public LineLoginEvent(String userId, String displayName, String pictureUrl) {
        this.userId = userId;
        this.displayName = displayName;
        this.pictureUrl = pictureUrl;
    }

    public static void post(String userId, String displayName, String pictureUrl) {
        EventBus.getDefault().post(new LineLoginEvent(userId, displayName, pictureUrl));
    }

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    /**
     * getId, getName and getHeadUrl are second names for the same fields: each returns what
     * getUserId, getDisplayName and getPictureUrl return.
     */
    public String getId() {
        return userId;
    }

    public String getName() {
        return displayName;
    }

    public String getHeadUrl() {
        return pictureUrl;
    }
}
