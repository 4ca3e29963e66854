/*
 * Shows saved short-video history as a paged two-column grid, with an edit mode for deleting
 * several entries, and reports which items were seen. lazyLoadData starts loadData, which asks
 * CollectionViewModel for a page. historyResult then drives the state view and the adapter, and
 * load-more passes the last row's createTime as the next cursor. The selection lives in the
 * adapter. The checkbox, item-tap and select-all handlers each refresh tv_select_all and tvDelete
 * from it. A delete goes from the confirm dialog through deleteHistory to the deleteResult
 * observer, which clears edit mode and reloads. initView must run before setEnabled or getCount,
 * because both touch the lateinit adapter.
 */
package com.valvaza.news.mctmine.fragment

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.nukc.stateview.StateView
import com.socks.library.KLog
import com.valvaza.news.mctbase.ClickAlphaTouchListener
import com.valvaza.news.mctbase.LoadMoreView3
import com.valvaza.news.mctmine.activity.HistoryShortVideoDetailActivity
import com.valvaza.news.mctmine.widget.SmoothCheckBox
import com.valvaza.news.mctnews.list.behaviour.NewsShowListBehaviour
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.NewsShowListUtil
import com.valvaza.news.adapter.HistoryShortVideoAdapter
import com.valvaza.news.event2.LogoutEvent
import com.valvaza.news.view.CountView
import com.valvaza.news.view.MediaView2
import com.valvaza.news.mvvm.common.data.model.HistoryShortVideo
import com.valvaza.news.mvvm.common.data.model.ShortVideo
import com.valvaza.news.mvvm.common.ui.AbstractTabFragment
import com.valvaza.news.mvvm.module.shortvideo.viewmodel.CollectionViewModel
import com.valvaza.newspro.R
import kotlinx.android.synthetic.main.fragment_short_video_history_favorite.*
import app.event.EventBusWrapper
import app.state.ResourceStatus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Left open so subclasses can replace loadData, createAdapter and deleteHistory and reuse the
 * grid, selection and delete flow.
 */
open class ShortVideoHistoryFragment : AbstractTabFragment<CollectionViewModel>(), CountView {
    override val layoutRes: Int = R.layout.fragment_short_video_history_favorite

    init {
        // Message the inherited state view shows when the history is empty.
        emptyViewTextDescResId = R.string.no_short_video_history
    }

    /**
     * isLoadMore false reloads from the start; otherwise createTime is the cursor taken from the
     * last row already shown.
     */
    open fun loadData(isLoadMore: Boolean, createTime: Long?) {
        viewModel.loadHistory(isLoadMore, createTime)
    }

    /**
     * Assigned in initView; getCount, setEnabled and the observers read it, so calling them
     * earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var adapter: HistoryShortVideoAdapter

    /**
     * Created lazily on the first scroll-state change and set back to null on idle, so each scroll
     * gesture collects positions on a fresh instance.
     */
    var newsShowListUtil: NewsShowListUtil? = null

    /**
     * Non-null only when the host context implements MediaView2 (see onAttach); every call on it
     * is null-safe.
     */
    private var listener: MediaView2? = null

    override fun lazyLoadData() {
        // Every full reload passes -1 as createTime: first show, retry, empty-view tap and after a
        // delete.
        loadData(false, -1)
    }

    override fun initEventSubscribe(bus: EventBusWrapper) {
        // Pushes refreshed ShortVideo data into the adapter while the view lifecycle is active.
        bus.channel("update_short_video_info", false).typed<List<ShortVideo>>().observe(viewLifecycleOwner, Observer {
            adapter.updateShortVideos(it)
        })
    }

    override fun bindStateViewContainer(rootView: View): View = rootView

