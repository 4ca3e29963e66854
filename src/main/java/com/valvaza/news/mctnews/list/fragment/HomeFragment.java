/*
 * Runs the news home screen: a tab strip and ViewPager of subscribed channels, a top search bar, a
 * video-publish status bar, guide popups, and invite and small promotional entrances. Channel
 * lists come first from the AdConfigUtils cache, then from ChannelInfoPresenter through the
 * MyChannelView callbacks. Changes to myChannels are followed by releaseChannelAdapter and
 * setupViewPager, so the adapter, tabs and pager match the list. EventBus events, LiveDataBus keys
 * and PublishVideoManager callbacks drive refreshes, channel edits and the publish bar, while
 * SharedPreferences values limit guides and entrances per day. Listeners attach in onStart and
 * detach in onDestroyView and onDestroy.
 */
package com.valvaza.news.mctnews.list.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.nukc.stateview.StateView;
import com.socks.library.KLog;
import com.valvaza.news.channel.event.FollowChannelEvent;
import com.valvaza.news.channel.event.NewsListResumeEvent;
import com.valvaza.news.event3.SyncEvent;
import com.valvaza.news.channel.adapter.ChannelPagerAdapter;
import com.valvaza.news.channel.presenter2.ChannelInfoPresenter;
import com.valvaza.news.channel.view2.MyChannelView;
import com.valvaza.news.events.ChannelChooseEvent;
import com.valvaza.news.events.ChannelRefreshEvent;
import com.valvaza.news.events.ExpireRefreshNewsEvent;
import com.valvaza.news.events.LoginEvent;
import com.valvaza.news.events.LogoutEvent;
import com.valvaza.news.events.NetworkStateEvent;
import com.valvaza.news.locale.LocaleChangedEvent;
import com.valvaza.news.mctbase.BaseFragment;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctbase.behaviour.BehaviourTracker;
import com.valvaza.news.mctbase.widget.OnSingleClickListener;
import com.valvaza.news.mctbase.widget.TopSearchView;
import com.valvaza.news.mctbase.widget.statusbar.StatusBarColorHelper;
import com.valvaza.news.mctchannel.activity.ChannelActivity;
import com.valvaza.news.mctchannel.bean.ChannelBean;
import com.valvaza.news.mctchannel.bean.MyChannelBean;
import com.valvaza.news.mctchannel.bean.RecommendChannelBean;
import com.valvaza.news.mctchannel.service.UpdateChannelService;
import com.valvaza.news.mctdb.ChannelRecord;
import com.valvaza.news.mctinvite.activity.InviteFriendActivity;
import com.valvaza.news.mctlife.activity.LifeItemActivity;
import com.valvaza.news.mctnews.bean.PopGuideEntity;
import com.valvaza.news.mctnews.detail.activity.MainActivity;
import com.valvaza.news.mctnews.detail.model.MainSmallEntrance;
import com.valvaza.news.mctnews.detail.widget.GuidePopup;
import com.valvaza.news.mctnews.list.widget.ChannelDialog;
import com.valvaza.news.mctnews.list.widget.XColorTrackTabLayout;
import com.valvaza.news.mctnews.utils.GuidePopManager;
import com.valvaza.news.mctutils.AdConfigUtils;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.CustomToast;
import com.valvaza.news.mctutils.DiskCacheManager;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.news.mctutils.LanguageUtils;
import com.valvaza.news.mctutils.NetworkUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.StatusBarStyle;
import com.valvaza.news.mctutils.TimeUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mvvm.common.behaviour.ActivityIconActionBehaviour;
import com.valvaza.news.mvvm.common.behaviour.ChannelSpecialActionValue;
import com.valvaza.news.mvvm.common.behaviour.ClickActionBehaviour;
import com.valvaza.news.mvvm.common.data.model.MemberUserInfo;
import com.valvaza.news.mvvm.common.manager.PublishVideoManager;
import com.valvaza.news.mvvm.module.login.SmsLoginActivity;
import com.valvaza.news.mvvm.module.news.FollowChannelFragment;
import com.valvaza.news.mvvm.module.publish.video.CancelPublishDialog;
import com.valvaza.news.mvvm.module.publish.video.PublishVideoListActivity;
import com.valvaza.news.navigation.LifeNavigator;
import com.valvaza.news.prefs.CoinsPrefKeys;
import com.valvaza.newspro.R;
import core.data.bus.live.event.LiveDataBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * Relies on members inherited from BaseFragment such as stateView, activity, presenter and
 * isFirstVisible. As MyChannelView it receives channel, member and entrance results from the
 * presenter, and as the publish listener it mirrors upload progress in the status bar.
 */
public class HomeFragment extends BaseFragment<ChannelInfoPresenter> implements MyChannelView, PublishVideoManager.OnPublishVideoListener {

    @BindView(R.id.topSearchView)
    TopSearchView mTopSearchView;
    @BindView(R.id.iv_channel)
    ImageView mIvChannel;
    @BindView(R.id.tabLayout)
    XColorTrackTabLayout mTabLayout;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * Rebuilt by setupViewPager on every channel-list change; releaseChannelAdapter clears the
     * fragments held by the old one first.
     */
    private ChannelPagerAdapter channelAdapter;
    /**
     * Kept so setupViewPager can remove the previous listener before adding a new one; without
     * that, each rebuild would stack another listener and a page change would be reported several
     * times.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Ordered subscribed channels shown as tabs; an index here is the same index in the pager and
     * the tab layout. Set to null on login and on forced updates until loadChannelData replaces
     * it.
     */
    private List<ChannelBean> myChannels;
    /**
     * Unsubscribed channels; a tab deleted through the long-press dialog is appended here, and
     * saveChannelRecords stores these with isMy false.
     */
    private List<ChannelBean> hiddenChannels = new ArrayList<>();
    private List<ChannelRecord> channelRecords;
    /**
     * Guide entries for the news list, loaded in loadData and consulted only in the pop-guide
     * branch of showNextGuide.
     */
    private List<PopGuideEntity> popGuides;

    /**
     * Pager position last handled by onPageSelected, which ignores a selection equal to it. Starts
     * at 1 and is reset to 0 by releaseChannelAdapter; onLocaleChangeReceiver stores its flag only
     * while this is 1.
     */
    private int currentPosition = 1;
    /**
     * Index of the first channel AdConfigUtils reports as default; setupViewPager opens the pager
     * there, and a delete that removes the selected channel falls back to it.
     */
    private int defaultPosition = 0;
    /**
     * Count from channelAdapter.getFixedCount; onMoveToFirst treats this index as the first slot a
     * channel can be moved into.
     */
    private int fixedChannelSize = 0;
    private boolean pageSwitchedByTab; // tab 点击切换滑动标识 为了避免重复点击埋点

    /**
     * Channel id of the selected tab, passed to ChannelActivity and used to find the selection
     * again after list edits shift indexes.
     */
    private int currentChannelId;

    /**
     * Counts rotateSearchHint calls so the hint switches on every second call.
     */
    private int searchTickCount = 0;

    /**
     * Holds the background channel updates and the publish-list launch; clear() in onDestroy
     * disposes whatever is still pending.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @BindView(R.id.ll_head)
    RelativeLayout ll_head;

    /**
     * Lets showNextGuide show at most one pop guide per fragment instance; cleared the first time
     * that branch is reached.
     */
    private boolean guideShownPending = true;//引导是否显示
    /**
     * Set by onShowGuideEvent; showNextGuide returns early until it is true.
     */
    private boolean showGuideFlag = false;//是否显示指引的标志

