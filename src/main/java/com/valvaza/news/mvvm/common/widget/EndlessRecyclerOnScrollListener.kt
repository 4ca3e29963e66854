package com.valvaza.news.mvvm.common.widget

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class EndlessRecyclerOnScrollListener(private val mLinearLayoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    companion object {
        //Log标签为类名
        var TAG = EndlessRecyclerOnScrollListener::class.java.simpleName
    }

    var previousTotal = 0 // The total number of items in the dataset after the last load
    private var loading = true    // True if we are still waiting for the last set of data to load.

    //设置距离底部几个item时加载  值越大 提前刷新的距离愈远
    var visibleThreshold = 10
    internal var firstVisibleItem: Int = 0
    internal var visibleItemCount: Int = 0
    internal var totalItemCount: Int = 0
    private var current_page = 1

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        visibleItemCount = recyclerView.childCount
        totalItemCount = mLinearLayoutManager.itemCount
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition()

        // loading stays true until the item count grows past previousTotal, so one load request is
        // made per data growth.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false
                previousTotal = totalItemCount
            }
        }
        // Loads when the items left past the visible ones are at most visibleThreshold, e.g. total
        // 50, visible 8, first 32: 42 <= 42.
        if (!loading && totalItemCount - visibleItemCount <= firstVisibleItem + visibleThreshold) {
            // End has been reached
            current_page++

            onLoadMore(current_page)

            loading = true
        }
    }

    /**
     * If the list shrinks (e.g. on refresh), loading never clears by itself; call reset with the
     * new total or 0.
     */
    fun reset(previousTotal: Int, loading: Boolean) {
        this.previousTotal = previousTotal
        this.loading = loading
    }

    abstract fun onLoadMore(current_page: Int)
}
