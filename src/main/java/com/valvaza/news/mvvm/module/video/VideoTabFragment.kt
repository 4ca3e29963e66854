/*
 * Shows the video section: a search bar, a channel tab strip and a ViewPager with one child
 * fragment per channel. lazyLoadData fetches channels from the ViewModel and builds an
 * H5AdFragment for channel_type 1 and a VideoListFragment for any other type. It then wires the
 * adapter, tabs and pager, and switches the state view among loading, empty, retry and content.
 * Tab and page callbacks index channels by position, so that list must stay aligned with the pager
 * pages. Event-bus channels let a repeated tap on the video tab refresh the current page, and a
 * restored network reload the search suggestions.
 */
package com.valvaza.news.mvvm.module.video

import android.view.View
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import butterknife.BindView

import cn.jzvd.JZVideoPlayer

import app.event.EventBusWrapper

import com.github.nukc.stateview.StateView
import com.valvaza.news.events.NetworkStateEvent
import com.valvaza.news.mctbase.behaviour.BehaviourManager
import com.valvaza.news.mctbase.behaviour.BehaviourTracker
import com.valvaza.news.mctbase.widget.TopSearchView
import com.valvaza.news.mctnews.list.fragment.H5AdFragment
import com.valvaza.news.mctnews.list.widget.XColorTrackTabLayout as ColorTrackTabLayout
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.TimeUtils
import com.valvaza.news.mctvideo.behaviour.VideoActionBehaviour
import com.valvaza.news.mctvideo.entity.VideoChannel
import com.valvaza.news.mctvideo.fragment.VideoListFragment
import com.valvaza.news.mvvm.common.ui.AbstractTabFragment
import com.valvaza.news.video.adapter.VideoChannelPagerAdapter as VideoPagerAdapter
import com.valvaza.news.video.event.VideoEvents
import com.valvaza.newspro.R

/**
 * @Description 视频频道
 */
class VideoTabFragment : AbstractTabFragment<VideoChannelViewModel>() {
    @BindView(R.id.topSearchView)
    lateinit var topSearchView: TopSearchView

    @BindView(R.id.tab_channel)
    lateinit var tablayout: ColorTrackTabLayout

    @BindView(R.id.vp_content)
    lateinit var vpContent: ViewPager

    @BindView(R.id.rl_video_tab)
    lateinit var mRlVideoTab: RelativeLayout

    /**
     * Filled in the same order as the channel list, so page i belongs to channels[i].
     */
    private val fragments = ArrayList<Fragment>()
    private var pagerAdapter: VideoPagerAdapter? = null
    /**
     * Stays empty until a load succeeds with at least one channel, and only then is it replaced.
     */
    private var channels: List<VideoChannel.VideoChannelsBean> = ArrayList()

    /**
     * The ViewModel is resolved through Koin on the first viewModel read and reused after
     * that.
     */
    private val viewModelLazy = lazy(ViewModelInitializer(this, null, null, null))
    private val layoutResId = R.layout.fragment_video
    /**
     * Clicking the empty view starts the whole load again.
     */
    private val emptyClickListener = View.OnClickListener { lazyLoadData() }

    override fun bindStateViewContainer(rootView: View): View {
        return rootView.findViewById(R.id.ll_container)
    }

