package com.valvaza.news.mvvm.common.ui

import app.viewmodel.BaseViewModel
import com.valvaza.news.mctbase.StatusBarAndBackHandler
import com.valvaza.news.mctutils.SpUtils

/**
 * A page of the main screen's tabs: loads lazily, sets the status bar when it is selected and
 * knows when its list is due for an automatic refresh.
 */
abstract class AbstractTabFragment<VM : BaseViewModel> : AbsValvazaLazyFragment<VM>(), StatusBarAndBackHandler {

    override fun setFragmentStatusBarColor() {
    }

    /**
     * True when more than an hour has passed since the list saved under this key ("news", "video",
     * "dynamic") was last refreshed.
     */
    protected fun needAutoRefreshForList(key: String): Boolean {
        val context = context ?: return false
        return System.currentTimeMillis() - SpUtils.getLong(context, "list_auto_refresh_time_millis_$key") > 3600000L
    }
}
