/*
 * Callback that receives the outcome of a permission request as an int status.
 */
package com.valvaza.news.permission;

public interface PermissionListener {
    void onPermissionResult(int permissionStatus);
}
