/*
 * Builds a topic screen with a header above one content pager that holds three topic-list
 * fragments. The header holds a banner pager, a menu grid and two tab strips. initView wires the
 * views and observers first; lazyLoadData then creates the child fragments, attaches both tab
 * strips to the pager and asks the view model for data, whose menu and banner results decide which
 * header parts are visible. Tab reselection, the "click_life_tab" channel and a greenrobot
 * EventBus event all act on the pager's current child, scrolling it to the top and refreshing it.
 * An observer on the "release_event" channel opens a popup anchored to the top release icon,
 * chosen by the posted value.
 */
package com.valvaza.news.mvvm.module.hottopics

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.valvaza.news.life.event.LifeFragmentResumeEvent
import com.valvaza.news.life.event.LifeTabResumeTracker
import com.valvaza.news.navigation.LifeNavigator as LifeUtils
import com.valvaza.news.mctbase.widget.TopSearchView
import com.valvaza.news.mctbase.widget.statusbar.StatusBarColorHelper
import com.valvaza.news.mctlife.entity.LifeBannerEntity
import com.valvaza.news.mctnews.detail.model.WelcomeBean
import com.valvaza.news.mctnews.list.widget.XColorTrackTabLayout
import com.valvaza.news.mctrelease.widget.ReleasePopup as ReleasePopWin
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.NavigationUtils
import com.valvaza.news.mctutils.StatusBarUtils
import com.valvaza.news.mctutils.TimeUtils
import com.valvaza.news.mvvm.common.behaviour.AdActionValue
import com.valvaza.news.mvvm.common.behaviour.BannerSpecialActionValue
import com.valvaza.news.mvvm.common.behaviour.ClickActionBehaviour
import com.valvaza.news.mvvm.common.behaviour.Special2DetailActionValue
import com.valvaza.news.mvvm.common.ui.AbstractTabFragment
import com.valvaza.news.mvvm.common.widget.component.LifecycleHandler
import com.valvaza.news.mvvm.module.hottopics.topiclist.LifeMenuAdapter
import com.valvaza.news.mvvm.module.hottopics.topiclist.TopicFragmentAdapter
import com.valvaza.news.mvvm.module.hottopics.viewmodel.TopicListViewModel
import com.valvaza.news.mvvm.module.life.banner.LifeBannerController
import com.valvaza.newspro.R
import app.event.EventBusWrapper
import app.state.ResourceStatus

