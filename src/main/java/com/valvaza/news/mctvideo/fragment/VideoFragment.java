/*
 * Shows the video section as channel tabs over a ViewPager, with one child fragment per channel
 * and a search bar on top. loadData reads a channel list cached per language in shared
 * preferences. A non-empty cache builds the pages at once and asks the presenter to refresh;
 * otherwise the presenter does the first load. The presenter answers through showChannelList,
 * showChannelMore or showChannelEnd. All three share fragmentList, channelList and
 * channelPagerAdapter with the page listener. EventBus is registered in onStart and unregistered
 * in onDestroy.
 */
package com.valvaza.news.mctvideo.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.jzvd.JZVideoPlayer;

import com.github.nukc.stateview.StateView;
import com.google.gson.reflect.TypeToken;
import com.valvaza.news.events.NetworkStateEvent;
import com.valvaza.news.mctbase.BaseFragment;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctbase.behaviour.BehaviourTracker;
import com.valvaza.news.mctbase.widget.TopSearchView;
import com.valvaza.news.mctbase.widget.XTabLayout;
import com.valvaza.news.mctbase.widget.statusbar.StatusBarColorHelper;
import com.valvaza.news.mctnews.list.fragment.H5AdFragment;
import com.valvaza.news.mctnews.list.widget.XColorTrackTabLayout;
import com.valvaza.news.mctnews.utils.DialogType;
import com.valvaza.news.mctnews.utils.ShowDialogHelper;
import com.valvaza.news.mctutils.AdConfigUtils;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.JsonUtils;
import com.valvaza.news.mctutils.LanguageUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.StatusBarStyle;
import com.valvaza.news.mctutils.TimeUtils;
import com.valvaza.news.mctvideo.behaviour.VideoActionBehaviour;
import com.valvaza.news.mctvideo.entity.VideoChannel;
import com.valvaza.news.mvvm.module.shortvideo.ShortVideoFragment;
import com.valvaza.news.video.adapter.VideoChannelPagerAdapter;
import com.valvaza.news.video.event.VideoPlaybackHelper;
import com.valvaza.news.video.event.VideoStub;
import com.valvaza.news.video.presenter.VideoChannelPresenter;
import com.valvaza.news.video.view.VideoChannelView;
import com.valvaza.newspro.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @describtion: 视频频道 Tab
 */
public class VideoFragment extends BaseFragment<VideoChannelPresenter> implements VideoChannelView {
    /**
     * VideoFragment_ViewBinding fills these four fields from the listed ids and sets them back to
     * null on unbind, so they are valid only between those two steps.
     */
    @BindView(R.id.rl_video_tab)
    RelativeLayout mRlVideoTab;
    @BindView(R.id.tab_channel)
    XColorTrackTabLayout mTabChannel;
    @BindView(R.id.topSearchView)
    TopSearchView mTopSearchView;
    @BindView(R.id.vp_content)
    ViewPager mVpContent;

    /**
     * showChannelMore fills this with one fragment per channel, in channelList order, so that page
     * i shows the channel at index i.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Stays null until showChannelMore first builds pages. refreshCurrentList and onResume check
     * for null before using it.
     */
    private VideoChannelPagerAdapter channelPagerAdapter;
    /**
     * Once pages exist, this holds the list last passed to showChannelMore, including the
     * short-video entry inserted at index 0. Tab positions index into it.
     */
    private List<VideoChannel.VideoChannelsBean> channelList = new ArrayList<>();
    private ShowDialogHelper dialogHelper;
    /**
     * Kept so that a rebuild can remove the previous listener before adding a new one.
     */
    private ViewPager.OnPageChangeListener channelPageListener;

    /**
     * Once the layout is inflated, this narrows the root to its ll_container child; before that,
     * the base class decides.
     */
    @Override
    public View getRootView() {
        if (rootView != null) {
            return rootView.findViewById(R.id.ll_container);
        }
        return super.getRootView();
    }

