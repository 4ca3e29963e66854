/*
 * Shows one member's short videos in a paged list on a profile page, built on ShortVideoFragment.
 * When the member id from the arguments equals the logged-in user's id, it loads with
 * loadAllVideos and uses the menu-enabled adapter; otherwise it loads that member's videos with
 * loadUserVideos. The view model's LiveData streams drive the state view, the refresh layout and
 * the load-more footer. Bus channels and EventBus handlers update or remove adapter rows when
 * favorites, praise, comment counts, dislikes, complaints or blocks change elsewhere. The ids are
 * read in onAttach, which the fragment lifecycle runs before the view is created, so initView and
 * the loaders see the real memberId.
 */
package com.valvaza.news.mvvm.module.shortvideo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.event.EventBusWrapper
import app.state.Resource
import app.state.ResourceStatus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.nukc.stateview.StateView
import com.valvaza.news.event2.ItemEvent
import com.valvaza.news.event2.PositionEvent
import com.valvaza.news.event2.TimeEvent
import com.valvaza.news.mctbase.LoadMoreView3
import com.valvaza.news.mctchannel.bean.ChannelListBean
import com.valvaza.news.mctmine.widget.ConfirmDialog
import com.valvaza.news.mctshare.bean.MoreDialogBean
import com.valvaza.news.mctshare.widget.MoreDialog
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.JsonUtils
import com.valvaza.news.mctutils.NewsShowListUtil
import com.valvaza.news.mctutils.RecyclerViewUtils
import com.valvaza.news.mctutils.UserUtils
import com.valvaza.news.mvvm.common.behaviour.ShortVideoDislikeBehaviour
import com.valvaza.news.mvvm.common.data.model.ComplaintRequest
import com.valvaza.news.mvvm.common.data.model.ShortVideo
import com.valvaza.news.mvvm.module.shortvideo.adapter.FollowVlogAdapter
import com.valvaza.news.mvvm.module.shortvideo.param.AddOrCancelParam
import com.valvaza.news.mvvm.module.shortvideo.viewmodel.ShortVideoCommentViewModel
import com.valvaza.news.article.event.NewsCommentCountEvent
import com.valvaza.news.home.event.PraiseEvent
import com.valvaza.news.more.event.MoreFavoriteEvent
import com.valvaza.newspro.R
import kotlinx.android.synthetic.main.fragment_user_videos.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 个人主页－个人短视频列表
 */
class UserShortVideoFragment : ShortVideoFragment() {

    override val layoutRes: Int = R.layout.fragment_user_videos

    init {
        // Set at construction, before any lifecycle callback, so the base class sees this page as
        // a non-tab page from the start.
        isTabPage = false
    }

    companion object {
        /**
         * Puts both ids into the arguments Bundle under the keys that onAttach reads back; the
         * keys in both places must stay identical, otherwise getInt and getLong fall back to 0.
         */
        fun newInstance(memberId: Int, mediaUserId: Long): UserShortVideoFragment {
            return UserShortVideoFragment().apply {
                arguments = Bundle().apply {
                    putInt("bundle_key_short_video_memberId", memberId)
                    putLong("bundle_key_short_video_mideaUserId", mediaUserId)
                }
            }
        }
    }

    /**
     * Profile owner's id, 0 until onAttach runs; every loader compares it with
     * UserUtils.getUserId() to choose between the own-profile path and the other-member path.
     */
    private var memberId: Int = 0
    /**
     * Used only as an argument to deleteVideo; stays 0 when the argument is absent.
     */
    private var mediaUserId: Long = 0L

    /**
     * With showMenu false the adapter gets an explicit false as its second argument; otherwise its
     * default applies. initView passes true only on the user's own profile.
     */
    private fun createAdapterParam(showMenu: Boolean): FollowVlogAdapter = if (showMenu) {
        FollowVlogAdapter(emptyList())
    } else {
        FollowVlogAdapter(emptyList(), false)
    }

    /**
     * Resolved by Koin on first access; because it overrides the base property, base-class code
     * that reads viewModel gets this same instance.
     */
    override val viewModel: ShortVideoCommentViewModel by viewModel()

