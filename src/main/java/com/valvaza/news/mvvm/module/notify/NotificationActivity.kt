/*
 * Shows the signed-in user's message list, either general notifications or system messages
 * depending on the flag passed to start, with pull-to-refresh, paged loading and an empty/retry
 * overlay. Lifecycle hooks ask NotificationViewModel for data, and its messageList status stream
 * drives the adapter, the refresh layout and the state view. Row taps are routed by msg_type,
 * source_type and news_type either straight to other screens or to view-model fetches. Those
 * fetches answer through one-shot event streams that this screen observes to open the matching
 * detail screen. The adapter's list observer is subscribed at the end of initView and released in
 * onDestroy.
 */
package com.valvaza.news.mvvm.module.notify

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.event.EventBusWrapper
import app.event.EventObserver
import app.state.ResourceStatus
import common.lib.arch.view.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.nukc.stateview.StateView
import com.socks.library.KLog
import com.valvaza.news.mctbase.LoadMoreView2
import com.valvaza.news.mctbase.behaviour.BehaviourManager
import com.valvaza.news.mctchannel.bean.ChannelListBean
import com.valvaza.news.mctcomment.activity.CommentDetailFragment
import com.valvaza.news.mctmine.activity.SystemMsgDetailActivity
import com.valvaza.news.mctmine.activity.UserDynamicActivity2
import com.valvaza.news.mctmine.model.NotificationLikeBean
import com.valvaza.news.mctutils.NewsRouter
import com.valvaza.news.mctutils.UIUtils
import com.valvaza.news.mctutils.UserUtils
import com.valvaza.news.mvvm.common.data.model.Message
import com.valvaza.news.mvvm.common.data.model.ShortVideo
import com.valvaza.news.mvvm.common.manager.FollowStateManager
import com.valvaza.news.mvvm.common.ui.AbstractValvazaActivity
import com.valvaza.news.mvvm.common.widget.ValvazaRefreshHeader
import com.valvaza.news.mvvm.module.news.OuterChainActivity
import com.valvaza.news.mvvm.module.notify.adapter.MultiLikeUsersAdapter
import com.valvaza.news.mvvm.module.notify.adapter.NotifyMessageAdapter
import com.valvaza.news.mvvm.module.shortvideo.MyShortVideoDetailActivity
import com.valvaza.news.navigation.LifeNavigator
import com.valvaza.newspro.R
import kotlinx.android.synthetic.main.activity_notify.*
import org.json.JSONException
import org.json.JSONObject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Generic base activity typed to NotificationViewModel; stateView, stateViewContainerResId,
 * layoutRes and the initView/initData/initEventSubscribe hooks all come from the base class.
 */
class NotificationActivity : AbstractValvazaActivity<NotificationViewModel>() {
    companion object Launcher {
        /**
         * isNotification is stored as "is_common_type"; the title in initView reads
         * viewModel.isCommonType, so true titles the screen as notifications and false as system
         * messages.
         */
        fun start(context: Context, isNotification: Boolean) {
            Intent(context, NotificationActivity::class.java).apply {
                putExtra("is_common_type", isNotification)
            }.also(context::startActivity)
        }
    }

    /**
     * Resolved lazily from Koin on first access, scoped to this activity.
     */
    override val viewModel: NotificationViewModel by viewModel()
    /**
     * Assigned in initView; every observer and listener below uses it, so it must exist before the
     * first data emission reaches the screen.
     */
    private lateinit var adapter: NotifyMessageAdapter

    private lateinit var refreshHeader: ValvazaRefreshHeader

    override val layoutRes: Int = R.layout.activity_notify

    // The loading state view is only shown for the first load
    private var firstLoad: Boolean = true

    init {
        // Runs during construction, so the container id is already set before any lifecycle
        // callback runs.
        stateViewContainerResId = R.id.fl_container
    }

