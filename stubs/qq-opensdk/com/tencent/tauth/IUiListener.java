/*
 * Stand-in for the QQ open SDK (com.tencent.tauth:qqopensdk, not served).
 * Replaces com.tencent.tauth.IUiListener. No network: login and user info answer from the account that
 * Tencent.setAccount was given, or login is cancelled when none is set.
 */
package com.tencent.tauth;

public interface IUiListener {
    /** The answer, a JSONObject. */
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
