package com.valvaza.news.mctnews.utils

import android.content.pm.PackageManager
import com.valvaza.news.mctnews.bean.PermissionResult
import com.valvaza.news.mvp.permission.PermissionCallback

/**
 * Turns the answer of a permission request into the callback: onGranted when every permission
 * was granted, otherwise onDenied with the refused ones.
 */
object PermissionUtils {

    @JvmStatic
    fun handleResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray, callback: PermissionCallback) {
        val denied = ArrayList<PermissionResult>()
        for (i in permissions.indices) {
            if (i >= grantResults.size || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(PermissionResult(permissions[i], 0))
            }
        }
        if (denied.isEmpty()) callback.onGranted() else callback.onDenied(denied)
    }
}
