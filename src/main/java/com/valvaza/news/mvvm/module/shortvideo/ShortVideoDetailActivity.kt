/*
 * Runs a full-screen, vertically paged short-video player. RecommendViewModel's video list goes
 * through onListStateChanged into ShortVideoAdapter, and SnapPageLinearLayoutManager page changes
 * tell the adapter which page to play. The adapter's play-state callbacks drive a
 * NewsReadCoinsTask, which only counts approved videos while the first play of a video is still
 * running. Taps on an item open comments, follow, praise, profile, publish or share actions.
 * Follow results come back through viewModel.result, and event-bus channels keep comment counts in
 * step. On finish, the exposed videos are posted before the read behaviour is submitted.
 */
package com.valvaza.news.mvvm.module.shortvideo

import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.core.app.NavUtils
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import cn.dreamtobe.kpswitch.util.KeyboardUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valvaza.news.events.LoginEvent
import com.valvaza.news.events.LogoutEvent
import com.valvaza.news.events.NetworkStateEvent
import com.valvaza.news.mctbase.CustomLoadMoreView
import com.valvaza.news.mctbase.behaviour.BehaviourManager
import com.valvaza.news.mctchannel.bean.ChannelListBean
import com.valvaza.news.mctcomment.entity.Comment
import com.valvaza.news.mctmine.activity.UserDynamicActivity2
import com.valvaza.news.mctnews.detail.activity.MainActivity
import com.valvaza.news.mctnews.detail.model.ActionValueEntity
import com.valvaza.news.mctnews.utils.NewsReadCoinsTask
import com.valvaza.news.mctsearch.activity.SearchActivity
import com.valvaza.news.mctshare.bean.MoreDialogBean
import com.valvaza.news.mctshare.widget.MoreDialog
import com.valvaza.news.mctshare.widget.ShareDialog
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.NetworkUtils
import com.valvaza.news.mctutils.UserUtils
import com.valvaza.news.mvvm.common.data.model.ShortVideo
import com.valvaza.news.mvvm.common.manager.FollowStateManager
import com.valvaza.news.mvvm.common.ui.AbstractValvazaActivity
import com.valvaza.news.mvvm.common.widget.DoubleClickChecker
import com.valvaza.news.mvvm.common.widget.SnapPageLinearLayoutManager
import com.valvaza.news.mvvm.common.widget.VlogLikeView
import com.valvaza.news.mvvm.common.widget.vlogplayer.RecycleVideoView
import com.valvaza.news.mvvm.module.login.SmsLoginActivity
import com.valvaza.news.mvvm.module.publish.video.PublishVideoListActivity
import com.valvaza.news.mvvm.module.shortvideo.adapter.ShortVideoAdapter
import com.valvaza.news.mvvm.module.shortvideo.viewmodel.RecommendViewModel
import com.valvaza.news.home.event.DynamicPraiseStatusEvent
import com.valvaza.news.home.event.PraiseEvent
import com.valvaza.newspro.R
import app.event.EventBusWrapper
import app.state.Resource
import app.state.ResourceStatus
import common.lib.arch.view.ViewUtils
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activiry_short_video_detail.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

open class ShortVideoDetailActivity : AbstractValvazaActivity<RecommendViewModel>(), ShortVideoCommentDialogFragment.OnCommentEditingListener {

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance in the process: once set,
         * neither checkWiFi nor onNetWorkStateChangeEvent shows the no-Wi-Fi toast again until
         * setNoWifiTipFlag(false) is called.
         */
        private var noWifiTipShown = false // 是否已经显示“无Wi-Fi环境提示”

