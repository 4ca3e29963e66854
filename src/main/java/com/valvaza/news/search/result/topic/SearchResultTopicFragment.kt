/*
 * Shows topic search results for one keyword in a paged list with pull-to-refresh and a state
 * view. newInstance puts the keyword and want type in the arguments; onCreateView reads the want
 * type, lazyLoadData reads the keyword and starts the first request, and initView wires the
 * adapter and the observer. Every request goes through the view model's searchTopic, and each
 * status that comes back through searchTopicResult decides which of the list, the refresh layout
 * and the state view changes.
 */
package com.valvaza.news.search.result.topic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.valvaza.news.mctbase.LoadMoreView2
import com.valvaza.news.mctbase.behaviour.BehaviourManager
import com.valvaza.news.mctnews.detail.model.ActionValueEntity
import com.valvaza.news.mvvm.common.data.model.SearchTopic
import com.valvaza.news.mvvm.common.ui.AbsValvazaLazyFragment
import com.valvaza.news.mvvm.module.hottopics.TopicDetailListActivity
import com.valvaza.newspro.R
import app.event.EventBusWrapper
import app.state.ResourceStatus
import kotlinx.android.synthetic.main.fragment_search_result_topic.*
import org.koin.androidx.viewmodel.ext.android.viewModel

//搜索结果话题
class SearchResultTopicFragment : AbsValvazaLazyFragment<SearchResultViewModel>() {
    override val layoutRes: Int = R.layout.fragment_search_result_topic
    /**
     * 搜索关键字
     */
    var keyword: String = ""
        private set
    /**
     * Last page asked for, starting at 1; load-more raises it before the request, and a failed or
     * empty load-more lowers it again, so after such a result it names the last page that loaded.
     */
    var page: Int = 1
    /**
     * -1 runs a normal search; 0, 1 and 2 skip the request and show the empty view, both on load
     * and when the empty view is clicked.
     */
    var wantType: Int = -1//是否为找不到对应内容的页面
        private set
    override val viewModel: SearchResultViewModel by viewModel()
    override fun initView(rootView: View) {
        val linearLayoutManager = LinearLayoutManager(lifecycleActivity).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        rcvSearchResultTopic.layoutManager = linearLayoutManager
        resultAdapter = SearchResultTopicAdapter(keyword)
        resultAdapter.bindToRecyclerView(rcvSearchResultTopic)
        resultAdapter.setLoadMoreView(LoadMoreView2())
        // Load-more is skipped during a refresh, and refresh stays off until FAILED_MORE,
        // FINISH_MORE or NO_MORE turns it back on, so the two never run together; true is passed
        // only from here.
        resultAdapter.setOnLoadMoreListener({
            if (!refreshLayout.isRefreshing) {//刷新时不能加载
                refreshLayout.setEnableRefresh(false)
                viewModel.searchTopic(keyword, ++page, true)
            }
        }, rcvSearchResultTopic)
        // Opens the topic detail with the id and the title in # marks, then posts a
        // clickIntoTopicDetail behaviour carrying the keyword and the topic id as a string.
        resultAdapter.setOnItemClickListener { _, _, position ->
            val data: SearchTopic = resultAdapter.data[position]
            lifecycleActivity?.let {
                TopicDetailListActivity.start(it, data.id, "#${data.title}#")
                BehaviourManager.getInstance().createBehaviour().initData("clickIntoTopicDetail", ActionValueEntity(
                        entrance = 11,
                        searchWord = keyword
                ), data.id.toString()).postBehaviour(lifecycleActivity)
            }
        }
        viewModel.searchTopicResult().observe(viewLifecycleOwner, Observer {
            when (it.extra) {
                ResourceStatus.LOADING -> {
                    stateView?.showLoading()
                }

                ResourceStatus.FAILED -> {
                    stateView?.showRetry()
                }

                ResourceStatus.EMPTY -> {
                    stateView?.showEmpty()
                }

                // Replaces all rows; the keyword goes to the adapter first so the new rows
                // highlight it, and the scroll to the top is posted so it runs after the list has
                // taken the new data.
                ResourceStatus.FINISH -> {
                    resultAdapter.setKeyword(keyword)
                    resultAdapter.setNewData(it.data?.dateList ?: arrayListOf())
                    stateView?.showContent()
                    rcvSearchResultTopic.post {
                        rcvSearchResultTopic.scrollToPosition(0)
                    }
                }
                // Example: scrolling asked for page 3 and it failed, so page drops back to 2 and
                // the next scroll asks for 3 again.
                ResourceStatus.FAILED_MORE -> {
                    page--
                    resultAdapter.loadMoreFail()
                    refreshLayout.setEnableRefresh(true)
                }
                ResourceStatus.FINISH_MORE -> {
                    resultAdapter.loadMoreComplete()
                    refreshLayout.setEnableRefresh(true)
                    it.data?.let { listInfo ->
                        resultAdapter.addData(listInfo.dateList)
                    }
                    resultAdapter.notifyDataSetChanged()
                }
                // There is nothing past the last page, so page returns to the last one that had
                // rows and load-more is marked as ended.
                ResourceStatus.NO_MORE -> {
                    page--
                    resultAdapter.loadMoreEnd()
                    refreshLayout.setEnableRefresh(true)
                }
                // Refresh statuses turn load-more back on and stop the refresh; only
                // REFRESH_FINISH replaces the rows.
                ResourceStatus.REFRESH_FINISH -> {
                    resultAdapter.setNewData(it.data?.dateList ?: arrayListOf())
                    resultAdapter.setEnableLoadMore(true)
                    refreshLayout.finishRefresh()
                }
                ResourceStatus.REFRESH_EMPTY -> {
                    resultAdapter.setEnableLoadMore(true)
                    refreshLayout.finishRefresh()
                }
                ResourceStatus.REFRESH_FAILED -> {
                    resultAdapter.setEnableLoadMore(true)
                    refreshLayout.finishRefresh()
                }
                else -> {}
            }
        })
        // Retry repeats the current page as a first load, not as a load-more.
        stateView?.setOnRetryClickListener {
            viewModel.searchTopic(keyword, page, false)
        }
        stateView?.setEmptyClickListener {
            when (wantType) {
                -1 -> {
                    viewModel.searchTopic(keyword, page, false)
                }
                0 -> {
                    stateView?.showEmpty()
                }
                1 -> {
                    stateView?.showEmpty()
                }
                2 -> {
                    stateView?.showEmpty()
                }

            }
        }
    }

