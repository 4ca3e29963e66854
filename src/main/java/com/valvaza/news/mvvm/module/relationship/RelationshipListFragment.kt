/*
 * Shows a paged list of follow relations driven by SearchViewModel, with a state view that
 * switches between loading, empty, retry and content. The arguments set by newInstance fix the
 * type, the search keyword and the main-page flag. onCreateView reads the type first, initView
 * builds the adapter and click handlers, and lazyLoadData subscribes to the search and
 * follow-result streams. Only type -1 or 2 requests data. For type 2 off the main page, results on
 * the "you_want_user_load" bus channel are forwarded to the view model by a forever observer that
 * onDestroy removes.
 */
package com.valvaza.news.mvvm.module.relationship

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.valvaza.news.mctbase.LoadMoreFooterView
import com.valvaza.news.mctmine.activity.UserDynamicActivity2
import com.valvaza.news.mctutils.UserUtils
import com.valvaza.news.mvvm.common.behaviour.ClickActionBehaviour
import com.valvaza.news.mvvm.common.behaviour.SearchActionValue
import com.valvaza.news.mvvm.common.data.model.FollowRelation
import com.valvaza.news.mvvm.common.manager.FollowStateManager
import com.valvaza.news.mvvm.common.ui.AbsValvazaLazyFragment
import com.valvaza.news.mvvm.module.login.SmsLoginActivity
import com.valvaza.news.mvvm.module.relationship.adapter.FollowRelationAdapter
import com.valvaza.news.mvvm.module.relationship.tracking.SearchViewModel
import com.valvaza.newspro.R
import app.event.EventBusWrapper
import app.state.Resource
import app.state.ResourceStatus
import kotlinx.android.synthetic.main.fragment_tab_relationship.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 关注/粉丝列表的Fragment
 */
class RelationshipListFragment : AbsValvazaLazyFragment<SearchViewModel>() {
    /**
     * Resolved lazily by Koin and handed to the base class through the viewModel override below.
     */
    private val vmInstance: SearchViewModel by viewModel()
    private val layoutResId: Int = R.layout.fragment_tab_relationship
    private lateinit var adapter: FollowRelationAdapter
    /**
     * Read from "want_type" in onCreateView, with -1 when the key is absent; type 2 also turns on
     * behaviour posting for clicks.
     */
    private var wantType: Int = -1
    private lateinit var searchUserActionBehaviour: ClickActionBehaviour
    private lateinit var guessFollowActionBehaviour: ClickActionBehaviour
    /**
     * Kept so the exact same observer instance can be removed in onDestroy; the null check in
     * initView stops a second registration.
     */
    private var followObserver: Observer<Resource<List<FollowRelation>, ResourceStatus>>? = null
    
    companion object {
        /**
         * 创建关注列表或粉丝列表的fragment
         * @param wantType 类型
         * @param isMainPage 是不是主页
         * @param mKeywords 搜索关键字
         */
        @JvmStatic
        fun newInstance(mKeywords: String?, wantType: Int, isMainPage: Boolean): Fragment {
            // The bundle keys must match the ones read in onCreateView and initView.
            return RelationshipListFragment().apply {
                arguments = Bundle().apply {
                    putString("search_keyword", mKeywords)
                    putInt("want_type", wantType)
                    putBoolean("main_page", isMainPage)
                }
            }
        }
    }

    override val layoutRes get() = layoutResId
    override val viewModel: SearchViewModel get() = vmInstance

    override fun setEmptyImage(ivEmptyImage: ImageView) {

    }

    override fun bindStateViewContainer(rootView: View): View? {
        return rootView.findViewById<View>(R.id.fl_container)
    }

    override fun initEventSubscribe(bus: EventBusWrapper) {

    }

