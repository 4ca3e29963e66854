/*
 * Shows one news channel as a RecyclerView list with pull-to-refresh, paged load-more, a sign-in
 * tip header and inline video that starts on its own. ChannelPresenter loads the data and calls
 * back the ChannelView methods here (loaded, refreshed, appended, paged, empty, error). Those
 * callbacks put the items in newsAdapter and write them to a per-channel JSON cache, which
 * loadData reads first on the next start. The playingPosition field holds the one video row that
 * is playing; autoPlayVideo sets it, and releaseOffscreenVideo, releaseVideoPlayer and
 * removeItemAt reset it to -1. EventBus subscribers, registered in onStart and unregistered in
 * onDestroy, apply praise, favorite and comment-count changes from other screens, while shown,
 * clicked and hit items are posted as behaviour reports.
 */
package com.valvaza.news.mctnews.list.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chaychan.uikit.refreshlayout.BGARefreshLayout;
import com.elvishew.xlog.XLog;
import com.github.nukc.stateview.StateView;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.socks.library.KLog;
import com.valvaza.news.events.AppExitEvent;
import com.valvaza.news.events.FontSizeChangeEvent;
import com.valvaza.news.events.ListDisplaySummaryChangedEvent;
import com.valvaza.news.events.ExpireRefreshNewsEvent;
import com.valvaza.news.events.NetworkStateEvent;
import com.valvaza.news.events.NewsListLoadCompleteEvent;
import com.valvaza.news.events.RefreshCompletedEvent;
import com.valvaza.news.events.ChannelRefreshEvent;
import com.valvaza.news.event.AddCommentSuccessEvent;
import com.valvaza.news.event.MinusReplyCountEvent;
import com.valvaza.news.reply.event.CommentCountAddEvent;
import com.valvaza.news.event2.DynamicCommentEvent;
import com.valvaza.news.event3.ValueHolder;
import com.valvaza.news.home.event.CollectCache;
import com.valvaza.news.home.event.DynamicPraiseStatusEvent;
import com.valvaza.news.home.event.NewsCollectEvent;
import com.valvaza.news.channel.event.NewsListResumeEvent;
import com.valvaza.news.home.event.PraiseEvent;
import com.valvaza.news.more.event.MoreFavoriteEvent;
import com.valvaza.news.mctTask.entity.SignInTips;
import com.valvaza.news.mctapi.DeviceSession;
import com.valvaza.news.mctbase.BaseFragment;
import com.valvaza.news.mctbase.ApiUrlProvider;
import com.valvaza.news.mctbase.CustomLoadMoreView;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctbase.scroll.ScrollListener;
import com.valvaza.news.mctbase.widget.TipView;
import com.valvaza.news.mctbase.widget.ItemClickListener;
import com.valvaza.news.mctchannel.bean.ChannelListAd;
import com.valvaza.news.mctchannel.bean.ChannelListBean;
import com.valvaza.news.mctchannel.bean.ChannelListBean3_5;
import com.valvaza.news.mctlife.activity.LifeItemActivity;
import com.valvaza.news.mctmine.activity.UserDynamicActivity2;
import com.valvaza.news.mctnews.bean.ExtraNewsTopData;
import com.valvaza.news.mctnews.detail.behaviour.NewsDetailBehaviour;
import com.valvaza.news.mctnews.list.behaviour.NewsShowListBehaviour;
import com.valvaza.news.mctnews.list.widget.WrapContentLinearLayoutManager;
import com.valvaza.news.mctnews.list.widget.NewsListWidgets;
import com.valvaza.news.mctnews.utils.GuidePopManager;
import com.valvaza.news.mctnews.utils.NewsChannelCache;
import com.valvaza.news.mctshare.bean.MoreDialogBean;
import com.valvaza.news.mctshare.widget.MoreDialog;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.LanguageUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mctutils.AdConfigUtils;
import com.valvaza.news.mctutils.NetworkUtils;
import com.valvaza.news.mctutils.NewsRouter;
import com.valvaza.news.mctutils.NewsShowListUtil;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.JsonUtils;
import com.valvaza.news.mctvideo.widget.AutoPlayNewsVideoJZVideoPlayer;
import com.valvaza.news.mctvideo.widget.NewsVideoJZVideoPlayer;
import com.valvaza.news.mvvm.common.behaviour.AdActionValue;
import com.valvaza.news.mvvm.common.behaviour.AdActionValueString;
import com.valvaza.news.mvvm.common.behaviour.ClickActionBehaviour;
import com.valvaza.news.mvvm.common.behaviour.ClickSpecialActionValue;
import com.valvaza.news.mvvm.common.behaviour.DynamicReadBehaviour;
import com.valvaza.news.mvvm.common.behaviour.Special2DetailActionValue;
import com.valvaza.news.mvvm.common.data.model.CommonModel;
import com.valvaza.news.mvvm.common.data.model.ShortVideo;
import com.valvaza.news.mvvm.common.manager.ValvazaCacheManager;
import com.valvaza.news.mvvm.common.widget.ValvazaRefreshHeader;
import com.valvaza.news.mvvm.common.widget.component.LifecycleHandler;
import com.valvaza.news.mvvm.module.hottopics.HotTopicRankActivity;
import com.valvaza.news.mvvm.module.hottopics.entity.ClickHelperEntity;
import com.valvaza.news.mvvm.module.hottopics.widget.LikeView;
import com.valvaza.news.mvvm.module.login.SmsLoginActivity;
import com.valvaza.news.mvvm.module.news.NewsMoreMenuDialog;
import com.valvaza.news.mvvm.module.news.OuterChainActivity;
import com.valvaza.news.mvvm.module.news.RecommendDynamicActivity;
import com.valvaza.news.mvvm.module.shortvideo.RecommendShortVideoActivity;
import com.valvaza.news.mvvm.module.taskcenter.TaskCenterActivity;
import com.valvaza.news.navigation.LifeNavigator;
import com.valvaza.news.channel.adapter.ChosenBannerAdapter;
import com.valvaza.news.channel.adapter.NewsListAdapter;
import com.valvaza.news.channel.presenter2.ChannelPresenter;
import com.valvaza.news.channel.view2.ChannelView;
import com.valvaza.news.video.event.CommentCountEvent;
import com.valvaza.newspro.R;
import core.data.bus.live.event.LiveDataBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * initData reads newsAdapter and channelId, and both are only assigned in initView, so initView
 * must run before initData; initListener likewise needs mRvNews, newsAdapter and mTipView to
 * exist.
 */
