/*
 * Shows one video news item. A 16:9 player sits at the top, followed by the title, author, topics,
 * play count and follow button, a paged list of related videos, and a bottom bar for comments,
 * praise, favorite and share. The launch intent's extras are read in initData, which starts
 * playback when a URL was passed and asks the presenter for the detail and related list. The
 * presenter answers through the VideoDetailView callbacks. Praise, dislike and favorite change the
 * views first, keeping counts in view tags, and are then confirmed or undone by presenter
 * callbacks. Reading metrics are gathered into BehaviourManager and posted when the screen stops
 * or is reused through onNewIntent.
 */
package com.valvaza.news.mctvideo.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.elvishew.xlog.XLog;
import com.github.nukc.stateview.StateView;
import com.jaeger.statusbar.StatusBarUtil;
import com.socks.library.KLog;
import com.valvaza.news.feature.ServiceLocator;
import com.valvaza.news.events.LoginEvent;
import com.valvaza.news.events.LogoutEvent;
import com.valvaza.news.events.NetworkStateEvent;
import com.valvaza.news.event.AddCommentSuccessEvent;
import com.valvaza.news.event.CommentActionEvent;
import com.valvaza.news.event.CommentEventHub;
import com.valvaza.news.event.ItemChangeEvent;
import com.valvaza.news.event.MinusReplyCountEvent;
import com.valvaza.news.comment.helper.ActivityBackHelper;
import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctbase.LoadMoreFooterView;
import com.valvaza.news.mctbase.MainHandlerProvider;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctbase.behaviour.BehaviourTracker;
import com.valvaza.news.mctchannel.bean.ChannelListBean;
import com.valvaza.news.mctcomment.activity.CommentPopEmojiActivity;
import com.valvaza.news.mctcomment.fragment.ShortVideoCommentFragment;
import com.valvaza.news.mctcomment.fragment.VideoCommentDetailFragment;
import com.valvaza.news.mctcomment.widget.CommentLikeAnimator;
import com.valvaza.news.mctcomment.widget.NewsBottomBarLayout;
import com.valvaza.news.mctmine.activity.UserDynamicActivity2;
import com.valvaza.news.mctmine.widget.VideoDetailAuthHeaderView;
import com.valvaza.news.mctnews.detail.behaviour.NewsDetailBehaviour;
import com.valvaza.news.mctnews.detail.model.ActionValueEntity;
import com.valvaza.news.mctnews.detail.widget.CoinsCompletedView;
import com.valvaza.news.mctnews.detail.widget.ReadNewsSuccessDialog;
import com.valvaza.news.mctnews.utils.GuidePopManager;
import com.valvaza.news.mctnews.utils.NewsReadCoinsTask;
import com.valvaza.news.mctshare.bean.MoreDialogBean;
import com.valvaza.news.mctshare.bean.ShareRequestBean;
import com.valvaza.news.mctshare.widget.MoreDialog;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.ClipboardUtils;
import com.valvaza.news.mctutils.CustomToast;
import com.valvaza.news.mctutils.FontInitializer;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.news.mctutils.LanguageUtils;
import com.valvaza.news.mctutils.NetworkUtils;
import com.valvaza.news.mctutils.ScreenUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.TextViewUtils;
import com.valvaza.news.mctutils.TimeUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mctvideo.behaviour.VideoActionBehaviour;
import com.valvaza.news.mctvideo.entity.VideoDetail;
import com.valvaza.news.mctvideo.entity.VideoNews;
import com.valvaza.news.mctvideo.widget.NewsVideoJZVideoPlayer;
import com.valvaza.news.mctvideo.widget.NewsVideoJZVideoPlayerMore;
import com.valvaza.news.mctvideo.widget.VideoGuideHelper;
import com.valvaza.news.mctvideo.widget.VideoPlayVideoDialog;
import com.valvaza.news.more.event.MoreButtonSkipEvent;
import com.valvaza.news.more.event.MoreFavoriteEvent;
import com.valvaza.news.mvvm.common.data.model.RefreshComment;
import com.valvaza.news.mvvm.common.data.model.Topic;
import com.valvaza.news.mvvm.common.data.repository.RelationshipRepository;
import com.valvaza.news.mvvm.common.helper.ad.ADVideoDetailShowHelper;
import com.valvaza.news.mvvm.common.widget.FollowStateButton;
import com.valvaza.news.mvvm.common.widget.SpecialTopicView;
import com.valvaza.news.mvvm.common.widget.TopicTextView;
import com.valvaza.news.mvvm.module.hottopics.TopicDetailListActivity;
import com.valvaza.news.permission.WarnPermissionStore;
import com.valvaza.news.home.event.CollectCache;
import com.valvaza.news.home.event.DynamicPraiseStatusEvent;
import com.valvaza.news.video.adapter.VideoAdapter;
import com.valvaza.news.video.event.ClickTracker;
import com.valvaza.news.video.event.CommentCountEvent;
import com.valvaza.news.video.event.CommentPostedEvent;
import com.valvaza.news.video.event.ExitVideoFullScreenEvent;
import com.valvaza.news.video.event.PlaybackStatsReporter;
import com.valvaza.news.video.event.PraiseUpdateEvent;
import com.valvaza.news.video.event.UpdateVideoPlayTimesEvent;
import com.valvaza.news.video.format.VideoUtils;
import com.valvaza.news.video.presenter.VideoPresenter;
import com.valvaza.news.video.view.VideoDetailView;
import com.valvaza.newspro.R;

