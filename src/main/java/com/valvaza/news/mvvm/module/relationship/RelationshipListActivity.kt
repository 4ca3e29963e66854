/*
 * Shows one member's follow list or fan list in a paged RecyclerView. initView builds the adapter
 * and its click handlers. initData shows the loading state, then observes the list LiveData
 * returned by loadList(false) and the follow result LiveData. List statuses switch the state view
 * for the first page and the adapter's load-more footer for later pages. Follow results update the
 * row and, once finished, are spread through FollowStateManager. The adapter's list observer is
 * subscribed in initView and unsubscribed in onDestroy.
 */
package com.valvaza.news.mvvm.module.relationship

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.event.EventBusWrapper
import app.state.ResourceStatus
import com.valvaza.news.mctbase.LoadMoreFooterView
import com.valvaza.news.mctmine.activity.UserDynamicActivity2
import com.valvaza.news.mctutils.UserUtils
import com.valvaza.news.mvvm.common.manager.FollowStateManager
import com.valvaza.news.mvvm.common.ui.AbstractValvazaActivity
import com.valvaza.news.mvvm.module.login.SmsLoginActivity
import com.valvaza.news.mvvm.module.relationship.adapter.FollowRelationAdapter
import com.valvaza.news.mvvm.module.relationship.tracking.FollowListViewModel
import com.valvaza.newspro.R
import kotlinx.android.synthetic.main.activity_relationship_list.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 关注/粉丝列表: the members a user follows, or the user's fans (FollowListViewModel reads both
 * extras in restoreState), with a follow button on each row.
 */
class RelationshipListActivity : AbstractValvazaActivity<FollowListViewModel>() {

    override val viewModel: FollowListViewModel by viewModel()

    override val layoutRes: Int = R.layout.activity_relationship_list

    private lateinit var adapter: FollowRelationAdapter

    /**
     * Set at construction, so it is already in place when any lifecycle callback runs.
     */
    init {
        stateViewContainerResId = R.id.fl_relationship_container
    }

    override fun initEventSubscribe(eventBus: EventBusWrapper) {}

    override fun initView() {
        // A missing extra counts as the follow list.
        val isFollowList = intent.getBooleanExtra(KEY_IS_FOLLOW_LIST, true)
        tv_title.setText(if (isFollowList) R.string.following_list else R.string.fans_list)
        iv_back.setOnClickListener { finish() }
        rv_relationship.layoutManager = LinearLayoutManager(this)
        adapter = FollowRelationAdapter(null, false).apply {
            setCurrentMemberId(UserUtils.getUserId().toLong())
            setLoadMoreView(object : LoadMoreFooterView() {
                override fun getLoadEndTextRes(): Int = R.string.load_data_more_complete
            })
        }
        rv_relationship.adapter = adapter
        // Load more asks for the next page. The FINISH_MORE, FAILED_MORE and NO_MORE statuses are
        // handled by the observer in initData.
        adapter.setOnLoadMoreListener({ viewModel.loadList(true) }, rv_relationship)
        adapter.subscribeStateListObserver()
        // Both the row and its avatar open the member's profile; memberId is narrowed to Int for
        // that call.
        adapter.setOnItemClickListener { _, view, position ->
            UserDynamicActivity2.start(view.context, adapter.data[position].memberId.toInt(), 0)
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.avatar_view -> UserDynamicActivity2.start(view.context, adapter.data[position].memberId.toInt(), 0)
                // Following needs a signed-in user; otherwise the login screen opens and the row
                // stays as it is. A null item is ignored.
                R.id.btn_follow_state -> if (UserUtils.isLogin()) {
                    adapter.getItem(position)?.let { viewModel.follow(it) }
                } else {
                    SmsLoginActivity.start(this)
                }
            }
        }
        stateView?.setOnRetryClickListener { load() }
    }

    override fun initData() {
        stateView?.showLoading()
        // First-page statuses drive the state view. The MORE statuses and NO_MORE touch only the
        // adapter's footer, so a failed later page keeps the rows already shown.
        viewModel.loadList(false).observe(this, Observer {
            when (it.extra) {
                ResourceStatus.FAILED -> stateView?.showRetry()
                ResourceStatus.EMPTY -> stateView?.showEmpty()
                ResourceStatus.FINISH -> {
                    adapter.setNewData(it.data)
                    stateView?.showContent()
                }
                ResourceStatus.FAILED_MORE -> adapter.loadMoreFail()
                ResourceStatus.FINISH_MORE -> it.data?.let { list ->
                    adapter.addData(list)
                    adapter.loadMoreComplete()
                }
                ResourceStatus.NO_MORE -> adapter.loadMoreEnd()
                else -> {
                }
            }
        })
        viewModel.result.observe(this, Observer {
            // The row is updated for any status that carries data. Only FINISH is broadcast to
            // FollowStateManager, with the adapter passed along.
            it.data?.run {
                adapter.updateRelationship(this)
                if (it.extra == ResourceStatus.FINISH) {
                    FollowStateManager.notify(memberId, relationship, adapter)
                }
            }
        })
    }

    /**
     * The retry path, which reloads the first page from the start.
     */
    private fun load() {
        stateView?.showLoading()
        viewModel.loadList(false)
    }

    override fun onDestroy() {
        // Unsubscribed before super.onDestroy, matching the subscription made in initView.
        adapter.unsubscribeListObserver()
        super.onDestroy()
    }

    companion object {
        private const val KEY_IS_FOLLOW_LIST = "bundle_key_is_follow_list"
        private const val KEY_MEMBER_ID = "bundle_key_follow_list_memberId"

        /** isFollowList: the members [memberId] follows; false: the fans of [memberId]. */
        @JvmStatic
        fun start(context: Context, isFollowList: Boolean, memberId: Int) {
            context.startActivity(Intent(context, RelationshipListActivity::class.java)
                    .putExtra(KEY_IS_FOLLOW_LIST, isFollowList)
                    .putExtra(KEY_MEMBER_ID, memberId))
        }
    }
}