    override fun initView(rootView: View) {
        val padding14 = AppUtils.dp2px(14)
        val padding8 = AppUtils.dp2px(8)
        // 16dp between rows, equal to the 8dp + 8dp gap two neighbouring cells leave between the
        // columns.
        val itemOffsetY = padding8 * 2

        rv_short_video_history_favorite_list.layoutManager = GridLayoutManager(lifecycleActivity, 2)
        adapter = createAdapter()
        adapter.bindToRecyclerView(rv_short_video_history_favorite_list)

        rv_short_video_history_favorite_list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                // Even positions sit in the left column: position 0 gets 14dp left and 8dp right,
                // position 1 gets 8dp left and 14dp right, so the outer margins are 14dp and the
                // inner gutter is 16dp.
                if (position % 2 == 0) {
                    outRect.right = padding8
                    outRect.left = padding14
                } else {
                    outRect.right = padding14
                    outRect.left = padding8
                }
                // Every item except the final one gets the 16dp top offset; the final one gets
                // none.
                if (position != state.itemCount - 1) {
                    outRect.top = itemOffsetY
                } else {
                    outRect.top = 0
                }
            }
        })
        adapter.setLoadMoreView(LoadMoreView3())
        adapter.setOnLoadMoreListener({
            // The last row's createTime is the paging cursor; if getItem yields null, no request
            // is made.
            val lastItem: HistoryShortVideo? = adapter.getItem(adapter.data.size - 1)
            lastItem?.let {
                loadData(true, it.createTime)
            }
        }, this.rv_short_video_history_favorite_list)

        // A checkbox tap toggles one row and always clears select-all, because the set may no
        // longer be complete.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.checkBox) {
                adapter.toggleSelection(position)
                tv_select_all.isSelected = false
                tv_select_all.setText(R.string.select_all)
                val noSelected = adapter.getSelectedPositions().isEmpty()
                tvDelete.isEnabled = !noSelected
                // With a selection the label uses delete_format with the selected count, and the
                // button becomes enabled and primary-coloured.
                tvDelete.text = if (noSelected) AppUtils.getString(R.string.delete) else String.format(AppUtils.getString(R.string.delete_format), adapter.getSelectedCount())
                tvDelete.setTextColor(if (noSelected) AppUtils.getColor(R.color.fav_title) else AppUtils.getColor(R.color.colorPrimary))
            }
        }

        adapter.setOnItemClickListener { _, view, position ->
            if (adapter.isEditMode()) {
                val checkBox = view.findViewById<View>(R.id.checkBox) as SmoothCheckBox
                adapter.toggleSelection(position)
                tv_select_all.isSelected = false
                tv_select_all.setText(R.string.select_all)
                val noSelected = adapter.getSelectedPositions().isEmpty()
                tvDelete.isEnabled = !noSelected
                tvDelete.text = if (noSelected) AppUtils.getString(R.string.delete) else String.format(AppUtils.getString(R.string.delete_format), adapter.getSelectedCount())
                tvDelete.setTextColor(if (noSelected) AppUtils.getColor(R.color.fav_title) else AppUtils.getColor(R.color.colorPrimary))
            } else {
                // Outside edit mode the whole loaded list goes to the view model first, then the
                // detail activity gets the tapped index and source 1 as extras.
                viewModel.setShortVideoList(adapter.data)
                startActivity(Intent(lifecycleActivity, HistoryShortVideoDetailActivity::class.java).apply {
                    putExtra("short_video_position", position)
                    putExtra("source", 1)
                })
            }
        }

        tvDelete.setOnTouchListener(object : ClickAlphaTouchListener() {
            override fun onViewClick(v: View) {
                // Deletion needs confirmation: the positive button sends adapter.getItemIds() to
                // deleteHistory, the negative one only dismisses.
                AlertDialog.Builder(lifecycleActivity).apply {
                    setMessage(AppUtils.getString(R.string.delete_chock_history))
                    setPositiveButton(AppUtils.getString(R.string.delete)) { dialog, which ->
                        deleteHistory(adapter.getItemIds())
                    }
                    setNegativeButton(AppUtils.getString(R.string.cancel), DismissClickListener)
                }.show()
            }
        })

        tv_select_all.setOnTouchListener(object : ClickAlphaTouchListener() {
            override fun onViewClick(v: View) {
                // The selected state also works as the select-all flag that the FINISH_MORE branch
                // reads when more pages arrive.
                tv_select_all.isSelected = !tv_select_all.isSelected
                if (tv_select_all.isSelected) {
                    adapter.selectAll()
                    tv_select_all.setText(R.string.cancel)
                } else {
                    adapter.selectNone()
                    tv_select_all.setText(R.string.select_all)
                }
                val noSelected = adapter.getSelectedPositions().isEmpty()
                tvDelete.isEnabled = !noSelected
                tvDelete.text = if (noSelected) AppUtils.getString(R.string.delete) else String.format(AppUtils.getString(R.string.delete_format), adapter.getSelectedCount())
                tvDelete.setTextColor(if (noSelected) AppUtils.getColor(R.color.fav_title) else AppUtils.getColor(R.color.colorPrimary))
            }
        })

        rv_short_video_history_favorite_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The cast is nullable, but each branch that uses it dereferences it with !!.
                val grid = recyclerView.layoutManager as GridLayoutManager?
                if (newsShowListUtil == null) {
                    newsShowListUtil = NewsShowListUtil()
                }
                when (newState) {
                //停止
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // On idle the collected positions are posted, then the helper is dropped
                        // so the next gesture starts empty.
                        newsShowListUtil!!.onScrollStop(grid!!.findFirstVisibleItemPosition(), grid.findLastVisibleItemPosition())
                        postVisiblePositions(newsShowListUtil!!.getNewsShowPositionList())
                        newsShowListUtil = null
                    }
                //滑动中
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        // The direction reported by the helper picks whether the visible range is
                        // recorded as a downward or upward scroll.
                        if (newsShowListUtil!!.getScrollDirection() >= 0) {
                            //向下
                            newsShowListUtil!!.onScrollDown(grid!!.findFirstVisibleItemPosition(), grid.findLastVisibleItemPosition())
                        } else { //向上
                            newsShowListUtil!!.onScrollUp(grid!!.findFirstVisibleItemPosition(), grid.findLastVisibleItemPosition())
                        }
                    }
                //滑动停止
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                    }
                }
            }
        })
        // Retry and empty-view taps both reload from the start.
        stateView?.setOnRetryClickListener(StateView.OnRetryClickListener {
            loadData(false, -1)
        })
        stateView?.setEmptyClickListener(View.OnClickListener {
            loadData(false, -1)
        })

        // Only a true result is handled; false leaves the selection and edit mode as they were.
        viewModel.deleteResult.observe(viewLifecycleOwner, Observer<Boolean> {
            if (it) {
                adapter.deleteSelected()
                tvDelete.text = AppUtils.getString(R.string.delete)
                rlDelete.visibility = View.GONE
                adapter.setEditMode(false)
                // Empties the adapter's selection collection in place after the rows have been
                // removed.
                adapter.getSelectedPositions().clear()
                listener?.showError()
                if (adapter.data.isEmpty()) {
                    stateView?.showEmpty()
                    listener?.showLoading()
                }
                // Reloads the first page so the grid matches the stored history after the removal.
                loadData(false, -1)
            }
        })

        viewModel.historyResult.observe(viewLifecycleOwner, Observer {
            // A result without a status is ignored.
            it.extra?.let { status ->
                when (status) {
                    ResourceStatus.EMPTY -> {
                        stateView?.showEmpty()
                        listener?.showLoading()
                    }
                    ResourceStatus.FAILED -> {
                        stateView?.showRetry()
                    }
                    ResourceStatus.LOADING -> {
                        stateView?.showLoading()
                    }
                    ResourceStatus.FINISH -> {
                        listener?.showEmpty()
                        adapter.setNewData(it.data)
                        stateView?.showContent()
                        //页面加载打点
                        AppUtils.runOnMainDelayed(Runnable {
                            if (rv_short_video_history_favorite_list != null) {
                                val lm = rv_short_video_history_favorite_list.layoutManager as LinearLayoutManager
                                postVisiblePositions(NewsShowListUtil().getNewsShowPositions(lm.findFirstVisibleItemPosition(), lm.findLastVisibleItemPosition()))
                            }
                        }, 2500)

                    }
                    ResourceStatus.FAILED_MORE -> {
                        adapter.loadMoreFail()
                    }
                    ResourceStatus.NO_MORE -> {
                        adapter.loadMoreEnd()
                    }
                    ResourceStatus.FINISH_MORE -> {
                        adapter.loadMoreComplete()
                        it.data?.let {
                            adapter.addData(it)
                        }
                        // Keeps select-all in force for appended pages, so new rows are selected
                        // and the delete count grows.
                        if (tv_select_all.isSelected) {
                            adapter.selectAll()
                            tvDelete.text = String.format(AppUtils.getString(R.string.delete_format), adapter.getSelectedCount())
                        }
                    }
                    else -> {
                    }

                }
            }
        })
    }

    /**
     * Entering or leaving edit mode always starts with nothing selected and a disabled, plain
     * Delete button; the delete bar is shown only while enabled.
     */
    override fun setEnabled(isEnabled: Boolean) {
        adapter.setEditMode(isEnabled)
        tvDelete.text = AppUtils.getString(R.string.delete)
        tvDelete.setTextColor(AppUtils.getColor(R.color.fav_title))
        tvDelete.isEnabled = false
        rlDelete.visibility = if (isEnabled) View.VISIBLE else View.GONE
        adapter.selectNone()
        tv_select_all.setText(R.string.select_all)
        tv_select_all.isSelected = false
    }

    override fun setEmptyImage(ivEmptyImage: ImageView) {
        ivEmptyImage.setBackgroundResource(R.drawable.ic_video_empty)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The cast throws if the host does not implement MediaView2; the exception is only
            // logged and listener stays null.
            listener = context as MediaView2
        } catch (e: Exception) {
            KLog.e("Activity must be implements HistoryFragmentListener")
        }
    }

    open fun createAdapter(): HistoryShortVideoAdapter = HistoryShortVideoAdapter(emptyList())

    //删除
    open fun deleteHistory(itemIds: LongArray) {
        viewModel.deleteHistory(itemIds)
    }

    override val viewModel: CollectionViewModel by viewModel()

    /**
     * Counts the rows loaded so far, not the full history.
     */
    override fun getCount(): Int = adapter.data.size

    private fun postVisiblePositions(positions: List<Int>) {
        // An empty list posts nothing; otherwise the ids of the visible rows go out in one
        // NewsShowListBehaviour with module_type 3 and source 1.
        if (positions.isNotEmpty()) {
            val newsIds = adapter.joinNewsIds(positions)
            NewsShowListBehaviour(newsIds, -1).run {
                this.module_type = 3
                this.isIs_search_page = false
                this.source = 1
                postBehaviour(lifecycleActivity)
            }
        }
    }

    override var registerEventBus: Boolean = true

    /**
     * On logout, leaves edit mode on the main thread through setEnabled(false).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateEditStateChangeEvent(event: LogoutEvent) {
        setEnabled(false)
    }
}