    @BindView(R.id.rl_home_container)
    RelativeLayout mRlHomeContainer;
    @BindView(R.id.cl_publish_state_info)
    ConstraintLayout mClPublishStateContainer;
    @BindView(R.id.cl_publish_state)
    ConstraintLayout mClPublishState;
    @BindView(R.id.iv_publish_video_thumb)
    ImageView mIvPublishVideoThumb;
    @BindView(R.id.iv_publish_state)
    ImageView mIvPublishVideoState;
    @BindView(R.id.tv_publish_video_state)
    TextView mTvPublishVideoState;
    @BindView(R.id.tv_retry_publish)
    TextView mTvRetryPublishVideo;
    @BindView(R.id.iv_close_publish)
    ImageView mIvClosePublishVideo;
    @BindView(R.id.ll_publish_progress)
    LinearLayout mLlPublishProgress;
    @BindView(R.id.tv_publish_progress)
    TextView mTvPublishProgress;
    @BindView(R.id.seekbar_publish_progress)
    SeekBar mSeekbarPublish;
    @BindView(R.id.rlParent)
    RelativeLayout rlParent;
    @BindView(R.id.iv_invite_entrance)
    ImageView mIvInviteEntrance;
    @BindView(R.id.rl_invite_entrance)
    RelativeLayout mRlInviteEntrance;
    @BindView(R.id.ibtn_close_invite_entrance)
    ImageButton mIbtnCloseInviteEntrance;
    @BindView(R.id.rl_small_entrance)
    RelativeLayout mRlSmallEntrance;
    @BindView(R.id.iv_small_entrance)
    ImageView mIvSmallEntrance;
    @BindView(R.id.ibtn_close_small_entrance)
    ImageButton mIbtnCloseSmallEntrance;
    /**
     * Localised prefix for the progress text, read once in initView and reused by every progress
     * callback.
     */
    private String publishingText;
    /**
     * Set by onNewsListFragmentResumeEvent; showNextGuide requires it.
     */
    private boolean newsListResumed = false;//是否fragment已经resume
    /**
     * Host that handles guides pointing at bottom navigation items; when null those guides are
     * skipped.
     */
    private GuideActionListener guideListener;

    /**
     * Stays true until showNextGuide runs while home is selected; afterwards showNextGuide returns
     * at once, and channel swipes store slide_animation_need as false.
     */
    private boolean slideAnimationPending = true; //侧拉引导是否显示
    /**
     * Latest cancel-publish dialog, dismissed if a publish succeeds while it is still visible.
     */
    private CancelPublishDialog publishDialog;

