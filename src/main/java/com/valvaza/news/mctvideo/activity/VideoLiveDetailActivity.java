/*
 * Shows one live video with its player, a header of title, play count and like/dislike controls, a
 * comment list and a bottom bar. initData reads the launch extras, plays a passed URL at once and
 * asks the presenter for the detail; showLiveDetail fills the page, attaches the comment fragment
 * and requests counts, which showLiveCount renders. Like, dislike and play counts live in the tags
 * of their TextViews, and the like and dislike handlers adjust these tags before calling the
 * presenter. Live status polling runs from onResume to onStop, and releaseResources posts the
 * final counts to other screens.
 */
package com.valvaza.news.mctvideo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.billy.android.swipe.f;
import com.github.nukc.stateview.StateView;
import com.jaeger.statusbar.StatusBarUtil;
import com.valvaza.news.event.AddCommentSuccessEvent;
import com.valvaza.news.event.CommentActionEvent;
import com.valvaza.news.event.CommentEventHub;
import com.valvaza.news.event.MinusReplyCountEvent;
import com.valvaza.news.comment.helper.ActivityBackHelper;
import com.valvaza.news.feature.ServiceLocator;
import com.valvaza.news.events.NetworkStateEvent;
import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctbase.BaseConstants;
import com.valvaza.news.mctbase.ValvazaApplication2;
import com.valvaza.news.mctbase.behaviour.BehaviourTracker;
import com.valvaza.news.mctcomment.activity.CommentPopEmojiActivity;
import com.valvaza.news.mctcomment.entity.Comment;
import com.valvaza.news.mctcomment.fragment.NewsCommentFragment;
import com.valvaza.news.mctcomment.fragment.VideoCommentDetailFragment;
import com.valvaza.news.mctcomment.widget.CommentLikeAnimator;
import com.valvaza.news.mctcomment.widget.NewsBottomBarLayout;
import com.valvaza.news.mctmine.activity.UserDynamicActivity2;
import com.valvaza.news.mctmine.widget.VideoDetailAuthHeaderView;
import com.valvaza.news.mctshare.bean.ShareRequestBean;
import com.valvaza.news.mctshare.widget.ShareDialog;
import com.valvaza.news.mctutils.ClipboardUtils;
import com.valvaza.news.mctutils.CustomToast;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.LanguageUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mctutils.NetworkUtils;
import com.valvaza.news.mctutils.TimeUtils;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.FontInitializer;
import com.valvaza.news.mctvideo.behaviour.VideoActionBehaviour;
import com.valvaza.news.mctvideo.entity.VideoLiveDetail;
import com.valvaza.news.mctvideo.entity.VideoLiveDetailCount;
import com.valvaza.news.mctvideo.entity.VideoLiveNewsStatus;
import com.valvaza.news.mctvideo.entity.VideoLiveStatus;
import com.valvaza.news.mctvideo.entity.VideoNews;
import com.valvaza.news.mctvideo.widget.NewsVideoJZVideoPlayer;
import com.valvaza.news.mctvideo.widget.NewsVideoLiveJZVideoPlayerMore;
import com.valvaza.news.mctvideo.widget.VideoPlayVideoDialog;
import com.valvaza.news.more.event.MoreButtonSkipEvent;
import com.valvaza.news.more.event.MoreFavoriteEvent;
import com.valvaza.news.mvvm.common.data.repository.RelationshipRepository;
import com.valvaza.news.mvvm.common.widget.FollowStateButton;
import com.valvaza.news.permission.WarnPermissionStore;
import com.valvaza.news.video.event.ClickTracker;
import com.valvaza.news.video.event.CommentCountEvent;
import com.valvaza.news.video.event.ExitVideoFullScreenEvent;
import com.valvaza.news.video.event.PlaybackStatsReporter;
import com.valvaza.news.video.event.UpdateVideoPlayTimesEvent;
import com.valvaza.news.video.format.VideoUtils;
import com.valvaza.news.video.presenter.VideoLiveDetailPresenter;
import com.valvaza.news.video.view.VideoLiveDetailView;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the comment fragment's callback and item click listener, supplying the list's
 * header view and its not-found text.
 */
