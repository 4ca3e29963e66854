/*
 * Callback that reports either full permission approval or the list of denied results.
 */
package com.valvaza.news.mvp.permission

import com.valvaza.news.mctnews.bean.PermissionResult

interface PermissionCallback {


    /**
     * 申请成功,所有的权限都通过
     */
    fun onGranted();


    /**
     * 权限拒绝
     */
    fun onDenied( deniedList: List<PermissionResult>)


}