import core.data.bus.live.event.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class VideoDetailActivity extends BaseActivity<VideoPresenter> implements VideoDetailView {
    /**
     * Created and set up in initView. It is shown over the like text only when a praise is being
     * added, never when one is cancelled.
     */
    private CommentLikeAnimator likeAnimator;
    /**
     * Read from the intent with -1 as the default and replaced in onNewIntent. Every presenter
     * call, event filter and behaviour record uses the current value.
     */
    private Long newsId;
    private String videoUrl;
    private String videoSize;
    private int channelId;
    private String channelName;
    /**
     * Read from the Serializable "video_urls" extra; null when the launcher did not put it. A
     * non-empty list takes priority over videoUrl when playback starts.
     */
    private List<VideoNews.VideoUrlListBean> videoUrlList;
    /**
     * Passed unchanged to loadVideoDetail and to the comment screens. It is never reassigned here.
     */
    private Integer newsType = 3;
    private VideoAdapter adapter;
    private VideoDetail videoDetail;
    private MoreDialog moreDialog;
    /**
     * Built once in initView with outside-touch cancel turned off. It is dismissed on stop and
     * when an ExitVideoFullScreenEvent arrives.
     */
    private VideoPlayVideoDialog playVideoDialog;
    /**
     * Entry source from the intent, defaulting to 1 when absent. It is only forwarded to the
     * news-detail behaviour when read metrics are posted.
     */
    private int source;
    /**
     * Playback progress as a whole percent, set in onPause and onNewIntent, and forced to 100 once
     * playback has completed. postReadBehaviour reads it, so it reflects the last pause before the
     * stop.
     */
    private int readPercent;
    /**
     * Registered as a lifecycle observer in initData. It is started with dispatchState only while
     * this player is playing and the item is approved, and it is stopped through
     * disposeSubscriptions on pause, error or completion.
     */
    private NewsReadCoinsTask coinsTask;
    private VideoGuideHelper guideHelper;

    /**
     * Handed to coinsTask at construction so the task can draw its own progress.
     */
    @BindView(R.id.coins_complete_view)
    CoinsCompletedView mCoinsCompletedView;

    /**
     * Outer scroll container. Its scroll position feeds maxScrollY, and it also serves as the
     * container that the reply-detail fragment replaces.
     */
    @BindView(R.id.rl_video_content)
    ConsecutiveScrollerLayout mRlVideoContent;
    @BindView(R.id.video_detail_player)
    NewsVideoJZVideoPlayerMore mVideoDetailPlayer;
    @BindView(R.id.tv_video_title)
    TextView mTvVideoTitle;
    @BindView(R.id.tv_author)
    TextView mTvAuthor;
    @BindView(R.id.tv_release_time)
    TextView mTvReleaseTime;
    @BindView(R.id.rl_video_info)
    RelativeLayout mRlVideoInfo;
    @BindView(R.id.tv_video_play_times)
    TextView mTvVideoPlayTimes;
    @BindView(R.id.tv_detail_like)
    TextView mTvDetailLike;
    @BindView(R.id.tv_detail_unlike)
    TextView mTvDetailUnlike;
    @BindView(R.id.tv_video_release_date)
    TextView mTvVideoRelaseDate;
    @BindView(R.id.rv_recommend_video)
    RecyclerView mRvRecommendVideo;
    /**
     * Author avatar. Clicking it pauses playback and opens the author's page using the member id
     * of the loaded detail.
     */
    @BindView(R.id.iv_header)
    VideoDetailAuthHeaderView mIvHeader;
    @BindView(R.id.tv_title_recommend)
    TextView mTvTitleRecommend;
    /**
     * Its favorite icon selection and comment count are treated as the current truth. The text
     * buttons, read metrics and outgoing events all read from them.
     */
    @BindView(R.id.layout_news_bottom)
    NewsBottomBarLayout mLayoutNewsBottomBar;
    @BindView(R.id.tv_detail_comment)
    TextView mTvDetailComment;
    @BindView(R.id.tv_detail_share)
    TextView mTvDetailShare;
    @BindView(R.id.tv_detail_collect)
    TextView mTvDetailCollect;
    @BindView(R.id.fake_status_bar)
    View mFakeStatusBar;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.ad_container_view)
    View mAdContainerView;
    @BindView(R.id.fsb)
    FollowStateButton mFollowStateButton;
    @BindView(R.id.tv_origin_state)
    TextView mTvOriginState;
    @BindView(R.id.layout_sp_topic)
    SpecialTopicView mSpecialTopicView;
    @BindView(R.id.v_author_line)
    View mViewAuthorLine;

    @BindView(R.id.ttvTopic)
    TopicTextView ttvTopic;

    /**
     * Image style for the related list. It stays 3 on Wi-Fi; otherwise it comes from the
     * "not_wifi_image_mode" preference, with 3 as the fallback. It is re-evaluated on each
     * connected network event.
     */
    private int imageMode = 3;
    /**
     * Login state when this news was entered. A comment success event compares it with the current
     * login to detect a login that happened on this screen.
     */
    private boolean isLoginOnEnter = false;
    /**
     * Set once any comment success event is seen, reported as is_review, and cleared in
     * onNewIntent.
     */
    private boolean isReviewed = false;
    /**
     * One-shot flag: once the detail has loaded and the user is logged in, the news is marked read
     * and the flag is cleared.
     */
    private boolean startByNotification = false;
    /**
     * One-shot flag: after the detail loads, the comment panel opens automatically if the activity
     * is resumed and the item is approved, and then the flag is cleared.
     */
    private boolean isToComment = false;
    /**
     * Approval state from the intent, defaulting to 1. Any value other than
     * ChannelListBean.CHECKING_SUCCESS blocks the related list, comment panel, coins and guide.
     */
    private int isApprove = 1;
    /**
     * Largest scroll distance reached on this news. Both the outer container's scrollY and the
     * related list's downward dy raise it; it never decreases until onNewIntent resets it.
     */
    private int maxScrollY = 0;
    /**
     * -1 means not measured yet. getRelationNewsIds measures it once and keeps it, including
     * across onNewIntent.
     */
    private int contentVisibleHeight = -1;
    /**
     * Cached panel height; 0 means it has not been computed. The first call to
     * getCommentPanelHeight fills it.
     */
    private int commentPanelHeight = 0;

    /**
     * Builds the launch intent. A null or negative channelId is stored as -1, which matches the
     * default initData reads, and the timestamp is stored as a string under "date". No isApprove
     * extra is put, so the receiver falls back to 1.
     */
    public static void start(Context context, Long newsId, String videoUrl, Integer channelId, String author, String title, long timestamp, int playTimes, int source) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("newsId", newsId);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("channelId", (channelId == null || channelId < 0) ? -1 : channelId);
        intent.putExtra("author", author);
        intent.putExtra("title", title);
        intent.putExtra("date", timestamp + "");
        intent.putExtra("playCount", playTimes);
        intent.putExtra("source",source);
        context.startActivity(intent);
    }

    /**
     * Same as start, plus an explicit isApprove extra. Use this when the item may still be under
     * review, so actions and coins are blocked.
     */
    public static void startWithApprove(Context context, Long newsId, String videoUrl, Integer channelId, String author, String title, long timestamp, int playTimes, int source,int isApprove) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("newsId", newsId);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("channelId", (channelId == null || channelId < 0) ? -1 : channelId);
        intent.putExtra("author", author);
        intent.putExtra("title", title);
        intent.putExtra("date", timestamp + "");
        intent.putExtra("playCount", playTimes);
        intent.putExtra("source",source);
        intent.putExtra("isApprove",isApprove);
        context.startActivity(intent);
    }

    /**
     * Same as start, plus channelName, which appears in the play-start behaviour label.
     * Related-item clicks use it with a null URL, so playback waits for the detail response.
     */
    public static void startWithChannelName(Context context, Long newsId, String videoUrl, Integer channelId, String author, String title, long timestamp, int playTimes, String channelName, int source) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("newsId", newsId);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("channelId", (channelId == null || channelId < 0) ? -1 : channelId);
        intent.putExtra("author", author);
        intent.putExtra("title", title);
        intent.putExtra("date", timestamp + "");
        intent.putExtra("playCount", playTimes);
        intent.putExtra("channelName", channelName);
        intent.putExtra("source",source);
        context.startActivity(intent);
    }

    /**
     * Adds isToComment so the comment panel opens automatically once the detail has loaded.
     */
    public static void startToComment(Context context, Long newsId, String videoUrl, Integer channelId, String author, String title, long timestamp, int playTimes, String channelName, int source, boolean isToComment) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("newsId", newsId);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("channelId", (channelId == null || channelId < 0) ? -1 : channelId);
        intent.putExtra("isToComment", isToComment);
        intent.putExtra("author", author);
        intent.putExtra("title", title);
        intent.putExtra("date", timestamp + "");
        intent.putExtra("playCount", playTimes);
        intent.putExtra("channelName", channelName);
        intent.putExtra("source",source);
        context.startActivity(intent);
    }

    /**
     * Combines isToComment with an explicit isApprove. The auto-open only happens when isApprove
     * equals CHECKING_SUCCESS.
     */
    public static void startToCommentWithApprove(Context context, Long newsId, String videoUrl, Integer channelId, String author, String title, long timestamp, int playTimes, String channelName, int source, boolean isToComment,int isApprove) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("newsId", newsId);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("channelId", (channelId == null || channelId < 0) ? -1 : channelId);
        intent.putExtra("isToComment", isToComment);
        intent.putExtra("author", author);
        intent.putExtra("title", title);
        intent.putExtra("date", timestamp + "");
        intent.putExtra("playCount", playTimes);
        intent.putExtra("channelName", channelName);
        intent.putExtra("source",source);
        intent.putExtra("isApprove",isApprove);
        context.startActivity(intent);
    }

    /**
     * Passes the URL list as the Serializable "video_urls" extra, which initData casts back to an
     * ArrayList. videoSize goes with the single-URL fallback.
     */
    public static void startWithVideoUrls(Context context, Long newsId, String videoUrl, String videoSize, ArrayList<VideoNews.VideoUrlListBean> videoUrlList, Integer channelId, boolean isToComment, String author, String title, long timestamp, int playTimes, String channelName, int source) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("newsId", newsId);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("videoSize", videoSize);
        intent.putExtra("video_urls", videoUrlList);
        intent.putExtra("isToComment", isToComment);
        intent.putExtra("channelId", (channelId == null || channelId < 0) ? -1 : channelId);
        intent.putExtra("author", author);
        intent.putExtra("title", title);
        intent.putExtra("date", timestamp + "");
        intent.putExtra("playCount", playTimes);
        intent.putExtra("channelName", channelName);
        intent.putExtra("source",source);
        context.startActivity(intent);
    }

    /**
     * Sets "start_by_notification" so the first successful detail load with a logged-in user calls
     * presenter.markNewsRead.
     */
    public static void startFromNotification(Context context, Long newsId, String videoUrl, Integer channelId, String author, String title, long timestamp, int playTimes, int source) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("start_by_notification", true);
        intent.putExtra("newsId", newsId);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("channelId", (channelId == null || channelId < 0) ? -1 : channelId);
        intent.putExtra("author", author);
        intent.putExtra("title", title);
        intent.putExtra("date", timestamp + "");
        intent.putExtra("playCount", playTimes);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    /**
     * Shared exit path for the back icon and for a back press with an empty fragment back stack.
     */
    private void goBack() {
        ActivityBackHelper.finish(this, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_detail;
    }

    /**
     * Height of the comment panel: the screen height minus the status bar minus the 16:9 player
     * height. For example, a 2340 screen, an 80 status bar and a 1080 width give 1080*9/16 = 607
     * with integer math, so 2340-80-607 = 1653. The result is cached after the first call.
     */
    private int getCommentPanelHeight(View anchorView){
        int commentHeight = commentPanelHeight;
        if (commentHeight > 0) {
            return commentHeight;
        }else {
            int statusBarHeight = AppUtils.getStatusBarHeight(this);
            int screenWidth = AppUtils.getScreenWidthPixels(anchorView.getContext());
            // screenWidth*9 is computed before dividing by 16, so integer division truncates only
            // once.
            commentPanelHeight = ScreenUtils.getScreenHeight(this) - statusBarHeight - screenWidth * 9/16;
            return commentPanelHeight;
        }
    }

    /**
     * Estimates how far down the related list the user got and asks the adapter to join that many
     * news ids. It returns "" when the layout manager is not linear, when no visible child is
     * found, or when the adapter is null.
     */
    private String getRelationNewsIds() {
        // Measured on the first call only, from the container's on-screen rectangle. Later calls
        // reuse the cached height.
        if (contentVisibleHeight < 0) {
            Rect recordRect = new Rect();
            mRlVideoContent.getGlobalVisibleRect(recordRect);
            contentVisibleHeight = recordRect.bottom - recordRect.top;
        }
        String temp = "";
        RecyclerView.LayoutManager manager = mRvRecommendVideo.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) manager;
            View view = manager.findViewByPosition(linearManager.findFirstVisibleItemPosition());
            if (view != null) {
                //头的高度加当前滚动的高度
                double score = maxScrollY + contentVisibleHeight - mRvRecommendVideo.getTop();
                if (adapter != null) {
                    //每一个的高度
                    temp = adapter.joinNewsIds((int) Math.ceil(score / view.getMeasuredHeight()));
                }
            }
        }
        // Logs the joined ids before they are handed to the behaviour record.
        XLog.d("relationNewsIds = " + temp);
        return temp;
    }

    /**
     * Reads the launch extras and builds coinsTask before anything can call it. It then prepares
     * behaviour data and player listeners and starts playback from the intent URL if there is one.
     * The adapter is created before loadData because the non-approved branch of loadData sets the
     * adapter's empty view.
     */
    @Override
    public void initData() {
        // On Wi-Fi imageMode keeps its field default of 3; only other networks consult the
        // preference.
        if (!NetworkUtils.isWifi(this)) {
            imageMode = SpUtils.getInt(this, "not_wifi_image_mode", 3);
        }
        newsId = getIntent().getLongExtra("newsId", -1);
        videoUrl = getIntent().getStringExtra("videoUrl");
        videoSize = getIntent().getStringExtra("videoSize");
        isToComment = getIntent().getBooleanExtra("isToComment", false);
        channelId = getIntent().getIntExtra("channelId", -1);
        channelName = getIntent().getStringExtra("channelName");
        startByNotification = getIntent().getBooleanExtra("start_by_notification", false);
        source = getIntent().getIntExtra("source", 1);
        isApprove = getIntent().getIntExtra("isApprove", 1);
        // Unchecked cast of the Serializable extra; the result is null when the launcher did not
        // supply it.
        videoUrlList = (ArrayList<VideoNews.VideoUrlListBean>) getIntent().getSerializableExtra("video_urls");
        // The task is given this news id and the coins view. Registering it as a lifecycle
        // observer lets it follow the activity's lifecycle.
        coinsTask = new NewsReadCoinsTask(this, this, mCoinsCompletedView, newsId, 3);
        coinsTask.setOnCoinsReadListener(new NewsReadCoinsTask.OnCoinsReadListener() {
            @Override
            public void onCoinsRead() {
                // Coins count only when this player is the current one and the item is approved.
                // Otherwise the read callback does nothing.
                if (mVideoDetailPlayer != null && mVideoDetailPlayer.isCurrentPlay() && isApprove == ChannelListBean.CHECKING_SUCCESS) {
                    coinsTask.dispatchState();
                }
            }
        });
        getLifecycle().addObserver(coinsTask);

        initAuthor(getIntent());

        // Stamps the article number, channel, video type and entry time into the shared behaviour
        // records. postReadBehaviour later measures the stay from this entry time.
        BehaviourManager.getInstance().getArticleBehaviour().setArticle_no(newsId);
        BehaviourManager.getInstance().getNewsDetailBehaviour().setChanel_no(channelId);
        BehaviourManager.getInstance().getNewsDetailBehaviour().setNews_type(NewsDetailBehaviour.NewsType.VIDEO.getType());
        BehaviourManager.getInstance().getNewsDetailBehaviour().setEntry_datetime(TimeUtils.now());
        BehaviourManager.getInstance().getNewsDetailBehaviour().setLastBatchNoToBatch_no();
        BehaviourManager.getInstance().getNewsDetailBehaviour().setLastSpecialIdToSpecial_id();
        // Only the auto-complete callback has an effect here. It sets isPlayCompleted so the next
        // progress calculation reports 100.
        mVideoDetailPlayer.setOnStateChangeListener(new NewsVideoJZVideoPlayer.StateChangeListener() {
            @Override
            public void onAutoCompleteChanged(int percent) {
                isPlayCompleted = true;
            }

            @Override
            public void onFullscreenCompleted() {

            }

            @Override
            public void onStartRequested() {
                // Posts a start-playback behaviour whose label includes the channelName, which may
                // be null or "-".
                VideoActionBehaviour.postNewBehaviour(VideoDetailActivity.this,
                        5,
                        String.format("视频/%s", channelName),
                        newsId + "");
            }

            @Override
            public void onBufferingEnd() {

            }

            @Override
            public void onErrorState(int code) {

            }
        });
        // Playback source priority: the non-empty URL list first, then the single URL; otherwise
        // the player stays in its preparing state until onVideoDetailLoaded supplies a URL.
        if (videoUrlList != null && !videoUrlList.isEmpty()) {
            mVideoDetailPlayer.setUpWithUrlList(videoUrlList, 0, "");
            mVideoDetailPlayer.startVideo();
        } else if (!TextUtils.isEmpty(videoUrl)) {
            mVideoDetailPlayer.setUpWithUrl(videoUrl, videoSize, 0, "");
            mVideoDetailPlayer.startVideo();
        } else {
            mVideoDetailPlayer.resetToPreparing();
        }

        // The in-player "more" button first asks for storage permission. All three permission
        // callbacks lead to the same handler, so the action continues whether the warned set was
        // cleared, grew or shrank.
        mVideoDetailPlayer.setOnVideoPlayMoreClickListener(new NewsVideoJZVideoPlayer.MoreClickListener() {
            @Override
            public void onMoreClick() {
                requestPermissionsWithCallback(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new WarnPermissionStore() {
                    @Override
                    public void onWarnPermissionsCleared() {
                        // Nothing happens until the detail has loaded, because every branch below
                        // reads videoDetail.
                        if (videoDetail != null) {
                            // In full-screen, the in-player dialog is loaded with the current
                            // tread, praise and favorite state. Outside full-screen, the share
                            // sheet is opened with type -1.
                            if (JZVideoPlayerManager.getCurrentJzvd() != null && JZVideoPlayerManager.getCurrentJzvd().currentScreen == JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                                if (!playVideoDialog.isShowing()) {
                                    playVideoDialog.setTread(videoDetail.isIs_tread());
                                    playVideoDialog.setState(videoDetail.isIs_praise(), videoDetail.getPraise_count(), videoDetail.isIs_favorite());
                                    playVideoDialog.setOnButtonClickListener(new VideoPlayVideoDialog.OnDialogButtonClickListener() {
                                        @Override
                                        public void onShareClick(TextView tv) {
                                            showShareDialog();
                                        }

                                        @Override
                                        public void onFavoriteClick(TextView tv, boolean isFavorite) {
                                            // isFavorite is the state before the click. Both
                                            // favorite views flip at once, and then the matching
                                            // remove or add request is sent.
                                            mLayoutNewsBottomBar.getIvFavorite().setSelected(!isFavorite);
                                            mTvDetailCollect.setSelected(!isFavorite);
                                            if (isFavorite) {
                                                ((VideoPresenter) presenter).removeFavorite(videoDetail.getNews_id());
                                            } else {
                                                ((VideoPresenter) presenter).addFavorite(videoDetail.getNews_id());
                                            }
                                        }

                                        @Override
                                        public void onPraiseClick(TextView tv, boolean isPraise) {
                                            // Adding a praise is refused while the dislike is
                                            // selected. Cancelling a praise is still allowed.
                                            if (!isPraise && mTvDetailUnlike.isSelected()) {
                                                AppUtils.showToast(R.string.already_dislike);
                                                return;
                                            }
                                            mTvDetailLike.setSelected(!isPraise);
                                            if (isPraise) {
                                                ((VideoPresenter) presenter).cancelPraise(videoDetail.getNews_id());
                                                // The like text's tag holds the praise count. For
                                                // example, a tag of 5 is decremented to 4 and shown
                                                // formatted; a tag of 1 drops to 0 and the generic
                                                // "praise" label is shown instead of a number.
                                                int praiseCount = Integer.valueOf(mTvDetailLike.getTag().toString());
                                                praiseCount -= 1;
                                                if (praiseCount > 0) {
                                                    mTvDetailLike.setText(VideoUtils.formatCount(praiseCount, Integer.valueOf(1)));
                                                } else {
                                                    mTvDetailLike.setText(R.string.praise);
                                                }
                                                mTvDetailLike.setTag(praiseCount);
                                                mLayoutNewsBottomBar.setPraise(false, praiseCount);

                                            } else {
                                                ((VideoPresenter) presenter).praise(videoDetail.getNews_id());
                                                // Mirrors the cancel branch: the tag count goes up
                                                // by one and the bottom bar receives the same count
                                                // with praise selected.
                                                int praiseCount = Integer.valueOf(mTvDetailLike.getTag().toString());
                                                praiseCount = praiseCount + 1;
                                                if (praiseCount > 0) {
                                                    mTvDetailLike.setText(VideoUtils.formatCount(praiseCount, Integer.valueOf(1)));
                                                } else {
                                                    mTvDetailLike.setText(R.string.praise);
                                                }
                                                mTvDetailLike.setTag(praiseCount);
                                                mLayoutNewsBottomBar.setPraise(true, praiseCount);
                                            }
                                        }

                                        @Override
                                        public void onTreadClick(TextView views) {

                                        }

                                        @Override
                                        public void onCopyLinkClick(TextView tv) {
                                            // Copies the share link, as wrapped by
                                            // ShareRequestBean.getShareLink, to the clipboard and
                                            // confirms with a success toast.
                                            ClipboardUtils.copy(tv.getContext(), ShareRequestBean.getShareLink(videoDetail.getShare_link()));
                                            CustomToast.showSuccessToast(tv.getContext(), R.string.copy_link_success);
                                        }

                                        @Override
                                        public void onMoreClick(TextView tv) {
                                            showMoreOptionsDialog();
                                        }

                                        @Override
                                        public void onShareTypeClick(TextView tv, int shareType) {
                                            share(shareType);
                                        }
                                    });
                                }
                            } else {
                                share(-1);
                            }
                        }
                    }

                    @Override
                    public void onWarnPermissionsAdded(List<String> permissions) {
                        onWarnPermissionsCleared();
                    }

                    @Override
                    public void onWarnPermissionsRemoved(List<String> permissions) {
                        onWarnPermissionsCleared();
                    }
                });
            }
        });
        // The player's share buttons 1 to 4 pass their type straight through, 5 is forwarded as
        // share type 9, and any other value is ignored.
        mVideoDetailPlayer.setOnVideoShareListener(new NewsVideoJZVideoPlayer.ShareListener() {
            @Override
            public void onShareClick(int shareType) {
                switch (shareType) {
                    case 1:
                        share(1);
                        break;
                    case 2:
                        share(2);
                        break;
                    case 3:
                        share(3);
                        break;
                    case 4:
                        share(4);
                        break;
                    case 5:
                        share(9);
                        break;
                }
            }
        });
        // Any vertical scroll of the outer container dismisses the guide and raises maxScrollY to
        // the highest scrollY seen.
        mRlVideoContent.setOnVerticalScrollChangeListener(new ConsecutiveScrollerLayout.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollY, int oldScrollY, int scrollState) {
                // The listener can fire after the bound view has been cleared, so a null container
                // ends the callback.
                if (mRlVideoContent == null) {
                    return;
                }
                if (guideHelper != null) {
                    guideHelper.dismissGuide();
                }
                maxScrollY = Math.max(mRlVideoContent.getScrollY(), maxScrollY);
                XLog.d("VideoDetailActivity onScrollChange maxScorllY,maxScrollPosition" + scrollState + "," + maxScrollY);
            }
        });
        // The adapter is bound to the related list before loadData so that empty views and data
        // can be set on it right away.
        adapter = new VideoAdapter();
        adapter.setImageStyle(imageMode);
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new LoadMoreFooterView());
        adapter.bindToRecyclerView(mRvRecommendVideo);
        loadData();
        // Only downward scrolling (dy > 0) is added, so scrolling back up never lowers maxScrollY.
        mRvRecommendVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    maxScrollY += dy;
                }
                XLog.d("VideoDetailActivity onScrolled " + dx + "," + dy);
            }
        });
    }

    /**
     * Requests the detail and reports a view every time. The related list is requested as page
     * type 1 only for approved items; other items show the "no more data" view straight away. The
     * retry button reuses this method.
     */
    private void loadData() {
        presenter.loadVideoDetail(newsId, newsType, isApprove);
        presenter.reportView(newsId+"");

        if (isApprove == ChannelListBean.CHECKING_SUCCESS) {
            presenter.loadRelatedVideos(1, newsId);
        } else {
            mRvRecommendVideo.setVisibility(View.VISIBLE);
            adapter.setEmptyView(R.layout.layout_no_more_data);
        }
    }

    /**
     * Shows the author passed by the launcher so the name appears before the detail arrives.
     * INVISIBLE rather than GONE keeps the row's layout space when there is no author.
     */
    private void initAuthor(Intent intent) {
        String author = intent.getStringExtra("author");
        String title = intent.getStringExtra("title");
        String releaseDate = intent.getStringExtra("date");
        int playCount = intent.getIntExtra("playCount", -1);
        if (!TextUtils.isEmpty(author)) {
            mTvAuthor.setText(author);
            mTvAuthor.setVisibility(View.VISIBLE);
        } else {
            mTvAuthor.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Wires every click and state listener, then builds the bottom-bar listener, which the text
     * buttons also route through.
     */
    @Override
    public void initListener() {
        super.initListener();
        mTvDetailComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the comment panel requires an approved item; otherwise a toast explains
                // that the item is under review.
                if (isApprove != ChannelListBean.CHECKING_SUCCESS) {
                    AppUtils.showToast(R.string.check_can_be_operate);
                    return;
                }
                ShortVideoCommentFragment.Companion.newInstance(newsId, getCommentPanelHeight(v)).show(getSupportFragmentManager(), null);
            }
        });

        mTvDetailShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share and collect text buttons reuse bottomBarListener. It is assigned
                // further down in this method, and the null check covers clicks before that point
                // or a bar without the icon.
                if (mLayoutNewsBottomBar.getIvShare() == null || bottomBarListener == null) {
                    return;
                }
                bottomBarListener.onShareClick(mLayoutNewsBottomBar.getIvShare());
            }
        });

        mTvDetailCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLayoutNewsBottomBar.getIvFavorite() == null || bottomBarListener == null) {
                    return;
                }
                bottomBarListener.onFavoriteClick(mLayoutNewsBottomBar.getIvFavorite());
            }
        });

        // Drives the coins task from player state. Playing while not resumed pauses the player
        // again. Playing while resumed starts the task if the item is approved. Pause, error or
        // completion stops the task.
        mVideoDetailPlayer.setOnStateListener(new NewsVideoJZVideoPlayer.StateListener() {
            @Override
            public void onPlayStateChanged(int state) {
                if (coinsTask == null) {
                    return;
                }
                if (state == JZVideoPlayer.CURRENT_STATE_PLAYING) {
                    if (!isResumed) {
                        JZVideoPlayer.goOnPlayOnPause();
                    } else if (isApprove == ChannelListBean.CHECKING_SUCCESS) {
                        coinsTask.dispatchState();
                    }
                } else if (state == JZVideoPlayer.CURRENT_STATE_PAUSE
                        || state == JZVideoPlayer.CURRENT_STATE_ERROR
                        || state == JZVideoPlayer.CURRENT_STATE_AUTO_COMPLETE) {
                    coinsTask.disposeSubscriptions();
                }
            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        mIvHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing may throw when no player is active; the exception is swallowed so the
                // navigation below still runs.
                try {
                    JZVideoPlayer.goOnPlayOnPause();
                } catch (Exception e) {

                }
                UserDynamicActivity2.start(VideoDetailActivity.this, videoDetail.getMember_id(), 2);
                // Records the profile jump with the news id and the author name currently shown.
                VideoActionBehaviour.postNewBehaviour(v.getContext(), 1,
                        newsId + "",
                        mTvAuthor.getText().toString());

            }
        });
        mTvDetailLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Guards run in order: a fast repeat click, a missing count tag (set only after
                // the detail loads), a prohibited account, then an active dislike. Each guard ends
                // the click before any state changes.
                if(AppUtils.isFastClick()){return;}
                if (mTvDetailLike.getTag() == null) {
                    return;
                }
                if (UserUtils.isProhibited()) {
                    AppUtils.showToast(R.string.account_prohibited);
                    return;
                }
                if (mTvDetailUnlike.isSelected()) {
                    AppUtils.showToast(R.string.already_dislike);
                    return;
                }
                // Optimistic toggle: the selection, count text, tag and bottom bar change first
                // and then the request is sent. onActionSuccess or revertActionState settles the
                // result.
                if (mTvDetailLike.isSelected()) {
                    mTvDetailLike.setSelected(false);
                    int praiseCount = Integer.valueOf(mTvDetailLike.getTag().toString());
                    praiseCount -= 1;
                    if (praiseCount > 0) {
                        mTvDetailLike.setText(VideoUtils.formatCount(praiseCount, Integer.valueOf(1)));
                    } else {
                        mTvDetailLike.setText(R.string.praise);
                    }
                    mTvDetailLike.setTag(praiseCount);
                    presenter.cancelPraise(newsId);
                    mLayoutNewsBottomBar.setPraise(false, praiseCount);
                } else {
                    // The "+1" animation plays only on the add path.
                    likeAnimator.show(mTvDetailLike);
                    mTvDetailLike.setSelected(true);
                    int praiseCount = Integer.valueOf(mTvDetailLike.getTag().toString());
                    praiseCount += 1;
                    if (praiseCount > 0) {
                        mTvDetailLike.setText(VideoUtils.formatCount(praiseCount, Integer.valueOf(1)));
                    } else {
                        mTvDetailLike.setText(R.string.praise);
                    }
                    mTvDetailLike.setTag(praiseCount);
                    presenter.praise(newsId);
                    mLayoutNewsBottomBar.setPraise(true, praiseCount);
                }
                // Marks the like guide as shown for this screen key, so the hint is not offered
                // again.
                GuidePopManager.getInstance().markGuideShown(VideoDetailActivity.this,
                        4097, false,
                        "guide_pop_video_detail");
            }
        });

        // Like and dislike are exclusive; a selected praise blocks the dislike with a toast. The
        // dislike count lives only in the tag; no text shows it.
        mTvDetailUnlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtils.isProhibited()) {
                    AppUtils.showToast(R.string.account_prohibited);
                    return;
                }
                if (mTvDetailLike.isSelected()) {
                    AppUtils.showToast(R.string.already_praise);
                    return;
                }

                if (mTvDetailUnlike.isSelected()) {
                    // The tread flag in the news-detail behaviour follows the dislike selection at
                    // once, before the server confirms.
                    BehaviourManager.getInstance().getNewsDetailBehaviour().setIs_tread(false);
                    mTvDetailUnlike.setSelected(false);
                    int unlikeCount = Integer.valueOf(mTvDetailUnlike.getTag().toString());
                    unlikeCount -= 1;
                    mTvDetailUnlike.setTag(unlikeCount);
                    presenter.cancelDislike(newsId);

                } else {
                    BehaviourManager.getInstance().getNewsDetailBehaviour().setIs_tread(true);
                    mTvDetailUnlike.setSelected(true);
                    int unlikeCount = Integer.valueOf(mTvDetailUnlike.getTag().toString());
                    unlikeCount += 1;
                    mTvDetailUnlike.setTag(unlikeCount);
                    presenter.addDislike(newsId);
                }
            }
        });

        // Load-more requests use page type 3, while the first page uses type 1.
        // onRelatedVideosLoaded and onRelatedVideosFailed branch on the same values.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadRelatedVideos(3, newsId);
            }
        }, mRvRecommendVideo);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

                // Skips clicks at positions past the data, such as the load-more footer, and items
                // whose type is 1.
                if (position >= adapter.getData().size()) {
                    return;
                }
                if (adapter.getData().get(position).getItemType() == 1) {
                    return;
                }
                mRlVideoContent.W(mRlVideoInfo);
                long newsid = adapter.getData().get(position).getNews_id();
                adapter.getData().get(position).getVideo_url();

                // Opens the clicked item with a null URL and channel, the channel name "-" and
                // source 4, so playback waits for that item's detail response.
                startWithChannelName(view.getContext(), newsid, null, null, adapter.getItem(position).getAuthor(),
                        adapter.getItem(position).getTitle(), adapter.getItem(position).getRelease_timestamp(),
                        adapter.getItem(position).getPlay_count(), "-", 4);
                //store batch_no to behaviour
                NewsDetailBehaviour.lastBatchNo = adapter.getData().get(position).getBatch_no();
                // The jump behaviour records a move from the current newsId to the clicked newsid.
                BehaviourManager.getInstance().getJumpBehaviour().initData(1, newsId
                        + "", newsid + "");
                BehaviourManager.getInstance().getJumpBehaviour().postBehaviour(VideoDetailActivity.this);
            }
        });
        // Retry reloads detail and related videos. A missing presenter is skipped, and any
        // exception is logged instead of crashing the retry.
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                if (presenter == null) {
                    return;
                }
                try {
                    loadData();
                } catch (Exception e) {
                    KLog.e(e);
                }
            }
        });


        // Handles both the bottom bar and the text buttons that forward to it. Comment, emoji and
        // image entries check the approval state stored in videoDetail, not the isApprove extra.
        bottomBarListener = new NewsBottomBarLayout.OnBottomBarClickListener() {
            @Override
            public void onEmojiClick(View ivFace) {
                if (videoDetail == null) {
                    return;
                }
                if (videoDetail.getIs_approve() == ChannelListBean.CHECK_FAIL || videoDetail.getIs_approve() == ChannelListBean.CHECKING) {
                    AppUtils.showToast(R.string.check_can_be_operate);
                    return;
                }
                CommentPopEmojiActivity.launchWithShowView(VideoDetailActivity.this, 1, newsId, newsType);
            }

            @Override
            public void onFavoriteClick(View view) {
                if (UserUtils.isProhibited()) {
                    AppUtils.showToast(R.string.account_prohibited);
                    return;
                }
                // Both favorite controls are disabled until onFavoriteSuccess or onFavoriteFailed
                // re-enables them, which blocks duplicate requests. The selection flips at once as
                // a preview.
                if (mLayoutNewsBottomBar.getIvFavorite().isSelected()) {
                    presenter.removeFavorite(newsId);
                    view.setEnabled(false);
                    mLayoutNewsBottomBar.getIvFavorite().setSelected(false);
                    mTvDetailCollect.setEnabled(false);
                    mTvDetailCollect.setSelected(false);
                    BehaviourTracker.track(VideoDetailActivity.this, "btn_article_bottom_uncollect");
                } else {
                    presenter.addFavorite(newsId);
                    view.setEnabled(false);
                    mLayoutNewsBottomBar.getIvFavorite().setSelected(true);
                    mTvDetailCollect.setEnabled(false);
                    mTvDetailCollect.setSelected(true);
                    BehaviourTracker.track(VideoDetailActivity.this, "btn_article_bottom_collect");
                }
            }

            @Override
            public void onCommentListClick(View view) {
                if (videoDetail == null) {
                    return;
                }
                if (videoDetail.getIs_approve() == ChannelListBean.CHECK_FAIL || videoDetail.getIs_approve() == ChannelListBean.CHECKING) {
                    AppUtils.showToast(R.string.check_can_be_operate);
                    return;
                }
            }

            @Override
            public void onPraiseClick(View view) {
                // The bar's praise view selection decides the direction. Cancelling skips the
                // dislike check; only adding a praise is refused while disliked.
                boolean isPraise = view.isSelected();
                if (isPraise) {
                    mTvDetailLike.setSelected(false);
                    int praiseCount = Integer.valueOf(mTvDetailLike.getTag().toString());
                    praiseCount -= 1;
                    if (praiseCount > 0) {
                        mTvDetailLike.setText(VideoUtils.formatCount(praiseCount, Integer.valueOf(1)));
                    } else {
                        mTvDetailLike.setText(R.string.praise);
                    }
                    mTvDetailLike.setTag(praiseCount);
                    presenter.cancelPraise(newsId);
                    mLayoutNewsBottomBar.setPraise(false, praiseCount);

                } else {
                    if (mTvDetailUnlike.isSelected()) {
                        AppUtils.showToast(R.string.already_dislike);
                        return;
                    }
                    mTvDetailLike.setSelected(true);
                    // Adds one to the count in the like tag. The like text, the tag and the bottom
                    // bar are all updated to the same number.
                    int praiseCount = Integer.valueOf(mTvDetailLike.getTag().toString());
                    praiseCount = praiseCount + 1;
                    if (praiseCount > 0) {
                        mTvDetailLike.setText(VideoUtils.formatCount(praiseCount, Integer.valueOf(1)));
                    } else {
                        mTvDetailLike.setText(R.string.praise);
                    }
                    mTvDetailLike.setTag(praiseCount);
                    presenter.praise(newsId);
                    mLayoutNewsBottomBar.setPraise(true, praiseCount);
                }

            }

            @Override
            public void onImageClick(View view) {
                if (videoDetail == null) {
                    return;
                }
                if (videoDetail.getIs_approve() == ChannelListBean.CHECK_FAIL || videoDetail.getIs_approve() == ChannelListBean.CHECKING) {
                    AppUtils.showToast(R.string.check_can_be_operate);
                    return;
                }
                CommentPopEmojiActivity.launchWithShowView(VideoDetailActivity.this, 2, newsId, newsType);
            }

            // Sharing from the bottom bar asks for storage permission first. Every permission
            // callback continues to share(-1), which opens the share sheet.
            @Override
            public void onShareClick(View view) {
                requestPermissionsWithCallback(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new WarnPermissionStore() {
                    @Override
                    public void onWarnPermissionsCleared() {
                        share(-1);
                    }

                    @Override
                    public void onWarnPermissionsAdded(List<String> permissions) {
                        onWarnPermissionsCleared();
                    }

                    @Override
                    public void onWarnPermissionsRemoved(List<String> permissions) {
                        onWarnPermissionsCleared();
                    }
                });

            }

            @Override
            public void onSendClick(View view, String content) {

            }

            @Override
            public void onCommentClick(View view) {
                if (videoDetail == null) {
                    return;
                }
                if (videoDetail.getIs_approve() == ChannelListBean.CHECK_FAIL || videoDetail.getIs_approve() == ChannelListBean.CHECKING) {
                    AppUtils.showToast(R.string.check_can_be_operate);
                    return;
                }
                // Opens the comment composer for this news and marks the comment guide as shown
                // under the same screen key.
                CommentPopEmojiActivity.launchForNews(VideoDetailActivity.this, newsId);
                GuidePopManager.getInstance().markGuideShown(VideoDetailActivity.this,
                        4099,
                        false,
                        "guide_pop_video_detail");
            }
        };
        mLayoutNewsBottomBar.setOnButtonClickListener(bottomBarListener);

        // The observer is bound to this activity's lifecycle, so it only runs while the activity
        // is active.
        LiveDataBus.get("refresh_comment_replay_list", false).observe(this, refreshComment -> {
            ((RefreshComment) refreshComment).getNewsId();
            newsId.longValue();
        });
    }

    @Override
    protected void initStateView() {
        super.initStateView();
    }

    /**
     * Sets up views that do not depend on data. The info row is hidden until a detail arrives, and
     * the player height is set to 9/16 of the screen width (1080 gives 607).
     */
    @Override
    public void initView() {
        super.initView();
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        mRlVideoInfo.setVisibility(View.GONE);
        AppUtils.setStatusBarHeight(this, mFakeStatusBar);
        ViewGroup.LayoutParams layoutParams = mVideoDetailPlayer.getLayoutParams();
        layoutParams.height = AppUtils.getScreenWidthPixels(this) * 9 / 16;
        mVideoDetailPlayer.setLayoutParams(layoutParams);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRvRecommendVideo.setLayoutManager(manager);
        likeAnimator = new CommentLikeAnimator(this);
        // The floating like animation uses the "+1" string, a red color and a size of 12.
        likeAnimator.setup(AppUtils.getString(R.string.like_plus_one), AppUtils.getColor(R.color.comment_text_red), 12);

        // Clears the completion flag so progress starts from the real playback position.
        isPlayCompleted = false;
        playVideoDialog = new VideoPlayVideoDialog(this);
        playVideoDialog.setCancelOnTouchOutside(false);
        SpUtils.getInt(this, "font_size", 1);

        isLoginOnEnter = UserUtils.isLogin();
        // The follow button gets its RelationshipRepository from ServiceLocator. A click only
        // forwards to onStateClick.
        mFollowStateButton.setRelationshipRepository((RelationshipRepository) ServiceLocator.get(RelationshipRepository.class));
        mFollowStateButton.setOnClickListener(v -> mFollowStateButton.onStateClick());

        // The guide is anchored to the follow button, the comment button and the special-topic
        // view; it is shown only after an approved detail has loaded.
        guideHelper = new VideoGuideHelper(this, mFollowStateButton, mTvDetailComment, mSpecialTopicView);
    }

    /**
     * Assigned in initListener. The share and collect text buttons check it for null before
     * forwarding.
     */
    private NewsBottomBarLayout.OnBottomBarClickListener bottomBarListener;

    @Override
    protected VideoPresenter createPresenter() {
        return new VideoPresenter(this);
    }

    @Override
    protected boolean isBlackStatusBarTextColor() {
        return false;
    }

    /**
     * Loading, empty and retry states are drawn over the container_view layout child.
     */
    @Override
    public View getStateViewTarget() {
        return findViewById(R.id.container_view);
    }

    /**
     * The detail is stored before the null check, so a null response also clears videoDetail and
     * later null guards skip their actions. A null detail or a missing video URL shows the empty
     * state and resets the player.
     */
    @Override
    public void onVideoDetailLoaded(VideoDetail news) {
        videoDetail = news;
        if (news == null) {
            stateView.showEmpty();
            mVideoDetailPlayer.resetToNormal();
            return;
        }
        if (news.getVideo_url() == null) {
            stateView.showEmpty();
            mVideoDetailPlayer.resetToNormal();
            return;
        }

        // Playback starts here only when the launcher passed no URL. A URL list in the detail wins
        // over its single URL.
        if (TextUtils.isEmpty(videoUrl) && (videoUrlList == null || videoUrlList.isEmpty())) {
            if (news.getVideo_urls() != null && !news.getVideo_urls().isEmpty()) {
                mVideoDetailPlayer.setUpWithUrlList(news.getVideo_urls(), 0, "");
            } else {
                mVideoDetailPlayer.setUpWithUrl(news.getVideo_url(), news.getVideo_size(), 0, "");
            }
            mVideoDetailPlayer.startVideo();
        }
        mVideoDetailPlayer.titleTextView.setText(news.getTitle());
        if (news.getPraise_count() > 0) {
            mTvDetailLike.setText(VideoUtils.formatCount(news.getPraise_count(), Integer.valueOf(1)));
        } else {
            mTvDetailLike.setText(R.string.praise);
        }
        // The praise and tread counts go into the view tags, which all later increment and
        // decrement math reads.
        mTvDetailLike.setTag(news.getPraise_count());
        mLayoutNewsBottomBar.setPraise(news.isIs_praise(), news.getPraise_count());
        mTvDetailUnlike.setTag(news.getTread_count());
        mVideoDetailPlayer.titleTextView.setText(news.getTitle());
        if (news.getThumbs() != null && !news.getThumbs().isEmpty()) {
            // When not on Wi-Fi with image mode 1, the thumbnail is loaded through
            // loadWithoutNetwork; otherwise it is loaded normally.
            if (!NetworkUtils.isWifi(this) && SpUtils.getInt(this, "not_wifi_image_mode", 3) == 1) {
                ImageLoader.loadWithoutNetwork(this, news.getThumbs().get(0), mVideoDetailPlayer.thumbImageView, R.drawable.ic_shape_rectangle_default);
            } else {
                ImageLoader.load(this, news.getThumbs().get(0), mVideoDetailPlayer.thumbImageView, R.drawable.ic_shape_rectangle_default);
            }
        }
        TextPaint paint = mTvVideoTitle.getPaint();
        paint.setFakeBoldText(true);
        mTvVideoTitle.setText(news.getTitle());

        // An empty topic string hides the topic row. A non-empty one is rendered with clickable
        // @-mentions and topics in the same blue.
        String topicStr = buildTopicText(news.getTopicList());
        if (topicStr.equals("")) {
            ttvTopic.setVisibility(View.GONE);
        } else {
            ttvTopic.setVisibility(View.VISIBLE);
            ttvTopic.setAtColor(AppUtils.getColor(R.color.cFF1a88ee));
            ttvTopic.setTopicColor(AppUtils.getColor(R.color.cFF1a88ee));
            ttvTopic.setText(topicStr, news.getTopicList() == null ? new ArrayList<>() : news.getTopicList(), new ArrayList<>());
            ttvTopic.setOnTextClickListener(new TopicTextView.OnTextClickListener() {
                @Override
                public void onAtClick(@NotNull String atName, long memberId) {
                    UserDynamicActivity2.start(VideoDetailActivity.this, (int) memberId, 0);
                }

                @Override
                public void onTopicClick(@NotNull Topic topic) {
                    // Opening a topic posts the current read behaviour and then restarts the entry
                    // time, so the time spent on the topic page starts a new measurement.
                    TopicDetailListActivity.Companion.start(VideoDetailActivity.this, topic.getId(), "#" + topic.getTitle() + "#");
                    BehaviourManager.getInstance().getActionBehaviour().initData("clickIntoTopicDetail", new ActionValueEntity(9, "", String.valueOf(newsId), ""), String.valueOf(topic.getId())).postBehaviour(VideoDetailActivity.this);
                    postReadBehaviour();
                    BehaviourManager.getInstance().getNewsDetailBehaviour().setEntry_datetime(TimeUtils.now());
                }
            });
        }


        // The loaded author, avatar, certification badge, release time and play count replace the
        // values from the intent.
        mTvAuthor.setText(news.getAuthor());
        mTvAuthor.setVisibility(View.VISIBLE);
        mIvHeader.setHeaderPic(news.getHead_img_url());
        mIvHeader.setHeaderAhthPic(news.getIs_certification());
        mTvAuthor.setText(news.getAuthor());
        mTvReleaseTime.setText(TimeUtils.format(news.getRelease_timestamp()));
        mRlVideoInfo.setVisibility(View.VISIBLE);
        // The play count is also kept as a string tag. releaseAllResources parses it back when it
        // broadcasts the play count.
        mTvVideoPlayTimes.setTag(news.getPlay_count() + "");
        mTvVideoPlayTimes.setText(VideoUtils.formatCount(news.getPlay_count(), Integer.valueOf(1)));
        mTvVideoRelaseDate.setText(getString(R.string.video_relase_date, TimeUtils.format(news.getRelease_timestamp())));
        mTvDetailLike.setSelected(news.isIs_praise());
        mTvDetailUnlike.setSelected(news.isIs_tread());

        // The bottom bar's comment count is set first; every later increment and decrement works
        // from it.
        mLayoutNewsBottomBar.setCommentCount(news.getReview_count());
        updateCommentCount(news.getReview_count());

        stateView.showContent();

        // The flag is cleared so the panel opens only once. The panel height comes from the same
        // cached calculation as the comment button.
        if (isToComment && isResumed && isApprove == ChannelListBean.CHECKING_SUCCESS) {
            isToComment = false;
            ShortVideoCommentFragment.Companion.newInstance(newsId, getCommentPanelHeight(mTvDetailComment)).show(getSupportFragmentManager(), null);
        }

        if (startByNotification && UserUtils.isLogin()) {
            presenter.markNewsRead(newsId);
            startByNotification = false;
        }

        // Loads the video-detail ad into its container with a 72 dp height.
        new ADVideoDetailShowHelper(this).loadAD(mAdContainerView, AppUtils.dp2px(72), "videoDetail");
        mFollowStateButton.setUpRelationShip(news.getMember_id(), true);
        mFollowStateButton.updateRelationShip(news.getRelationship(), true);
        mTvOriginState.setVisibility(news.isOriginal()?View.VISIBLE:View.GONE);
        mSpecialTopicView.setPageNewsId(news.getNews_id());
        mSpecialTopicView.setSpecial2DetailEntrance(8);
        mSpecialTopicView.setJumpLinkDisplay(this, news.getJump_link());
        mSpecialTopicView.setTopicDisplay(this, news.getRelation_subjects());
        mSpecialTopicView.bottomLineVisible(false);
        mSpecialTopicView.topLineVisible(true);
        // The special-topic block is visible only when the detail has related subjects.
        if (news.getRelation_subjects() == null || news.getRelation_subjects().isEmpty()) {
            mSpecialTopicView.setVisibility(View.GONE);
        } else {
            mSpecialTopicView.setVisibility(View.VISIBLE);
        }
        // The guide receives the review count and is shown only for approved items.
        if (guideHelper != null && isApprove == ChannelListBean.CHECKING_SUCCESS) {
            guideHelper.showGuide(news.getReview_count());
        }
    }

    /**
     * Wraps each topic title in '#' and concatenates them. For example, titles "A" and "B" give
     * "#A##B#". A null or empty list gives "", which hides the topic row.
     */
    private String buildTopicText(List<Topic> list) {
        if (list == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Topic topic : list) {
            sb.append("#" + topic.getTitle() + "#");
        }
        return sb.toString();
    }

    /**
     * Type 1 is the first page: the list becomes visible, and its title shows only when data
     * arrived; otherwise the "no more data" view is used. Type 3 appends a later page, or ends
     * load-more when the page is empty.
     */
    @Override
    public void onRelatedVideosLoaded(int type, List<VideoDetail.RelatedVideoListBean> videoList) {
        if (type == 1) {
            mTvTitleRecommend.setVisibility(View.GONE);
            mRvRecommendVideo.setVisibility(View.VISIBLE);
            if (videoList == null || videoList.isEmpty()) {
                adapter.setEmptyView(R.layout.layout_no_more_data);
            } else {
                mTvTitleRecommend.setVisibility(View.VISIBLE);
                adapter.setNewData(videoList);
            }
        }
        if (type == 3) {
            if (videoList == null || videoList.isEmpty()) {
                adapter.loadMoreEnd();
            } else {
                adapter.addData(videoList);
                adapter.loadMoreComplete();
            }
        }
    }

    /**
     * A failed first page hides both the list and its title. A failed later page shows the
     * footer's retry state.
     */
    @Override
    public void onRelatedVideosFailed(int type) {
        if (type == 1) {
            mTvTitleRecommend.setVisibility(View.GONE);
            mRvRecommendVideo.setVisibility(View.GONE);
        }
        if (type == 3) {
            adapter.loadMoreFail();
        }
    }

    /**
     * Only a first-page load clears the list and shows the loading view; load-more relies on the
     * footer.
     */
    @Override
    public void onRelatedVideosLoading(int type) {
        if (type == 1) {
            adapter.setNewData(null);
            adapter.setEmptyView(R.layout.layout_data_loading);
        }
    }

    @Override
    public void showPageLoading() {
        stateView.showLoading();
    }

    /**
     * The player is reset only when it has no source from the launcher; a video that was already
     * started keeps playing.
     */
    @Override
    public void onVideoDetailFailed() {
        stateView.showRetry();
        //判断是否加载网络视频,是释放掉
        if (TextUtils.isEmpty(videoUrl) && videoUrlList == null) {
            mVideoDetailPlayer.resetToNormal();
        }
    }

    @Override
    public void bindEmptyTextView(TextView textView) {
        textView.setText(R.string.news_404);
    }

    /**
     * Selects both favorite views when the presenter reports the item is already favorited.
     */
    @Override
    public void showFavorited() {
        mLayoutNewsBottomBar.getIvFavorite().setSelected(true);
        mTvDetailCollect.setSelected(true);
    }

    /**
     * Flips both favorite views back, undoing the optimistic change, and re-enables the controls
     * disabled on click.
     */
    @Override
    public void onFavoriteFailed(int type) {
        if (mLayoutNewsBottomBar.getIvFavorite().isSelected()) {
            mLayoutNewsBottomBar.getIvFavorite().setSelected(false);
            mTvDetailCollect.setSelected(false);
        } else {
            mLayoutNewsBottomBar.getIvFavorite().setSelected(true);
            mTvDetailCollect.setSelected(true);
        }
        mLayoutNewsBottomBar.getFlFavorite().setEnabled(true);
        mTvDetailCollect.setEnabled(true);
    }

    /**
     * Re-enables the controls and stores the bar's selection in videoDetail. Type 1 records the
     * item as collected in CollectCache; any other type records it as not collected.
     */
    @Override
    public void onFavoriteSuccess(int type) {
        mLayoutNewsBottomBar.getFlFavorite().setEnabled(true);
        mTvDetailCollect.setEnabled(true);
        if (videoDetail != null) {
            videoDetail.setIs_favorite(mLayoutNewsBottomBar.getIvFavorite().isSelected());
        }
        if (type == 1) {
            CollectCache.updateCollectState(newsId, true);
        } else {
            CollectCache.updateCollectState(newsId, false);
        }
    }

    /**
     * Type 2 is tread and type 1 is praise. videoDetail's flag follows the view selection, and its
     * count moves by one in the same direction. Praise changes are also broadcast through
     * DynamicPraiseStatusEvent.
     */
    @Override
    public void onActionSuccess(int type) {
        if (type == 2) {
            videoDetail.setIs_tread(mTvDetailUnlike.isSelected());
            if (mTvDetailUnlike.isSelected()) {
                videoDetail.setTread_count(videoDetail.getTread_count() + 1);
            } else {
                videoDetail.setTread_count(videoDetail.getTread_count() - 1);
            }
        }
        if (type == 1) {
            videoDetail.setIs_praise(mTvDetailLike.isSelected());
            if (mTvDetailLike.isSelected()) {
                videoDetail.setPraise_count(videoDetail.getPraise_count() + 1);
                DynamicPraiseStatusEvent.post(videoDetail.getNews_id(), videoDetail.isIs_praise(), videoDetail.getPraise_count());
            } else {
                videoDetail.setPraise_count(videoDetail.getPraise_count() - 1);
                DynamicPraiseStatusEvent.post(videoDetail.getNews_id(), videoDetail.isIs_praise(), videoDetail.getPraise_count());
            }
        }
    }

    /**
     * Undoes an optimistic praise or tread after a failed request by flipping the view's
     * selection. For example, a selected praise with tag 3 becomes unselected with 2. Text, tag
     * and bottom bar are updated only for praise; tread only flips selection.
     */
    @Override
    public void revertActionState(int type) {
        TextView textView = mTvDetailLike;
        if (type == 2) {
            textView = mTvDetailUnlike;
        }
        if (textView.isSelected()) {
            textView.setSelected(false);
            int count = Integer.valueOf(textView.getTag().toString());
            count -= 1;
            if (type == 1) {
                if (count > 0) {
                    textView.setText(VideoUtils.formatCount(count, Integer.valueOf(1)));
                } else {
                    textView.setText(R.string.praise);
                }
                textView.setTag(count);
                mLayoutNewsBottomBar.setPraise(false, count);
            }

        } else {
            textView.setSelected(true);
            int count = Integer.valueOf(textView.getTag().toString());
            count += 1;
            if (type == 1) {
                if (count > 0) {
                    textView.setText(VideoUtils.formatCount(count, Integer.valueOf(1)));
                } else {
                    textView.setText(R.string.praise);
                }
                textView.setTag(count);
                mLayoutNewsBottomBar.setPraise(true, count);
            }
        }
    }

    @Override
    public void onRequestFinished() {

    }

    /**
     * Set by the auto-complete callback and cleared in initView and onNewIntent. While set,
     * readPercent is forced to 100.
     */
    private boolean isPlayCompleted = false;


    /**
     * Decrements the bar's comment count only for this news and refreshes the comment button from
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMinusReplyCountEvent(MinusReplyCountEvent event) {
        if (event.getNewsId() == newsId) {
            mLayoutNewsBottomBar.decreaseCommentCount();
            updateCommentCount(mLayoutNewsBottomBar.getCommentCount());
        }
    }

    /**
     * Priority 8 with POSTING lets this handler call cancelEventDelivery, which EventBus allows
     * only in the posting thread. That cancel keeps the event from reaching lower-priority
     * subscribers.
     */
    @Subscribe(priority = 8, threadMode = ThreadMode.POSTING)
    public void onAddCommentSuccessEvent(AddCommentSuccessEvent event) {
        isReviewed = true;
        EventBus.getDefault().cancelEventDelivery(event);
        // A comment in the event opens the reply-detail fragment over the content. Without one,
        // the event counts as a top-level comment on this news and bumps the count.
        if (event.getComment() != null) {
            // 弹出评论的评论的fragment
            VideoCommentDetailFragment commentDetailFragment = VideoCommentDetailFragment.newInstance(event.getComment(), newsId, newsType);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.anim_from_bottom_in,
                    R.anim.anim_to_bottom_out,
                    R.anim.anim_from_bottom_in,
                    R.anim.anim_to_bottom_out);
            transaction.replace(R.id.rl_video_content, commentDetailFragment);
            transaction.addToBackStack(null);
            // commitAllowingStateLoss lets the transaction go through even if the activity state
            // has already been saved.
            transaction.commitAllowingStateLoss();
            CommentActionEvent.postTypeOne();
        } else if (event.getNewsId() == newsId) {
            mLayoutNewsBottomBar.getEtComment().setHint(AppUtils.getString(R.string.detail_write_comment));
            mLayoutNewsBottomBar.increaseCommentCount();
            updateCommentCount(mLayoutNewsBottomBar.getCommentCount());
            BehaviourManager.getInstance().getNewsDetailBehaviour().setIs_reply(true);
        }
        // A login during this visit restarts the coins task, provided the player is playing and
        // the item is approved.
        if (!isLoginOnEnter && UserUtils.isLogin()) {
            if (JZMediaManager.isPlaying()) {
                if (isApprove == ChannelListBean.CHECKING_SUCCESS) {
                    coinsTask.dispatchState();
                }
            } else if (mVideoDetailPlayer.isCurrentPlay() && isApprove == ChannelListBean.CHECKING_SUCCESS) {
                coinsTask.dispatchState();
            }
        }
    }

    /**
     * The player handles back first, for example to leave full-screen. Then the reply fragment
     * back stack is popped. Only when both are empty does the screen exit.
     */
    @Override
    public void onBackPressed() {
        if (JZVideoPlayer.backPress()) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            goBack();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration happens on every start, and releaseResources is the matching unregister.
        registerEventBus(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Fonts are re-applied before super so the new configuration uses them.
        FontInitializer.apply(this);
        super.onConfigurationChanged(newConfig);
        if (guideHelper != null) {
            guideHelper.dismissGuide();
        }
        // The system UI is restored unless a player is in full-screen, where it stays hidden.
        if (JZVideoPlayerManager.getCurrentJzvd() != null) {
            if (JZVideoPlayerManager.getCurrentJzvd().currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                NewsVideoJZVideoPlayer.showSystemUi(this);
            }
        } else {
            NewsVideoJZVideoPlayer.showSystemUi(this);
        }
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }
        // In landscape or undefined orientation the fake status bar is hidden; in portrait it is
        // shown again.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
            case 8:
            case Configuration.ORIENTATION_UNDEFINED:
                mFakeStatusBar.setVisibility(View.GONE);
                com.billy.android.swipe.f.j(this, false, 1);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                mFakeStatusBar.setVisibility(View.VISIBLE);
                com.billy.android.swipe.f.j(this, true, 1);
                break;
        }
    }

    /**
     * Leaving full-screen closes both the share sheet and the in-player dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitVideoFullScreen(ExitVideoFullScreenEvent event) {
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }
        if (playVideoDialog != null && playVideoDialog.isShowing()) {
            playVideoDialog.dismiss();
        }

    }

    /**
     * POSTING runs the pause on the poster's thread. Failures from a missing player are swallowed.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onPauseVideoEvent(ClickTracker event) {
        try {
            JZVideoPlayer.goOnPlayOnPause();
        } catch (Exception e) {
        }
    }

    /**
     * Formats the count into the comment button. Every count change in this screen calls it after
     * updating the bottom bar.
     */
    public void updateCommentCount(int count) {
        mTvDetailComment.setText(TextViewUtils.formatCommentCount(mTvDetailComment.getContext(), count));
    }

    /**
     * Set when share() builds a share request, reported as is_try_share, and reset in onNewIntent.
     */
    private boolean isTryShare = false;

    /**
     * Builds the share sheet from the loaded detail, using the first thumbnail if any and the
     * bar's favorite state. Each call replaces moreDialog, and taps inside it pause playback.
     */
    public void showShareDialog() {
        if (videoDetail != null) {
            String title = videoDetail.getTitle();
            String desc = videoDetail.getSummary();
            String thumbUrl = null;
            if (videoDetail.getThumbs() != null && !videoDetail.getThumbs().isEmpty()) {
                thumbUrl = videoDetail.getThumbs().get(0);
            }
            String shareUrl = videoDetail.getShare_link();
            ShareRequestBean requestBean = new ShareRequestBean(title, desc, thumbUrl, shareUrl);
            moreDialog = new MoreDialog(this, new MoreDialogBean(requestBean, videoDetail.getNews_id(), mLayoutNewsBottomBar.getIvFavorite().isSelected()), newsId);
            moreDialog.setOnMoreDialogListener(new MoreDialog.OnMoreDialogListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JZVideoPlayer.goOnPlayOnPause();
                    } catch (Exception e) {

                    }
                }
            });
            moreDialog.showShare();
        }
    }

    /**
     * Sends the share straight to the given type; -1 is the value used by the bottom bar. Items
     * not yet approved get a toast and no share. moreDialogBean also carries the news id, news
     * type and author.
     */
    public void share(int shareType) {
        if (videoDetail == null) {
            return;
        }
        if (videoDetail.getIs_approve() == ChannelListBean.CHECK_FAIL || videoDetail.getIs_approve() == ChannelListBean.CHECKING) {
            AppUtils.showToast(R.string.check_can_be_operate);
        } else {
            String title = videoDetail.getTitle();
            String desc = videoDetail.getSummary();
            String thumbUrl = null;
            if (videoDetail.getThumbs() != null && !videoDetail.getThumbs().isEmpty()) {
                thumbUrl = videoDetail.getThumbs().get(0);
            }
            String shareUrl = videoDetail.getShare_link();
            isTryShare = true;
            ShareRequestBean requestBean = new ShareRequestBean(title, desc, thumbUrl, shareUrl);
            MoreDialogBean moreDialogBean = new MoreDialogBean(requestBean, videoDetail.getNews_id(), mLayoutNewsBottomBar.getIvFavorite().isSelected());
            moreDialogBean.setNewsId(videoDetail.getNews_id());
            moreDialogBean.setNewsType(videoDetail.getNews_type());
            moreDialogBean.setAuthorName(videoDetail.getAuthor());
            moreDialog = new MoreDialog(this, moreDialogBean, newsId);
            moreDialog.setOnMoreDialogListener(new MoreDialog.OnMoreDialogListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JZVideoPlayer.goOnPlayOnPause();
                    } catch (Exception e) {

                    }
                }
            });
            moreDialog.shareTo(shareType);
        }
    }

    /**
     * Builds the same dialog as showShareDialog but opens the full options dialog instead of the
     * share sheet.
     */
    public void showMoreOptionsDialog() {
        if (videoDetail != null) {
            String title = videoDetail.getTitle();
            String desc = videoDetail.getSummary();
            String thumbUrl = null;
            if (videoDetail.getThumbs() != null && !videoDetail.getThumbs().isEmpty()) {
                thumbUrl = videoDetail.getThumbs().get(0);
            }
            String shareUrl = videoDetail.getShare_link();
            ShareRequestBean requestBean = new ShareRequestBean(title, desc, thumbUrl, shareUrl);
            moreDialog = new MoreDialog(this, new MoreDialogBean(requestBean, videoDetail.getNews_id(), mLayoutNewsBottomBar.getIvFavorite().isSelected()), newsId);
            moreDialog.setOnMoreDialogListener(new MoreDialog.OnMoreDialogListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JZVideoPlayer.goOnPlayOnPause();
                    } catch (Exception e) {

                    }
                }
            });
            moreDialog.showDialog();
        }
    }

    /**
     * The status bar style is applied right away and again 100 ms later on the main handler,
     * covering the second change that follows the full-screen switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoFullScreen(PlaybackStatsReporter event) {
        LanguageUtils.updateStatusBarStyle();
        MainHandlerProvider.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LanguageUtils.updateStatusBarStyle();
            }
        }, 100);
    }

    /**
     * Captures progress as a percent. For example, position 45000 and duration 180000 give
     * 45000*100/180000 = 25. A duration of 0 or any exception leaves 0, and completed playback
     * overrides it to 100.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (JZVideoPlayerManager.getCurrentJzvd() != null) {
            readPercent = 0;
            try {
                if (JZVideoPlayerManager.getCurrentJzvd().getDuration() > 0) {
                    readPercent = (int) (JZVideoPlayerManager.getCurrentJzvd().getCurrentPositionWhenPlaying() * 100 / JZVideoPlayerManager.getCurrentJzvd().getDuration());
                }
            } catch (Exception e) {
            }
            if (isPlayCompleted) {
                readPercent = 100;
            }
        }
    }

    /**
     * Copies this visit's metrics into the news-detail behaviour and posts it. onStop calls this,
     * using the readPercent computed in the onPause that runs first, and so does the topic click.
     */
    private void postReadBehaviour() {
        BehaviourManager.getInstance().getNewsDetailBehaviour().setReaded_percent(readPercent);
        BehaviourManager.getInstance().getNewsDetailBehaviour().setIs_praise(mTvDetailLike.isSelected());
        BehaviourManager.getInstance().getNewsDetailBehaviour().setIs_collect(mLayoutNewsBottomBar.getIvFavorite().isSelected());
        BehaviourManager.getInstance().getNewsDetailBehaviour().setReview_count(mLayoutNewsBottomBar.getCommentCount());
        BehaviourManager.getInstance().getNewsDetailBehaviour().setIs_review(isReviewed);
        BehaviourManager.getInstance().getNewsDetailBehaviour().setSource(source);
        BehaviourManager.getInstance().getNewsDetailBehaviour().setIs_try_share(isTryShare);
        BehaviourManager.getInstance().getNewsDetailBehaviour().setLeave_datetime(TimeUtils.now());
        BehaviourManager.getInstance().getNewsDetailBehaviour().setRelation_news_ids(getRelationNewsIds());
        BehaviourManager.getInstance().getNewsDetailBehaviour().postBehaviour(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Every player is released on stop, so coming back from the background requires
            // playback to start again.
            JZVideoPlayer.releaseAllVideos();
        } catch (Exception e) {

        }
        if (playVideoDialog != null && playVideoDialog.isShowing()) {
            playVideoDialog.dismiss();
        }
        postReadBehaviour();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentsLoadComplete(CommentPostedEvent event) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning while a player is in full-screen hides the system UI again.
        if (JZVideoPlayerManager.getCurrentJzvd() != null && JZVideoPlayerManager.getCurrentJzvd().currentScreen == JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
            NewsVideoJZVideoPlayer.hideSystemUi(this);
        }

        // Clears any progress dialog the share flow left open when the user comes back from
        // another app.
        if (moreDialog != null) {
            moreDialog.hideProgressDialog();
        }
    }

    /**
     * 网络状态改变时的操作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkStateChangeEvent(NetworkStateEvent networkStateEvent) {
        if (!networkStateEvent.isConnected()) {
            return;
        }
        if (!networkStateEvent.isWifi() && !SpUtils.getBoolean(VideoDetailActivity.this, "isAlreadyTipsOneTime", false)) {
            SpUtils.putBoolean(VideoDetailActivity.this, "isAlreadyTipsOneTime", true);
            AppUtils.showToast(R.string.no_wifi_play_tips);
        }
        // After a reconnect, coins progress is submitted only when a playable detail is loaded.
        if (videoDetail != null && videoDetail.getVideo_url() != null) {
            coinsTask.submitIfCompleteProgress(networkStateEvent.isConnected());
        }

        // The related list's image style is recomputed for the new network and pushed to the
        // adapter.
        if (networkStateEvent.isWifi()) {
            imageMode = 3;
        } else {
            imageMode = SpUtils.getInt(VideoDetailActivity.this, "not_wifi_image_mode", 3);
        }
        adapter.setImageStyle(imageMode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoreFavoriteEvent(MoreFavoriteEvent moreFavoriteEvent) {
        // Updates both favorite views only for this news and copies the result into videoDetail.
        if (newsId == moreFavoriteEvent.getNewsId()) {
            if (moreFavoriteEvent.isFavorite()) {
                mLayoutNewsBottomBar.getIvFavorite().setSelected(true);
                mTvDetailCollect.setSelected(true);
            } else {
                mLayoutNewsBottomBar.getIvFavorite().setSelected(false);
                mTvDetailCollect.setSelected(false);
            }
            videoDetail.setIs_favorite(mLayoutNewsBottomBar.getIvFavorite().isSelected());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsCommentCountEvent(ItemChangeEvent event) {
        // The event's type field is used as the new comment count; the bar is set to it when they
        // differ, then the button is refreshed.
        if (event.getId() == newsId) {
            if (event.getType() == 0) {
                if (mLayoutNewsBottomBar.getCommentCount() == 0) {
                    mLayoutNewsBottomBar.setCommentCount(0);
                }
            }
            if (event.getType() != mLayoutNewsBottomBar.getCommentCount()) {
                mLayoutNewsBottomBar.setCommentCount(event.getType());
            }
            updateCommentCount(mLayoutNewsBottomBar.getCommentCount());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoreButtonSkipClickEvent(MoreButtonSkipEvent moreButtonSkipEvent) {
        try {
            JZVideoPlayer.goOnPlayOnPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Login and logout both make the coins task reload its progress for the current account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        coinsTask.refreshProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent logoutEvent) {
        coinsTask.refreshProgress();
    }

    /**
     * Reuses this activity for another video. The leaving metrics for the old news are posted
     * first, because the new extras overwrite newsId and the other fields below.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (BehaviourManager.getInstance().getNewsDetailBehaviour() != null) {
            readPercent = 0;
            try {
                if (isPlayCompleted) {
                    readPercent = 100;
                } else if (mVideoDetailPlayer != null && mVideoDetailPlayer.getDuration() > 0L) {
                    // Computed from this activity's own player. For example, position 30000 of
                    // 120000 gives 25.
                    readPercent = (int) (mVideoDetailPlayer.getCurrentPositionWhenPlaying() * 100L / mVideoDetailPlayer.getDuration());
                }
            } catch (Exception e) {
            }
            BehaviourManager.getInstance().getNewsDetailBehaviour().setReaded_percent(readPercent);
            BehaviourManager.getInstance().getNewsDetailBehaviour().setIs_praise(mTvDetailLike.isSelected());
            BehaviourManager.getInstance().getNewsDetailBehaviour().setIs_collect(mLayoutNewsBottomBar.getIvFavorite().isSelected());
            BehaviourManager.getInstance().getNewsDetailBehaviour().setLeave_datetime(TimeUtils.now());
            BehaviourManager.getInstance().getNewsDetailBehaviour().setRelation_news_ids(getRelationNewsIds());
            BehaviourManager.getInstance().getNewsDetailBehaviour().setReview_count(mLayoutNewsBottomBar.getCommentCount());
            BehaviourManager.getInstance().getNewsDetailBehaviour().setIs_review(isReviewed);
            BehaviourManager.getInstance().getNewsDetailBehaviour().setSource(source);
            BehaviourManager.getInstance().getNewsDetailBehaviour().setIs_try_share(isTryShare);
            BehaviourManager.getInstance().getNewsDetailBehaviour().postBehaviour(this);
        }
        mRlVideoInfo.setVisibility(View.GONE);
        newsId = intent.getLongExtra("newsId", -1);
        videoUrl = intent.getStringExtra("videoUrl");
        videoSize = intent.getStringExtra("videoSize");
        isToComment = intent.getBooleanExtra("isToComment", false);
        channelId = intent.getIntExtra("channelId", -1);
        channelName = intent.getStringExtra("channelName");
        source = intent.getIntExtra("source", 1);
        startByNotification = intent.getBooleanExtra("start_by_notification", false);
        isApprove = intent.getIntExtra("isApprove", 1);
        // The old news' unsaved coins record is saved before the task is released and pointed at
        // the new id.
        coinsTask.saveUnsavedRecord();
        coinsTask.release();
        coinsTask.switchNews(newsId);

        videoUrlList = (ArrayList<VideoNews.VideoUrlListBean>) intent.getSerializableExtra("video_urls");
        initAuthor(intent);
        isPlayCompleted = false;
        // All players are released before the new source is set, so the old video does not keep
        // playing.
        JZVideoPlayer.releaseAllVideos();

        BehaviourManager.getInstance().getArticleBehaviour().setArticle_no(newsId);
        BehaviourManager.getInstance().getNewsDetailBehaviour().setChanel_no(channelId);
        BehaviourManager.getInstance().getNewsDetailBehaviour().setNews_type(NewsDetailBehaviour.NewsType.VIDEO.getType());
        BehaviourManager.getInstance().getNewsDetailBehaviour().setEntry_datetime(TimeUtils.now());
        BehaviourManager.getInstance().getNewsDetailBehaviour().setLastBatchNoToBatch_no();
        BehaviourManager.getInstance().getNewsDetailBehaviour().setLastSpecialIdToSpecial_id();

        // The same source priority as initData: the non-empty list, then the single URL, otherwise
        // wait for the detail.
        if (videoUrlList != null && !videoUrlList.isEmpty()) {
            mVideoDetailPlayer.setUpWithUrlList(videoUrlList, 0, "");
            mVideoDetailPlayer.startVideo();
        } else if (!TextUtils.isEmpty(videoUrl)) {
            mVideoDetailPlayer.setUpWithUrl(videoUrl, videoSize, 0, "");
            mVideoDetailPlayer.startVideo();
        } else {
            mVideoDetailPlayer.resetToPreparing();
        }

        presenter.loadVideoDetail(newsId, newsType, isApprove);
        // Resets the presenter's page index before the first-page related request for the new
        // news.
        presenter.pageIndex = 0;
        if (isApprove == ChannelListBean.CHECKING_SUCCESS) {
            presenter.loadRelatedVideos(1, newsId);
        } else {
            mRvRecommendVideo.setVisibility(View.VISIBLE);
            adapter.setNewData(null);
            adapter.setEmptyView(R.layout.layout_no_more_data);
        }

        // Per-news flags go back to their entry values. contentVisibleHeight keeps its measured
        // value.
        isLoginOnEnter = UserUtils.isLogin();
        isTryShare = false;
        isReviewed = false;
        maxScrollY = 0;
        // Favorite selection is cleared until the new detail's presenter callbacks report the real
        // state.
        mLayoutNewsBottomBar.getIvFavorite().setSelected(false);
        mTvDetailCollect.setSelected(false);
        presenter.reportView(newsId + "");
    }

    /**
     * Shows the coins reward dialog with the amount the presenter passes in.
     */
    @Override
    public void showReadCoinsDialog(int timeDiff) {
        ReadNewsSuccessDialog successDialog = new ReadNewsSuccessDialog(this);
        successDialog.setCoins(timeDiff);
        successDialog.showDialog();
    }

    /**
     * Broadcasts the final comment count, praise state and count, play count and dislike state so
     * list screens can update their items. The EventBus unregister and the follow-button teardown
     * happen here too.
     */
    @Override
    protected void releaseResources() {
        mFollowStateButton.destroy(true);
        unregisterEventBus(this);
        ActivityBackHelper.release(this, true);
        if (mTvDetailLike.getTag() != null) {
            CommentCountEvent.post(mLayoutNewsBottomBar.getCommentCount(), newsId, mTvDetailLike.isSelected(), Integer.valueOf(mTvDetailLike.getTag().toString()));
        }
        // The play count is broadcast only when the tag parses to a value of 0 or more.
        if (mTvVideoPlayTimes.getTag() != null) {
            int playTimes = Integer.valueOf("" + mTvVideoPlayTimes.getTag());
            if (playTimes >= 0) {
                UpdateVideoPlayTimesEvent.post(playTimes, newsId);
            }
        }
        CommentEventHub.post();
        // The praise summary goes out on LiveDataBus only when a detail was loaded, since it reads
        // the like tag set in onVideoDetailLoaded.
        if (videoDetail != null) {
            int praiseCount = Integer.valueOf("" + mTvDetailLike.getTag());
            LiveDataBus.post("keyUpdateVideoPraiseEvent",
                    new PraiseUpdateEvent(newsId,
                            mTvDetailLike.isSelected(),
                            mTvDetailUnlike.isSelected(),
                            praiseCount,
                            mLayoutNewsBottomBar.getCommentCount()));
        }
    }
}
