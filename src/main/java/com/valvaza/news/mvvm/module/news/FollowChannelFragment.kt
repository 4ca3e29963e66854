/*
 * Shows the follow feed as a pull-to-refresh, load-more list whose first row, once loaded, is a
 * card of suggested friends. onCreateView wires the views, the adapter's listeners and three
 * view-model observers, then asks for the newest feed page and the friend suggestions. Feed
 * results either replace the whole list, with the kept friends row put back on top, or append an
 * older page; the suggestions observer swaps its row in without touching the feed. Follow toggles
 * from the card come back through followActionStateLive, which updates the card and, on success,
 * broadcasts the new relationship through FollowStateManager.
 */
package com.valvaza.news.mvvm.module.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.event.EventBusWrapper
import app.state.ResourceStatus
import com.valvaza.news.mctmine.activity.UserDynamicActivity2
import com.valvaza.news.mctnews.bean.PermissionResult
import com.valvaza.news.mctutils.NewsRouter
import com.valvaza.news.mctutils.UserUtils
import com.valvaza.news.mvvm.common.manager.FollowStateManager
import com.valvaza.news.mvvm.module.login.SmsLoginActivity
import com.valvaza.news.mvvm.module.news.adapter.FollowListAdapter
import com.valvaza.news.mvvm.module.news.entity.FollowChannelListEntity
import com.valvaza.news.mvvm.module.news.viewmodel.FollowViewModel
import com.valvaza.newspro.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class FollowChannelFragment : Fragment() {

    companion object {
        /** The feed's "action": 1 asks for the newest page, 2 for the page before releaseTime. */
        private const val ACTION_NEWEST = 1
        private const val ACTION_OLDER = 2
        /** The source that the item's screen reports: a channel list's (as NewsListFragment's rows). */
        private const val SOURCE = 7

        @JvmStatic
        fun newInstance(): FollowChannelFragment = FollowChannelFragment()
    }

    private val actionViewModel by viewModel<FollowViewModel>()

    private var refreshLayout: SwipeRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Created once per fragment instance, so it outlives a destroyed view; onDestroyView
     * unsubscribes its list observer and drops the view references.
     */
    private val followAdapter = FollowListAdapter(emptyList())
    /** The friend suggestions: the list's first row (FollowListAdapter's 4105) once they have come. */
    private var friendsRow: FollowChannelListEntity? = null

    private class PermissionCallback : com.valvaza.news.mvp.permission.PermissionCallback {
        override fun onGranted() {
            // 权限成功
        }

        override fun onDenied(permissionResultList: List<PermissionResult>) {
            // 权限失败
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_follow_channel, container, false)
        actionViewModel.restoreState(arguments)
        refreshLayout = view.findViewById(R.id.srl_follow_channel)
        recyclerView = view.findViewById(R.id.rv_follow_channel)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        followAdapter.bindToRecyclerView(recyclerView)
        followAdapter.setOnLoadMoreListener({
            // the page before the last feed item; the friends row has no time, and before the feed there is none
            val last = followAdapter.data.lastOrNull { it.release_timestamp > 0 }
            if (last == null) followAdapter.loadMoreEnd()
            else actionViewModel.loadMoreFollowList(ACTION_OLDER, last.release_timestamp.toString(), true)
        }, recyclerView)
        refreshLayout?.setOnRefreshListener { refresh() }
        // the friend card's child clicks come here too, with the position in the card (FollowListAdapter 4105)
        followAdapter.setOnItemChildClickListener { _, v, position ->
            when (v.id) {
                R.id.civPortraitFriend -> followAdapter.getRecommendFriendAt(position)?.let { UserDynamicActivity2.start(v.context, it.memberId.toInt(), 0) }
                // A logged-out user is sent to the SMS login screen instead of toggling the
                // follow.
                R.id.btn_follow_state -> if (UserUtils.isLogin()) followAdapter.getRecommendFriendAt(position)?.let { actionViewModel.toggleFollow(it) } else SmsLoginActivity.start(v.context)
                // a forward's quoted original (registered only while the original is there)
                R.id.rlReply -> NewsRouter.openFollowChannelItem(followAdapter.data[position], requireActivity(), actionViewModel.getChannelIdString(), SOURCE)
            }
        }
        // a row opens its own item (the rows' texts hand their taps on to the row)
        followAdapter.setOnItemClickListener { _, _, position ->
            NewsRouter.openFollowChannelItemWithPreload(followAdapter.data[position], requireActivity(), actionViewModel.getChannelIdString(), SOURCE, false)
        }
        actionViewModel.followChannel.observe(viewLifecycleOwner, Observer { resource ->
            val feed = resource.data?.feedList
            when (resource.extra) {
                ResourceStatus.FINISH, ResourceStatus.REFRESH_FINISH, ResourceStatus.EMPTY, ResourceStatus.REFRESH_EMPTY ->
                    followAdapter.setNewData((listOfNotNull(friendsRow) + (feed ?: emptyList())).toMutableList())
                ResourceStatus.FINISH_MORE -> {
                    // Appends the older page and reopens load-more; an absent feed still completes
                    // the load.
                    feed?.let { followAdapter.addData(it) }
                    followAdapter.loadMoreComplete()
                }
                ResourceStatus.NO_MORE -> followAdapter.loadMoreEnd()
                ResourceStatus.FAILED_MORE -> followAdapter.loadMoreFail()
                else -> {
                }
            }
            // The spinner shows only for REFRESHING or LOADING, so every other status, failures
            // included, stops it.
            refreshLayout?.isRefreshing = resource.extra == ResourceStatus.REFRESHING || resource.extra == ResourceStatus.LOADING
        })
        actionViewModel.recommendFriends.observe(viewLifecycleOwner, Observer { resource ->
            if (resource.extra != ResourceStatus.FINISH) return@Observer
            val row = FollowChannelListEntity(item_type = 4105, recommendFriendData = resource.data?.toMutableList())
            friendsRow = row
            // Filters out any earlier 4105 row before putting the new one first, so the list holds
            // at most one friends row and the feed rows keep their order.
            followAdapter.setNewData((listOf(row) + followAdapter.data.filter { it.item_type != 4105 }).toMutableList())
        })
        actionViewModel.followActionStateLive.observe(viewLifecycleOwner, Observer { resource ->
            resource.data?.let { followAdapter.updateRecommendFriend(it) }
            if (resource.extra == ResourceStatus.FINISH) resource.data?.let { FollowStateManager.notify(it.memberId, it.relationship) }
        })
        // A bus event on refresh_follow_channel has the same effect as scrollToTopAndRefresh, for
        // as long as this view lives.
        EventBusWrapper.channel("refresh_follow_channel", false).observe(viewLifecycleOwner, Observer { scrollToTopAndRefresh() })
        // Runs on each view creation, so a view rebuilt after onDestroyView loads both the feed
        // and the suggestions afresh.
        actionViewModel.loadMoreFollowList(ACTION_NEWEST, "", false)
        actionViewModel.loadRecommendFriends(0)
        return view
    }

    /** Back to the top of the feed, and the newest page asked for again. */
    fun scrollToTopAndRefresh() {
        recyclerView?.scrollToPosition(0)
        refresh()
    }

    private fun refresh() {
        // Only the feed is reloaded; the friend suggestions and friendsRow stay as they are, and
        // the feed observer puts that row back on top.
        actionViewModel.refreshFollowList(ACTION_NEWEST, "")
    }

    override fun onDestroyView() {
        // The adapter stays with the fragment, so its list observer and the view references are
        // released here rather than kept pointing at the dead view.
        followAdapter.unsubscribeListObserver()
        refreshLayout = null
        recyclerView = null
        super.onDestroyView()
    }
}