    /**
     * Each channel's LiveData is cast to a fixed payload type, so publishers must post exactly
     * that type. Observers are bound to viewLifecycleOwner and stop when the view is destroyed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun initEventSubscribe(bus: EventBusWrapper) {
        (bus.getChannel("reload_short_video_tab_list_favorite", false).liveData as MutableLiveData<LongArray>).observe(viewLifecycleOwner, Observer {
            // The payload holds the news ids that were unfavorited elsewhere; matching rows get
            // isFavorite cleared, and the whole list is redrawn because several rows may change.
            for (shortVideo in adapter.data) {
                if (it.contains(shortVideo.newsId)) {
                    shortVideo.isFavorite = false
                }
            }
            adapter.notifyDataSetChanged()
        })

        (bus.getChannel("click_short_video_dislike", false).liveData as MutableLiveData<Int>).observe(viewLifecycleOwner, Observer {
            // The payload is an adapter position; getItem returns null for an out-of-range
            // position, so a stale position does nothing.
            adapter.getItem(it)?.let { shortVideo ->
                adapter.remove(it)
                // The row is removed first so the list updates at once. Then a behaviour record
                // keyed by the news id is posted, and the dislike is sent through the view model.
                ShortVideoDislikeBehaviour().apply {
                    setting_content = shortVideo.newsId.toString()
                }.postBehaviour(lifecycleActivity)
                viewModel.dislikeVideo(shortVideo.newsId)
            }
        })
        (bus.getChannel("click_short_video_complaint", false).liveData as MutableLiveData<ComplaintRequest>).observe(viewLifecycleOwner, Observer {
            // objectId arrives as an adapter position and is overwritten with the video's news id
            // before the request goes to complainVideo. For reportClickType 1 no request is sent.
            val adapterPos = it.objectId
            if (it.reportClickType != 1) {
                adapter.getItem(adapterPos)?.let { shortVideo ->
                    it.objectId = shortVideo.newsId.toInt()
                    viewModel.complainVideo(it)
                }
            }
            // The row is removed in both branches, using the saved position because objectId may
            // by now hold a news id.
            adapter.remove(adapterPos)
        })
        (bus.getChannel("click_short_video_block_author", false).liveData as MutableLiveData<Int>).observe(viewLifecycleOwner, Observer {
            adapter.getItem(it)?.let { shortVideo ->
                adapter.remove(it)
                // Only the clicked row is removed locally; blockAuthor receives that row's
                // authorId.
                viewModel.blockAuthor(shortVideo.authorId)
            }
        })
        (bus.getChannel("update_short_video_info", false).liveData as MutableLiveData<List<ShortVideo>>).observe(viewLifecycleOwner, Observer {
            // Fresh video objects are merged into the existing rows; updateVideos decides how rows
            // are matched.
            adapter.updateVideos(it, false)
        })
        (bus.getChannel("click_short_tab", false).liveData as MutableLiveData<Boolean>).observe(viewLifecycleOwner, Observer {
            // Ignored while a refresh is already running, so repeated taps cannot start
            // overlapping refreshes; otherwise the list jumps to the top before autoRefresh
            // starts.
            if (!(refreshLayout.isRefreshing)) {
                if (!RecyclerViewUtils.isAtTop(rv_short_video_list)) {
                    rv_short_video_list.scrollToPosition(0)
                }
                refreshLayout.autoRefresh()
            }
        })
    }

    override fun initView(rootView: View) {
        val spaceVertical = AppUtils.dp2px(14)
        val spaceHorizontal = AppUtils.dp2px(8)
        rv_short_video_list.apply {
            layoutManager = LinearLayoutManager(lifecycleActivity)
        }
        // The menu-enabled adapter is used only when the profile being viewed belongs to the
        // logged-in user.
        adapter = createAdapterParam(memberId == UserUtils.getUserId())
        adapter.apply {
            bindToRecyclerView(rv_short_video_list)
            // Opens the detail screen with every loaded row serialized to JSON plus the clicked
            // item's index, so the extra grows with the list length.
            onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
                adapter.getItem(position)?.let { shortVideo ->
                    val intent = Intent(lifecycleActivity, MyShortVideoDetailActivity::class.java).apply {
                        putExtra("is_single_video", false)
                        putExtra("is_video_list", true)
                        val data: List<ShortVideo> = adapter.data
                        putExtra("short_video_list_position", data.indexOf(shortVideo))
                        putExtra("short_video_list", JsonUtils.toJson(data))
                        putExtra("show_comment", false)
                        // Same value as sourcType below.
                        putExtra("source", 23)
                        putExtra("from_page", 4101)
                    }
                    startActivity(intent)
                }
            }
            onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
                when (view.id) {
                    // The confirm dialog cannot be cancelled. Only option type 2 calls
                    // deleteVideo, which carries the position so that deleteLiveData can later
                    // remove that exact row.
                    R.id.ibtn_delete -> {
                        ConfirmDialog(requireActivity()).apply {
                            setCancelable(false)
                            setOnOptionSelectedListener(object : ConfirmDialog.DeleteDialogListener {
                                override fun onOptionSelected(type: Int) {
                                    if (type == 2) {
                                        adapter.getItem(position)?.let {
                                            viewModel.deleteVideo(it.newsId, it.title ?: "", mediaUserId, position)
                                        }
                                    }
                                }
                            })
                            show()
                        }
                    }
                    // Videos whose isApprove is CHECK_FAIL or CHECKING show a toast and stop here;
                    // a null isApprove passes both checks.
                    R.id.rlShare, R.id.ivShare -> {
                        adapter.getItem(position)?.let { shortVideo ->
                            if (shortVideo.isApprove != null && shortVideo.isApprove == ChannelListBean.CHECK_FAIL) {
                                AppUtils.showToastResource(R.string.check_can_be_operate)
                                return@OnItemChildClickListener
                            }
                            if (shortVideo.isApprove != null && shortVideo.isApprove == ChannelListBean.CHECKING) {
                                AppUtils.showToastResource(R.string.check_can_be_operate)
                                return@OnItemChildClickListener
                            }
                        }
                        // Returns when there is no host activity, because MoreDialog is built on
                        // it.
                        lifecycleActivity ?: return@OnItemChildClickListener
                        // Despite its name, this holds the ShortVideo at the position, not an
                        // index; its fields fill the share payload, with the first thumbnail or
                        // null as the image.
                        val itemPosition = adapter.data[position]
                        val shareData = MoreDialogBean(itemPosition.title, itemPosition.summary, itemPosition.thumbs?.firstOrNull(), itemPosition.shareLink, itemPosition.newsId, itemPosition.newsType, itemPosition.isFavorite)
                        shareData.apply {
                            setAuthorName(itemPosition.author)
                            setOriginalNewsType(itemPosition.newsType)
                            setForwordTitle(itemPosition.title)
                        }
                        MoreDialog(lifecycleActivity!!, shareData, itemPosition.newsId).apply {
                            setOptionsVisible(true, true, true)
                        }.show()
                    }
                    // Sends the opposite of the current isPraise. The row itself changes only when
                    // praiseLiveData reports FINISH, not here.
                    R.id.rlPraise -> {
                        val video = adapter.data[position]
                        if (video != null) {
                            if (video.isPraise) {
                                // 已经点过赞了, 取消之
                                viewModel.setPraise(video.newsId, false, position)
                            } else {
                                // 还没点过赞, 现在赞之
                                viewModel.setPraise(video.newsId, true, position)
                            }
                        }
                    }
                }
            }
            subscribeStateListObserver()
            setLoadMoreView(LoadMoreView3())
            // Skipped while pull-to-refresh runs. Otherwise pull-to-refresh is disabled until a
            // FAILED_MORE, FINISH_MORE or NO_MORE result turns it back on. The paging argument is
            // the last row's releaseTime: rows ending with releaseTime 1700 send "1700" with the
            // append flag true.
            setOnLoadMoreListener({
                if (!refreshLayout.isRefreshing) {
                    refreshLayout.setEnableRefresh(false)
                    val size = adapter.data.size
                    val latestData = adapter.data[if (size > 0) size - 1 else 0]
                    if (memberId == UserUtils.getUserId()) {
                        viewModel.loadAllVideos("", latestData.releaseTime.toString(), true)
                    } else {
                        viewModel.loadUserVideos(memberId.toString(), latestData.releaseTime.toString(), true)
                    }
                }
            }, rv_short_video_list)
        }
        // Records which rows were shown during a scroll gesture. A NewsShowListUtil is created
        // lazily and fed the visible range while dragging. On IDLE its collected positions go to
        // sendNewsShowBehaviour, and the tracker is dropped so the next gesture starts fresh.
        rv_short_video_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                if (newsShowListUtil == null)
                    newsShowListUtil = NewsShowListUtil()
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        newsShowListUtil!!.onScrollIdle(layoutManager!!.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition())
                        val list = newsShowListUtil!!.newsShowPositionList
                        sendNewsShowBehaviour(list)

                        newsShowListUtil = null
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        // A scrollDirection of 0 is treated as forward.
                        if (newsShowListUtil!!.scrollDirection >= 0)
                            newsShowListUtil!!.onScrollForward(layoutManager!!.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition())
                        else
                            newsShowListUtil!!.onScrollBackward(layoutManager!!.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition())
                    }
                }
            }
        })
    }

    /**
     * Overridden with an empty body, so no tip view is set up on this page.
     */
    override fun initTipView(rootView: View) {
    }

