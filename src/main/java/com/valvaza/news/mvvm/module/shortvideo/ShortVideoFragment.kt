/*
 * Shows short videos in a two-column grid with pull-to-refresh, load-more and a tip banner.
 * lazyLoadData starts loading and observes viewModel.videos, whose ResourceStatus drives the
 * adapter, the state view and the refresh layout. Starting a refresh turns load-more off, and
 * starting a load-more turns refresh off; each is turned back on by the matching result status.
 * Event-bus channels let other screens remove, unfavorite or update items by adapter position or
 * news id. Visible positions are reported as show behaviour when scrolling settles, 2.5 s after
 * data arrives, and each time the page becomes visible.
 */
package com.valvaza.news.mvvm.module.shortvideo

import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.nukc.stateview.StateView
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import com.valvaza.news.mctapi.DeviceSession
import com.valvaza.news.mctbase.LoadMoreView3
import com.valvaza.news.mctbase.scroll.ScrollListener
import com.valvaza.news.mctbase.widget.TipView
import com.valvaza.news.mctnews.list.behaviour.NewsShowListBehaviour
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.NetworkUtils
import com.valvaza.news.mctutils.NewsShowListUtil
import com.valvaza.news.mctutils.RecyclerViewUtils
import com.valvaza.news.mvvm.common.behaviour.ClickActionBehaviour
import com.valvaza.news.mvvm.common.behaviour.ShortVideoDislikeBehaviour
import com.valvaza.news.mvvm.common.behaviour.ShortVideoListBehaviour
import com.valvaza.news.mvvm.common.data.model.ComplaintRequest
import com.valvaza.news.mvvm.common.data.model.ShortVideo
import com.valvaza.news.mvvm.common.ui.AbstractTabFragment
import com.valvaza.news.mvvm.common.widget.ValvazaRefreshHeader
import com.valvaza.news.mvvm.module.shortvideo.adapter.ShortVideoAdapter2
import com.valvaza.news.mvvm.module.shortvideo.viewmodel.BaseShortVideoViewModel
import com.valvaza.newspro.R
import app.event.EventBusWrapper
import app.state.ResourceStatus
import kotlinx.android.synthetic.main.fragment_tab_short_video.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Open so that subclasses can replace the tip view setup and the reported source, and can turn off
 * the arrive behaviour.
 */
open class ShortVideoFragment : AbstractTabFragment<BaseShortVideoViewModel>() {

    /**
     * Assigned in initView; the bus observers, the list observer and the lifecycle callbacks all
     * read it.
     */
    protected lateinit var adapter: ShortVideoAdapter2

    private lateinit var refreshHeader: ValvazaRefreshHeader
    private var tipView: TipView? = null

    private var clickActionBehaviour: ClickActionBehaviour? = null
    /**
     * Created on the first scroll-state change of a gesture and set back to null once scrolling
     * goes idle, so each gesture records into a fresh tracker.
     */
    var newsShowListUtil: NewsShowListUtil? = null

    init {
        emptyViewTextDescResId = R.string.news_list_empty
    }

    override val viewModel: BaseShortVideoViewModel by viewModel()
    override val layoutRes: Int = R.layout.fragment_tab_short_video
    /**
     * Gates the arrive click action in onVisible; subclasses change it through
     * setArriveBehaviourEnabled.
     */
    private var arriveBehaviourEnabled = true

    override fun initEventSubscribe(bus: EventBusWrapper) {
        // The payload holds news ids. Matching items are marked not favorite, and the whole list
        // is redrawn because the positions of the changed items are not tracked.
        bus.getChannel("reload_short_video_tab_list_favorite", false).typed<LongArray>().observe(viewLifecycleOwner, Observer { longArray ->
            adapter.data.forEach { shortVideo ->
                if (longArray.contains(shortVideo.newsId)) {
                    shortVideo.isFavorite = false
                }
            }
            adapter.notifyDataSetChanged()
        })
        // The payload is an adapter position. The item is read before it is removed so that its
        // news id is still available for the dislike behaviour and the view model call.
        bus.getChannel("click_short_video_dislike", false).typed<Int>().observe(viewLifecycleOwner, Observer { position ->
            val shortVideo = adapter.getItem(position)
            if (shortVideo != null) {
                adapter.remove(position)
                val behaviour = ShortVideoDislikeBehaviour()
                behaviour.setting_content = shortVideo.newsId.toString()
                behaviour.postBehaviour(lifecycleActivity)
                viewModel.dislikeVideo(shortVideo.newsId)
            }
        })
        bus.getChannel("click_short_video_complaint", false).typed<ComplaintRequest>().observe(viewLifecycleOwner, Observer { request ->
            val position = request.objectId
            if (request.reportClickType != 1) {
                val shortVideo = adapter.getItem(position)
                if (shortVideo != null) {
                    request.objectId = shortVideo.newsId.toInt()
                    viewModel.complainVideo(request)
                }
            }
            adapter.remove(position)
        })
        // The Int payload is used as an adapter position; the author id is taken from the item
        // before the row is removed.
        bus.getChannel("click_short_video_block_author", false).typed<Int>().observe(viewLifecycleOwner, Observer { author ->
            val shortVideo = adapter.getItem(author)
            if (shortVideo != null) {
                adapter.remove(author)
                viewModel.blockAuthor(shortVideo.authorId)
            }
        })
        bus.getChannel("update_short_video_info", false).typed<List<ShortVideo>>().observe(viewLifecycleOwner, Observer { shortVideos ->
            adapter.updateVideos(shortVideos)
        })
        // The Boolean payload is ignored; re-selecting the tab always triggers a scroll to the top
        // and a refresh.
        bus.getChannel("click_short_tab", false).typed<Boolean>().observe(viewLifecycleOwner, Observer {
            scrollToTopAndRefresh()
        })
    }

