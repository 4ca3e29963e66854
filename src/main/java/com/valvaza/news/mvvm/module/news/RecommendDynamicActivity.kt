/*
 * Shows a scrolling list of recommended dynamic posts for the dynamic id that arrives in the
 * launch intent, with paging, pull-to-refresh, likes, follows, sharing and row removal. The view
 * model loads pages and publishes Resource states on LiveData. initData maps each status onto the
 * adapter, the state view and the refresh layout, and initView wires the RecyclerView, its scroll
 * listeners and the per-child click handling. Visible positions are gathered when a scroll settles
 * and again shortly after the first load, then sent as exposure behaviours. EventBus registration
 * happens in onStart and is undone in onDestroy, and the subscriber methods sync praise, comment
 * counts and collect state with other screens.
 */
package com.valvaza.news.mvvm.module.news

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.nukc.stateview.StateView
import com.valvaza.news.event2.DynamicCommentEvent
import com.valvaza.news.home.event.DynamicPraiseStatusEvent as UpdateDynamicPraiseStatusEvent
import com.valvaza.news.mvp.permission.PermissionCallback
import com.valvaza.news.events.LoginEvent
import com.valvaza.news.events.NetworkStateEvent
import com.valvaza.news.mctbase.LoadMoreView2
import com.valvaza.news.mctbase.scroll.ScrollListener
import com.valvaza.news.mctlife.activity.LifeItemActivity
import com.valvaza.news.mctmine.activity.UserDynamicActivity2
import com.valvaza.news.mctnews.bean.PermissionResult
import com.valvaza.news.mctnews.list.behaviour.NewsShowListBehaviour
import com.valvaza.news.mctnews.list.widget.NewsListMenu
import com.valvaza.news.mctnews.utils.NewsReadCoinsTask
import com.valvaza.news.mctnews.utils.PermissionUtils
import com.valvaza.news.mctshare.bean.MoreDialogBean
import com.valvaza.news.mctshare.widget.MoreDialog
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.ChannelUtil
import com.valvaza.news.mctutils.NetworkUtils
import com.valvaza.news.mctutils.NewsShowListUtil
import com.valvaza.news.mctutils.UserUtils
import com.valvaza.news.mvvm.common.behaviour.ClickActionBehaviour
import com.valvaza.news.mvvm.common.behaviour.DynamicReadBehaviour
import com.valvaza.news.mvvm.common.behaviour.Special2DetailActionValue
import com.valvaza.news.mvvm.common.helper.ad.ADItem
import com.valvaza.news.mvvm.common.manager.FollowStateManager
import com.valvaza.news.mvvm.common.ui.AbstractValvazaActivity
import com.valvaza.news.mvvm.module.hottopics.widget.LikeView
import com.valvaza.news.mvvm.module.login.SmsLoginActivity
import com.valvaza.news.mvvm.module.news.NewsMoreMenuDialog as DynamicMenuDialog
import com.valvaza.news.mvvm.module.news.adapter.RecommendDynamicListAdapter
import com.valvaza.news.mvvm.module.news.entity.RecommendDynamicListEntity
import com.valvaza.news.mvvm.module.news.viewmodel.RecommendDynamicViewModel
import com.valvaza.news.navigation.LifeNavigator
import com.valvaza.news.more.event.MoreFavoriteEvent
import app.event.EventBusWrapper
import app.state.Resource
import app.state.ResourceStatus
import com.valvaza.newspro.R
import kotlinx.android.synthetic.main.fragment_recommend_dynamic.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 类描述：推荐动态详情页面
 */