    override val layoutRes: Int get() {
        return layoutResId
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they detach when the view is destroyed.
     */
    override fun initEventSubscribe(bus: EventBusWrapper) {
        (bus.channel("click_video_tab", false).liveData() as MutableLiveData<String>)
                .observe(viewLifecycleOwner, Observer<String> { refreshCurrentFragment() })
        (bus.channel("network_state_change", false).liveData() as MutableLiveData<NetworkStateEvent>)
                .observe(viewLifecycleOwner, Observer<NetworkStateEvent> { eventType ->
            if (eventType.isConnected) {
                // Reloads the search suggestions only when the event reports that the network is
                // connected.
                topSearchView.getGuessWords()
            }
        })
    }

    override fun initView(rootView: View) {
        topSearchView.setPageType("视频")
        topSearchView.searchType = 3
        tablayout.setmParentChannel("视频")
        tablayout.setTabPadding(AppUtils.dp2px(9), AppUtils.dp2px(9))
        tablayout.setColorTabListener(object : ColorTrackTabLayout.ColorTabListener {
            override fun onTabUnselected(i: Int) {}

            override fun onTabSelected(i: Int) {
                // Stops every playing video before the switch, so playback from the old page does
                // not go on.
                JZVideoPlayer.releaseAllVideos()
                vpContent.currentItem = i
                // Tab index i matches the pager page and the channels entry, because the tabs are
                // set up from the same list.
                BehaviourTracker.trackChannelChange(context, channels[i].channel_id)
            }

            override fun onTabReselected(i: Int) {
                refreshCurrentFragment()
            }
        })
        stateView?.setOnRetryClickListener { lazyLoadData() }
        vpContent.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Set when the user starts dragging and cleared when scrolling goes idle, so
            // onPageSelected can tell a swipe from a tab tap.
            private var isDragging = false

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(i: Int) {
                BehaviourManager.getInstance().channelChangeBehaviour.run {
                    // Posts a channel change only when a source channel id above zero is already
                    // stored; the steps below then store the current channel as the source for the
                    // next change.
                    if (source_chanel > 0) {
                        BehaviourManager.getInstance().channelChangeBehaviour.apply {
                            chanel_no = channels[i].channel_id
                        }.postBehaviour(lifecycleActivity)
                    }
                }
                // Stamps the entry time on the new-channel behaviour each time a page is selected.
                BehaviourManager.getInstance().newChannelChangeBehaviour.apply {
                    entry_datetime = TimeUtils.getCurrentTime()
                }.also {
                    BehaviourManager.getInstance().channelChangeBehaviour.source_chanel = channels[i].channel_id
                }
                // Reports 2 for a swipe and 1 otherwise; during a swipe, DRAGGING arrives before
                // onPageSelected, so isDragging is already true.
                VideoActionBehaviour.postNewBehaviour(lifecycleActivity, if(isDragging) 2 else 1, "视频", channels[i].name)
            }

            override fun onPageScrollStateChanged(i: Int) {
                when (i) {
                    ViewPager.SCROLL_STATE_DRAGGING -> {
                        isDragging = true
                    }
                    ViewPager.SCROLL_STATE_IDLE -> {
                        isDragging = false
                    }
                }
            }
        })
    }

    override fun lazyLoadData() {
        stateView?.showLoading()
        // Each call observes the LiveData returned by loadVideoChannels with the view lifecycle; a
        // failed result adds no fragments.
        viewModel.loadVideoChannels().observe(viewLifecycleOwner, Observer {
            if (it.isSuccess) {
                val list = it.getOrNull()
                if (list != null) {
                    if (list.isEmpty()) {
                        // A successful but empty list shows the empty view, and clicking it
                        // retries through emptyClickListener.
                        stateView?.showEmpty()?.setOnClickListener(emptyClickListener)
                    } else {
                        list.forEach { channel ->
                            if (channel.channel_type == 1) {
                                // Type 1 channels are web pages loaded from the channel link
                                // instead of video lists.
                                fragments.add(H5AdFragment.newInstance(channel.channel_id, channel.link))
                            } else {
                                fragments.add(VideoListFragment.newInstance(channel.channel_id, channel.name, channel.recommend_type))
                            }
                        }

                        pagerAdapter = VideoPagerAdapter(childFragmentManager, fragments, list, childFragmentManager)
                        vpContent.adapter = pagerAdapter
                        // Assigned before the tab strip is set up, so the tab and page callbacks
                        // index the same list the adapter was given.
                        channels = list
                        tablayout.setChannelList(channels)
                        tablayout.setupWithViewPager(vpContent)
                        // Keeps up to three pages on each side of the current one alive, so nearby
                        // channels are not rebuilt on every switch.
                        vpContent.offscreenPageLimit = 3

                        stateView?.showContent()
                    }
                }
            } else if (it.isFailure) {
                // A failed load shows the retry view, whose click listener from initView reloads.
                stateView?.showRetry()
            }
        })
        // Suggestions are requested on every load, whatever the outcome of the channel request.
        topSearchView.getGuessWords()
    }

    /**
     * 刷新当前page页
     */
    fun refreshCurrentFragment() {
        // Null when no channel load has succeeded yet; otherwise the action depends on the page
        // type, and other types are ignored.
        val fragment = pagerAdapter?.getCurrentFragment()
        if (fragment != null) {
            when(fragment) {
                is VideoListFragment -> fragment.scrollToTopOrRefresh()
                is H5AdFragment -> fragment.refreshIfVisible()
            }
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        // Clears pending video events whenever the fragment stops being visible.
        VideoEvents.clearEvents()
    }

    override fun onVisible() {
        super.onVisible()
    }

    override val viewModel: VideoChannelViewModel get() {
        // The first read triggers the Koin lookup through viewModelLazy, and later reads reuse
        // that instance.
        return viewModelLazy.value
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
