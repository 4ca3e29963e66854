/*
 * Shows a vertical list of recommended videos: row 0 is seeded from intent extras and replaced
 * once the view model's detail load finishes, and related rows are appended page by page. Playback
 * is driven by a LifecycleHandler whose messages start the first row, the row after the active
 * one, or a given row. The adapter reports start, progress, praise and favorite back through
 * PlayActionListener. The scroll listener tracks curViewPosition (the first fully visible row),
 * moves the foreground overlay, auto-plays on idle and reports exposed rows. initView must run
 * before initData, because initData uses the lateinit handler and adapter that initView assigns.
 */
package com.valvaza.news.mvvm.module.video

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Handler
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.JZVideoPlayer
import cn.jzvd.JZVideoPlayerManager
import com.billy.android.swipe.f
import com.chad.library.adapter.base.BaseQuickAdapter
import com.socks.library.KLog
import com.valvaza.news.events.NetworkStateEvent
import com.valvaza.news.more.event.MoreFavoriteEvent
import com.valvaza.news.mctbase.LoadMoreFooterView
import com.valvaza.news.mctlife.activity.LifeItemActivity
import com.valvaza.news.mctmine.activity.UserDynamicActivity2
import com.valvaza.news.mctnews.detail.widget.GuideDialog
import com.valvaza.news.mctnews.list.behaviour.NewsShowListBehaviour
import com.valvaza.news.mctnews.list.widget.DislikeDialog as NewsCloseDialog
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.NewsShowListUtil
import com.valvaza.news.mctutils.SpUtils
import com.valvaza.news.mctutils.UserUtils
import com.valvaza.news.mctvideo.activity.VideoDetailActivity
import com.valvaza.news.mctvideo.entity.RelatedVideoADBean
import com.valvaza.news.mctvideo.entity.VideoDetail.RelatedVideoListBean
import com.valvaza.news.mctvideo.widget.NewsVideoJZVideoPlayer
import com.valvaza.news.mvvm.common.behaviour.ClickActionBehaviour
import com.valvaza.news.mvvm.common.behaviour.Special2DetailActionValue
import com.valvaza.news.mvvm.common.manager.FollowStateManager
import com.valvaza.news.mvvm.common.ui.AbstractValvazaActivity
import com.valvaza.news.mvvm.common.widget.component.LifecycleHandler
import com.valvaza.news.mvvm.module.login.SmsLoginActivity
import com.valvaza.news.mvvm.module.video.layout.VideoRecommendAdapter
import com.valvaza.news.navigation.LifeNavigator
import com.valvaza.news.more.event.MoreFavoriteEvent as FavoriteEvent
import com.valvaza.news.home.event.PraiseEvent
import com.valvaza.news.video.event.ExitVideoFullScreenEvent
import com.valvaza.news.video.event.PraiseUpdateEvent
import com.valvaza.news.video.event.UpdateVideoPlayTimesEvent
import com.valvaza.newspro.R
import app.event.EventBusWrapper
import app.state.ResourceStatus
import kotlinx.android.synthetic.main.activity_video_recommend.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 视频推荐列表详情页面
 */
