/*
 * Shows one channel's video feed in a RecyclerView inside a SmartRefreshLayout, with
 * VideoNewsListPresenter doing the loading and calling back into showNewsList on success or
 * showNewsPage on failure, both tagged with the refreshType code of the request. loadData first
 * shows the channel's JSON list cached through SpUtils and then asks the presenter for fresh rows;
 * pull-to-refresh, load-more and refreshIfNeeded each send their own code. clickedPosition is
 * shared state: clicks record it, and later EventBus and LiveDataBus updates for praise, comments
 * and play counts patch only that row. Inline playback moves to the next row through playVideoAt,
 * and attach/detach listeners release a player whose row leaves the screen. Visible positions are
 * reported as exposure after a scroll stops and 2.5 s after new data arrives. initView must run
 * before onViewReady, because onViewReady attaches listeners to the adapter that initView creates.
 */
package com.valvaza.news.mctvideo.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chaychan.uikit.refreshlayout.BGARefreshLayout;
import com.github.nukc.stateview.StateView;
import com.google.gson.reflect.TypeToken;
import com.jaeger.statusbar.StatusBarUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.valvaza.news.events.AppExitEvent;
import com.valvaza.news.events.FontSizeChangeEvent;
import com.valvaza.news.events.NetworkStateEvent;
import com.valvaza.news.mctbase.BaseFragment2;
import com.valvaza.news.mctbase.LoadMoreFooterView;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctbase.scroll.ScrollListener;
import com.valvaza.news.mctbase.widget.TipView;
import com.valvaza.news.mctmine.activity.UserDynamicActivity2;
import com.valvaza.news.mctnews.detail.behaviour.NewsDetailBehaviour;
import com.valvaza.news.mctnews.list.behaviour.NewsShowListBehaviour;
import com.valvaza.news.mctshare.widget.ShareDialog;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.AdConfigUtils;
import com.valvaza.news.mctutils.NetworkUtils;
import com.valvaza.news.mctutils.NewsShowListUtil;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.JsonUtils;
import com.valvaza.news.mctvideo.activity.VideoDetailActivity;
import com.valvaza.news.mctvideo.activity.VideoLiveDetailActivity;
import com.valvaza.news.mctvideo.behaviour.VideoActionBehaviour;
import com.valvaza.news.mctvideo.entity.VideoLive;
import com.valvaza.news.mctvideo.entity.VideoLiveNewsStatus;
import com.valvaza.news.mctvideo.entity.VideoLiveStatus;
import com.valvaza.news.mctvideo.entity.VideoNews;
import com.valvaza.news.mctvideo.widget.NewsVideoJZVideoPlayer;
import com.valvaza.news.mvvm.common.widget.ValvazaRefreshHeader;
import com.valvaza.news.mvvm.module.news.OuterChainActivity;
import com.valvaza.news.video.event.PraiseUpdateEvent;
import com.valvaza.news.video.event.VideoFragmentHideEvent;
import com.valvaza.news.video.event.ScrollPositionEvent;
import com.valvaza.news.video.presenter.VideoNewsListPresenter;
import com.valvaza.news.video.format.VideoUtils;
import com.valvaza.news.video.adapter.VideoNewsAdapter;
import com.valvaza.news.video.event.ExitVideoFullScreenEvent;
import com.valvaza.news.video.event.CommentCountEvent;
import com.valvaza.news.video.event.UpdateVideoPlayTimesEvent;
import com.valvaza.news.video.view.VideoLiveView;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import core.data.bus.live.event.LiveDataBus;

/**
 * Implements VideoLiveView so the presenter can deliver lists, live rows and status polls here,
 * and RequestLoadMoreListener so the adapter's end-of-list trigger reaches onLoadMoreRequested.
 */
