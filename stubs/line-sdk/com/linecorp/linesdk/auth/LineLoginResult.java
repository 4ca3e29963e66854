/*
 * Stand-in for the LINE SDK for Android (com.linecorp.linesdk, not served).
 * Replaces com.linecorp.linesdk.auth.LineLoginResult. No network: a login result is made from the profile that
 * LineLoginApi.setAccount was given, or is a cancel when none is set.
 */
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineProfile;

public class LineLoginResult {
    private final LineApiResponseCode responseCode;
    private final LineProfile lineProfile;
    private final LineApiError errorData;

    private LineLoginResult(LineApiResponseCode responseCode, LineProfile lineProfile, LineApiError errorData) {
        this.responseCode = responseCode;
        this.lineProfile = lineProfile;
        this.errorData = errorData;
    }

    static LineLoginResult success(LineProfile profile) {
        return new LineLoginResult(LineApiResponseCode.SUCCESS, profile, LineApiError.DEFAULT);
    }

    static LineLoginResult canceled() {
        return new LineLoginResult(LineApiResponseCode.CANCEL, null, LineApiError.DEFAULT);
    }

    public boolean isSuccess() {
        return responseCode == LineApiResponseCode.SUCCESS;
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    public LineProfile getLineProfile() {
        return lineProfile;
    }

    public LineApiError getErrorData() {
        return errorData;
    }
}
