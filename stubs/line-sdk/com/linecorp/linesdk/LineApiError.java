/*
 * Stand-in for the LINE SDK for Android (com.linecorp.linesdk, not served).
 * Replaces com.linecorp.linesdk.LineApiError. No network: a login result is made from the profile that
 * LineLoginApi.setAccount was given, or is a cancel when none is set.
 */
package com.linecorp.linesdk;

public class LineApiError {
    public static final LineApiError DEFAULT = new LineApiError(-1, "");

    private final int httpResponseCode;
    private final String message;

    public LineApiError(int httpResponseCode, String message) {
        this.httpResponseCode = httpResponseCode;
        this.message = message;
    }

    public int getHttpResponseCode() {
        return httpResponseCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LineApiError{httpResponseCode=" + httpResponseCode + ", message='" + message + "'}";
    }
}