public class VideoListFragment extends BaseFragment2<VideoNewsListPresenter> implements VideoLiveView, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_video_news)
    RecyclerView mRvVideoNews;
    @BindView(R.id.tip_view)
    TipView mTipView;

    private VideoNewsAdapter videoAdapter;
    /**
     * Read from the arguments in initView, with -1 if absent; it keys the cache entries and the
     * last-visible time, and it is passed to every request and behaviour report.
     */
    private int channelId;
    private String channelName;
    /**
     * Passed to every loadVideoNews call; AdConfigUtils.isDailyRecommend on it decides whether a
     * pull refresh replaces the list and whether an empty load-more page ends loading.
     */
    private int recommendType = 0;
    private ShareDialog shareDialog;
    /**
     * Created lazily at a scroll state change and set back to null when scrolling goes idle, so
     * each gesture tracks its own range of shown positions.
     */
    private NewsShowListUtil newsShowListUtil;
    private boolean isAutoPlayNext;
    /**
     * -1 means no row has been opened; live-row and plain-video clicks set it, and the praise,
     * comment-count and play-count handlers patch only this row when its news id matches.
     */
    private int clickedPosition = -1;
    /**
     * Set to true once an index-based page (type 3) comes back empty on a channel that is not
     * daily-recommend; from then on loadMoreNews asks for type 4 pages.
     */
    private boolean loadMoreFinished = false;

    /**
     * 滚动到position之后的视频并播放
     *
     * @param position 当前视频在RecyclerView中的position
     * @param delay    开始播放前的延迟
     */
    private void playVideoAt(final int position, long delay) {
        // If the row that just finished still holds the player that owns the current media source,
        // every player is released before the next one starts, so two sources never play at once.
        RecyclerView.ViewHolder holder = mRvVideoNews.findViewHolderForAdapterPosition(position);
        if (null != holder && null != holder.itemView && null != holder.itemView.findViewById(R.id.video_player)) {
            JZVideoPlayer player = holder.itemView.findViewById(R.id.video_player);
            if (player != null && JZUtils.dataSourceObjectsContainsUri(player.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                JZVideoPlayer.releaseAllVideos();
            }
        }
        // Normally the row after the finished one, moved one further when that row is the type 99
        // refresh marker.
        int targetPosition = position + 1;
        // 跳过刷新提示项
        if (null != videoAdapter.getItem(targetPosition) && videoAdapter.getItem(targetPosition).getItemType() == 99) {
            targetPosition = targetPosition + 1;
        }
        // gapHeight is the list's visible height minus the finished row's height, for example 1800
        // - 600 = 1200 px.
        int currentItemHeight = mRvVideoNews.findViewHolderForAdapterPosition(position).itemView.getHeight();
        Rect rect = new Rect();
        mRvVideoNews.getGlobalVisibleRect(rect);
        int gapHeight = rect.bottom - rect.top - currentItemHeight;
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRvVideoNews.getLayoutManager();
        int topOffset;
        // Child indexes count from the first visible row, so the child for an adapter position is
        // at position - firstItem.
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        // When the target row is already laid out, its top is the scroll distance that brings it
        // to the top of the list; otherwise the distance is estimated from the current row's top
        // plus its height, e.g. top -100 and height 600 give 500.
        if (null != mRvVideoNews.getChildAt(targetPosition - firstItem)) {
            topOffset = mRvVideoNews.getChildAt(targetPosition - firstItem).getTop();
        } else {
            topOffset = currentItemHeight + mRvVideoNews.getChildAt(position - firstItem).getTop();
        }
        int endOffset = gapHeight / 2;
        mRvVideoNews.smoothScrollBy(0, topOffset);
        final int nextPosition = targetPosition;
        // After the delay the holder is looked up again, because the scroll may have re-bound
        // views. If the target row has a player, the old row is rebound so its overlays come back,
        // and the target starts. If the row is not laid out yet, nothing plays.
        mRvVideoNews.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView.ViewHolder holder = mRvVideoNews.findViewHolderForAdapterPosition(nextPosition);
                if (null != holder && null != holder.itemView && null != holder.itemView.findViewById(R.id.video_player)) {
                    videoAdapter.notifyItemChanged(position);
                    NewsVideoJZVideoPlayer player = holder.itemView.findViewById(R.id.video_player);
                    player.startVideo();
                }
            }
        }, delay);
    }

    /**
     * Reads the list that cacheVideoNews stored for this channel; the TypeToken lets Gson build a
     * List<VideoNews>, and callers treat a null or empty result as no cache.
     */
    private List<VideoNews> loadCachedVideoNews() {
        String cached = SpUtils.getString(activity, "video_list_bean_json_" + channelId);
        return JsonUtils.fromJson(cached, new TypeToken<List<VideoNews>>() {
        }.getType());
    }

    private long getCachedVideoTime() {
        return SpUtils.getLong(activity, "video_list_bean_time_json_" + channelId);
    }

    /**
     * 300000 ms is five minutes: a list cached at 10:00:00 still counts as fresh at 10:04:59 and
     * as expired at 10:05:01.
     */
    private boolean isCacheExpired() {
        return System.currentTimeMillis() - getCachedVideoTime() > 300000L;
    }

    /**
     * The keys written here must match the ones initView reads back from getArguments.
     */
    public static VideoListFragment newInstance(int channelId, String channelName, int recommendType) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putInt("channelId", channelId);
        args.putString("channelName", channelName);
        args.putInt("recommendType", recommendType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only channels flagged by AdConfigUtils ask for live rows; they arrive later through
     * showLiveList.
     */
    private void loadLiveListIfNeeded() {
        if (AdConfigUtils.isLiveChannel(channelId)) {
            presenter.loadLiveList();
        }
    }

    /**
     * Overwrites this channel's list and stamps the write time, which also resets the five-minute
     * expiry used by isCacheExpired.
     */
    private void cacheVideoNews(List<VideoNews> videoNews) {
        SpUtils.putString(activity, "video_list_bean_json_" + channelId, JsonUtils.toJson(videoNews));
        SpUtils.putLong(activity, "video_list_bean_time_json_" + channelId, System.currentTimeMillis());
    }

    /**
     * Waits 2500 ms so the new rows are laid out before the first and last visible positions are
     * read; it returns if the bound list is null by then.
     */
    private void scheduleExposureReport() {
        AppUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if (mRvVideoNews == null) {
                    return;
                }
                LinearLayoutManager manager = (LinearLayoutManager) mRvVideoNews.getLayoutManager();
                NewsShowListUtil util = new NewsShowListUtil();
                reportExposure(util.getVisiblePositions(manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition()));
            }
        }, 2500);
    }

    /**
     * Nothing is sent while the fragment is not shown to the user or no position is given; the
     * adapter turns positions into the news-id JSON and batch numbers, and module type 2 and
     * source 8 tag the report.
     */
    private void reportExposure(List<Integer> posList) {
        if (!isShowingToUser() || posList.isEmpty()) {
            return;
        }
        String showListJson = videoAdapter.getNewsIds(posList);
        NewsShowListBehaviour newsShowListBehaviour = new NewsShowListBehaviour(showListJson, channelId);
        newsShowListBehaviour.setBatch_no_list(videoAdapter.getBatchNos(posList));
        newsShowListBehaviour.setModule_type(2);
        newsShowListBehaviour.setIs_search_page(false);
        newsShowListBehaviour.setSource(8);
        newsShowListBehaviour.postBehaviour(activity);
    }

    /**
     * Any inline player is released on every status; only statuses 1 and 5 switch the state view
     * to loading.
     */
    @Override
    public void showLiveStatus(int status) {
        JZVideoPlayer.releaseAllVideos();
        if (status == 1 || status == 5) {
            stateView.showLoading();
        }
    }

    @Override
    public void onViewReady() {
        // Every listener below uses videoAdapter, so initView must already have created it.
        super.onViewReady();

        // As the tip animates, its current height becomes the refresh layout's top margin, so the
        // tip pushes the list down rather than covering the first row.
        mTipView.setOnTipViewListenenr(new TipView.OnTipViewListener() {
            @Override
            public void onTipHeightChanged(float currentTopMargin) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRefreshLayout.getLayoutParams();
                params.topMargin = (int) currentTopMargin;
                mRefreshLayout.setLayoutParams(params);
            }

            @Override
            public void onTipHidden() {
            }

        });
        // Pull-to-refresh is routed to onBGARefreshLayoutBeginRefreshing; load-more is disabled on
        // the layout in initView, and paging comes from the adapter's own load-more listener
        // instead.
        mRefreshLayout.setOnMultiListener(new OnMultiListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onBGARefreshLayoutBeginRefreshing(null);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // Only while the header retracts after a finished refresh with no finger down: the
                // margin grows as the header shrinks, reaching the full TipView.DEFAULT_HEIGHT at
                // offset 0, so the list slides under the tip without a jump.
                if (mRefreshLayout.getState() == RefreshState.RefreshFinish
                        && !isDragging
                        && offset < TipView.DEFAULT_HEIGHT) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRefreshLayout.getLayoutParams();
                    params.topMargin = TipView.DEFAULT_HEIGHT - offset;
                    mRefreshLayout.setLayoutParams(params);
                }
            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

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
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

            }
        });
        // Binds the adapter's load-more trigger to this list; reaching the end calls
        // onLoadMoreRequested.
        videoAdapter.setOnLoadMoreListener(this, mRvVideoNews);
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // BaseQuickAdapter.getItem returns null for a position outside the data, so a
                // stale click is dropped here.
                if (videoAdapter.getItem(position) == null) {
                    return;
                }
                boolean isTop = videoAdapter.getItem(position).getIs_top() == 1;
                // show_type 2 rows, except news_type 6, open the outer-chain page with the first
                // thumb; pinned rows pass 98 as the source and the rest pass 7.
                if (videoAdapter.getItem(position).getShow_type() == 2 && videoAdapter.getItem(position).getNews_type() != 6) {
                    OuterChainActivity.Companion.start(getLifecycleActivity(), videoAdapter.getItem(position).getSource_url() != null ? videoAdapter.getItem(position).getSource_url() : "", videoAdapter.getItem(position).getNews_id(), 1, videoAdapter.getItem(position).getNews_id(),
                            videoAdapter.getItem(position).getThumbs().get(0),
                            videoAdapter.getItem(position).getTitle(), videoAdapter.getItem(position).getSummary(), videoAdapter.getItem(position).getReview_count(), position, isTop ? 98 : 7, channelId);
                } else {
                    // Tapping the type 99 refresh marker scrolls to the top and starts a refresh,
                    // which arrives at onRefresh like a pull; type 19 rows do nothing.
                    if (videoAdapter.getItem(position).getItemType() == 99) {
                        mRvVideoNews.scrollToPosition(0);
                        mRefreshLayout.autoRefresh();
                    } else if (videoAdapter.getItem(position).getItemType() == 19) {

                    } else if (videoAdapter.getItem(position).getItemType() == 2) {
                        // A live row that is still waiting ignores the tap; only a row that is
                        // currently LIVING passes its video URL, and other states open the detail
                        // page with a null URL.
                        if (videoAdapter.getItem(position).getVideoLiveStatus() != null && videoAdapter.getItem(position).getVideoLiveStatus() == VideoLiveStatus.WAIT) {
                            return;
                        }
                        clickedPosition = position;
                        String playUrl = null;
                        if (videoAdapter.getItem(position).getVideoLiveStatus() != null && videoAdapter.getItem(position).getVideoLiveStatus() == VideoLiveStatus.LIVING) {
                            playUrl = videoAdapter.getItem(position).getVideo_url();
                        }
                        Long newsId = videoAdapter.getItem(position).getNews_id();
                        VideoLiveDetailActivity.startVideoLiveWithUrls(
                                view.getContext(),
                                newsId,
                                playUrl,
                                videoAdapter.getItem(position).getVideo_size(),
                                null,
                                channelId,
                                false,
                                videoAdapter.getItem(position).getAuthor(),
                                videoAdapter.getItem(position).getTitle(),
                                videoAdapter.getItem(position).getRelease_timestamp(),
                                videoAdapter.getItem(position).getClick_count(),
                                channelName,
                                8
                        );
                    } else {
                        // Any other row opens the video detail page and reports action 1, labelled
                        // with the channel name and news id.
                        clickedPosition = position;
                        Long newsId = videoAdapter.getItem(position).getNews_id();
                        VideoDetailActivity.startWithVideoUrls(
                                view.getContext(),
                                newsId,
                                videoAdapter.getItem(position).getVideo_url(),
                                videoAdapter.getItem(position).getVideo_size(),
                                videoAdapter.getItem(position).getVideo_urls(),
                                channelId,
                                false,
                                videoAdapter.getItem(position).getAuthor(),
                                videoAdapter.getItem(position).getTitle(),
                                videoAdapter.getItem(position).getRelease_timestamp(),
                                videoAdapter.getItem(position).getPlay_count(),
                                channelName,
                                8
                        );
                        VideoActionBehaviour.postNewBehaviour(activity, 1, String.format("视频/%s", channelName), newsId + "");
                    }
                }
                // Runs after every branch that did not return early, so the detail page's
                // behaviour reports can read this row's batch number.
                NewsDetailBehaviour.lastBatchNo = videoAdapter.getItem(position).getBatch_no();
            }
        });
        videoAdapter.setListener(new VideoNewsAdapter.OnVideoItemActionListener() {
            @Override
            public void onPraiseChanged(int position, boolean isPraised) {
                // isPraised is the state before the toggle; live rows go through presenter.like
                // with true when not yet praised and false to undo, and other rows use praise or
                // cancelPraise.
                if (videoAdapter.getItem(position).getVideoType() == VideoNews.VideoType.LIVE) {
                    //直播
                    if (isPraised) {
                        presenter.like(videoAdapter.getItem(position).getNews_id(), false);
                    } else {
                        presenter.like(videoAdapter.getItem(position).getNews_id(), true);
                    }
                } else {
                    if (isPraised) {
                        presenter.cancelPraise(videoAdapter.getItem(position).getNews_id());
                    } else {
                        presenter.praise(videoAdapter.getItem(position).getNews_id());
                    }
                }
            }

            @Override
            public void onFavoriteChanged(int position, boolean isFavored) {
                // Same toggle rule: the flag is the current state, so a favored row is removed and
                // any other row is added.
                if (isFavored) {
                    presenter.removeFavorite(videoAdapter.getItem(position).getNews_id());
                } else {
                    presenter.addFavorite(videoAdapter.getItem(position).getNews_id());
                }
            }

            @Override
            public void onVideoPaused(int position) {

            }

            @Override
            public void onPlayProgressChanged(int state, int position) {
                // The first progress callback after the adapter started an automatic play is
                // consumed here and clears the flag, so it cannot chain into a second advance.
                if (videoAdapter != null) {
                    boolean isAutoPlaying = videoAdapter.isAutoPlaying();
                    if (isAutoPlaying) {
                        videoAdapter.setAutoPlaying(false);
                        return;
                    }
                }
                // State 1, with the auto-play preference on (it defaults to true), moves playback
                // to the next row after a 200 ms delay.
                if (state == 1 && SpUtils.getBoolean(activity, "isAutoVideoPlay", true)) {
                    playVideoAt(position, 200);
                }
            }

            @Override
            public void onVideoStateChanged(int position, int state) {

            }

            @Override
            public void onPlayCountChanged(int position) {
                // Negative positions and live rows are ignored; other rows get a server play-count
                // update and an action 5 report.
                if (position < 0) {
                    return;
                }
                if (videoAdapter.getItem(position).getVideoType() == VideoNews.VideoType.LIVE) {
                    return;
                }
                presenter.updatePlayTimes(videoAdapter.getItem(position).getNews_id());
                //视频行为上报
                VideoActionBehaviour.postNewBehaviour(activity, 5, String.format("视频/%s", channelName), videoAdapter.getItem(position).getNews_id() + "");
            }

            @Override
            public void onAutoPlayNext(int position) {
                // The posted position reaches onScrollPositionEvent, which scrolls the list there.
                ScrollPositionEvent.post(position);
                isAutoPlayNext = true;
            }
        });
        videoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Portrait and author name both open the author's page and report the author's
                // name; the close button on an ad row removes that ad from the adapter.
                switch (view.getId()) {
                    case R.id.civPortrait:
                    case R.id.tvAuthor:
                        UserDynamicActivity2.start(activity, videoAdapter.getItem(position).getMember_id(), 2);
                        //视频/channel_1/作者名字
                        VideoActionBehaviour.postNewBehaviour(activity, 1, String.format("视频/%s", channelName), videoAdapter.getItem(position).getAuthor());
                        break;
                    case R.id.iv_close_ad:
                        videoAdapter.removeAdAt(position);
                        break;
                    default:
                        break;
                }
            }
        });
        mRvVideoNews.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Both attach listeners leave rows alone while the adapter's play dialog is
                // showing, so playback inside the dialog is neither released nor has its overlays
                // changed.
                if (videoAdapter.getVideoPlayDialog() != null && videoAdapter.getVideoPlayDialog().isShowing()) {
                    return;
                }
                JZVideoPlayer player = view.findViewById(R.id.video_player);
                // A row that comes back on screen while still playing keeps its duration,
                // play-count and bottom-mask overlays hidden.
                if (player != null && player.currentState == JZVideoPlayer.CURRENT_STATE_PLAYING) {
                    if (view.findViewById(R.id.tv_duration) != null) {
                        view.findViewById(R.id.tv_duration).setVisibility(View.GONE);
                    }
                    if (view.findViewById(R.id.llayoutPlayCount) != null) {
                        view.findViewById(R.id.llayoutPlayCount).setVisibility(View.GONE);
                    }
                    if (view.findViewById(R.id.v_bottom_mask) != null) {
                        view.findViewById(R.id.v_bottom_mask).setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (videoAdapter.getVideoPlayDialog() != null && videoAdapter.getVideoPlayDialog().isShowing()) {
                    return; //如果全屏的Dialog未消失
                }
                JZVideoPlayer player = view.findViewById(R.id.video_player);
                // A row that scrolls off while holding the current source releases all players, so
                // playback does not continue off screen.
                if (player != null && JZUtils.dataSourceObjectsContainsUri(player.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                    JZVideoPlayer.releaseAllVideos();
                }
                View tvDuration = view.findViewById(R.id.tv_duration);
                View tvLiveStatus = view.findViewById(R.id.tv_live_status);
                View vMask = view.findViewById(R.id.v_bottom_mask);
                // Duration and mask come back only when the live-status label is not visible, so
                // live rows keep their status label; the play count is always shown again.
                if (tvDuration != null && tvLiveStatus != null && tvLiveStatus.getVisibility() != View.VISIBLE) {
                    tvDuration.setVisibility(View.VISIBLE);
                    if (vMask != null) {
                        vMask.setVisibility(View.VISIBLE);
                    }
                }
                if (view.findViewById(R.id.llayoutPlayCount) != null) {
                    view.findViewById(R.id.llayoutPlayCount).setVisibility(View.VISIBLE);
                }
            }
        });
        // Retry repeats the cache-first load.
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadData();
            }
        });
    }

    @Override
    protected VideoNewsListPresenter createPresenter() {
        return new VideoNewsListPresenter(this);
    }

    @Override
    protected void loadData() {
        // Returns without loading until the presenter exists.
        if (presenter == null) {
            return;
        }

        final List<VideoNews> videoNewsFromPref = loadCachedVideoNews();

        // With a cache, the rows are shown at once as type 5 and a type 100 request then replaces
        // them quietly; without one, a type 1 first load runs and the state view handles the
        // result.
        if (videoNewsFromPref != null && !videoNewsFromPref.isEmpty()) {
            showNewsList(5, videoNewsFromPref);
            presenter.loadVideoNews(100, channelId, -1, recommendType, -1);
        } else {
            presenter.loadVideoNews(1, channelId, -1, recommendType, -1);
        }
    }

    public void refreshIfNeeded() {
        // Only reloads a list that already has rows, and only once VideoUtils reports the
        // channel's last-visible time as expired; showNewsList stamps that time on every result.
        if (videoAdapter != null && videoAdapter.getData().size() > 0 && VideoUtils.isLastVisibleExpired(activity, channelId)) {
            presenter.loadVideoNews(100, channelId, -1, recommendType, -1);
        }
    }

    /**
     * An empty list means nothing has loaded yet, so it runs the full first load; otherwise it
     * jumps to the top and starts a refresh.
     */
    public void scrollToTopOrRefresh() {
        if (videoAdapter.getData() != null && videoAdapter.getData().isEmpty()) {
            loadData();
        } else {
            mRvVideoNews.scrollToPosition(0);
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onChannelSelected(boolean isSelected) {
        super.onChannelSelected(isSelected);
        // rootView can be null when the fragment is selected or deselected before its view exists;
        // players are released in either case, and only selection can trigger a refresh.
        if (rootView != null) {
            if (mTipView.isShowing()) {
                mTipView.stopAnimation();
                mTipView.setVisibility(View.GONE);
            }
            videoAdapter.pauseVideos();
        }
        JZVideoPlayer.releaseAllVideos();
        if (isSelected) {
            refreshIfNeeded();
        }
    }

    /**
     * Posts the channel-show behaviour with this channel number and a video action 3 for the
     * channel.
     */
    public void reportChannelShow() {
        BehaviourManager.getInstance().getChannelBehaviour().setChanel_no(channelId);
        BehaviourManager.getInstance().getChannelBehaviour().postBehaviour(activity);
        VideoActionBehaviour.postNewBehaviour(activity, 3, String.format("视频/%s", channelName), "0");
    }

    public void loadMoreNews() {
        // Type 3 pages after the adapter's last index and release timestamp; after an empty type 3
        // page on a non-daily channel, type 4 is requested with -1 for both.
        if (loadMoreFinished) {
            presenter.loadVideoNews(4, channelId, -1, recommendType, -1);
        } else {
            presenter.loadVideoNews(3, channelId, videoAdapter.getLastIndex(), recommendType, videoAdapter.getLastReleaseTimestamp());
        }
    }

    @Override
    public void showNewsStatusList(List<VideoLiveNewsStatus> list) {
        videoAdapter.updateLiveStatus(list);
    }

    /**
     * Only the first cached row with this id is changed, and the whole list is rewritten, which
     * also refreshes the cache timestamp.
     */
    public void updateCachedReviewCount(long newsId, int reviewCount) {
        List<VideoNews> cachedNews = loadCachedVideoNews();
        if (cachedNews != null && !cachedNews.isEmpty()) {
            for (VideoNews videoNews : cachedNews) {
                if (videoNews.getNews_id() == newsId) {
                    videoNews.setReview_count(reviewCount);
                    cacheVideoNews(cachedNews);
                    return;
                }
            }
        }
    }

    @Override
    public void initView(View view) {
        // The defaults -1, "" and 0 apply when the arguments lack a key.
        channelId = getArguments().getInt("channelId", -1);
        channelName = getArguments().getString("channelName", "");
        recommendType = getArguments().getInt("recommendType", 0);

        mRefreshLayout.setRefreshHeader(new ValvazaRefreshHeader(activity));
        mRefreshLayout.setRefreshContent(mRvVideoNews);
        mRefreshLayout.setEnableLoadMore(false);
        mRvVideoNews.setLayoutManager(new LinearLayoutManager(activity));
        // With change animations off, the notifyItemChanged calls for praise, comment and play
        // counts rebind rows in place without a cross-fade.
        if (mRvVideoNews.getItemAnimator() != null) {
            //关闭Item变更动画
            ((SimpleItemAnimator) mRvVideoNews.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        mRvVideoNews.addOnScrollListener(new ScrollListener(mRvVideoNews.getContext()));
        // A drag starts or widens the range held by NewsShowListUtil, and idle closes it and
        // reports every position shown during the gesture; other states, such as settling after a
        // fling, are ignored.
        mRvVideoNews.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newsShowListUtil == null) {
                    newsShowListUtil = new NewsShowListUtil();
                }
                switch (newState) {
                    //滚动停止
                    case RecyclerView.SCROLL_STATE_IDLE:
                        newsShowListUtil.end(manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition());
                        List<Integer> posList = newsShowListUtil.getShownPositions();
                        reportExposure(posList);
                        newsShowListUtil = null;
                        break;
                    //手指滑动
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (newsShowListUtil.getStartPosition() >= 0) {
                            newsShowListUtil.update(manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition());
                        } else {
                            newsShowListUtil.start(manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition());
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        videoAdapter = new VideoNewsAdapter(activity);
        videoAdapter.setChannelNo(channelId);
        videoAdapter.setLoadMoreView(new LoadMoreFooterView());
        // The font-size preference defaults to 1 and a stored 0 is shown as 2, so 0 gives 2 and 3
        // gives 3; onFontSizeChangeEvent uses the same mapping.
        int titleTextSize = SpUtils.getInt(activity, "font_size", 1);
        titleTextSize = titleTextSize == 0 ? 2 : titleTextSize;
        videoAdapter.setTitleTextSize(titleTextSize);
        mRvVideoNews.setAdapter(videoAdapter);

        // Observed with this fragment's lifecycle, and applied only to the clicked row when its
        // news id equals the event's.
        LiveDataBus.get("keyUpdateVideoPraiseEvent", false).observe(this, new Observer<PraiseUpdateEvent>() {
            @Override
            public void onChanged(PraiseUpdateEvent event) {
                if (clickedPosition >= 0) {
                    if (videoAdapter.getItem(clickedPosition) == null) {
                        return;
                    }
                    if (videoAdapter.getItem(clickedPosition).getNews_id() == event.getNewsId()) {
                        videoAdapter.getItem(clickedPosition).setIs_praise(event.getIsPraise());
                        videoAdapter.getItem(clickedPosition).setIs_tread(event.getIsTread());
                        videoAdapter.getItem(clickedPosition).setPraise_count(event.getPraiseCount());
                        videoAdapter.notifyItemChanged(clickedPosition);
                    }
                }
            }
        });
    }

    /**
     * Each live entry becomes a VideoNews row placed ahead of the feed; status polling then starts
     * for the top rows' ids, with results coming back through showNewsStatusList.
     */
    @Override
    public void showLiveList(List<VideoLive> list) {
        final List<VideoNews> videoNewsList = new ArrayList<>();
        for (VideoLive video : list) {
            videoNewsList.add(video.initVideoNews());
        }
        videoAdapter.prependNews(videoNewsList);
        presenter.startLiveStatusPolling(videoAdapter.getTopNewsIds());
    }

    /**
     * On app exit, the channel-show report is posted one last time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppExitEvent(AppExitEvent event) {
        reportChannelShow();
    }


    // 下拉刷新
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Offline, it shows the network tip and stops a running spinner without asking the
        // presenter.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            mTipView.showNetErrorTip();
            if (mRefreshLayout.getState() == RefreshState.Refreshing) {
                mRefreshLayout.finishRefresh();
            }
            return;
        }

        if (presenter == null) {
            presenter = createPresenter();
        }

        // Type 2 marks the request as a pull refresh, so its result is handled by the
        // manual-refresh branches of showNewsList and showNewsPage.
        presenter.loadVideoNews(2, channelId, -1, recommendType, -1);
        reportChannelShow();
        BehaviourManager.getInstance().onChannelRefresh();
        ((VideoFragment) getParentFragment()).toggleSearchGuess();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the Subscribe methods below
        // also receive events while the view is gone or paused.
        registerEventBus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
    }

    @Override
    public void onDestroyView() {
        // Ads are destroyed and polling is stopped before the superclass tears the view down.
        videoAdapter.destroyAds();
        presenter.stopPolling();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitVideoFullScreen(ExitVideoFullScreenEvent event) {
        // Leaving full screen closes this fragment's share dialog and the adapter's share and play
        // dialogs, if they are showing.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();//退出视频全屏时消失分享对话框
        }
        if (videoAdapter != null) {
            if (videoAdapter.getShareDialog() != null && videoAdapter.getShareDialog().isShowing()) {
                videoAdapter.getShareDialog().dismiss();
            }
            if (videoAdapter.getVideoPlayDialog() != null && videoAdapter.getVideoPlayDialog().isShowing()) {
                videoAdapter.getVideoPlayDialog().dismiss();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFontSizeChangeEvent(FontSizeChangeEvent event) {
        int titleTextSize = SpUtils.getInt(activity, "font_size", 1);
        videoAdapter.setTitleTextSize(titleTextSize == 0 ? 2 : titleTextSize);
    }

    @Override
    public void onLoadMoreRequested() {
        // A second request while the adapter is already loading is ignored.
        if (!videoAdapter.isLoading()) {
            videoAdapter.loadMoreLoading();
            loadMoreNews();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkStateChangeEvent(NetworkStateEvent event) {
        if (!event.isConnected()) {
            return;
        }
        // Shows the mobile-data playback toast once per install, and only while this list is on
        // screen; the stored flag stops any repeat.
        if (!event.isWifi() && isShowingToUser() && !SpUtils.getBoolean(activity, "isAlreadyTipsOneTime", false)) {
            SpUtils.putBoolean(activity, "isAlreadyTipsOneTime", true);
            AppUtils.showToast(R.string.no_wifi_play_tips);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The tip, inline playback and live polling all stop here; onResume restarts polling.
        if (mTipView.isShowing()) {
            mTipView.stopAnimation();
            mTipView.setVisibility(View.GONE);
        }
        videoAdapter.pauseVideos();
        presenter.stopPolling();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshVideoListCommentCount(CommentCountEvent event) {
        // The count is patched on the clicked row and in the cached list, so a later cache-first
        // load shows the new value.
        if (clickedPosition >= 0) {
            //判断更新的是否为该点击的项
            if (videoAdapter.getItem(clickedPosition).getNews_id() == event.getNewsId()) {
                videoAdapter.getItem(clickedPosition).setReview_count(event.getCommentCount());
                updateCachedReviewCount(videoAdapter.getItem(clickedPosition).getNews_id(), event.getCommentCount());
                videoAdapter.notifyItemChanged(clickedPosition);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling restarts on every resume; the remaining steps run only when isVisible() is
        // false.
        presenter.startLiveStatusPolling(videoAdapter.getTopNewsIds());
        if (isVisible()) {
            return;
        }
        if (videoAdapter != null && videoAdapter.getShareDialog() != null) {
            videoAdapter.getShareDialog().dismissProgress();
        }
        // System UI is shown again unless the current player is in full screen.
        if (JZVideoPlayerManager.getCurrentJzvd() != null) {
            if (JZVideoPlayerManager.getCurrentJzvd().currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                NewsVideoJZVideoPlayer.showSystemUi(activity);
            }
        } else {
            NewsVideoJZVideoPlayer.showSystemUi(activity);
        }
        StatusBarUtil.setTranslucentForImageViewInFragment(activity, 0, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollPositionEvent(final ScrollPositionEvent event) {
        // Posting defers the jump until after any pending layout of the list.
        mRvVideoNews.post(new Runnable() {
            @Override
            public void run() {
                mRvVideoNews.scrollToPosition(event.getPosition());
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // A play dialog still showing when the fragment stops is dismissed.
        if (videoAdapter != null) {
            if (videoAdapter.getVideoPlayDialog() != null && videoAdapter.getVideoPlayDialog().isShowing()) {
                videoAdapter.getVideoPlayDialog().dismiss();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateVideoPlayTimes(UpdateVideoPlayTimesEvent event) {
        // Only the row opened from this list is updated, when its news id matches the event's.
        if (clickedPosition >= 0) {
            //判断更新的是否为该点击的项
            if (videoAdapter.getItem(clickedPosition).getNews_id() == event.getNewsId()) {
                videoAdapter.getItem(clickedPosition).setPlay_count(event.getPlayCount());
                videoAdapter.notifyItemChanged(clickedPosition);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoFragmentHideEvent(VideoFragmentHideEvent event) {
        // Hiding the video fragment pauses rows and releases every player.
        videoAdapter.pauseVideos();
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void showNewsList(int refreshType, List<VideoNews> newsList) {
        // Type 100 is the quiet reload after a cache display or an expired last-visible time; an
        // empty result keeps the current rows, and live rows are requested either way.
        if (refreshType == 100) {
            if (!newsList.isEmpty()) {
                videoAdapter.setNewData(newsList);
                mRvVideoNews.scrollToPosition(0);
                scheduleExposureReport();
            }
            loadLiveListIfNeeded();
        }

        // Type 5 is a cached list; an empty one falls back to a first load with index 0.
        if (refreshType == 5) {
            if (newsList.isEmpty()) {
                presenter.loadVideoNews(1, channelId, 0, recommendType, -1);
            } else {
                videoAdapter.refreshData(newsList);
                stateView.showContent();
                scheduleExposureReport();
            }
        }

        // An empty first load falls through to a type 3 page request with index 0; a non-empty one
        // is cached, shown and stamped as the auto-refresh time.
        if (refreshType == 1) {// 第一次加载时，成功获取到数据
            if (newsList.isEmpty()) {
                presenter.loadVideoNews(3, channelId, 0, recommendType, -1);
            } else {
                cacheVideoNews(newsList);
                videoAdapter.setNewData(newsList);
                stateView.showContent();
                SpUtils.saveLong(activity, "list_auto_refresh_time_millis_video", System.currentTimeMillis());
                scheduleExposureReport();
            }
            loadLiveListIfNeeded();
        }

        // For a pull refresh, the tip reports the new-row count: daily-recommend channels replace
        // the list and use the today text; others go through addRefreshPoint, and the count is the
        // size minus one, so 11 rows show 10. Only this page is cached, not the merged list.
        if (refreshType == 2) { // 手动拉动时，成功获取到数据
            mRefreshLayout.finishRefresh();
            if (newsList.isEmpty()) {
                mTipView.show(String.format(AppUtils.getString(R.string.news_refresh_text), newsList.size()));
                AppUtils.showToast(R.string.no_news_now);
            } else {
                if (AdConfigUtils.isDailyRecommend(recommendType)) {
                    videoAdapter.setNewData(newsList);
                    mTipView.show(AppUtils.getString(R.string.news_refresh_text_today));
                } else {
                    videoAdapter.addRefreshPoint(newsList);
                    mTipView.show(String.format(AppUtils.getString(R.string.news_refresh_text), newsList.size() - 1));
                }
                cacheVideoNews(newsList);
                SpUtils.saveLong(activity, "list_auto_refresh_time_millis_video", System.currentTimeMillis());
                scheduleExposureReport();
            }
            loadLiveListIfNeeded();
        }

        // An empty type 3 page on an empty list shows a tappable empty state; with rows present,
        // daily channels end paging, and the others set loadMoreFinished and at once ask for a
        // type 4 page.
        if (refreshType == 3) {
            if (newsList.isEmpty()) {
                if (videoAdapter.getData().isEmpty()) {
                    stateView.showEmpty().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                } else {
                    if (AdConfigUtils.isDailyRecommend(recommendType)) {
                        //已加载完全部
                        videoAdapter.loadMoreEnd();
                        mRefreshLayout.finishLoadMore();
                    } else {
                        loadMoreFinished = true;
                        loadMoreNews();
                    }
                }
            } else {
                // When a page arrives while the list is empty, it is cached as the first content
                // before ads are merged in and the footer is reset.
                if (videoAdapter.getData().isEmpty()) {
                    cacheVideoNews(newsList);
                    stateView.showContent();
                    SpUtils.saveLong(activity, "list_auto_refresh_time_millis_video", System.currentTimeMillis());
                }
                videoAdapter.addNewsWithAd(newsList);
                videoAdapter.loadMoreComplete();
                mRefreshLayout.finishLoadMore();
            }
        }

        // Type 4 pages append until one comes back empty, which ends load-more.
        if (refreshType == 4) {
            if (newsList.isEmpty()) {
                videoAdapter.loadMoreEnd();
                mRefreshLayout.finishLoadMore();
            } else {
                videoAdapter.addNewsWithAd(newsList);
                videoAdapter.loadMoreComplete();
                mRefreshLayout.finishLoadMore();
            }
        }
        // Every result stamps the channel's last-visible time that refreshIfNeeded checks.
        VideoUtils.saveLastVisibleTime(activity, channelId);
    }

    @Override
    public void onEmptyTextInflated(TextView textView) {
        textView.setText(R.string.video_list_empty);
    }

    @Override
    public void showNewsPage(int refreshType) {
        // A failed type 100 request changes nothing on screen; a failed type 5 request shows
        // retry.
        if (refreshType == 5) {
            stateView.showRetry();
        }
        // A failed first load falls back to a cache that is less than five minutes old; otherwise
        // it shows retry.
        if (refreshType == 1) {
            final List<VideoNews> videoNewsFromPref = loadCachedVideoNews();
            if (videoNewsFromPref != null && !videoNewsFromPref.isEmpty() && !isCacheExpired()) {
                showNewsList(5, videoNewsFromPref);
            } else {
                stateView.showRetry();
            }
        }
        // A failed pull refresh stops the spinner and shows both the tip and a toast.
        if (refreshType == 2) {
            mRefreshLayout.finishRefresh();
            mTipView.showNetErrorTip();
            AppUtils.showToastText(getString(R.string.net_error));
        }
        // A failed page request shows the empty state when no rows exist; otherwise the load-more
        // footer switches to its failed state.
        if (refreshType == 3) {
            if (videoAdapter.getData().isEmpty()) {
                stateView.showEmpty().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            } else {
                videoAdapter.loadMoreFail();
                mRefreshLayout.finishLoadMore();
            }
        }
        if (refreshType == 4) {
            videoAdapter.loadMoreFail();
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showLiveEmpty() {

    }

    @Override
    public void showNewsLoading() {

    }

    @Override
    public void hideNewsLoading() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_list;
    }

    @Override
    public void showLiveFailed() {
    }

    @Override
    public void showLiveEnded() {
    }

    @Override
    public void showLiveRetry() {
    }

}
