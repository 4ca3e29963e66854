/*
 * Runs a refreshable, paged feed of topic posts from TopicListViewModel, shown through
 * TopicListAdapter, with a hot-topics header when fromPage is 4. initView wires the list, refresh
 * and click listeners and subscribes to the view model's LiveData results; lazyLoadData issues the
 * first load and attaches the scroll listeners. The status in topicListResult decides whether rows
 * are replaced, appended or cleared, and which loading indicator finishes. playingPosition is
 * shared by auto-play, removal handlers and lifecycle callbacks, so each path that drops the
 * playing row or hides the page releases the player first.
 */
package com.valvaza.news.mvvm.module.hottopics

import android.content.Intent
import android.graphics.Rect
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.JZUtils
import cn.jzvd.JZVideoPlayer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnMultiListener
import com.socks.library.KLog
import com.valvaza.news.event.MinusReplyCountEvent
import com.valvaza.news.event2.DynamicCommentEvent
import com.valvaza.news.more.event.MoreFavoriteEvent
import com.valvaza.news.mctbase.LoadMoreFooterView
import com.valvaza.news.mctbase.scroll.ScrollListener
import com.valvaza.news.mctbase.widget.TipView
import com.valvaza.news.mctchannel.bean.ChannelListBean
import com.valvaza.news.mctmine.activity.UserDynamicActivity2
import com.valvaza.news.mctnews.list.behaviour.NewsShowListBehaviour
import com.valvaza.news.mctshare.bean.MoreDialogBean
import com.valvaza.news.mctshare.widget.MoreDialog
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.NetworkUtils
import com.valvaza.news.mctutils.NewsRouter
import com.valvaza.news.mctutils.NewsShowListUtil
import com.valvaza.news.mctutils.SpUtils
import com.valvaza.news.mctutils.TimeUtils
import com.valvaza.news.mctutils.UserUtils
import com.valvaza.news.mctvideo.widget.AutoPlayNewsVideoJZVideoPlayer
import com.valvaza.news.mctvideo.widget.NewsVideoJZVideoPlayer
import com.valvaza.news.mvvm.common.behaviour.DynamicReadBehaviour
import com.valvaza.news.mvvm.common.data.model.ShortVideo
import com.valvaza.news.mvvm.common.manager.FollowStateManager
import com.valvaza.news.mvvm.common.ui.AbsValvazaLazyFragment
import com.valvaza.news.mvvm.common.widget.ValvazaRefreshHeader
import com.valvaza.news.mvvm.module.hottopics.entity.ClickHelperEntity
import com.valvaza.news.mvvm.module.hottopics.entity.TopicListEntity
import com.valvaza.news.mvvm.module.hottopics.topiclist.TopicListAdapter
import com.valvaza.news.mvvm.module.hottopics.viewmodel.TopicListViewModel
import com.valvaza.news.mvvm.module.hottopics.widget.LikeView
import com.valvaza.news.mvvm.module.hottopics.widget.TopicItemDecoration
import com.valvaza.news.mvvm.module.login.SmsLoginActivity
import com.valvaza.news.mvvm.module.news.NewsMoreMenuDialog
import com.valvaza.news.mvvm.module.news.OuterChainActivity
import com.valvaza.news.mvvm.module.shortvideo.MyShortVideoDetailActivity
import com.valvaza.news.mvvm.module.shortvideo.RecommendShortVideoActivity
import com.valvaza.news.mvvm.module.shortvideo.ShortVideoCommentDialogFragment
import com.valvaza.news.navigation.LifeNavigator
import com.valvaza.news.home.event.CollectCache
import com.valvaza.news.home.event.DynamicPraiseStatusEvent
import com.valvaza.news.article.event.NewsCommentCountEvent
import com.valvaza.news.home.event.PraiseEvent
import com.valvaza.news.video.event.CommentCountEvent
import com.valvaza.newspro.R
import core.data.bus.live.event.LiveDataBus
import app.event.EventBusWrapper
import app.state.PageState
import app.state.ResourceStatus
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Listens to both the short-video comment dialog and the more-menu dialog; the menu dialog calls
 * back into onFavoriteChanged, onFollowChanged, onDislike and onReportSuccess with the data index
 * it was opened for.
 */