class RecommendDynamicActivity : AbstractValvazaActivity<RecommendDynamicViewModel>()
    , NewsListMenu.OnNewsListListener, DynamicMenuDialog.OnMenuActionListener {

    /**
     * The view model is supplied lazily by the Koin viewModel delegate, and layoutRes is the
     * layout the base activity inflates.
     */
    override val viewModel by viewModel<RecommendDynamicViewModel>()
    override val layoutRes = R.layout.fragment_recommend_dynamic

    companion object {

        /**
         * The id travels as a Long extra under the key recommend_dynamic_id, so any reader must
         * use that same key and type.
         */
        fun launch(context: Context, dynamicId: Long) {
            val intent = Intent(context, RecommendDynamicActivity::class.java)
            intent.putExtra("recommend_dynamic_id", dynamicId)
            context.startActivity(intent)
        }

    }

    /**
     * This runs in the initializer, so the state view container id is set before any lifecycle
     * callback of the base activity runs.
     */
    init {
        stateViewContainerResId = R.id.rlContent
    }

    private lateinit var adapter: RecommendDynamicListAdapter
    /**
     * Holds the row whose delete/report menu was opened last, so onSelectedItemRemoved can remove
     * that row after the dialog reports back.
     */
    private var selectedPosition: Int = 0
    /**
     * Tracks one scroll gesture. It is created on the first scroll-state change and set back to
     * null on idle, so each new gesture starts with fresh positions.
     */
    private var newsShowListUtil: NewsShowListUtil? = null
    private var readCoinsTask: NewsReadCoinsTask? = null
    /**
     * Kept so that a second share tap while the dialog is still showing dismisses it instead of
     * stacking another one.
     */
    private var moreDialog: MoreDialog? = null

    override fun initEventSubscribe(bus: EventBusWrapper) {

    }

    /**
     * Starts the first-page load (relevant id 0, not load-more) before observing. LiveData hands
     * its latest value to a new observer once the activity is active, so a result that is already
     * set is not lost.
     */
    override fun initData() {
        viewModel.loadDynamicList(0, false)
        viewModel.dynamicListData.observe(this, Observer {
            when (it.extra) {
                ResourceStatus.FINISH -> {
                    // The first entity is flagged before it reaches the adapter. With three items,
                    // only index 0 gets isFirst, and an empty or null list flags nothing.
                    it.data?.firstOrNull()?.isFirst = true
                    adapter.setNewData(it.data?.toMutableList())
                    adapter.notifyDataSetChanged()

                    stateView?.showContent()
                    // Posted so the jump to the top runs after the RecyclerView has laid out the
                    // new data.
                    rvRecommendDynamic.post {
                        rvRecommendDynamic.scrollToPosition(0)
                    }
                    // Queues an exposure report about 2.5 seconds later and has the reading-coin
                    // task recheck its state now that content is shown.
                    scheduleVisibleReport()
                    readCoinsTask?.dispatchState()
                }
                ResourceStatus.LOADING -> stateView?.showLoading()
                ResourceStatus.FAILED -> {
                    stateView?.showRetry()
                }
                ResourceStatus.EMPTY -> {
                    stateView?.showEmpty()
                }

                // All three refresh outcomes re-enable load-more and stop the refresh animation.
                // Only a finished refresh that carries data replaces the list.
                ResourceStatus.REFRESH_FINISH -> {
                    it.data?.let {
                        it.firstOrNull()?.isFirst = true
                        adapter.setNewData(it.toMutableList())
                        adapter.setEnableLoadMore(true)
                        adapter.notifyDataSetChanged()
                    }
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

                // Appends the next page. Refresh was turned off by the load-more listener, so each
                // of the three *_MORE outcomes turns it back on.
                ResourceStatus.FINISH_MORE -> {
                    adapter.loadMoreComplete()
                    refreshLayout.setEnableRefresh(true)
                    it.data?.let {
                        adapter.addData(it.toMutableList())
                    }
                    adapter.notifyDataSetChanged()
                }
                ResourceStatus.NO_MORE -> {
                    adapter.loadMoreEnd()
                    refreshLayout.setEnableRefresh(true)
                }
                ResourceStatus.FAILED_MORE -> {
                    adapter.loadMoreFail()
                    refreshLayout.setEnableRefresh(true)
                }
                else -> {

                }
            }
        })
        viewModel.getLikeState().observe(this, PraiseObserver())
        viewModel.getLikeResult().observe(this, UnpraiseObserver())
        // A finished follow toggle updates the row, notifies FollowStateManager with member id and
        // relationship, and posts a read behaviour whose action comes from the relationship. Any
        // other status only updates the row with whatever data it carries.
        viewModel.followStateData.observe(this, Observer {
            when (it.extra) {
                ResourceStatus.FINISH -> {
                    it.data?.let {
                        adapter.updateRelationship(it)

                        FollowStateManager.notify(
                            it.member_id,
                            it.relationship
                        )

                        DynamicReadBehaviour.postDynamicReadBehaviour(
                            this,
                            it.id,
                            "",
                            -1,
                            DynamicReadBehaviour.getFollowActionFromRelationship(
                                it.relationship
                            ),
                            24
                        )
                    }
                }
                else -> {
                    it.data?.let {
                        adapter.updateRelationship(it)
                    }
                }

            }
        })

        // The retry button and a click on the empty view both reload the first page, just as
        // initData does.
        stateView?.setOnRetryClickListener(StateView.OnRetryClickListener {
            viewModel.loadDynamicList(0, false)
        })
        stateView?.setEmptyClickListener(View.OnClickListener {
            viewModel.loadDynamicList(0, false)
        })
    }

    override fun initView() {

        setSwipeBackStatusBarColor(AppUtils.getColor(R.color.white))

        // The task gets the activity in its first two arguments, the coins view and the dynamic
        // id. It is added as a lifecycle observer so it follows this activity's lifecycle on its
        // own.
        readCoinsTask = NewsReadCoinsTask(
            this,
            this,
            coins_complete_view,
            viewModel.dynamicId,
            5
        ).also {
            lifecycle.addObserver(it)
        }

        rvRecommendDynamic.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // Two scroll listeners are attached. The second one drives the reading-coin task and the
        // per-gesture exposure tracking.
        rvRecommendDynamic.addOnScrollListener(ScrollListener(rvRecommendDynamic.context))
        rvRecommendDynamic.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)

                //监听读取金币领取
                readCoinsTask?.dispatchState()

                // The cast is to a nullable type, and the !! uses below assume the layout manager
                // set above is still in place.
                val lm = recyclerView.layoutManager as LinearLayoutManager?
                if (newsShowListUtil == null) {
                    newsShowListUtil = NewsShowListUtil()
                }
                when (newState) {
                    // On idle, the positions gathered over the whole gesture are reported. The
                    // tracker is then dropped, so the next gesture starts over.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        newsShowListUtil?.run {
                            onScrollIdle(lm!!.findFirstVisibleItemPosition(), lm.findLastVisibleItemPosition())
                            newsShowPositionList.apply {
                                reportVisibleNews(this)
                            }
                            newsShowListUtil = null
                        }
                    }

                    RecyclerView.SCROLL_STATE_DRAGGING -> {

                        // A negative start position means no drag start has been recorded for this
                        // gesture yet. The first DRAGGING state records the start, and any later
                        // one extends the range.
                        if (newsShowListUtil!!.getScrollStartPosition() < 0)
                            newsShowListUtil?.onDragStart(lm!!.findFirstVisibleItemPosition(), lm.findLastVisibleItemPosition())
                        else
                            newsShowListUtil?.onDragContinue(lm!!.findFirstVisibleItemPosition(), lm.findLastVisibleItemPosition())

                    }

                    // Settling is ignored, so a fling's positions are only captured from the first
                    // and last visible items once the list goes idle.
                    RecyclerView.SCROLL_STATE_SETTLING -> {

                    }
                }
            }


            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        // The adapter starts empty and is filled by the dynamicListData observer. It also gets the
        // page's dynamic id.
        adapter = RecommendDynamicListAdapter(emptyList(), viewModel.dynamicId)
        adapter.bindToRecyclerView(rvRecommendDynamic)
        adapter.setLoadMoreView(LoadMoreView2())
        // Load-more does nothing while a pull refresh runs. Otherwise it turns off refresh until a
        // *_MORE status turns it back on, and pages with the last item's relevantId as the cursor.
        // With 20 items, index 19 supplies it.
        adapter.setOnLoadMoreListener({
            if (!refreshLayout.isRefreshing) {
                refreshLayout.setEnableRefresh(false)
                val listSize = adapter.data.size
                var lastId = 0
                if (listSize > 0) {
                    lastId = listSize - 1
                }
                viewModel.loadDynamicList(adapter.data[lastId].relevantId, true)
            }
        }, rvRecommendDynamic)

        ivBack.setOnClickListener {
            finish()
        }

        // Ad rows take no item clicks. Every other row opens its detail page.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (adapter.getItem(position) is ADItem) {
                return@setOnItemClickListener
            }

            openDynamic(position)
        }
        // Child clicks are routed by view id. Each branch indexes adapter.data by the clicked
        // position.
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.rlShare -> {//点击分享
                    showShareDialog(position)
                    DynamicReadBehaviour.postDynamicReadBehaviour(
                        this,
                        this.adapter.data[position].id,
                        "",
                        -1,
                        DynamicReadBehaviour.ACTION_TRYSHARE,
                        24
                    )
                }
                R.id.lvPraise -> {//点赞
                    // A prohibited account gets a toast, and no like request or behaviour is sent.
                    if (UserUtils.isAccountProhibited()) {
                        AppUtils.showToastResource(R.string.account_prohibited)
                        return@setOnItemChildClickListener
                    }
                    // The current is_praise flag picks the direction. The behaviour is posted
                    // right after the request is made, before its result is known.
                    if (adapter.data[position].is_praise) {//取消点赞
                        requestCancelPraise(position)
                        DynamicReadBehaviour.postDynamicReadBehaviour(
                            this,
                            this.adapter.data[position].id,
                            "",
                            -1,
                            DynamicReadBehaviour.ACTION_CANCELPRAISE,
                            24
                        )
                    } else {//点赞
                        requestPraise(position)
                        DynamicReadBehaviour.postDynamicReadBehaviour(
                            this,
                            this.adapter.data[position].id,
                            "",
                            -1,
                            DynamicReadBehaviour.ACTION_PRAISE,
                            24
                        )
                    }
                }
                R.id.tvCommentCount -> {//点击评论数
                    openDynamic(position, true)
                }
                R.id.ivComment -> {//点击评论
                    openDynamic(position, true)
                }
                R.id.ibtn_delete -> {//删除和举报
                    // Remembered for onSelectedItemRemoved. The menu dialog also receives the
                    // position and this activity as its listener.
                    selectedPosition = position
                    val newsId = adapter.data[position].id
                    val userId = adapter.data[position].member_id
                    DynamicMenuDialog.createInstance(
                        5,
                        newsId,
                        userId,
                        position,
                        this,
                        false
                    ).show(supportFragmentManager)
                }
                R.id.civPortrait -> {//点击头像，个人主页
                    UserDynamicActivity2.start(
                        this,
                        adapter.data[position].member_id.toInt(),
                        0
                    )
                }
                // Following requires a login. Without one, the SMS login screen opens and nothing
                // is toggled.
                R.id.btn_follow_state -> {
                    if (!UserUtils.isLogin()) {
                        SmsLoginActivity.start(this)
                        return@setOnItemChildClickListener
                    }

                    adapter.getItem(position)?.let {
                        viewModel.toggleFollow(it)
                    }
                }
                // Closing an ad only removes the row from the local list.
                R.id.iv_close_ad -> {
                    adapter.removeItemAt(position)
                }
                // Opens the profile page for the first related subject. The subject id is null
                // when the row is not a RecommendDynamicListEntity or has no related subjects.
                R.id.v_bg_topic_news -> {
                    LifeItemActivity.launchSimple(
                        this,
                        LifeNavigator.getProfileUrl(
                            (adapter.data[position] as? RecommendDynamicListEntity)
                                ?.relation_subjects?.firstOrNull()?.subjectId
                        )
                    )

                    ClickActionBehaviour.postBehaviour(
                        this,
                        "clickIntoSpecial2Detail",
                        Special2DetailActionValue(
                            6,
                            adapter.getItem(position)?.id,
                            adapter.getItem(position)?.relation_subjects?.firstOrNull()?.subjectId
                        )
                    )
                }

            }

        }
        adapter.subscribeStateListObserver()
    }

    /**
     * Posts a click-into behaviour, then opens either the text/image detail with share data or the
     * video page. Both receive the position and whether to jump to replies.
     */
    private fun openDynamic(position: Int, openReplay: Boolean = false) {//打开原创
        DynamicReadBehaviour.postDynamicReadBehaviour(
            this,
            adapter.data[position].id,
            "",
            -1,
            DynamicReadBehaviour.ACTION_CLICKINTO,
            24
        )
        if (position >= 0 && position < adapter.data.size) {
            // 无视频的动态带分享信息打开详情，否则打开视频动态
            if (adapter.data[position].video_url.isNullOrEmpty()) {
                val entity = adapter.data[position]
                val id = entity.id
                // Uses the first thumbnail, or an empty string when the list is null or empty.
                val thumb = entity.thumbs?.takeIf { it.isNotEmpty() }?.get(0) ?: ""
                // The post content fills both of the first two slots of the share bean, and
                // sharing stays unmarked as collected (false).
                val moreDialogBean = MoreDialogBean(
                    entity.content,
                    entity.content,
                    thumb,
                    entity.share_link,
                    entity.id,
                    false
                )
                moreDialogBean.newsType = 5
                moreDialogBean.originalNewsType = 5
                moreDialogBean.authorName = entity.nick_name
                moreDialogBean.forwordTitle = entity.content
                LifeNavigator.openDynamicDetailWithBatchShare(this, id, openReplay, position, moreDialogBean, entity.batchNo, 99)
            } else {
                LifeNavigator.openVideoById(this, adapter.data[position].id, openReplay, position, true)
            }
        }
    }

    /**
     * 点赞
     */
    private fun requestPraise(position: Int) {
        // When offline, the call returns quietly: no request is made and the UI does not change.
        if (!NetworkUtils.isNetworkConnected(this)) return
        // Falls back to id 0 when the item is not a RecommendDynamicListEntity. The member id
        // still comes straight from adapter.data.
        val dynamicId = (adapter.getItem(position) as? RecommendDynamicListEntity)?.id ?: 0L

        val memberId = adapter.data[position].member_id
        viewModel.likeDynamic(dynamicId, memberId, 5, position)
    }

    /**
     * 取消点赞
     */
    private fun requestCancelPraise(position: Int) {
        if (!NetworkUtils.isNetworkConnected(this)) return
        val dynamicId = (adapter.getItem(position) as? RecommendDynamicListEntity)?.id ?: 0L

        val memberId = adapter.data[position].member_id
        viewModel.unlikeDynamic(dynamicId, memberId, 5, position)
    }

    /**
     * The resource's data is the row position and its extra is the success flag. Only true changes
     * anything, while false and null are ignored.
     */
    inner class PraiseObserver : Observer<Resource<Int, Boolean>> {
        override fun onChanged(it: Resource<Int, Boolean>) {
            when (it.extra) {
                true -> {
                    val position = it.data ?: return

                    adapter.data[position].is_praise = true
                    // The count is bumped locally, for example 7 to 8, rather than reloading the
                    // list.
                    val totalPraiseCount = adapter.data[position].praise_count + 1
                    adapter.data[position].praise_count = totalPraiseCount
                    adapter.notifyDataSetChanged()

                    // Posting the event on the RecyclerView queue runs it after the refresh above.
                    // This activity is registered on the bus, so its own subscriber also receives
                    // it and calls adapter.updatePraise.
                    rvRecommendDynamic.post(PraiseRunnable(position, totalPraiseCount))

                    // The row view is null when the row is off screen. In that case the method
                    // returns after the data update, because the refreshed binding already shows
                    // the new state.
                    val likeView: LikeView = adapter.getViewByPosition(
                        position,
                        R.id.lvPraise
                    ) as LikeView? ?: return
                    likeView.refreshLikeState()
                }
                false -> {

                }
                else -> {}
            }
        }


        /**
         * Captures the position when it is posted and reads that row's id when it runs, so the row
         * must still sit at that index.
         */
        inner class PraiseRunnable(private val position: Int, private val praiseCount: Int) : Runnable {
            override fun run() {
                UpdateDynamicPraiseStatusEvent.post(adapter.data[position].id, true, praiseCount.toLong())
            }
        }

    }

    inner class UnpraiseObserver : Observer<Resource<Int, Boolean>> {
        override fun onChanged(it: Resource<Int, Boolean>) {
            when (it.extra) {
                true -> {
                    val position = it.data ?: return

                    adapter.data[position].is_praise = false
                    // Clamped at zero, so a count already at 0 stays 0 instead of going to -1.
                    var totalPraiseCount = adapter.data[position].praise_count - 1
                    if (totalPraiseCount < 0) {
                        totalPraiseCount = 0
                    }
                    adapter.data[position].praise_count = totalPraiseCount
                    adapter.notifyDataSetChanged()

                    rvRecommendDynamic.post(UnpraiseRunnable(position, totalPraiseCount))

                    val likeView: LikeView = adapter.getViewByPosition(
                        position,
                        R.id.lvPraise
                    ) as LikeView? ?: return
                    likeView.refreshLikeState()
                }
                false -> {

                }
                else -> {}
            }
        }


        inner class UnpraiseRunnable(private val position: Int, private val praiseCount: Int) : Runnable {
            override fun run() {
                UpdateDynamicPraiseStatusEvent.post(adapter.data[position].id, false, praiseCount.toLong())
            }
        }

    }

    /**
     * Waits 2500 ms, then computes the visible positions with a fresh NewsShowListUtil from the
     * current first and last visible items. The safe call skips this if the view is gone by then.
     */
    private fun scheduleVisibleReport() {
        AppUtils.runOnMainDelayed(
            Runnable {
                rvRecommendDynamic?.let { rv ->
                    val lm = rv.layoutManager as LinearLayoutManager
                    val idsList = NewsShowListUtil().getNewsShowPositions(
                        lm.findFirstVisibleItemPosition(),
                        lm.findLastVisibleItemPosition()
                    )
                    reportVisibleNews(idsList)
                }
            }, 2500
        )
    }

    /**
     * When removing the row leaves the list empty (removeItemAt returns true), the empty state is
     * shown with a reload click.
     */
    override fun onSelectedItemRemoved() {
        if (removeItemAt(selectedPosition)) {
            bindEmptyRetry()
        }
    }

    override fun onReportSuccess(position: Int) {
        if (removeItemAt(position)) {
            bindEmptyRetry()
        }
    }

    override fun onDislike(position: Int) {
        if (removeItemAt(position)) {
            bindEmptyRetry()
        }
    }


    /**
     * Nothing to sync here, since favorites arrive through onMoreFavoriteEvent.
     */
    override fun onFavoriteChanged(position: Int, isCollect: Boolean) {

    }

    override fun onFollowChanged(userId: Int, relation: Int) {

    }

    /**
     * The adapter's Boolean result is passed through unchanged, and the three menu callbacks above
     * treat true as "show the empty state".
     */
    private fun removeItemAt(position: Int): Boolean = adapter.removeItemAt(position)



    /**
     * The adapter's list observer is released and the bus is unregistered before super, matching
     * the registration done in onStart.
     */
    override fun onDestroy() {
        adapter.unsubscribeListObserver()
        if (isEventBusRegistered()) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateDynamicPraiseStatusEvent(event: UpdateDynamicPraiseStatusEvent) {
        // Also receives this activity's own praise runnables, so rows with the same dynamic id
        // stay in step.
        adapter.updatePraise(event.getDynamicId(), event.isPraise(), event.getPraiseCount())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshCommentCountEvent(event: DynamicCommentEvent) {
        // Ignores positions outside the list and only refreshes when the count really changed,
        // which avoids needless full rebind passes.
        if (adapter.data.size > 0 && event.getPosition() >= 0 && event.getPosition() < adapter.data.size) {
            if (adapter.data[event.getPosition()].review_count != event.getCommentCount()) {
                adapter.data[event.getPosition()].review_count = event.getCommentCount()
                adapter.notifyDataSetChanged()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMoreFavoriteEvent(event: MoreFavoriteEvent) {
        // Applies favorite changes made in the share dialog or on other screens to the matching
        // row.
        adapter.updateCollectState(event.isFavorite(), event.getNewsId())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent?) {
        //登录后检测金币任务
        readCoinsTask?.dispatchState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetWorkStateChangeEvent(event: NetworkStateEvent) {
        // Only a reconnect matters, and only when rows are loaded. Then the coin task may submit
        // progress that was already complete.
        if (!event.isConnected()) {
            return
        }

        if (!adapter.data.isNullOrEmpty()) {
            readCoinsTask?.submitIfCompleteProgress(event.isConnected())
        }
    }


    /**
     * Turns positions into an id string and batch numbers through the adapter and posts one
     * exposure behaviour for the recommend channel. Each topic row among those positions then gets
     * its own show event with the dynamic and subject ids.
     */
    private fun reportVisibleNews(idsList: List<Int>) {
        if (!idsList.isNullOrEmpty()) {
            val newsIds: String = adapter.getNewsIds(idsList)
            val channelId = Integer.parseInt(ChannelUtil.getRecommendChannelId())
            val behaviour =
                NewsShowListBehaviour(newsIds, channelId)
            behaviour.batch_no_list = adapter.getBatchNos(idsList)
            behaviour.module_type = 1
            behaviour.source = 24
            behaviour.is_search_page = false
            behaviour.postBehaviour(this)

            (adapter.filterTopicPositions(idsList)).forEach {
                ClickActionBehaviour.postBehaviour(
                    this,
                    "showSpecial2Detail",
                    Special2DetailActionValue(
                        6,
                        (adapter.data[it] as? RecommendDynamicListEntity)?.id,
                        (adapter.data[it] as? RecommendDynamicListEntity)?.relation_subjects?.firstOrNull()?.subjectId
                    )
                )
            }

        }
    }

    /**
     * 显示分享Dialog
     */
    fun showShareDialog(position: Int) {
        // Only RecommendDynamicListEntity rows can be shared, so any other row returns at once.
        val dynamicListEntity = adapter.getItem(position) as? RecommendDynamicListEntity
            ?: return

        // A tap while the dialog is showing closes it and stops, so it toggles instead of
        // reopening.
        if (moreDialog?.isShowing == true) {
            moreDialog?.dismiss()
            return
        }
        val shareLink = dynamicListEntity.share_link
        // Without a share link, no dialog opens at all.
        if (TextUtils.isEmpty(shareLink)) {
            return
        }
        // Unlike the detail bean in openDynamic, the second slot is empty here, and the bean also
        // carries 5 and the row's is_collect flag.
        val moreDialogBean = MoreDialogBean(
            dynamicListEntity.content,
            "",
            if (!dynamicListEntity.thumbs.isNullOrEmpty()) dynamicListEntity.thumbs!![0] else "",
            shareLink, dynamicListEntity.id, 5,
            dynamicListEntity.is_collect
        )
        moreDialogBean.authorName = dynamicListEntity.nick_name
        moreDialogBean.originalNewsType = 5
        moreDialogBean.forwordTitle = dynamicListEntity.content
        moreDialog = MoreDialog(
            this, moreDialogBean,
            dynamicListEntity.id
        )
        // Enables the options and removal. Delete removes the row at the position captured when
        // this dialog was built.
        moreDialog?.let {
            it.setOptionsVisible(true, true, true)
            it.updateBean(moreDialogBean)
            it.setRemoveEnabled(true)
            it.setOnMoreDialogButtonClickListener(object : MoreDialog.OnMoreDialogButtonClickListener {
                fun onShown(isFirstShow: Boolean) {

                }

                override fun onCancelClick() {}

                override fun onDeleteClick() {
                    adapter.removeItemAt(position)
                }
            })
            it.show()
        }
    }

    /**
     * showEmpty hands back the empty view, and clicking it reloads the first page.
     */
    private fun bindEmptyRetry() {
        stateView?.showEmpty()?.setOnClickListener {
            viewModel.loadDynamicList(0, false)
        }
    }

    /**
     * Only request code 4099 is passed on to PermissionUtils, and both outcomes are handled with
     * empty callbacks.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode != 4099) return

        PermissionUtils.handleResult(requestCode, permissions, grantResults, object :
            PermissionCallback {
            override fun onGranted() {
            }

            override fun onDenied(permissionResultList: List<PermissionResult>) {
            }
        })
    }

    /**
     * onStart runs each time the activity returns to the foreground while unregistering happens
     * only in onDestroy, so the isRegistered guard keeps it from registering twice.
     */
    override fun onStart() {
        super.onStart()
        if (!isEventBusRegistered()) {
            EventBus.getDefault().register(this)
        }
    }

    private fun isEventBusRegistered(): Boolean {
        return EventBus.getDefault().isRegistered(this)
    }

}