    /**
     * Both keys get the language index appended, so each language keeps its own cache. With index
     * 2, for example, the list is stored under "video_channel_bean_json_2".
     */
    private static final String VIDEO_CHANNEL_BEAN_CACHE = "video_channel_bean_json_";
    private static final String VIDEO_CHANNEL_BEAN_CACHE_TIME = "video_channel_bean_time_json_";

    /**
     * The TypeToken carries the generic list type through to the JSON parser. Both callers treat a
     * null or empty result the same way: loadData goes to the network, and showChannelEnd shows
     * the retry view.
     */
    private List<VideoChannel.VideoChannelsBean> loadCachedChannels() {
        Type type = new TypeToken<List<VideoChannel.VideoChannelsBean>>() {
        }.getType();
        String json = SpUtils.getString(getContext(), VIDEO_CHANNEL_BEAN_CACHE + LanguageUtils.getLanguageIndex());
        return (List<VideoChannel.VideoChannelsBean>) JsonUtils.fromJson(json, type);
    }

    /**
     * Stores the list as JSON, plus the current time in milliseconds under the matching time key.
     */
    private void saveChannelsCache(List<VideoChannel.VideoChannelsBean> channels) {
        SpUtils.putString(getContext(), VIDEO_CHANNEL_BEAN_CACHE + LanguageUtils.getLanguageIndex(), JsonUtils.toJson(channels));
        SpUtils.putLong(getContext(), VIDEO_CHANNEL_BEAN_CACHE_TIME + LanguageUtils.getLanguageIndex(), System.currentTimeMillis());
    }

