/*
 * Stand-in for the LINE SDK for Android (com.linecorp.linesdk, not served).
 * Replaces com.linecorp.linesdk.LineProfile. No network: a login result is made from the profile that
 * LineLoginApi.setAccount was given, or is a cancel when none is set.
 */
package com.linecorp.linesdk;

import android.net.Uri;

public class LineProfile {
    private final String userId;
    private final String displayName;
    private final Uri pictureUrl;

    public LineProfile(String userId, String displayName, Uri pictureUrl) {
        this.userId = userId;
        this.displayName = displayName;
        this.pictureUrl = pictureUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPictureUrl() {
        return pictureUrl;
    }
}