    /**
     * Reads the keyword each time it runs; for a normal search it hands the keyword to the adapter
     * if initView has built it, then requests the current page.
     */
    override fun lazyLoadData() {
        arguments?.let {
            keyword = it.getString("search_keyword") ?: ""
            it.getInt("search_type")
        }
        if (wantType == -1) {
            if (::resultAdapter.isInitialized)
                resultAdapter.setKeyword(keyword)
            viewModel.searchTopic(keyword, page, false)
        } else if (wantType == 0) {
            stateView?.showEmpty()
        } else if (wantType == 1) {
            stateView?.showEmpty()
        } else if (wantType == 2) {
            stateView?.showEmpty()
        }
    }

    private lateinit var resultAdapter: SearchResultTopicAdapter

    override fun bindStateViewContainer(rootView: View): View? {
        return rootView.findViewById(R.id.llRootContent)
    }

    /**
     * want_type is read before the base onCreateView runs, so the no-match text is already set
     * when any type other than -1 is used.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.let {
            wantType = it.getInt("want_type", -1)
        }
        if (wantType != -1) {
            emptyViewTextDescResId = R.string.no_match_data
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initEventSubscribe(bus: EventBusWrapper) {

    }

    /**
     * The arguments set here are the ones onCreateView and lazyLoadData read back.
     */
    companion object {
        @JvmStatic
        fun newInstance(keyWords: String?, type: Int, wantType: Int): Fragment {
            val fragment: Fragment = SearchResultTopicFragment()
            val args = Bundle()
            args.putInt("search_type", type)
            args.putInt("want_type", wantType)
            args.putString("search_keyword", keyWords)
            fragment.arguments = args
            return fragment
        }
    }
}
