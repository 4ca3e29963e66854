/*
 * Stand-in for the QQ open SDK (com.tencent.tauth:qqopensdk, not served).
 * Replaces com.tencent.connect.common.Constants. No network: login and user info answer from the account that
 * Tencent.setAccount was given, or login is cancelled when none is set.
 */
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
}