    /**
     * Does nothing while a refresh is running. Otherwise it jumps to position 0 without animation
     * and starts autoRefresh, which ends up in the OnRefreshListener set in initView.
     */
    fun scrollToTopAndRefresh() {
        if (!refreshLayout.isRefreshing) {
            if (!RecyclerViewUtils.isAtTop(rv_short_video_list)) {
                rv_short_video_list.scrollToPosition(0)
            }
            refreshLayout.autoRefresh()
        }
    }

    override fun initView(rootView: View) {
        arguments
        // pad8 is 14dp and pad4 is 8dp, despite their names. The row spacing is 16dp, which
        // matches the 8dp + 8dp gap between the two columns.
        val pad8 = AppUtils.dp2px(14)
        val pad4 = AppUtils.dp2px(8)
        val spaceItemHorizontal = pad4 * 2

        // GridLayoutManager extends LinearLayoutManager, so the LinearLayoutManager casts in the
        // scroll listener and in reportVisibleItems succeed.
        rv_short_video_list.layoutManager = GridLayoutManager(lifecycleActivity, 2)
        // Starts with an empty list; items arrive through the videos observer in lazyLoadData.
        adapter = ShortVideoAdapter2(listOf()).also {
            it.bindToRecyclerView(rv_short_video_list)
        }
        rv_short_video_list.addItemDecoration(GridSpaceItemDecoration(pad4, pad8, spaceItemHorizontal))
        rv_short_video_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                if (newsShowListUtil == null) {
                    newsShowListUtil = NewsShowListUtil()
                }
                // When scrolling goes idle, the settled range is recorded, reported and discarded.
                // When dragging starts, the range is recorded as a downward scroll if
                // scrollDirection is zero or more, and as an upward scroll otherwise.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    newsShowListUtil!!.recordSettledRange(layoutManager!!.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition())
                    sendNewsShowBehaviour(newsShowListUtil!!.newsShowPositionList)
                    newsShowListUtil = null
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (newsShowListUtil!!.scrollDirection >= 0) {
                        newsShowListUtil!!.recordScrollDown(layoutManager!!.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition())
                    } else {
                        newsShowListUtil!!.recordScrollUp(layoutManager!!.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition())
                    }
                }
            }
        })

        // The whole current list is cached in the view model so that the detail screen can open at
        // the same position in the same list.
        adapter.setOnItemClickListener { adapter, view, position ->
            viewModel.setCachedVideos(this@ShortVideoFragment.adapter.data)
            val intent = Intent(lifecycleActivity, ShortVideoDetailActivity::class.java)
            intent.putExtra("channel_id", viewModel.channelId)
            intent.putExtra("source", viewModel.source)
            intent.putExtra("short_video_position", position)
            startActivity(intent)
        }

        adapter.setOnItemChildClickListener { adapter1, view, position ->
            when (view.id) {
                // Nothing happens until the report reasons have loaded (requested in
                // lazyLoadData). The dialog receives both the adapter position and the news id.
                R.id.iv_close -> {
                    val reportReasons = viewModel.reportReasons
                    reportReasons?.let {
                        val shortVideo = adapter.data[position] as ShortVideo
                        FeedbackDialog.newInstance(it, position, shortVideo.newsId).show(childFragmentManager)
                    }
                }
                else -> {
                }
            }
        }

        // Paired with unsubscribeListObserver in onDestroyView.
        adapter.subscribeStateListObserver()

        // Without an attached activity, neither the header nor the refresh listener is installed.
        lifecycleActivity?.let {
            refreshHeader = ValvazaRefreshHeader(it)
            refreshHeader.setRefreshViewBackgroundColorRes(R.color.refresh_head_bg)
            refreshHeader.setPullDownRefreshText(AppUtils.getString(R.string.works_drop))
            refreshHeader.setReleaseRefreshText(AppUtils.getString(R.string.works_release))
            refreshHeader.setRefreshingText(AppUtils.getString(R.string.works_refreshing))
            refreshLayout.setRefreshHeader(refreshHeader)
            refreshLayout.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    // A pull is ignored while load-more is running. When offline, the refresh ends
                    // at once and the network error tip is shown. Otherwise load-more is turned
                    // off until a REFRESH_* status turns it back on.
                    if (!adapter.isLoading) {
                        if (!NetworkUtils.isNetworkAvailable(lifecycleActivity)) {
                            refreshLayout.finishRefresh(0)
                            tipView?.let { it.isVisible = true }
                            tipView?.showNetworkError()
                        } else {
                            adapter.setEnableLoadMore(false)
                            viewModel.refreshVideos()
                        }
                    }
                }
            })
        }

        adapter.setLoadMoreView(LoadMoreView3())
        // Starts loading the next page only when no refresh is running, and turns pull-refresh off
        // until FINISH_MORE, FAILED_MORE or NO_MORE turns it back on.
        adapter.setOnLoadMoreListener({
            refreshLayout?.let {
                if (!it.isRefreshing) {
                    refreshLayout.setEnableRefresh(false)
                    viewModel.loadVideos(true)
                }
            }
        }, rv_short_video_list)

        ShortVideoListBehaviour(null, DeviceSession.appVersion)

        rv_short_video_list
                .addOnScrollListener(ScrollListener(rv_short_video_list.context))
        initTipView(rootView)
    }

    // Reports the items visible once the list has had time to settle
    private fun reportVisibleItems() {
        // The 2500 ms delay lets the layout settle. The null-safe access skips reporting if the
        // view is gone by then, and a fresh NewsShowListUtil keeps this report apart from the
        // scroll tracker.
        AppUtils.runOnMainDelayed({
            rv_short_video_list?.let {
                val layoutManager = it.layoutManager as LinearLayoutManager
                val util = NewsShowListUtil()
                val first = layoutManager.findFirstVisibleItemPosition()
                val last = layoutManager.findLastVisibleItemPosition()
                val newsShowPositionList = util.getNewsShowPositionList(first, last)
                sendNewsShowBehaviour(newsShowPositionList)
            }
        }, 2500)
    }

    /**
     * The tip view is optional. When its height changes, the refresh layout's top margin follows
     * it so the list sits below the banner.
     */
    protected open fun initTipView(rootView: View) {
        tipView = rootView.findViewById<TipView>(R.id.tip_view)
        tipView?.setOnTipViewListenenr(object : TipView.OnTipViewListener {
            override fun onTipHeightChanged(y: Float) {
                refreshLayout.apply {
                    val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.topMargin = y.toInt()
                    this.layoutParams = layoutParams
                }
            }

            override fun onTipHidden() {}
        })
        refreshLayout.setOnMultiListener(object : SimpleMultiListener() {
            override fun onHeaderMoving(header: RefreshHeader?, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
                // Once a refresh has finished and the header is retracting on its own, the top
                // margin grows as the header offset shrinks. It is 0 when the offset reaches
                // DEFAULT_HEIGHT and becomes the full DEFAULT_HEIGHT at offset 0, so the tip area
                // stays reserved.
                if (refreshLayout.state === RefreshState.RefreshFinish && !isDragging && offset < TipView.DEFAULT_HEIGHT) {
                    refreshLayout.apply {
                        val layoutParams = layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.topMargin = TipView.DEFAULT_HEIGHT - offset
                        this.layoutParams = layoutParams
                    }
                }
            }
        })
    }

    override fun setFragmentStatusBarColor() {}

    /**
     * Posts only while the page is visible and only when at least one position is given. Null
     * positions are dropped, and the remaining ones are turned into joined news ids by the
     * adapter.
     */
    protected fun sendNewsShowBehaviour(newsShowPositionList: List<Int?>) {
        if (isPageVisible) {
            if (newsShowPositionList.isNotEmpty()) {
                val newsId = adapter.joinNewsIds(newsShowPositionList.filterNotNull())
                val instance = NewsShowListBehaviour(newsId, -1).also {
                    it.module_type = 3
                    it.is_search_page = false
                    it.source = sourcType
                }
                instance.postBehaviour(lifecycleActivity)
            }
        }
    }

    /**
     * Report reasons and the first page are requested before the observer is attached; retry
     * reloads the first page in the same way.
     */
    override fun lazyLoadData() {

        viewModel.loadReportReasons()
        viewModel.loadVideos(false)

        viewModel.videos.observe(viewLifecycleOwner, Observer {
            // FINISH and REFRESH_FINISH replace the list, while FINISH_MORE appends to it.
            // REFRESH_EMPTY and REFRESH_FAILED keep the current items and only end the refresh.
            when (it.extra) {
                ResourceStatus.FINISH -> {
                    adapter.setNewData(it.data?.toMutableList())
                    stateView?.showContent()
                    reportVisibleItems()
                }
                ResourceStatus.LOADING -> {
                    stateView?.showLoading()
                }
                ResourceStatus.EMPTY -> {
                    stateView?.showEmpty()
                }
                ResourceStatus.FAILED -> {
                    stateView?.showRetry()
                }
                ResourceStatus.FINISH_MORE -> {
                    adapter.loadMoreComplete()
                    refreshLayout.setEnableRefresh(true)
                    it.data?.let { data -> adapter.addData(data) }
                    reportVisibleItems()
                }
                ResourceStatus.FAILED_MORE -> {
                    adapter.loadMoreFail()
                    refreshLayout.setEnableRefresh(true)
                }
                ResourceStatus.NO_MORE -> {
                    adapter.loadMoreEnd()
                    refreshLayout.setEnableRefresh(true)
                }
                ResourceStatus.REFRESH_EMPTY -> {
                    adapter.setEnableLoadMore(true)
                    refreshLayout.finishRefresh()
                }
                ResourceStatus.REFRESH_FINISH -> {
                    adapter.setNewData(it.data?.toMutableList())
                    adapter.setEnableLoadMore(true)
                    refreshLayout.finishRefresh()
                    reportVisibleItems()
                    tipView?.let { view ->
                        view.isVisible = true
                        // The banner confirming the refresh is shown only after a refresh that
                        // returned data.
                        view.show(AppUtils.getString(R.string.news_refresh_finish))
                    }
                }
                ResourceStatus.REFRESH_FAILED -> {
                    adapter.setEnableLoadMore(true)
                    refreshLayout.finishRefresh()
                }
                else -> {
                }
            }
        })

        stateView?.setOnRetryClickListener(object : StateView.OnRetryClickListener {
            override fun onRetryClick() {
                viewModel.loadVideos(false)
            }
        })
        // Clicks on the empty view are consumed without reloading, unlike the retry view.
        stateView?.setEmptyClickListener(NoOpClickListener)
    }

    override fun bindStateViewContainer(rootView: View): View {
        return rootView.findViewById(R.id.fl_container)
    }

    /** False where the list is a page of a profile, not the short video tab. */
    protected var isTabPage = true

    /**
     * Sent as the source of the show behaviour; subclasses override it to report a different
     * value.
     */
    protected open val sourcType: Int
        get() = 9

    companion object {

        /**
         * Builds the fragment with its toolbar flag, channel and source stored in the arguments
         * bundle.
         */
        fun newInstance(hiddenBarView: Boolean, channelId: Int, source: Int): ShortVideoFragment {
            return ShortVideoFragment().apply {
                arguments = bundleOf(
                        "hide_toolbar" to hiddenBarView,
                        "channel_id" to channelId,
                        "source" to source
                )
            }
        }
    }

    /**
     * onDestroy follows onDestroyView, so the adapter's list observer is unsubscribed here a
     * second time.
     */
    override fun onDestroy() {
        adapter.unsubscribeListObserver()
        super.onDestroy()
    }

    /**
     * Dismisses any tip still showing from before the fragment was paused.
     */
    override fun onResume() {
        super.onResume()
        tipView?.let {
            if (it.isShowing()) {
                it.dismiss()
            }
        }
    }

    /**
     * The arrive behaviour is posted before the null check, so the first visible event only
     * creates it and posting starts from the next one. Visible items are reported 2.5 s after each
     * visible event.
     */
    override fun onVisible() {
        super.onVisible()
        if (arriveBehaviourEnabled) {
            clickActionBehaviour?.postBehaviour(lifecycleActivity)
            if (clickActionBehaviour == null) {
                clickActionBehaviour = ClickActionBehaviour().also {
                    it.initData("arriveVlogChannel", null, "")
                }
            }
        }
        reportVisibleItems()
    }

    protected fun setArriveBehaviourEnabled(enabled: Boolean) {
        arriveBehaviourEnabled = enabled
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter.unsubscribeListObserver()
    }
}
