/*
 * A list of short-video search results for a keyword, built on ShortVideoFragment and backed by
 * ShortVideoSearchListViewModel. newInstance stores keyword, searchType and wantType. onCreateView
 * reads wantType, and initView reads the other two while setting up the adapter, item clicks,
 * load-more and scroll-based exposure reporting. lazyLoadData asks for report reasons and page 1,
 * then observes videos. Each ResourceStatus is turned into stateView, adapter and refreshLayout
 * updates. The shared page counter is kept as the number of the next page to request.
 */
package com.valvaza.news.mvvm.module.shortvideo

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valvaza.news.mctbase.LoadMoreView2
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.NewsShowListUtil
import com.valvaza.news.mvvm.common.data.model.ShortVideo
import com.valvaza.news.mvvm.module.shortvideo.adapter.SearchVlogAdapter
import com.valvaza.news.mvvm.module.shortvideo.viewmodel.ShortVideoSearchListViewModel
import com.valvaza.newspro.R
import app.state.ResourceStatus
import kotlinx.android.synthetic.main.fragment_user_videos.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 搜索短视频列表
 */

class ShortVideoListFragment : ShortVideoFragment() {

    /**
     * Runs at construction, before any lifecycle callback; onCreateView may later replace this
     * empty text when wantType is given.
     */
    init {
        setArriveBehaviourEnabled(false)
        emptyViewTextDescResId = R.string.news_list_empty
    }

    //data
    var page = 1
    /**
     * Filled from arguments in initView. Bundle.getString with a default turns a missing or null
     * keyword into "".
     */
    var keyword: String = ""
        private set
    /**
     * 8 is used both as the field's start value and as the fallback when the argument is missing.
     */
    var searchType = 8
        private set
    /**
     * -1 means none was passed; it picks both sourcType and the empty-state text.
     */
    private var wantType = -1

    override val viewModel: ShortVideoSearchListViewModel by viewModel()

    override fun initTipView(rootView: View) {
    }

    override fun setFragmentStatusBarColor() {
    }

    companion object ShortVideoListFragmentFactory {
        fun newInstance(keyword: String?, searchType: Int, wantType: Int): ShortVideoListFragment {
            return ShortVideoListFragment().apply {
                val bundle = Bundle().apply {
                    putString("keyword", keyword)
                    putInt("searchType", searchType)
                    putInt("wantType", wantType)
                }
                arguments = bundle
            }
        }
    }

    override val layoutRes: Int get() {
        return R.layout.fragment_user_videos
    }