    override fun initData() {
        // Central state machine for the list: each ResourceStatus maps to one set of adapter,
        // refresh-layout and state-view changes, and any status not listed is ignored.
        viewModel.messageList.observe(this, Observer {
            // Every emission except LOADING_MORE turns pull-to-refresh back on, since starting a
            // load-more turns it off.
            if (it.extra != ResourceStatus.LOADING_MORE) {
                refresh_layout.setEnableRefresh(true)
            }
            when (it.extra) {
                ResourceStatus.LOADING -> {
                    // The flag is cleared here, not in onResume, so a full loading overlay appears
                    // at most once; later LOADING emissions from refresh or retry leave the
                    // current list visible.
                    if (firstLoad) {
                        firstLoad = false
                        stateView?.showLoading()
                    }
                }
                ResourceStatus.LOADING_MORE -> {
                    adapter.loadMoreLoading()
                }
                ResourceStatus.FINISH -> {
                    // If data or message_list is null, this branch does nothing, so the refresh
                    // indicator and state view stay as they were.
                    it?.data?.message_list?.let {
                        refresh_layout.finishRefresh()
                        // setNewData replaces the whole list, which suits both the first load and
                        // a pull-to-refresh.
                        adapter.setNewData(it)
                        stateView?.showContent()
                    }
                }
                ResourceStatus.FINISH_MORE -> {
                    // Ends the footer's loading state before appending, so the next scroll to the
                    // bottom can trigger another page.
                    adapter.loadMoreComplete()
                    it?.data?.message_list?.let { adapter.addData(it) }
                }
                // Footer switches to its end state and no more load-more callbacks fire until the
                // data is replaced.
                ResourceStatus.NO_MORE -> {
                    adapter.loadMoreEnd()
                }
                // Stops the header spinner, ends paging and covers the list with the empty view in
                // one step.
                ResourceStatus.EMPTY -> {
                    refresh_layout.finishRefresh()
                    adapter.loadMoreEnd()
                    stateView?.showEmpty()
                }
                ResourceStatus.FAILED -> {
                    // The retry overlay's click listener, set in initView, calls
                    // loadMessages(false, false) again.
                    stateView?.showRetry()
                }
                ResourceStatus.REFRESH_FAILED -> {
                    // Passing false marks the refresh as unsuccessful while leaving the rows
                    // already shown untouched.
                    refresh_layout.finishRefresh(false)
                }
                ResourceStatus.CACHE_FINISH -> {
                    // Result of loadCachedMessages from onResume; the whole payload goes to the
                    // adapter's system-message update and not to setNewData.
                    adapter.updateSystemMessage(it.data)
                }
                else -> {}
            }
        })
        // Answer to fetchShortVideo; opens the single-video player with the video serialised as
        // JSON. show_comment is true only when holderTag equals "to_comment", while the calls
        // shown here pass "to_detail".
        viewModel.shortVideoEvent.observe(this, object : EventObserver<ShortVideo>() {
            override fun onEventChanged(video: ShortVideo?) {
                video?.let {
                    val intent = Intent(this@NotificationActivity, MyShortVideoDetailActivity::class.java)
                    intent.putExtra("is_single_video", true)
                    intent.putExtra("show_comment", "to_comment" == it.holderTag)
                    intent.putExtra("short_video_object", it.toJson())
                    startActivity(intent)
                }
            }
        })
        viewModel.notificationLikeEvent.observe(this, object : EventObserver<NotificationLikeBean>() {
            override fun onEventChanged(bean: NotificationLikeBean?) {
                bean?.run {
                    // Without a review there is nothing to show, so the event is dropped.
                    val review = review ?: return
                    // holderPosition points back at the tapped row, which supplies news_id,
                    // news_type and source_type for the comment dialog; if that row no longer
                    // exists nothing is shown.
                    adapter.getItem(holderPosition)
                        ?.let {
                            CommentDetailFragment.newInstanceFromFields(
                                review.review_id,
                                review.head_img,
                                review.nick_name,
                                review.is_certification,
                                review.review_content,
                                review.review_timestamp,
                                review.support_count,
                                review.isIs_praise,
                                it.news_id,
                                it.news_type,
                                "",
                                "",
                                review.member_name,
                                review.media_status,
                                review.member_id
                            ).run {
                                // The dialog is told to show the original news and which source
                                // type it came from before being attached to this activity's
                                // fragment manager.
                                setShowOriginNews(true)
                                setOriginNewsType(it.source_type)
                                show(supportFragmentManager)
                            }
                        }
                }
            }
        })
        // The event carries only a row position; the row's fields pick the comment target that
        // LifeNavigator opens.
        viewModel.commentPositionEvent.observe(this, object : EventObserver<Int>() {
            override fun onEventChanged(position: Int?) {
                position ?: return
                (adapter.data[position] as Message).run {
                    LifeNavigator.openCommentTarget(
                        this@NotificationActivity,
                        source_type,
                        object_id,
                        object_review_id,
                        dynamic_type,
                        msg_type
                    )
                }
            }
        })
        // Follow toggle result: on FINISH the row is updated and the new relationship is broadcast
        // via FollowStateManager by member_id, then the observer returns early.
        viewModel.followResource.observe(this, Observer {
            when (it.extra) {
                ResourceStatus.FINISH -> {
                    it.data?.let { message ->
                        adapter.updateRelationship(message)
                        FollowStateManager.notify(message.member_id, message.relationship)
                    }
                    return@Observer
                }
                else -> {}
            }
            // For any other status the row is still updated from whatever data comes with it, but
            // nothing is broadcast.
            it.data?.also(adapter::updateRelationship)
        })
    }