    /**
     * 判断开启更新渠道服务总开关
     */
    private void startChannelUpdateService() {
        // Does nothing offline or when all three stored channel_update_params values are empty;
        // otherwise starts UpdateChannelService with network_reconnecting set, the same extra sent
        // on reconnect.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            String param1 = SpUtils.getString(AppUtils.getAppContext(), "channel_update_params_1");
            String param2 = SpUtils.getString(AppUtils.getAppContext(), "channel_update_params_2");
            String param3 = SpUtils.getString(AppUtils.getAppContext(), "channel_update_params_3");
            if (!TextUtils.isEmpty(param1) || !TextUtils.isEmpty(param2) || !TextUtils.isEmpty(param3)) {
                Intent intent = new Intent(getContext(), UpdateChannelService.class);
                intent.putExtra("network_reconnecting", true);
                getLifecycleActivity().startService(intent);
            }
        }
    }


    /**
     * 先读取本地文件，再请求数据
     */
    private void loadChannelData() {
        // Cached lists are shown at once and then refreshed with presenter.loadMyChannelSilently;
        // only an empty cache falls back to presenter.loadMyChannel.
        myChannels = AdConfigUtils.getCachedMyChannels();
        if (!myChannels.isEmpty()) {
            hiddenChannels = AdConfigUtils.getCachedRecommendChannels();
            AdConfigUtils.cacheMyChannels(myChannels);
            AdConfigUtils.cacheRecommendChannels(hiddenChannels);
            showContentState();
            mTabLayout.setVisibility(View.VISIBLE);
            // releaseChannelAdapter must run before setupViewPager so the fragments held by the
            // old adapter are dropped before the new adapter is attached.
            releaseChannelAdapter();
            setupViewPager(true);
            presenter.loadMyChannelSilently();
        } else {
            presenter.loadMyChannel();
        }
    }

    /**
     * 获取频道在列表中位置
     */
    private int indexOfChannel(int channelId) {
        // Linear search by channel id; returns -1 when absent, which callers use to fall back to
        // defaultPosition. Example: ids [1, 7, 9] with channelId 9 give 2.
        for (int i = 0; i < myChannels.size(); i++) {
            if (channelId == myChannels.get(i).getChannel_id()) {
                return i;
            }
        }
        return -1;
    }


    /**
     * 释放频道Adapter 持有Fragment
     */
    private void releaseChannelAdapter() {
        if (channelAdapter != null) {
            channelAdapter.clearFragments();
        }
        // Resetting to 0 makes onPageSelected treat the next selection of any position other than
        // 0 as a change.
        currentPosition = 0;
    }

    private void setupViewPager(boolean firstSetup) {
        channelAdapter = new ChannelPagerAdapter(getChildFragmentManager(), myChannels);
        // Finds the first default channel; both language branches run the same isDefaultChannel
        // test. If none matches, defaultPosition keeps its previous value, 0 at first. Example: a
        // default channel at index 3 gives defaultPosition 3, so the pager and tabs open there.
        for (int i = 0; i < myChannels.size(); i++) {
            ChannelBean channelBean = myChannels.get(i);
            if (LanguageUtils.isChinese()) {
                if (AdConfigUtils.isDefaultChannel(channelBean.getChannel_id())) {
                    defaultPosition = i;
                    break;
                }
            } else {
                if (AdConfigUtils.isDefaultChannel(channelBean.getChannel_id())) {
                    defaultPosition = i;
                    break;
                }
            }
        }
        fixedChannelSize = channelAdapter.getFixedCount();
        mViewPager.setAdapter(channelAdapter);
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        if (pageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(pageChangeListener);
        }
        mViewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs only for a real change; because releaseChannelAdapter resets
                // currentPosition to 0, the first selection after a rebuild passes unless it is
                // page 0.
                if (currentPosition != position) {
                    // Positions outside myChannels are ignored.
                    if (myChannels != null && !myChannels.isEmpty() && position <= myChannels.size() - 1) {
                        // The home badge shows only while a default channel is selected; the cast
                        // requires the host to be MainActivity.
                        if (AdConfigUtils.isDefaultChannel(myChannels.get(position).getChannel_id())) {
                            ((MainActivity) getLifecycleActivity()).showHomeBadgeIfVisible();
                        } else {
                            ((MainActivity) getLifecycleActivity()).hideHomeBadge();
                        }
                        // Swipes are logged here; tab clicks are logged in onTabClick, which sets
                        // pageSwitchedByTab so this branch skips the same switch.
                        if (!pageSwitchedByTab) {  //非tab点击滑动记录频道
                            BehaviourManager.getInstance().getClickBehaviour().initData(2, "资讯", "" + myChannels.get(position).getName());
                            BehaviourManager.getInstance().getClickBehaviour().postBehaviour(getContext());

                            ChannelBean channelBean = myChannels.get(position);
                            // A channel_type of 1 also posts clickIntoSpecialDetail with the id
                            // parsed from the end of the channel link.
                            if(channelBean.getChannel_type() == 1){
                                // 滑动时专题频道的处理
                                ClickActionBehaviour.postBehaviour(
                                        getLifecycleActivity(), "clickIntoSpecialDetail",
                                        new ChannelSpecialActionValue(2, channelBean.getChannel_id()),
                                        LifeNavigator.parseTrailingId(channelBean.getLink()));

                            }

                        }
                        // Cleared for every handled selection, so only the one switch started by a
                        // tab click is skipped.
                        pageSwitchedByTab = false;

                        // Order matters: the old currentChannelId is recorded as the source before
                        // it is replaced by the newly selected channel and posted as the channel
                        // number.
                        BehaviourManager.getInstance().getChannelBehaviour().setEntry_datetime(TimeUtils.getCurrentDateTime());
                        BehaviourManager.getInstance().getChannelBehaviour().setSource_chanel(currentChannelId);
                        currentChannelId = myChannels.get(position).getChannel_id();
                        currentPosition = position;
                        BehaviourManager.getInstance().getChannelBehaviour().setChanel_no(currentChannelId);
                        BehaviourManager.getInstance().getChannelBehaviour().postBehaviour(getContext());
                        //如果切换了channel，就不显示refresh tip
                        SpUtils.saveLong(activity, "refresh_tips", 1L);
                        // Only after the guide sequence has run, with slideAnimationPending false,
                        // does a channel switch mark the slide guide as no longer needed.
                        if(!slideAnimationPending){
                            //如果切换了channel,引导交互结束
                            SpUtils.writeBoolean(getLifecycleActivity(), "slide_animation_need",false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // After a locale change the tab setup is posted to the tab layout's queue and the flag is
        // cleared inside that runnable; the null check covers a view unbound before it runs.
        // Otherwise the same setup runs at once.
        if (SpUtils.getBoolean(getContext(), "LocaleChanged", false)) {
            mTabLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (mTabLayout != null) {
                        SpUtils.putBoolean(getContext(), "LocaleChanged", false);
                        mTabLayout.setTabPadding(AppUtils.dp2px(9), AppUtils.dp2px(9));
                        mTabLayout.setChannelList(myChannels);
                        mTabLayout.setFixedChannelSize(fixedChannelSize);
                        mTabLayout.setSelectPosition(defaultPosition);
                        mTabLayout.setupWithViewPager(mViewPager);
                    }
                }
            });
        } else {
            mTabLayout.setTabPadding(AppUtils.dp2px(9), AppUtils.dp2px(9));
            mTabLayout.setChannelList(myChannels);
            mTabLayout.setFixedChannelSize(fixedChannelSize);
            mTabLayout.setSelectPosition(defaultPosition);
            mTabLayout.setupWithViewPager(mViewPager);
        }

        // Opens the pager on the default channel found above.
        mViewPager.setCurrentItem(defaultPosition);
    }

    /**
     * 通知刷新
     */
    private void postChannelRefresh(String cid, boolean closeMainFeedWithVoice) {
        // Ids 204 and 205 go to the LiveDataBus key refresh_follow_channel; any other id is sent
        // as a ChannelRefreshEvent carrying closeMainFeedWithVoice.
        if (cid.equals("204") || cid.equals("205")) { // 关注频道刷新
            LiveDataBus.post("refresh_follow_channel", Boolean.TRUE);
        } else {
            ChannelRefreshEvent event = new ChannelRefreshEvent(cid);
            event.setCloseMainFeedWithVoice(closeMainFeedWithVoice);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 刷新频道适配器
     */
    private void refreshPagerAdapter() {
        // Rebuilds adapter and tabs and moves the pager to defaultPosition; callers that want to
        // keep the current channel select it again afterwards.
        releaseChannelAdapter();
        setupViewPager(false);
        channelAdapter.notifyDataSetChanged();
    }

    private void showContentState() {
        stateView.showContent();
        ll_head.setVisibility(View.VISIBLE);
    }

    /**
     * 保存频道到DB
     */
    private void saveChannelRecords() {
        // Replaces only the current language's rows: subscribed channels are stored with their
        // list index as order and isMy true, hidden ones with their own sort_order and isMy false.
        // Example: myChannels [A, B] become rows with order 0 and 1.
        LitePal.deleteAll(ChannelRecord.class, "lanCode = ?", "" + LanguageUtils.getLanguageIndex());
        //保存已订阅频道
        for (int i = 0; i < myChannels.size(); i++) {
            ChannelRecord channelRecord = new ChannelRecord(myChannels.get(i).getName(), "" + myChannels.get(i).getChannel_id(), i, true, LanguageUtils.getLanguageIndex(), myChannels.get(i).getIs_fixed(), myChannels.get(i).getRecommend_type(), myChannels.get(i).getChannel_type(), myChannels.get(i).getLink());
            channelRecord.save();
        }
        //保存未订阅频道
        for (int i = 0; i < hiddenChannels.size(); i++) {
            ChannelRecord channelRecord = new ChannelRecord(hiddenChannels.get(i).getName(), "" + hiddenChannels.get(i).getChannel_id(), hiddenChannels.get(i).getSort_order(), false, LanguageUtils.getLanguageIndex(), hiddenChannels.get(i).getIs_fixed(), hiddenChannels.get(i).getRecommend_type(), hiddenChannels.get(i).getChannel_type(), hiddenChannels.get(i).getLink());
            channelRecord.save();
        }
    }

    /**
     * 更新频道Fragment列表
     */
    private void loadMyChannels(MyChannelBean myChannelBean) {
        // One-element holder that carries the new list from the io-thread map to the main-thread
        // subscriber, because the lambdas can only capture effectively final variables.
        List<List<ChannelBean>> updated = new ArrayList<>();
        disposables.add(Observable.just("")
                .map(s -> {
                    // updateMyChannels returns whether the list changed; only then are stored
                    // records read back, converted and cached, all off the main thread.
                    boolean update = AdConfigUtils.updateMyChannels(myChannelBean.getMy_channels());
                    if (update) { //更新频道
                        List<ChannelRecord> channelRecords = LitePal.findAll(ChannelRecord.class);
                        List<ChannelBean> channelBeanList = AdConfigUtils.toMyChannelBeans(channelRecords);
                        updated.add(channelBeanList);
                        AdConfigUtils.cacheMyChannels(channelBeanList);
                        KLog.v("initViewPager change channel :" + channelBeanList.size() + "," + channelRecords.size());
                    }
                    return update;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isUpdated -> {
                    // Only on change are the list swap, pager rebuild and cache timestamp done, on
                    // the main thread.
                    if (isUpdated) {
                        myChannels = updated.get(0);
                        refreshPagerAdapter();
                        SpUtils.putLong(getContext(), "channel_cache_time", System.currentTimeMillis());
                    }
                }));
    }

    /**
     * 更新未订阅频道列表
     */
    private void loadRecommendChannels(RecommendChannelBean recommendChannelBean) {
        // Same holder pattern as loadMyChannels, for the unsubscribed list; no pager rebuild
        // follows because hidden channels have no tabs.
        List<List<ChannelBean>> updated = new ArrayList<>();
        disposables.add(Observable.just("")
                .map(s -> {
                    boolean needUpdate = AdConfigUtils.updateRecommendChannels(recommendChannelBean.getRecommend_channels());
                    if (needUpdate) { //存在更新数据
                        List<ChannelRecord> channelRecords = LitePal.findAll(ChannelRecord.class);
                        List<ChannelBean> channelBeanList = AdConfigUtils.toRecommendChannelBeans(channelRecords);
                        updated.add(channelBeanList);
                        AdConfigUtils.cacheRecommendChannels(channelBeanList);
                    }
                    return needUpdate;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(needUpdate -> {
                    if (needUpdate) {
                        hiddenChannels = updated.get(0);
                    }
                }));
    }

    private void showAlreadyFirstToast() {
        // Built from the shared view_toast layout with a warning icon; shown when a channel
        // already sits in the first movable slot.
        View view = LayoutInflater.from(getLifecycleActivity()).inflate(R.layout.view_toast, null);
        ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(R.drawable.ic_warn);
        ((TextView) view.findViewById(R.id.tv_text)).setText(AppUtils.getString(R.string.already_first));
        new CustomToast(getLifecycleActivity(), view, 0).show();
    }

    private void showAlreadyLastToast() {
        // Same toast as showAlreadyFirstToast, for a channel that is already last.
        View view = LayoutInflater.from(getLifecycleActivity()).inflate(R.layout.view_toast, null);
        ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(R.drawable.ic_warn);
        ((TextView) view.findViewById(R.id.tv_text)).setText(AppUtils.getString(R.string.already_last));
        new CustomToast(getLifecycleActivity(), view, 0).show();
    }

    /**
     * 显示下一个引导
     */
    private void showNextGuide() {
        // Guards against running after detach, since this is also called from delayed runnables.
        if (getLifecycleActivity() == null) {
            return;
        }
        // Needs all three: the SyncEvent flag, a resumed news list and a guide sequence not yet
        // run. Both events post this call after 300 ms, so whichever arrives second starts the
        // sequence.
        if(!showGuideFlag || !newsListResumed || !slideAnimationPending){
            return;
        }
        GuidePopManager.getInstance().initGuideList(getLifecycleActivity());
        // Unless the home tab is selected nothing is shown and the sequence stays pending for a
        // later call.
        boolean selectedHome = ((MainActivity) getLifecycleActivity()).isHomeSelected();
        boolean needShow = SpUtils.readBoolean(getLifecycleActivity(), "refresh_animation_need", true);
        long preTime = SpUtils.readLong(getLifecycleActivity(), "refresh_animation_date");
        long currentTime = System.currentTimeMillis();
        if (selectedHome) {
            // Cleared before anything is shown, so the sequence runs once per fragment instance.
            slideAnimationPending = false;
            // Priority: the refresh guide, at most once per calendar day while
            // refresh_animation_need is true; otherwise the slide guide under the same daily rule;
            // otherwise one pop guide. Each shown animation guide stores the current time, so the
            // same-day check blocks it until the next day.
            if (needShow && !TimeUtils.isSameDay(currentTime, preTime)) {
                SpUtils.writeLong(getLifecycleActivity(), "refresh_animation_date", currentTime);
                showRefreshGuide(getLifecycleActivity(), "news_refresh.json",AppUtils.getString(R.string.news_refresh_guide));
            }else{
                boolean slideNeedShow = SpUtils.readBoolean(getLifecycleActivity(), "slide_animation_need", true);
                long slidePreTime = SpUtils.readLong(getLifecycleActivity(), "slide_animation_date");
                long slideCurrentTime = System.currentTimeMillis();
                if(slideNeedShow && !TimeUtils.isSameDay(slideCurrentTime, slidePreTime)){
                    SpUtils.writeLong(getLifecycleActivity(), "slide_animation_date", slideCurrentTime);
                    showSlideGuide(getLifecycleActivity(), "news_slide.json", AppUtils.getString(R.string.news_slide_guide));
                }else{
                    // GuidePopManager picks one entry from popGuides, and its view id selects the
                    // placement and text below.
                    if (guideShownPending) {
                        guideShownPending = false;
                        if (popGuides != null && popGuides.size() > 0) {
                            PopGuideEntity entity = GuidePopManager.getInstance().getPopGuide(popGuides);
                            if (entity != null) {
                                switch (entity.getId()) { //根据PopGuide id 处理不同逻辑
                                    // Placed under the header at the right edge, then recorded
                                    // under guide_pop_news_list so it is marked shown.
                                    case R.id.iv_channel: //资讯页添加按钮
                                        RelativeLayout.LayoutParams channelGuideParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        channelGuideParams.setMargins(0, AppUtils.dp2px(111), AppUtils.dp2px(8), 0);
                                        channelGuideParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                        GuidePopManager.getInstance().showRelativePop(getLifecycleActivity(), rlParent,channelGuideParams, 1002, AppUtils.getString(R.string.channel_guide));
                                        GuidePopManager.getInstance().markGuideShown(getLifecycleActivity(), entity.getId(), true, "guide_pop_news_list");
                                        break;
                                    // Same pattern at the top left for the search button.
                                    case R.id.iv_top_search: //顶部搜索按钮
                                        RelativeLayout.LayoutParams searchGuideParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        searchGuideParams.setMargins(AppUtils.dp2px(14), AppUtils.dp2px(67), 0, 0);
                                        searchGuideParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                                        GuidePopManager.getInstance().showRelativePop(getLifecycleActivity(),rlParent, searchGuideParams, 1001, AppUtils.getString(R.string.search_guide));
                                        GuidePopManager.getInstance().markGuideShown(getLifecycleActivity(), entity.getId(), true, "guide_pop_news_list");
                                        break;
                                    // Same pattern at the top right for the message button.
                                    case R.id.ivTopMessage://顶部消息按钮
                                        RelativeLayout.LayoutParams messageGuideParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        messageGuideParams.setMargins(0, AppUtils.dp2px(67), AppUtils.dp2px(14), 0);
                                        messageGuideParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                        GuidePopManager.getInstance().showRelativePop(getLifecycleActivity(), rlParent,messageGuideParams, 1002, AppUtils.getString(R.string.new_message_guide));
                                        GuidePopManager.getInstance().markGuideShown(getLifecycleActivity(), entity.getId(), true, "guide_pop_news_list");
                                        break;
                                    // Bottom-navigation guides are handed to the host through
                                    // guideListener and are not marked shown here.
                                    case R.id.rlDynamic: //动态获取栏
                                        //主页面处理底部跳转
                                        if (guideListener != null) guideListener.onDynamicGuide(entity.getId());
                                        break;
                                    case R.id.rlLife: //生活获取栏
                                        //主页面处理底部跳转
                                        if (guideListener != null) guideListener.onLifeGuide(entity.getId());
                                        break;
                                    // Asks the visible NewsListFragment to show its dislike guide;
                                    // other fragment types are skipped, and a NullPointerException
                                    // from that call is caught so the guide is still marked shown.
                                    case R.id.ivDelete: //删除新闻
                                        if (mViewPager != null && channelAdapter != null) {
                                            // A local currentPosition that shadows the field; the
                                            // field is left unchanged.
                                            int currentPosition = mViewPager.getCurrentItem();
                                            Fragment fragment = channelAdapter.getItem(currentPosition);
                                            try {
                                                if (fragment instanceof NewsListFragment) {
                                                    ((NewsListFragment) fragment).showDislikeGuide();
                                                }
                                            } catch (NullPointerException e) {
                                            }
                                        }
                                        GuidePopManager.getInstance().markGuideShown(getLifecycleActivity(), entity.getId(), true, "guide_pop_news_list");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each call creates a new popup with an empty click handler and keeps it in guidePopup,
     * replacing any earlier reference.
     */
    private void showRefreshGuide(Context context, String fileName, String tipText){
       guidePopup = new GuidePopup(context, new GuidePopup.GuidePopupListener() {
           @Override
           public void onClick() {
           }
       });
        guidePopup.setAnimationFile(fileName);
        guidePopup.setTipText(tipText);
        guidePopup.show();
    }

    /**
     * Same steps as showRefreshGuide, with the slide animation file and text.
     */
    private void showSlideGuide(Context context, String fileName, String tipText){
        guidePopup = new GuidePopup(context, new GuidePopup.GuidePopupListener() {
            @Override
            public void onClick() {
            }
        });
        guidePopup.setAnimationFile(fileName);
        guidePopup.setTipText(tipText);
        guidePopup.show();
    }

    /**
     * Last guide popup created by showRefreshGuide or showSlideGuide.
     */
    GuidePopup guidePopup = null;

    /**
     * 编辑频道操作完成后提示
     */
    private void syncChannelsAfterEdit() {
        // channel_cache_time is reset to 0 and the edited lists are written to the database before
        // UpdateChannelService starts, so the records exist when it runs; no network_reconnecting
        // extra is sent here.
        CustomToast.showSuccessToast(getContext(), R.string.operation_success);
        SpUtils.putLong(AppUtils.getAppContext(), "channel_cache_time", 0L);
        saveChannelRecords();
        Intent intent = new Intent(getContext(), UpdateChannelService.class);
        getLifecycleActivity().startService(intent);
    }

    /**
     * 更新UI
     */
    private void updatePublishState(int publishState) {
        // The container is made visible first; codes 1 to 3 each set every child's visibility, so
        // they can follow one another in any order. Code 4 only hides the container, and an
        // unknown code leaves it visible with children unchanged.
        mClPublishStateContainer.setVisibility(View.VISIBLE);
        switch (publishState) {
            case 1: // 上传中
                mLlPublishProgress.setVisibility(View.VISIBLE);
                mTvRetryPublishVideo.setVisibility(View.GONE);
                mIvPublishVideoState.setVisibility(View.GONE);
                mTvPublishVideoState.setVisibility(View.GONE);
                mTvPublishProgress.setVisibility(View.VISIBLE);
                mIvPublishVideoThumb.setVisibility(View.VISIBLE);
                break;
            case 2: // 发布成功
                mTvPublishProgress.setVisibility(View.GONE);
                mLlPublishProgress.setVisibility(View.GONE);
                mTvRetryPublishVideo.setVisibility(View.GONE);
                mIvPublishVideoState.setVisibility(View.VISIBLE);
                mTvPublishVideoState.setVisibility(View.VISIBLE);
                mIvPublishVideoThumb.setVisibility(View.VISIBLE);
                mTvPublishVideoState.setText(R.string.video_publish_successfully);
                mIvPublishVideoState.setImageResource(R.drawable.ic_publish_video_succee);
                break;
            case 3: // 发布失败
                mTvPublishProgress.setVisibility(View.GONE);
                mLlPublishProgress.setVisibility(View.GONE);
                mTvRetryPublishVideo.setVisibility(View.VISIBLE);
                mIvPublishVideoState.setVisibility(View.VISIBLE);
                mTvPublishVideoState.setVisibility(View.VISIBLE);
                mIvPublishVideoThumb.setVisibility(View.VISIBLE);
                mTvPublishVideoState.setText(R.string.video_publish_failed);
                mIvPublishVideoState.setImageResource(R.drawable.ic_publish_video_error);
                break;
            case 4: // 关闭
                mClPublishStateContainer.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void showNoChannel() {
        // Fallback when the presenter has no channels: stored records that are subscribed and
        // match the current language are shown; a null or empty record list, or no match, shows
        // the retry state.
        if (channelRecords == null || channelRecords.isEmpty()) {
            showRetryState();
        } else {
            List<ChannelBean> channelBeanList = new ArrayList<>();
            for (ChannelRecord channelRecord : channelRecords) {
                if (channelRecord.isMy() && channelRecord.getLanCode() == LanguageUtils.getLanguageIndex()) {
                    channelBeanList.add(ChannelBean.getChannelBeanFromChannelRecord(channelRecord));
                }
            }
            if (!channelBeanList.isEmpty()) {
                showMyChannels(new MyChannelBean(channelBeanList));
            } else {
                showRetryState();
            }
        }
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Asks MainActivity to show its deferred dialog the first time this fragment becomes
        // visible.
        if (getLifecycleActivity() != null && getLifecycleActivity() instanceof MainActivity) {
            ((MainActivity) getLifecycleActivity()).showDeferredDialog();
        }
    }

    @Override
    public void showMemberInfo(MemberUserInfo memberUserInfo) {
        // Only a risk_status of exactly 2 opens the picture check. A null member or status does
        // nothing.
        if (memberUserInfo.getMember() != null && memberUserInfo.getMember().getRisk_status() != null && memberUserInfo.getMember().getRisk_status() == 2) {
            LifeNavigator.openGraphicVerification(activity);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onViewReady() {
        // With an active or pending publish, closing asks for confirmation through
        // CancelPublishDialog; otherwise the bar is just hidden.
        mIvClosePublishVideo.setOnClickListener(v -> {
            if (PublishVideoManager.INSTANCE.isPublishing() || PublishVideoManager.INSTANCE.isHasData()){
                publishDialog = new CancelPublishDialog();
                publishDialog.show(getChildFragmentManager());
            }else {
                updatePublishState(4);
            }
        });
        // Hides the bar before retrying; the next progress callback shows it again in the
        // uploading state because the container is then gone.
        mTvRetryPublishVideo.setOnClickListener(v -> {
            updatePublishState(4);
            PublishVideoManager.INSTANCE.retry();
        });
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Offline taps keep the retry view; online taps hide the header, show loading and
                // reload channels and search words.
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    stateView.showLoading();
                    ll_head.setVisibility(View.GONE);
                    presenter.loadMyChannel();
                    mTopSearchView.getGuessWords();
                } else {
                    stateView.showRetry();
                }
            }
        });
        mIvChannel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Opens channel editing with the current position, channel id and fixed count, and
                // logs the click.
                BehaviourTracker.onEvent(getContext(), "btn_channel_settings");
                ChannelActivity.start(getLifecycleActivity(), currentPosition, currentChannelId, fixedChannelSize);
                BehaviourManager.getInstance().getClickBehaviour().initData(1, "资讯", "更多");
                BehaviourManager.getInstance().getClickBehaviour().postBehaviour(getContext());
                //删除添加频道引导弹窗
                GuidePopManager.getInstance().markGuideShown(getLifecycleActivity(), R.id.iv_channel, false, "guide_pop_news_list");
            }
        });
        // The host receives top-bar clicks only if it implements OnTopClickListener.
        if (getLifecycleActivity() instanceof TopSearchView.OnTopClickListener) {
            mTopSearchView.setTopClickListener((TopSearchView.OnTopClickListener) getLifecycleActivity());
        }
        mTopSearchView.bindFragment(this);
        mTopSearchView.bindLifecycle(this);

        // The Boolean posted on this key is passed to PublishVideoListActivity.start; a returned
        // Disposable joins disposables so onDestroy clears it.
        LiveDataBus.with(
                "click_home_publish_video_or_short_video", false)
                .observe(getViewLifecycleOwner(), aBoolean -> {
                    if (getLifecycleActivity() != null){
                        Disposable disposable = PublishVideoListActivity.Companion.start(getLifecycleActivity(), (Boolean) aBoolean, null);
                        if (disposable != null){
                            disposables.add(disposable);
                        }
                    }
                });
    }

    @Override
    public void showMyChannels(MyChannelBean myChannelBean) {
        // Adopts the presenter's list, stores and caches it, rebuilds the pager, then requests the
        // unsubscribed list.
        stateView.showContent();
        mTabLayout.setVisibility(View.VISIBLE);
        myChannels = myChannelBean.getMy_channels();
        AdConfigUtils.updateMyChannels(myChannels);
        AdConfigUtils.cacheMyChannels(myChannels);
        releaseChannelAdapter();
        setupViewPager(true);
        showContentState();
        presenter.loadRecommendChannel();
    }

    @Override
    protected ChannelInfoPresenter createPresenter() {
        return new ChannelInfoPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void loadData() {
        //请求搜索框轮播操作
        mTopSearchView.getGuessWords();
        //请求频道操作
        stateView.showLoading();
        // popGuides is loaded after the channel load starts and is read only once showNextGuide
        // reaches its pop-guide branch.
        loadChannelData();
        popGuides = GuidePopManager.getInstance().getNewsListGuides(getLifecycleActivity());
    }

    public String getCurrentChannelTag() {
        // Returns an empty string before the first adapter exists, so resume and visibility events
        // can post a tag without a pager.
        if (channelAdapter == null) {
            return "";
        }
        return channelAdapter.getCurrentChannelId(mViewPager);
    }

    @Override
    public View getRootView() {
        return mRlHomeContainer;
    }

    @Override
    public void onVisibilityChange(boolean isVisibleToUser) {
        // Forwards visibility to the current page's NewsListFragment; any exception here is caught
        // so the rest of the method still runs.
        if (mViewPager != null && channelAdapter != null) {
            try {
                int currentPosition = mViewPager.getCurrentItem();
                Fragment fragment = channelAdapter.getItem(currentPosition);
                if (fragment instanceof NewsListFragment) {
                    ((NewsListFragment) fragment).setUserVisibleHint(isVisibleToUser);
                }
            } catch (Exception ex) {
            }
        }
        if (isVisibleToUser) {
            // When shown: post an expiry refresh for the current channel, try the guide sequence
            // and, after the first visibility, reload member info for a logged-in user. When
            // hidden: MainActivity may show its invite dialog.
            ExpireRefreshNewsEvent.Companion.postEvent(getCurrentChannelTag());
            showNextGuide();
            if (UserUtils.isLogin() && !isFirstVisible) {
                presenter.loadMemberUserInfo(UserUtils.getUserId());
            }
        } else {
            if (getLifecycleActivity() != null && getLifecycleActivity() instanceof MainActivity) {
                ((MainActivity) getLifecycleActivity()).showInviteDialog();
            }
        }
    }

    @Override
    public void updateMyChannels(MyChannelBean myChannelBean) {
        // Quiet update path: the subscribed list is compared in the background and the pager
        // rebuilt only on change, then the unsubscribed list is requested.
        loadMyChannels(myChannelBean);
        presenter.loadRecommendChannel();
    }

    @Override
    public void initView(View rootView) {
        // Starts with the publish bar hidden until a publish callback shows it.
        updatePublishState(4);
        mTabLayout.setmParentChannel("资讯");
        mTabLayout.setColorTabListener(new XColorTrackTabLayout.ColorTabListener() {
            @Override
            public void onTabClick(int position) {
                // A click logs the channel, sets pageSwitchedByTab so onPageSelected skips its
                // swipe log, and moves the pager; positions outside myChannels are ignored.
                if (myChannels != null && !myChannels.isEmpty() && position <= myChannels.size() - 1) {
                    BehaviourManager.getInstance().getClickBehaviour().initData(1, "资讯", "" + myChannels.get(position).getName());
                    BehaviourManager.getInstance().getClickBehaviour().postBehaviour(getContext());
                    pageSwitchedByTab = true;
                    currentChannelId = myChannels.get(position).getChannel_id();
                    mViewPager.setCurrentItem(position);
                    BehaviourTracker.onChannelClick(getContext(), currentChannelId);
                    ChannelBean channelBean1 = myChannels.get(position);
                    if(channelBean1.getChannel_type() == 1){
                        // 点击时专题频道的处理
                        ClickActionBehaviour.postBehaviour(
                                getLifecycleActivity(), "clickIntoSpecialDetail",
                                new ChannelSpecialActionValue(2, channelBean1.getChannel_id()),
                                LifeNavigator.parseTrailingId(channelBean1.getLink()));

                    }
                }
            }

            @Override
            public void onTabLongClick(int position) {
                // Long press opens a dialog to delete the channel or move it first or last; each
                // completed action rebuilds the pager, saves both lists and restarts the update
                // service.
                String channelName = myChannels.get(position).getName();
                ChannelDialog channelDialog = new ChannelDialog(getLifecycleActivity(), new ChannelDialog.ChannelDialogListener() {
                    @Override
                    public void onDelete() {
                        // The removed channel goes to the hidden list; selectedChannelId is saved
                        // before the rebuild, which moves the pager to defaultPosition.
                        hiddenChannels.add(myChannels.get(position));
                        myChannels.remove(position);
                        int selectedChannelId = currentChannelId;
                        refreshPagerAdapter();
                        syncChannelsAfterEdit();

                        // If the previously selected channel is still present its new index is
                        // selected again; when the selected channel itself was deleted the default
                        // channel is used.
                        if (indexOfChannel(selectedChannelId) != -1) {
                            currentChannelId = selectedChannelId;
                            currentPosition = indexOfChannel(currentChannelId);
                            mViewPager.setCurrentItem(indexOfChannel(currentChannelId));
                        } else {
                            currentPosition = defaultPosition;
                            mViewPager.setCurrentItem(defaultPosition);
                        }
                    }

                    @Override
                    public void onMoveToFirst() {
                        // fixedChannelSize is the first movable index, so a channel already there
                        // gets the already-first toast. Example: with 2 fixed channels, moving
                        // position 5 removes it and inserts it at 2, shifting the old positions 2
                        // to 4 one place right.
                        if (position == fixedChannelSize) {
                            showAlreadyFirstToast();
                            return;
                        }
                        ChannelBean tmp = myChannels.get(position);
                        myChannels.remove(tmp);
                        myChannels.add(fixedChannelSize, tmp);

                        int selectedChannelId = currentChannelId;
                        refreshPagerAdapter();
                        syncChannelsAfterEdit();
                        currentChannelId = selectedChannelId;

                        // The selected channel is found again by id because its index may have
                        // shifted.
                        currentPosition = indexOfChannel(currentChannelId);
                        mViewPager.setCurrentItem(indexOfChannel(currentChannelId));
                    }

                    @Override
                    public void onMoveToLast() {
                        // A channel already at the end gets the already-last toast; otherwise it
                        // is removed and appended. Example: in [A, B, C, D] moving B gives [A, C,
                        // D, B].
                        if (position == (myChannels.size() - 1)) {
                            showAlreadyLastToast();
                            return;
                        }
                        ChannelBean tmp = myChannels.get(position);
                        myChannels.remove(tmp);
                        myChannels.add(tmp);

                        int selectedChannelId = currentChannelId;
                        refreshPagerAdapter();
                        syncChannelsAfterEdit();
                        currentChannelId = selectedChannelId;

                        currentPosition = indexOfChannel(currentChannelId);
                        mViewPager.setCurrentItem(indexOfChannel(currentChannelId));
                    }
                }, channelName);
                channelDialog.show();
            }

            @Override
            public void onTabReselect(int channelId, int position) {
                // Reselecting a tab refreshes that channel, and a channel of type 1 posts the
                // special-topic behaviour as on click.
                postChannelRefresh(channelId + "", false);
                if (myChannels != null && !myChannels.isEmpty() && position <= myChannels.size() - 1) {
                    ChannelBean channelBean1 = myChannels.get(position);
                    if(channelBean1.getChannel_type() == 1){
                        // 点击时专题频道的处理
                        ClickActionBehaviour.postBehaviour(
                                getLifecycleActivity(), "clickIntoSpecialDetail",
                                new ChannelSpecialActionValue(2, channelBean1.getChannel_id()),
                                LifeNavigator.parseTrailingId(channelBean1.getLink()));

                    }
                }
            }
        });
        mTopSearchView.setPageType("资讯");
        BehaviourManager.getInstance().initChannelBehaviour();
        startChannelUpdateService();
        // Read once so progress callbacks can build their text without another resource lookup.
        publishingText = getString(R.string.video_publishing);
        // 小入口
        presenter.loadMainSmallEntrance();
        // 邀请好友
        presenter.loadInviteEntrance();
    }

    /**
     * Hides the header along with showing the retry view; showContentState reverses both.
     */
    public void showRetryState() {
        stateView.showRetry();
        ll_head.setVisibility(View.GONE);
    }

    /**
     * The host registers here to receive the bottom-navigation guides chosen in showNextGuide.
     */
    public void setGuideActionListener(GuideActionListener listener) {
        this.guideListener = listener;
    }

    /**
     * 频道选择变更
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseChannelEvent(ChannelChooseEvent channelChooseEvent) {
        // A changed list from channel editing replaces myChannels and rebuilds the pager. A
        // position other than -1 is then selected and its id kept, so it must be a valid index
        // into myChannels.
        if (channelChooseEvent.isChanged()) {
            myChannels = channelChooseEvent.getChannels();
            releaseChannelAdapter();
            setupViewPager(false);
            channelAdapter.notifyDataSetChanged();
        }
        if (channelChooseEvent.getPosition() != -1) {
            mViewPager.setCurrentItem(channelChooseEvent.getPosition());
            currentChannelId = myChannels.get(channelChooseEvent.getPosition()).getChannel_id();
        }
    }

    @Override
    public void onDestroy() {
        // Disposes pending background channel work and the publish-list launch, then stops
        // EventBus delivery.
        disposables.clear();
        super.onDestroy();
        unregisterEventBus(this);
    }

    @Override
    public void onDestroyView() {
        // Clears the publish listener so callbacks stop reaching views that are being destroyed;
        // onStart sets it again.
        PublishVideoManager.INSTANCE.setOnPublishVideoListener(null);
        super.onDestroyView();
    }

    @Override
    public void onError(String errMsg) {
        AppUtils.showToast(errMsg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocaleChangeReceiver(LocaleChangedEvent localeChangedEvent) {
        // The flag is stored only while currentPosition is 1; setupViewPager reads it to defer tab
        // setup with post and clears it there.
        if (currentPosition == 1) {
            SpUtils.putBoolean(getContext(), "LocaleChanged", true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        // 登录成功
        SpUtils.putLong(AppUtils.getAppContext(), "channel_cache_time", 0L);
        // After login every stored channel record, for all languages, the disk cache and the
        // news_cache entry are cleared and myChannels reset before loadChannelData runs again; the
        // invite entrance stays hidden until reloaded.
        LitePal.deleteAll(ChannelRecord.class);
        DiskCacheManager.getInstance(getContext()).clear();
        SpUtils.remove(getContext(), "news_cache");
        myChannels = null;
        loadChannelData();
        mRlInviteEntrance.setVisibility(View.GONE);
        presenter.loadInviteEntrance();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent logoutEvent) {
        // Logout only reloads the invite entrance; channel data is kept.
        mRlInviteEntrance.setVisibility(View.GONE);
        presenter.loadInviteEntrance();
    }

    /**
     * 网络恢复时更新频道
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkStateChangeEvent(NetworkStateEvent networkStateEvent) {
        // On reconnect the update service starts without the parameter check of
        // startChannelUpdateService, and search words reload.
        if (networkStateEvent.isConnected()) {
            Intent intent = new Intent(getContext(), UpdateChannelService.class);
            intent.putExtra("network_reconnecting", true);
            getLifecycleActivity().startService(intent);
            mTopSearchView.getGuessWords();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsListFragmentResumeEvent(NewsListResumeEvent newsListResumeEvent){
        // Records the resume and retries the guide sequence after 300 ms.
        newsListResumed = true;
        AppUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showNextGuide();
            }
        },300L);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //更新频道
        if (SpUtils.getBoolean(getContext(), "need_update_channel", false)) {
            // The flag is cleared first so the forced reload runs once; it clears records and disk
            // cache like onLoginEvent but keeps news_cache.
            SpUtils.putBoolean(getContext(), "need_update_channel", false);
            SpUtils.putLong(AppUtils.getAppContext(), "channel_cache_time", 0L);
            LitePal.deleteAll(ChannelRecord.class);
            DiskCacheManager.getInstance(getContext()).clear();
            myChannels = null;
            loadChannelData();
        }
        // Posted on every resume, with an empty tag before the adapter exists.
        ExpireRefreshNewsEvent.Companion.postEvent(getCurrentChannelTag());
        // 更新成员信息
        if(UserUtils.isLogin() && isFragmentVisible()) {
            // Member info reloads only for a logged-in user while this fragment is visible.
            presenter.loadMemberUserInfo(UserUtils.getUserId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowGuideEvent(SyncEvent event) {
        // Allows guides from now on and retries the sequence after 300 ms, the same delay as the
        // resume event.
        showGuideFlag = true;
        AppUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showNextGuide();
            }
        },300L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkip2FollowChannel(FollowChannelEvent followChannelEvent) {
        if(channelAdapter != null){
            // A negative position skips everything; otherwise the special channel's tab is
            // selected and the follow list refreshes only if the event asks for it.
            int position = channelAdapter.getSpecialChannelPosition();
            if(position >= 0){
                mTabLayout.setCurrentItem(position);
                FollowChannelFragment newsListFragment = channelAdapter.getNewsFragment();
                if(newsListFragment != null && followChannelEvent.isRefresh()){
                    newsListFragment.scrollToTopAndRefresh();
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start; onDestroyView clears the publish listener and onDestroy unregisters
        // from EventBus.
        PublishVideoManager.INSTANCE.setOnPublishVideoListener(this);
        registerEventBus(this);
    }

    @Override
    public void onUploadProgressChanged(int progress, @Nullable String path, boolean coverUploadSuccess) {
        // UI work is scheduled on the main thread. The bar switches to uploading only if hidden;
        // the thumbnail loads at progress 0 from a non-empty path, skipping disk cache, unless the
        // cover already uploaded. Example: with progress 42 the text reads the publishing prefix
        // followed by ( 42% ).
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            if (mClPublishStateContainer.getVisibility() == View.GONE) {
                updatePublishState(1);
            }
            if (progress == 0 && getLifecycleActivity() != null && !TextUtils.isEmpty(path) && !coverUploadSuccess) {
                ImageLoader.loadImage(getLifecycleActivity(), path, mIvPublishVideoThumb, DiskCacheStrategy.NONE);
            }
            mSeekbarPublish.setProgress(progress);
            mTvPublishProgress.setText(String.format(Locale.getDefault(), "%s  ( %d%% )", publishingText, progress));
        });
    }

    @Override
    public void onVideoFileUploadFinished() {
        // Pins the bar at 100 percent; this callback updates views directly without switching
        // threads.
        mSeekbarPublish.setProgress(100);
        mTvPublishProgress.setText(String.format(Locale.getDefault(), "%s  ( %d%% )", publishingText, 100));
    }

    @Override
    public void onVideoPublishCancel() {
        updatePublishState(4);
    }

    @Override
    public void onVideoPublishFailed() {
        // Returns if the views are not bound; otherwise resets progress to 0 and shows the failed
        // state with its retry button on the main thread.
        if (mClPublishStateContainer == null) return;
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            mSeekbarPublish.setProgress(0);
            mTvPublishProgress.setText(String.format(Locale.getDefault(), "%s  ( %d%% )", publishingText, 0));
            updatePublishState(3);
        });
    }

    @Override
    public void onVideoPublishStart() {
        // A new publish starts with the bar hidden; the first progress callback reveals it.
        updatePublishState(4);
    }

    @Override
    public void onVideoPublishSuccess() {
        // An open cancel dialog is dismissed on success. The success state hides after 3 seconds
        // unless another publish is running, and the special channel is selected and its follow
        // list scrolled to top and refreshed.
        if (publishDialog != null && publishDialog.isVisible()) {
            publishDialog.dismiss();
        }
        updatePublishState(2);
        if (mTvPublishVideoState != null) {
            mTvPublishVideoState.postDelayed(() -> {
                if (!PublishVideoManager.INSTANCE.isPublishing()) {
                    updatePublishState(4);
                }
            }, 3000L);
        }

        if(channelAdapter != null){
            int position = channelAdapter.getSpecialChannelPosition();
            if(position >= 0){
                mTabLayout.setCurrentItem(position);
                FollowChannelFragment newsListFragment = channelAdapter.getNewsFragment();
                if(newsListFragment != null){
                    newsListFragment.scrollToTopAndRefresh();
                }
            }
        }
    }

    @Override
    public void showSmallEntrance(MainSmallEntrance smallEntrance) {
        if (smallEntrance.isShow()) {
            ImageLoader.loadBitmap(activity, smallEntrance.getImage(), new ImageLoader.ImageLoadCallback() {
                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    // Scales the image only down to fit the 80 by 80 dp box, keeping its aspect
                    // ratio; the bitmap size is multiplied by density first. Example: with both
                    // defaults 160 and a 200 by 100 result, ratios 0.8 and 1.6 give 0.8, so 160 by
                    // 80; a 100 by 50 result stays as is.
                    int defaultWidth = AppUtils.dp2px(80);
                    int defaultHeight = AppUtils.dp2px(80);

                    float density = AppUtils.getDensity(activity);
                    int width = (int) (bitmap.getWidth() * density);
                    int height = (int) (bitmap.getHeight() * density);
                    //只缩小
                    if (defaultHeight <= height || defaultWidth <= width) {
                        double widthRatio = 1.0 * defaultWidth / width;
                        double heightRatio = 1.0 * defaultHeight / height;
                        double ratio = Math.min(widthRatio, heightRatio);
                        ViewGroup.LayoutParams lp = mIvSmallEntrance.getLayoutParams();
                        lp.width = (int) (width * ratio);
                        lp.height = (int) (height * ratio);
                        mIvSmallEntrance.setLayoutParams(lp);
                        mIvSmallEntrance.setImageBitmap(bitmap);
                    } else {
                        mIvSmallEntrance.setImageBitmap(bitmap);
                        ViewGroup.LayoutParams lp = mIvSmallEntrance.getLayoutParams();
                        lp.width = width;
                        lp.height = height;
                        mIvSmallEntrance.setLayoutParams(lp);
                        mIvSmallEntrance.setImageBitmap(bitmap);
                    }
                    mRlSmallEntrance.setVisibility(View.VISIBLE);
                    // A click logs the entrance and opens its URL; the close button only hides the
                    // view.
                    mIvSmallEntrance.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityIconActionBehaviour.Companion.post(activity, smallEntrance.getUrl());
                            LifeItemActivity.launchSimple(activity, smallEntrance.getUrl());
                        }
                    });
                    mIbtnCloseSmallEntrance.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRlSmallEntrance.setVisibility(View.GONE);
                        }
                    });
                }
                @Override
                public void onLoadFailed() {

                }
            });
        } else {
            // An entrance the server marks hidden hides the view; a failed image load leaves it as
            // it was.
            mRlSmallEntrance.setVisibility(View.GONE);
        }
    }

    /**
     * 滚动搜索框提示词
     */
    public void rotateSearchHint() {
        // Example: calls 1 to 4 switch the word on calls 2 and 4.
        searchTickCount++;
        if (searchTickCount % 2 == 0) {
            mTopSearchView.switchGuessWord();
        }
    }

    @Override
    public void setFragmentStatusBarColor() {
        if (activity != null) {
            // Follows the app-wide StatusBarStyle; other styles leave the bar unchanged, and
            // nothing happens while activity is null.
            switch (StatusBarStyle.current) {
                case WHITE:
                    StatusBarColorHelper.applyWhiteStyle(activity);
                    break;
                case BLACK:
                    StatusBarColorHelper.applyBlackStyle(activity);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showRecommendChannels(RecommendChannelBean recommendChannelBean) {
        loadRecommendChannels(recommendChannelBean);
    }

    @Override
    public void setSelectedTab(int position) {
        //邀请入口只在资讯主页展示
        if (position == 1) {
            // Logged out: hidden only if closed today, with one date kept. Logged in: shown while
            // closed on fewer than 3 distinct days and not today. Example: stored dates for Monday
            // and Tuesday with today Wednesday show it; closing it Wednesday makes three dates,
            // which hides it.
            if(!UserUtils.isLogin()){
                if(TimeUtils.getTodayDate().equals(SpUtils.readString(getLifecycleActivity(), "closeDateInviteEntrance"))){
                    mRlInviteEntrance.setVisibility(View.GONE);
                } else {
                    mRlInviteEntrance.setVisibility(View.VISIBLE);
                }
            } else {
                Set<String> dateSet = SpUtils.readStringSet(getLifecycleActivity(), CoinsPrefKeys.getInviteCloseDatesKey(UserUtils.getUserId()));
                if(dateSet.size() < 3 && !dateSet.contains(TimeUtils.getTodayDate())) {
                    mRlInviteEntrance.setVisibility(View.VISIBLE);
                } else {
                    mRlInviteEntrance.setVisibility(View.GONE);
                }
            }
            // Listeners are set each time position 1 is selected, replacing earlier ones.
            mIbtnCloseInviteEntrance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 未登录存最近一次的关闭日期
                    if (!UserUtils.isLogin()) {
                        SpUtils.writeString(getLifecycleActivity(), "closeDateInviteEntrance", TimeUtils.getTodayDate());
                    } else {
                        Set<String> dateSet = SpUtils.readStringSet(getLifecycleActivity(), CoinsPrefKeys.getInviteCloseDatesKey(UserUtils.getUserId()));
                        // Adds today only once; a copy of the stored set with today added is
                        // written back, leaving the set read from preferences untouched.
                        if(!dateSet.contains(TimeUtils.getTodayDate())) {
                            Set<String> newSet = new HashSet<>(dateSet);
                            newSet.add(TimeUtils.getTodayDate());
                            SpUtils.writeStringSet(getLifecycleActivity(), CoinsPrefKeys.getInviteCloseDatesKey(UserUtils.getUserId()), newSet);
                        }
                    }
                    mRlInviteEntrance.setVisibility(View.GONE);
                }
            });
            mIvInviteEntrance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserUtils.isLogin()) { // 未登录 -> 登录
                        SmsLoginActivity.Companion.startForResult(getLifecycleActivity(), false);
                    } else { // 已登录 -> 邀请入口
                        InviteFriendActivity.start(v.getContext());
                    }
                }
            });
        } else {
            mRlInviteEntrance.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCoverUploadFinished() {
    }

    /**
     * Implemented by the host to handle guides for bottom-navigation items; each method receives
     * the guide's view id.
     */
    public interface GuideActionListener {
        void onDynamicGuide(int guideId);

        void onLifeGuide(int guideId);
    }
}