public class NewsListFragment extends BaseFragment<ChannelPresenter> implements ChannelView, BaseQuickAdapter.RequestLoadMoreListener, NewsListWidgets.OnListActionListener,
        NewsMoreMenuDialog.OnMenuActionListener, ChosenBannerAdapter.OnChosenClickListener {

    @BindView(R.id.refresh_layout)
    protected SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_news)
    protected RecyclerView mRvNews;
    /**
     * The tip bar's height is copied into mRefreshLayout's top margin (see initListener), so the
     * list moves down while a tip shows.
     */
    @BindView(R.id.tip_view)
    protected TipView mTipView;

    /**
     * Built in initView around newsList; every list read and write in this class goes through it,
     * and its positions are data positions that do not count the sign-in header.
     */
    protected NewsListAdapter newsAdapter;
    /**
     * Stays "-1" until initView replaces it with the "id" argument as a string;
     * Integer.valueOf(channelId) is used for every request and report, so it must hold a number.
     */
    protected String channelId = "-1";
    protected String channelName;
    protected ArrayList<ChannelListBean3_5> newsList = new ArrayList<>();
    /**
     * News ids clicked since the last page load, kept free of duplicates by onNewsItemClick, sent
     * by sendHitBehaviour and replaced with an empty list in showChannelNewsPage.
     */
    protected ArrayList<Long> hitNewsIds = new ArrayList<>();
    /**
     * True after showRefreshEmpty and false after showChannelsLoaded; onRefreshEvent uses it to
     * choose between a full reload with the loading view and an animated pull refresh.
     */
    protected boolean isEmptyState;
    /**
     * Position whose more-menu dialog is open; onDislikeCurrent removes this row when the dialog
     * reports a dislike.
     */
    protected int pendingPosition;
    /**
     * Position last opened from the list (0 until the first click); the dislike and comment-count
     * events check it against the data size before they use it.
     */
    protected int lastClickPosition;
    /**
     * Created when a scroll gesture starts changing state and set back to null once the list goes
     * idle, so each gesture records its own visible range.
     */
    protected NewsShowListUtil scrollRecorder;
    /**
     * Set by finishLoadMore; after that, onLoadMoreRequested either ends load-more (fixed
     * recommend type) or calls loadChannelList3_5 instead of loadChannelPage.
     */
    protected boolean useFallbackLoad;
    /**
     * Read from the "recommend_type" argument; AdConfigUtils.isFixedType on it decides whether
     * inline play is on and how load-more ends.
     */
    int recommendType;

    /**
     * Holds the cache read and write streams so that onDestroy can dispose them.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * True only while a refresh started by code (autoRefresh) is under way;
     * onBGARefreshLayoutBeginRefreshing reads it to tell that case from a drag and then clears it.
     */
    private boolean pendingAutoRefresh = false;
    /**
     * Kept so that a second tap on share, while the dialog is showing, hides it instead of opening
     * another one.
     */
    private MoreDialog moreDialog = null;
    /**
     * Topic and selected versions sent with every channel request; while it is null, 0 is sent for
     * both.
     */
    ExtraNewsTopData extraData = null;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Data position of the video row playing now, or -1 when none is playing.
     */
    private int playingPosition = -1;
    /**
     * True from onResume until onPause; videos started by a tap are released at once while it is
     * false.
     */
    private boolean isForeground = false;
    /**
     * Inflated and added as a GONE header in initView; it becomes visible only when showSignInTips
     * runs.
     */
    private View signInHeader;
    /**
     * Starts auto-play in two steps: message 100 (sent by onResume) queues message 101 for 800 ms
     * later, and 101 plays a video if the list has data by then. onPause removes all messages,
     * which cancels a play still waiting.
     */
    private LifecycleHandler handler = new LifecycleHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 100:
                    handler.sendEmptyMessageDelayed(101,800);
                    break;
                case 101:
                    if(mRvNews != null && newsAdapter != null && !newsAdapter.getData().isEmpty()){
                        autoPlayVideo();
                    }
                    break;
            }
            // Returning false tells Handler the message was not consumed, so the Handler's own
            // handleMessage still runs after this callback.
            return false;
        }
    }, this);

    /**
     * Stores the channel id, name and recommend type as arguments; initView turns "id" into
     * channelId (for example 82 becomes "82"), and initData reads the other two.
     */
    public static NewsListFragment newInstance(int id, String name, int recommendType) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("name", name);
        bundle.putInt("recommend_type", recommendType);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Runs only when the list already shows items and NewsChannelCache reports this channel as
     * cached; it asks the presenter for fresh channel news with the current extra-data versions.
     * Called when the fragment becomes visible and on ExpireRefreshNewsEvent.
     */
    private void reloadNews(){
        if (newsAdapter != null && newsAdapter.getData().size() > 0 && NewsChannelCache.hasCachedChannel(activity, channelId)) {
            presenter.loadMoreChannelNews(1, Integer.valueOf(channelId), 0, 0, 1, recommendType, -1, extraData == null ? 0 : this.extraData.getTopicVersion(), this.extraData == null ? 0 : this.extraData.getSelectedVersion());
        }
    }

    /**
     * Posts RefreshCompletedEvent for fixed channels only; both onError and showChannelNewsPage
     * call it, so listeners hear about success and failure alike.
     */
    private void postChannelEvent(){
        if (AdConfigUtils.isFixedChannel(channelId)) {
            EventBus.getDefault().post(new RefreshCompletedEvent());
        }
    }

    /**
     * Acts only when the header is visible. The removal is posted to the RecyclerView so it runs
     * after the current frame, and nothing is posted while a layout pass is being computed. The
     * getContext check skips the removal if the fragment has been detached in the meantime.
     */
    private void removeSignInHeader(){
        if (signInHeader != null && signInHeader.getVisibility() == View.VISIBLE) {
            if(!mRvNews.isComputingLayout()) {
                mRvNews.post(() -> {
                    if (getContext() != null) newsAdapter.removeHeaderView(signInHeader);
                });
            }
        }
    }

    /**
     * 释放单例视频播放器
     */
    private void releaseVideoPlayer() {
        JZVideoPlayer.releaseAllVideos();
        newsAdapter.restoreItemViews(playingPosition);
        playingPosition = -1;
    }

    /**
     * Releases a video that has scrolled out of view first, then returns when there is no network.
     * It goes on when Wi-Fi is connected or the stored isAutoVideoPlayWifi flag is true, and picks
     * the first visible row with a video_player that passes the half-visible test.
     */
    private void autoPlayVideo() {
        releaseOffscreenVideo();

        if(!NetworkUtils.isNetworkAvailable(getLifecycleActivity())){
            return;
        }

        if(!NetworkUtils.isNetworkAvailable(getLifecycleActivity()) || JZUtils.isWifiConnected(getLifecycleActivity()) || SpUtils.getBoolean(getLifecycleActivity(), "isAutoVideoPlayWifi", false)){
            // 找到第一个可见高度不少于一半的视频条目
            if (mRvNews.getLayoutManager() != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) mRvNews.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                // A player qualifies when its visible rect lies inside its own height and covers
                // at least half of it. With height 400, a rect from 150 to 400 gives 250, which is
                // at least 200, so it plays; a rect from 250 to 400 gives 150 and is skipped.
                for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                    if (layoutManager.findViewByPosition(i) != null && layoutManager.findViewByPosition(i).findViewById(R.id.video_player) != null) {
                        AutoPlayNewsVideoJZVideoPlayer player = layoutManager.findViewByPosition(i).findViewById(R.id.video_player);
                        Rect localVisibleRect = new Rect();
                        player.getLocalVisibleRect(localVisibleRect);
                        int height = player.getMeasuredHeight();
                        if (localVisibleRect.top >= 0 && localVisibleRect.top <= height && localVisibleRect.bottom >= 0 && localVisibleRect.bottom <= height && (localVisibleRect.bottom - localVisibleRect.top) >= height / 2) {
                            // Moving to a different row first releases every player and restores
                            // the old row's views, so only one video plays at a time.
                            if (playingPosition != i) {
                                JZVideoPlayer.releaseAllVideos();
                                newsAdapter.restoreItemViews(playingPosition);
                                playingPosition = i;
                            }
                            break;
                        }
                    }
                }

                // A player that is already current is left alone, so calling this again on each
                // idle scroll does not restart the video.
                if (playingPosition >= 0) {
                    if (layoutManager.findViewByPosition(playingPosition) != null && layoutManager.findViewByPosition(playingPosition).findViewById(R.id.video_player) != null) {
                        AutoPlayNewsVideoJZVideoPlayer player = layoutManager.findViewByPosition(playingPosition).findViewById(R.id.video_player);
                        if (!player.isCurrentPlay()) {
                            player.startVideo();
                            newsAdapter.setPlayingPosition(playingPosition);
                        }
                    }
                }
            }
        }
    }

    /**
     * 发送列表显示行为
     */
    private void sendListShowBehaviour() {
        AppUtils.runOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                if(mRvNews != null) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mRvNews.getLayoutManager();
                    NewsShowListUtil recorder = new NewsShowListUtil();

                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    List<Integer> allVisiblePositions = recorder.collectVisibleIndexes(firstVisibleItem, lastVisibleItem);
                    sendShowBehaviours(allVisiblePositions);
                }
            }
        }, 2500);
    }

    /**
     * Posts up to four kinds of reports for the given positions: top items with source 98 (only if
     * their joined ids are not empty), all items with source 7 and their batch numbers, novel ids
     * under "ad_Promotion_1", and a "showSpecial2Detail" event for each row linked to a subject.
     * An empty list posts nothing.
     */
    private void sendShowBehaviours(List<Integer> firstVisibleItem) {
        if (!firstVisibleItem.isEmpty()) {
            String showNewsIdsTopInfo = newsAdapter.getTopNewsIdsJoined(firstVisibleItem);
            if (!TextUtils.isEmpty(showNewsIdsTopInfo)) {
                NewsShowListBehaviour showListTopBehaviour = new NewsShowListBehaviour(showNewsIdsTopInfo, Integer.valueOf(channelId));
                showListTopBehaviour.setModule_type(1);
                showListTopBehaviour.setIs_search_page(false);
                showListTopBehaviour.setSource(98);
                showListTopBehaviour.postBehaviour(activity);
            }

            String showNewsIds = newsAdapter.getNewsIdsJoined(firstVisibleItem);
            NewsShowListBehaviour showListBehaviour = new NewsShowListBehaviour(showNewsIds, Integer.valueOf(channelId));
            showListBehaviour.setBatch_no_list(newsAdapter.getBatchNosJoined(firstVisibleItem));
            showListBehaviour.setModule_type(1);
            showListBehaviour.setIs_search_page(false);
            showListBehaviour.setSource(7);
            showListBehaviour.postBehaviour(activity);

            String novelIds = newsAdapter.getNovelIdsJoined(firstVisibleItem);
            if (!TextUtils.isEmpty(novelIds)) {
                ClickActionBehaviour.postBehaviour(getLifecycleActivity(), "ad_Promotion_1", new AdActionValueString(novelIds));
            }

            List<Integer> relationSubjectsPositions = newsAdapter.getRelationSubjectPositions(firstVisibleItem);
            for (Integer positions : relationSubjectsPositions) {
                // Rows with content_type 3 report themselves as the subject (type 2, -1 and their
                // news id); other rows report type 1 with their news id and their first relation
                // subject's id, and rows with no subject report nothing.
                if(newsAdapter.getItemAt(positions).getContent_type() == 3) {
                    ClickActionBehaviour.postBehaviour(getLifecycleActivity(), "showSpecial2Detail", new Special2DetailActionValue(2, -1L, newsAdapter.getItemAt(positions).getNews_id()));
                } else if(newsAdapter.getItemAt(positions).getFirstRelationSubject() != null){
                    ClickActionBehaviour.postBehaviour(getLifecycleActivity(), "showSpecial2Detail", new Special2DetailActionValue(1, newsAdapter.getItemAt(positions).getNews_id(), newsAdapter.getItemAt(positions).getFirstRelationSubject().getSubjectId()));
                }
            }
        }
    }

    /**
     * With no network this shows the net_error toast through onError (which also posts the
     * fixed-channel event) and sends no request. The member id is cast to int, and the row
     * position goes with the request so the result can be matched to that row.
     */
    private void praiseNews(int position) {
        if (!NetworkUtils.isNetworkAvailable(getLifecycleActivity())) {
            onError(AppUtils.getString(R.string.net_error));
            return;
        }
        long newsId = newsAdapter.getItemAt(position).getNews_id();
        long userId = newsAdapter.getItemAt(position).getMember_id();
        presenter.likeArticle(newsId, (int) userId, true, newsAdapter.getItemAt(position).getNews_type(), position);
    }

    /**
     * Same checks and request as praiseNews, but with false to withdraw the praise.
     */
    private void cancelPraise(int position) {
        if (!NetworkUtils.isNetworkAvailable(getLifecycleActivity())) {
            onError(AppUtils.getString(R.string.net_error));
            return;
        }
        long newsId = newsAdapter.getItemAt(position).getNews_id();
        int userId = (int) newsAdapter.getItemAt(position).getMember_id();
        presenter.likeArticle(newsId, userId, false, newsAdapter.getItemAt(position).getNews_type(), position);
    }
    /**
     * Stops the video first if this row is the one playing, then returns the adapter's result;
     * every caller treats true as "show the empty state".
     */
    private boolean removeItemAt(int position){
        if(position == playingPosition){
            releaseVideoPlayer();
        }
        return newsAdapter.removeItemAt(position);
    }

    /**
     * Returns the index of the last row that has a content type other than 0 and is not pinned to
     * the top, or 0 if there is none. For data ending [A(type 1, index 120), B(type 0)] it returns
     * 120. onLoadMoreRequested uses it as the paging cursor.
     */
    private long getLastNewsIndex() {
        long index = 0L;
        if (newsAdapter != null) {
            List<ChannelListBean3_5> datas = newsAdapter.getData();
            for (int i = datas.size() - 1; i >= 0; i--) {
                ChannelListBean3_5 item = datas.get(i);
                // 取最后一条非置顶的流式内容
                if(item.getContent_type() != 0 && item.isIs_top() != 1){
                    index = item.getIndex();
                    break;
                }
            }
        }
        return index;
    }

    private void markItemRead(int index) {
        newsAdapter.markNewsRead(index);
    }

    /**
     * Removes the row saved in pendingPosition when the menu dialog was opened, and shows the
     * empty view if the adapter reports that the list needs a refresh.
     */
    public void onDislikeCurrent() {
        boolean needRefresh = removeItemAt(pendingPosition);
        if(pendingPosition == playingPosition){
            releaseVideoPlayer();
        }
        if(needRefresh){
            showRefreshEmpty();
        }
    }

    /**
     * 汇总命中新闻ID
     *
     * @return String
     */
    private String joinHitIds() {
        String ids = "";
        for (int i = 0; i < hitNewsIds.size(); i++) {
            if (i == hitNewsIds.size() - 1) {
                ids = ids + String.valueOf(hitNewsIds.get(i));
            } else {
                ids = ids + String.valueOf(hitNewsIds.get(i)) + ",";
            }
        }
        return ids;
    }

    /**
     * Does nothing unless the fragment is added. The update is posted to the list, and the label
     * reads "+<coin> (<today label>)", so coin 10 shows "+10 (...)".
     */
    @Override
    public void showSignInTips(SignInTips signInTips) {
        if(isAdded()){
            mRvNews.post(() -> {
                if (getContext() != null) {
                    signInHeader.setVisibility(View.VISIBLE);
                    ((TextView) signInHeader.findViewById(R.id.tv_label_today_coin)).setText(String.format("+%s (%s)", signInTips.getCoin(), getString(R.string.sign_in_today)));
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nykx_news_list;
    }

    @Override
    protected void loadData() {
        stateView.showLoading();
        disposables.add(Observable.just("")
                .map(s -> loadCachedNews())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newsListBeans -> {
                    if (newsListBeans.isEmpty()) {
                        if (NetworkUtils.isNetworkAvailable(getContext())) {
                            presenter.refreshChannelNews(1, Integer.valueOf(channelId), 0, 0, 1, recommendType, -1, extraData == null ? 0 : extraData.getTopicVersion(), true, 0);
                        } else {
                            stateView.showRetry();
                        }
                    } else {
                        showNewsList(newsListBeans, false, true);
                        AppUtils.runOnMainDelayed(() -> showDislikeGuide(), 100);
                    }
                }));
        if(!LanguageUtils.isChinese()){
            presenter.loadSignInTips(channelId);
        }
    }

    @Override
    protected ChannelPresenter createPresenter() {
        return new ChannelPresenter(this, new ValvazaCacheManager());
    }

    @Override
    public int getChannelType() {
        return getArguments().getInt("id", -1);
    }

    @Override
    public void initData() {
        channelName = getArguments().getString("name");
        recommendType = getArguments().getInt("recommend_type", 0);
        newsAdapter.setPlayEnabled(AdConfigUtils.isFixedType(recommendType));
        newsAdapter.setChannelId(channelId);
        if (channelId.equals("82") || channelId.equals("83")) {
            String extra_data = SpUtils.getString(getLifecycleActivity(), "extra_data");
            if (!extra_data.equals("")) {
                ExtraNewsTopData extraNewsTopData = JSON.parseObject(extra_data, ExtraNewsTopData.class);
                if (extraNewsTopData != null) {
                    extraData = extraNewsTopData;
                }
            }
        }

    }

    @Override
    public void initView(View rootView) {
        mRefreshLayout.setRefreshHeader(new ValvazaRefreshHeader(activity));
        mRefreshLayout.setRefreshContent(mRvNews);
        mRefreshLayout.setEnableLoadMore(false);
        channelId = "" + getArguments().getInt("id", -1);
        newsAdapter = new NewsListAdapter(newsList, channelId);
        newsAdapter.setEditMode(true);
        layoutManager = new WrapContentLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRvNews.setLayoutManager(layoutManager);
        // The cast is inside try because the current item animator may not be a
        // SimpleItemAnimator; any failure is only logged.
        try {
            ((SimpleItemAnimator) mRvNews.getItemAnimator()).setSupportsChangeAnimations(false);
        } catch (Exception e) {
            XLog.e(e);
        }
        newsAdapter.setOnChosenClickListener(this);
        // Applies to videos the user taps to play: a tap made while the fragment is paused or not
        // user-visible releases all players. For status 3 or 1 it copies the adapter's playing row
        // into playingPosition so the release logic covers it too.
        newsAdapter.setOnVideoPlayStateListener(new NewsListAdapter.VideoPlayStateListener() {
            @Override
            public void onPlayStateChanged(NewsVideoJZVideoPlayer player, int status) {
                // 点击直接播放，类型为NewsVideoJZVideoPlayer
                if(!isForeground || !NewsListFragment.this.isUserVisible()){
                    JZVideoPlayer.releaseAllVideos();
                }
                if (status == 3 || status == 1) {
                    playingPosition = newsAdapter.getPlayingPosition();
                }
            }
        });
        newsAdapter.bindToRecyclerView(mRvNews);
        mRvNews.setItemAnimator(new DefaultItemAnimator());
        // Resets the shared behaviour state when this list's views are created.
        BehaviourManager.getInstance().reset();

        // Inflated with mRvNews as parent only so the layout params resolve; false keeps it
        // unattached until addHeaderView.
        signInHeader = LayoutInflater.from(getLifecycleActivity()).
                inflate(R.layout.header_news_list_signin_info, mRvNews, false);
        newsAdapter.addHeaderView(signInHeader);
        // A logged-in user goes to the task center; otherwise the SMS login screen opens.
        signInHeader.findViewById(R.id.tv_go_check_in).setOnClickListener(view -> {
            if(getLifecycleActivity() != null) {
                if (UserUtils.isLoggedIn()) {
                    TaskCenterActivity.Companion.start(getLifecycleActivity());
                } else {
                    SmsLoginActivity.Companion.start(getLifecycleActivity());
                }
            }
        });
        // Tells the presenter the tips were closed, then removes the header from the list.
        signInHeader.findViewById(R.id.iv_close_sign_in_tips).setOnClickListener(view -> {
            presenter.onCloseSignInTips();
            removeSignInHeader();
        });
        signInHeader.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        // Both observers are tied to the view lifecycle owner, so they stop when the view is
        // destroyed. The payload is cast to List<ShortVideo>; a failing cast or sync is logged and
        // ignored.
        LiveDataBus.with("update_short_video_info", false).observe(getViewLifecycleOwner(), list -> {
            NewsListAdapter adapter = newsAdapter;
            if (adapter != null) {
                try {
                    adapter.syncShortVideoState((List<ShortVideo>) list);
                } catch (Exception e) {
                    KLog.e(e);
                }
            }
        });
        LiveDataBus.with("check_in_today_in_task_center", false).observe(getViewLifecycleOwner(), checkedIn -> removeSignInHeader());
        mTipView.setOnTipViewListenenr(new TipView.OnTipViewListener() {
            @Override
            public void onTipHeightChanged(float height) {
                // Keeps the refresh layout just below the tip bar as the tip's height changes.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRefreshLayout.getLayoutParams();
                layoutParams.topMargin = (int) height;
                mRefreshLayout.setLayoutParams(layoutParams);
            }

            @Override
            public void onTipHidden() {
            }
        });
        mRefreshLayout.setOnMultiListener(new OnMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // 刷新结束、头部回弹时，让列表顶部留出提示条的高度
                if (mRefreshLayout != null && mRefreshLayout.getState() == RefreshState.RefreshFinish && !isDragging && offset < TipView.DEFAULT_HEIGHT) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRefreshLayout.getLayoutParams();
                    layoutParams.topMargin = TipView.DEFAULT_HEIGHT - offset;
                    mRefreshLayout.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull refresh uses the same path as any other refresh; the argument is not
                // used, so null is passed.
                onBGARefreshLayoutBeginRefreshing(null);
            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {
            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {
            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {
            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {
            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {
            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            }
        });
        mRvNews.addOnScrollListener(new ScrollListener(getLifecycleActivity()));
        // Records which rows were seen during each gesture: DRAGGING starts the record, or extends
        // it once a start position exists; IDLE closes it, reports the collected positions, drops
        // the recorder and tries auto-play. Each onScrolled step releases a video that has left
        // the screen.
        mRvNews.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (scrollRecorder == null) {
                    scrollRecorder = new NewsShowListUtil();
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    KLog.e("RecyclerView.OnScrollListener onScrollStateChanged RecyclerView.SCROLL_STATE_IDLE \u6eda\u52a8\u7ed3\u675f");
                    scrollRecorder.recordEnd(manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition());
                    sendShowBehaviours(scrollRecorder.getVisiblePositions());
                    scrollRecorder = null;
                    autoPlayVideo();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KLog.e("RecyclerView.OnScrollListener onScrollStateChanged RecyclerView.SCROLL_STATE_DRAGGING \u6eda\u52a8\u5f00\u59cb\u6216\u8005\u4e2d\u9014\u6ed1\u52a8");
                    if (scrollRecorder.getFirstPosition() >= 0) {
                        scrollRecorder.recordMove(manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition());
                    } else {
                        scrollRecorder.recordStart(manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition());
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    KLog.e("RecyclerView.OnScrollListener onScrollStateChanged RecyclerView.SCROLL_STATE_SETTLING \u6ed1\u52a8\u6eda\u52a8");
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                releaseOffscreenVideo();
            }
        });
        // Ad rows do nothing on a plain item click.
        newsAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
                if (newsAdapter.getItemAt(position) instanceof ChannelListAd) {
                    return;
                }
                onNewsItemClick(view, position, false);
            }
        });
        // isTopNews picks source 98 for pinned rows and 7 for the rest in every report below.
        newsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                boolean isTopNews = newsAdapter.getItemAt(position).isIs_top() == 1;
                int userPageType = 0;
                switch (view.getId()) {
                    case R.id.civPortrait:
                    case R.id.tvAuthor:
                    case R.id.tvNickName:
                    case R.id.tvPromotionTitle:
                    case R.id.tvRecommendTopic:
                    case R.id.tvTime:
                    case R.id.tv_time: {
                        // Type 16 opens the hot-topic ranking. Otherwise the author's page opens
                        // with a page type of 1 for types 13 and 14, 2 for 15, 3 for 18, and 0 for
                        // type 7 and all others.
                        int itemTypeExcludeTop = newsAdapter.getItemAt(position).getItemTypeExcludeTop();
                        if (itemTypeExcludeTop == 16) {
                            HotTopicRankActivity.Companion.start(getLifecycleActivity());
                            break;
                        }
                        if (itemTypeExcludeTop != 7) {
                            if (itemTypeExcludeTop != 18) {
                                switch (itemTypeExcludeTop) {
                                    case 13:
                                    case 14:
                                        userPageType = 1;
                                        break;
                                    case 15:
                                        userPageType = 2;
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                userPageType = 3;
                            }
                        }
                        UserDynamicActivity2.start(getLifecycleActivity(), (int) newsAdapter.getItemAt(position).getMember_id(), userPageType);
                        break;
                    }
                    case R.id.ivClose:
                    case R.id.ivDelete:
                    case R.id.ivMore: {
                        // Types other than 16, 8 and 11 open the more-menu dialog, save the row in
                        // pendingPosition and mark the delete guide as shown. Rows of those three
                        // types are removed directly, and the empty view appears if the adapter
                        // asks for it.
                        if (newsAdapter.getItemAt(position).getItemTypeExcludeTop() != 16
                                && newsAdapter.getItemAt(position).getItemTypeExcludeTop() != 8
                                && newsAdapter.getItemAt(position).getItemTypeExcludeTop() != 11) {
                            NewsMoreMenuDialog.newInstance(newsAdapter.getItemAt(position).getNews_type(), newsAdapter.getItemAt(position).getNews_id(),
                                    newsAdapter.getItemAt(position).getMember_id(), position, NewsListFragment.this)
                                    .show(getChildFragmentManager());
                            pendingPosition = position;
                            GuidePopManager.getInstance().markGuideShown(getLifecycleActivity(), R.id.ivDelete, false, "guide_pop_news_list");
                            break;
                        }
                        if (removeItemAt(position)) {
                            showRefreshEmpty();
                        }
                        break;
                    }
                    case R.id.iv_close_ad: {
                        if (removeItemAt(position)) {
                            showRefreshEmpty();
                        }
                        break;
                    }
                    case R.id.llMoreHotTopic:
                        HotTopicRankActivity.Companion.start(getLifecycleActivity());
                        break;
                    case R.id.rlComment:
                        onNewsItemClick(view, position, true);
                        break;
                    // Fast repeat taps are ignored. The current is_praise value decides between
                    // withdrawing and giving praise, and a matching read-behaviour action is
                    // posted.
                    case R.id.rlPraise:
                        if (AppUtils.isFastClick()) {
                            return;
                        }
                        if (newsAdapter.getItemAt(position).isIs_praise()) {
                            cancelPraise(position);
                            DynamicReadBehaviour.Companion.postDynamicReadBehaviour(view.getContext(), newsAdapter.getItem(position).getNews_id(), newsAdapter.getItem(position).getBatch_no(), getChannelType(), DynamicReadBehaviour.Companion.getACTION_CANCELPRAISE(), isTopNews ? 98 : 7);
                            break;
                        }
                        praiseNews(position);
                        DynamicReadBehaviour.Companion.postDynamicReadBehaviour(view.getContext(), newsAdapter.getItem(position).getNews_id(), newsAdapter.getItem(position).getBatch_no(), getChannelType(), DynamicReadBehaviour.Companion.getACTION_PRAISE(), isTopNews ? 98 : 7);
                        break;
                    case R.id.rlShare:
                        showMoreDialog(position);
                        DynamicReadBehaviour.Companion.postDynamicReadBehaviour(view.getContext(), newsAdapter.getItem(position).getNews_id(), newsAdapter.getItem(position).getBatch_no(), getChannelType(), DynamicReadBehaviour.Companion.getACTION_TRYSHARE(), isTopNews ? 98 : 7);
                        break;
                    // Opens the first linked subject's profile page and reports the click; rows
                    // with no subject do nothing.
                    case R.id.v_bg_topic_news:
                        if (newsAdapter.getItemAt(position).getFirstRelationSubject() != null) {
                            LifeItemActivity.launchSimple(activity, LifeNavigator.getProfileUrl(newsAdapter.getItemAt(position).getFirstRelationSubject().getSubjectId()));
                            ClickActionBehaviour.postBehaviour(activity, "clickIntoSpecial2Detail", new Special2DetailActionValue(1, newsAdapter.getItemAt(position).getNews_id(), newsAdapter.getItemAt(position).getFirstRelationSubject().getSubjectId()));
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        newsAdapter.setOnLoadMoreListener(this, mRvNews);
        newsAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Retry reloads only when the network is up; otherwise the tip is hidden and the retry
        // view stays.
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    stateView.showLoading();
                    presenter.refreshChannelNews(1, Integer.valueOf(channelId), 0, 0, 1, recommendType, -1, extraData == null ? 0 : extraData.getTopicVersion(), true, extraData == null ? 0 : extraData.getSelectedVersion());
                } else {
                    mTipView.hide();
                    stateView.showRetry();
                }
            }
        });
    }

    @Override
    public void onUserVisibleChanged(boolean visible) {
        super.onUserVisibleChanged(visible);
        if (visible) {
            reloadNews();
        } else if (newsAdapter != null) {
            releaseVideoPlayer();
        }
    }

    /**
     * 发送命中行为
     */
    public void sendHitBehaviour() {
        if (hitNewsIds.isEmpty()) {
            return;
        }
        BehaviourManager.getInstance().getListBehaviour().setChanel_no(Integer.valueOf(channelId));
        BehaviourManager.getInstance().getListBehaviour().setList_tag(newsAdapter.getItemAt(0).getList_tag());
        BehaviourManager.getInstance().getListBehaviour().setHits_item_id_list(joinHitIds());
        BehaviourManager.getInstance().getListBehaviour().postBehaviour(getContext());
    }

    /**
     * Reads the cache, updates review and click counts on the first entry whose news id matches,
     * and writes the whole list back; if no entry matches, nothing is written. Reading, work and
     * writing all run on io threads.
     */
    public void updateNewsCounts(final long newsId, final int reviewCount, final int readCount){
        disposables.add(Observable.just("")
                .map(s-> loadCachedNews())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(newsListBeans -> {
                    if(!newsListBeans.isEmpty()){
                        for(ChannelListBean3_5 bean : newsListBeans){
                            if(bean.getNews_id() == newsId){
                                bean.setReview_count(reviewCount);
                                bean.setClick_count(readCount);
                                saveNewsCache(newsListBeans);
                                break;
                            }
                        }
                    }
                }));
    }

    @Override
    public void showLoadError() {
        stateView.showRetry();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCommentSuccessEvent(AddCommentSuccessEvent event) {
        newsAdapter.increaseReviewCount(event.getNewsId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppExitEvent(AppExitEvent event) {
        sendHitBehaviour();
    }

    /**
     * Offline, it hides the tip and ends a running refresh so the header does not stay spinning.
     * Online, hits collected before the refresh are reported first, then the refresh is requested,
     * the parent's search hint rotates (the parent must be a HomeFragment) and a list-refresh
     * click behaviour is posted.
     */
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            mTipView.hide();
            if(mRefreshLayout.getState() == RefreshState.Refreshing){
                mRefreshLayout.finishRefresh();
            }
            return;
        }
        // 刷新前，发送命中行为
        sendHitBehaviour();
        presenter.refreshChannelNews(1, Integer.valueOf(channelId), 0, 0, 1, recommendType, -1, extraData == null ? 0 : extraData.getTopicVersion(), false, extraData == null ? 0 : this.extraData.getSelectedVersion());
        ((HomeFragment) getParentFragment()).rotateSearchHint();
        // Behaviour 刷新列表
        BehaviourManager.getInstance().getClickBehaviour().initData(3, "资讯/" + channelName, "0");
        BehaviourManager.getInstance().getClickBehaviour().postBehaviour(getContext());
        // Only a refresh the user dragged writes refresh_animation_need = false; a refresh started
        // by code keeps the stored flag, and the marker is cleared either way.
        if (!pendingAutoRefresh) {
            SpUtils.putBoolean(getLifecycleActivity(), "refresh_animation_need", false);
        }
        pendingAutoRefresh = false;

        // 手动刷新后签到提示头部不再显示，需要主动移除
        removeSignInHeader();
    }

    @Override
    public void onDestroy() {
        disposables.clear();
        super.onDestroy();
        unregisterEventBus(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDisplaySummaryEvent(ListDisplaySummaryChangedEvent event) {
        // event 对列表展示结构进行更新
        newsAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoPraiseEvent(PraiseEvent event) {
        newsAdapter.updatePraiseState(event.getNewsId(), event.isPraised(), event.getPraiseCount());
    }

    @Override
    public void onError(String message) {
        AppUtils.showShortToast(message);
        postChannelEvent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExpireRefreshNewsEvent(ExpireRefreshNewsEvent event) {
        if (event.getChannelId().equals(channelId)) {
            reloadNews();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (presenter == null) {
            presenter = new ChannelPresenter(this, new ValvazaCacheManager());
        }
        if (!newsAdapter.isLoading()) {
            if (useFallbackLoad) {
                if(AdConfigUtils.isFixedType(recommendType)) {
                    newsAdapter.loadMoreEnd();
                } else {
                    presenter.loadChannelList3_5(1, Integer.valueOf(channelId), 0, 0, 0, recommendType, -1, extraData == null ? 0 : extraData.getTopicVersion(), extraData == null ? 0 : extraData.getSelectedVersion());
                }
            } else {
                presenter.loadChannelPage(2, Integer.valueOf(channelId), getLastNewsIndex(), 0, 0, recommendType, newsAdapter.getLastReleaseTimestamp(), extraData == null ? 0 : extraData.getTopicVersion(), extraData == null ? 0 : extraData.getSelectedVersion());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoreFavoriteEvent(MoreFavoriteEvent event) {
        newsAdapter.updateCollectState(event.isFavorite(), event.getNewsId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkStateChangeEvent(NetworkStateEvent event) {
        int mode;
        if (!event.isWifi()) {
            mode = SpUtils.getInt(getContext(), "not_wifi_image_mode", 3);
        } else {
            mode = 3;
        }
        newsAdapter.setImageLoadMode(mode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsCollectEvent(NewsCollectEvent event) {
        newsAdapter.updateFavoriteState(event.getNewsId(), event.isCollected());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsDetailDislikeEvent(ValueHolder story) {
        if(lastClickPosition >= 0 && lastClickPosition < newsAdapter.getData().size() && story.getValue().longValue() == newsAdapter.getItem(lastClickPosition).getNews_id() && newsAdapter.getItem(lastClickPosition).isIs_top() != 1){
            if(lastClickPosition == playingPosition){
                releaseVideoPlayer();
            }
            removeItemAt(lastClickPosition);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(newsAdapter != null){
            newsAdapter.restoreItemViews(playingPosition);
        }
        isForeground = false;
        handler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCommentCountEvent(MinusReplyCountEvent event) {
        newsAdapter.decreaseReviewCount(event.getNewsId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDynamicCommentCountEvent(DynamicCommentEvent event) {
        //list 点击卡片进入自己的详情控制刷新
        if(lastClickPosition >= 0 && lastClickPosition < newsAdapter.getData().size() && newsAdapter != null && newsAdapter.getItemAt(lastClickPosition).getContent_type() == 0 && newsAdapter.getItemAt(lastClickPosition).getCard_data() != null && !newsAdapter.getItemAt(lastClickPosition).getCard_data().isEmpty()){
            return;
        }

        if(newsAdapter != null && newsAdapter.getData().size() > 0 && event.getPosition() >= 0 && event.getPosition() < newsAdapter.getData().size() && newsAdapter.getItemAt(event.getPosition()).getReview_count() != event.getReviewCount()){
            newsAdapter.increaseReviewCount(event.getNewsId());
            newsAdapter.updateReviewAndReadCount(event.getNewsId(), event.getReviewCount(), -1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(ChannelRefreshEvent event) {
        if (rootView == null) {
            return;
        }
        if (event.getChannelId().equals(channelId)) {
            if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                mTipView.hide();
                return;
            }
            mRvNews.scrollToPosition(0);

            if(isEmptyState){
                stateView.showLoading();
                presenter.refreshChannelNews(1, Integer.valueOf(channelId), 0, 0, 1, recommendType, -1, extraData == null ? 0 : extraData.getTopicVersion(), true, extraData == null ? 0 : this.extraData.getSelectedVersion());
            }else {
                pendingAutoRefresh = true;
                mRefreshLayout.autoRefresh();
            }
            SpUtils.putLong(getContext(), "list_auto_refresh_time_millis_news", System.currentTimeMillis());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshVideoListCommentCount(CommentCountEvent event) {
        //list 点击卡片进入自己的详情控制刷新
        if(lastClickPosition >= 0 && lastClickPosition < newsAdapter.getData().size() && newsAdapter != null && newsAdapter.getItemAt(lastClickPosition).getContent_type() == 0 && newsAdapter.getItemAt(lastClickPosition).getCard_data() != null && !newsAdapter.getItemAt(lastClickPosition).getCard_data().isEmpty()){
            return;
        }

        newsAdapter.updateReviewAndReadCount(event.getNewsId(), event.getReviewCount(), event.getClickCount());

        updateNewsCounts(event.getNewsId(), event.getReviewCount(), event.getClickCount());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTipView != null && mTipView.isShowing()) {
            mTipView.dismiss();
        }
        if (moreDialog != null) {
            moreDialog.hideProgressDialog();
        }
        isForeground = true;
        if(mRvNews != null && newsAdapter != null && !newsAdapter.getData().isEmpty()) {
            handler.sendEmptyMessage(100);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        registerEventBus(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCollectStatusEvent(CollectCache cache) {
        newsAdapter.updateFavoriteState(cache.getNewsId(), cache.isCollected());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateDynamicPraiseStatusEvent(DynamicPraiseStatusEvent event) {
        newsAdapter.updatePraiseState(event.getNewsId(), event.isPraised(), event.getPraiseCount());

    }

    /**
     * Stores the list as JSON under "news_list_bean_json_<channelId>" in the "news_cache" store,
     * plus the save time under its own key, so channel 82 writes "news_list_bean_json_82". Nothing
     * is saved once the fragment has no context.
     */
    public void saveNewsCache(List<ChannelListBean3_5> newsListBeans) {
        if (getContext() != null) {
            SpUtils.putCacheString(getContext(), "news_cache", "news_list_bean_json_" + channelId, JsonUtils.toJson(newsListBeans));
            SpUtils.saveLong(getContext(), "news_list_bean_time_json_" + channelId, System.currentTimeMillis());
        }
    }

    @Override
    public void finishLoadMore(boolean isLoadMoreError) {
        if(AdConfigUtils.isFixedType(recommendType)){
            if(isLoadMoreError){
                newsAdapter.loadMoreFail();
            }else{
                useFallbackLoad = true;
                newsAdapter.loadMoreEnd();
            }
        }else {
            useFallbackLoad = true;
            presenter.loadChannelList3_5(1, Integer.valueOf(channelId), 0, 0, 0, recommendType, -1, extraData == null ? 0 : extraData.getTopicVersion(), extraData == null ? 0 : extraData.getSelectedVersion());
        }
    }

    @Override
    public void onEmptyTextInflated(TextView tvEmpty) {
        tvEmpty.setText(R.string.news_list_empty_list);
    }

    @Override
    public void onRequestFinished() {
        NewsChannelCache.markRequestFinished(activity, channelId);
    }

    /**
     * Runs on an io thread. A batch of fewer than 5 items is put in front of the existing cache (3
     * new ahead of 20 cached saves 23); 5 or more replace the cache. The index of the last saved
     * item is stored under "last_one_news_index".
     */
    protected void cacheNewsList(List<ChannelListBean3_5> newsListBeans) {

        disposables.add(Observable.just("")
                .map(s -> {
                    List<ChannelListBean3_5> saveData;
                    if (newsListBeans.size() < 5) {
                        saveData = loadCachedNews();
                        saveData.addAll(0, newsListBeans);
                    } else {
                        saveData = new ArrayList<>(newsListBeans);
                    }

                    saveNewsCache(saveData);
                    if (!saveData.isEmpty()) {
                        SpUtils.putLong(getContext(), "last_one_news_index", saveData.get(saveData.size() - 1).getIndex());
                    }
                    return s;
                }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(s -> {

                }));
    }

    @Override
    public void showLikeError(String msg) {
        if (msg != null) {
            AppUtils.showShortToast(msg);
        }
    }

    @Override
    public void showCancelLikeError(String msg) {
        if (msg != null) {
            AppUtils.showShortToast(msg);
        }
    }

    @Override
    public void showNoChannelData() {
        newsAdapter.loadMoreEnd();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onCardClick(ChannelListBean3_5.CardData cardData, int position){
        ChannelListBean3_5.CardData bean = cardData;
        lastClickPosition = position;
        NewsRouter.openClickHelperEntity(new ClickHelperEntity(bean.getNewsType(), bean.getId(), bean.getTitle(), bean.getAuthor(), bean.getHead_img_url(), bean.getRelease_timestamp(), bean.getShowType(), bean.getAdOpenMethod(), bean.getSummary(), "",bean.getAdLink()), getLifecycleActivity(), String.valueOf(getChannelType()), 15);
    }

    /**
     * Stops video before swapping data; null or empty input gives an empty list, not the empty
     * state view. It then posts NewsListLoadCompleteEvent, reports visible rows after 2.5 s and
     * tries auto-play after 500 ms.
     */
    protected void showNewsList(List<ChannelListBean3_5> newsListBeans, boolean isNetwork, boolean playImmediate){
        releaseVideoPlayer();
        if (newsListBeans != null && newsListBeans.size() > 0) {
            newsAdapter.setNewDataWithTop(newsListBeans, playImmediate);
        } else {
            newsAdapter.setNewDataWithTop(new ArrayList<ChannelListBean3_5>(), playImmediate);
        }
        stateView.showContent();
        EventBus.getDefault().post(new NewsListLoadCompleteEvent());
        sendListShowBehaviour();
        mRvNews.postDelayed(new Runnable() {
            @Override
            public void run() {
                autoPlayVideo();
            }
        }, 500);
    }

    @Override
    public void showRequestError() {
        newsAdapter.loadMoreFail();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void showChannelsLoaded(List<ChannelListBean3_5> newsData) {
        isEmptyState = false;
        if (newsData != null && !newsData.isEmpty()) {
            showNewsList(newsData, true, false);
            cacheNewsList(newsData);
        }else {
            showRefreshEmpty();
        }

        EventBus.getDefault().post(new NewsListResumeEvent());
    }

    @Override
    public void showChannelsRefreshed(List<ChannelListBean3_5> newsData) {
        if (newsData != null && !newsData.isEmpty()) {
            showNewsList(newsData, true, false);

            cacheNewsList(newsData);

            mRvNews.scrollToPosition(0);
        }
        EventBus.getDefault().post(new NewsListResumeEvent());
    }

    @Override
    public void refreshChannelNews(List<ChannelListBean3_5> newsList) {
        if(newsList != null && !newsList.isEmpty()){
            showNewsList(newsList, false, false);
        }else{
            showRefreshEmpty();
        }
    }

    @Override
    public void scrollToPosition(int loadMoreNum) {
        mRefreshLayout.finishRefresh();

        if(loadMoreNum == -1 || loadMoreNum == 0){
            mTipView.hide();
        }else{
            if(AdConfigUtils.isFixedType(recommendType)) {
                mTipView.showTip(AppUtils.getString(R.string.news_refresh_text_today));
            } else {
                mTipView.showTip(String.format(AppUtils.getString(R.string.news_refresh_text), loadMoreNum));
            }
        }
    }

    /**
     * Looks at the first visible row that is not pinned. If its type is 7, 13, 14, 15 or 18, the
     * dislike guide pops up anchored to its rlParent, 48 dp from the top and 11 dp from the right;
     * other types get no guide. The loop stops after that first row either way, and any exception
     * while showing is swallowed.
     */
    public void showDislikeGuide() {
        if(layoutManager != null && newsAdapter.getData().size() > 0) {
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            if(newsAdapter != null && firstVisibleItem != -1 && lastVisibleItemPosition != -1) {
                for (int i = firstVisibleItem; i <= lastVisibleItemPosition; i++) {
                    ChannelListBean3_5 bean = newsAdapter.getItem(i);
                    if(bean.isIs_top() == 1){
                        continue;
                    }
                    switch (bean.getItemTypeExcludeTop()) {
                        case 7:
                        case 13:
                        case 14:
                        case 15:
                        case 18:
                            try {
                                // The view lookup adds the header count because layout positions
                                // include the sign-in header while data positions do not.
                                View view = layoutManager.findViewByPosition(i + newsAdapter.getHeaderLayoutCount());
                                if (view != null) {
                                    RelativeLayout rl = view.findViewById(R.id.rlParent);
                                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    lp.setMargins(0, AppUtils.dp2px(48), AppUtils.dp2px(11), 0);
                                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                    GuidePopManager.getInstance().showRelativePop(getLifecycleActivity(), rl, lp, 1002, AppUtils.getString(R.string.dislike_guide));
                                }
                            }catch (Exception e){

                            }
                            break;
                        default:
                            break;
                    };
                    break;
                }
            }
        }
    }

    @Override
    public void appendChannelNews(List<ChannelListBean3_5> newsListBeans) {
        if (newsListBeans.isEmpty() && newsAdapter.getData().isEmpty()) {
            showRefreshEmpty();
        } else {
            if (newsAdapter.getData().size() <= 3) {
                cacheNewsList(newsListBeans);
            }
            newsAdapter.appendNews(newsListBeans);
            newsAdapter.loadMoreComplete();
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void appendChannelNewsPage(List<ChannelListBean3_5> newsListBeans){
        if (newsListBeans == null || newsListBeans.isEmpty()) {
            newsAdapter.loadMoreEnd();
            mRefreshLayout.finishLoadMore();
        }else{
            newsAdapter.appendNewsWithTopCheck(newsListBeans);
            newsAdapter.loadMoreComplete();
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showRefreshEmpty() {
        stateView.showEmpty()
                .setOnClickListener(v -> {
                    stateView.showLoading();
                    presenter.refreshChannelNews(1, Integer.valueOf(channelId), 0, 0, 1, recommendType, -1, extraData == null ? 0 : extraData.getTopicVersion(), true, 0);
                });
        isEmptyState = true;
    }

    @Override
    public void onLikeSuccess(int position) {
        newsAdapter.getItemAt(position).setIs_praise(true);
        long newsId = newsAdapter.getItemAt(position).getNews_id();
        long praiseCount = newsAdapter.getItemAt(position).getPraise_count();
        newsAdapter.getItemAt(position).setPraise_count(praiseCount + 1);
        long praiseCount2 = newsAdapter.getItemAt(position).getPraise_count();
        int positionTemp = position + newsAdapter.getHeaderLayoutCount();
        LikeView likeView = (LikeView) newsAdapter.getViewByPosition(positionTemp, R.id.lvPraise);
        if(likeView != null){
            likeView.playAnimation();
        }
        mRvNews.post(new Runnable() {
            @Override
            public void run() {
                DynamicPraiseStatusEvent.post(newsId, true, praiseCount2);
                PraiseEvent.post(newsId, (int) praiseCount2, true);
            }
        });
    }

    @Override
    public void onUnlikeSuccess(int position) {
        newsAdapter.getItemAt(position).setIs_praise(false);
        long praiseCount = newsAdapter.getItemAt(position).getPraise_count();
        newsAdapter.getItemAt(position).setPraise_count(praiseCount > 0 ? praiseCount - 1 : 0);
        long newsId = newsAdapter.getItemAt(position).getNews_id();
        long praiseCount2 = newsAdapter.getItemAt(position).getPraise_count();
        int positionTemp = position;
        if(newsAdapter.getHeaderLayout() != null)
            positionTemp += 1;
        LikeView likeView = (LikeView) newsAdapter.getViewByPosition(positionTemp, R.id.lvPraise);
        if(likeView != null){
            likeView.playAnimation();
        }
        mRvNews.post(new Runnable() {
            @Override
            public void run() {
                DynamicPraiseStatusEvent.post(newsId, false, praiseCount2);
                PraiseEvent.post(newsId, (int) praiseCount2, false);
            }
        });
    }

    @Override
    public void onFavoriteChanged(int position, boolean isFavorite) {
        newsAdapter.getItem(position).setCollect(isFavorite);
        newsAdapter.notifyDataSetChanged();
        // 日志上传
        if (isFavorite) {
            DynamicReadBehaviour.Companion.postDynamicReadBehaviour(getLifecycleActivity(), newsAdapter.getItemAt(position).getNews_id(), newsAdapter.getItemAt(position).getBatch_no(), getChannelType(), DynamicReadBehaviour.Companion.getACTION_COLLECT(),
                    newsAdapter.getItemAt(position).isIs_top() == 1 ? 98 : 7);
        } else {
            DynamicReadBehaviour.Companion.postDynamicReadBehaviour(getLifecycleActivity(), newsAdapter.getItemAt(position).getNews_id(), newsAdapter.getItemAt(position).getBatch_no(), getChannelType(), DynamicReadBehaviour.Companion.getACTION_CANCELCOLLECT(),
                    newsAdapter.getItemAt(position).isIs_top() == 1 ? 98 : 7);
        }
    }

    @Override
    public void onFollowChanged(int position, int followStatus) {

    }

    @Override
    public void onReportSuccess(int position) {
        boolean needRefresh = removeItemAt(position);
        if(position == playingPosition){
            releaseVideoPlayer();
        }
        if(needRefresh){
            showRefreshEmpty();
        }
    }

    @Override
    public List<ChannelListBean3_5> getCurrentChannels() {
        return newsAdapter.getData();
    }

    @Override
    public void onDislike(int position) {
        boolean needRefresh = removeItemAt(position);
        if(position == playingPosition){
            releaseVideoPlayer();
        }
        if(needRefresh){
            showRefreshEmpty();
        }
    }

    @Override
    public boolean isClickEnabled() {
        return isUserVisible() && isResumed();
    }

    @Override
    public void showExtraData(ExtraNewsTopData data) {
        extraData = data;
        if ((channelId.equals("82") || channelId.equals("83")) && extraData != null) {
            SpUtils.putString(getLifecycleActivity(), "extra_data", JSON.toJSONString(extraData));
        }
    }

    @Override
    public void showChannelNewsPage(List<ChannelListBean3_5> headlines) {
        if (headlines != null) {
            headlines.size();
        }
        hitNewsIds = new ArrayList<>();
        if (headlines != null && headlines.size() > 0) {
            releaseVideoPlayer();
            newsAdapter.setNewDataWithTop(headlines, false);
            mRvNews.postDelayed(new Runnable() {
                @Override
                public void run() {
                    autoPlayVideo();
                }
            }, 500);
        }else{
            newsAdapter.setNewDataWithTop(new ArrayList<ChannelListBean3_5>(), false);
        }
        postChannelEvent();
        for(int i = headlines == null ? -1 : headlines.size() - 1; i >= 0; i--){
            ChannelListBean3_5 bean = headlines.get(i);
            if(bean.getTitle() != null && bean.getTitle().equals("RP")){
                headlines.remove(i);
            }
        }
        if (headlines != null) {
            cacheNewsList(headlines);
        }
        KLog.v("sendListShowBehaviour sendListShowBehaviour1");
        sendListShowBehaviour();
        KLog.v("sendListShowBehaviour sendListShowBehaviour end");
        EventBus.getDefault().post(new NewsListLoadCompleteEvent());
    }

    /**
     * Always returns a list: a missing or unparsable cache yields an empty ArrayList, so callers
     * can test isEmpty without a null check.
     */
    public List<ChannelListBean3_5> loadCachedNews() {
        String jsonData = SpUtils.getCacheString(getContext(), "news_cache", "news_list_bean_json_" + channelId, "");
        List<ChannelListBean3_5> dataList = JsonUtils.fromJson(jsonData, new TypeToken<List<ChannelListBean3_5>>() {
        }.getType());
        return (dataList == null ? new ArrayList<>(0) : dataList);
    }

    /**
     * A second tap while the dialog is showing hides it. The shared URL is source_url for
     * show_type 2 items whose news_type is not 6, and share_link for the rest; with no URL nothing
     * opens. The first thumb is used if any.
     */
    private void showMoreDialog(int position){
        ChannelListBean3_5 bean = newsAdapter.getItem(position);

        if(moreDialog == null || !moreDialog.isShowing()) {
            String newsUrl = "";
            if (bean.getShow_type() == 2 && bean.getNews_type() != 6) {
                newsUrl = bean.getSource_url();
            } else {
                newsUrl = bean.getShare_link();
            }
            if(TextUtils.isEmpty(newsUrl)){
                return;
            }
            String thumbnail = "";
            if (bean.getThumbs() != null && bean.getThumbs().size() > 0) {
                thumbnail = bean.getThumbs().get(0);
            }
            MoreDialogBean dialogBean;
            // news_type 5 sends no summary but sets a forward title; both branches set the author
            // and original type, and they flag outer-chain items the same way the URL choice does.
            if (bean.getNews_type() == 5) {
                dialogBean = new MoreDialogBean(bean.getTitle(), "", thumbnail, newsUrl, bean.getNews_id(), bean.getNews_type(), bean.isIs_favorite());
                dialogBean.setAuthorName(bean.getAuthor());
                dialogBean.setForwordTitle(bean.getTitle());
                dialogBean.setOriginalNewsType(bean.getNews_type());

                if (bean.getShow_type() == 2 && bean.getNews_type() != 6) {
                    dialogBean.setOuterChain(true);
                }
            } else {
                dialogBean = new MoreDialogBean(bean.getTitle(), bean.getSummary(), thumbnail, newsUrl, bean.getNews_id(), bean.getNews_type(), bean.isIs_favorite());
                dialogBean.setAuthorName(bean.getAuthor());
                dialogBean.setOriginalNewsType(bean.getNews_type());

                if (bean.getShow_type() == 2 && bean.getNews_type() != 6) {
                    dialogBean.setOuterChain(true);
                }
            }

            moreDialog = new MoreDialog(getLifecycleActivity(), dialogBean, bean.getNews_id());
            moreDialog.setOptionsVisible(true, true, true);
            moreDialog.setRemoveEnabled(true);
            moreDialog.showDialog();

            // Deleting from the dialog removes the same row the dialog was opened for, and shows
            // the empty view if the adapter asks for it.
            moreDialog.setOnMoreDialogButtonClickListener(new MoreDialog.OnMoreDialogButtonClickListener() {
                @Override
                public void onDeleteClick() {
                    if (removeItemAt(position)) {
                        showRefreshEmpty();
                    }
                    if(position == playingPosition){
                        releaseVideoPlayer();
                    }
                }

                @Override
                public void onReportClick() {
                }

                @Override
                public void onFavoriteClick(boolean isFavorite) {
                }
            });
        }else{
            moreDialog.hide();
        }
    }

    /**
     * Always posts a click-into read behaviour first, with a null batch number sent as "".
     * Outer-chain items open in OuterChainActivity, are marked read and end here without hit or
     * click reports. Type 99 scrolls to the top and starts an auto refresh instead of opening
     * anything.
     */
    private void onNewsItemClick(View v, int position, boolean scrollToComment) {
        boolean isTopNews = newsAdapter.getItemAt(position).isIs_top() == 1;
        DynamicReadBehaviour.Companion.postDynamicReadBehaviour(v.getContext(), newsAdapter.getItemAt(position).getNews_id(), newsAdapter.getItemAt(position).getBatch_no() == null ? "" : newsAdapter.getItemAt(position).getBatch_no(), Integer.valueOf(channelId), DynamicReadBehaviour.Companion.getACTION_CLICKINTO(), isTopNews ? 98 : 7);
        if (newsAdapter.getItemAt(position).getShow_type() == 2 && newsAdapter.getItemAt(position).getNews_type() != 6) {
            OuterChainActivity.Companion.start(getLifecycleActivity(), newsAdapter.getItemAt(position).getSource_url() == null ? "" : newsAdapter.getItemAt(position).getSource_url(), newsAdapter.getItemAt(position).getNews_id(), 1, newsAdapter.getItemAt(position).getNews_id(), (newsAdapter.getItemAt(position).getThumbs() == null || newsAdapter.getItemAt(position).getThumbs().isEmpty()) ? "" : newsAdapter.getItemAt(position).getThumbs().get(0),
                    newsAdapter.getItemAt(position).getTitle(), newsAdapter.getItemAt(position).getContent(),
                    (int) newsAdapter.getItemAt(position).getReview_count(), position, isTopNews ? 98 : 7, Integer.valueOf(channelId));
            newsAdapter.markNewsRead(position);
        } else {
            if(newsAdapter.getItemAt(position).getItemTypeExcludeTop() == 99){
                mRvNews.scrollToPosition(0);
                pendingAutoRefresh = true;
                mRefreshLayout.autoRefresh();
                return;
            }
            // Type 7 opens the dynamic detail at its comments, falling back to item_id when
            // news_id is 0, or opens the recommendation screen. Type 11 opens the topic URL with
            // the device id as a query parameter and reports both special-detail clicks, and type
            // 18 opens the short video player.
            if(newsAdapter.getItemAt(position).getItemTypeExcludeTop() == 7){
                if (scrollToComment) {
                    long id = newsAdapter.getItemAt(position).getNews_id();
                    if (id == 0) {
                        id = newsAdapter.getItemAt(position).getItem_id();
                    }
                    LifeNavigator.openDynamicDetailWithBatch(getLifecycleActivity(), id, true, position, newsAdapter.getItemAt(position).getBatch_no(), 7);
                } else {
                    RecommendDynamicActivity.Companion.launch(getLifecycleActivity(), newsAdapter.getItemAt(position).getNews_id());
                }
            } else if (newsAdapter.getItemAt(position).getItemTypeExcludeTop() == 11) {
                String url = ApiUrlProvider.getInstance().getTopicUrl() + newsAdapter.getItemAt(position).getNews_id()
                        + "?" + "device_id" + "=" + DeviceSession.deviceId;
                LifeItemActivity.launchSimple(getLifecycleActivity(), url);
                ClickActionBehaviour.postBehaviour(getLifecycleActivity(), "clickIntoSpecialDetail", new ClickSpecialActionValue(5), "" + newsAdapter.getItemAt(position).getNews_id());
                ClickActionBehaviour.postBehaviour(getLifecycleActivity(), "clickIntoSpecial2Detail", new Special2DetailActionValue(2, -1L, newsAdapter.getItemAt(position).getNews_id()));
            } else if (newsAdapter.getItemAt(position).getItemTypeExcludeTop() == 18) {
                openShortVideo(newsAdapter.getItemAt(position));
            } else {
                if (newsAdapter.getItemAt(position).getNews_type() != 1) {
                    newsAdapter.getItemAt(position).getNews_type();
                }

                // For news_type 6 with show_type 1 and an ad link containing "special" in any
                // case, a special-detail click is also reported with the id parsed from the end of
                // the link; every news_type 6 click reports ad_Promotion_2.
                if (newsAdapter.getItemAt(position).getNews_type() == 6) {//点击冷启动广告
                    if(newsAdapter.getItemAt(position).getShow_type() == 1 && newsAdapter.getItemAt(position).getAd_link().toLowerCase().contains("special"))
                        ClickActionBehaviour.postBehaviour(getLifecycleActivity(), "clickIntoSpecialDetail", new ClickSpecialActionValue(6), LifeNavigator.parseTrailingId(newsAdapter.getItemAt(position).getAd_link()));
                    ClickActionBehaviour.postBehaviour(getLifecycleActivity(), "ad_Promotion_2", new AdActionValue(newsAdapter.getItemAt(position).getNews_id()));
                }

                NewsRouter.openChannelBean3_5(newsAdapter.getItemAt(position), getLifecycleActivity(), channelId, isTopNews ? 98 : 7, scrollToComment);
            }

            // Every path that reaches here records the click once in hitNewsIds, posts a click
            // behaviour, marks the row read and saves it as the last opened row and batch number.
            if (!hitNewsIds.contains(newsAdapter.getItemAt(position).getNews_id())) {
                hitNewsIds.add(newsAdapter.getItemAt(position).getNews_id());
            }
            // Behaviour 记录点击
            BehaviourManager.getInstance().getClickBehaviour().initData(1, "资讯/" + channelName, "" + newsAdapter.getItemAt(position).getNews_id());
            BehaviourManager.getInstance().getClickBehaviour().postBehaviour(getContext());
            markItemRead(position);
            lastClickPosition = position;
            NewsDetailBehaviour.lastBatchNo = newsAdapter.getItemAt(position).getBatch_no();
        }
    }

    /**
     * Raises the row's play count before copying it, so the player gets the new count. The bean is
     * rebuilt as a ShortVideo, several long fields are cast to int, and it is passed as JSON with
     * source 7 and the channel id.
     */
    private void openShortVideo(ChannelListBean3_5 bean) {
        bean.setPlay_count(bean.getPlay_count() + 1);
        CommonModel commonModel = new ShortVideo(bean.getAuthor(), bean.getBatch_no(), bean.getDefinition(), bean.getDuration(), bean.getFormat(), bean.getHead_img_url(), (int) bean.getIndex(), bean.getIs_certification(), (int) bean.getMember_id(), bean.getMember_name(), bean.getItem_id(),
                bean.getItem_type(), (int) bean.getPlay_count(), bean.isIs_praise(), (int) bean.getPraise_count(), bean.getRelease_timestamp(), (int) bean.getReview_count(), bean.getShare_link(), bean.getSummary(), bean.getList_tag(), bean.getThumbs(), bean.getTitle(), bean.getVideo_size(), bean.getVideo_url(), bean.getMember_id(),
                bean.getRelationship(), bean.isIs_favorite(), false, (int) bean.getShare_count(), Integer.valueOf(ChannelListBean.CHECKING_SUCCESS), null, bean.isIs_original(), bean.getRelation_subjects());
        Intent intent = new Intent();
        intent.setClass(getLifecycleActivity(), RecommendShortVideoActivity.class);
        intent.putExtra("short_video_object", commonModel.toJson());
        intent.putExtra("source", 7);
        intent.putExtra("channel_id", channelId);
        startActivity(intent);
    }

    /**
     * Uses the reverse of autoPlayVideo's rule: a playing player whose visible rect leaves its own
     * bounds or covers less than half its height is released. A playing row that is no longer in
     * the visible range at all is released as well.
     */
    private void releaseOffscreenVideo(){
        // 滑出屏幕，关闭视频
        if (mRvNews.getLayoutManager() != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRvNews.getLayoutManager();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            if (playingPosition >= 0) {
                if (layoutManager.findViewByPosition(playingPosition) != null && layoutManager.findViewByPosition(playingPosition).findViewById(R.id.video_player) != null) {
                    AutoPlayNewsVideoJZVideoPlayer player = layoutManager.findViewByPosition(playingPosition).findViewById(R.id.video_player);
                    Rect localVisibleRect = new Rect();
                    player.getLocalVisibleRect(localVisibleRect);
                    int height = player.getMeasuredHeight();
                    if ((localVisibleRect.top < 0 || localVisibleRect.top > height || localVisibleRect.bottom < 0 || localVisibleRect.bottom > height || (localVisibleRect.bottom - localVisibleRect.top) < height / 2)) {
                        JZVideoPlayer.releaseAllVideos();
                        newsAdapter.restoreItemViews(playingPosition);
                        playingPosition = -1;
                    }
                }
            }

            // This second check covers rows whose view has already been recycled, where the lookup
            // above finds no player.
            if (playingPosition >= 0 && (playingPosition < firstVisibleItemPosition || playingPosition > lastVisibleItemPosition)) {
                JZVideoPlayer.releaseAllVideos();
                newsAdapter.restoreItemViews(playingPosition);
                playingPosition = -1;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshCommentCountEvent(CommentCountAddEvent event) {
        newsAdapter.increaseReviewCount(event.getNewsId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFontSizeChangeEvent(FontSizeChangeEvent event) {
    }
}