    override fun initView(rootView: View) {
        // Both behaviours are rebuilt on each initView, and their actionValue fields are
        // overwritten on every click before posting.
        searchUserActionBehaviour = ClickActionBehaviour().apply {
            action = "search_user"
            actionValue = SearchActionValue.SearchUser(1, 0)
        }
        guessFollowActionBehaviour = ClickActionBehaviour().apply {
            action = "search_user_follow"
            actionValue = SearchActionValue.SearchUserFollow(0)
        }
        rv_relationship_list.layoutManager = LinearLayoutManager(lifecycleActivity)
        // If initView runs again on this instance, the old adapter's subscription is released
        // before the adapter is replaced.
        if (::adapter.isInitialized) adapter.unsubscribeListObserver()
        adapter = FollowRelationAdapter(null, true).apply {
            setLoadMoreView(object : LoadMoreFooterView() {
                override fun getLoadEndTextRes(): Int {
                    return R.string.load_data_more_complete
                }
            })
        }
        rv_relationship_list.adapter = adapter

        // Paging calls search(true); its outcome comes back through the LiveData observed in
        // lazyLoadData as FINISH_MORE, FAILED_MORE or NO_MORE.
        adapter.setOnLoadMoreListener({ vmInstance.search(true) }, rv_relationship_list)
        arguments?.getString("search_keyword")?.let {
            adapter.setKeyword(it)
        }

        // Paired with unsubscribeListObserver, which is called here on re-init and in onDestroy.
        adapter.subscribeStateListObserver()

        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.avatar_view -> {
                    UserDynamicActivity2.start(view.context, selectUserAt(position), 0)
                }

                R.id.btn_follow_state -> {
                    if (UserUtils.isLogin()) {
                        adapter.getItem(position)?.run {
                            // For type 2, a follow behaviour carrying the member id is posted only
                            // when relationship is 0; the follow request below is sent whatever
                            // the relationship value.
                            if (wantType == 2) {
                                if (relationship == 0) {
                                    (guessFollowActionBehaviour.actionValue as SearchActionValue.SearchUserFollow).author_id =
                                            memberId.toInt()
                                    guessFollowActionBehaviour.postBehaviour(lifecycleActivity)
                                }
                            }
                            vmInstance.follow(this)
                        }
                    } else {
                        // Logged-out users are sent to SMS login instead of following.
                        lifecycleActivity?.let { SmsLoginActivity.start(it) }
                    }
                }
            }
        }

        stateView?.apply {
            setOnRetryClickListener {
                vmInstance.search(false)
            }
        }

        adapter.setOnItemClickListener { _, view, position ->
            UserDynamicActivity2.start(view.context, selectUserAt(position), 0)
        }

        // Both conditions must hold: type 2 and a "main_page" argument of false; a missing
        // argument reads as false here.
        if (wantType == 2) {
            if (arguments?.getBoolean("main_page") == false) {
                if (followObserver == null) {
                    followObserver = Observer { vmInstance.deliverResult(it) }
                    (EventBusWrapper.channel("you_want_user_load", false).liveData()
                            as MutableLiveData<Resource<List<FollowRelation>, ResourceStatus>>).observeForever(followObserver!!)
                }
            }
        }
    }

    /**
     * Returns the member id at the clicked row for the profile screen, and for type 2 first posts
     * a search-user behaviour whose target is that id.
     */
    private fun selectUserAt(position: Int): Int {
        val userId = (adapter.data[position] as FollowRelation).memberId.toInt()
        if (wantType == 2) {
            (searchUserActionBehaviour.actionValue as SearchActionValue.SearchUser).to = userId
            searchUserActionBehaviour.postBehaviour(lifecycleActivity)
        }
        return userId
    }
    /**
     * 加载后数据
     */
    override fun lazyLoadData() {
        // For example, wantType 1 shows the empty view at once, without calling search.
        if (wantType != -1 && wantType != 2) {
            stateView?.showEmpty()
            return
        }
        // search(false) starts the first page and returns the LiveData that also carries load-more
        // states.
        vmInstance.search(false).observe(this, androidx.lifecycle.Observer {
            when (it.extra) {
                ResourceStatus.LOADING -> stateView?.showLoading()
                ResourceStatus.FAILED -> stateView?.showRetry()
                ResourceStatus.EMPTY -> stateView?.showEmpty()
                ResourceStatus.FINISH -> {
                    adapter.setNewData(it.data)
                    stateView?.showContent()
                }
                ResourceStatus.FAILED_MORE -> {
                    adapter.loadMoreFail()
                }
                ResourceStatus.FINISH_MORE -> {
                    it.data?.also {
                        adapter.addData(it)
                        adapter.loadMoreComplete()
                    }
                }
                ResourceStatus.NO_MORE -> {
                    adapter.loadMoreEnd()
                }
                // Cached data is shown with loading-more ended, so no further pages are requested
                // from a cached list.
                ResourceStatus.CACHE_FINISH -> {
                    adapter.setNewData(it.data)
                    adapter.loadMoreEnd()
                    stateView?.showContent()
                }
                else -> {
                }
            }
        })
        // A finished follow updates the row and notifies FollowStateManager with the new
        // relationship; any other status still applies the returned data to the row.
        vmInstance.result.observe(this, androidx.lifecycle.Observer {
            when (it.extra) {
                ResourceStatus.FINISH -> {
                    it.data?.run {
                        adapter.updateRelationship(this)
                        FollowStateManager.notify(memberId, relationship, adapter)
                    }
                }
                else -> {
                    it.data?.run {
                        adapter.updateRelationship(this)
                    }
                }
            }
        })
        // Runs after both observers are attached, so any value it pushes into these LiveData is
        // received.
        vmInstance.flushPendingResult()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.also {
            wantType = it.getInt("want_type", -1)
        }
        // Set before super.onCreateView so the base class builds its empty view with the no-match
        // text.
        if (wantType != -1) {
            emptyViewTextDescResId = R.string.no_match_data
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Without removing the forever observer, the channel's LiveData would keep calling into this
     * fragment's view model after destruction.
     */
    override fun onDestroy() {
        if (::adapter.isInitialized) adapter.unsubscribeListObserver()
        
        followObserver?.let {
            (EventBusWrapper.channel("you_want_user_load", false).liveData()
                    as MutableLiveData<Resource<List<FollowRelation>, ResourceStatus>>).removeObserver(it)
        }
        super.onDestroy()
    }
}