        /**
         * Passing false lets the next non-Wi-Fi check show the toast again; passing true
         * suppresses it.
         */
        fun setNoWifiTipFlag(flag: Boolean) {
            noWifiTipShown = flag
        }
    }

    /**
     * Read from the "is_back_to_user_info_page" intent extra in initView; when true, tapping the
     * avatar or author name goes back instead of opening another profile screen.
     */
    private var backToUserInfoPage = false

    override val viewModel: RecommendViewModel by viewModel()

    /**
     * Holds only the Disposable from the latest PublishVideoListActivity.start call, since each
     * publish tap overwrites it; onDestroy disposes it if it is still live.
     */
    private var disposable: Disposable? = null

    /** 评论 弹窗 */
    protected var commentDialog: ShortVideoCommentDialogFragment? = null

    /** 分享 弹窗 */
    private var shareDialog: ShareDialog? = null

    /** 更多 弹窗 */
    protected var moreDialog: MoreDialog? = null

    // 阅读奖励金币
    private var coinsTask: NewsReadCoinsTask? = null

    /**
     * Assigned in initView; any use before that throws UninitializedPropertyAccessException, which
     * includes the list observer, event-bus observers and lifecycle overrides.
     */
    protected lateinit var adapter: ShortVideoAdapter

    /** 自定义 SnapHelper 的 RecyclerView 布局管理器 */
    protected lateinit var layoutManager: SnapPageLinearLayoutManager

    /** 切换搜索模式 */
    private fun setSearchMode(isSearch: Boolean) {
        // Entering search focuses the field, puts the cursor at 0 and opens the keyboard; leaving
        // also empties the text, so a later search starts blank.
        if (isSearch) {
            et_search.requestFocus()
            et_search.setSelection(0)
            KeyboardUtil.showKeyboard(et_search)
        } else {
            et_search.setText("")
            et_search.clearFocus()
            KeyboardUtil.hideKeyboard(et_search)
        }
        // The full-screen fake background is shown only in search mode, and its click listener
        // leaves search mode, so tapping outside the bar dismisses it.
        fl_fake_bg.visibility =
                if (isSearch) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        // Search widgets and the normal toolbar icons are always set to opposite visibility, so
        // exactly one of the two sets is shown.
        et_search.visibility = if (isSearch) View.VISIBLE else View.GONE
        iv_search_short_video_action.visibility = if (isSearch) View.VISIBLE else View.GONE
        tv_search.visibility = if (isSearch) View.VISIBLE else View.GONE
        cl_search.visibility = if (isSearch) View.VISIBLE else View.GONE
        ic_arrow.visibility = if (isSearch) View.VISIBLE else View.GONE
        iv_close.visibility = if (isSearch) View.GONE else View.VISIBLE
        iv_more.visibility = if (isSearch) View.GONE else View.VISIBLE
        iv_search_short_video.visibility = if (isSearch) View.GONE else View.VISIBLE
    }

    /**
     * Runs the check through rv_short_video.post, so it executes on the UI queue after setNewData
     * has returned.
     */
    private fun checkDialog() {
        rv_short_video.post {
            // The && short-circuits: consumeDoubleClickGuide is called only when
            // consumeSmoothGuideShown(true) returns true, and the double-tap guide shows only when
            // both return true.
            if (viewModel.consumeSmoothGuideShown(true) && viewModel.consumeDoubleClickGuide()) {
                // 显示双击点赞引导
                ShortVideoGuideDialog.showDoubleClickGuide(supportFragmentManager)
            }
        }
    }

    /**
     * Called when a video's first play finishes; the swipe-up guide is shown only when
     * consumeSmoothGuideShown(false) returns false.
     */
    private fun checkNetWork() {
        if (!viewModel.consumeSmoothGuideShown(false)) {
            // 提示上滑获取更多
            ShortVideoGuideDialog.showUpSmoothGuide(supportFragmentManager)
        }
    }

    /**
     * 检查网络状况，弹出Toast提示
     */
    private fun checkWiFi() {
        // Once the flag is set, the network type is not even queried; the flag is set only when
        // the toast is actually shown.
        if (!noWifiTipShown) {
            if (!NetworkUtils.isWifi(this)) {
                AppUtils.showToast(R.string.no_wifi_play_tips)
                noWifiTipShown = true
            }
        }
    }

    /**
     * Maps list states to the adapter's load-more states. A null extra returns without any change.
     * FINISH replaces the whole list and then checks the guide. FINISH_MORE first ends the loading
     * footer and then appends. If data is null, FINISH changes nothing, while FINISH_MORE has
     * already completed the footer before it returns. FAILED_MORE only ends the footer and appends
     * nothing. NO_MORE shows the end footer.
     */
    protected open fun onListStateChanged(state: Resource<List<ShortVideo>, ResourceStatus>) {
        when (state.extra ?: return) {
            ResourceStatus.FINISH -> {
                adapter.setNewData(state.data?.toMutableList() ?: return)
                checkDialog()
            }
            ResourceStatus.LOADING_MORE -> {
                adapter.loadMoreLoading()
            }
            ResourceStatus.FAILED_MORE -> {
                adapter.loadMoreComplete()
            }
            ResourceStatus.FINISH_MORE -> {
                adapter.loadMoreComplete()
                adapter.addData(state.data?.toMutableList() ?: return)
            }
            ResourceStatus.NO_MORE -> {
                adapter.loadMoreEnd()
            }
            else -> { }
        }
    }

    /**
     * Open so subclasses can change paging. BaseQuickAdapter calls the lambda when rv_short_video
     * scrolls to the load-more footer, which asks the view model for the next recommendations.
     */
    open fun initLoadMore() {
        adapter.setLoadMoreView(CustomLoadMoreView())
        adapter.setOnLoadMoreListener({
            viewModel.loadRecommendations(true)
        }, rv_short_video)
    }

    override val layoutRes = R.layout.activiry_short_video_detail
    override var registerEventBus = true

    /** 预加载占位布局是否显示 */
    protected var placeholderFlag = true
    /**
     * Set to true in onFirstFinished and reset to false in the onStop play callback; while it is
     * true, onVideoStarted returns early and onCoinsRead does nothing outside the NEWS_LIMIT
     * state.
     */
    private var firstPlayFinished = false

    override fun initData() {
        // The list observer is registered before loadCachedPage is requested.
        viewModel.videos.observe(this, Observer(this::onListStateChanged))
        viewModel.loadCachedPage()
        // 显示无 WiFi 提示
        checkWiFi()

        // Delivers follow updates for a single video. On FINISH the adapter is updated and
        // FollowStateManager is told the memberId (as Long) and relationship. On any other status
        // only the adapter row is updated, so other listeners hear only of finished changes.
        viewModel.result.observe(this, Observer { resource ->
            when (resource.extra) {
                ResourceStatus.FINISH -> {
                    resource.data?.let { item ->
                        adapter.updateFollowState(item)
                        // 更新关注状态
                        FollowStateManager
                                .notify(item.memberId.toLong(), item.relationship)
                    }
                }
                else -> {
                    resource.data?.let { item ->
                        adapter.updateFollowState(item)
                    }
                }
            }
        })
    }

    override fun initView() {
        // Keeps the screen on while videos play; onDestroy clears the flag again.
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        backToUserInfoPage = intent.getBooleanExtra("is_back_to_user_info_page", false)
        setSwipeBackStatusBarColor(ContextCompat.getColor(this, R.color.common_black))

        coinsTask = NewsReadCoinsTask(this, this, coins_complete_view, -1L, 8)
        // Runs on each coins tick. It finds the fully visible page and bails out if the index is
        // outside adapter.data or no video view exists. In the NEWS_LIMIT state, an approved
        // (CHECKING_SUCCESS) video lets the task dispatch its state, and any other video refreshes
        // progress and stops the view. In other states, the same choice is made only while the
        // first play is unfinished and the video is playing.
        coinsTask?.onCoinsReadListener = object : NewsReadCoinsTask.OnCoinsReadListener {
            override fun onCoinsRead() {
                layoutManager ?: return
                val position = layoutManager.findLastCompletelyVisibleItemPosition()
                // A negative index, for example when no page is fully visible, or one at or past
                // data.size stops the callback before adapter.data is indexed.
                if (position < 0 || position >= adapter.data.size) {
                    return
                }
                val videoView = adapter.getVideoView() ?: return
                if (coinsTask?.state == NewsReadCoinsTask.CoinsTaskState.NEWS_LIMIT) {
                    if ((adapter.data[position] as ShortVideo).isApprove == ChannelListBean.CHECKING_SUCCESS) {
                        coinsTask?.dispatchState()
                    } else {
                        coinsTask?.refreshProgress()
                        coinsTask?.onStopView()
                    }
                } else {
                    // 首次播放未结束且正在播放时计时
                    if (!firstPlayFinished && videoView.isPlaying) {
                        if ((adapter.data[position] as ShortVideo).isApprove == ChannelListBean.CHECKING_SUCCESS) {
                            coinsTask?.dispatchState()
                        } else {
                            coinsTask?.refreshProgress()
                            coinsTask?.onStopView()
                        }
                    }
                }
            }
        }
        // coinsTask was assigned just above, so the !! cannot fail here; registering it lets the
        // task follow the activity lifecycle.
        lifecycle.addObserver(coinsTask!!)

        // The layout manager and adapter are created and bound before any of the listeners below
        // are attached to them.
        layoutManager = SnapPageLinearLayoutManager(this)
        adapter = ShortVideoAdapter(emptyList())
        rv_short_video.setLayoutManager(layoutManager)
        rv_short_video.setHasFixedSize(true)
        adapter.bindToRecyclerView(rv_short_video)
        layoutManager.setOnSnapChangeListener(object : SnapPageLinearLayoutManager.OnSnapChangeListener {
            // Each snapped page starts playing with the second argument true; the tap paths below
            // call playVideo with false.
            override fun onPageSelected(position: Int) {
                adapter.playVideo(position, true)
            }

            override fun onPageUnSelected(position: Int) { }

            // The first swipe records in the view model that the swipe guide has been seen.
            override fun onFirstSmooth() {
                viewModel.setSmoothGuideVisible(true)
            }
        })
        adapter.setOnPlayStateListener(object : ShortVideoAdapter.PlayStateListener {
            // Only the first play of a started video counts toward coins. The task is switched to
            // item.newsId before its state is dispatched, so progress goes to the right video.
            // Unapproved videos only refresh progress and stop the view.
            override fun onVideoStarted(item: ShortVideo) {
                if (firstPlayFinished) {
                    return
                }
                coinsTask?.switchNews(item.newsId)
                if (item.isApprove == ChannelListBean.CHECKING_SUCCESS) {
                    coinsTask?.dispatchState()
                } else {
                    coinsTask?.refreshProgress()
                    coinsTask?.onStopView()
                }
            }

            override fun onPause() {
                coinsTask?.onStopView()
            }

            // Stopping resets firstPlayFinished, so the next video that starts is counted again.
            override fun onStop() {
                coinsTask?.refreshProgress()
                coinsTask?.onStopView()
                firstPlayFinished = false
            }
        })

        // 关闭
        ViewUtils.expandTouchArea(iv_close, 60)
        iv_close.setOnClickListener {
            onBackPressed()
        }

        // 更多 点击
        ViewUtils.expandTouchArea(iv_more, 60)
        iv_more.setOnClickListener(MoreButtonClickListener())

        // One callback serves both the direct onItemTap path and the double_love_view path. A
        // double tap always plays the like animation, but it only praises a video that isn't
        // praised yet. Nothing is sent unless togglePraise returns an item that is now praised. A
        // double tap never removes a like.
        val checker = DoubleClickChecker(object : DoubleClickChecker.DoubleClickCallBack {
            override fun doubleClick(itemView: View, position: Int) {
                if (position < 0) {
                    return
                }
                // 点赞
                val item = adapter.getItem(position) ?: return
                val vlView = itemView.findViewById<VlogLikeView>(R.id.double_love_view)
                vlView?.showLike()
                if (item.isPraise) {
                    // 已赞 不做处理
                    return
                }
                adapter.togglePraise(position)?.let {
                    if (!it.isPraise) {
                        // 未赞
                        return
                    }
                    viewModel.resetDoubleClickGuide()
                    viewModel.praiseVideo(it.newsId)
                }
            }

            // If the play icon is visible the video is paused, so playback resumes; otherwise the
            // video is paused. An item view without the icon does nothing.
            override fun oneClick(itemView: View, position: Int) {
                itemView.findViewById<View>(R.id.iv_play_short_video)?.run {
                    if (visibility == View.VISIBLE) {
                        adapter.playVideo(position, false)
                    } else {
                        adapter.updatePlayState(position, false)
                    }
                }
            }

        })

        adapter.setOnVideoPlayListener(object : RecycleVideoView.OnVideoPlayListener {
            // When the first play of a video finishes, the swipe guide may show, coin counting
            // stops for this video, and firstPlayFinished blocks further counting until onStop
            // resets it.
            override fun onFirstFinished() {
                checkNetWork()
                firstPlayFinished = true
                coinsTask?.onStopView()
            }
        })
        // The video view is initialised with this activity before the adapter is bound to its
        // lifecycle owner.
        adapter.initVideoView(this)

        adapter.bindLifecycleOwner(this)

        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnSingleItemChildClickListener() {
            override fun isFilterView(view: View, position: Int): Boolean {
                return view.id == R.id.cl_play_controller || view.id == R.id.double_love_view
            }

            override fun onClick(baseAdapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                if (position < 0) {
                    return
                }
                when (view.id) {
                    // Comment, comment-count, share and More taps share one gate: a video whose
                    // approval is CHECK_FAIL or CHECKING gets a toast and no action.
                    R.id.cl_comment, R.id.iv_comment, R.id.tv_comment -> {
                        val isApprove = (adapter.data[position] as ShortVideo).getIsApprove()
                        if (isApprove != null && isApprove == ChannelListBean.CHECK_FAIL
                                || ((adapter.data[position] as ShortVideo).getIsApprove() != null && (adapter.data[position] as ShortVideo).getIsApprove() == ChannelListBean.CHECKING)) {
                            AppUtils.showToast(R.string.check_can_be_operate)
                            return
                        }
                        val item1 = adapter.getItem(position)
                        if (item1 != null) {
                            // The comment area opens the dialog with true and the comment-count
                            // icon opens it with false; the dialog is kept so the close channel in
                            // initEventSubscribe can dismiss it.
                            val dialog = ShortVideoCommentDialogFragment.newInstance(item1.newsId, item1.newsType, true)
                            this@ShortVideoDetailActivity.commentDialog = dialog
                            dialog.show(supportFragmentManager, null)
                        }
                    }
                    // While a multi-like run is active, each tap adds another like animation;
                    // otherwise the tap goes to the DoubleClickChecker with the item view, the
                    // like view's parent, so a double tap can be detected.
                    R.id.double_love_view -> {
                        if (view is VlogLikeView) {
                            if (view.isMultiLiking()) {
                                view.showLike()
                            } else {
                                checker.onClick(view.parent as View, position)
                            }
                        }
                    }
                    R.id.fsb -> {
                        // 关注 / 取消关注
                        if (UserUtils.isLoggedIn()) {
                            adapter.getItem(position)?.let { item ->
                                viewModel.toggleFollow(item)
                            }
                        } else {
                            SmsLoginActivity.start(this@ShortVideoDetailActivity)
                        }
                    }
                    R.id.iv_avatar, R.id.tv_author_name -> {
                        val item = adapter.getItem(position) ?: return
                        // When this screen was opened from a profile, going back returns to that
                        // profile instead of stacking a new one.
                        if (backToUserInfoPage) {
                            this@ShortVideoDetailActivity.onBackPressed()
                            return
                        }
                        UserDynamicActivity2.start(this@ShortVideoDetailActivity, item.memberId, 3)
                    }
                    R.id.iv_comment_count -> {
                        val isApprove = (adapter.data[position] as ShortVideo).getIsApprove()
                        if (isApprove != null && isApprove == ChannelListBean.CHECK_FAIL
                                || ((adapter.data[position] as ShortVideo).getIsApprove() != null && (adapter.data[position] as ShortVideo).getIsApprove() == ChannelListBean.CHECKING)) {
                            AppUtils.showToast(R.string.check_can_be_operate)
                            return
                        }
                        val item2 = adapter.getItem(position)
                        if (item2 != null) {
                            val dialog = ShortVideoCommentDialogFragment.newInstance(item2.newsId, item2.newsType, false)
                            this@ShortVideoDetailActivity.commentDialog = dialog
                            dialog.show(supportFragmentManager, null)
                        }
                    }
                    // Unlike a double tap, the like-count icon toggles both ways, sending praise
                    // or cancel. Both branches post DynamicPraiseStatusEvent with the new state
                    // and count.
                    R.id.iv_like_count -> {
                        adapter.togglePraise(position)?.let { item1 ->
                            if (item1.isPraise) { // 点赞
                                viewModel.praiseVideo(item1.newsId)
                                DynamicPraiseStatusEvent.post(item1.newsId, item1.isPraise, item1.praiseCount.toLong())
                            } else { // 取消点赞
                                viewModel.cancelPraise(item1.newsId)
                                DynamicPraiseStatusEvent.post(item1.newsId, item1.isPraise, item1.praiseCount.toLong())
                            }
                        }
                    }
                    R.id.iv_publish -> {
                        // The returned Disposable is kept for onDestroy; the click is also
                        // reported as a "clickPostDetail" behaviour.
                        disposable = PublishVideoListActivity.start(this@ShortVideoDetailActivity, false, null)
                        BehaviourManager.getInstance().clickActionBehaviour
                                .initData("clickPostDetail", ActionValueEntity(4, "1", ""))
                                .postBehaviour(this@ShortVideoDetailActivity)
                    }
                    R.id.iv_share -> {
                        val isApprove = (adapter.data[position] as ShortVideo).getIsApprove()
                        if (isApprove != null && isApprove == ChannelListBean.CHECK_FAIL
                                || ((adapter.data[position] as ShortVideo).getIsApprove() != null && (adapter.data[position] as ShortVideo).getIsApprove() == ChannelListBean.CHECKING)) {
                            AppUtils.showToast(R.string.check_can_be_operate)
                            return
                        }
                        // Share marks the try-share flag and then reuses the More dialog;
                        // performClick runs MoreButtonClickListener, which works on the fully
                        // visible page rather than the clicked position.
                        adapter.readBehaviour.setIs_try_share(true)
                        iv_more.performClick()
                    }
                }
            }
        })

        adapter.setOnShortVideoListener(object : ShortVideoAdapter.ShortVideoListener {

            override fun onVideoPlayed(item: ShortVideo) {
                // Each played video is reported to the view model by its newsId.
                viewModel.playVideo(item.newsId)
            }

            // Taps that the adapter has already classified go straight to the checker's callback,
            // bypassing the checker's own click timing.
            override fun onItemTap(itemView: View, position: Int, isDoubleTap: Boolean) {
                if (isDoubleTap) {
                    checker.myClickCallBack.doubleClick(itemView, position)
                } else {
                    checker.myClickCallBack.oneClick(itemView, position)
                }
            }
        })

        // 搜索点击事件
        fl_fake_bg.setOnClickListener {
            setSearchMode(false)
        }

        ViewUtils.expandTouchArea(iv_search_short_video, 60)
        iv_search_short_video.setOnClickListener {
            setSearchMode(true)
        }

        ViewUtils.expandTouchArea(tv_search, 60)
        tv_search.setOnClickListener {
            // The typed query is trimmed before SearchActivity is started.
            val trim = et_search.text.toString()
            SearchActivity.startSearch(this@ShortVideoDetailActivity, trim.trim(), "", 8)
        }

        // The keyboard's search action reuses tv_search's click, and returning true consumes it;
        // any other action falls through to default handling.
        et_search.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    tv_search.performClick()
                    return@setOnEditorActionListener true
                }
                else -> {
                    return@setOnEditorActionListener false
                }
            }
        }

        ViewUtils.expandTouchArea(ic_arrow, 60)
        ic_arrow.setOnClickListener {
            setSearchMode(false)
        }

        // Load-more is set up after the adapter is bound to rv_short_video.
        // subscribeStateListObserver is paired with unsubscribeListObserver in onDestroy.
        initLoadMore()
        adapter.subscribeStateListObserver()

    }

    /**
     * The comment channels treat the last fully visible page as the current video when they change
     * its comment count.
     */
    override fun initEventSubscribe(bus: EventBusWrapper) {
        bus.channel("click_short_video_comment_list_close", false).typed<Boolean>()
                .observe(this, Observer {
                    // Closing the comment list from inside the dialog dismisses the stored dialog,
                    // if there is one.
                    this.commentDialog?.dismiss()
                })
        bus.channel("comment_short_video_success", false).typed<Comment.ReviewListBean>()
                .observe(this, Observer { _ ->
                    val position = layoutManager.findLastCompletelyVisibleItemPosition()
                    // A new comment adds one to the visible video's count and flags a review in
                    // the read behaviour; a delete subtracts one; a total refresh sets the count
                    // outright.
                    adapter.updateReviewCount(position, true)
                    adapter.readBehaviour.setIs_review(true)
                })
        bus.channel("delete_short_video", false).typed<Boolean>()
                .observe(this, Observer { _ ->
                    val position = layoutManager.findLastCompletelyVisibleItemPosition()
                    adapter.updateReviewCount(position, false)
                })
        bus.channel("comment_short_video_total_refresh", false).typed<Int>()
                .observe(this, Observer { total ->
                    val position = layoutManager.findLastCompletelyVisibleItemPosition()
                    adapter.setReviewCount(position, total)
                })
        bus.channel("update_short_video_info", false).typed<List<ShortVideo>>()
                .observe(this, Observer {
                    // Applies praise, favorite and comment changes posted by other screens to
                    // matching rows; finish posts to this same channel.
                    adapter.updateVideoStats(it)
                })
    }

    /**
     * While the comment dialog is open the adapter keeps the video on detach; dismissing the
     * dialog turns this off again.
     */
    override fun onCommentDismiss() {
        adapter.setKeepVideoOnDetach(false)
    }

    override fun onCommentReset() {
        adapter.setKeepVideoOnDetach(true)
    }

    protected fun setReplaceMode(isReplace: Boolean) { }

    /**
     * Back first closes search mode. Otherwise, if MainActivity is in the task, back works as
     * normal. If it is not, the manifest parent and its parent stack are started with
     * TaskStackBuilder. Without a parent intent, nothing happens and the activity stays.
     */
    override fun onBackPressed() {
        if (cl_search.visibility == View.VISIBLE) {
            setSearchMode(false)
        } else {
            if (AppUtils.isActivityExists(this, MainActivity::class.java)) {
                super.onBackPressed()
            } else {
                NavUtils.getParentActivityIntent(this)?.let {
                    TaskStackBuilder.create(this).addNextIntentWithParentStack(it).startActivities()
                }
            }
        }
    }

    override fun finish() {
        // Runs before adapter.submitReadBehaviour() so changedVideos() is read before the adapter is torn
        // down. Other screens observing this channel pick up the edited praise, favorite and
        // comment state.
        EventBusWrapper.post("update_short_video_info", adapter.getExposedVideos())
        adapter.submitReadBehaviour()
        super.finish()
    }

    /**
     * Teardown disposes the publish subscription, stops list observation, releases the player and
     * detaches the adapter from the RecyclerView. It also clears the keep-screen-on flag, all
     * before the base class is destroyed.
     */
    override fun onDestroy() {
        disposable?.takeIf { !it.isDisposed }?.dispose()
        adapter.unsubscribeListObserver()
        adapter.release()
        rv_short_video?.adapter = null
        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroy()
    }

    override fun onStop() {
        // Pauses the fully visible video when the activity is no longer visible; onResume starts
        // that same page again.
        adapter.updatePlayState(layoutManager.findLastCompletelyVisibleItemPosition(), false)
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adapter.playVideo(layoutManager.findLastCompletelyVisibleItemPosition(), false)
        // When the user returns, for example from a share target, any progress left on the share
        // or More dialog is dismissed.
        shareDialog?.takeIf { it.isSharing }?.dismissProgress()
        moreDialog?.takeIf { it.isProgressShowing() }?.hideProgressDialog()
    }

    override fun isBlackStatusBarTextColor() = false

    /**
     * A login or logout makes the coins task dispatch its state again for the new account status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(loginEvent: LoginEvent?) {
        coinsTask?.dispatchState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onLogoutEvent(logoutEvent: LogoutEvent?) {
        coinsTask?.dispatchState()
    }

    /**
     * Syncs a praise made elsewhere. The first item with the same newsId takes the new praise flag
     * and count, and only that row is redrawn, with the payload "refresh" plus its index: index 2
     * gives "refresh2". Nothing happens if no item matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDoPraiseEvent(praiseEvent: PraiseEvent) {
        val item = adapter.data.firstOrNull { it.newsId == praiseEvent.newsId }
        item?.run {
            isPraise = praiseEvent.isPraised
            praiseCount = praiseEvent.praiseCount.toInt()
            val indexOf = adapter.data.indexOf(item)
            adapter.notifyItemChanged(indexOf, "refresh" + indexOf)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetWorkStateChangeEvent(event: NetworkStateEvent) {
        // Disconnect events are ignored entirely, so the coins task is only told about connected
        // states.
        if (!event.isConnected) {
            // 未连接网络 忽略
            return
        }
        // The first non-Wi-Fi connection shows the toast and sets the shared flag; after that,
        // this branch does nothing.
        if (!noWifiTipShown) {
            // 非 Wi-Fi 环境提示
            if (!event.isWifi) {
                AppUtils.showToast(R.string.no_wifi_play_tips)
                noWifiTipShown = true
            }
        }
        coinsTask?.submitIfCompleteProgress(event.isConnected)
        if (!event.isWifi) {
            checkWiFi()
        }
    }

    /**
     * Opens the More dialog for the fully visible page. It ignores fast repeated clicks and pages
     * that are neither approved nor valid, and it records the page as exposed so finish reports
     * it.
     */
    inner class MoreButtonClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (AppUtils.isFastClick()) {
                return
            }
            val position = layoutManager.findLastCompletelyVisibleItemPosition()
            if (position < 0) {
                return
            }
            if ((adapter.data[position] as ShortVideo).getIsApprove() != null && (adapter.data[position] as ShortVideo).getIsApprove() == ChannelListBean.CHECK_FAIL
                    || ((adapter.data[position] as ShortVideo).getIsApprove() != null && (adapter.data[position] as ShortVideo).getIsApprove() == ChannelListBean.CHECKING)) {
                AppUtils.showToast(R.string.check_can_be_operate)
                return
            }
            val item = adapter.getItem(position)
            if (item == null) {
                return
            }
            adapter.addExposedPosition(position)
            val thumbs = item.thumbs
            // Only the first thumbnail is used, and only if it is non-empty: thumbs ["", "b"]
            // gives null, not "b", and a null or empty list also gives null.
            val firstUrl: String? = if (!thumbs.isNullOrEmpty()) {
                thumbs.firstOrNull()?.takeIf { it.isNotEmpty() }
            } else {
                null
            }
            val bean = MoreDialogBean(item.title, item.summary, firstUrl, item.shareLink, item.newsId, item.newsType,
                    item.isFavorite, item.authorId)
            bean.authorName = item.author
            val dialog = MoreDialog(this@ShortVideoDetailActivity, bean, item.newsId)
            dialog.setOptionsVisible(false, true, true)
            dialog.setOnMoreDialogButtonClickListener(MoreDialogActionListener(item))
            dialog.showDialog()
            // The dialog is kept so onResume can hide its progress indicator.
            moreDialog = dialog
        }

        /**
         * Handles More dialog actions for the one video the dialog was opened for, and records
         * them in the adapter's read behaviour.
         */
        inner class MoreDialogActionListener(private val item: ShortVideo) : MoreDialog.OnMoreDialogButtonClickListener {

            override fun onShareClick() {
                adapter.readBehaviour.setIs_try_share(true)
            }

            override fun onFavoriteClick(isFavorite: Boolean) {
                // Flips the item's own favorite flag instead of reading the isFavorite argument,
                // then records the new value as the collect state.
                item.isFavorite = !item.isFavorite
                adapter.readBehaviour.setIs_collect(item.isFavorite)
            }

            override fun onReportClick() { }

            fun onDislikeClick() { }
        }

    }

}