class VideoRecommendActivity : AbstractValvazaActivity<VideoDetailViewModel>(),
        VideoRecommendAdapter.PlayActionListener {

    /**
     * Values of Message.what that the handler in initView dispatches on; only MSG_PLAY_AT carries
     * data, the target row in arg1.
     */
    companion object MessageCodes {
        /**
         * 播放第一个视频
         */
        val MSG_PLAY_FIRST = 1

        /**
         * 播放下一个视频
         */
        val MSG_PLAY_NEXT = 2

        /**
         * 展示指引
         */
        val MSG_SHOW_GUIDE = 3

        /**
         * 指定位置播放
         */
        val MSG_PLAY_AT = 4
    }

    /**
     * 处理器
     */
    lateinit var handler: LifecycleHandler

    /**
     * 是否需要抑制滚动操作
     */
    var scrollSuppressed: Boolean = false

    /**
     * 设置是否在自动滚动过程中
     */
    private var autoScrolling: Boolean = false

    /**
     * 新闻展示列表工具
     */
    protected var newsShowListUtil: NewsShowListUtil? = null
    /**
     * 页面引导
     */
    private var guidePopup: GuideDialog? = null

    /**
     * 相关视频适配器
     */
    lateinit var videoRecommendAdapter: VideoRecommendAdapter

    /**
     * 是否黑色Loading
     */
    override var isBlackLoadingViewStyle = true

    /**
     * 布局资源
     */
    override val layoutRes = R.layout.activity_video_recommend

    /**
     * 页面是否注册EventBus
     */
    override var registerEventBus: Boolean = true

    /**
     * Row last opened in VideoDetailActivity, set by the comment button or an item click; the
     * praise channel and the play-count event patch only this row, and -1 means none was opened.
     */
    private var playPosition = -1

    override fun isBlackStatusBarTextColor(): Boolean {
        return false
    }

    /**
     * Resolved through Koin's viewModel delegate on first access, so it is ready by the time
     * initView observes its LiveData.
     */
    override val viewModel: VideoDetailViewModel by viewModel()

    /**
     * 视频ID
     */
    var videoId = -1L

    /**
     * The root view hosts the state views; the dislike flow calls stateView?.showEmpty() when the
     * last row is removed.
     */
    override var stateViewContainerResId: Int = R.id.root_view

    /**
     * 当前播放的视频位置
     */
    var curViewPosition = -1

    /**
     * Filled in initView from the "chnanelId" extra (key spelled as it stands) and handed to the
     * adapter as channelNo; stays "-1" when the extra is absent.
     */
    private var channelId = "-1"

    /**
     * BaseQuickAdapter.getItem returns null for a position outside the data, so -1 or a stale
     * index gives false instead of throwing.
     */
    private fun isAdItem(position:Int): Boolean {
        return (!videoRecommendAdapter.data.isNullOrEmpty()) && (videoRecommendAdapter.getItem(position) is RelatedVideoADBean)
    }

    /**
     * An empty list posts nothing. Otherwise it posts one show-list behaviour for all given rows
     * (module type 4, source 20), then one "showSpecial2Detail" action of type 5 per topic row
     * found among them, carrying that row's news id and first subject id.
     */
    private fun reportVisibleItems(visibleItems: List<Int>) {
        if (visibleItems.isNotEmpty()) {
            val newsIds = videoRecommendAdapter.joinNewsIds(visibleItems)
            val ids = NewsShowListBehaviour(newsIds, -1)
            ids.module_type = 4
            ids.is_search_page = false
            ids.source = 20
            ids.postBehaviour(this)

            val findTopicPositions = videoRecommendAdapter.findTopicPositions(visibleItems)
            for (topicPosition in findTopicPositions) {
                val item = videoRecommendAdapter.data[topicPosition] as RelatedVideoListBean?
                val actionValue = Special2DetailActionValue(5, item?.news_id, item?.firstRelationSubjects?.subjectId)
                ClickActionBehaviour.postBehaviour(this, "showSpecial2Detail", actionValue)
            }
        }
    }

    /**
     * 引导动画显示方法
     */
    fun showGuide() {
        // 检查引导是否显示过
        val isGuidePressed = SpUtils.getBoolean(this@VideoRecommendActivity, "is_show_guide_recommend_video", false)
        // The flag is written right after show(), so the guide appears at most once per install
        // even if it is dismissed straight away; the click callback does nothing beyond closing.
        if (!isGuidePressed) {
            guidePopup = GuideDialog(this@VideoRecommendActivity, object : GuideDialog.ClickCallback {
                override fun onClick() {
                }
            }).apply {
                setAnimationFile("news_up_slide.json")
                setTipText(this@VideoRecommendActivity.getString(R.string.news_guide_up_slide))
                show()
            }
            // 记录引导显示过了,下一次就不再显示了
            SpUtils.putBoolean(this@VideoRecommendActivity, "is_show_guide_recommend_video", true)
        }
    }

    //PlayActionListener接口
    override fun onPraiseChanged(position: Int, praised: Boolean) {
        // Passing position lets praiseResult return the row index, which its observer uses to post
        // PraiseEvent with the row's updated state.
        val relatedVideoListBean = videoRecommendAdapter.getItem(position)
        if (relatedVideoListBean != null) {
            viewModel
                    .updatePraise(praised, relatedVideoListBean.news_id, position)
        }
    }

    /**
     * Records a play for non-ad rows and moves the overlay: the previous curViewPosition row gets
     * it back and the started row loses it. Unless scrollSuppressed is set, it then scrolls the
     * started row's top to the list top. The flag is cleared at the end, so a suppression covers
     * exactly one call.
     */
    override fun onPlayStarted(position: Int) {
        if(!isAdItem(position)) {
            viewModel.recordPlayTimes(videoRecommendAdapter.data[position].news_id)
        }
        val layoutManager = rv_video_recommend.layoutManager as LinearLayoutManager
        // A position equal to curViewPosition leaves the overlays alone; a negative position is
        // ignored.
        if (position >= 0 && curViewPosition != position) {
            val itemView = layoutManager
                    .findViewByPosition(curViewPosition)
            itemView?.findViewById<View>(R.id.view_foreground_view)?.visibility = View.VISIBLE
            val curItemView = layoutManager.findViewByPosition(position)
            curItemView?.findViewById<View>(R.id.view_foreground_view)?.visibility = View.GONE
            curViewPosition = position
        }
        if (!scrollSuppressed) {
            val viewHolder = rv_video_recommend.findViewHolderForAdapterPosition(position)
            if (viewHolder != null) {
                val height = viewHolder.itemView.height
                //可见项的第一项
                val firstVisibleItemPosition = (rv_video_recommend.layoutManager as LinearLayoutManager)
                        .findFirstVisibleItemPosition()
                var scrollY = 0
                // Child index is the adapter position minus the first visible position: with first
                // visible 3 and position 5, child 2's top is the scroll distance. If that child is
                // not attached, the previous child's top plus the row height is used, e.g. top 900
                // and height 600 gives 1500.
                if (rv_video_recommend.getChildAt(position - firstVisibleItemPosition) != null) {
                    scrollY = rv_video_recommend.getChildAt(position - firstVisibleItemPosition)
                            .top
                } else {
                    scrollY = rv_video_recommend.getChildAt(position - 1 - firstVisibleItemPosition)
                            .top + height
                }
                //实现只要滚动的位置就是顶部，而不是滚动一个完整item
                rv_video_recommend.smoothScrollBy(0, scrollY)
            }
        }
        // Resetting here keeps a true value set by MSG_PLAY_FIRST from suppressing any later
        // scroll.
        scrollSuppressed = false
    }

    override fun onPlayProgress(position: Int, progress: Int) {
        // Only the exact value 1 queues the next row; the message is handled on a later turn of
        // the handler, after this callback has returned.
        if (progress == 1) {
            handler.sendEmptyMessage(MSG_PLAY_NEXT)
        }
    }

    override fun onFavoriteChanged(position: Int, favor: Boolean) {
        val relatedVideoListBean = videoRecommendAdapter.getItem(position)
        if (relatedVideoListBean != null) {
            viewModel
                    .updateFavorite(favor, relatedVideoListBean.news_id, position)
        }

    }

    /**
     * Reads the extras that describe the tapped video and puts them into row 0 before any network
     * result arrives.
     */
    override fun initData() {
        //从intent中获取相应数据
        videoId = intent.getLongExtra("videoId", -1L)
        val headUrl = intent.getStringExtra("headUrl") ?: ""
        val author = intent.getStringExtra("author") ?: ""
        val videoTitle = intent.getStringExtra("videoTitle") ?: ""
        // as? yields null for a missing or differently typed extra; the unchecked element type is
        // not verified.
        val thumbs = intent.getSerializableExtra("thumbs") as? ArrayList<String>
        val videoUrl = intent.getStringExtra("videoUrl") ?: ""
        val videoSize = intent.getStringExtra("videoSize") ?: ""
        val videoUrls =
                intent.getSerializableExtra("videoUrls") as? ArrayList<com.valvaza.news.mctvideo.entity.VideoNews.VideoUrlListBean> ?: ArrayList()
        val duration = intent.getIntExtra("duration", 0)
        val memberid = intent.getLongExtra("memberid", 0)

        val relationship = intent.getIntExtra("relationship",0)
        val is_certification = intent.getIntExtra("is_certification",0)

        videoRecommendAdapter.replaceWithVideo(videoId, headUrl, author, videoTitle, thumbs, videoUrl, videoSize, videoUrls, duration,memberid,relationship,is_certification)
        // Autoplay is queued only when a single URL or a URL list exists. The 100 ms delay gives
        // row 0 time to be laid out; without a bound view, getViewByPosition finds no player and
        // nothing starts.
        if (videoUrl.isNotEmpty() || videoUrls.isNotEmpty()) {
            handler.sendEmptyMessageDelayed(MSG_PLAY_FIRST, 100L)
        }

        handler.sendEmptyMessage(MSG_SHOW_GUIDE)

        // Its result arrives through videoDetailLiveData, whose observer in initView replaces row
        // 0 and updates the follow state.
        viewModel.loadVideoDetail(videoId)
    }

    /**
     * Listens on the "keyUpdateVideoPraiseEvent" channel and copies praise, tread, praise count
     * and review count into the playPosition row, but only when its news_id matches the event.
     */
    override fun initEventSubscribe(bus: EventBusWrapper) {
        (EventBusWrapper.channel("keyUpdateVideoPraiseEvent", false).liveData as MutableLiveData<PraiseUpdateEvent>)
                .observe(this, Observer {
                    if (playPosition >= 0) {
                        val relatedVideoListBean = videoRecommendAdapter.getItem(playPosition)
                        if (relatedVideoListBean != null && relatedVideoListBean.news_id == it.newsId) {
                            relatedVideoListBean.apply {
                                isIs_praise = it.isPraise
                                isIs_tread = it.isTread
                                praise_count = it.praiseCount
                                setReview_count(it.reviewCount)
                            }
                            videoRecommendAdapter.notifyItemChanged(playPosition)
                        }
                    }
                    // Runs for every event, matched or not, so curViewPosition becomes
                    // playPosition, including -1 when no row was opened.
                    curViewPosition = playPosition
                })
    }

    override fun initView() {
        setStatusTranslucent()
        AppUtils.setViewHeightToStatusBar(this@VideoRecommendActivity, fake_status_bar)

        // Must be read before the adapter is configured, because channelNo is set from it at the
        // end of this method.
        channelId = intent.getStringExtra("chnanelId") ?: "-1"

        // The LifecycleHandler takes this activity as its second argument. Each branch returns
        // true, so every message counts as handled.
        handler = LifecycleHandler(Handler.Callback {
            when (it.what) {
                MSG_PLAY_FIRST -> {
                    val videoShowBean = videoRecommendAdapter.data.firstOrNull()
                    // && binds tighter than ||: a row is skipped when it is null, or when
                    // video_url is null and video_urls is null or empty. A row with only a URL
                    // list still plays.
                    if (videoShowBean == null || videoShowBean.video_url == null &&
                            (videoShowBean.video_urls == null ||
                                    videoShowBean.video_urls.isEmpty())) {
                        return@Callback true
                    }
                    (videoRecommendAdapter.getViewByPosition(
                            0,
                            R.id.video_player) as NewsVideoJZVideoPlayer?)?.apply {
                        // Suppresses the snap-to-top in onPlayStarted for row 0, which already
                        // sits at the top.
                        scrollSuppressed = true
                        startVideo()
                    }
                }

                MSG_PLAY_NEXT ->
                    if (videoRecommendAdapter.activePosition + 1 <
                            videoRecommendAdapter.data.size) {
                        val videoShowBean =
                                videoRecommendAdapter.data[videoRecommendAdapter.activePosition +
                                        1] as
                                        RelatedVideoListBean?
                        if (videoShowBean == null || videoShowBean.video_url == null &&
                                (videoShowBean.video_urls == null ||
                                        videoShowBean.video_urls.isEmpty())) {
                            // An ad row without a video URL is not started. Calling onPlayStarted
                            // still scrolls to it and moves the overlay onto it.
                            if(isAdItem(videoRecommendAdapter.activePosition + 1)) {
                                onPlayStarted(videoRecommendAdapter.activePosition + 1)
                            }
                            return@Callback true
                        }
                        (videoRecommendAdapter.getViewByPosition(
                                videoRecommendAdapter.activePosition + 1,
                                R.id.video_player) as NewsVideoJZVideoPlayer?)?.apply {
                            scrollSuppressed = false
                            startVideo()
                        }
                    }

                MSG_PLAY_AT -> {
                    // getOrNull makes an index past the end, such as one left after removing the
                    // last row, a no-op.
                    val position = it.arg1
                    val videoShowBean =
                            videoRecommendAdapter.data.getOrNull(position) as RelatedVideoListBean?
                    if (videoShowBean == null || videoShowBean.video_url == null &&
                            (videoShowBean.video_urls == null ||
                                    videoShowBean.video_urls.isEmpty())) {
                        return@Callback true
                    }
                    (videoRecommendAdapter.getViewByPosition(
                            position,
                            R.id.video_player) as NewsVideoJZVideoPlayer?)?.apply {
                        scrollSuppressed = false
                        startVideo()
                    }
                }

                MSG_SHOW_GUIDE -> {
                    // An error raised while building or showing the guide is logged, so it does
                    // not crash the activity.
                    try {
                        showGuide()
                    } catch (e: Exception) {
                        KLog.e(e)
                    }

                }
            }
            return@Callback true
        }, this)

        ib_back.setOnClickListener { finish() }

        // Created here rather than at declaration; every later step in this method and initData
        // relies on it existing.
        videoRecommendAdapter = VideoRecommendAdapter(this)
        // Defaults to 7 when the launcher passes no "initSource".
        videoRecommendAdapter.source = intent.getIntExtra("initSource", 7)
        videoRecommendAdapter.setLoadMoreView(LoadMoreFooterView())
        videoRecommendAdapter.setEnableLoadMore(true)
        // Every load-more request uses videoId, which initData sets after this method has
        // returned.
        videoRecommendAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                viewModel.loadRelatedRecommendList(videoId)
            }
        }, rv_video_recommend)
        // Paired with unsubscribeListObserver in onDestroy.
        videoRecommendAdapter.subscribeStateListObserver()
        rv_video_recommend.layoutManager = LinearLayoutManager(this@VideoRecommendActivity)
        rv_video_recommend.adapter = videoRecommendAdapter
        viewModel.videoDetailLiveData.observe(this, Observer {
            // Only FINISH results are applied; other statuses leave row 0 as built from the
            // intent.
            if (it.extra == ResourceStatus.FINISH) {
                it.data?.let { vm ->
                    FollowStateManager.notify(vm.member_id.toLong(),vm.relationship)
                    videoRecommendAdapter.updateFirstItem(vm)
                }
            }
        })
        viewModel.relatedListLiveData.observe(this, Observer {
            when (it.extra) {
                // FINISH appends the page and then calls loadMoreEnd, so the footer stops asking
                // for more. FINISH_MORE below appends and keeps load-more open. Every other status
                // marks the load as failed so the footer can retry.
                ResourceStatus.FINISH -> it.data?.let {
                    videoRecommendAdapter.addData(it)
                    videoRecommendAdapter.loadMoreComplete()
                    videoRecommendAdapter.loadMoreEnd()
                    // Exposure for the rows visible after the append is reported 2500 ms later.
                    // The null check covers a list view that is no longer found when the runnable
                    // fires.
                    AppUtils.runOnMainDelayed(Runnable {
                        if(rv_video_recommend != null) {
                            val layoutManager =
                                    rv_video_recommend.layoutManager as LinearLayoutManager
                            val positions = NewsShowListUtil().collectNewsShowPositions(
                                    layoutManager.findFirstVisibleItemPosition(),
                                    layoutManager.findLastVisibleItemPosition())
                            reportVisibleItems(positions)
                        }
                    }, 2500)
                }
                ResourceStatus.FINISH_MORE -> it.data?.let {
                    videoRecommendAdapter.addData(it)
                    videoRecommendAdapter.loadMoreComplete()
                    AppUtils.runOnMainDelayed(Runnable {
                        if(rv_video_recommend != null) {
                            val layoutManager =
                                    rv_video_recommend.layoutManager as LinearLayoutManager
                            val positions = NewsShowListUtil().collectNewsShowPositions(
                                    layoutManager.findFirstVisibleItemPosition(),
                                    layoutManager.findLastVisibleItemPosition())
                            reportVisibleItems(positions)
                        }
                    }, 2500)
                }
                else -> {
                    videoRecommendAdapter.loadMoreComplete()
                    videoRecommendAdapter.loadMoreFail()
                }
            }

            // Runs after every emission, including failures.
            videoRecommendAdapter.loadAd(rv_video_recommend)
        })

        rv_video_recommend.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // On idle, an ad at curViewPosition gets onPlayStarted once: its smoothScrollBy
                // ends in another idle, and autoScrolling stops that from repeating. A video row
                // instead clears the flag and starts its player if it is not already the current
                // one.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = rv_video_recommend
                            .layoutManager as LinearLayoutManager
                    //停止后自动播放滚动对应的视频
                    if(isAdItem(curViewPosition)) {
                        if(!autoScrolling) {
                            autoScrolling = true
                            onPlayStarted(curViewPosition)
                        }
                    } else {
                        autoScrolling = false
                        val itemView = layoutManager.findViewByPosition(curViewPosition)
                        itemView?.findViewById<NewsVideoJZVideoPlayer?>(R.id.video_player)
                                ?.let { player ->
                                    return@let if (!player.isCurrentPlay) {
                                        player
                                    } else {
                                        null
                                    }
                                }?.let { player ->
                                    scrollSuppressed = false
                                    player.startVideo()
                                }
                    }
                }

                //这里多一次判断，主要是为了防止newsShowListUtil为空
                val findLayoutManager = recyclerView.layoutManager as LinearLayoutManager?
                if (newsShowListUtil == null) {
                    newsShowListUtil = NewsShowListUtil()
                }
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // Covers an idle reached without a preceding drag, such as a programmatic
                        // smoothScrollBy, by using the current range as the start.
                        if (newsShowListUtil!!.scrollStartPosition < 0) {
                            newsShowListUtil!!.setScrollStart(findLayoutManager!!.findFirstVisibleItemPosition(), findLayoutManager.findLastVisibleItemPosition())
                        }
                        newsShowListUtil!!.recordVisibleRange(findLayoutManager!!.findFirstVisibleItemPosition(), findLayoutManager.findLastVisibleItemPosition())
                        val visibleItems = newsShowListUtil!!.newsShowPositionList
                        reportVisibleItems(visibleItems)
                        newsShowListUtil=null
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> if (newsShowListUtil!!.scrollStartPosition >= 0) {
                        newsShowListUtil!!.setScrollEnd(findLayoutManager!!.findFirstVisibleItemPosition(), findLayoutManager.findLastVisibleItemPosition())
                    } else {
                        newsShowListUtil!!.setScrollStart(findLayoutManager!!.findFirstVisibleItemPosition(), findLayoutManager.findLastVisibleItemPosition())
                    }
                }
            }

            // findFirstCompletelyVisibleItemPosition returns -1 while no row is fully shown, and
            // that value is ignored. When the fully shown row changes, the old row gets its
            // overlay back and all players are released, but only if its view is still attached.
            // The new row loses its overlay and becomes curViewPosition.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = rv_video_recommend
                            .layoutManager as LinearLayoutManager
                val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                if (firstVisibleItemPosition >= 0 && curViewPosition != firstVisibleItemPosition) {
                    val itemView = layoutManager
                            .findViewByPosition(curViewPosition)
                    if (itemView != null) {
                        itemView.findViewById<View>(R.id.view_foreground_view)?.visibility = View.VISIBLE
                        JZVideoPlayer.releaseAllVideos()
                    }
                    layoutManager.findViewByPosition(firstVisibleItemPosition)?.findViewById<View>(R.id.view_foreground_view)?.visibility = View.GONE
                    curViewPosition
                    curViewPosition = firstVisibleItemPosition
                }
            }
        })
        // Set after the list, observers and scroll listener are in place, so callbacks find
        // everything initialised.
        videoRecommendAdapter.playListener = this@VideoRecommendActivity

        videoRecommendAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (isAdItem(position)) {
                if(view.id == R.id.iv_close_ad) {
                    videoRecommendAdapter.removeItemAt(position)
                } else if (view.id == R.id.view_foreground_view) {
                    view.visibility = View.GONE
                    onPlayStarted(position)
                }
                return@setOnItemChildClickListener
            }
            val foregroundView = adapter.getViewByPosition(position, R.id.view_foreground_view)
            // While the overlay is visible and this row's player is not the current one, a child
            // tap only starts playback and skips the button's own action.
            if (foregroundView != null && foregroundView.visibility == View.VISIBLE) {
                (adapter.getViewByPosition(position, R.id.video_player) as? NewsVideoJZVideoPlayer)?.apply {
                    if (!isCurrentPlay) {
                        scrollSuppressed = false
                        startVideo()
                        return@setOnItemChildClickListener
                    }
                }
            }
            val videoShowBean = (adapter as VideoRecommendAdapter).getItem(position)
            if (videoShowBean != null) {
                when (view.id) {
                    R.id.fsb_video_recommend -> {
                        // Following needs a logged-in user; otherwise the SMS login screen opens
                        // and no request is sent.
                        if(UserUtils.isLoggedIn()) {
                            adapter.getItem(position)?.let {
                                viewModel.toggleFollow(it)
                            }
                        } else {
                            SmsLoginActivity.start(this)
                        }
                    }
                    // member_id is narrowed to Int for the profile screen.
                    R.id.auth_author,R.id.tv_author -> UserDynamicActivity2.start(view.context,videoShowBean.member_id.toInt(),2)
                    R.id.lvPraise -> {
                        // Praise is refused while the row is marked as trodden. Otherwise the
                        // inverted selected state goes to both the view model and the adapter, so
                        // the UI updates before the request returns.
                        if (!videoShowBean.isIs_tread) {
                            viewModel
                                    .updatePraise(!view.isSelected, videoShowBean.news_id, position)
                            adapter.updatePraiseState(!view.isSelected, position)
                        } else {
                            AppUtils.showToastResource(R.string.already_dislike)
                        }
                    }
                    R.id.rlComment -> {
                        // playPosition is recorded so praise and play-count updates coming back
                        // from the detail screen can patch this row. The true argument is what
                        // distinguishes this launch from the plain item click.
                        videoShowBean.setIs_review(true)
                        playPosition = position
                        VideoDetailActivity.startWithVideoUrls(view.context,
                                videoShowBean.news_id,
                                videoShowBean.video_url,
                                videoShowBean.video_size,
                                videoShowBean.video_urls,
                                -1,
                                true,
                                videoShowBean.author,
                                videoShowBean.title,
                                videoShowBean.release_timestamp,
                                videoShowBean.play_count,
                                "",
                                20)
                    }
                    R.id.rlShare -> {
                        videoShowBean.setIs_try_share(true)
                        adapter.showMoreDialog(position)
                    }

                    R.id.ib_close -> {
                        // The dislike dialog receives the news id as a string and the value 1.
                        NewsCloseDialog(
                                this,
                                videoShowBean.news_id.toString(),
                                1,
                                object : NewsCloseDialog.OnDislikeListener {
                                    override fun onDisliked() {
                                        // Players are released first only when the removed row was
                                        // the active one.
                                        if (position == adapter.activePosition) {
                                            JZVideoPlayer.releaseAllVideos()
                                        }
                                        // A true result from removeItemAt shows the empty state.
                                        // Otherwise MSG_PLAY_AT replays the same index, which now
                                        // holds the row that followed. Resetting curViewPosition
                                        // to -1 lets the next onScrolled pick up the row fully in
                                        // view.
                                        if (adapter.removeItemAt(position)) {
                                            stateView?.showEmpty()
                                            curViewPosition = -1
                                        } else {
                                            handler.obtainMessage(MSG_PLAY_AT,
                                                    position,
                                                    -1).sendToTarget()
                                            curViewPosition = -1
                                        }
                                    }

                                }).show()
                    }

                    R.id.v_bg_topic_news -> {
                        // Opens the first related subject's profile and reports the click with
                        // action type 5.
                        LifeItemActivity.launchSimple(this, LifeNavigator.getProfileUrl(adapter.getItem(position)?.firstRelationSubjects?.subjectId))
                        ClickActionBehaviour.postBehaviour(this, "clickIntoSpecial2Detail", Special2DetailActionValue(5, adapter.getItem(position)?.news_id , adapter.getItem(position)?.firstRelationSubjects?.subjectId))
                    }
                }
            }
        }
        videoRecommendAdapter.setOnItemClickListener {baseQuickAdapter,view,position->
            if (isAdItem(position)) {
                return@setOnItemClickListener
            }
            // Same rule as the child handler: a visible overlay on a row whose player is not
            // current makes the tap start playback instead of opening the detail screen.
            val foregroundView = view.findViewById<View>(R.id.view_foreground_view)
            if (foregroundView != null && foregroundView.visibility == View.VISIBLE) {
                val player = view.findViewById<NewsVideoJZVideoPlayer?>(R.id.video_player)
                if (player != null && !player.isCurrentPlay) {
                    scrollSuppressed = false
                    player.startVideo()
                    return@setOnItemClickListener
                }
            }
            val detail =
                    (baseQuickAdapter as VideoRecommendAdapter).getItem(position)
            if (detail != null) {
                playPosition = position
                VideoDetailActivity.startWithVideoUrls(view.context,
                        detail.news_id,
                        detail.video_url,
                        detail.video_size,
                        detail.video_urls,
                        -1,
                        false,
                        detail.author,
                        detail.title,
                        detail.release_timestamp,
                        detail.play_count,
                        "",
                        20
                )
            }
        }
        viewModel.followResult.observe(this, Observer {
            when (it.extra) {
                // FINISH updates this adapter and broadcasts the new relationship for the member.
                // Any other status still writes the returned data into the adapter, without the
                // broadcast.
                ResourceStatus.FINISH -> it.data?.let { detail ->
                    videoRecommendAdapter.updateRelationship(detail)
                    FollowStateManager.notify(detail.member_id,detail.relationship,videoRecommendAdapter)
                }
                else -> it.data?.let { detail ->
                    videoRecommendAdapter.updateRelationship(detail)
                }
            }
        })
        viewModel.favoriteResult.observe(this, Observer {
            when (it.extra) {
                // Index is the row the view model received; the event carries the adapter's
                // current favorite flag and news id for that row.
                ResourceStatus.FINISH -> it.data?.let { index ->
                    FavoriteEvent.post(videoRecommendAdapter.data[index].isIs_favorite,videoRecommendAdapter.data[index].news_id)
                }
                else -> {
                }
            }
        })
        viewModel.praiseResult.observe(this, Observer {
            when (it.extra) {
                // Posts the row's praise count as Long together with its praise flag, so other
                // screens can sync their copies.
                ResourceStatus.FINISH -> it.data?.let { index ->
                    PraiseEvent.post(videoRecommendAdapter.data[index].news_id,videoRecommendAdapter.data[index].praise_count.toLong(),
                            videoRecommendAdapter.data[index].isIs_praise)
                }
                else -> {
                }
            }
        })
        // Runs last, after channelId was read at the start of this method.
        videoRecommendAdapter.channelNo = channelId
    }


    override fun onBackPressed() {
        // JZVideoPlayer.backPress returns true when the player consumed the press, for example by
        // leaving full screen, and then the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // System UI is shown again unless a current player exists and is in full-screen mode; with
        // no current player it is always shown.
        if (JZVideoPlayerManager.getCurrentJzvd() != null) {
            if (JZVideoPlayerManager.getCurrentJzvd().currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                NewsVideoJZVideoPlayer.showSystemUi(this@VideoRecommendActivity)
            }
        } else {
            NewsVideoJZVideoPlayer.showSystemUi(this@VideoRecommendActivity)
        }

        setStatusTranslucent()
        when (newConfig.orientation) {
            // Landscape (and undefined) orientation hides the fake status bar; portrait shows it
            // again.
            Configuration.ORIENTATION_UNDEFINED, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, Configuration.ORIENTATION_LANDSCAPE -> {
                fake_status_bar.visibility = View.GONE
                f.j(this, false, 1)
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                fake_status_bar.visibility = View.VISIBLE
                f.j(this, true, 1)
            }
        }
    }

    override fun onDestroy() {
        // Ends the adapter's list subscription before the base class tears the activity down.
        videoRecommendAdapter.unsubscribeListObserver()
        super.onDestroy()
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onExitVideoFullScreen(exitVideoFullScreenEvent: ExitVideoFullScreenEvent) {
        videoRecommendAdapter.dismissDialogs()
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onMoreFavoriteEvent(event: MoreFavoriteEvent) {
        // Favorite changes posted elsewhere are applied to the matching news id in this list.
        videoRecommendAdapter.updateFavorite(event.isFavorite,event.newsId)
    }

    /**
     * 接受wif监听信息
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onNetWorkStateChangeEvent(event: NetworkStateEvent) {
        // Disconnects are ignored. A non-Wi-Fi connection shows the data-usage tip once per
        // install, guarded by the "isAlreadyTipsOneTime" flag.
        if (!event.isConnected)  return

        if (!event.isWifi) {
            val isAlreadyTipsOneTime = SpUtils.getBoolean(this,
                    "isAlreadyTipsOneTime",
                    false)
            if (!isAlreadyTipsOneTime) {
                SpUtils.putBoolean(this,
                        "isAlreadyTipsOneTime",
                        true)
                AppUtils.showToastResource(R.string.no_wifi_play_tips)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Playback is released on pause unless the guide is showing; in that case the release
        // happens in onStop instead.
        if (guidePopup == null || !guidePopup!!.pop.isShowing) {
            JZVideoPlayer.releaseAllVideos()
        }
    }

    override fun onResume() {
        super.onResume()
        videoRecommendAdapter.dismissDialogs()
    }

    override fun onStop() {
        super.onStop()
        videoRecommendAdapter.dismissDialogs()
        // resetActiveItem runs on every stop, together with dismissing the adapter's dialogs.
        videoRecommendAdapter.resetActiveItem()
        if (guidePopup?.pop?.isShowing == true) {
            JZVideoPlayer.releaseAllVideos()
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    fun onUpdateVideoPlayTimes(updateVideoPlayTimesEvent: UpdateVideoPlayTimesEvent) {
        // Applies the new play count only to the row opened in the detail screen, and only when
        // its news id matches the event.
        if (playPosition >= 0) {
            val relatedVideoListBean = videoRecommendAdapter.getItem(playPosition)
            if (relatedVideoListBean != null && relatedVideoListBean.news_id == updateVideoPlayTimesEvent.newsId) {
                videoRecommendAdapter.getItem(playPosition)?.play_count = updateVideoPlayTimesEvent.playCount
                videoRecommendAdapter.notifyItemChanged(playPosition)
            }
        }
    }
}