import kotlinx.android.synthetic.main.fragment_hot_topics.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class HotTopicsFragment : AbstractTabFragment<TopicListViewModel>() {
    /**
     * Child list fragments in pager order, so an index here is also a tab position. The list is
     * empty until lazyLoadData runs, which is why each access below checks size first.
     */
    private val mTopicsFragments = mutableListOf<TopicListFragment>()
    override val viewModel: TopicListViewModel by viewModel()
    /**
     * Assigned only inside lazyLoadData, and only when activity is non-null.
     */
    private lateinit var mFragmentAdapter: TopicFragmentAdapter

    private lateinit var llBannerHeader: View
    private lateinit var vpBanner: ViewPager
    private lateinit var llDots: LinearLayout

    /**
     * Drives banner autoplay: a message with what 0 advances the page and queues the next one.
     */
    private lateinit var handler: LifecycleHandler

    /**
     * One shared instance for banner clicks and shows; action and actionValue are overwritten
     * before posting, so a post without a fresh actionValue sends whatever was set last.
     */
    private val clickActionBehaviour = ClickActionBehaviour()

    lateinit var mRvLifeMenu: RecyclerView
    lateinit var mLifeMenuAdapter: LifeMenuAdapter

    /**
     * Kept as a field because observeForever is not tied to a lifecycle; onDestroy must pass this
     * same instance to removeObserver.
     */
    lateinit var observer: Observer<Int>

    override val layoutRes: Int = R.layout.fragment_hot_topics

    override fun initEventSubscribe(bus: EventBusWrapper) {
        (bus.getChannel("click_life_tab", false).liveData as MutableLiveData<String>).observe(this, Observer {
            appbarLayout.setExpanded(true)
            vpHotTopicsContent.apply {
                mTopicsFragments.let {
                    if (it.size > currentItem) {
                        it[currentItem].scrollToTopAndAutoRefresh()
                    }
                }
            }
        })
        observer = Observer<Int> {
            // Nothing happens while the popup is already showing, and values other than 1, 2 and 3
            // are ignored.
            if (!ReleasePopWin.getInstance().isPopupShowing) {
                when (it) {
                    2 -> {
                        // activity!! requires the fragment to be attached whenever a value
                        // arrives, since this observer outlives the view.
                        ReleasePopWin.getInstance().showForCategory(activity, 9, activity!!.findViewById(R.id.iv_top_release), 4099)
                    }
                    1 -> {
                        ReleasePopWin.getInstance().showForCategory(activity, 4, activity!!.findViewById(R.id.iv_top_release), 4099)
                    }
                    3 -> {
                        ReleasePopWin.getInstance().showForCategory(activity, 5, activity!!.findViewById(R.id.iv_top_release), 4099)
                    }
                }
            }
        }
        (EventBusWrapper.getChannel("release_event", false).liveData as MutableLiveData<Int>).observeForever(observer)

    }

    override fun initView(rootView: View) {

        // The top click listener is set only when the host activity implements the interface.
        if (activity is TopSearchView.OnTopClickListener) {
            topSearchView.setTopClickListener(activity as TopSearchView.OnTopClickListener)
        }
        topSearchView.bindFragment(this)
        topSearchView.bindLifecycle(this)
        // Inflated with attachToRoot false so that the single addView below is the only attach.
        llBannerHeader = LayoutInflater.from(activity).inflate(R.layout.header_life_topic_rebuild_banner, llBanner, false)
        vpBanner = llBannerHeader.findViewById(R.id.vp_banner)
        llDots = llBannerHeader.findViewById(R.id.ll_dots)
        llBanner.addView(llBannerHeader)
        // Advances the banner by one page every 3 seconds.
        handler = LifecycleHandler(Handler.Callback {
            // Each run reschedules itself through it.target, so the chain continues until the
            // pending messages are removed. Returning false also lets the Handler's own
            // handleMessage run.
            if (it.what == 0) {
                vpBanner.setCurrentItem(vpBanner.currentItem + 1, true)
                it.target.sendEmptyMessageDelayed(0, 3000)
            }
            return@Callback false
        }, viewLifecycleOwner)
        vpBanner.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }

        })
        val menuView = LayoutInflater.from(activity).inflate(R.layout.layout_header_life_menu, llLifeMenu, false)
        llLifeMenu.addView(menuView)
        mRvLifeMenu = llLifeMenu.findViewById(R.id.rv_life_menu)
        // Three columns, matching the cap of three items applied when menu data arrives.
        mRvLifeMenu.layoutManager = GridLayoutManager(activity, 3)
        mLifeMenuAdapter = LifeMenuAdapter()
        mLifeMenuAdapter.run {
            mRvLifeMenu.adapter = this
            setOnItemClickListener { _, _, position ->
                getItem(position)?.run {
                    // nativeRedirect and pageType are forced non-null here, so an item with either
                    // null throws on click.
                    NavigationUtils.dispatchNewsItem(activity, this.nativeRedirect!!, this.url, this.pageType!!,
                            this.type, this.newsType, this.newsId, this.title, this.title, this.description,
                            this.thumb, false)

                    // Posted only for a non-native page type 2 whose url contains "special" in any
                    // case and lacks "indexType=1". For example, ".../Special/88" passes, while
                    // ".../special/88?indexType=1" does not.
                    if (nativeRedirect == 0 && pageType == 2 && !url.contains("indexType=1") && url.lowercase().contains("special")) {
                        ClickActionBehaviour.postBehaviour(activity, "clickIntoSpecialDetail", BannerSpecialActionValue(3, id), LifeUtils.parseTrailingId(url))
                    }
                }
            }
        }

        // FINISH with a non-empty list shows the menu. FINISH with null data leaves visibility as
        // it was, and any other status hides the menu and the top line.
        viewModel.lifeMenuLiveData().observe(this, {
            if (it.extra == ResourceStatus.FINISH) {
                it.data?.let { li ->
                    if (li.isNotEmpty()) {
                        llLifeMenu.visibility = View.VISIBLE
                        v_line_top.visibility = View.VISIBLE
                        // Caps the list at three: 5 items give subList(0, 3) and 2 items give
                        // subList(0, 2). subList is a view backed by li.
                        mLifeMenuAdapter.setNewData(li.subList(0, if (li.size > 3) 3 else li.size))
                    } else {
                        llLifeMenu.visibility = View.GONE
                        v_line_top.visibility = View.GONE
                    }
                }
            } else {
                llLifeMenu.visibility = View.GONE
                v_line_top.visibility = View.GONE
            }
        })
        // Local value captured by the banner listener below and shared by its select and show
        // callbacks. Starting at -1 means a first entity with any other id counts as new.
        var lastBannerId = -1L
        // Each FINISH with a non-empty list creates a new LifeBannerController and binds it to the
        // same pager and dot row.
        viewModel.lifeBannerLiveData().observe(this, { d ->
            if (d.extra == ResourceStatus.FINISH) {
                d.data?.let { li ->
                    if (li.isNotEmpty()) {
                        LifeBannerController(li, object : LifeBannerController.BannerListener {
                            override fun onBannerClick(entity: LifeBannerEntity) {
                                NavigationUtils.dispatchNewsItem(activity!!, entity.nativeRedirect!!, entity.url, entity.pageType!!,
                                        entity.type, entity.newsType, entity.newsId, entity.title, entity.title, entity.description,
                                        entity.thumb, false)

                                if (entity.nativeRedirect == 0 && entity.pageType == 2 && !entity.url.contains("indexType=1") && entity.url.lowercase().contains("special")) {
                                    ClickActionBehaviour.postBehaviour(activity, "clickIntoSpecialDetail", BannerSpecialActionValue(13, entity.id), LifeUtils.parseTrailingId(entity.url))
                                }

                                // Posted on every banner click, whatever its url.
                                ClickActionBehaviour.postBehaviour(activity, "ad_Banner_2", AdActionValue(entity.id, 1))

                                // Only the action is set here, so actionValue still holds whatever
                                // an earlier onBannerShown assigned, if anything.
                                if (entity.newsType == 20) {
                                    clickActionBehaviour.action = "clickIntoSpecial2Detail"
                                    clickActionBehaviour.postBehaviour(activity)
                                }
                            }

                            override fun onBannerSelected(entity: LifeBannerEntity) {
                                // An impression is posted only while resumed, page-visible, on a
                                // new id and with the pager on screen at the current scroll.
                                // lastBannerId is updated even when nothing is posted, so coming
                                // back to the same entity posts nothing.
                                if (this@HotTopicsFragment.isResumed && this@HotTopicsFragment.isPageVisible) {
                                    if (lastBannerId != entity.id) {
                                        if (AppUtils.isViewInScreen(activity, vpBanner, coordinatorContent.scrollY)) {
                                            ClickActionBehaviour.postBehaviour(activity, "ad_Banner_1", AdActionValue(entity.id, 1))
                                        }
                                    }
                                }
                                lastBannerId = entity.id
                            }

                            override fun onBannerShown(entity: LifeBannerEntity) {
                                // Clearing pending messages before queueing restarts the 3-second
                                // countdown from this show. It also leaves one pending advance
                                // instead of stacking them.
                                handler.removeCallbacksAndMessages(null)
                                handler.sendEmptyMessageDelayed(0, 3000)
                                // Unlike onBannerSelected, there is no on-screen check before this
                                // impression.
                                if (this@HotTopicsFragment.isResumed && this@HotTopicsFragment.isPageVisible) {
                                    if (lastBannerId != entity.id) {
                                        ClickActionBehaviour.postBehaviour(activity, "ad_Banner_1", AdActionValue(entity.id, 1))
                                    }
                                }
                                lastBannerId = entity.id

                                if (entity.newsType == 20) {
                                    clickActionBehaviour.action = "showSpecial2Detail"
                                    clickActionBehaviour.actionValue = Special2DetailActionValue(13, LifeUtils.parseTrailingId(entity.url).toLong(), entity.id)
                                    clickActionBehaviour.postBehaviour(activity)
                                }
                            }

                        }).bind(vpBanner, llDots)
                        // The top line is shown together with the banner but never hidden by this
                        // observer; only the menu observer hides it.
                        llBanner.visibility = View.VISIBLE
                        v_line_top.visibility = View.VISIBLE
                    } else {
                        llBanner.visibility = View.GONE
                    }
                }
            } else {
                llBanner.visibility = View.GONE
            }
        })

        // Both tab strips get the same listener logic and are set up on the same pager in
        // lazyLoadData, so either strip drives the content.
        xTabHotTopics.setColorTabListener(object : XColorTrackTabLayout.ColorTabListener {
            override fun onTabReselected(position: Int, value: Int) {
                appbarLayout.setExpanded(true)
                vpHotTopicsContent.apply {
                    mTopicsFragments.let {
                        if (it.size > currentItem) {
                            // Reselecting always forces a refresh, whereas selecting a tab
                            // refreshes only when TimeUtils.needsRefresh reports the child is
                            // stale.
                            it[currentItem].scrollToTopAndRefresh()
                        }
                    }
                }
            }

            override fun onTabUnselected(position: Int) {
            }

            override fun onTabSelected(position: Int) {
                // The page is switched first; the staleness check then applies to the newly
                // selected child.
                vpHotTopicsContent.currentItem = position
                mTopicsFragments.let {
                    if (it.size > position) {
                        if (TimeUtils.needsRefresh(it[position].lastRefreshTime)) {
                            appbarLayout.setExpanded(true)
                            it[position].scrollToTopAndAutoRefresh()
                        }
                    }
                }
            }

        })
        xTabHotTopicsTop.setColorTabListener(object : XColorTrackTabLayout.ColorTabListener {
            override fun onTabReselected(position: Int, value: Int) {
                appbarLayout.setExpanded(true)
                vpHotTopicsContent.apply {
                    mTopicsFragments.let {
                        if (it.size > currentItem) {
                            it[currentItem].scrollToTopAndRefresh()
                        }
                    }
                }

            }

            override fun onTabUnselected(position: Int) {
            }

            override fun onTabSelected(position: Int) {
                vpHotTopicsContent.currentItem = position
                mTopicsFragments.let {
                    if (it.size > position) {
                        if (TimeUtils.needsRefresh(it[position].lastRefreshTime)) {
                            appbarLayout.setExpanded(true)
                            it[position].scrollToTopAndAutoRefresh()
                        }
                    }
                }
            }

        })
        appbarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            }
        })

        ivRelease.setOnClickListener {
            topSearchView.openSearch()
        }
    }

    /**
     * The child fragments are built only while attached, but requestData runs either way. Each
     * call appends three more fragments to mTopicsFragments.
     */
    override fun lazyLoadData() {
        activity?.let { it ->
            var topicListFragment = TopicListFragment()
            var bundle = Bundle().apply {
                // The three children differ only in topic_list_type (1, 2, 3) and share the same
                // page type; insertion order fixes the tab order.
                putInt("topic_list_type", 1)
                putInt("topic_page_type", 4)
            }
            topicListFragment.arguments = bundle
            mTopicsFragments.add(topicListFragment)

            topicListFragment = TopicListFragment()
            bundle = Bundle().apply {
                putInt("topic_list_type", 2)
                putInt("topic_page_type", 4)
            }
            topicListFragment.arguments = bundle
            mTopicsFragments.add(topicListFragment)

            topicListFragment = TopicListFragment()
            bundle = Bundle().apply {
                putInt("topic_list_type", 3)
                putInt("topic_page_type", 4)
            }
            topicListFragment.arguments = bundle
            mTopicsFragments.add(topicListFragment)
            val titles = mutableListOf<String>()

            mFragmentAdapter = TopicFragmentAdapter(mTopicsFragments, titles, childFragmentManager)
            vpHotTopicsContent.adapter = mFragmentAdapter
            // A limit equal to the page count (3) keeps every child's view retained, so the
            // references in mTopicsFragments stay usable for the refresh calls.
            vpHotTopicsContent.offscreenPageLimit = mTopicsFragments.size
            vpHotTopicsContent.currentItem = 0
            xTabHotTopics.setSelectPosition(0)
            xTabHotTopics.setupWithViewPager(vpHotTopicsContent)
            xTabHotTopicsTop.setSelectPosition(0)
            xTabHotTopicsTop.setupWithViewPager(vpHotTopicsContent)
        }
        viewModel.requestData()
    }

    private fun isRegisteredToBus() = EventBus.getDefault().isRegistered(this)

    override fun onStart() {
        super.onStart()
        // onStart runs on every restart, while unregistering happens only in onDestroy. The guard
        // avoids greenrobot's exception for registering the same subscriber twice.
        if (!isRegisteredToBus()) EventBus.getDefault().register(this)
    }

    /**
     * Delivered on the main thread. It refreshes the current child only when that child is stale,
     * and expands the app bar first so the refreshed top is in view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLifeTabClickEvent(lifeTabClickEvent: LifeTabResumeTracker) {
        vpHotTopicsContent.apply {
            mTopicsFragments.let {
                if (it.size > currentItem && TimeUtils.needsRefresh(it[currentItem].lastRefreshTime)) {
                    appbarLayout.setExpanded(true)
                    it[currentItem].scrollToTopAndAutoRefresh()
                }
            }
        }
    }

    override fun onDestroy() {
        // Because unregistering happens here rather than in onStop, events still arrive while the
        // fragment is stopped.
        if (isRegisteredToBus()) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
        (EventBusWrapper.getChannel("release_event", false).liveData as MutableLiveData<Int>).removeObserver(observer)
    }

    override fun setFragmentStatusBarColor() {
        // WHITE and BLACK apply their matching style and return early; a null or any other font
        // colour falls through to the black style.
        if (activity != null) {
            val fontColor = StatusBarUtils.sysFontColor
            if (fontColor != null) {
                when (fontColor) {
                    WelcomeBean.EnumSysFontColor.WHITE -> {
                        StatusBarColorHelper.applyWhiteStyle(activity)
                        return
                    }
                    WelcomeBean.EnumSysFontColor.BLACK -> {
                        StatusBarColorHelper.applyBlackStyle(activity)
                        return
                    }
                    else -> {
                    }
                }
            }
            StatusBarColorHelper.applyBlackStyle(activity)
        }
    }

    override fun onResume() {
        super.onResume()
        // A resume event is posted on every resume, after the superclass handling.
        LifeFragmentResumeEvent.post()
    }


}