public class VideoLiveDetailActivity extends BaseActivity<VideoLiveDetailPresenter>
        implements VideoLiveDetailView, NewsCommentFragment.OnNewsCommentCallback, NewsCommentFragment.OnCommentItemClickListener {
    /**
     * Read from the "newsId" extra, -1 when absent; it keys every presenter call, the comment
     * fragment and the filtering of incoming events.
     */
    private Long newsId;

    /**
     * When present, playback starts in initData and showLiveDetail leaves the player's URL alone;
     * when empty, the URL comes from the loaded detail.
     */
    private String videoUrl;
    /**
     * Passed to the comment fragment only when this activity creates it.
     */
    private boolean isToComment;

    /**
     * Used in the label of the behaviour event posted when playback is requested.
     */
    private String channelName;

    private boolean hasPlayed;

    /**
     * Hidden in initView and shown only once a non-null detail has loaded.
     */
    @BindView(R.id.rl_video_info)
    RelativeLayout mRlVideoInfo;

    /**
     * Sized to the status bar height in initView, hidden in landscape and shown again in portrait.
     */
    @BindView(R.id.fake_status_bar)
    View mFakeStatusBar;
    /**
     * Target of the state view and the container that comment detail fragments replace on the back
     * stack.
     */
    @BindView(R.id.rl_video_content)
    RelativeLayout mRlVideoContent;
    /**
     * Its height is set to a 16:9 share of the screen width in initView.
     */
    @BindView(R.id.video_detail_player)
    NewsVideoLiveJZVideoPlayerMore mVideoDetailPlayer;
    /**
     * Filled first from the intent's author, then replaced by the member's nickname when counts
     * load; its text is also sent with the author click event.
     */
    @BindView(R.id.tv_author)
    TextView mTvAuthor;
    @BindView(R.id.tv_release_time)
    TextView mTvReleaseTime;
    /**
     * A click pauses playback and opens the author's page once counts include a member.
     */
    @BindView(R.id.iv_header)
    VideoDetailAuthHeaderView mIvHeader;

    @BindView(R.id.iv_back)
    ImageView mIvBack;
    /**
     * Mirrors the like state and comment count; its share and like buttons go through
     * bottomBarListener.
     */
    @BindView(R.id.layout_news_bottom)
    NewsBottomBarLayout mLayoutNewsBottomBar;
    /**
     * Container the comment fragment is added to in showLiveDetail.
     */
    @BindView(R.id.fl_video_comment)
    FrameLayout mFlVideoComment;

    /**
     * Gets its repository in initView, its member and relationship in showLiveCount, and is
     * destroyed in releaseResources.
     */
    @BindView(R.id.fsb)
    FollowStateButton mFollowStateButton;

    @BindView(R.id.v_author_line)
    View mViewAuthorLine;
    private Integer channelId = 9; // 视频频道id固定为9
    /**
     * Options sheet for the fullscreen player's more button; created in initView and dismissed on
     * stop and on leaving fullscreen.
     */
    private VideoPlayVideoDialog playVideoDialog;

    /**
     * Null until the first non-null detail arrives; then either the fragment found under the
     * comment tag or a new one.
     */
    private NewsCommentFragment commentFragment;
    /**
     * Created in initView and read by initData and initListener, so it must exist before either
     * runs.
     */
    private VideoLiveDetailContentHolder contentHolder;
    /**
     * Plays the plus-one animation over the praise view when a like is added.
     */
    private CommentLikeAnimator praiseHelper;
    /**
     * Most recent share dialog; rebuilt on each share and dismissed on rotation or when fullscreen
     * ends.
     */
    private ShareDialog shareDialog;
    /**
     * Kept in a field so the header share icon can send its click through the same handler as the
     * bottom bar.
     */
    private NewsBottomBarLayout.OnButtonClickListener bottomBarListener;
    /**
     * Last detail from the presenter, null before loading or after an empty result; loaded counts
     * are stored on it so the fullscreen options dialog can read them.
     */
    private VideoLiveDetail videoDetail;

    /**
     * Used by the back icon and by back presses that find nothing else to pop.
     */
    private void closePage() {
        ActivityBackHelper.closeActivity(this, true);
    }

    /**
     * Gives the comment fragment's not-found view its text.
     */
    @Override
    public void bindEmptyTextView(TextView txtNotFound) {
        txtNotFound.setText(R.string.news_404);
    }

    /**
     * Hands the content holder's layout to the comment fragment as its header view.
     */
    @Override
    public View getHeaderView() {
        return contentHolder.getView();
    }

    @Override
    public void showDetailLoading() {
        stateView.showLoading();
    }

    @Override
    public void showDetailFailed() {

    }

    @Override
    public void showLiveDetailEmpty() {

    }

    /**
     * Stores the detail first, even when null, and for null shows the empty state and the player's
     * error layout. Otherwise it sets the player's URL only when none came with the intent, since
     * initData already set that one up, loads the cover, fills title and date, attaches the
     * comment fragment and then requests the counts.
     */
    @Override
    public void showLiveDetail(VideoLiveDetail detail) {
        this.videoDetail = detail;
        if (detail == null) {
            stateView.showEmpty();
            mVideoDetailPlayer.showErrorLayout();
            return;
        }

        if (TextUtils.isEmpty(videoUrl)) {
            mVideoDetailPlayer.setUpWithUrl(videoDetail.getUrl(), "0", 0, "");
        }

        mVideoDetailPlayer.titleTextView.setText(videoDetail.getTitle());
        mVideoDetailPlayer.titleTextView.setText(videoDetail.getTitle());
        // On a non-wifi connection with the saved image mode set to 1, the cover is taken only
        // from cache; any other mode, 3 by default, loads it normally.
        if (!NetworkUtils.isWifi(this) && SpUtils.getInt(this, "not_wifi_image_mode", 3
        ) == 1) {
            ImageLoader.loadCacheOnly(this, videoDetail.getCoverImg(),
                    mVideoDetailPlayer.thumbImageView, R.drawable.ic_shape_rectangle_default);
        } else {
            ImageLoader.load(this, videoDetail.getCoverImg(),
                    mVideoDetailPlayer.thumbImageView, R.drawable.ic_shape_rectangle_default);
        }

        contentHolder.mTvVideoTitle.setText(videoDetail.getTitle());
        mTvReleaseTime.setText(TimeUtils.formatTime(videoDetail.getCreateTime()));

        mRlVideoInfo.setVisibility(View.VISIBLE);

        // Looking up by tag first means a fragment the manager already holds is given the id,
        // instead of a second copy being added.
        commentFragment = (NewsCommentFragment) getSupportFragmentManager().findFragmentByTag(BaseConstants.COMMENT_FRAGMENT_TAG);
        if (commentFragment != null) {
            commentFragment.setNewsId(newsId);
        } else {
            commentFragment = NewsCommentFragment.newInstanceToComment(newsId, channelId, isToComment);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Only an enter animation is set; the exit value 0 means no animation.
            transaction.setCustomAnimations(R.anim.anim_mask_enter, 0);
            transaction.add(R.id.fl_video_comment, commentFragment, BaseConstants.COMMENT_FRAGMENT_TAG).commit();
        }

        stateView.showContent();
        // Counts are requested only after a non-null detail, so showLiveCount can read
        // videoDetail.
        presenter.loadLiveDetailCount(newsId);
    }

    /**
     * Copies the selection of the like view (type 1) or dislike view (type 2) into the loaded
     * counts, adding one to the matching count when selected and subtracting one when not; a like
     * count of 10 with the view selected becomes 11. Returns early when no counts are loaded, and
     * other types change nothing.
     */
    @Override
    public void showLikeState(int type) {
        VideoLiveDetailCount count = this.videoDetail.getVideoLiveDetailCount();
        if (count == null) {
            return;
        }
        if (type == 2) { // 反踩
            count.setTread(contentHolder.mTvDislikeCount.isSelected());
            if (contentHolder.mTvDislikeCount.isSelected()) {
                count.setTreadCount(count.getTreadCount() + 1);
            } else {
                count.setTreadCount(count.getTreadCount() - 1);
            }
        }

        if (type == 1) { // 点赞
            count.setLike(contentHolder.mTvLikeCount.isSelected());
            if (contentHolder.mTvLikeCount.isSelected()) {
                count.setLikeCount(count.getLikeCount() + 1);
            } else {
                count.setLikeCount(count.getLikeCount() - 1);
            }
        }
    }

    /**
     * Toggles the like view for type 1, the dislike view for type 2 and the like view for any
     * other type, with the new count taken from its tag plus or minus one. Only type 1 sets the
     * view's text and every type but 2 updates the bottom bar; the tag itself is left unchanged.
     * For a selected like view with tag 7 and type 1 it deselects, shows 6 and sets the bar to
     * unliked with 6.
     */
    @Override
    public void showViewerCount(int type) {
        TextView operationView = contentHolder.mTvLikeCount;
        if (type == 1) {
            operationView = contentHolder.mTvLikeCount;
        } else if (type == 2) {
            operationView = contentHolder.mTvDislikeCount;
        }
        if (operationView.isSelected()) {
            operationView.setSelected(false);
            // Integer.valueOf on the tag's text throws if the tag is null or not a number, so
            // counts must have loaded first.
            int likeCount = Integer.valueOf(operationView.getTag().toString()) - 1;
            if (type == 1) {
                operationView.setText("" + likeCount);
            }
            if (type != 2) {
                mLayoutNewsBottomBar.setLikeState(false, likeCount);
            }
        } else {
            operationView.setSelected(true);
            int likeCount = Integer.valueOf(operationView.getTag().toString()) + 1;
            if (type == 1) {
                operationView.setText("" + likeCount);
            }
            if (type != 2) {
                mLayoutNewsBottomBar.setLikeState(true, likeCount);
            }
        }
    }

    /**
     * Renders the loaded counts: like text, the tags later clicks count from, author, play count,
     * release date, selection states, bottom bar and follow button, and stores the counts on the
     * detail.
     */
    @Override
    public void showLiveCount(VideoLiveDetailCount count) {
        // A like count of 0 or less shows the praise label instead of a number.
        if (count.getLikeCount() > 0) {
            contentHolder.mTvLikeCount.setText(VideoUtils.formatCount(count.getLikeCount(), 1));
        } else {
            contentHolder.mTvLikeCount.setText(R.string.praise);
        }
        // Tags hold the raw counts as Integer; the like and dislike handlers parse them back
        // through toString and add or subtract one.
        contentHolder.mTvLikeCount.setTag(count.getLikeCount());
        contentHolder.mTvDislikeCount.setTag(count.getTreadCount());

        mIvHeader.setHeaderPic(count.getMember().getHeadImg());
        mIvHeader.setHeaderAhthPic(count.getMember().isCertification());
        mTvAuthor.setText(count.getMember().getNickName());
        mTvAuthor.setVisibility(View.VISIBLE);

        contentHolder.mTvVideoPlayTimes.setText(VideoUtils.formatCount(count.getClickCount(), 2));
        // The play count tag is kept as a String; showServerTime and releaseResources parse it and
        // act only on values of 0 or more.
        contentHolder.mTvVideoPlayTimes.setTag("" + count.getClickCount());
        // Reads videoDetail, which showLiveDetail set before requesting these counts.
        contentHolder.mTvVideoRelaseDate.setText(getString(R.string.video_relase_date, TimeUtils.formatTime(videoDetail.getCreateTime())));

        contentHolder.mTvLikeCount.setSelected(count.getLike());
        mLayoutNewsBottomBar.setLikeState(count.getLike(), count.getLikeCount());
        contentHolder.mTvDislikeCount.setSelected(count.getTread());
        if (videoDetail != null) {
            videoDetail.setVideoLiveDetailCount(count);
        }
        mLayoutNewsBottomBar.setCommentCount(count.getCommentCount());
        // Sets the author's member id and then the relationship state returned with the counts.
        mFollowStateButton.setUpRelationShip(count.getMember().getId(), true);
        mFollowStateButton.updateRelationShip(count.getRelationship(), true);

    }

    /**
     * Only the first entry's status is used; a null or empty list, or a missing player, changes
     * nothing.
     */
    @Override
    public void showLiveStatusList(List<VideoLiveNewsStatus> list) {
        if (mVideoDetailPlayer != null && list != null && !list.isEmpty()) {
            VideoLiveStatus videoLiveStatus = VideoLiveStatus.Companion.getVideoLiveStatus(list.get(0).getStatus());
            mVideoDetailPlayer.setVideoLiveTagStatus(videoLiveStatus);
            // 全屏播放的直播已结束时退出全屏
            if (JZVideoPlayerManager.getSecondFloor() != null) {
                JZVideoPlayer jzvd = JZVideoPlayerManager.getSecondFloor();
                // Checking the player class means other player kinds in the second floor are left
                // alone.
                if (jzvd instanceof NewsVideoLiveJZVideoPlayerMore) {
                    if (jzvd.currentScreen == JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN && videoLiveStatus == VideoLiveStatus.END)
                        JZVideoPlayer.backPress();
                }
            }

        }
    }

    @Override
    public void onCommentsRefreshed() {
        commentFragment.hasEmptyResult();
    }

    /**
     * Opens the reply detail over the video content area as a back-stack entry, so a back press
     * pops it before the page closes. A comment with zero replies always gets the hot flag true;
     * otherwise the caller's flag is used.
     */
    @Override
    public void onCommentItemClick(Comment.ReviewListBean comment, boolean isShouldShowHot) {
        boolean shouldHotShow = comment.getReview_count() == 0 ? true : isShouldShowHot;
        VideoCommentDetailFragment fragment = VideoCommentDetailFragment.newInstanceWithPopup(comment, newsId, channelId, shouldHotShow);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The four animations are enter, exit, and the pair used when this entry is popped from
        // the back stack.
        transaction.setCustomAnimations(R.anim.anim_from_bottom_in, R.anim.anim_to_bottom_out,
                R.anim.anim_from_bottom_in, R.anim.anim_to_bottom_out);
        transaction.replace(R.id.rl_video_content, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_live_detail;
    }

    @Override
    protected VideoLiveDetailPresenter createPresenter() {
        return new VideoLiveDetailPresenter(this);
    }

    @Override
    protected boolean isBlackStatusBarTextColor() {
        return false;
    }

    @Override
    protected void initStateView() {
        super.initStateView();
    }

    /**
     * Builds a share request from the detail, with title as name, summary as text, cover and share
     * link, and opens a new dialog on the given channel. General share buttons pass -1 and the
     * player's share icons pass 1 to 4 or 9. Does nothing before a detail has loaded.
     */
    public void shareVideo(int shareChannel) {
        if (videoDetail != null) {
            String cover = videoDetail.getCoverImg();
            String title = videoDetail.getSummary();
            String url = videoDetail.getShareLink();
            String name = videoDetail.getTitle();
            ShareRequestBean shareRequestBean = new ShareRequestBean(name, title, cover, url);
            shareDialog =
                    new ShareDialog(this, newsId, shareRequestBean, new ShareDialog.ShareShowCallback() {
                        @Override
                        public void onShow() {

                        }
                    });
            shareDialog.setCopyVisible(true);
            shareDialog.triggerShareItem(shareChannel);
        }
    }

    @Override
    public void initData() {// 视频id
        // A missing id gives -1, which is still passed to the presenter.
        newsId = getIntent().getLongExtra("newsId", -1);
        // 视频地址
        videoUrl = getIntent().getStringExtra("videoUrl");
        String videoSize = getIntent().getStringExtra("videoSize");
        isToComment = getIntent().getBooleanExtra("isToComment", false);
        int currentChannelId = getIntent().getIntExtra("channelId", -1);

        // 频道名称
        channelName = getIntent().getStringExtra("channelName");
        boolean startByNotification = getIntent().getBooleanExtra("start_by_notification", false);
        // 源
        int source = getIntent().getIntExtra("source", 1);
        // Seeds the play count tag from the launch extras, so showServerTime and releaseResources
        // have a value before counts load.
        setAuthorFromIntent(getIntent());
        mVideoDetailPlayer.setOnStateChangeListener(new NewsVideoJZVideoPlayer.StateChangeListener() {
            @Override
            public void onStartRequested() {
                // Each start request notifies the presenter and posts a behaviour event carrying
                // the channel name and the id.
                presenter.notifyLiveTime(newsId);
                VideoActionBehaviour.postNewBehaviour(VideoLiveDetailActivity.this, 5, String.format("视频/%s", channelName), newsId + "");
            }

            @Override
            public void onErrorState(int screen) {

            }

            @Override
            public void onAutoCompleteChanged(int currentScreen) {
                hasPlayed = true;
            }

            @Override
            public void onFullscreenCompleted() {

            }

            @Override
            public void onBufferingEnd() {

            }
        });
        // With a URL from the intent, playback starts before the detail loads; without one the
        // player shows preparing until showLiveDetail supplies the URL.
        if (!TextUtils.isEmpty(videoUrl)) {
            mVideoDetailPlayer.setUpWithUrl(videoUrl, "0", 0, "");
            mVideoDetailPlayer.startVideo();
        } else {
            mVideoDetailPlayer.resetToPreparing();
        }
        mVideoDetailPlayer.setOnVideoPlayMoreClickListener(new NewsVideoJZVideoPlayer.MoreClickListener() {
            @Override
            public void onMoreClick() {
                // The storage permission is requested first; whichever callback fires, the same
                // continuation runs through onWarnPermissionsCleared.
                requestPermissionsWithCallback(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new WarnPermissionStore() {
                    @Override
                    public void onWarnPermissionsAdded(List<String> addedPermissions) {
                        onWarnPermissionsCleared();
                    }

                    @Override
                    public void onWarnPermissionsRemoved(List<String> removedPermissions) {
                        onWarnPermissionsCleared();
                    }

                    @Override
                    public void onWarnPermissionsCleared() {
                        if (videoDetail != null) {
                            // Outside fullscreen, or with no current player, the more button opens
                            // the share dialog; in fullscreen it shows the options dialog unless
                            // it is already showing or counts are missing.
                            if (JZVideoPlayerManager.getCurrentJzvd() == null ||
                                    JZVideoPlayerManager.getCurrentJzvd().currentScreen != JZVideoPlayerStandard.SCREEN_WINDOW_FULLSCREEN) {
                                shareVideo(-1);
                            } else {
                                if (!playVideoDialog.isShowing()) {
                                    if (videoDetail.getVideoLiveDetailCount() == null)
                                        return;
                                    playVideoDialog.setDislikeState(videoDetail.getVideoLiveDetailCount().getTread());
                                    playVideoDialog.setLikeState(videoDetail.getVideoLiveDetailCount().getLike(),
                                            videoDetail.getVideoLiveDetailCount().getLikeCount(), false);
                                    playVideoDialog.setButtonsVisible(false, false, false, false);
                                    playVideoDialog.setOnButtonClickListener(new VideoPlayVideoDialog.OnButtonClickListener() {
                                        @Override
                                        public void onDislikeClick(TextView likeView, boolean isLike) {

                                        }

                                        @Override
                                        public void onCollectClick(TextView collectView) {

                                        }

                                        @Override
                                        public void onFollowClick(TextView followView) {

                                        }

                                        @Override
                                        public void onShareClick(TextView shareView, int shareChannel) {
                                            shareVideo(shareChannel);
                                        }

                                        @Override
                                        public void onCopyLinkClick(TextView copyView) {
                                            ClipboardUtils.copyToClipboard(copyView.getContext(), ShareRequestBean.getShareLink(videoDetail.getShareLink()));
                                            CustomToast.showSuccessToast(copyView.getContext(), R.string.copy_link_success);

                                        }

                                        @Override
                                        public void onFeedbackClick(TextView feedBackView) {

                                        }

                                        @Override
                                        public void onLikeClick(TextView likeView, boolean isLike) {
                                            // The header like view takes the opposite of the
                                            // dialog's state: isLike true means the video was
                                            // liked and is being unliked. The tag moves by one, a
                                            // result of 0 or less shows the praise label, and the
                                            // bottom bar follows.
                                            contentHolder.mTvLikeCount.setSelected(!isLike);
                                            if (isLike) { // 取消点赞
                                                presenter.like(newsId, false);
                                                int likeCount = Integer.valueOf(contentHolder.mTvLikeCount.getTag().toString()) - 1;
                                                if (likeCount > 0) {
                                                    contentHolder.mTvLikeCount.setText(VideoUtils.formatCount(likeCount, 1));
                                                } else {
                                                    contentHolder.mTvLikeCount.setText(R.string.praise);
                                                }
                                                contentHolder.mTvLikeCount.setTag(likeCount);
                                                mLayoutNewsBottomBar.setLikeState(false, likeCount);
                                            } else { // 点赞
                                                presenter.like(newsId, true);
                                                int likeCount = Integer.valueOf(contentHolder.mTvLikeCount.getTag().toString()) + 1;
                                                if (likeCount > 0) {
                                                    contentHolder.mTvLikeCount.setText(VideoUtils.formatCount(likeCount, 1));
                                                } else {
                                                    contentHolder.mTvLikeCount.setText(R.string.praise);
                                                }
                                                contentHolder.mTvLikeCount.setTag(likeCount);
                                                mLayoutNewsBottomBar.setLikeState(true, likeCount);
                                            }
                                        }

                                    });
                                    playVideoDialog.show();

                                }
                            }
                        }
                    }
                });
            }
        });
        mVideoDetailPlayer.setOnVideoShareListener(new NewsVideoJZVideoPlayer.ShareListener() {
            @Override
            public void onShareClick(int shareChannel) {
                // Player icons 1 to 4 share on the same channel, icon 5 uses channel 9, and any
                // other value does nothing.
                switch (shareChannel) {
                    case 1:
                        shareVideo(1);
                        break;

                    case 2:
                        shareVideo(2);
                        break;

                    case 3:
                        shareVideo(3);
                        break;

                    case 4:
                        shareVideo(4);
                        break;
                    case 5:
                        shareVideo(9);
                        break;

                }
            }
        });

        // Requested last, once the player and all its listeners are set up.
        presenter.loadLiveDetail(newsId);
    }

    @Override
    public void initListener() {
        super.initListener();
        contentHolder.mIvShare.setOnClickListener(view -> {
            // Does nothing until initListener has built the bar listener and the bar has a share
            // icon.
            if (mLayoutNewsBottomBar.getIvShare() != null
                    && bottomBarListener != null) {
                bottomBarListener.onShareClick(mLayoutNewsBottomBar.getIvShare());
            }
        });
        mIvBack.setOnClickListener(v -> closePage());
        mIvHeader.setOnClickListener(v -> {
            try {
                // Pauses playback before opening the author's page; any player exception is
                // ignored.
                JZVideoPlayer.goOnPlayOnPause();
            } catch (Exception e) {
            }
            // Returns when counts or their member are missing; playback has already been paused by
            // then.
            if (videoDetail.getVideoLiveDetailCount() == null ||
                    videoDetail.getVideoLiveDetailCount().getMember() == null) {
                return;
            }
            UserDynamicActivity2.start(VideoLiveDetailActivity.this,
                    videoDetail.getVideoLiveDetailCount().getMember().getId(), 1);
            VideoActionBehaviour.postNewBehaviour(v.getContext(), 1, newsId + "", mTvAuthor.getText().toString());
        });
        // Refused for prohibited accounts and while disliked, so these handlers never leave both
        // selected. Otherwise it toggles: the tag moves by one, the text shows the formatted count
        // or the praise label at 0 or less, the presenter is told, and the bottom bar mirrors the
        // state. For a tag of 0, liking gives 1 and shows 1; unliking from 1 gives 0 and shows the
        // praise label.
        contentHolder.mTvLikeCount.setOnClickListener(v -> {
            if (UserUtils.isAccountProhibited()) {
                AppUtils.showToastResource(R.string.account_prohibited);
                return;
            }
            if (contentHolder.mTvDislikeCount.isSelected()) {
                AppUtils.showToastResource(R.string.already_dislike);
                return;
            }
            if (contentHolder.mTvLikeCount.isSelected()) {
                contentHolder.mTvLikeCount.setSelected(false);
                int likeCount = Integer.valueOf(contentHolder.mTvLikeCount.getTag().toString()) - 1;
                if (likeCount > 0) {
                    contentHolder.mTvLikeCount.setText(VideoUtils.formatCount(likeCount, 1));
                } else {
                    contentHolder.mTvLikeCount.setText(R.string.praise);
                }
                contentHolder.mTvLikeCount.setTag(likeCount);
                presenter.like(newsId, false);
                mLayoutNewsBottomBar.setLikeState(false, likeCount);
            } else {
                // The plus-one animation plays only when a like is added.
                praiseHelper.show(contentHolder.mViewPraise);
                contentHolder.mTvLikeCount.setSelected(true);
                int likeCount = Integer.valueOf(contentHolder.mTvLikeCount.getTag().toString()) + 1;
                if (likeCount > 0) {
                    contentHolder.mTvLikeCount.setText(VideoUtils.formatCount(likeCount, 1));
                } else {
                    contentHolder.mTvLikeCount.setText(R.string.praise);
                }
                contentHolder.mTvLikeCount.setTag(likeCount);
                presenter.like(newsId, true);
                mLayoutNewsBottomBar.setLikeState(true, likeCount);
            }
        });
        // The same guards with like and dislike swapped; only the selection and the tag change,
        // and the dislike view's text is not updated.
        contentHolder.mTvDislikeCount.setOnClickListener(v -> {
            if (UserUtils.isAccountProhibited()) {
                AppUtils.showToastResource(R.string.account_prohibited);
                return;
            }
            if (contentHolder.mTvLikeCount.isSelected()) {
                AppUtils.showToastResource(R.string.already_praise);
                return;
            }
            if (contentHolder.mTvDislikeCount.isSelected()) {
                contentHolder.mTvDislikeCount.setSelected(false);
                int likeCount = Integer.valueOf(contentHolder.mTvDislikeCount.getTag().toString()) - 1;
                contentHolder.mTvDislikeCount.setTag(likeCount);
                presenter.dislike(newsId, false);
            } else {
                contentHolder.mTvDislikeCount.setSelected(true);
                int likeCount = Integer.valueOf(contentHolder.mTvDislikeCount.getTag().toString()) + 1;
                contentHolder.mTvDislikeCount.setTag(likeCount);
                presenter.dislike(newsId, true);
            }
        });
        // Retry reloads the detail for the same id.
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                presenter.loadLiveDetail(newsId);
            }
        });
        bottomBarListener = new NewsBottomBarLayout.OnButtonClickListener() {
            @Override
            public void onRoomShareClick(View shareView, String roomURl) {

            }

            @Override
            public void onEmojiClick(View view) {
                // Opens the comment composer with mode 1; the image button below passes 2.
                CommentPopEmojiActivity.launchWithShowView(VideoLiveDetailActivity.this,
                        1, newsId, channelId);
            }

            @Override
            public void onCommentIconClick(View commentIconView) {
                // Toggles the comment list's scroll target and logs the bottom comments event;
                // nothing happens before the fragment exists.
                if (commentFragment != null) {
                    commentFragment.toggleScrollTarget();
                    BehaviourTracker.onEvent(VideoLiveDetailActivity.this, "btn_article_bottom_comments");
                }
            }

            @Override
            public void onLikeClick(View zanView) {
                // A null tag means counts have not loaded, so the click is ignored before any
                // parse.
                if (contentHolder.mTvLikeCount.getTag() == null) {
                    return;
                }
                // Decides by the bar's own selected state, then applies the same toggle as the
                // header like view.
                if (zanView.isSelected()) {
                    contentHolder.mTvLikeCount.setSelected(false);
                    int likeCount = Integer.valueOf(contentHolder.mTvLikeCount.getTag().toString()) - 1;
                    if (likeCount > 0) {
                        contentHolder.mTvLikeCount.setText(VideoUtils.formatCount(likeCount, 1));
                    } else {
                        contentHolder.mTvLikeCount.setText(R.string.praise);
                    }
                    contentHolder.mTvLikeCount.setTag(likeCount);
                    presenter.like(newsId, false);
                    mLayoutNewsBottomBar.setLikeState(false, likeCount);
                } else {
                    praiseHelper.show(contentHolder.mViewPraise);
                    contentHolder.mTvLikeCount.setSelected(true);
                    int likeCount = Integer.valueOf(contentHolder.mTvLikeCount.getTag().toString()) + 1;
                    if (likeCount > 0) {
                        contentHolder.mTvLikeCount.setText(VideoUtils.formatCount(likeCount, 1));
                    } else {
                        contentHolder.mTvLikeCount.setText(R.string.praise);
                    }
                    contentHolder.mTvLikeCount.setTag(likeCount);
                    presenter.like(newsId, true);
                    mLayoutNewsBottomBar.setLikeState(true, likeCount);
                }
            }

            @Override
            public void onImageClick(View imageView) {
                CommentPopEmojiActivity.launchWithShowView(VideoLiveDetailActivity.this,
                        2, newsId, channelId);
            }

            @Override
            public void onCommentInputClick(View commentView) {
                CommentPopEmojiActivity.launchForNewsWithType(VideoLiveDetailActivity.this, newsId, channelId);
            }

            @Override
            public void onShareClick(View shareView) {
                // Same permission flow as the player's more button, always ending in the general
                // share with -1.
                requestPermissionsWithCallback(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new WarnPermissionStore() {
                    @Override
                    public void onWarnPermissionsAdded(List<String> addedPermissions) {
                        onWarnPermissionsCleared();
                    }

                    @Override
                    public void onWarnPermissionsRemoved(List<String> removedPermissions) {
                        onWarnPermissionsCleared();
                    }

                    @Override
                    public void onWarnPermissionsCleared() {
                        shareVideo(-1);
                    }
                });
            }

            @Override
            public void onFavoriteClick(View favoriteView) {

            }
        };
        mLayoutNewsBottomBar.setOnButtonClickListener(bottomBarListener);
    }

    /**
     * Creates the content holder and both dialogs that later callbacks use, so this must run
     * before initData and initListener.
     */
    @Override
    public void initView() {
        super.initView();
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        mRlVideoInfo.setVisibility(View.GONE);
        // The fake status bar takes the status bar's height so the content begins below the
        // translucent bar.
        AppUtils.setViewHeightToStatusBar(this, mFakeStatusBar);

        ViewGroup.LayoutParams parameter = mVideoDetailPlayer.getLayoutParams();
        // Integer math: a 1080 px wide screen gives 1080 * 9 / 16 = 607 px, with the half pixel
        // dropped.
        parameter.height = AppUtils.getScreenWidthPixels(this) * 9 / 16;
        mVideoDetailPlayer.setLayoutParams(parameter);
        contentHolder = new VideoLiveDetailContentHolder(this);
        praiseHelper = new CommentLikeAnimator(this);
        praiseHelper.setTextStyle(AppUtils.getString(R.string.like_plus_one),
                AppUtils.getColor(R.color.comment_text_red), 12);
        playVideoDialog = new VideoPlayVideoDialog(this);
        playVideoDialog.setOptionEnabled(false);

        // Favorites are hidden on this page, though favorite events still update the icon.
        mLayoutNewsBottomBar.getFlFavorite().setVisibility(View.GONE);
        mTvAuthor.getPaint().setFakeBoldText(true);

        mFollowStateButton.setRelationshipRepository(ServiceLocator.get(RelationshipRepository.class));
        // Clicks go to the button's own state handler, which has the repository set above.
        mFollowStateButton.setOnClickListener(v -> {
            mFollowStateButton.onStateClick();
        });


    }

    /**
     * Ignores serverTime and adds one to the play count held in the tag; a negative tag, such as
     * the -1 default when no count came in the intent, is left unchanged. For tag "41" it stores
     * 42 in the tag and the loaded counts and shows 42 formatted.
     */
    @Override
    public void showServerTime(long serverTime) {
        // A null tag becomes the text "null", which Integer.valueOf rejects with an exception.
        String tag = "" + contentHolder.mTvVideoPlayTimes.getTag();

        int count = Integer.valueOf(tag);
        if (count >= 0) {
            count++;
            if (videoDetail != null && videoDetail.getVideoLiveDetailCount() != null) {
                videoDetail.getVideoLiveDetailCount().setClickCount(count);
            }
            contentHolder.mTvVideoPlayTimes.setTag("" + count);
            contentHolder.mTvVideoPlayTimes.setText(VideoUtils.formatCount(count, 2));
        }
    }

    @Override
    public void hideDetailLoading() {
        // Shows the retry state, plus the player's error layout when no URL came with the intent.
        stateView.showRetry();
        if (TextUtils.isEmpty(videoUrl)) {
            mVideoDetailPlayer.showErrorLayout();
        }
    }

    /**
     * Priority 8 with POSTING delivery runs this on the poster's thread, ahead of lower-priority
     * subscribers. A reply opens the reply detail over the content area and posts a type-one
     * action; a top-level comment for this id is added, scrolled to and counted in the bottom bar.
     */
    @Subscribe(priority = 8, threadMode = ThreadMode.POSTING)
    public void onAddCommentSuccessEvent(AddCommentSuccessEvent event) {
        if (event.getReplyComment() != null) {
            VideoCommentDetailFragment fragment = VideoCommentDetailFragment.newInstance(event.getReplyComment(), newsId, channelId);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.anim_from_bottom_in, R.anim.anim_to_bottom_out,
                    R.anim.anim_from_bottom_in, R.anim.anim_to_bottom_out);
            transaction.replace(R.id.rl_video_content, fragment);
            transaction.addToBackStack(null);
            // Allowing state loss lets the commit succeed after the activity's state was saved,
            // though the transaction is then lost if that state is restored.
            transaction.commitAllowingStateLoss();
            CommentActionEvent.postTypeOne();
        } else {
            if (event.getNewsId() == newsId) {
                if (commentFragment != null) {
                    commentFragment.addNewComment(event.getComment());
                }
                // 滚动到最新一条评论，方便用户发出的这条评论现实出来
                if (commentFragment != null) {
                    commentFragment.scrollToComment();
                }
                // Resets the input hint to the default write-comment text.
                mLayoutNewsBottomBar.getEtComment().setHint(AppUtils.getString(R.string.detail_write_comment));
                mLayoutNewsBottomBar.addCommentCount();
            }
        }
    }

    /**
     * Back first leaves fullscreen playback, then pops a stacked comment detail, and only then
     * closes the page.
     */
    @Override
    public void onBackPressed() {
        if (JZVideoPlayer.backPress()) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            closePage();
        }
    }

    /**
     * Reapplies the font theme before the super call, restores system UI unless a player is
     * fullscreen, dismisses an open share dialog and shows the fake status bar only in portrait.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        FontInitializer.applyActivityTheme(this);
        super.onConfigurationChanged(newConfig);
        //如果没有在全屏播放视频，则显示系统UI
        if (JZVideoPlayerManager.getCurrentJzvd() != null) {
            if (JZVideoPlayerManager.getCurrentJzvd().currentScreen != JZVideoPlayerStandard.SCREEN_WINDOW_FULLSCREEN) {
                NewsVideoJZVideoPlayer.showSystemUi(this);
            }
        } else {
            NewsVideoJZVideoPlayer.showSystemUi(this);
        }
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                mFakeStatusBar.setVisibility(View.GONE);
                f.j(this, false, 1);
            }
            break;
            case Configuration.ORIENTATION_PORTRAIT: {
                mFakeStatusBar.setVisibility(View.VISIBLE);
                f.j(this, true, 1);
                break;
            }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitVideoFullScreen(ExitVideoFullScreenEvent event) {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        // Both the share dialog and the options dialog are closed when fullscreen ends.
        if (playVideoDialog != null && playVideoDialog.isShowing()) {
            playVideoDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMinusReplyCountEvent(MinusReplyCountEvent event) {
        // Only events for this video's id decrement the bottom bar's comment count.
        if (event.getNewsId() == newsId) {
            mLayoutNewsBottomBar.minusCommentCount();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoreButtonSkipClickEvent(MoreButtonSkipEvent event) {
        try {
            JZVideoPlayer.goOnPlayOnPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoreFavoriteEvent(MoreFavoriteEvent event) {
        // Compares ids as primitive longs; events for other videos are ignored, and the icon
        // follows the event's favorite flag.
        if (newsId.longValue() != event.getNewsId()) {
            return;
        }
        if (event.isFavorite()) {
            mLayoutNewsBottomBar.getIvFavorite().setSelected(true);
        } else {
            mLayoutNewsBottomBar.getIvFavorite().setSelected(false);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkStateChangeEvent(NetworkStateEvent event) {
        // Disconnects are ignored; the flag is written before the toast, and no code here clears
        // it.
        if (!event.isConnected()) {
            return;
        }
        //非wifi播放只提示一次
        if (!event.isWifi() && !SpUtils.getBoolean(this, "isAlreadyTipsOneTime", false)) {
            SpUtils.putBoolean(this, "isAlreadyTipsOneTime", true);
            AppUtils.showToastResource(R.string.no_wifi_play_tips);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onPauseVideoEvent(ClickTracker event) {
        try {
            JZVideoPlayer.goOnPlayOnPause();
        } catch (Exception e) {
        }
    }

    /**
     * Re-hides system UI for a fullscreen player, clears a share dialog's progress, and starts
     * live status polling with the id as text; onStop stops it, so polling runs from each resume
     * to the next stop.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (JZVideoPlayerManager.getCurrentJzvd() != null) {
            if (JZVideoPlayerManager.getCurrentJzvd().currentScreen == JZVideoPlayerStandard.SCREEN_WINDOW_FULLSCREEN) {
                NewsVideoJZVideoPlayer.hideSystemUi(this);
            }
        }
        if (shareDialog != null) {
            shareDialog.dismissProgress();
        }
        presenter.startLiveStatusPolling(newsId+"");
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Subscribers are registered on each start, and unregistering happens in releaseResources.
        registerEventBus(this);
    }


    /**
     * Pauses playback, closes the options dialog and stops the polling started in onResume.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            JZVideoPlayer.goOnPlayOnPause();
        } catch (Exception e) {
        }
        if (playVideoDialog != null && playVideoDialog.isShowing()) {
            playVideoDialog.dismiss();
        }
        presenter.stopPolling();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoFullScreen(PlaybackStatsReporter event) {
        LanguageUtils.updateStatusBarStyle();
        // Updates the status bar style now and again 100 ms later on the main handler.
        ValvazaApplication2.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LanguageUtils.updateStatusBarStyle();
            }
        }, 100);
    }

    /**
     * Releases the follow button, event bus, back helper and players, then posts the final like
     * and play counts for other screens and clears the comment event hub.
     */
    @Override
    protected void releaseResources() {
        mFollowStateButton.destroy(true);
        unregisterEventBus(this);
        ActivityBackHelper.releaseActivity(this, true);
        try {
            JZVideoPlayer.releaseAllVideos();
        } catch (Exception e) {
        }

        // Posts the final comment count, like state and like count so other screens can match this
        // one. Nothing is posted when the like tag was never set.
        if (contentHolder.mTvLikeCount.getTag() != null) {
            CommentCountEvent.post(mLayoutNewsBottomBar.getCommentCount(),
                    newsId, contentHolder.mTvLikeCount.isSelected(), Integer.valueOf(contentHolder.mTvLikeCount.getTag().toString()));
        }
        // The play count tag is text such as "42"; a negative value, like the -1 default, is not
        // posted.
        int playTimes = Integer.valueOf("" + contentHolder.mTvVideoPlayTimes.getTag());
        if (playTimes >= 0) {
            UpdateVideoPlayTimesEvent.post(playTimes, newsId);
        }
        CommentEventHub.clear();
    }

    @Override
    public View getStateViewTarget() {
        return mRlVideoContent;
    }

    /**
     * Starts the page with display values from a list item; the coverUrl argument goes into the
     * "videoUrl" extra that initData plays, a null or negative channel id is stored as -1, and
     * createTime is passed as text.
     */
    public static void startVideoLive(Context context, Long postId, String coverUrl, Integer channelId, String userName, String title, long createTime, int clickCount, int source) {
        Intent intent = new Intent(context, VideoLiveDetailActivity.class);
        intent.putExtra("newsId", postId);
        intent.putExtra("videoUrl", coverUrl);
        intent.putExtra("channelId", (channelId != null && channelId >= 0) ? channelId : -1);
        intent.putExtra("author", userName);
        intent.putExtra("title", title);
        intent.putExtra("date", "" + createTime);
        intent.putExtra("playCount", clickCount);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    /**
     * Same extras as startVideoLive plus the URL list, the to-comment flag and the channel name;
     * the url argument goes into the "videoSize" extra.
     */
    public static void startVideoLiveWithUrls(Context context,
                                              Long postId, String coverUrl,String url,
                                              ArrayList<VideoNews.VideoUrlListBean> videoUrlList,
                                              Integer channelId,boolean isToComment,
                                              String userName, String title, long createTime, int clickCount,
                                              String channelName, int source) {
        Intent intent = new Intent(context, VideoLiveDetailActivity.class);
        intent.putExtra("newsId", postId);
        intent.putExtra("videoUrl", coverUrl);
        intent.putExtra("videoSize", url);
        intent.putExtra("video_urls", videoUrlList);

        intent.putExtra("isToComment", isToComment);
        intent.putExtra("channelId", (channelId != null && channelId >= 0) ? channelId : -1);
        intent.putExtra("author", userName);
        intent.putExtra("title", title);
        intent.putExtra("date", "" + createTime);
        intent.putExtra("playCount", clickCount);
        intent.putExtra("channelName", channelName);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    /**
     * Sets the play count tag from "playCount", -1 when absent, and shows the author name, or
     * makes the view INVISIBLE so it still takes its space when the name is empty.
     */
    private void setAuthorFromIntent(Intent intent) {
        String author = intent.getStringExtra("author");
        String title = intent.getStringExtra("title");
        String isoDate = intent.getStringExtra("date");
        int clickCount = intent.getIntExtra("playCount", -1);
        contentHolder.mTvVideoPlayTimes.setTag("" + clickCount);

        if (!TextUtils.isEmpty(author)) {
            mTvAuthor.setText(author);
            mTvAuthor.setVisibility(View.VISIBLE);
        } else {
            mTvAuthor.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Inflates the header layout and binds its views; the layout reaches the comment list through
     * getHeaderView.
     */
    class VideoLiveDetailContentHolder {
        @BindView(R.id.rl_main_content)
        RelativeLayout mRlMainContent;
        @BindView(R.id.tv_video_title)
        TextView mTvVideoTitle;
        @BindView(R.id.tv_video_release_date)
        TextView mTvVideoRelaseDate;
        @BindView(R.id.tv_video_play_times)
        TextView mTvVideoPlayTimes;
        @BindView(R.id.tv_like_count)
        TextView mTvLikeCount;
        @BindView(R.id.tv_dislike_count)
        TextView mTvDislikeCount;
        @BindView(R.id.iv_share)
        ImageView mIvShare;
        @BindView(R.id.v_praise)
        View mViewPraise;
        @BindView(R.id.title_comment)
        TextView title_comment;
        Context context;
        View contentView;

        public VideoLiveDetailContentHolder(Context context) {
            this.context = context;
            // With a null parent, the root's layout_ attributes from the XML are dropped when it
            // is inflated.
            contentView = LayoutInflater.from(context).inflate(R.layout.layout_video_live_detail_content, null);
            initBindings();
        }

        private void initBindings() {
            ButterKnife.bind(this, contentView);
            // Simplified Chinese centers the like text; every other language code aligns it to the
            // bottom.
            if (LanguageUtils.getLanguageCode().equals("zh-Hans")) {
                mTvLikeCount.setGravity(android.view.Gravity.CENTER);
            } else {
                mTvLikeCount.setGravity(android.view.Gravity.BOTTOM);
            }
        }

        public View getView() {
            return contentView;
        }
    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy, boolean isInTouching, int lastCompletedVisibleItemPosition) {

    }

    @Override
    public void onScrollStateChanged2(@NonNull RecyclerView recyclerView, int newState) {

    }

}
