package com.valvaza.news.mvvm.module.news

import androidx.fragment.app.Fragment
import com.valvaza.news.mctnews.bean.PermissionResult
import com.valvaza.news.mvvm.module.news.viewmodel.FollowViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class FollowChannelFragment : Fragment() {

    private val actionViewModel by viewModel<FollowViewModel>()

    /**
     * Both results are left unused. Granting or denying a permission changes nothing in this
     * fragment.
     */
    private class PermissionCallback : com.valvaza.news.mvp.permission.PermissionCallback {
        override fun onGranted() {
            // 权限成功
        }

        override fun onDenied(permissionResultList: List<PermissionResult>) {
            // 权限失败
        }
    }

}