    /**
     * Starts the first page with an empty paging argument and the append flag false, then attaches
     * the delete, praise and list observers to viewLifecycleOwner.
     */
    override fun lazyLoadData() {
        if (memberId == UserUtils.getUserId()) {
            viewModel.loadAllVideos("", "", false)
        } else {
            viewModel.loadUserVideos(memberId.toString(), "", false)
        }
        viewModel.deleteLiveData().observe(viewLifecycleOwner, Observer<Resource<Int, ResourceStatus>> {
            // Only FINISH is handled. Its data is the adapter position that was given to
            // deleteVideo, and the row is removed by that index. The empty state appears once no
            // rows remain.
            when (it.extra) {
                ResourceStatus.FINISH -> {
                    it.data?.let {
                        adapter.data.removeAt(it)
                        adapter.notifyDataSetChanged()
                        AppUtils.showShortToast(AppUtils.getString(R.string.delete_success))

                        if (adapter.data.size <= 0) {
                            stateView?.showEmpty()
                        }
                    }
                }
                else -> {}
            }
        })
        viewModel.praiseLiveData().observe(viewLifecycleOwner, Observer<Resource<AddOrCancelParam, ResourceStatus>> {
            when (it.extra) {
                ResourceStatus.FINISH -> {
                    // For example, a row with 5 praises and isPraise false that gets an add result
                    // becomes isPraise true with 6. Only that row is redrawn, with the "praise"
                    // payload, and the new count and state are then posted through PraiseEvent.
                    it.data?.let { param ->
                        if (param.isAddPraise) {
                            adapter.data[param.position].isPraise = true
                            adapter.data[param.position].praiseCount++
                        } else {
                            adapter.data[param.position].isPraise = false
                            adapter.data[param.position].praiseCount--
                        }

                        adapter.notifyItemChanged(param.position, "praise")
                        PraiseEvent.post(adapter.data[param.position].newsId, adapter.data[param.position].praiseCount.toLong(), adapter.data[param.position].isPraise)
                    }
                }
                else -> {}
            }
        })
        viewModel.videoLiveData().observe(viewLifecycleOwner, Observer<Resource<List<ShortVideo>, ResourceStatus>> {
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
                // FINISH replaces all rows. After 2.5 seconds, and only if the list view still
                // exists, the visible range is reported as shown rows through a fresh
                // NewsShowListUtil.
                ResourceStatus.FINISH -> {
                    adapter.setNewData(it.data?.toMutableList())
                    stateView?.showContent()
                    AppUtils.runOnMainDelayed(Runnable {
                        rv_short_video_list?.let { rv ->
                            val layoutManager = rv.layoutManager as LinearLayoutManager
                            val newsShowListUtil = NewsShowListUtil()
                            val list = newsShowListUtil.getNewsShowPositions(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition())
                            sendNewsShowBehaviour(list)
                        }
                    }, 2500)
                }
                // All three load-more results turn pull-to-refresh back on, since the load-more
                // trigger switched it off.
                ResourceStatus.FAILED_MORE -> {
                    adapter.loadMoreFail()
                    refreshLayout.setEnableRefresh(true)
                }
                // Signals completion to the footer before appending the new page; a null page
                // appends nothing.
                ResourceStatus.FINISH_MORE -> {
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
                // Only REFRESH_FINISH replaces the rows. REFRESH_EMPTY and REFRESH_FAILED keep the
                // current rows and just end the refresh and turn load-more back on.
                ResourceStatus.REFRESH_FINISH -> {
                    adapter.setNewData(it.data?.toMutableList())
                    adapter.setEnableLoadMore(true)
                    refreshLayout.finishRefresh()
                }
                ResourceStatus.REFRESH_EMPTY -> {
                    adapter.setEnableLoadMore(true)
                    refreshLayout.finishRefresh()
                }
                ResourceStatus.REFRESH_FAILED -> {
                    adapter.setEnableLoadMore(true)
                    refreshLayout.finishRefresh()
                }
                else -> {}
            }
        })
        // Retry and empty-view clicks both restart the first-page load, with the same own-profile
        // check as the initial load.
        stateView?.setOnRetryClickListener(object : StateView.OnRetryClickListener {
            override fun onRetryClick() {
                if (memberId == UserUtils.getUserId()) {
                    viewModel.loadAllVideos("", "", false)
                } else {
                    viewModel.loadUserVideos(memberId.toString(), "", false)
                }
            }
        })
        stateView?.setEmptyClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (memberId == UserUtils.getUserId()) {
                    viewModel.loadAllVideos("", "", false)
                } else {
                    viewModel.loadUserVideos(memberId.toString(), "", false)
                }
            }
        })
    }

    override var registerEventBus = true

    /**
     * Swaps in this page's loading, empty and retry layouts for the state view.
     */
    override fun setStateViewResource() {
        stateView?.setLoadingResource(R.layout.view_loading_content_up)
        stateView?.setEmptyResource(R.layout.layout_news_empty_content_up)
        stateView?.setRetryResource(R.layout.layout_no_net_retry_content_up)
    }

    /**
     * Same value as the "source" extra sent to the detail screen.
     */
    override val sourcType: Int = 23

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Without arguments both ids stay 0.
        arguments?.let {
            memberId = it.getInt("bundle_key_short_video_memberId")
            mediaUserId = it.getLong("bundle_key_short_video_mideaUserId", 0L)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDoPraiseEvent(praiseEvent: PraiseEvent) {
        // Applies praise changes made elsewhere, matched by news id.
        adapter.updatePraise(praiseEvent.newsId, praiseEvent.isPraised, praiseEvent.praiseCount)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMoreFavoriteEvent(setFavoriteEvent: MoreFavoriteEvent) {
        adapter.updateFavorite(setFavoriteEvent.isFavorite, setFavoriteEvent.newsId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshLifeCommentCountEvent(addReviewEvent: ItemEvent) {
        // The event's time field is passed to addReviewCount as the id of the row to update.
        adapter.addReviewCount(addReviewEvent.time);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshNewsCommentCountEvent(newsCommentCountEvent: NewsCommentCountEvent) {
        adapter.addReviewCount(newsCommentCountEvent.newsId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserShortVideoNextPageEvent(pageEvent: PositionEvent) {
        // Acts only when the event's position equals this fragment's memberId, so profile
        // fragments for other members ignore it. The paging logic matches the load-more listener:
        // the last row's releaseTime with append true.
        if (pageEvent.position == memberId) {
            if (!refreshLayout.isRefreshing) {
                refreshLayout.setEnableRefresh(false)
                val size = adapter.data.size
                val latestData = adapter.data[if (size > 0) size - 1 else 0]
                if (memberId == UserUtils.getUserId()) {
                    viewModel.loadAllVideos("", latestData.releaseTime.toString(), true)
                } else {
                    viewModel.loadUserVideos(memberId.toString(), latestData.releaseTime.toString(), true)
                }
            }
        }
    }

    // 列表滚动到事件中 newsId 对应的短视频
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserShortVideoPlayPositionEvent(positionEvent: TimeEvent) {
        // Linear search for the first row whose newsId equals the event's time value; if none
        // matches, pos stays -1 and the list does not scroll.
        var pos = -1;
        for (position in adapter.data.indices) {
            if (adapter.data[position].newsId == positionEvent.time) {
                pos = position;
                break;
            }
        }
        if (pos >= 0) {
            rv_short_video_list.scrollToPosition(pos)
        }
    }
}
