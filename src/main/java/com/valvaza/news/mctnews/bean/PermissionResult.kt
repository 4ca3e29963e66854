package com.valvaza.news.mctnews.bean

/**
 * A state of -1 means the permission can be ignored, which is not the same as denied (0).
 */
class PermissionResult(
    val permissionName: String, // 权限名
    val permissionState: Int    // 1 =>  已授权， 0 => 未授权, -1 不需要关注的权限
)
