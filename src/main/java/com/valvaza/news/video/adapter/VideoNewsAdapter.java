/*
 * Feeds a RecyclerView of video news rows, live-stream rows, a refresh marker and optional ad
 * rows, and binds each row's embedded player and overlay views. insertAdItem and addRefreshPoint
 * splice placeholder ads into incoming lists. The ad helper loads or reloads those ads and reports
 * back through hasRemoved and notify. Three shared indexes drive playback: videoPosition is the
 * row last started by the user, autoPlayPosition follows fullscreen auto-advance and feeds the
 * more dialog, and newItemCount bounds the block prepended at the top. Player events fill the
 * shared behaviour singleton before posting it, and user actions go to one
 * OnVideoItemActionListener.
 */
package com.valvaza.news.video.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.socks.library.KLog;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctmine.widget.AuthHeaderView;
import com.valvaza.news.mctnews.detail.behaviour.NewsDetailBehaviour;
import com.valvaza.news.mctshare.bean.MoreDialogBean;
import com.valvaza.news.mctshare.bean.ShareRequestBean;
import com.valvaza.news.mctshare.widget.MoreDialog;
import com.valvaza.news.mctshare.widget.ShareDialog;
import com.valvaza.news.mctutils.AdConfigUtils;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.ClipboardUtils;
import com.valvaza.news.mctutils.CustomToast;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.news.mctutils.NetworkUtils;
import com.valvaza.news.mctutils.RecyclerViewUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.TimeUtils;
import com.valvaza.news.mctvideo.entity.VideoLiveNewsStatus;
import com.valvaza.news.mctvideo.entity.VideoLiveStatus;
import com.valvaza.news.mctvideo.entity.VideoNews;
import com.valvaza.news.mctvideo.entity.VideoNewsAD;
import com.valvaza.news.mctvideo.widget.NewsVideoJZVideoPlayer;
import com.valvaza.news.mctvideo.widget.NewsVideoLiveJZVideoPlayer;
import com.valvaza.news.mctvideo.widget.VideoPlayVideoDialog;
import com.valvaza.news.mvvm.common.helper.ad.ADHelper;
import com.valvaza.news.mvvm.common.helper.ad.ADItem;
import com.valvaza.news.mvvm.common.helper.ad.OnADLoadListener;
import com.valvaza.news.mvvm.common.manager.ADManager;
import com.valvaza.news.mvvm.common.widget.AvatarView;
import com.valvaza.news.video.format.VideoUtils;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class VideoNewsAdapter extends BaseMultiItemQuickAdapter<VideoNews, BaseViewHolder> implements
        OnADLoadListener {

    /**
     * Created the first time a more-dialog action needs it, then reused, with its bean replaced
     * for each later item.
     */
    private MoreDialog moreDialog;
    private ADHelper adHelper;
    /**
     * Shared by the player share buttons and the more dialog: it is created with the first item's
     * id and request, then updated in place for later shares.
     */
    private ShareDialog shareDialog;

    public ShareDialog getShareDialog() {
        return shareDialog;
    }

    /**
     * The praise, favorite and auto-play-next callbacks receive autoPlayPosition, the row whose
     * item the more dialog and fullscreen player are showing.
     */
    public interface OnVideoItemActionListener {
        void onPraiseChanged(int position, boolean isChecked); // 点赞操作
        void onFavoriteChanged(int position, boolean isChecked); // 收藏操作 isChecked 为 操作前
        void onPlayProgressChanged(int position, int progress);
        void onPlayCountChanged(int position); // 播放量+1
        void onAutoPlayNext(int position);// 自动播放下一条
        void onVideoStateChanged(int state,int position);
        void onVideoPaused(int position);
    }

    /**
     * Set through setListener and null until then.
     */
    private OnVideoItemActionListener listener;
    /**
     * Running count of ad rows: it is raised when addRefreshPoint inserts an ad or a reload
     * succeeds, lowered by removeAdAt and reset by destroyAds; insertAdItem leaves it unchanged.
     */
    private int adCount;
    /**
     * Used to check per channel whether ads are enabled, and copied into the behaviour report when
     * a video starts; it stays -1 until setChannelNo is called.
     */
    private int channelNo = -1;
    /**
     * Size of the block that prependNews put at index 0. removeTopNews, getTopNewsIds,
     * updateLiveStatus and addRefreshPoint all treat it as the end of that block.
     */
    private int newItemCount = 0;

    private int screenWidth;  //屏幕宽度
    /**
     * Player width and 16:9 height are computed once in the constructor and also handed to the ad
     * helper, so ad views get the same size as rows.
     */
    private int imageWidth;
    private int imageHeight;

    private VideoPlayVideoDialog videoPlayDialog;

    /**
     * Data index of the last refresh marker; a value above 0 tells addRefreshPoint to remove the
     * old marker first.
     */
    private int refreshPointPosition = -1;
    /**
     * Set to the started row in onStartRequested and stepped forward in onFullscreenCompleted; the
     * more dialog and all its actions read the item at this index.
     */
    private int autoPlayPosition = -1;
    // 当前正在播放的视频位置
    private int videoPosition = -1;
    /**
     * Becomes true when fullscreen auto-advance moves to a later row, and false again when the
     * user starts a video; callers read it through isAutoPlaying.
     */
    private boolean autoPlaying = false;
    /**
     * Passed to every player on bind; setTitleTextSize rebinds all rows so a new value shows at
     * once.
     */
    private int titleTextSize = 2;

    /**
     * Row image size comes from the screen width. For example, 1080 px minus 28 dp (84 px at
     * density 3) gives 996 px wide and 996*9/16 = 560 px high after integer division. Layout type
     * 19 is registered only when the ad manager returns a helper, which is why bindAdItem can use
     * adHelper without a null check.
     */
    public VideoNewsAdapter(Context context) {
        super(new ArrayList<>());
        // mContext is later cast to Activity to build the share and more dialogs, so the adapter
        // must be created with an Activity context.
        mContext = context;

        screenWidth = AppUtils.getScreenWidthPixels(context);
        // One dialog is created here and reused by the more button of every row.
        videoPlayDialog = new VideoPlayVideoDialog(context);

        imageWidth = screenWidth - AppUtils.dp2px(28);
        imageHeight = imageWidth * 9 / 16;

        adHelper = ADManager.INSTANCE.getVideoFeedADHelper(imageWidth, imageHeight);

        // convert has no case for type 99, so that layout is shown without any binding.
        addItemType(1, R.layout.item_video_list);
        addItemType(2, R.layout.item_video_live_list);
        addItemType(99, R.layout.item_nykx_news_list_refresh_point);

        if (adHelper != null) {
            addItemType(19, adHelper.getLayoutRes());
        }

    }

    /**
     * Shows the ad when it is ready. Otherwise the row is hidden and a new ad is requested; the
     * load result comes back through hasRemoved and notify, and that rebinds the row.
     */
    private void bindAdItem(final BaseViewHolder helper, final VideoNewsAD item) {
        if (adHelper.adEnable(item)) {//广告可用 显示广告
            helper.setItemViewVisibility(true);
            adHelper.bindView(helper, item);
        } else {//广告不可用 隐藏item并重新加载广告
            helper.setItemViewVisibility(false);
            loadAdView(helper.itemView, item);
        }
    }

    /**
     * Inserts one placeholder ad into the given list in place and returns the same list. With two
     * or more items it takes the second slot, e.g. [A,B,C] becomes [A,ad,B,C]; with one item it is
     * appended, so [A] becomes [A,ad]. A null or empty list, a missing helper or a channel with
     * ads off leaves the list unchanged.
     */
    private List<VideoNews> insertAdItem(List<VideoNews> datas) {
        if (adHelper != null && AdConfigUtils.isAdEnabled(channelNo) && datas != null && !datas.isEmpty()) {
            //插入广告
            if (datas.size() >= 2) {
                datas.add(1, new VideoNewsAD());
            } else {
                datas.add(new VideoNewsAD());
            }
        }
        return datas;
    }

    /**
     * Appends a page at the end after inserting its ad; the caller's list itself is modified.
     */
    public void addNewsWithAd(@NonNull List<VideoNews> newsData) {
        insertAdItem(newsData);
        super.addData(newsData);
    }

    /**
     * Replaces the previous top block: the old first newItemCount items are removed, the new ones
     * go in at index 0, and newItemCount becomes their count so removeTopNews can take them out
     * again. The list scrolls to the top only when it can scroll.
     */
    public void prependNews(List<VideoNews> data) {
        removeTopNews();
        this.newItemCount = data.size();
        if (this.newItemCount > 0) {
            mData.addAll(0, data);
            notifyDataSetChanged();
            if (RecyclerViewUtils.isScrollable(getRecyclerView())) {
                getRecyclerView().smoothScrollToPosition(0);
            }
        }
    }

    /**
     * Types 1 and 2 share the player row code and type 19 binds an ad. Holders are recycled, so
     * every visibility and listener is set again on each bind and nothing carries over from the
     * previous item.
     */
    @Override
    protected void convert(BaseViewHolder helper, final VideoNews item) {
        switch (helper.getItemViewType()) {
            case 1:
            case 2:
                // The cast assumes both row layouts hold a NewsVideoJZVideoPlayer under this id.
                final NewsVideoJZVideoPlayer player = helper.getView(R.id.video_player);
                player.setTitleTextSize(titleTextSize);
                player.showPlayerControls();
                ViewGroup.LayoutParams layoutParams = player.getLayoutParams();
                // The params are only set when the height differs, because setLayoutParams asks
                // for a new layout pass.
                if (layoutParams.height != imageHeight) {
                    layoutParams.height = imageHeight;
                    player.setLayoutParams(layoutParams);
                }

                final TextView duration = helper.getView(R.id.tv_duration);
                duration.setVisibility(View.VISIBLE);
                // The duration is multiplied by 1000 as a long, so 95 becomes 95000 milliseconds
                // and large values cannot overflow int.
                duration.setText(TimeUtils.formatDuration(item.getDuration() * 1000L));
                final TextView playCountView = helper.getView(R.id.tv_video_play_count);

                if (helper.getView(R.id.llayoutPlayCount) != null) {
                    helper.getView(R.id.llayoutPlayCount).setVisibility(View.VISIBLE);
                }
                final View bottomMask = helper.getView(R.id.v_bottom_mask);
                bottomMask.setVisibility(View.VISIBLE);
                playCountView.setVisibility(View.VISIBLE);
                playCountView.setText(VideoUtils.formatCount(item.getPlay_count(), 2));
                // The raw count is kept in the view tag so onStartRequested can read and raise it.
                // It is read back through toString, so it may be the number set here or the string
                // set after an increment.
                playCountView.setTag(item.getPlay_count());
                // Live rows hide the play count that was just made visible above.
                if (item.getVideoType() == VideoNews.VideoType.LIVE) {
                    helper.getView(R.id.tv_video_play_count).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.tv_video_play_count).setVisibility(View.VISIBLE);
                }

                // 头像 （认证图标框尺寸配置）
                AuthHeaderView avatar = helper.getView(R.id.civPortrait);
                // Loads the avatar image into the inner view with the default head icon, then
                // passes the url and certification flag to the header view and uses the small
                // badge size.
                ImageLoader.load(mContext, item.getHead_img_url(), avatar.getIvHeaderImg(), R.drawable.icon_head);
                avatar.setHeaderPic(item.getHead_img_url());
                avatar.setHeaderAhthPic(item.getIs_certification());
                avatar.setAuthSmallSize();
                helper.addOnClickListener(R.id.civPortrait);

                helper.setText(R.id.tvAuthor, item.getAuthor());
                helper.addOnClickListener(R.id.tv_author);
                helper.setText(R.id.tv_video_title, item.getTitle());

                TextView tv = helper.getView(R.id.tv_video_title);



                // Live rows show a status label in place of the duration and mask. A status
                // matching none of the three cases keeps the label text and background from the
                // previous bind.
                if (item.getVideoType() == VideoNews.VideoType.LIVE) {
                    helper.getView(R.id.tv_live_status).setVisibility(View.VISIBLE);
                    switch (item.getVideoLiveStatus()) {
                        case LIVING:
                            helper.setText(R.id.tv_live_status, R.string.video_living);
                            helper.setBackgroundRes(R.id.tv_live_status, R.drawable.bg_video_live_status);
                            break;
                        case WAIT:
                            helper.setText(R.id.tv_live_status, R.string.live_wait);
                            helper.setBackgroundRes(R.id.tv_live_status, R.drawable.bg_video_wait_status);
                            break;
                        case END:
                            helper.setText(R.id.tv_live_status, R.string.live_end);
                            helper.setBackgroundRes(R.id.tv_live_status, R.drawable.bg_video_wait_status);
                            break;
                    }
                    helper.getView(R.id.tv_duration).setVisibility(View.GONE);
                    helper.getView(R.id.v_bottom_mask).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.tv_live_status).setVisibility(View.GONE);
                    helper.getView(R.id.tv_duration).setVisibility(View.VISIBLE);
                    helper.getView(R.id.v_bottom_mask).setVisibility(View.VISIBLE);
                }


                // Set again on every bind, replacing the old listener, so its callbacks use this
                // row's state. All reports go to the shared behaviour singleton and are posted in
                // reportPlayback.
                player.setOnVideoPlayChangeListener(new NewsVideoJZVideoPlayer.VideoPlayChangeListener() {
                    @Override
                    public void onVideoCompleted() {
                        // Takes progress from the current player's progress bar when its duration
                        // is positive; no player, a zero duration or any exception gives 0.
                        int autoComplete = 0;
                        if (JZVideoPlayerManager.getCurrentJzvd() != null){
                            try {
                                if (JZVideoPlayerManager.getCurrentJzvd().getDuration() > 0){
                                    autoComplete = JZVideoPlayerManager.getCurrentJzvd().progressBar.getProgress();
                                }
                            }catch (Exception e){
                                autoComplete = 0;
                            }
                        }
                        reportPlayback(videoPosition,autoComplete);
                    }

                    @Override
                    public void onVideoStarted() {
                        // getItem returns null for an out-of-range position, so nothing is
                        // recorded while videoPosition is still -1. The id, channel, type and
                        // entry time stored here are what reportPlayback later posts.
                        if (getItem(videoPosition) != null){//初始化行为入口时间
                            BehaviourManager.getInstance().getVideoDetailBehaviour().setArticle_no(getItem(videoPosition).getNews_id());
                            BehaviourManager.getInstance().getNewsBehaviour().setChanel_no(channelNo);
                            BehaviourManager.getInstance().getNewsBehaviour().setNews_type(NewsDetailBehaviour.NewsType.VIDEO.getType());
                            BehaviourManager.getInstance().getNewsBehaviour().setEntry_datetime(TimeUtils.getCurrentTime());
                        }
                    }

                    @Override
                    public void onScreenChanged(int screen) {
                        // For screen value 2 the report uses autoPlayPosition at 100 percent. With
                        // auto play on (default true), onVideoStarted then records a new entry
                        // time. Any other value reports videoPosition at 100 percent.
                        if (screen == 2) {
                            reportPlayback(autoPlayPosition,100);

                            if (SpUtils.getBoolean(mContext, "isAutoVideoPlay", true)) {
                                onVideoStarted();
                            }
                        } else {
                            reportPlayback(videoPosition,100);
                        }
                    }
                    /**
                     *  行为上报
                     * @param position position
                     * @param autoComplete autoComplete
                     */
                    public void reportPlayback(int position,int autoComplete) {
                        // Positions out of range are ignored. Every field is set on the shared
                        // object before postBehaviour sends it, together with the item's praise,
                        // favourite, tread, share and batch state; the review flag is always false
                        // here.
                        if (getItem(position) == null) {
                            return;
                        }
                        BehaviourManager.getInstance().getNewsBehaviour().setReaded_percent(autoComplete);
                        BehaviourManager.getInstance().getNewsBehaviour().setIs_praise(getItem(position).isIs_praise());
                        BehaviourManager.getInstance().getNewsBehaviour().setIs_collect(getItem(position).isIs_favorite());
                        BehaviourManager.getInstance().getNewsBehaviour().setReview_count(getItem(position).getReview_count());
                        BehaviourManager.getInstance().getNewsBehaviour().setIs_review(false);
                        BehaviourManager.getInstance().getNewsBehaviour().setIs_try_share(getItem(position).isTryShare());
                        BehaviourManager.getInstance().getNewsBehaviour().setIs_tread(getItem(position).isIs_tread());
                        BehaviourManager.getInstance().getNewsBehaviour().setBatch_no(getItem(position).getBatch_no());
                        BehaviourManager.getInstance().getNewsBehaviour().setLeave_datetime(TimeUtils.getCurrentTime());
                        BehaviourManager.getInstance().getNewsBehaviour().setSource(8);
                        BehaviourManager.getInstance().getNewsBehaviour().postBehaviour(mContext);
                    }
                });

                player.setOnStateChangeListener(new NewsVideoJZVideoPlayer.StateChangeListener() {

                    @Override
                    public void onStartRequested() {
                        // Clears auto-advance and stops every player. It then redraws the row that
                        // was playing, so that row's overlay comes back before videoPosition moves
                        // to this row.
                        autoPlaying = false;
                        JZVideoPlayer.releaseAllVideos();
                        if (helper.getAdapterPosition() != videoPosition && videoPosition >= 0) {
                            notifyItemChanged(videoPosition);
                        }
                        videoPosition = helper.getAdapterPosition();
                        duration.setVisibility(View.GONE);
                        if (helper.getView(R.id.llayoutPlayCount) != null) {
                            helper.getView(R.id.llayoutPlayCount).setVisibility(View.GONE);
                        }
                        bottomMask.setVisibility(View.GONE);
                        // A negative stored count is left alone. Otherwise, e.g., 41 becomes 42 in
                        // the item, the tag and the text, and the listener is told.
                        int count = Integer.valueOf(playCountView.getTag().toString());
                        if (count >= 0) {
                            count++;
                            item.setPlay_count(count);
                            playCountView.setTag(count + "");
                            playCountView.setText(VideoUtils.formatCount(item.getPlay_count(), 2));
                            if (listener != null) {
                                listener.onPlayCountChanged(helper.getAdapterPosition());
                            }
                        }


                        // The first row's list tag stands for the current list. It is stored in
                        // the list behaviour only if none is set yet, and this item joins the read
                        // list only if its own tag matches. getData() is not empty here, since a
                        // bound row exists.
                        String listTag = getData().get(0).getList_tag();
                        if (!TextUtils.isEmpty(listTag)){
                            if(BehaviourManager.getInstance().getListBehaviour().getList_tag().equals("")){
                                BehaviourManager.getInstance().getListBehaviour().setList_tag(listTag);
                            }
                            // 已读文章列表
                            if (listTag.equals(item.getList_tag())){
                                BehaviourManager.getInstance().getListBehaviour().addReadedList(item.getNews_id());
                            }
                        }
                        // Auto-advance and the more dialog both start from the row the user
                        // started.
                        autoPlayPosition = helper.getAdapterPosition();
                    }

                    @Override
                    public void onErrorState(int currentState) {
                        if (listener != null) {
                            listener.onVideoStateChanged(currentState, helper.getAdapterPosition());
                        }
                    }

                    @Override
                    public void onFullscreenCompleted() {
                        // Dismissed first, because the dialog was set up for the item that just
                        // finished.
                        if (videoPlayDialog.isShowing()) {
                            videoPlayDialog.dismiss();
                        }

                        // With auto play on (default true) and a listener set, this moves to the
                        // next row, skipping one ad, and plays it in the current player; from 3
                        // with an ad at 4 it goes to 5. Past the list end getItem gives null and
                        // fullscreen is left. With auto play off, fullscreen is left at once. With
                        // no listener, nothing happens.
                        if ((SpUtils.getBoolean(mContext, "isAutoVideoPlay", true))) {
                            try {
                                if (listener != null) {
                                    autoPlaying = true;
                                    autoPlayPosition++;
                                    VideoNews nextItem = getItem(autoPlayPosition);
                                    // 插入广告后需+1
                                    if (nextItem instanceof VideoNewsAD) {
                                        autoPlayPosition++;
                                        nextItem = getItem(autoPlayPosition);
                                    }

                                    if (nextItem != null) {
                                        // Reuses the player that is currently active rather than
                                        // the next row's view, so playback continues in that same
                                        // player.
                                        NewsVideoJZVideoPlayer nextPlayer = (NewsVideoJZVideoPlayer) JZVideoPlayerManager.getCurrentJzvd();
                                        // A url list is preferred; without one the single url is
                                        // used, and an item with neither leaves fullscreen.
                                        if (nextItem.getVideo_urls() == null || nextItem.getVideo_urls().isEmpty()) {
                                            if (nextItem.getVideo_url() != null) {
                                                nextPlayer.startPlayingUrl(nextItem.getVideo_url(), nextItem.getTitle());
                                                ImageLoader.load(mContext, nextItem.getThumbs() != null && !nextItem.getThumbs().isEmpty() ? nextItem.getThumbs().get(0) : "", nextPlayer.thumbImageView, R.mipmap.ic_default_photo_news);
                                                listener.onAutoPlayNext(autoPlayPosition);
                                            } else {
                                                JZVideoPlayer.backPress();
                                            }
                                        } else {
                                            nextPlayer.startPlayingUrlList(nextItem.getVideo_urls(), nextItem.getTitle());
                                            ImageLoader.load(mContext, nextItem.getThumbs() != null && !nextItem.getThumbs().isEmpty() ? nextItem.getThumbs().get(0) : "", nextPlayer.thumbImageView, R.mipmap.ic_default_photo_news);
                                            listener.onAutoPlayNext(autoPlayPosition);
                                        }
                                    } else {
                                        JZVideoPlayer.backPress();
                                    }
                                }
                            } catch (Exception e) {
                                // Any failure while advancing is logged and fullscreen is left.
                                KLog.e(e);
                                JZVideoPlayer.backPress();
                            }
                        } else {
                            JZVideoPlayer.backPress();
                        }

                    }

                    @Override
                    public void onBufferingEnd() {
                        listener.onVideoPaused(helper.getAdapterPosition());
                    }

                    @Override
                    public void onAutoCompleteChanged(int screen) {
                        if (listener != null) {
                            listener.onPlayProgressChanged(screen, helper.getAdapterPosition());
                        }
                    }

                });

                // A low-quality image is loaded only when not on Wi-Fi and not_wifi_image_mode is
                // 1 (default 3); otherwise the full image is loaded, with the news placeholder
                // either way.
                if (item.getThumbs() != null && !item.getThumbs().isEmpty()) {
                    if (!NetworkUtils.isWifiConnected(mContext) && SpUtils.getInt(mContext, "not_wifi_image_mode", 3) == 1) {
                        ImageLoader.loadLowQuality(mContext, item.getThumbs().get(0), player.thumbImageView, R.mipmap.ic_default_photo_news);
                    } else {
                        ImageLoader.load(mContext, item.getThumbs().get(0), player.thumbImageView, R.mipmap.ic_default_photo_news);
                    }
                } else {
                    ImageLoader.load(mContext, "", player.thumbImageView, R.mipmap.ic_default_photo_news);
                }

                // A url list takes precedence over the single url. Setup errors are logged so the
                // rest of the row still binds. Live status is applied only in the single-url
                // branch, and the cast needs LIVE items to use a NewsVideoLiveJZVideoPlayer.
                if (item.getVideo_urls() == null || item.getVideo_urls().isEmpty()) {
                    try {
                        player.setUpWithUrl(item.getVideo_url(), item.getVideo_size(), 1, TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
                    } catch (Exception e) {
                        KLog.e(e);
                    }

                    if (item.getVideoType() == VideoNews.VideoType.LIVE) {
                        ((NewsVideoLiveJZVideoPlayer) player).applyLiveStatus(item.getVideoLiveStatus(), item);
                    }
                } else {
                    try {
                        player.setUpWithUrlList(item.getVideo_urls(), 1, TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
                    } catch (Exception e) {
                        KLog.e(e);
                    }
                }

                // A tap the player would handle becomes a click on the row itself, so the row's
                // click handling applies; it always returns true.
                player.setOnViewViewClickListener(new NewsVideoJZVideoPlayer.ViewClickListener() {
                    @Override
                    public boolean shouldInterceptClick() {
                        helper.itemView.performClick();
                        return true;
                    }
                });

                player.setOnVideoPlayMoreClickListener(new NewsVideoJZVideoPlayer.MoreClickListener() {
                    @Override
                    public void onMoreClick() {
                        // Configures the dialog only while it is hidden, using the item at
                        // autoPlayPosition rather than the item bound here. That sets the praise
                        // state, the share options (all four hidden for type 2 rows) and a share
                        // request built from that item.
                        if (!videoPlayDialog.isShowing()) {
                            VideoNews playingItem = getItem(autoPlayPosition);
                            videoPlayDialog.setPraiseFavoriteState(playingItem.isIs_praise(), playingItem.getPraise_count(), playingItem.isIs_favorite());
                            if (helper.getItemViewType() == 2) {
                                videoPlayDialog.setShareOptionsVisible(false, false, false, false);
                            } else {
                                videoPlayDialog.setShareOptionsVisible(true, true, true, true);
                            }

                            String thumbnail = playingItem.getThumbs() != null && !playingItem.getThumbs().isEmpty() ? playingItem.getThumbs().get(0) : null;
                            final ShareRequestBean bean = new ShareRequestBean(playingItem.getTitle(), playingItem.getSummary(), thumbnail, playingItem.getShare_link());
                            // Button callbacks are replaced each time, so they act on the item
                            // chosen above.
                            videoPlayDialog.setOnButtonClickListener(new VideoPlayVideoDialog.OnShareDialogButtonClickListener() {
                                @Override
                                public void onDislikeClick(TextView view) {
                                    //Stub.
                                }

                                @Override
                                public void onMoreDialogPrimary(TextView view) {
                                    // Created once, then given a new bean for the current item on
                                    // later uses.
                                    if (moreDialog == null) {
                                        moreDialog = new MoreDialog((Activity) mContext, new MoreDialogBean(bean, playingItem.getNews_id(), false), playingItem.getNews_id());
                                    } else {
                                        moreDialog.updateBean(new MoreDialogBean(bean, playingItem.getNews_id(), false));
                                    }
                                    moreDialog.showDialog();
                                }

                                @Override
                                public void onMoreDialogSecondary(TextView view) {
                                    if (moreDialog == null) {
                                        moreDialog = new MoreDialog((Activity) mContext, new MoreDialogBean(bean, playingItem.getNews_id(), false), playingItem.getNews_id());
                                    } else {
                                        moreDialog.updateBean(new MoreDialogBean(bean, playingItem.getNews_id(), false));
                                    }
                                    moreDialog.showDialog();
                                }

                                @Override
                                public void onShareItemClick(TextView view, int shareType) {
                                    Activity activity = (Activity) mContext;
                                    if (shareDialog == null) {
                                        shareDialog = new ShareDialog(activity, playingItem.getNews_id(), bean, new ShareDialog.ShareShowCallback() {
                                            @Override
                                            public void onShow() {
                                                //Stub.
                                            }
                                        });
                                    } else {
                                        shareDialog.setShareRequest(bean);
                                        shareDialog.setNewsId(playingItem.getNews_id());
                                    }
                                    shareDialog.triggerShareItem(shareType);
                                    // Marks the playing item as having tried to share;
                                    // reportPlayback later reads this flag.
                                    getItem(autoPlayPosition).setTryShare(true);
                                }

                                @Override
                                public void onFavoriteClick(TextView view, boolean isChecked) {
                                    if (listener != null) {
                                        // isChecked is the state before the click, so the stored
                                        // value becomes its opposite.
                                        listener.onFavoriteChanged(autoPlayPosition, isChecked);
                                    }
                                    getItem(autoPlayPosition).setIs_favorite(!isChecked);
                                }

                                @Override
                                public void onPraiseClick(TextView view, boolean isChecked) {
                                    // A disliked item cannot be praised: a toast is shown and
                                    // nothing changes. Otherwise the count moves by one; e.g., a
                                    // praised item with 10 and isChecked true ends up not praised
                                    // with 9.
                                    if (getItem(autoPlayPosition).isIs_tread()) {
                                        AppUtils.showToastResource(R.string.already_dislike);
                                        return;
                                    }
                                    if (listener != null) {
                                        listener.onPraiseChanged(autoPlayPosition, isChecked);
                                    }
                                    getItem(autoPlayPosition).setIs_praise(!isChecked);
                                    if (isChecked) { // 表示之前点赞过，操作后则为取消点赞， 所以点赞数-1
                                        getItem(autoPlayPosition).setPraise_count(getItem(autoPlayPosition).getPraise_count() - 1);
                                    } else {
                                        getItem(autoPlayPosition).setPraise_count(getItem(autoPlayPosition).getPraise_count() + 1);
                                    }

                                }

                                @Override
                                public void onCopyLinkClick(TextView view) {
                                    // Copies the link that ShareRequestBean derives from the
                                    // playing item's share link.
                                    ClipboardUtils.copyToClipboard(mContext, ShareRequestBean.getShareLink(getItem(autoPlayPosition).getShare_link()));
                                    CustomToast.showSuccessToast(mContext, R.string.copy_link_success);
                                }
                            });
                        }
                    }
                });

                // The player's own share buttons use the item bound to this row, unlike the
                // dialog, and create or update the shared ShareDialog. Types 1 to 4 pass straight
                // through, 5 becomes 9, and any other value does nothing.
                player.setOnVideoShareListener(new NewsVideoJZVideoPlayer.ShareListener() {
                    @Override
                    public void onShareClick(int shareType) {
                        String thumbnail = item.getThumbs() != null && !item.getThumbs().isEmpty() ? item.getThumbs().get(0) : null;
                        final ShareRequestBean bean = new ShareRequestBean(item.getTitle(), item.getSummary(), thumbnail, item.getShare_link());
                        Activity activity = (Activity) mContext;
                        if (shareDialog == null) {
                            shareDialog = new ShareDialog(activity, item.getNews_id(), bean, new ShareDialog.ShareShowCallback() {
                                @Override
                                public void onShow() {
                                    //Stub.
                                }
                            });
                        } else {
                            shareDialog.setShareRequest(bean);
                            shareDialog.setNewsId(item.getNews_id());
                        }
                        switch (shareType) {
                            case 1:
                                shareDialog.triggerShareItem(1);
                                break;
                            case 2:
                                shareDialog.triggerShareItem(2);
                                break;
                            case 3:
                                shareDialog.triggerShareItem(3);
                                break;
                            case 4:
                                shareDialog.triggerShareItem(4);
                                break;
                            case 5:
                                shareDialog.triggerShareItem(9);
                                break;
                        }
                    }
                });
                break;
            case 19:
                // Ad rows hold VideoNewsAD items, so the cast matches the type-19 rows.
                bindAdItem(helper, ((VideoNewsAD) item));
                break;
        }
    }

    /**
     * Removes the top block from mData without notifying; prependNews notifies afterwards when it
     * adds new items.
     */
    public void removeTopNews() {
        if (hasTopItems()) {
            this.mData.subList(0, newItemCount).clear();
            newItemCount = 0;
        }
    }

    /**
     * Releases every ad item still in the list and resets the count, so new data starts with no
     * live ads.
     */
    public void destroyAds() {
        if (getData() != null && !getData().isEmpty()) {
            for (VideoNews item : getData()) {
                if (item instanceof VideoNewsAD) {
                    ((VideoNewsAD) item).destroy();
                }
            }
        }
        adCount = 0;
    }

    /**
     *  获取最后一条记录的角标
     */
    public int getLastIndex() {
        // Needs a non-empty list, since it reads mData.get(size - 1); the same holds for
        // getLastReleaseTimestamp.
        int lastItem = this.mData.size() - 1;
        return mData.get(lastItem).getIndex();
    }

    public long getLastReleaseTimestamp() {//获取最后一条记录的发布时间
        int lastItem = this.mData.size() - 1;
        return mData.get(lastItem).getRelease_timestamp();
    }

    /**
     * Positions at or past the list end are skipped; e.g., [0, 5] with three items gives only item
     * 0's batch. Results are joined with commas, and an empty input gives an empty string.
     */
    public String getBatchNos(List<Integer> positionList) {

        List<String> batch_nos = new ArrayList<>();
        for (int position : positionList) {
            if (position < getData().size()) {
                batch_nos.add(getData().get(position).getBatch_no());
            }
        }
        return TextUtils.join(",", batch_nos);
    }

    /**
     * Works like getBatchNos but joins news ids, and leaves out ids of 0 or less.
     */
    public String getNewsIds(List<Integer> positionList) {

        List<Long> newsIds = new ArrayList<>();
        for (int position : positionList) {
            if (position < getData().size()) {
                final long news_id = getData().get(position).getNews_id();
                if (news_id > 0 ) {
                    newsIds.add(news_id);
                }
            }
        }
        return TextUtils.join(",", newsIds);
    }

    /**
     * Joins the ids of the top block in list order, or returns an empty string when there is no
     * block.
     */
    public String getTopNewsIds() {
        String newsIds = "";
        if (newItemCount > 0) {
            List<Long> newsIdList = new ArrayList<>();
            for (int i = 0; i < newItemCount; i++) {
                newsIdList.add(getItem(i).getNews_id());
            }
            newsIds = TextUtils.join(",", newsIdList);
        }
        return newsIds;
    }

    @Override
    public void setNewData(@Nullable List<VideoNews> data) {
        // Old ads are destroyed first; then the new list, with its ad inserted, replaces the data.
        destroyAds();
        insertAdItem(data);
        super.setNewData(data);
    }

    /** Pauses the row video that is playing: a page that is left, hidden or paused must not keep playing. */
    public void pauseVideos() {
        JZVideoPlayer.goOnPlayOnPause();
    }

    public VideoPlayVideoDialog getVideoPlayDialog() {
        return videoPlayDialog;
    }

    /**
     * Restores the controls and overlays of the row at videoPosition. getViewByPosition gives null
     * for rows that are off screen, and those are skipped. Duration and mask come back only while
     * the live label is not visible, so live rows keep them hidden.
     */
    public void refreshPlayingItem(){
        if (videoPosition >= 0) {
            View gpv = getViewByPosition(videoPosition, R.id.video_player);
            if (gpv != null) {
                ((NewsVideoJZVideoPlayer) gpv).showPlayerControls();
            }

            View duration = getViewByPosition(videoPosition, R.id.tv_duration);
            View liveStatus = getViewByPosition(videoPosition, R.id.tv_live_status);
            View mask = getViewByPosition(videoPosition, R.id.v_bottom_mask);
            if (duration != null && liveStatus != null && liveStatus.getVisibility() != View.VISIBLE) {
                duration.setVisibility(View.VISIBLE);
                if (mask != null) {
                    mask.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void addRefreshPoint(List<VideoNews> data) {
        // An index above 0 means a marker was added before. It is found by its title, as the list
        // can have changed since.
        if(refreshPointPosition > 0){
            for (int i = 0; i < this.mData.size(); i++) {
                if (!(this.mData.get(i) instanceof VideoNewsAD) && "RP".equals(this.mData.get(i).getTitle())) {
                    this.mData.remove(i);
                    break;
                }
            }
        }
        // A plain item titled RP is the marker. It is appended to data, and an ad then takes the
        // second slot when data, counting the marker, has two or more items.
        VideoNews refreshPointItem = new VideoNews();
        refreshPointItem.setTitle("RP");

        data.add(refreshPointItem);

        //插入广告
        if (adHelper != null && AdConfigUtils.isAdEnabled(channelNo) && data.size() >= 2) {
            data.add(1, new VideoNewsAD());
            adCount += 1;
        }
        // The marker is the last item of the inserted page. With newItemCount 3 and five news plus
        // marker plus ad, that is 7 + 3 - 1 = 9, and the page fills indexes 3 to 9.
        refreshPointPosition = data.size() + newItemCount -1;
        // The page goes in right after the top block.
        this.mData.addAll(newItemCount, data);
        this.notifyDataSetChanged();
    }

    public boolean hasTopItems() {
        return newItemCount > 0;
    }

    public boolean isAutoPlaying() {
        return autoPlaying;
    }

    /**
     * 同步直播视频的状态
     * @param newsStatusList newsStatusList
     */
    public void updateLiveStatus(List<VideoLiveNewsStatus> newsStatusList) {
        if (newsStatusList == null || newsStatusList.isEmpty()) {
            return;
        }

        // 仅刷新顶部的新闻
        for (int position = 0; position < newItemCount; position++) {
            // Each top item is compared with every status by id. A match updates the model, the
            // row's player if it is a live player, and the label if it is visible.
            VideoNews news = getItem(position);

            for (VideoLiveNewsStatus liveNewsStatus : newsStatusList) {

                if (news.getNews_id() == liveNewsStatus.getId()) {

                    news.setVideoLiveStatus(VideoLiveStatus.Companion.getVideoLiveStatus(liveNewsStatus.getStatus()));
                    View view = getViewByPosition(position, R.id.video_player);
                    VideoLiveStatus status = VideoLiveStatus.Companion.getVideoLiveStatus(liveNewsStatus.getStatus());
                    if (view instanceof NewsVideoLiveJZVideoPlayer) {
                        ((NewsVideoLiveJZVideoPlayer) view).applyLiveStatus(status, news);
                    }

                    View statusView = getViewByPosition(position, R.id.tv_live_status);
                    if (statusView != null && statusView.getVisibility() == View.VISIBLE) {
                        TextView textView = (TextView) statusView;
                        switch(news.getVideoLiveStatus()){
                            case LIVING:
                                textView.setText(R.string.video_living);
                                textView.setBackgroundResource(R.drawable.bg_video_live_status);
                                break;
                            case WAIT:
                                textView.setText(R.string.live_wait);
                                textView.setBackgroundResource(R.drawable.bg_video_wait_status);
                                break;
                            case END:
                                textView.setText(R.string.live_end);
                                textView.setBackgroundResource(R.drawable.bg_video_wait_status);
                                break;
                        }
                    }

                    // 全屏播放中的直播已结束时退出全屏
                    if (JZVideoPlayerManager.getSecondFloor() != null) {
                        JZVideoPlayer videoPlayer = JZVideoPlayerManager.getSecondFloor();
                        // Fullscreen is left only for a live player at screen value 2 whose url
                        // equals this item's url and whose new status is END; errors while reading
                        // the url are logged.
                        if (videoPlayer instanceof NewsVideoLiveJZVideoPlayer && videoPlayer.currentScreen == 2) {
                            try {
                                if (videoPlayer.getCurrentUrl().toString().equals(news.getVideo_url()) && status == VideoLiveStatus.END) {
                                    JZVideoPlayer.backPress();
                                }
                            } catch (Exception e) {
                                KLog.e(e);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Only ad rows with a helper are forwarded, so the helper can react to the view leaving
        // the window.
        if (holder.getItemViewType() == 19 && adHelper != null) {
            adHelper.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Recycling an ad row passes the same detach call to the helper.
        if (holder.getItemViewType() == 19 && adHelper != null) {
            adHelper.onViewDetachedFromWindow(holder);
        }
    }

    /**
     * Passes this adapter as the load listener, so the helper can check hasRemoved and call notify
     * when the ad arrives.
     */
    public void loadAdView(View itemView, VideoNewsAD item) {
        // 重新替换广告成功，广告计数+1
        if (adHelper.loadAD(itemView, item, this)) {
            adCount += 1;
        }
    }

    /**
     * A position that holds no ad is left alone; an ad is destroyed before removal and the count
     * is lowered.
     */
    public void removeAdAt(int position) {
        VideoNews item = getData().get(position);
        if (item instanceof VideoNewsAD) {
            ((VideoNewsAD)item).destroy();
            remove(position);
            adCount -= 1;
        }
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    /**
     * The full rebind lets every visible row pick up the new size in convert.
     */
    public void setTitleTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
        notifyDataSetChanged();
    }

    public void setAutoPlaying(boolean autoPlaying) {
        this.autoPlaying = autoPlaying;
    }

    /**
     * Same as setNewData, except that no ad is inserted into the new list.
     */
    public void refreshData(@Nullable List<VideoNews> data) {
        destroyAds();
        super.setNewData(data);
    }

    public void setListener(OnVideoItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Tells the ad helper whether an ad's row is gone: true for an empty list or when the item is
     * no longer in it.
     */
    @Override
    public boolean hasRemoved(@NotNull ADItem item) {
        if (getData() == null || getData().isEmpty()) {
            return true;
        }
        int index = getData().indexOf((VideoNewsAD) item);
        return index < 0;
    }

    @Override
    public void notify(@NotNull ADItem item) {
        // Redraws the ad's row, found by its index in the data list.
        notifyItemChanged(getData().indexOf((VideoNewsAD) item));
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder helper) {
        // Skips non-ad rows and a missing helper. Ad rows have their adapter position turned into
        // a data index by subtracting the header count before the ad item goes to the helper.
        super.onViewAttachedToWindow(helper);
        if (helper.getItemViewType() != 19 || adHelper == null){
            return;
        }
        int position = helper.getAdapterPosition() - getHeaderLayoutCount();
        adHelper.onViewAttachedToWindow(helper,((VideoNewsAD) getItem(position)));
    }

}
