package com.valvaza.news.mvvm.common.ui

import app.viewmodel.BaseViewModel

/**
 * A fragment that loads its data only when the user first sees it: resumed, not hidden, and the
 * selected page of its pager. lazyLoadData runs once per view; onVisible and onInvisible follow
 * each change of visibility.
 */
abstract class AbsValvazaLazyFragment<VM : BaseViewModel> : AbstractValvazaFragment<VM>() {

    /** Whether the page is shown to the user now. */
    var isPageVisible = false
        private set

    private var userVisible = true
    private var dataLoaded = false

    /** The data loads in lazyLoadData, when the page is first shown. */
    override fun initData() {
    }

    /** Whether a load the user asks for (retry or empty tap) shows the loading state again. */
    protected open fun getForceLoad(): Boolean = true

    /** Loads the page's data the first time the page is shown (again after its view is recreated). */
    protected abstract fun lazyLoadData()

    /** Each time the page becomes visible, after the first load. */
    protected open fun onVisible() {
    }

    /** Each time the page stops being visible. */
    protected open fun onInvisible() {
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

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
        dispatchVisible(isVisibleToUser && isResumed && !isHidden)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dataLoaded = false
    }

    private fun dispatchVisible(visible: Boolean) {
        if (visible == isPageVisible) return
        isPageVisible = visible
        if (visible) {
            if (!dataLoaded) {
                dataLoaded = true
                lazyLoadData()
            }
            onVisible()
        } else {
            onInvisible()
        }
    }
}