    /**
     * keyword and searchType must be read here, before any request in lazyLoadData uses them.
     */
    override fun initView(rootView: View) {
        arguments?.run {
            keyword = getString("keyword", "")
            searchType = getInt("searchType", 8)

        }
        rv_short_video_list.layoutManager = LinearLayoutManager(lifecycleActivity)
        val searchAdapter = SearchVlogAdapter(emptyList())
        searchAdapter.setKeyword(keyword)
        adapter = searchAdapter
        adapter.bindToRecyclerView(rv_short_video_list)
        // The current list goes into the view model's cache before the detail activity starts.
        // Because page already points at the next page to fetch, search_page_index is that number
        // and not the page holding the tapped item.
        adapter.setOnItemClickListener { _, _, position ->
            viewModel.setCachedVideos(adapter.data)
            val intent = Intent(lifecycleActivity, MyShortVideoDetailActivity::class.java)
            intent.putExtra("short_video_position", position)
            intent.putExtra("from_page", 4097)
            intent.putExtra("source", sourcType)//精选的加上search_page_index 和search_keyword
            intent.putExtra("search_page_index", page)
            intent.putExtra("search_keyword", keyword)
            startActivity(intent)
        }
        // Feedback opens only once reportReasons has loaded. The item's newsId is read by position
        // from the adapter data.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.iv_close) {//选择不喜欢
                (viewModel.reportReasons)?.let { data ->
                    FeedbackDialog.newInstance(
                        data,
                        position,
                        (adapter.data[position] as ShortVideo).newsId
                    ).show(childFragmentManager)
                }
            }
        }
        adapter.subscribeStateListObserver()

        adapter.setLoadMoreView(LoadMoreView2())
        // Load-more is skipped during a refresh. It turns pull-to-refresh off until FINISH_MORE,
        // FAILED_MORE or NO_MORE turns it back on, so the two requests never overlap.
        adapter.setOnLoadMoreListener(
            {
                if (!refreshLayout.isRefreshing) {
                    refreshLayout.setEnableRefresh(false)
                    viewModel.loadKeywordVideos(keyword, searchType, page, true)
                }
            },
            rv_short_video_list
        )
        // Exposure tracking per gesture. Dragging records the visible range (set on the first
        // drag, updated later), and idle records the end range and reports the positions. The
        // helper is then dropped, so the next gesture starts fresh.
        rv_short_video_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                if (newsShowListUtil == null) {
                    // Recreated when the previous idle state cleared it, so a new drag always has
                    // a helper.
                    newsShowListUtil = NewsShowListUtil()//空的的时候重新组装
                }
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        newsShowListUtil!!.setEndRange(
                            layoutManager!!.findFirstVisibleItemPosition(),
                            layoutManager.findLastVisibleItemPosition()
                        )
                        sendNewsShowBehaviour(newsShowListUtil!!.getNewsShowPositionList())
                        newsShowListUtil = null
                    }
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        // A non-negative start position means this gesture already has a start
                        // range, which is updated instead of replaced.
                        if (newsShowListUtil!!.getStartPosition() >= 0) {
                            newsShowListUtil!!.updateStartRange(
                                layoutManager!!.findFirstVisibleItemPosition(),
                                layoutManager.findLastVisibleItemPosition()
                            )
                        } else {
                            newsShowListUtil!!.setStartRange(
                                layoutManager!!.findFirstVisibleItemPosition(),
                                layoutManager.findLastVisibleItemPosition()
                            )
                        }
                    }
                }
            }
        })
    }

    override fun lazyLoadData() {
        viewModel.loadReportReasons()
        viewModel.loadKeywordVideos(keyword, searchType, 1, false)

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed.
        viewModel.videos.observe(viewLifecycleOwner, Observer {
            when (it.extra) {
                ResourceStatus.LOADING -> stateView?.showLoading()

                ResourceStatus.FAILED -> stateView?.showRetry()

                ResourceStatus.EMPTY -> stateView?.showEmpty()

                // The first page replaces the list and moves page from 1 to 2. After 2500 ms the
                // rows then visible are reported as shown.
                ResourceStatus.FINISH -> {
                    page++
                    adapter.setNewData(it.data?.toMutableList())
                    stateView?.showContent()
                    AppUtils.runOnMainDelayed(Runnable {
                        //搜索最新  可以重新上报一下
                        val rvBanner: RecyclerView? = rv_short_video_list
                        // The view may be gone by the time the delayed task runs, in which case
                        // nothing is reported.
                        rvBanner ?: return@Runnable
                        val layoutManager = rvBanner.layoutManager as LinearLayoutManager
                        val newsShowListUtil = NewsShowListUtil()
                        val visibleNewsList = newsShowListUtil.getPositionList(
                            layoutManager.findFirstVisibleItemPosition(),
                            layoutManager.findLastVisibleItemPosition()
                        )
                        sendNewsShowBehaviour(visibleNewsList)
                    }, 2500)
                }

                // page is left as is, so the next load-more asks for the same page again.
                ResourceStatus.FAILED_MORE -> {
                    adapter.loadMoreFail()
                    refreshLayout.setEnableRefresh(true)
                }

                // Example: after page 2 arrives, page becomes 3 and the rows are appended.
                ResourceStatus.FINISH_MORE -> {
                    page++
                    adapter.loadMoreComplete()
                    refreshLayout.setEnableRefresh(true)
                    it.data?.let { data ->
                        adapter.addData(data)
                    }
                }

                ResourceStatus.NO_MORE -> {
                    adapter.loadMoreEnd()
                    refreshLayout.setEnableRefresh(true)
                }

                ResourceStatus.REFRESH_FINISH -> {
                    // A refresh reloads page 1, so the next load-more requests page 2; it also
                    // re-enables load-more, which the refresh may have left off.
                    page = 2
                    adapter.setNewData(it.data?.toMutableList())
                    adapter.setEnableLoadMore(true)
                    refreshLayout.finishRefresh()
                }

                // An empty or failed refresh keeps the existing rows and page count; it only ends
                // the refresh and allows load-more again.
                ResourceStatus.REFRESH_EMPTY -> {
                    adapter.setEnableLoadMore(true)
                    refreshLayout.finishRefresh()
                }

                ResourceStatus.REFRESH_FAILED -> {
                    adapter.setEnableLoadMore(true)
                    refreshLayout.finishRefresh()
                }
                else -> {

                }
            }
        })

        // Retry and empty-state taps restart from page 1 as a first load, so FINISH then sets page
        // to 2.
        stateView?.setOnRetryClickListener {
            page = 1
            viewModel.loadKeywordVideos(keyword, searchType, page, false)
        }
        stateView?.setEmptyClickListener {
            page = 1
            viewModel.loadKeywordVideos(keyword, searchType, page, false)
        }
    }


    /**
     * Sent with item clicks as "source": wantType 0 gives 26, and anything else, including the
     * default -1, gives 5.
     */
    override val sourcType: Int
        get() {
            return when (wantType) {
                0 -> 26

                else -> 5
            }
        }

    /**
     * wantType is read here, ahead of initView, and the empty text is chosen before the base
     * onCreateView runs.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.run {
            wantType = getInt("wantType", -1)
        }
        //传了 wantType 的搜索页面显示无匹配提示
        if (-1 != wantType) {
            emptyViewTextDescResId = R.string.no_match_data
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
