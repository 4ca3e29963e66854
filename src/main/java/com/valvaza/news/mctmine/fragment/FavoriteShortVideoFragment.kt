/*
 * Shows the user's favorited short videos in a two-column grid, with paging, a multi-select edit
 * mode for deleting entries, and exposure reporting for items left on screen. Requests go through
 * loadFavorites to CollectionViewModel, whose favoriteResult status drives the state view and the
 * adapter, while deleteResult triggers cleanup and a first-page reload. Selection lives in the
 * adapter, and tv_select_all and tvDelete only mirror it, so each handler that changes selection
 * refreshes them itself. Edit mode is switched through setChecked, either from the host via
 * CheckableView or when a LogoutEvent arrives.
 */
package com.valvaza.news.mctmine.fragment

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.socks.library.KLog
import com.valvaza.news.mctbase.ClickAlphaTouchListener
import com.valvaza.news.mctbase.LoadMoreView3
import com.valvaza.news.mctmine.activity.FavoriteShortVideoDetailActivity
import com.valvaza.news.mctmine.widget.SmoothCheckBox
import com.valvaza.news.mctnews.list.behaviour.NewsShowListBehaviour
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.NewsShowListUtil
import com.valvaza.news.mvvm.common.data.model.FavoriteShortVideo
import com.valvaza.news.mvvm.common.data.model.ShortVideo
import com.valvaza.news.mvvm.common.ui.AbstractTabFragment
import com.valvaza.news.mvvm.module.shortvideo.viewmodel.CollectionViewModel
import com.valvaza.news.adapter.FavoriteShortVideoAdapter
import com.valvaza.news.event2.LogoutEvent
import com.valvaza.news.view.ApplyView
import com.valvaza.news.view.CheckableView
import com.valvaza.newspro.R
import kotlinx.android.synthetic.main.fragment_short_video_history_favorite.*
import app.event.EventBusWrapper
import app.state.ResourceStatus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class FavoriteShortVideoFragment : AbstractTabFragment<CollectionViewModel>(), CheckableView {

    override val layoutRes = R.layout.fragment_short_video_history_favorite
    override val viewModel: CollectionViewModel by viewModel()
    /**
     * Turns on event-bus registration; the LogoutEvent handler below only fires while the fragment
     * is registered.
     */
    override var registerEventBus = true

    /**
     * 收藏短视频列表Adapter
     */
    protected lateinit var adapter: FavoriteShortVideoAdapter

    /**
     * Created on the first scroll-state change and set back to null at idle, so each scroll
     * gesture starts a fresh visibility record.
     */
    var newsShowListUtil: NewsShowListUtil? = null //新闻显示的list工具类

    /**
     * Assigned in onAttach only when the host context implements ApplyView; otherwise it stays
     * null, so every call on it is null-safe.
     */
    private var listener: ApplyView? = null


    /**
     * Two call patterns are used here: (false, -1) for the first page or a full reload, and (true,
     * collectDate of the last item) for load-more paging.
     */
    fun loadFavorites(refresh: Boolean, date: Long?) {
        viewModel.loadFavorites(refresh, date)
    }

    init {
        // Set in init so the empty-state text is in place before the view is built.
        emptyViewTextDescResId = R.string.no_favorite_short_video
    }

    /**
     * Pushes ShortVideo updates from the "update_short_video_info" channel into the adapter; bound
     * to viewLifecycleOwner, so updates stop once the view is destroyed.
     */
    override fun initEventSubscribe(bus: EventBusWrapper) {
        (bus.get("update_short_video_info", false).asLiveData() as MutableLiveData<List<ShortVideo>>).observe(
            viewLifecycleOwner,
            {
                favoriteAdapter.updateShortVideos(it)
            }
        )
    }

    fun onDeleteFavorite(ids: LongArray) {
        // The outcome comes back asynchronously through the deleteResult observer in initView.
        viewModel.deleteFavorites(ids)
    }

    override fun initView(rootView: View) {
        val spacingMarginLarge = AppUtils.dp2px(14)
        val spacingMarginSmall = AppUtils.dp2px(8)
        // Vertical gap is twice the small margin, e.g. 8dp becomes 16dp in pixels.
        val spacingMarginVertical = spacingMarginSmall * 2
        // GridSpacingDecoration decides left or right column from position parity, which matches
        // only this span count of 2.
        rv_short_video_history_favorite_list.layoutManager = GridLayoutManager(lifecycleActivity, 2)
        adapter = createAdapter()
        adapter.bindToRecyclerView(rv_short_video_history_favorite_list)
        rv_short_video_history_favorite_list.addItemDecoration(
            GridSpacingDecoration(
                spacingMarginSmall,
                spacingMarginLarge,
                spacingMarginVertical
            )
        )
        adapter.setLoadMoreView(LoadMoreView3())
        adapter.setOnLoadMoreListener({
            // Uses the last loaded item as the paging cursor, e.g. with 20 items index 19 supplies
            // the collectDate; if getItem gives null, no request is sent.
            val itemCount = favoriteAdapter.data.size - 1
            val favoriteShortVideo =
                (favoriteAdapter.getItem(itemCount) ?: return@setOnLoadMoreListener) as FavoriteShortVideo
            loadFavorites(true, favoriteShortVideo.collectDate)
        }, rv_short_video_history_favorite_list)
        //Item的checkBox选中监听
        adapter.setOnItemChildClickListener { _, child, pos ->
            if (child.id == R.id.checkBox) {
                favoriteAdapter.toggleSelection(pos)
                // Any single toggle may break a full selection, so the select-all toggle is reset
                // whenever an item is toggled.
                tv_select_all.isSelected = false
                tv_select_all.setText(R.string.select_all)
                val isEmptyFavorites = favoriteAdapter.getSelectedPositions().isEmpty()

                // With nothing selected the button is disabled and shows plain "delete" in
                // fav_title color; otherwise delete_format gets the count, e.g. 3, in the primary
                // color.
                tvDelete.isEnabled = !isEmptyFavorites
                tvDelete.text =
                    if (isEmptyFavorites) AppUtils.getString(R.string.delete) else String.format(
                        AppUtils.getString(R.string.delete_format),
                        favoriteAdapter.getSelectedCount()
                    )
                tvDelete.setTextColor(
                    AppUtils.getColor(
                        if (isEmptyFavorites) R.color.fav_title else R.color.colorPrimary
                    )
                )
            }
        }
        //Item点击监听
        adapter.setOnItemClickListener { _, view, pos ->
            if (favoriteAdapter.isEditMode()) {
                val checkBox = view.findViewById<View>(R.id.checkBox) as SmoothCheckBox
                favoriteAdapter.toggleSelection(pos)
                tv_select_all.isSelected = false
                tv_select_all.setText(R.string.select_all)
                val isEmptyFavorites = favoriteAdapter.getSelectedPositions().isEmpty()

                tvDelete.isEnabled = !isEmptyFavorites
                tvDelete.text =
                    if (isEmptyFavorites) AppUtils.getString(R.string.delete) else String.format(
                        AppUtils.getString(R.string.delete_format),
                        favoriteAdapter.getSelectedCount()
                    )
                tvDelete.setTextColor(
                    AppUtils.getColor(
                        if (isEmptyFavorites) R.color.fav_title else R.color.colorPrimary
                    )
                )
            } else {
                // The full current list goes to the view model before launch, while the intent
                // carries only the tapped position and source code 2.
                viewModel.setShortVideoList(favoriteAdapter.data)
                val intent = Intent(lifecycleActivity, FavoriteShortVideoDetailActivity::class.java)
                intent.putExtra("short_video_position", pos)
                intent.putExtra("source", 2)
                startActivity(intent)
            }
        }
        //删除收藏短视频
        tvDelete.setOnTouchListener(object : ClickAlphaTouchListener() {
            override fun onViewClick(v: View) {
                // Deletion runs only from the dialog's positive button; the ids come from the
                // adapter when the button is pressed.
                val builder = AlertDialog.Builder(lifecycleActivity)
                builder.setMessage(AppUtils.getString(R.string.delete_chock_favorite))
                builder.setPositiveButton(
                    AppUtils.getString(R.string.delete)
                ) { _, _ ->
                    onDeleteFavorite(favoriteAdapter.getItemIds())
                }
                builder.setNegativeButton(
                    AppUtils.getString(R.string.cancel)
                ) { dialog, _ ->
                    dialog.dismiss()
                }
                builder.show()
            }
        })
        //全选监听
        tv_select_all.setOnTouchListener(object : ClickAlphaTouchListener() {
            override fun onViewClick(v: View) {
                // Flips the select-all state; when selected every item is checked and the label
                // becomes "cancel", otherwise the selection is cleared.
                tv_select_all.isSelected = !tv_select_all.isSelected
                if (tv_select_all.isSelected) {
                    favoriteAdapter.selectAll()
                    tv_select_all.setText(R.string.cancel)
                } else {
                    favoriteAdapter.selectNone()
                    tv_select_all.setText(R.string.select_all)
                }
                // Same delete-button refresh as the per-item handlers, now based on the outcome of
                // selectAll or selectNone.
                val isEmptyFavorites = favoriteAdapter.getSelectedPositions().isEmpty()
                tvDelete.isEnabled = !isEmptyFavorites
                tvDelete.text =
                    if (isEmptyFavorites) AppUtils.getString(R.string.delete) else String.format(
                        AppUtils.getString(R.string.delete_format),
                        favoriteAdapter.getSelectedCount()
                    )
                tvDelete.setTextColor(
                    AppUtils.getColor(
                        if (isEmptyFavorites) R.color.fav_title else R.color.colorPrimary
                    )
                )
            }
        })

        // Retry and the empty view both reload the first page with the -1 cursor.
        stateView?.setOnRetryClickListener { loadFavorites(false, -1) }
        stateView?.setEmptyClickListener { loadFavorites(false, -1) }

        //滑动停止后上报可见条目的曝光
        rv_short_video_history_favorite_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as GridLayoutManager?

                if (newsShowListUtil == null) {
                    newsShowListUtil = NewsShowListUtil()
                }

                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        // A non-negative start position means a record is already open for this
                        // gesture, so it is extended rather than restarted.
                        if (newsShowListUtil!!.getStartPosition() >= 0) {
                            newsShowListUtil!!.updateRecord(
                                layoutManager!!.findFirstVisibleItemPosition(),
                                layoutManager.findLastVisibleItemPosition()
                            )
                        } else {
                            newsShowListUtil!!.startRecord(
                                layoutManager!!.findFirstVisibleItemPosition(),
                                layoutManager.findLastVisibleItemPosition()
                            )
                        }
                    }
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // Closes the record with the final visible range, reports those positions,
                        // and drops the util so the next drag starts over.
                        newsShowListUtil!!.endRecord(
                            layoutManager!!.findFirstVisibleItemPosition(),
                            layoutManager.findLastVisibleItemPosition()
                        )
                        val visibleNewsIds = newsShowListUtil!!.getNewsShowPositionList()
                        postShowBehaviour(visibleNewsIds)
                        newsShowListUtil = null
                    }
                }
            }
        })

        //删除收藏短视频的结果监听
        viewModel.deleteResult.observe(viewLifecycleOwner, {
            //是否删除成功
            if (it) {
                // News ids are read before deleteSelected removes items, so the event reflects the
                // list as it was when the delete ran.
                EventBusWrapper.post(
                    "reload_short_video_tab_list_favorite",
                    favoriteAdapter.getNewsIds()
                )

                favoriteAdapter.deleteSelected()
                tvDelete.text = AppUtils.getString(R.string.delete)
                rlDelete.visibility = View.GONE
                // Leaves edit mode and clears the selection, then reloads the first page so the
                // list matches the server.
                favoriteAdapter.setEditMode(false)
                favoriteAdapter.getSelectedPositions().clear()
                listener?.showError()
                // Only when deletion emptied the list is the empty state shown.
                if (favoriteAdapter.data.isEmpty()) {
                    stateView?.showEmpty()
                    listener?.showLoading()
                }
                loadFavorites(false, -1)
            }
        })

        //收藏列表数据结果监听
        viewModel.favoriteResult.observe(viewLifecycleOwner, {
            // A result with no status is ignored.
            val status = it.extra ?: return@observe
            when (status) {
                ResourceStatus.LOADING -> stateView?.showLoading()
                ResourceStatus.FAILED -> stateView?.showRetry()
                ResourceStatus.EMPTY -> {
                    stateView?.showEmpty()
                    listener?.showLoading()
                }
                ResourceStatus.FINISH -> {
                    listener?.showDraftSaved()
                    // Replaces all data with the first page, then reports on-screen items once
                    // after 2500 ms; the null check covers the view being gone by then.
                    favoriteAdapter.setNewData(it.data)
                    stateView?.showContent()
                    AppUtils.runOnMainDelayed({
                        if (rv_short_video_history_favorite_list != null) {
                            val layoutManager =
                                rv_short_video_history_favorite_list.layoutManager as LinearLayoutManager
                            val visibleNewsIds = NewsShowListUtil().getNewsShowPositions(
                                layoutManager.findFirstVisibleItemPosition(),
                                layoutManager.findLastVisibleItemPosition()
                            )
                            postShowBehaviour(visibleNewsIds)
                        }
                    }, 2500)
                }
                ResourceStatus.NO_MORE -> favoriteAdapter.loadMoreEnd()
                ResourceStatus.FAILED_MORE -> favoriteAdapter.loadMoreFail()
                ResourceStatus.FINISH_MORE -> {
                    favoriteAdapter.loadMoreComplete()
                    it.data?.let { data -> favoriteAdapter.addData(data) }
                    // While select-all is active, newly appended items are selected too and the
                    // count on the delete button is updated.
                    if (tv_select_all.isSelected) {
                        favoriteAdapter.selectAll()
                        tvDelete.text = String.format(
                            AppUtils.getString(R.string.delete_format),
                            favoriteAdapter.getSelectedCount()
                        )
                    }

                }
                else -> {
                }
            }
        })
    }

    private fun postShowBehaviour(visibleNewsIds: List<Int>) {
        // Empty lists produce no report; otherwise the adapter joins the ids at those positions
        // into one behaviour payload.
        if (visibleNewsIds.isNotEmpty()) {
            val data = adapter.joinNewsIds(visibleNewsIds)
            val type = NewsShowListBehaviour(data, -1)
            type.module_type = 3
            type.setIs_search_page(false)
            type.source = 2
            type.postBehaviour(lifecycleActivity)
        }
    }

    override fun getStatus(): Int {
        // Reports the number of loaded items as the status.
        return adapter.data.size
    }

    override fun lazyLoadData() {
        // The first page is fetched on first display with the -1 cursor.
        loadFavorites(false, -1)
    }

    /**
     * 返回收藏短视频列表Adapter
     */
    protected val favoriteAdapter: FavoriteShortVideoAdapter
        get() = adapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement ApplyView throws ClassCastException here; it is
            // caught and logged, and listener stays null.
            listener = context as ApplyView
        } catch (e: Exception) {
            KLog.e("Activity must be implements HistoryFragmentListener")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateEditStateChangeEvent(event: LogoutEvent) {
        // A logout always forces edit mode off.
        setChecked(false)
    }

    /**
     * 显示编辑状态
     */
    override fun setChecked(checked: Boolean) {
        // Entering and leaving edit mode both start from no selection, a disabled delete button
        // and an unselected select-all; the delete panel is visible only when checked is true.
        adapter.setEditMode(checked)
        tvDelete.text = AppUtils.getString(R.string.delete)
        tvDelete.setTextColor(AppUtils.getColor(R.color.fav_title))
        tvDelete.isEnabled = false
        rlDelete.visibility = if (checked) View.VISIBLE else View.GONE
        adapter.selectNone()
        tv_select_all.setText(R.string.select_all)
        tv_select_all.isSelected = false
    }

    override fun setEmptyImage(ivEmptyImage: ImageView) {
        ivEmptyImage.setBackgroundResource(R.drawable.ic_video_empty)
    }

    /**
     * Starts empty; rows arrive through setNewData and addData in the favoriteResult observer.
     */
    fun createAdapter() = FavoriteShortVideoAdapter(listOf())

    override fun bindStateViewContainer(rootView: View): View {
        // The root view itself serves as the state view container.
        return rootView
    }

    /**
     * Gives both columns a large outer margin and a small inner one, so the gap between columns is
     * twice the small value, e.g. 14dp outer and 8dp+8dp in the middle.
     */
    private class GridSpacingDecoration constructor(
        private val spacingSmall: Int,
        private val spacingLarge: Int,
        private val spacingVertical: Int
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val position = parent.getChildAdapterPosition(view)
            // Even positions sit in the left column; a NO_POSITION value of -1 leaves -1 under %,
            // so it gets the right-column offsets.
            if (position % 2 == 0) {
                outRect.right = spacingSmall
                outRect.left = spacingLarge
            } else {
                outRect.right = spacingLarge
                outRect.left = spacingSmall
            }

            // Every item gets top spacing except the last, e.g. with 5 items positions 0 to 3 get
            // it and position 4 gets 0.
            if (position != state.itemCount - 1) {
                outRect.top = spacingVertical
            } else {
                outRect.top = 0
            }
        }
    }
}
