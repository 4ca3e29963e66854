package com.valvaza.news.mvvm.common.ui

import app.viewmodel.BaseViewModel
import com.valvaza.news.mctutils.SpUtils

/**
 * A tab page of a pager or of the main screen: its data loads the first time the page is seen
 * (lazyLoadData), and onVisible/onInvisible follow the page being on screen (resumed, not hidden,
 * and the pager's current page).
 */
abstract class AbstractTabFragment<VM : BaseViewModel> : AbstractValvazaFragment<VM>() {

    /** Whether the page takes the activity's theme; pages that draw their own header answer false. */
    protected open val isAttachTheme: Boolean = true

    /** True while the page is on screen. */
    var isPageVisible = false
        private set

    private var userVisible = true
    private var loaded = false

    /** Loads the page's data, once, the first time the page is on screen. */
    protected abstract fun lazyLoadData()

    /** Each time the page comes on screen, after the first load. */
    open fun onVisible() {
        setFragmentStatusBarColor()
    }

    /** Each time the page leaves the screen. */
    open fun onInvisible() {
    }

    open fun setFragmentStatusBarColor() {
    }

    // The data is loaded by lazyLoadData when the page is first seen.
    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        dispatchVisible(userVisible && !isHidden)
    }

    override fun onPause() {
        super.onPause()
        dispatchVisible(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        dispatchVisible(!hidden && userVisible && isResumed)
    }

    @Deprecated("pagers of the old behaviour call this")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        @Suppress("DEPRECATION")
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
        dispatchVisible(isVisibleToUser && isResumed && !isHidden)
    }

    private fun dispatchVisible(visible: Boolean) {
        if (visible == isPageVisible) {
            return
        }
        isPageVisible = visible
        if (visible) {
            if (!loaded) {
                loaded = true
                lazyLoadData()
            }
            onVisible()
        } else {
            onInvisible()
        }
    }

    /**
     * True when attached and more than an hour has passed since the time saved for this list.
     */
    protected fun needAutoRefreshForList(key: String): Boolean {
        val context = context ?: return false
        return System.currentTimeMillis() - SpUtils.getLong(context, "list_auto_refresh_time_millis_$key") > 3600000L
    }
}
