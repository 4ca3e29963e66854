/*
 * Stand-in for the Cobub UMS analytics SDK (com.wbtech.ums, a jar no registry serves).
 * Replaces com.wbtech.ums.UmsConstants. No network: events are only logged; device facts come from Android.
 */
package com.wbtech.ums;

public class UmsConstants {
    public static boolean DebugEnabled = false;
    /** The app's identifier in the analytics server. */
    public static String APP_NO = "";
}