    @Override
    protected VideoChannelPresenter createPresenter() {
        return new VideoChannelPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    /**
     * An empty list, or one that AdConfigUtils reports as unchanged, keeps the current pages.
     * Otherwise the old pages are cleared and showChannelMore rebuilds them. Because the list is
     * non-empty at that point, showChannelMore creates a new adapter, so the notify call below has
     * one to act on.
     */
    @Override
    public void showChannelList(List<VideoChannel.VideoChannelsBean> channelList) {
        if (channelList.isEmpty() || !AdConfigUtils.isChannelListChanged(channelList, this.channelList)) {
            return;
        }

        if (channelPagerAdapter != null) {
            channelPagerAdapter.clear();
        }

        if (fragmentList != null) {
            fragmentList.clear();
        }
        showChannelMore(channelList);
        channelPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Builds all pages from a channel list and changes the argument by inserting an entry at the
     * front. The list is cached before that insert, so the cache never holds the short-video entry
     * and a reload from it does not add a second one. Example: [A type 0, B type 1] becomes [short
     * video, A, B], with a ShortVideoFragment, a VideoListFragment for A and an H5AdFragment for
     * B.
     */
    @Override
    public void showChannelMore(final List<VideoChannel.VideoChannelsBean> channelList) {
        if (channelList.isEmpty()) {
            // An empty list shows the empty state, and tapping that state runs loadData again.
            stateView.showEmpty().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoFragment.this.loadData();
                }
            });
            return;
        }
        else {
            saveChannelsCache(channelList);
            VideoChannel.VideoChannelsBean shortVideoChannel = new VideoChannel.VideoChannelsBean();
            // -22 marks the inserted entry, and the loop below checks for the same id to give it a
            // ShortVideoFragment.
            shortVideoChannel.setChannel_id(-22);
            shortVideoChannel.setName(getString(R.string.title_short_video));
            channelList.add(0, shortVideoChannel);
        }
        this.channelList = channelList;
        for (VideoChannel.VideoChannelsBean channel : channelList) {
            if (channel.getChannel_id() == -22) {
                fragmentList.add(ShortVideoFragment.Companion.newInstance(true, -22, 9));
            }
            else if (channel.getChannel_type() != 1) {
                fragmentList.add(VideoListFragment.newInstance(channel.getChannel_id(), channel.getName(), channel.getRecommend_type()));
            } else {
                fragmentList.add(H5AdFragment.newInstance(channel.getChannel_id(), channel.getLink()));
            }
        }
        channelPagerAdapter = new VideoChannelPagerAdapter(getChildFragmentManager(), fragmentList, channelList, getChildFragmentManager());
        mVpContent.setAdapter(channelPagerAdapter);
        mTabChannel.setChannelList(channelList);
        mVpContent.setOffscreenPageLimit(1);
        mTabChannel.setupWithViewPager(mVpContent);
        // After the insert the list has at least two entries, so this always opens index 1: the
        // first channel from the given list, not the short-video page.
        if (!channelList.isEmpty() && channelList.size() > 1) {
            mVpContent.setCurrentItem(1);
        }
        mVpContent.setOffscreenPageLimit(1);
        // Without this removal, each rebuild would stack another listener, and every page change
        // would be reported once per rebuild.
        if (channelPageListener != null) {
            mVpContent.removeOnPageChangeListener(channelPageListener);
        }
        channelPageListener = new ViewPager.OnPageChangeListener() {

            /**
             * 记录是否正在拖拽
             */
            private boolean isDragging = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Reports leaving the previous channel only when its stored id is positive. It then
            // records the entry time and id of the new page and posts the switch, with 2 for a
            // swipe and 1 otherwise. Example: moving away from the short-video page skips the
            // leave report, because -22 was stored as the source.
            @Override
            public void onPageSelected(int position) {
                if (BehaviourManager.getInstance().getChannelBehaviour().getSource_chanel() > 0) {
                    BehaviourManager.getInstance().getChannelBehaviour().setChanel_no(channelList.get(position).getChannel_id());
                    BehaviourManager.getInstance().getChannelBehaviour().postBehaviour(activity);
                }

                BehaviourManager.getInstance().getPageTracker().setEntry_datetime(TimeUtils.getNowDateTime());
                BehaviourManager.getInstance().getChannelBehaviour().setSource_chanel(channelList.get(position).getChannel_id());
                VideoActionBehaviour.postNewBehaviour(activity, isDragging ? 2 : 1, "视频", channelList.get(position).getName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The flag is set when a finger starts dragging and cleared at idle. A page
                // reached through setCurrentItem after a tab tap never enters the dragging state,
                // so it counts as 1.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    isDragging = true;
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    isDragging = false;
                }
            }
        };
        mVpContent.addOnPageChangeListener(channelPageListener);
        stateView.showContent();
    }

    /**
     * Fallback path: rebuilds from the cache when it has channels; otherwise it shows the retry
     * view, whose click runs loadData.
     */
    @Override
    public void showChannelEnd() {
        List<VideoChannel.VideoChannelsBean> cached = loadCachedChannels();
        if (cached != null && !cached.isEmpty()) {
            showChannelMore(cached);
        }
        else {
            stateView.showRetry();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
    }

    /**
     * Runs on the main thread. On reconnection it fetches the search bar's guess words again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkStateChangeEvent(NetworkStateEvent event) {
        if (event.isConnected()) {
            mTopSearchView.getGuessWords();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Re-activates the visible page: a video list is told it is selected, and a web page refreshes
     * if visible. The short-video page gets no call here.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (channelPagerAdapter != null && channelPagerAdapter.getCurrentFragment() != null) {
            if (channelPagerAdapter.getCurrentFragment() instanceof VideoListFragment) {
                ((VideoListFragment) channelPagerAdapter.getCurrentFragment()).onChannelSelected(true);
            } else if (channelPagerAdapter.getCurrentFragment() instanceof H5AdFragment) {
                ((H5AdFragment) channelPagerAdapter.getCurrentFragment()).refreshIfVisible();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        registerEventBus(this);
    }

    /**
     * A VideoStub posted on the bus refreshes whichever page is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabVideoRefreshEvent(VideoStub stub) {
        refreshCurrentList();
    }

    /**
     * Any style other than WHITE or BLACK leaves the status bar as it is.
     */
    @Override
    public void setFragmentStatusBarColor() {
        if (activity != null) {
            switch (StatusBarStyle.currentStyle) {
                case WHITE:
                    StatusBarColorHelper.setWhiteStatusBar(activity);
                    break;
                case BLACK:
                    StatusBarColorHelper.setBlackStatusBar(activity);
                    break;
            }
        }
    }

    /**
     * Counts calls so the guess word switches only on every second call: calls 1 and 3 do nothing,
     * calls 2 and 4 switch.
     */
    private int tapCount = 0;
    public void toggleSearchGuess() {
        tapCount++;
        if (tapCount % 2 == 0) {
            mTopSearchView.switchGuessWord();
        }
    }

    /**
     * Leaving the section releases all playback and the dialog helper. Returning re-selects the
     * current page only when it is a video list.
     */
    @Override
    public void onMainTabChanged(boolean currentTabShortVideo) {
        if (!currentTabShortVideo) {
            VideoPlaybackHelper.releaseAll();
            if (dialogHelper != null) {
                dialogHelper.release();
            }
        }
        else {
            if (channelPagerAdapter != null && null != channelPagerAdapter.getCurrentFragment()
                    && channelPagerAdapter.getCurrentFragment() instanceof VideoListFragment) {
                ((VideoListFragment) channelPagerAdapter.getCurrentFragment()).onChannelSelected(true);
            }
        }
    }

    /**
     * Uses the dialog helper created in initView to request banners the first time this fragment
     * becomes visible.
     */
    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();

        dialogHelper.requestBanners();
    }

    @Override
    public void initData() {
        mTopSearchView.setSearchType(3);
    }

    /**
     * Shows the loading state, then builds from the cache when possible and asks the presenter to
     * refresh. With no cache, the presenter does the first load, and its result arrives through
     * the view callbacks above.
     */
    @Override
    public void loadData() {
        stateView.showLoading();

        mTopSearchView.getGuessWords();

        List<VideoChannel.VideoChannelsBean> cached = loadCachedChannels();
        if (cached != null && !cached.isEmpty()) {
            showChannelMore(cached);
            presenter.refreshVideoChannels();
        } else {
            presenter.loadVideoChannels();
        }
    }

    @Override
    public void initView(View view) {
        mTopSearchView.setPageType("视频");

        dialogHelper = new ShowDialogHelper(this, activity, DialogType.VIDEO);
    }

    @Override
    public void initListener() {
        mTabChannel.setmParentChannel("视频");
        mTabChannel.setTabPadding(AppUtils.dp2px(9), AppUtils.dp2px(9));
        mTabChannel.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
        mTabChannel.setColorTabListener(new XColorTrackTabLayout.ColorTabListener() {
            // The position indexes channelList, which matches the tabs because showChannelMore
            // gives both the same list. Index 0 is the short-video entry with id -22.
            @Override
            public void onTabSelected(int position) {
                //切换tab之前先释放掉之前的视频
                JZVideoPlayer.releaseAllVideos();
                mVpContent.setCurrentItem(position);
                BehaviourTracker.postChannelClick(getContext(), channelList.get(position).getChannel_id());
            }

            @Override
            public void onTabUnselected(int position) {
            }

            // Tapping the current tab again refreshes that page.
            @Override
            public void onTabReselected(int position) {
                refreshCurrentList();
            }
        });
        // Retry reruns the whole load, including the cache check.
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadData();
            }
        });

        // Top clicks go to the hosting activity only if it implements the listener; otherwise no
        // listener is set.
        if (getLifecycleActivity() instanceof TopSearchView.OnTopClickListener) {
            mTopSearchView.setTopClickListener((TopSearchView.OnTopClickListener) getLifecycleActivity());
        }
        mTopSearchView.bindFragment(this);
        mTopSearchView.bindLifecycle(this);
    }

    /**
     * A video list scrolls to the top or refreshes, and the short-video page scrolls to the top
     * and refreshes. A web page is left as it is.
     */
    public void refreshCurrentList() {
        // channels may not be loaded yet
        if (channelPagerAdapter == null) {
            return;
        }
        if (channelPagerAdapter.getCurrentFragment() instanceof VideoListFragment) {
            ((VideoListFragment) channelPagerAdapter.getCurrentFragment()).scrollToTopOrRefresh();
        } else if (channelPagerAdapter.getCurrentFragment() instanceof ShortVideoFragment) {
            ((ShortVideoFragment) channelPagerAdapter.getCurrentFragment()).scrollToTopAndRefresh();
        }
    }
}
