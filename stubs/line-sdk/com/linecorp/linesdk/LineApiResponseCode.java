/*
 * Stand-in for the LINE SDK for Android (com.linecorp.linesdk, not served).
 * Replaces com.linecorp.linesdk.LineApiResponseCode. No network: a login result is made from the profile that
 * LineLoginApi.setAccount was given, or is a cancel when none is set.
 */
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS, CANCEL, AUTHENTICATION_AGENT_ERROR, SERVER_ERROR, NETWORK_ERROR, INTERNAL_ERROR
}