    override fun initEventSubscribe(bus: EventBusWrapper) {
        // A bus event whose payload is used as a short-video id; it goes through the same
        // fetchShortVideo path as a tapped row.
        bus.observeEvent("click_vlog_news_original_detail")
            .observe(this, Observer {
                viewModel.fetchShortVideo(it as Long, "to_detail")
            })
    }

    override fun initView() {
        tv_title.text = if (viewModel.isCommonType) getString(R.string.notification) else getString(R.string.system_msg_notify)
        ViewUtils.setupTitle(tv_title)
        setSwipeBackStatusBarColor(ContextCompat.getColor(this, R.color.white))
        // The header's pull, release and refreshing texts are set once here from string resources.
        refreshHeader = ValvazaRefreshHeader(this@NotificationActivity).also {
            it.setRefreshViewBackgroundColorRes(R.color.refresh_head_bg)
            it.setPullDownRefreshText(UIUtils.getString(R.string.works_drop))
            it.setReleaseRefreshText(UIUtils.getString(R.string.works_release))
            it.setRefreshingText(UIUtils.getString(R.string.works_refreshing))
        }
        refresh_layout.setRefreshHeader(refreshHeader)
        refresh_layout.setOnRefreshListener {
            // Pull-to-refresh passes (false, true), retry and the first load pass (false, false),
            // and load-more passes (true, false).
            viewModel.loadMessages(false, true)
        }
        rv_message.layoutManager = LinearLayoutManager(this)
        // Starts empty and is filled only by messageList emissions.
        adapter = NotifyMessageAdapter(emptyList()).also {
            it.setLoadMoreView(LoadMoreView2())
        }
        rv_message.adapter = adapter
        adapter.setOnLoadMoreListener({
            // Load-more is ignored while a refresh runs and refresh is disabled while a page
            // loads, so the two never overlap from the UI.
            if (!refresh_layout.isRefreshing) {
                refresh_layout.setEnableRefresh(false)
                viewModel.loadMessages(true, false)
            }
        }, rv_message)
        stateView?.run {
            setOnRetryClickListener(object : StateView.OnRetryClickListener {
                override fun onRetryClick() {
                    viewModel.loadMessages(false, false)
                }
            })
        }
        iv_back.setOnClickListener {
            onBackPressed()
        }
        // Row tap router: guests are ignored, then the first matching branch of the when below
        // wins, so msg_type checks take priority over the show_type check.
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnSingleItemClickListener() {
            override fun onClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                this@NotificationActivity.adapter.getItem(position)?.run {
                    if (isGuest(action_nick_name)) {
                        return
                    }
                    when {
                        // Opens the acting member's profile on tab 0.
                        msg_type == 12 -> {
                            adapter?.getItem(position)?.let {
                                UserDynamicActivity2.start(this@NotificationActivity, member_id.toInt(), 0)
                            }
                        }
                        msg_type == 1 -> {//系统消息
                            // Opens a second copy of this screen with false, which shows the
                            // system-message list.
                            start(this@NotificationActivity, false)
                        }
                        // For msg_type 10 the target depends on source_type; source types not
                        // listed here do nothing.
                        msg_type == 10 -> {
                            when (source_type) {
                                5 -> {
                                    LifeNavigator.openCommentTarget(
                                        this@NotificationActivity,
                                        source_type,
                                        object_id,
                                        object_review_id,
                                        dynamic_type,
                                        msg_type
                                    )
                                }
                                6 -> {
                                    NewsRouter.openChannelBean(
                                        ChannelListBean(
                                            news_id,
                                            news_type,
                                            news_title,
                                            -1,
                                            ""
                                        ), this@NotificationActivity, false, 99
                                    )
                                }
                                14 -> {
                                    viewModel.fetchShortVideo(news_id, "to_detail")
                                }
                                12 -> {//系统消息
                                    // msg_content is parsed as JSON; optString gives an empty
                                    // string for a missing key, and if parsing fails the error is
                                    // only logged and no screen opens.
                                    try {
                                        Intent().apply {
                                            setClass(
                                                this@NotificationActivity,
                                                SystemMsgDetailActivity::class.java
                                            )
                                            val json = JSONObject(msg_content)
                                            putExtra("key_title", json.optString("title"))
                                            putExtra("key_content", json.optString("content"))
                                            putExtra("key_time", msg_time)
                                            startActivity(this)
                                        }
                                    } catch (e: JSONException) {
                                        KLog.e(e)
                                    }
                                }
                                16 -> {
                                    // Opens the current user's own profile: tab 0 when
                                    // is_dynamic() is 1, otherwise by news_type, where 1, 2 and 4
                                    // go to tab 1, 3 to tab 2 and 8 to tab 3; other news types do
                                    // nothing.
                                    if (is_dynamic() == 1) {
                                        UserDynamicActivity2.start(view.context, UserUtils.currentUserId(), 0)
                                    } else {
                                        when (news_type) {
                                            1, 2, 4 -> {
                                                UserDynamicActivity2.start(view.context, UserUtils.currentUserId(), 1)
                                            }
                                            3 -> {
                                                UserDynamicActivity2.start(view.context, UserUtils.currentUserId(), 2)
                                            }
                                            8 -> {
                                                UserDynamicActivity2.start(view.context, UserUtils.currentUserId(), 3)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // External-link items open in OuterChainActivity with a null source_url
                        // turned into an empty string; news_type 6 is excluded and falls through
                        // to the else branch.
                        show_type == 2 && news_type != 6 -> {
                            OuterChainActivity.start(
                                this@NotificationActivity, source_url
                                ?: "", news_id, news_type, news_id, thumb,
                                news_title, msg_content, review_count, position, 99, -1
                            )
                        }
                        else -> {
                            // Only msg_type 2 and 3 navigate here; any other msg_type that reaches
                            // this branch only records the tracking event below.
                            when (msg_type) {
                                2 -> {
                                    when (source_type) {
                                        14 -> {
                                            // These fetches pass the row position, so their
                                            // results come back through notificationLikeEvent or
                                            // commentPositionEvent and are matched to the tapped
                                            // row.
                                            viewModel.fetchNewsLikeByType(review_id, news_type, position)
                                        }
                                        0, 6 -> {
                                            viewModel.fetchReview(review_id, position)
                                        }
                                        5 -> {
                                            viewModel.fetchComment(object_review_id, position)
                                        }
                                        else -> {
                                            LifeNavigator.openCommentTarget(
                                                this@NotificationActivity,
                                                source_type,
                                                object_id,
                                                object_review_id,
                                                dynamic_type,
                                                msg_type
                                            )
                                        }
                                    }
                                }
                                // source_type 0 and 6 open the news item directly, 14 fetches the
                                // short video first, and any other type goes to the comment
                                // target.
                                3 ->
                                    when (source_type) {
                                        0, 6 -> NewsRouter.openChannelBean(
                                            ChannelListBean(
                                                news_id,
                                                news_type,
                                                news_title,
                                                -1,
                                                ""
                                            ), this@NotificationActivity, false, 99
                                        )
                                        14 -> {
                                            viewModel.fetchShortVideo(news_id, "to_detail")
                                        }
                                        else -> {
                                            LifeNavigator.openCommentTarget(
                                                this@NotificationActivity,
                                                source_type,
                                                object_id,
                                                object_review_id,
                                                dynamic_type,
                                                msg_type
                                            )
                                        }
                                    }
                            }
                            // Tracking runs for every tap that reaches this else branch, after any
                            // navigation above; initData must be called on the tracker before
                            // postBehaviour so the event carries the "source_type|msg_type" label.
                            val instance = BehaviourManager.getInstance()
                            instance.tracker.initData(1, "\u6211\u7684/\u6d88\u606f\u901a\u77e5", "${source_type}|${msg_type}")
                            val behaviourManager = BehaviourManager.getInstance()
                            behaviourManager.tracker.postBehaviour(this@NotificationActivity)
                        }
                    }
                }
            }
        })
        // Child-view taps inside a row, told apart by view id.
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnSingleItemChildClickListener() {
            override fun onClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                when (view.id) {
                    R.id.view_auth_header -> {
                        this@NotificationActivity.adapter.getItem(position)?.run {
                            // Headers of msg_type 10 rows and guest actors do not open a profile.
                            if (msg_type == 10 || isGuest(action_nick_name)) {
                                return
                            }
                            UserDynamicActivity2.start(this@NotificationActivity, member_id.toInt(), 0)
                        }
                    }
                    // The follow icon opens the member's profile; following itself is handled by
                    // btn_follow_state.
                    R.id.iv_follow -> {
                        this@NotificationActivity.adapter.getItem(position)?.let {
                            UserDynamicActivity2.start(this@NotificationActivity, it.member_id.toInt(), 0)
                        }
                    }
                    // This view lives in the nested like-users list, so adapter and position
                    // belong to that MultiLikeUsersAdapter and not to the message adapter.
                    R.id.iv_user_avatar -> {
                        (adapter as? MultiLikeUsersAdapter)?.getItem(position)?.let { actionMember ->
                            if (!isGuest(actionMember.memberName)) {
                                UserDynamicActivity2.start(this@NotificationActivity, actionMember.id, 0)
                            }
                        }
                    }
                    R.id.btn_follow_state -> {
                        this@NotificationActivity.adapter.getItem(position)?.run {
                            // The result returns through followResource, which updates the row and
                            // broadcasts the new relationship.
                            viewModel.toggleFollow(this)
                        }
                    }
                }
            }
        })
        // Paired with unsubscribeListObserver in onDestroy.
        adapter.subscribeStateListObserver()
    }

    /**
     * Guests are recognised by comparing the display name with the localised guest string, so a
     * null name never counts as a guest.
     */
    private fun isGuest(name: String?) = name == UIUtils.getString(R.string.guest)

    override fun onDestroy() {
        // Released before super.onDestroy, while the adapter is still in use by this activity.
        adapter.unsubscribeListObserver()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Until the first LOADING emission clears firstLoad, each resume asks for a full load;
        // after that, returning to the screen only reloads cached messages, which arrive as
        // CACHE_FINISH.
        if (firstLoad) {
            viewModel.loadMessages(false, false)
        } else {
            viewModel.loadCachedMessages()
        }
    }
}