class TopicListFragment : AbsValvazaLazyFragment<TopicListViewModel>(),
    ShortVideoCommentDialogFragment.OnCommentEditingListener,
    NewsMoreMenuDialog.OnMenuActionListener {
    /**
     * Holds the last comment dialog opened from a comment tap, so the
     * "click_short_video_comment_list_close" event can dismiss it; each new tap replaces it.
     */
    protected var commentDialog: ShortVideoCommentDialogFragment? = null
    /**
     * Layout position of the row whose video is playing, counted with the header row, or -1 when
     * none. Data indexes are compared as headerLayoutCount plus index, so with the hot-topics
     * header, data index 2 matches playingPosition 3.
     */
    var playingPosition: Int = -1
    /**
     * Created on the first scroll-state change and set back to null once scrolling settles, so
     * each drag-to-idle gesture records exposure into a fresh instance.
     */
    protected var newsShowListUtil: NewsShowListUtil? = null
    /**
     * Set true in onResume and false in onPause; the video state listener reads it to release any
     * player whose state changes while the fragment is not resumed.
     */
    var isFragmentResumed: Boolean = true
        private set

    override val viewModel: TopicListViewModel by viewModels()
    override val layoutRes = R.layout.fragment_topic_list
    override var registerEventBus = true
    private var moreDialog: MoreDialog? = null

    /**
     * Page counter sent to loadCityTopics for topicType 3 only. Lazy load and retry reset it to 0,
     * each FINISH or FINISH_MORE for that type adds 1, and pull-to-refresh sets it to 1. After the
     * first page, the next load-more therefore asks for page 1, then page 2.
     */
    private var pageIndex: Int = 0
    /**
     * Data index whose more-menu was opened last.
     */
    private var selectedItemPosition: Int = 0

    private lateinit var dataAdapter: TopicListAdapter
    private lateinit var refreshHeader: ValvazaRefreshHeader
    private lateinit var tipHeaderView: TipView
    /**
     * Reads the time saved after a successful first load or refresh, keyed by fromPage and
     * topicType concatenated: fromPage 4 and topicType 3 give "lastRefreshHotTopicTime43". The
     * FINISH and REFRESH_FINISH branches write the same key.
     */
    val lastRefreshTime: Long
        get() = SpUtils.getLong(lifecycleActivity,
                "lastRefreshHotTopicTime${viewModel.fromPage}${viewModel.topicType}")
    lateinit var refreshLayout: SmartRefreshLayout
    lateinit var topicRecyclerView: RecyclerView
    lateinit var hotTopicsRecyclerView: RecyclerView
    lateinit var rightArrowImage: ImageView
    lateinit var moreTextView: TextView

    /**
     * Tells the base fragment which view the loading, empty and retry layouts replace.
     */
    override fun bindStateViewContainer(contentView: View) = contentView.findViewById<View>(R.id.rlContent)

    /**
     * Observed with the fragment's own lifecycle; the null-safe call does nothing when no comment
     * dialog has been opened yet.
     */
    override fun initEventSubscribe(eventBus2: EventBusWrapper) {
        eventBus2.get("click_short_video_comment_list_close", false).asLiveData().observe(this, Observer {
            commentDialog?.dismiss()
        })
    }

    override fun initView(contentView: View) {

        this.refreshLayout = contentView.findViewById(R.id.refreshLayout)
        this.topicRecyclerView = contentView.findViewById(R.id.rvTopicList)

        topicRecyclerView.layoutManager = LinearLayoutManager(lifecycleActivity).apply {
            orientation = RecyclerView.VERTICAL
        }
        // When the view is recreated, the adapter already exists, so its list observer is
        // unsubscribed before a new adapter replaces it. subscribeStateListObserver further down
        // subscribes the new adapter, and onDestroy unsubscribes the last one.
        if (::dataAdapter.isInitialized) dataAdapter.unsubscribeListObserver()
        dataAdapter = TopicListAdapter(lifecycleActivity, mutableListOf()).apply {
            channelType = viewModel.topicType
            sourcePage = viewModel.fromPage
            setLoadMoreView(LoadMoreFooterView())
        }
        dataAdapter.bindToRecyclerView(topicRecyclerView)

        tipHeaderView = contentView.findViewById(R.id.tip_view)
        // The refresh header and its listener are set up only while an activity is available.
        lifecycleActivity?.also {
            refreshHeader = ValvazaRefreshHeader(it).apply {
                setRefreshViewBackgroundColorRes(R.color.refresh_head_bg)
                setPullDownRefreshText(AppUtils.getString(R.string.works_drop))
                setReleaseRefreshText(AppUtils.getString(R.string.works_release))
                setRefreshingText(AppUtils.getString(R.string.works_refreshing))
            }
            refreshLayout.setRefreshHeader(refreshHeader)

            refreshLayout.setOnRefreshListener {
                // Pull-to-refresh reloads only when the list already has rows. Offline, the
                // spinner is closed at once with finishRefresh(0) and the tip view shows a network
                // error.
                if (dataAdapter.data.size > 0) {
                    if (!NetworkUtils.isConnected(lifecycleActivity)) {
                        refreshLayout.finishRefresh(0)
                        tipHeaderView.showNetworkError()
                    } else {
                        // Stops the current video before the list is replaced. pageIndex becomes 1
                        // because REFRESH_FINISH does not advance the counter.
                        stopPlayingVideo()
                        pageIndex = 1
                        if (viewModel.fromPage == 4) {
                            viewModel.loadHotTopics()
                        }
                        viewModel.refreshTopics(viewModel.topicType)
                    }
                }
            }
        }

        /*视频状态改变*/
        dataAdapter.setOnVideoPlayStateListener { videoPlayer, videoState ->
            // 视频发生变化
            if (!isFragmentResumed || !isPageVisible) {
                // Any playback state change while the fragment is paused or its page is hidden
                // releases every player, so a video cannot keep running off screen.
                JZVideoPlayer.releaseAllVideos()
            }
            // Only state values 3 and 1 update playingPosition, using the position the adapter
            // reports, so the scroll logic knows which row to release later.
            when (videoState) {
                3, 1 -> {
                    playingPosition = dataAdapter.getPlayingPositionValue()
                }
            }
        }

        // 加载更多
        dataAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // isAutoPlay is set true only by NO_MORE and false by the refresh results. While it is
            // true, reaching the end posts "click_life_tab" on LiveDataBus instead of requesting
            // another page.
            if (dataAdapter.isAutoPlay) {
                LiveDataBus.post("click_life_tab", "")
            } else if (refreshLayout != null) {
                // The last loaded item's release_timestamp is the cursor and its showHeatValue the
                // second key for the next page. topicType 3 goes through loadCityTopics with
                // pageIndex; every other type goes through loadTopics.
                val newsId = dataAdapter.data[dataAdapter.data.size - 1].release_timestamp.toString()
                if (viewModel.topicType == 3) {
                    viewModel.loadCityTopics(newsId, viewModel.topicType, true, dataAdapter.data[dataAdapter.data.size - 1].showHeatValue.toString(), pageIndex)
                } else {
                    viewModel.loadTopics(newsId, viewModel.topicType, true, dataAdapter.data[dataAdapter.data.size - 1].showHeatValue.toString())
                }
            }
        }, topicRecyclerView)

        // item点击
        dataAdapter.setOnItemClickListener { _, _, position ->
            if (dataAdapter.data[position].isApprove != ChannelListBean.CHECK_FAIL && dataAdapter.data[position].isApprove != ChannelListBean.CHECKING) {
                // Items whose isApprove is CHECK_FAIL or CHECKING only show a toast. For all
                // others, a click-into behaviour is logged with the item's channel and
                // pinned-aware source before navigating.
                DynamicReadBehaviour.postDynamicReadBehaviour(lifecycleActivity,
                        dataAdapter.data[position].news_id,
                        "", DynamicReadBehaviour.getChannelFromTopicType(viewModel.topicType),
                        DynamicReadBehaviour.ACTION_CLICKINTO,
                        DynamicReadBehaviour.getSourceFromTopicPage(viewModel.fromPage, dataAdapter.data[position].is_top))

                recordItemClick(position)

                val clickHelperEntity = dataAdapter.data[position]
                // showType 2 opens the item in OuterChainActivity unless news_type is 6. The first
                // thumbnail is passed, or an empty string when thumbs is null or empty.
                if (clickHelperEntity.showType == 2 && clickHelperEntity.news_type != 6) {
                    // 外部链接新闻
                    lifecycleActivity?.let {
                        OuterChainActivity.start(
                                it,
                                clickHelperEntity.sourceUrl ?: "",
                                clickHelperEntity.idValue,
                                clickHelperEntity.news_type,
                                clickHelperEntity.news_id,
                                clickHelperEntity.thumbs?.run {
                                    if (isEmpty()) "" else get(0)
                                } ?: "",
                                clickHelperEntity.title ?: "",
                                clickHelperEntity.content ?: "",
                                clickHelperEntity.review_count.toLong(),
                                position,
                                DynamicReadBehaviour.getSourceFromTopicPage(viewModel.fromPage, dataAdapter.data[position].is_top),
                                viewModel.topicType
                        )
                    }
                } else {
                    // The target depends on clickItemType. 4103 opens RecommendShortVideoActivity
                    // with news_id, source and channel_id extras, 4097 opens the dynamic detail,
                    // and any other value goes through NewsRouter with a ClickHelperEntity built
                    // from the item.
                    when (clickHelperEntity.clickItemType) {
                        4103 -> {
                            // The play count is raised on the in-memory item before the activity
                            // opens.
                            clickHelperEntity.play_count = clickHelperEntity.play_count + 1
                            lifecycleActivity?.let {
                                DynamicReadBehaviour.lastSouce =
                                        DynamicReadBehaviour.getSourceFromTopicPage(
                                                viewModel.fromPage,
                                                dataAdapter.data[position].is_top
                                        )
                                val clickedItem = dataAdapter.data[position]
                                val intent = Intent()
                                intent.setClass(
                                        it, RecommendShortVideoActivity::class.java
                                )
                                intent.putExtra(
                                        "news_id", clickedItem.news_id
                                )
                                intent.putExtra(
                                        "source", DynamicReadBehaviour.getSourceFromTopicPage(
                                        viewModel.fromPage,
                                        dataAdapter.data[position].is_top
                                )
                                )
                                // channel_id is passed here as a String; the original-video branch
                                // further down passes topicType as an Int under the same key.
                                intent.putExtra(
                                        "channel_id", DynamicReadBehaviour.getChannelFromTopicType(
                                        viewModel.topicType
                                ).toString()
                                )
                                startActivity(intent)
                            }

                        }
                        4097 -> openTopicDetail(position)
                        else -> {
                            // 点击帖子类
                            NewsRouter.openClickHelperEntity(ClickHelperEntity(
                                    clickHelperEntity.news_type, clickHelperEntity.idValue, clickHelperEntity.title,
                                    clickHelperEntity.authorName, clickHelperEntity.authorHeadImgStr,
                                    clickHelperEntity.release_timestamp,
                                    clickHelperEntity.showType
                            ), lifecycleActivity, viewModel.topicType.toString(),
                                    DynamicReadBehaviour.getSourceFromTopicPage(
                                            viewModel.fromPage, dataAdapter.data[position].is_top
                                    ))
                        }
                    }
                }
                // Every approved click, whatever branch it took, marks the row read in the
                // adapter.
                dataAdapter.markItemRead(position)
            } else {
                AppUtils.showToastResource(R.string.check_can_be_show)
            }
        }

        // item子控件点击
        dataAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iBtnMore -> {
                    // Posts under review or rejected cannot open the menu.
                    if (dataAdapter.data[position].isApprove == ChannelListBean.CHECK_FAIL
                            || dataAdapter.data[position].isApprove == ChannelListBean.CHECKING) {
                        AppUtils.showToastResource(R.string.check_can_be_show)
                        return@setOnItemChildClickListener
                    }
                    selectedItemPosition = position
                    // Pinned items (is_top 1) get the menu without dislike and report entries.
                    // Either way, the dialog reports back through this fragment's
                    // OnMenuActionListener methods with the same data index.
                    if (dataAdapter.data[position].is_top == 1) {
                        NewsMoreMenuDialog.createInstance(
                                dataAdapter.data[position].news_type,
                                dataAdapter.data[position].news_id,
                                dataAdapter.data[position].author_id, position, this@TopicListFragment,
                                isShowDislike = false,
                                isShowReport = false
                        ).show(childFragmentManager)
                    } else {
                        NewsMoreMenuDialog.createInstance(
                                dataAdapter.data[position].news_type,
                                dataAdapter.data[position].news_id,
                                dataAdapter.data[position].author_id, position, this@TopicListFragment
                        ).show(childFragmentManager)
                    }
                }
                R.id.ivComment, R.id.tvCommentCount -> {
                        if (dataAdapter.data[position].isApprove != ChannelListBean.CHECK_FAIL && dataAdapter.data[position].isApprove != ChannelListBean.CHECKING) {
                            // Opened with isToComment false and isPop true. The field keeps the
                            // dialog for the close event, and the local copy gives the null-safe
                            // show below a stable value.
                            commentDialog = ShortVideoCommentDialogFragment.newInstance(
                                    dataAdapter.data[position].news_id,
                                    dataAdapter.data[position].news_type,
                                    isToComment = false,
                                    isPop = true
                            )
                            val commentDialog = commentDialog
                            recordItemClick(position)
                            // DynamicReadBehaviour's lastChannel, lastSouce and lastArticleNo are
                            // set from this item before the dialog shows.
                            DynamicReadBehaviour.lastChannel =
                                    DynamicReadBehaviour.getChannelFromTopicType(
                                            viewModel.topicType
                                    )
                            DynamicReadBehaviour.lastSouce =
                                    DynamicReadBehaviour.getSourceFromTopicPage(
                                            viewModel.fromPage,
                                            dataAdapter.data[position].is_top
                                    )
                            DynamicReadBehaviour.lastArticleNo = dataAdapter.data[position].news_id
                            commentDialog?.show(childFragmentManager, null)

                        } else {
                            AppUtils.showToastResource(R.string.check_can_be_show)
                        }

                    }
                R.id.civPortrait, R.id.tvNickName -> {
                    // Forwarded posts open the author's page with 0 as the last argument; others
                    // pass the post's news_type. author_id is narrowed with toInt.
                    if (dataAdapter.data[position].isForward == 1) {
                            UserDynamicActivity2.start(lifecycleActivity, dataAdapter.data[position].author_id.toInt(), 0)
                        } else {
                            UserDynamicActivity2.startByType(lifecycleActivity, dataAdapter.data[position].author_id.toInt(), dataAdapter.data[position].news_type)
                        }

                    }
                R.id.btn_follow_state -> {
                    // Following needs a logged-in user; otherwise the SMS login screen opens and
                    // nothing is sent. The outcome returns through followResult.
                    if (UserUtils.isLogin()) {
                            val feedItem = dataAdapter.data[position]
                            viewModel.follow(feedItem)
                        } else {
                            lifecycleActivity?.let {
                                SmsLoginActivity.start(it)
                            }
                        }
                    }
                R.id.rlShare ->
                    // 分享
                    if (dataAdapter.data[position].isApprove != ChannelListBean.CHECK_FAIL && dataAdapter.data[position].isApprove != ChannelListBean.CHECKING) {
                            // news_type 5 or pinned items get showAll false, which changes the
                            // middle flag of setOptionsVisible. A try-share behaviour is logged
                            // whether or not showMoreDialog actually opens a dialog.
                            if (dataAdapter.data[position].news_type == 5 || dataAdapter.data[position].is_top == 1) {
                                showMoreDialog(position, false)
                            } else {
                                showMoreDialog(position, true)
                            }
                            DynamicReadBehaviour.postDynamicReadBehaviour(lifecycleActivity,
                                    dataAdapter.data[position].news_id,
                                    "", DynamicReadBehaviour.getChannelFromTopicType(viewModel.topicType),
                                    DynamicReadBehaviour.ACTION_TRYSHARE,
                                    DynamicReadBehaviour.getSourceFromTopicPage(
                                            viewModel.fromPage,
                                            dataAdapter.data[position].is_top
                                    ))
                        } else {
                            AppUtils.showToastResource(R.string.check_can_be_show)
                        }

                // originalState 0 replays the tap as a whole-item click through the adapter's item
                // click listener, with a null view. Otherwise the reply area opens the forwarded
                // original, logging the click under originalNewsId.
                R.id.rlReply -> if (dataAdapter.data[position].originalState == 0) {
                        dataAdapter.onItemClickListener.onItemClick(dataAdapter, null, position)
                    } else {
                        if (dataAdapter.data[position].isApprove != ChannelListBean.CHECK_FAIL && dataAdapter.data[position].isApprove != ChannelListBean.CHECKING) {
                            DynamicReadBehaviour.postDynamicReadBehaviour(lifecycleActivity,
                                    dataAdapter.data[position].originalNewsId,
                                    "", DynamicReadBehaviour.getChannelFromTopicType(viewModel.topicType),
                                    DynamicReadBehaviour.ACTION_CLICKINTO,
                                    DynamicReadBehaviour.getSourceFromTopicPage(viewModel.fromPage, dataAdapter.data[position].is_top))
                            // Applies the same external-link rule as an item click, but to the
                            // original's showType and news type. The thumbnail is the first of
                            // originalNewsThumbs, or an empty string when the list is null or
                            // empty.
                            if (dataAdapter.data[position].originalShowType == 2 && dataAdapter.data[position].originalNewsType != 6) {
                                // 外部链接原新闻
                                lifecycleActivity?.let {
                                    OuterChainActivity.start(
                                            it,
                                            dataAdapter.data[position].originalSourceUrl
                                                    ?: "",
                                            dataAdapter.data[position].originalNewsId,
                                            dataAdapter.data[position].originalNewsType,
                                            dataAdapter.data[position].originalNewsId,
                                            if (dataAdapter.data[position].originalNewsThumbs?.isEmpty() == true) "" else dataAdapter.data[position].originalNewsThumbs?.get(0)
                                                    ?: "",
                                            dataAdapter.data[position].originalNewsTitle
                                                    ?: "",
                                            dataAdapter.data[position].content ?: "",
                                            dataAdapter.data[position].originalReviewCount,
                                            position,
                                            DynamicReadBehaviour.getSourceFromTopicPage(viewModel.fromPage, dataAdapter.data[position].is_top),
                                            viewModel.topicType
                                    )
                                }
                            } else {
                                // Original type 5 opens the dynamic detail for originalNewsId, and
                                // type 8 opens MyShortVideoDetailActivity as a single video. Any
                                // other type goes through NewsRouter with an empty head-image
                                // string.
                                when (dataAdapter.data[position].originalNewsType) {
                                    5 -> openOriginalNews(position)
                                    8 -> {
                                        val itemNewsId = dataAdapter.data[position].originalNewsId
                                        if (lifecycleActivity != null) {
                                            DynamicReadBehaviour.lastSouce =
                                                    DynamicReadBehaviour.getSourceFromTopicPage(
                                                            viewModel.fromPage,
                                                            dataAdapter.data[position].is_top
                                                    )
                                            // Only runs while an activity is present; lastSouce is
                                            // set before the intent is built.
                                            val intent = Intent(context, MyShortVideoDetailActivity::class.java)
                                            intent.putExtra("news_id", itemNewsId)
                                            intent.putExtra("is_single_video", true)
                                            intent.putExtra("channel_id", viewModel.topicType)
                                            intent.putExtra("source", DynamicReadBehaviour.getSourceFromTopicPage(
                                                    viewModel.fromPage,
                                                    dataAdapter.data[position].is_top
                                            ))
                                            intent.putExtra("from_page", 4100)
                                            startActivity(intent)
                                        }
                                    }
                                    else -> NewsRouter.openClickHelperEntity(
                                            ClickHelperEntity(
                                                    dataAdapter.data[position].originalNewsType,
                                                    dataAdapter.data[position].originalNewsId,
                                                    dataAdapter.data[position].originalNewsTitle,
                                                    dataAdapter.data[position].originalNewsAuthor,
                                                    "",
                                                    dataAdapter.data[position].release_timestamp,
                                                    dataAdapter.data[position].originalShowType
                                            ), lifecycleActivity, viewModel.topicType.toString(),
                                            DynamicReadBehaviour.getSourceFromTopicPage(
                                                    viewModel.fromPage, dataAdapter.data[position].is_top
                                            ))
                                }
                            }
                        } else {
                            AppUtils.showToastResource(R.string.check_can_be_show)
                        }

                    }
                R.id.lvPraise -> {
                    // 点赞
                    if (AppUtils.isFastClick()) {
                            return@setOnItemChildClickListener
                        }
                        // AppUtils.isFastClick drops rapid repeat taps. The current is_praise
                        // picks praise or cancel, and the row changes only when praiseResult or
                        // cancelPraiseResult reports success.
                        if (dataAdapter.data[position].is_praise == 1) {
                            cancelPraiseTopic(position)
                        } else {
                            praiseTopic(position)
                        }
                    }

                R.id.tvAuthor -> {
                        UserDynamicActivity2.start(lifecycleActivity, dataAdapter.data[position].originalNewsAuthorId.toInt(), 0)
                    }
            }
        }

        // The tip view reports its height as it animates, and the refresh layout's top margin
        // follows, so the list sits just below the tip.
        tipHeaderView.setOnTipViewListenenr(object : TipView.OnTipViewListener {
            override fun onTipHeightChanged(v: Float) {
                if (refreshLayout != null) {
                    val params = refreshLayout.layoutParams as RelativeLayout.LayoutParams
                    params.topMargin = v.toInt()
                    refreshLayout.layoutParams = params
                }
            }

            override fun onTipHidden() {}
        })
        refreshLayout.setOnMultiListener(object : OnMultiListener{
            override fun onHeaderMoving(header: RefreshHeader, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
                // After a refresh finishes and the header springs back without a drag, the top
                // margin is set to TipView.DEFAULT_HEIGHT minus the header offset. As the offset
                // falls to 0, the margin grows to the full tip height.
                if (refreshLayout != null && refreshLayout.state === RefreshState.RefreshFinish){
                    if (!isDragging) {
                        if (offset < TipView.DEFAULT_HEIGHT) {
                            val params = refreshLayout.layoutParams as RelativeLayout.LayoutParams
                            params.topMargin = TipView.DEFAULT_HEIGHT - offset
                            refreshLayout.layoutParams = params
                        }
                    }
                }
            }
            override fun onFooterMoving(footer: RefreshFooter, isDragging: Boolean, percent: Float, offset: Int, footerHeight: Int, maxDragHeight: Int) {
            }

            override fun onHeaderReleased(header: RefreshHeader, headerHeight: Int, maxDragHeight: Int) {

            }

            // Offline refreshes are cut short: a network-error tip shows, and a spinner already in
            // the Refreshing state is finished.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                if (!NetworkUtils.isConnected(lifecycleActivity)) {
                    tipHeaderView.showNetworkError()
                    if (refreshLayout.state == RefreshState.Refreshing) {
                        refreshLayout.finishRefresh()
                    }
                }
            }
            override fun onHeaderStartAnimator(header: RefreshHeader, headerHeight: Int, maxDragHeight: Int) {
            }

            override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }

            override fun onHeaderFinish(header: RefreshHeader, success: Boolean) {
            }

            override fun onFooterStartAnimator(footer: RefreshFooter, footerHeight: Int, maxDragHeight: Int) {
            }

            override fun onFooterFinish(footer: RefreshFooter, success: Boolean) {
            }

            override fun onFooterReleased(footer: RefreshFooter, footerHeight: Int, maxDragHeight: Int) {
            }

        })

        // Retry and empty-view taps both restart from the first page with an empty cursor; for
        // topicType 3, pageIndex is reset to 0 and passed along.
        stateView?.setOnRetryClickListener {
            if (viewModel.topicType == 3){
                pageIndex = 0
                viewModel.loadTopics("", viewModel.topicType, getForceLoad(), pageIndex = pageIndex)
            } else {
                viewModel.loadTopics("", viewModel.topicType, getForceLoad())
            }
        }
        stateView?.setEmptyClickListener {
            if (viewModel.topicType == 3){
                pageIndex = 0
                viewModel.loadTopics("", viewModel.topicType, getForceLoad(), pageIndex = pageIndex)
            } else {
                viewModel.loadTopics("", viewModel.topicType, getForceLoad())
            }
        }
        // Pairs with the unsubscribe calls in initView and onDestroy.
        dataAdapter.subscribeStateListObserver()

        // With fromPage 4, a hot-topics block is inflated as the adapter's header, which shifts
        // every data row down one layout position. The block stays hidden until hotTopics emits a
        // non-empty list.
        if (viewModel.fromPage == 4) {
            val headerView = LayoutInflater.from(lifecycleActivity).inflate(R.layout.layout_list_top_topic, null, false)
            this.hotTopicsRecyclerView = headerView.findViewById(R.id.rcvHot)
            hotTopicsRecyclerView.addItemDecoration(TopicItemDecoration())
            hotTopicsRecyclerView.isNestedScrollingEnabled = false
            this.rightArrowImage = headerView.findViewById(R.id.ivRightArrow)
            this.moreTextView = headerView.findViewById(R.id.tvMore)
            dataAdapter.addHeaderView(headerView)
            headerView.visibility = View.GONE

            moreTextView.setOnClickListener { }
            rightArrowImage.setOnClickListener { }

            // Observed with the view's lifecycle, not the fragment's own.
            viewModel.hotTopics.observe(viewLifecycleOwner, Observer {
                headerView.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
            })
        }

        // LOADING, FAILED and EMPTY only switch the state view. FINISH replaces the data after a
        // first load. FINISH_MORE, NO_MORE and FAILED_MORE close the load-more footer. The three
        // REFRESH states close the pull-down header.
        viewModel.topicListResult.observe(viewLifecycleOwner, Observer {
            when (it.extra) {
                ResourceStatus.LOADING -> stateView?.showLoading()
                ResourceStatus.FAILED -> stateView?.showRetry()
                ResourceStatus.EMPTY -> stateView?.showEmpty()
                ResourceStatus.FINISH -> {
                    it.data?.run {
                        dataAdapter.setNewData(toMutableList())
                        // The cache save is posted to the RecyclerView's queue, so it runs after
                        // this observer returns, storing viewModel.loadedTopics for the current
                        // topicType.
                        topicRecyclerView.post(Runnable {
                            viewModel.saveTopicCache(
                                    viewModel.topicType,
                                    viewModel.loadedTopics
                            )
                        })
                        // For topicType 3, a successful first page advances pageIndex from 0 to 1,
                        // the page load-more asks for next.
                        if (viewModel.topicType == 3){
                            pageIndex++
                        }
                    }
                    SpUtils.putLong(lifecycleActivity,
                            "lastRefreshHotTopicTime${viewModel.fromPage}${viewModel.topicType}",
                            TimeUtils.getCurrentTimeMillis())
                    stateView?.showContent()
                    scheduleExposureReport()
                    // Auto-play waits 500 ms so the new rows are laid out before their visibility
                    // is measured; the exposure report waits 2500 ms inside
                    // scheduleExposureReport.
                    topicRecyclerView.postDelayed(Runnable { autoPlayVisibleVideo() }, 500)
                }
                // Appended pages re-enable pull-to-refresh and, for topicType 3, advance pageIndex
                // before the rows are added. A null payload still closes the footer.
                ResourceStatus.FINISH_MORE -> {
                    dataAdapter.loadMoreComplete()
                    refreshLayout.setEnableRefresh(true)
                    if (viewModel.topicType == 3){
                        pageIndex++
                    }
                    it.data?.run {
                        dataAdapter.addData(this)
                    }
                }
                ResourceStatus.NO_MORE -> {
                    dataAdapter.loadMoreEnd()
                    refreshLayout.setEnableRefresh(true)
                    // Marks the end of the feed, which switches the load-more listener to posting
                    // "click_life_tab".
                    dataAdapter.isAutoPlay = true
                }
                ResourceStatus.FAILED_MORE -> {
                    dataAdapter.loadMoreFail()
                    refreshLayout.setEnableRefresh(true)
                }
                // A non-empty refresh replaces the data, re-enables load-more and shows the
                // refresh-finished tip. An empty payload clears the list and shows the empty view.
                // A null payload leaves the rows untouched, but the header is still finished and
                // the time saved.
                ResourceStatus.REFRESH_FINISH -> {
                    it.data?.run {
                        if (this.isNotEmpty()) {
                            dataAdapter.setNewData(this)
                            dataAdapter.setEnableLoadMore(true)
                            dataAdapter.notifyDataSetChanged()
                            tipHeaderView.showTip(AppUtils.getString(R.string.news_refresh_finish))
                        } else {
                            val emptyData: MutableList<TopicListEntity> = mutableListOf()
                            dataAdapter.setNewData(emptyData)
                            stateView?.showEmpty()
                        }
                    }
                    refreshLayout.finishRefresh()
                    topicRecyclerView.post(Runnable {
                        viewModel.saveTopicCache(
                                viewModel.topicType,
                                viewModel.loadedTopics
                        )
                    })
                    scheduleExposureReport()
                    topicRecyclerView.postDelayed(Runnable { autoPlayVisibleVideo() }, 500)
                    // Clears the end-of-feed flag so load-more requests pages again.
                    dataAdapter.isAutoPlay = false
                    // 下拉刷新成功后保存刷新时间到sp
                    SpUtils.putLong(lifecycleActivity,
                            "lastRefreshHotTopicTime${viewModel.fromPage}${viewModel.topicType}",
                            TimeUtils.getCurrentTimeMillis())
                }
                // A failed refresh keeps the current rows and only shows the network-error tip.
                ResourceStatus.REFRESH_FAILED -> {
                    dataAdapter.setEnableLoadMore(true)
                    tipHeaderView.showNetworkError()
                    refreshLayout.finishRefresh()
                    dataAdapter.isAutoPlay = false
                }
                // An empty refresh clears the list and shows the empty view, with a different tip
                // text than a failed refresh.
                ResourceStatus.REFRESH_EMPTY -> {
                    val emptyData: MutableList<TopicListEntity> = mutableListOf()
                    dataAdapter.setNewData(emptyData)
                    stateView?.showEmpty()
                    dataAdapter.setEnableLoadMore(true)
                    tipHeaderView.showTip(AppUtils.getString(R.string.news_refresh_text_today))
                    refreshLayout.finishRefresh()
                    dataAdapter.isAutoPlay = false
                }
                else -> {
                }
            }
        })

        // Acts only when extra is true and the index is still inside the data, since the list may
        // have shrunk while the request was pending.
        viewModel.praiseResult.observe(viewLifecycleOwner, Observer { positionResource ->
            if (positionResource.extra == true){
                positionResource.data?.let { position ->
                    if (dataAdapter.data.size > 0 && position < dataAdapter.data.size) {
                    DynamicReadBehaviour.postDynamicReadBehaviour(lifecycleActivity,
                            dataAdapter.data[position].news_id,
                            "", DynamicReadBehaviour.getChannelFromTopicType(viewModel.topicType),
                            DynamicReadBehaviour.ACTION_PRAISE,
                            DynamicReadBehaviour.getSourceFromTopicPage(
                                    viewModel.fromPage,
                                    dataAdapter.data[position].is_top
                            ))
                        dataAdapter.data[position].is_praise = 1
                        dataAdapter.data[position].praise_count = dataAdapter.data[position].praise_count + 1
                        // getViewByPosition takes an adapter position, so one is added when a
                        // header exists: data index 0 is looked up at 1 with the hot-topics header
                        // and at 0 without. The LikeView toggles and PraiseEvent is posted only
                        // when that row is currently bound.
                        val likeView = dataAdapter.getViewByPosition(position + if (dataAdapter.headerLayout == null) 0 else 1, R.id.lvPraise)
                        likeView?.let {
                            (likeView as LikeView).toggle()
                            PraiseEvent.post(dataAdapter.data[position].idValue, dataAdapter.data[position].praise_count.toLong(), true)
                        }
                    }
                }
            }
        })
        viewModel.cancelPraiseResult.observe(viewLifecycleOwner, Observer { positionResource ->
            if (positionResource.extra == true){
                positionResource.data?.let { position ->
                    if (dataAdapter.data.size > 0 && position < dataAdapter.data.size) {
                    DynamicReadBehaviour.postDynamicReadBehaviour(lifecycleActivity,
                            dataAdapter.data[position].news_id,
                            "", DynamicReadBehaviour.getChannelFromTopicType(viewModel.topicType),
                            DynamicReadBehaviour.ACTION_CANCELPRAISE,
                            DynamicReadBehaviour.getSourceFromTopicPage(
                                    viewModel.fromPage,
                                    dataAdapter.data[position].is_top
                            ))
                        // Mirrors the praise path: is_praise becomes 0 and praise_count drops by 1
                        // before the bound LikeView is toggled back.
                        dataAdapter.data[position].is_praise = 0
                        dataAdapter.data[position].praise_count = dataAdapter.data[position].praise_count - 1
                        val likeView = dataAdapter.getViewByPosition(position + if (dataAdapter.headerLayout == null) 0 else 1, R.id.lvPraise)
                        likeView?.let {
                            (likeView as LikeView).toggle()
                            PraiseEvent.post(dataAdapter.data[position].idValue, dataAdapter.data[position].praise_count.toLong(), false)
                        }
                    }
                }
            }
        })
        // On success, the row is marked collected and the whole list rebinds. A CollectCache keyed
        // by idValue goes to the default EventBus, where onUpdateCollectStatusEvent also listens
        // while this fragment is registered.
        viewModel.collectResult.observe(viewLifecycleOwner, Observer { positionResource ->
            if (positionResource.extra == true){
                positionResource.data?.let { position ->
                    if (dataAdapter.data.size > 0 && position < dataAdapter.data.size) {
                        AppUtils.showToastResource(R.string.add_favorite_success)
                        dataAdapter.data[position].isCollect = true
                        dataAdapter.notifyDataSetChanged()
                        EventBus.getDefault().post(CollectCache(dataAdapter.data[position].idValue, dataAdapter.data[position].isCollect))
                        DynamicReadBehaviour.postDynamicReadBehaviour(lifecycleActivity,
                                dataAdapter.data[position].news_id,
                                "", DynamicReadBehaviour.getChannelFromTopicType(viewModel.topicType),
                                DynamicReadBehaviour.ACTION_COLLECT,
                                DynamicReadBehaviour.getSourceFromTopicPage(
                                        viewModel.fromPage,
                                        dataAdapter.data[position].is_top
                                ))
                    }
                }
            }
        })
        // Same steps as collectResult, with isCollect set to false and a cancel-collect action
        // logged.
        viewModel.cancelCollectResult.observe(viewLifecycleOwner, Observer { positionResource ->
            if (positionResource.extra == true){
                positionResource.data?.let { position ->
                    if (dataAdapter.data.size > 0 && position < dataAdapter.data.size) {
                        AppUtils.showToastResource(R.string.cancel_favorite_success)
                        dataAdapter.data[position].isCollect = false
                        dataAdapter.notifyDataSetChanged()
                        EventBus.getDefault().post(CollectCache(dataAdapter.data[position].idValue, dataAdapter.data[position].isCollect))
                        DynamicReadBehaviour.postDynamicReadBehaviour(lifecycleActivity,
                                dataAdapter.data[position].news_id,
                                "", DynamicReadBehaviour.getChannelFromTopicType(viewModel.topicType),
                                DynamicReadBehaviour.ACTION_CANCELCOLLECT,
                                DynamicReadBehaviour.getSourceFromTopicPage(
                                        viewModel.fromPage,
                                        dataAdapter.data[position].is_top
                                ))
                    }
                }
            }
        })
        // A row that is playing has its video stopped first, compared by layout position
        // (headerLayoutCount plus index). The empty view shows only when removeItem returns true.
        viewModel.dislikeResult.observe(viewLifecycleOwner, Observer { positionResource ->
            if (positionResource.extra == true){
                positionResource.data?.let { position ->
                    if (dataAdapter.data.size > 0 && position < dataAdapter.data.size) {
                        if (dataAdapter.headerLayoutCount + position == playingPosition) {
                            stopPlayingVideo()
                        }
                        if (dataAdapter.removeItem(position)) {
                            dataAdapter.notifyDataSetChanged()
                            stateView?.showEmpty()
                        }
                    }
                }
            }
        })
        // Handled exactly like dislikeResult.
        viewModel.deleteResult.observe(viewLifecycleOwner, Observer { positionResource ->
            if (positionResource.extra == true){
                positionResource.data?.let { position ->
                    if (dataAdapter.data.size > 0 && position < dataAdapter.data.size) {
                        if (dataAdapter.headerLayoutCount + position == playingPosition) {
                            stopPlayingVideo()
                        }
                        if (dataAdapter.removeItem(position)) {
                            dataAdapter.notifyDataSetChanged()
                            stateView?.showEmpty()
                        }
                    }
                }
            }
        })
        // Only FINISH spreads the new relationship to other rows by author through
        // FollowStateManager and logs a follow action derived from it. Other statuses still pass
        // the returned item to updateRelationship.
        viewModel.followResult.observe(viewLifecycleOwner, Observer { resource ->
            when (resource.extra) {
                ResourceStatus.FINISH -> {
                    resource.data?.run {
                        dataAdapter.updateRelationship(this)
                        FollowStateManager.notify(author_id, relationship, dataAdapter)
                        DynamicReadBehaviour.postDynamicReadBehaviour(lifecycleActivity,
                                news_id,
                                "", DynamicReadBehaviour.getChannelFromTopicType(viewModel.topicType),
                                DynamicReadBehaviour.getFollowActionFromRelationship(relationship),
                                DynamicReadBehaviour.getSourceFromTopicPage(
                                        viewModel.fromPage,
                                        is_top
                                ))
                    }
                }
                else -> {
                    resource.data?.run {
                        dataAdapter.updateRelationship(this)
                    }
                }
            }
        })

        // Short-video stats published under "update_short_video_info" are merged into matching
        // rows while the view exists.
        LiveDataBus.with("update_short_video_info", false).asLiveData().observe(viewLifecycleOwner, Observer<List<ShortVideo>> {
            dataAdapter.syncVideoStats(it)
        })
    }

    /**
     * fromPage 4 uses the "_up" variants of the loading, empty and retry layouts; every other page
     * uses the plain ones.
     */
    override fun setStateViewResource() {
        if (viewModel.fromPage == 4) {
            stateView?.setLoadingResource(R.layout.view_loading_content_up)
            stateView?.setEmptyResource(R.layout.layout_news_empty_content_up)
            stateView?.setRetryResource(R.layout.layout_no_net_retry_content_up)
        } else {
            stateView?.setLoadingResource(R.layout.view_loading)
            stateView?.setEmptyResource(R.layout.layout_news_empty)
            stateView?.setRetryResource(R.layout.layout_no_net_retry)
        }
    }

    /**
     * Online, the first page is fetched without forcing. Offline, the first load comes from
     * loadLocalTopics, which reports through the same topicListResult.
     */
    override fun lazyLoadData() {
        if (NetworkUtils.isConnected(lifecycleActivity)) {
            if (viewModel.topicType == 3){
                pageIndex = 0
                viewModel.loadTopics("", viewModel.topicType, false, pageIndex = pageIndex)
            } else {
                viewModel.loadTopics("", viewModel.topicType, false)
            }
        } else {
            viewModel.loadLocalTopics(viewModel.topicType)
        }

        if (viewModel.fromPage == 4)
            viewModel.loadHotTopics()

        // Three scroll listeners are attached: a ScrollListener, an exposure recorder and an
        // auto-play handler.
        topicRecyclerView.addOnScrollListener(ScrollListener(topicRecyclerView.context))
        // On the first drag, a record of the visible range starts, and later drags widen it. On
        // idle, the recorded positions are reported and the util is discarded.
        topicRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                if (newsShowListUtil == null) {
                    newsShowListUtil = NewsShowListUtil()
                }
                when (newState) {
                    // 暂停滚动
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        newsShowListUtil!!.endRecord(
                                layoutManager!!.findFirstVisibleItemPosition(),
                                layoutManager.findLastVisibleItemPosition()
                        )
                        val ids = newsShowListUtil!!.getShowPositionList()
                        reportExposure(ids)
                        newsShowListUtil = null
                    }
                    // 正在被触摸或者拖动滚动
                    RecyclerView.SCROLL_STATE_DRAGGING -> if (newsShowListUtil!!.getStartPosition() < 0) {
                        // A start position below 0 means nothing has been recorded in this util
                        // yet, so startRecord opens the range; otherwise updateRecord extends it.
                        newsShowListUtil!!.startRecord(
                                layoutManager!!.findFirstVisibleItemPosition(),
                                layoutManager.findLastVisibleItemPosition()
                        )
                    } else {
                        newsShowListUtil!!.updateRecord(
                                layoutManager!!.findFirstVisibleItemPosition(),
                                layoutManager.findLastVisibleItemPosition()
                        )
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        topicRecyclerView.run {
            // On idle, the best visible video starts. During any scroll, the playing video is
            // released once less than half of it shows or its row leaves the visible range.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // 自动播放
                        autoPlayVisibleVideo()
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // 释放不可见视频
                    releaseNonVisibleVideo()
                }
            })
        }
    }

    override fun onDestroy() {
        // Unsubscribes the adapter's list observer before the base class tears down.
        if (::dataAdapter.isInitialized) dataAdapter.unsubscribeListObserver()
        super.onDestroy()
    }

    /**
     * Releases every player, restores the overlay of the row that was playing and forgets its
     * position; used before refreshes and removals.
     */
    private fun stopPlayingVideo() {
        JZVideoPlayer.releaseAllVideos()
        dataAdapter.showVideoOverlays(playingPosition)
        playingPosition = -1
    }

    /**
     * Releases first. Returns early with no network, or on a non-Wi-Fi connection unless the
     * "isAutoVideoPlayWifi" preference is true (default false). Otherwise picks the first visible
     * row whose player is at least half visible and starts it.
     */
    private fun autoPlayVisibleVideo() {
        // 先释放已离开屏幕的视频或滑动了一半以上的视频
        releaseNonVisibleVideo()
        // 无网络时禁止自动播放
        if (!NetworkUtils.isConnected(lifecycleActivity)) return
        // 设置已开启仅在wifi自动播放且不在wifi条件下禁止自动播放
        if (NetworkUtils.isConnected(lifecycleActivity) &&
                !JZUtils.isWifiConnected(lifecycleActivity) &&
                !SpUtils.getBoolean(lifecycleActivity, "isAutoVideoPlayWifi", false)
        ) return
        // 查找可见的视频
        val layoutManager = topicRecyclerView.layoutManager as LinearLayoutManager
        // These hold the first and last partly visible positions, so clipped rows are checked too.
        // Rows with no bound view or no video_player are skipped.
        val firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        for (i in firstCompletelyVisibleItemPosition..lastCompletelyVisibleItemPosition) {
            val itemView = layoutManager.findViewByPosition(i) ?: continue
            val videoPlayer = itemView.findViewById<JZVideoPlayer>(R.id.video_player) ?: continue
            val rect = Rect()
            videoPlayer.getLocalVisibleRect(rect)
            val videoHeight = videoPlayer.measuredHeight
            // getLocalVisibleRect gives the visible part of the player in its own coordinates;
            // both edges must lie within 0..height and at least half must show. With height 400,
            // top 150 and bottom 400 give 250, which passes; top 250 and bottom 400 give 150,
            // under 200, so the row is skipped.
            if (rect.top in 0..videoHeight && rect.bottom in 0..videoHeight && (rect.bottom - rect.top >= videoHeight / 2)) {
                // The row already playing keeps playing. Picking a different row releases the old
                // player and restores its overlay before the new position is stored.
                if (playingPosition == i) break
                JZVideoPlayer.releaseAllVideos()
                dataAdapter.showVideoOverlays(playingPosition)
                playingPosition = i
                break
            }
        }
        // 开始播放
        val curlayoutManager = topicRecyclerView.layoutManager as LinearLayoutManager
        // The chosen row's player starts only if it is not already current. A player that is not
        // an AutoPlayNewsVideoJZVideoPlayer throws on the cast, and the exception is only logged.
        val view = curlayoutManager.findViewByPosition(playingPosition)
        view?.run {
            try {
                val videoPlayer = view.findViewById<JZVideoPlayer>(R.id.video_player)
                        .takeUnless { it.isCurrentPlay }
                        ?.let { it as AutoPlayNewsVideoJZVideoPlayer }
                        ?: return
                videoPlayer.startVideo()
                dataAdapter.markVideoPlaying(playingPosition)
            } catch (e: Exception) {
                KLog.e(e)
            }
        }
    }

    /**
     * Reports the rows visible 2500 ms after a load or refresh, using a new NewsShowListUtil for
     * just that range.
     */
    private fun scheduleExposureReport() {
        AppUtils.runOnMainDelayed(Runnable {
            if (topicRecyclerView != null) {
                val manager = topicRecyclerView.layoutManager as LinearLayoutManager
                val newsShowListUtil = NewsShowListUtil()
                val exposureList = newsShowListUtil.getVisiblePositionList(manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition())
                reportExposure(exposureList)
            }
        }, 2500)
    }

    /**
     * Nothing is sent for an empty list. Otherwise, the adapter joins the positions into news ids
     * and a NewsShowListBehaviour is posted with module type 4, marked as not a search page, and
     * given a source computed as for a non-pinned item.
     */
    private fun reportExposure(exposureList: List<Int>) {
        if (exposureList.isNotEmpty()) {
            val ids = dataAdapter.joinNewsIds(exposureList)
            val newsShowListBehaviour = NewsShowListBehaviour(ids, DynamicReadBehaviour.getChannelFromTopicType(viewModel.topicType))
            newsShowListBehaviour.setModule_type(4);
            // 是否为搜索页
            newsShowListBehaviour.setIs_search_page(false);
            // 获取来源
            newsShowListBehaviour.setSource(DynamicReadBehaviour.getSourceFromTopicPage(viewModel.fromPage, 0));
            newsShowListBehaviour.postBehaviour(lifecycleActivity)
        }
    }


    /**
     * Two checks release the playing video. First, if its row is bound, the video is released when
     * less than half of the player shows or an edge falls outside 0..height. Second, it is
     * released when its position lies outside the visible range, which also covers a row whose
     * view is no longer bound.
     */
    private fun releaseNonVisibleVideo() {
        val layoutManager = topicRecyclerView.layoutManager as LinearLayoutManager
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        if (playingPosition >= 0) {
            val view = layoutManager.findViewByPosition(playingPosition)
            view?.run {
                val videoPlayer = view.findViewById<NewsVideoJZVideoPlayer>(R.id.video_player)

                videoPlayer?.run {
                    val rect = Rect()
                    getLocalVisibleRect(rect)
                    val videoHeight = measuredHeight
                    if (rect.top !in 0..videoHeight || rect.bottom !in 0..videoHeight || (rect.bottom - rect.top < videoHeight / 2)) {
                        JZVideoPlayer.releaseAllVideos()
                        dataAdapter.showVideoOverlays(playingPosition)
                        playingPosition = -1
                    }
                }
            }
        }

        if (playingPosition >= 0 && (playingPosition < firstVisibleItemPosition || playingPosition > lastVisibleItemPosition)) {
            JZVideoPlayer.releaseAllVideos()
            dataAdapter.showVideoOverlays(playingPosition)
            playingPosition = -1
        }
    }

    /**
     * Opens the dynamic detail by idValue, passing the data index and a non-pinned source.
     */
    private fun openTopicDetail(position: Int) {
        val item: TopicListEntity? = dataAdapter.data[position]
        item?.run {
            LifeNavigator.openDynamicDetailSourced(lifecycleActivity, this.idValue, false, position, DynamicReadBehaviour.getSourceFromTopicPage(viewModel.fromPage, 0))
        }
    }

    /* 获取原帖 */
    private fun openOriginalNews(position: Int) {
        // Same as openTopicDetail, but with the forwarded original's news id.
        val feedItem: TopicListEntity? = dataAdapter.data[position]
        feedItem?.run {
            val originalNewsId = this.originalNewsId
            LifeNavigator.openDynamicDetailSourced(lifecycleActivity, originalNewsId, false, position, DynamicReadBehaviour.getSourceFromTopicPage(viewModel.fromPage, 0))
        }
    }

    /**
     * 点赞
     */
    private fun praiseTopic(position: Int) {
        // Offline taps do nothing and show no message. The view model reports back through
        // praiseResult with the same data index.
        if (!NetworkUtils.isConnected(lifecycleActivity)) {
            return
        }
        viewModel.praise(
                dataAdapter.data[position].idValue,
                dataAdapter.data[position].news_type, position
        )
    }

    /**
     * 取消点赞
     */
    private fun cancelPraiseTopic(position: Int) {
        // Offline taps do nothing; success comes back through cancelPraiseResult.
        if (!NetworkUtils.isConnected(lifecycleActivity)) {
            return
        }
        viewModel.cancelPraise(
                dataAdapter.data[position].idValue,
                dataAdapter.data[position].news_type, position
        )
    }

    /**
     * Scrolls to the first row and starts an animated refresh, each only when the list has rows;
     * the isInitialized checks let callers reach it before initView has run.
     */
    fun scrollToTopAndRefresh() {
        if (::dataAdapter.isInitialized) {
            if (dataAdapter.data.size > 0) {
                topicRecyclerView.scrollToPosition(0)
            }
        }
        if (::refreshLayout.isInitialized) {
            if (dataAdapter.data.size > 0) {
                refreshLayout.autoRefresh()
            }
        }
    }

    /**
     * Performs the same steps as scrollToTopAndRefresh.
     */
    fun scrollToTopAndAutoRefresh() {
        if (::dataAdapter.isInitialized) {
            if (dataAdapter.data.size > 0) {
                topicRecyclerView.scrollToPosition(0)
            }
        }
        if (::refreshLayout.isInitialized) {
            if (dataAdapter.data.size > 0) {
                refreshLayout.autoRefresh()
            }
        }
    }

    /**
     * A second tap while the dialog is showing hides it and returns. An item with an empty
     * share_link opens nothing.
     */
    fun showMoreDialog(position: Int, showAll: Boolean) {
        val item = dataAdapter.getItem(position)
        if (item != null) {
            val shownDialog = moreDialog
            if (shownDialog != null && shownDialog.isShowing) {
                shownDialog.hide()
                return
            }
            if (item.isForward == 0) {
                // Own posts (isForward 0) share their own title, summary and first thumbnail. The
                // link is sourceUrl for external items (showType 2 and news_type not 6) and
                // share_link otherwise, and the outer-chain flag follows the same rule.
                if (TextUtils.isEmpty(item.share_link)) {
                    return
                }
                val thumb = if (!item.thumbs.isNullOrEmpty()) item.thumbs!![0] else ""
                val moreDialogBean = MoreDialogBean(item.title, item.summary, thumb,
                        if (item.showType == 2 && item.news_type != 6) item.sourceUrl else item.share_link,
                        item.news_id, item.news_type, item.isCollect, item.author_id)
                moreDialogBean.setAuthorName(item.author)
                moreDialogBean.setOriginalNewsType(item.news_type)
                moreDialogBean.setForwordTitle(item.title)
                if (item.showType == 2 && item.news_type != 6) {
                    moreDialogBean.setOuterChain(true)
                }
                // The dialog is keyed by item.id for news_type 5 and by news_id otherwise.
                val dialogNewsId = if (item.news_type == 5) item.id else item.news_id
                moreDialog = lifecycleActivity?.let { MoreDialog(it, moreDialogBean, dialogNewsId) }
                moreDialog?.setShowMoreOptions(true)
                if (showAll) {
                    moreDialog?.setOptionsVisible(true, true, true)
                } else {
                    moreDialog?.setOptionsVisible(true, false, true)
                }
                moreDialog?.showDialog()
            } else {
                if (TextUtils.isEmpty(item.share_link)) {
                    return
                }
                // Forwarded posts share the original's title and thumbnail with the forward's own
                // content as text, credit the forwarder as commentator, and take their share id
                // from item.id.
                val thumb = if (!item.originalNewsThumbs.isNullOrEmpty()) item.originalNewsThumbs!![0] else ""
                val moreDialogBean = MoreDialogBean(item.originalNewsTitle, item.content, thumb,
                        if (item.showType == 2 && item.news_type != 6) item.sourceUrl else item.share_link,
                        item.id, item.news_type, item.isCollect, item.author_id)
                moreDialogBean.setAuthorName(item.originalNewsAuthor)
                moreDialogBean.setForwardContent(item.content)
                moreDialogBean.setOriginalNewsType(item.originalNewsType)
                moreDialogBean.setCommentator(item.author)
                moreDialogBean.setForwordTitle(item.originalNewsTitle)
                if (item.showType == 2 && item.news_type != 6) {
                    moreDialogBean.setOuterChain(true)
                }
                // The author goes in front of the forward chain unless the author already heads
                // it. Author "A" with ["B","C"] gives ["A","B","C"]; with ["A","B"] the list stays
                // ["A","B"]. An empty or null chain leaves the list empty.
                val nickNameList = ArrayList<String>()
                if (!item.forwardMemberNickNameList.isNullOrEmpty()) {
                    val author = item.author
                    if (!author.isNullOrEmpty() && item.forwardMemberNickNameList!![0] != author) {
                        nickNameList.add(author)
                    }
                    nickNameList.addAll(item.forwardMemberNickNameList!!)
                }
                moreDialogBean.setForwardMemberNickNameList(nickNameList)
                val dialogNewsId = if (item.news_type == 5) item.id else item.news_id
                moreDialog = lifecycleActivity?.let { MoreDialog(it, moreDialogBean, dialogNewsId) }
                moreDialog?.setShowMoreOptions(true)
                if (showAll) {
                    moreDialog?.setOptionsVisible(true, true, true)
                } else {
                    moreDialog?.setOptionsVisible(true, false, true)
                }
                moreDialog?.showDialog()
            }
            // Attached after showDialog to whichever dialog the field holds. Favourite clicks log
            // collect or cancel from the flag passed in; delete stops the video if this row is
            // playing, then removes it.
            moreDialog?.setOnMoreDialogButtonClickListener(object : MoreDialog.OnMoreDialogButtonClickListener {
                override fun onFavoriteClick(collected: Boolean) {
                    // collected true is logged as ACTION_CANCELCOLLECT, false as ACTION_COLLECT.
                    if (collected) {
                        DynamicReadBehaviour.postDynamicReadBehaviour(lifecycleActivity,
                                item.news_id,
                                "", DynamicReadBehaviour.getChannelFromTopicType(viewModel.topicType),
                                DynamicReadBehaviour.ACTION_CANCELCOLLECT,
                                DynamicReadBehaviour.getSourceFromTopicPage(
                                        viewModel.fromPage,
                                        dataAdapter.data[position].is_top
                                ))
                    } else {
                        DynamicReadBehaviour.postDynamicReadBehaviour(lifecycleActivity,
                                item.news_id,
                                "", DynamicReadBehaviour.getChannelFromTopicType(viewModel.topicType),
                                DynamicReadBehaviour.ACTION_COLLECT,
                                DynamicReadBehaviour.getSourceFromTopicPage(
                                        viewModel.fromPage,
                                        dataAdapter.data[position].is_top
                                ))
                    }
                }

                override fun onDeleteClick() {
                    if (position + dataAdapter.headerLayoutCount == playingPosition) {
                        stopPlayingVideo()
                    }
                    dataAdapter.removeItem(position)
                }

                override fun onCancelClick() {}
            })
        }
    }

    /**
     * 记录用户点击新闻项
     *
     * @param clickedItemIndex item position
     */
    fun recordItemClick(clickedItemIndex: Int) {}

    /**
     * @param position favorite position
     * @param collect  if is favorite now.
     */
    override fun onFavoriteChanged(position: Int, collect: Boolean) {
        // Called by the more-menu dialog. Out-of-range indexes are ignored; otherwise a
        // CollectCache keyed by news_id is posted and the matching collect behaviour is logged.
        if (dataAdapter.data.size > 0) {
            if (position < dataAdapter.data.size) {
                EventBus.getDefault().post(CollectCache(dataAdapter.data[position].news_id, collect))
                if (collect) {
                    DynamicReadBehaviour.postDynamicReadBehaviour(lifecycleActivity,
                            dataAdapter.data[position].news_id,
                            "", DynamicReadBehaviour.getChannelFromTopicType(viewModel.topicType),
                            DynamicReadBehaviour.ACTION_COLLECT,
                            DynamicReadBehaviour.getSourceFromTopicPage(
                                    viewModel.fromPage,
                                    dataAdapter.data[position].is_top
                            ))
                } else {
                    DynamicReadBehaviour.postDynamicReadBehaviour(lifecycleActivity,
                            dataAdapter.data[position].news_id,
                            "", DynamicReadBehaviour.getChannelFromTopicType(viewModel.topicType),
                            DynamicReadBehaviour.ACTION_CANCELCOLLECT,
                            DynamicReadBehaviour.getSourceFromTopicPage(
                                    viewModel.fromPage,
                                    dataAdapter.data[position].is_top
                            ))
                }
            }
        }
    }

    /**
     * Applies praise changes posted as PraiseEvent to the row matching newsId, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDoPraiseEvent(doPraiseEvent: PraiseEvent) {
        dataAdapter.updatePraiseState(
                doPraiseEvent.newsId,
                doPraiseEvent.isPraised,
                doPraiseEvent.praiseCount
        )
    }

    override fun onFollowChanged(position: Int, relationship: Int) {

    }

    /**
     * Hiding the page releases every player and restores the playing row's overlay; the adapter
     * check covers calls before initView.
     */
    override fun onInvisible() {
        super.onInvisible()
        if (::dataAdapter.isInitialized) {
            JZVideoPlayer.releaseAllVideos()
            dataAdapter.showVideoOverlays(playingPosition)
        }
    }

    override fun onPageStateChange(state: PageState?) {

    }

    override fun onCommentReset() {

    }

    override fun onCommentDismiss() {

    }

    /**
     * A report from the more menu removes the row like a dislike, stopping its video first if it
     * is playing; the empty view shows when removeItem returns true.
     */
    override fun onReportSuccess(deletedPosition: Int) {
        if (dataAdapter.data.size > 0 && deletedPosition < dataAdapter.data.size) {
            if (dataAdapter.headerLayoutCount + deletedPosition == playingPosition) {
                stopPlayingVideo()
            }
            if (dataAdapter.removeItem(deletedPosition)) {
                stateView?.showEmpty()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMinusReplyCountEvent(minusReplyCountEvent: MinusReplyCountEvent) {
        // A deleted reply lowers the row's review_count by one, rebinds the list and re-broadcasts
        // the new count as a CommentCountEvent. Ids not in the list are ignored.
        val item = dataAdapter.findByNewsId(minusReplyCountEvent.newsId)
        item?.let {
            item.review_count = item.review_count - 1
            dataAdapter.notifyDataSetChanged()
            CommentCountEvent.post(item.review_count, minusReplyCountEvent.newsId, null, 0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDynamicCommentCountEvent(
            dynamicCommentEvent: DynamicCommentEvent
    ) {
        // Unlike the other comment events, this sets the absolute count carried by the event.
        val feedItem = dataAdapter.findByNewsId(dynamicCommentEvent.newsId)
        feedItem?.let { feedItem1 ->
            feedItem1.review_count = dynamicCommentEvent.commentCount
            dataAdapter.notifyDataSetChanged()
            CommentCountEvent.post(dynamicCommentEvent.commentCount, dynamicCommentEvent.newsId, null, 0)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshNewsCommentCountEvent(
            newsCommentCountEvent: NewsCommentCountEvent
    ) {
        // Each event adds exactly one to review_count.
        val feedItem = dataAdapter.findByNewsId(newsCommentCountEvent.newsId)
        feedItem?.let {
            it.review_count = it.review_count + 1
            dataAdapter.notifyDataSetChanged()
            CommentCountEvent.post(it.review_count, newsCommentCountEvent.newsId, null, 0)
        }
    }

    /**
     * Dismisses a tip still on screen, closes progress dialogs left open by share flows, and marks
     * the fragment resumed for the video state listener.
     */
    override fun onResume() {
        super.onResume()
        if (tipHeaderView != null) {
            if (tipHeaderView.isShowing()) {
                tipHeaderView.dismiss()
            }
        }
        moreDialog?.hideProgressDialog()
        if (::dataAdapter.isInitialized) {
            dataAdapter.shareDialog?.dismissProgress()
        }
        isFragmentResumed = true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateCollectStatusEvent(collectCacheEvent: CollectCache) {
        // Takes the news id first and the collected state second.
        dataAdapter.updateCollectState(collectCacheEvent.newsId, collectCacheEvent.isCollected)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdatePraiseStatusEvent(eventMessage: DynamicPraiseStatusEvent) {
        Log.d("", "")
        dataAdapter.updatePraiseState(
                eventMessage.newsId,
                eventMessage.isPraise,
                eventMessage.praiseCount
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMoreFavoriteEvent(moreFavoriteEvent: MoreFavoriteEvent) {
        // Argument order here is state first, then news id, the reverse of updateCollectState.
        dataAdapter.setCollectStateSilently(moreFavoriteEvent.isCollect, moreFavoriteEvent.newsId)
    }

    /**
     * Dislike from the more menu follows the same removal path as onReportSuccess.
     */
    override fun onDislike(position: Int) {
        if (dataAdapter.data.size > 0 && position < dataAdapter.data.size) {
            if (dataAdapter.headerLayoutCount + position == playingPosition) {
                stopPlayingVideo()
            }
            if (dataAdapter.removeItem(position)) {
                stateView?.showEmpty()
            }
        }
    }

    /**
     * Becoming visible closes any progress left open by the adapter's share dialog.
     */
    override fun onVisible() {
        super.onVisible()
        if (::dataAdapter.isInitialized) {
            dataAdapter.shareDialog?.dismissProgress()
        }
    }

    /**
     * Restores the playing row's overlay and marks the fragment not resumed, so any later playback
     * state change releases all players.
     */
    override fun onPause() {
        super.onPause()
        if (::dataAdapter.isInitialized) {
            dataAdapter.showVideoOverlays(playingPosition)
        }
        isFragmentResumed = false
    }
}
