package com.valvaza.news.mctnews.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.valvaza.news.mctnews.bean.PermissionResult
import com.valvaza.news.mvp.permission.PermissionCallback

/**
 * Runtime permissions of the main screen. A request goes out with REQUEST_CODE; the activity hands
 * the result back through onRequestPermissionsResult, which answers both the callback of the
 * request and the one passed with the result.
 */
class PermissionHelper {
    companion object {
        const val REQUEST_CODE = 4097

        private var pending: PermissionCallback? = null

        fun hasPermission(context: Context, permission: String): Boolean =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

        fun hasNotificationPermission(context: Context): Boolean =
            NotificationManagerCompat.from(context).areNotificationsEnabled()

        /** Asks for the permissions not yet granted; with none missing, onGranted runs at once. */
        fun requestPermissions(activity: Activity, permissions: Array<String>, callback: PermissionCallback) {
            val missing = permissions.filter { !hasPermission(activity, it) }
            if (missing.isEmpty()) {
                callback.onGranted()
                return
            }
            pending = callback
            ActivityCompat.requestPermissions(activity, missing.toTypedArray(), REQUEST_CODE)
        }

        fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray,
            callback: PermissionCallback?
        ) {
            if (requestCode != REQUEST_CODE) return
            val denied = permissions.indices
                .filter { it >= grantResults.size || grantResults[it] != PackageManager.PERMISSION_GRANTED }
                .map { PermissionResult(permissions[it], 0) }
            val request = pending
            pending = null
            for (c in listOfNotNull(request, callback)) {
                if (denied.isEmpty()) c.onGranted() else c.onDenied(denied)
            }
        }
    }
}
