/*
 * Shows one news article: a WebView renders the article page, while native views around it show
 * the title, author, tags, related news, topics, an ad and a comment fragment, all inside a
 * ConsecutiveScrollerLayout. initView reads the intent extras and sets up the WebView, then
 * initData starts loading: from a page URL passed in the intent, from the presenter, or offline
 * from a JSON snapshot kept in SpUtils. Presenter callbacks such as showNewsDetail,
 * showRelatedNews and the praise and collect results drive the UI. The page and the activity talk
 * through a JavaScript bridge named androidInterface, used for image clicks, toasts and timed
 * height polling that sizes the WebView to its content. Praise and favorite changes appear at once
 * and are rolled back by failure callbacks, and reading behaviour is reported on stop.
 */
package com.valvaza.news.mctnews.detail.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chaychan.uikit.powerfulrecyclerview.PowerfulRecyclerView;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.elvishew.xlog.XLog;
import com.github.nukc.stateview.StateView;
import com.google.gson.Gson;
import com.socks.library.KLog;
import com.valvaza.news.event.AddCommentSuccessEvent;
import com.valvaza.news.event.CommentEventHub;
import com.valvaza.news.event.ItemChangeEvent;
import com.valvaza.news.event.MinusReplyCountEvent;
import com.valvaza.news.comment.helper.ActivityBackHelper;
import com.valvaza.news.feature.ServiceLocator;
import com.valvaza.news.events.FavoriteChangedEvent;
import com.valvaza.news.events.LoginEvent;
import com.valvaza.news.events.LogoutEvent;
import com.valvaza.news.events.NetworkStateEvent;
import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctbase.BaseConstants;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctbase.behaviour.BehaviourTracker;
import com.valvaza.news.mctchannel.bean.ChannelListBean;
import com.valvaza.news.mctcomment.activity.CommentPopEmojiActivity;
import com.valvaza.news.mctcomment.fragment.NewsCommentFragment;
import com.valvaza.news.mctcomment.widget.CommentLikeAnimator;
import com.valvaza.news.mctcomment.widget.NewsBottomBarLayout;
import com.valvaza.news.mctlife.entity.LifeBannerEntity;
import com.valvaza.news.mvvm.module.login.SmsLoginActivity;
import com.valvaza.news.mctmine.activity.UserDynamicActivity2;
import com.valvaza.news.mctnews.bean.PopGuideEntity;
import com.valvaza.news.mctnews.detail.behaviour.NewsDetailBehaviour;
import com.valvaza.news.mctnews.detail.model.NewsDetailBean;
import com.valvaza.news.mctnews.detail.model.NewsRelatedBean;
import com.valvaza.news.mctnews.detail.widget.CoinsCompletedView;
import com.valvaza.news.mctnews.detail.widget.ReadNewsSuccessDialog;
import com.valvaza.news.mctnews.list.widget.DislikeDialog;
import com.valvaza.news.mctnews.utils.GuidePopManager;
import com.valvaza.news.mctnews.utils.NewsReadCoinsTask;
import com.valvaza.news.mctsearch.activity.SearchActivity;
import com.valvaza.news.mctshare.bean.MoreDialogBean;
import com.valvaza.news.mctshare.bean.ShareRequestBean;
import com.valvaza.news.mctshare.widget.MoreDialog;
import com.valvaza.news.mctutils.FontSizeUtils;
import com.valvaza.news.mctutils.LanguageUtils;
import com.valvaza.news.mctutils.NavigationUtils;
import com.valvaza.news.mctutils.NetworkUtils;
import com.valvaza.news.mctutils.NewsRouter;
import com.valvaza.news.mctutils.FontInitializer;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.TextViewUtils;
import com.valvaza.news.mctutils.TimeUtils;
import com.valvaza.news.mctutils.UIUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mctutils.AppCacheCleaner;
import com.valvaza.news.detail.adapter.RelatedNewsAdapter;
import com.valvaza.news.event3.ValueHolder;
import com.valvaza.news.mvp.presenter.NewsDetailPresenter;
import com.valvaza.news.ui.mvp.view.NewsDetailView;
import com.valvaza.news.home.event.CollectCache;
import com.valvaza.news.home.event.DynamicPraiseStatusEvent;
import com.valvaza.news.mvvm.common.data.repository.RelationshipRepository;
import com.valvaza.news.mvvm.common.helper.ad.ADDetailShowHelper;
import com.valvaza.news.mvvm.common.widget.AvatarView;
import com.valvaza.news.mvvm.common.widget.FollowStateButton;
import com.valvaza.news.mvvm.common.widget.SpecialTopicView;
import com.valvaza.news.permission.WarnPermissionStore;
import com.valvaza.news.more.event.MoreFavoriteEvent;
import com.valvaza.news.video.event.CommentCountEvent;
import com.valvaza.news.video.event.CommentsLoadCompleteEvent;
import com.valvaza.news.video.format.VideoUtils;
import com.valvaza.newspro.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import core.data.bus.live.event.LiveDataBus;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description  新闻详情
 */
public class NewsDetailActivity extends BaseActivity<NewsDetailPresenter> implements NewsDetailView, DislikeDialog.OnDislikeListener,
        View.OnClickListener, AudioManager.OnAudioFocusChangeListener, NewsCommentFragment.OnNewsCommentCallback {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.ivUser2)
    AvatarView ivUser;  //用户头像
    @BindView(R.id.tvAuthor2)
    TextView tvAuthor;  //用户名
    @BindView(R.id.tvTime2)
    TextView tvTime2;   //时间
    @BindView(R.id.llUser2)
    LinearLayout llUser2;
    @BindView(R.id.llContentUser)
    ConstraintLayout llContentUser;
    /**
     * The layout height of this WebView, and of its webview_container parent, is overwritten in
     * onNewHeight with the content height the page reports.
     */
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.fl_parent)
    View mFlParent;
    @BindView(R.id.scrollerLayout)
    ConsecutiveScrollerLayout scrollerLayout;
    /**
     * Besides the buttons, the bar holds the favorite icon, whose selected state toggleCollect and
     * showShareDialog treat as the current favorite state, and the comment count used for reports
     * and for the top comment label.
     */
    @BindView(R.id.bottomBar)
    NewsBottomBarLayout mBottomBar;
    @BindView(R.id.rvRelevant)
    PowerfulRecyclerView rvRelevant; //相关新闻RecyclerView
    @BindView(R.id.ll_related)
    LinearLayout ll_related;
    @BindView(R.id.fsb)
    FollowStateButton mBtnFollowState;
    @BindView(R.id.ll_news_content)
    RelativeLayout mLlNewsContent;
    @BindView(R.id.title_comment)
    TextView mTvTitleComment;
    @BindView(R.id.tv_hot_comments)
    TextView mTvHotComments;
    @BindView(R.id.v_ll_related_line)
    View vLlRelatedLine;
    @BindView(R.id.tv_newest_comments)
    TextView mTvNewestComments;
    @BindView(R.id.tv_origin_state)
    TextView mTvOriginState;
    @BindView(R.id.tv_reading_count)
    TextView mTvReadingCount;
    @BindView(R.id.tv_title_recommend)
    TextView mTvTitleRecommend;
    @BindView(R.id.ad_container_view)
    View mAdContainerView;
    @BindView(R.id.coins_complete_view)
    CoinsCompletedView mCoinsCompletedView;
    @BindView(R.id.sp_topic)
    SpecialTopicView mSpTv;
    @BindView(R.id.flowLayout)
    TagFlowLayout flowLayout;
    @BindView(R.id.tvSource)
    TextView tvSource;
    @BindView(R.id.tv_detail_comment)
    TextView mTvDetailComment;
    @BindView(R.id.tv_detail_like)
    TextView mTvDetailLike;
    @BindView(R.id.tv_detail_collect)
    TextView mTvDetailCollect;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.tv_detail_share)
    TextView mTvDetailShare;
    /**
     * Its top edge is used by getReadPercent as the height of the article content.
     */
    @BindView(R.id.rl_praise_fav)
    RelativeLayout mRlPraiseAndUnlike;  //点赞和不喜欢
    @BindView(R.id.tv_detail_unlike)
    TextView mTvDetailUnlike;
    @BindView(R.id.llGuideReading)
    LinearLayout llGuideReading;    //引导阅读
    @BindView(R.id.tvGuideReadingTitle)
    TextView tvGuideReadingTitle;   //引导阅读的标题
    @BindView(R.id.tvGuideReading)
    TextView tvGuideReading;        //引导阅读的内容

    private long newsId; //新闻ID
    private int newsType; //新闻类型
    /**
     * Read from the "isApprove" extra (default 1) and sent with every detail request. Reading-coin
     * progress is only dispatched when it equals ChannelListBean.CHECKING_SUCCESS.
     */
    private int approveType = 1; //新闻approve状态
    private LayoutInflater inflater;
    private boolean isCollected = false; //是否收藏
    private boolean isPraised = false;  //是否点赞
    /**
     * Set by the top like button before a request and cleared by each praise or unpraise success
     * or failure callback, or by an early return in doPraise or doUnpraise, so taps during a
     * pending request are ignored.
     */
    private boolean praiseBusy;  //点赞忙碌
    /**
     * Set by onDisliked. When true, releaseResources posts a ValueHolder carrying the news id,
     * unless the activity is closing to open a related article.
     */
    boolean disliked = false;    //不喜欢
    private NewsDetailBean newsDetail; //新闻详情
    /**
     * Seeded from the detail in bindNewsDetail and then moved by one per local praise or unpraise
     * in updatePraiseState; the value is also sent in DynamicPraiseStatusEvent and
     * CommentCountEvent.
     */
    private int praiseCount; //点赞数
    private int clickCount = 0; //点击数
    /**
     * Set once a comment for this news is added; postBehaviour reports it as both is_reply and
     * is_review.
     */
    private boolean isReviewed = false; //评论
    private String title;  //新闻标题
    private int source;  //新闻来源渠道
    /**
     * Created in initView and registered as a lifecycle observer; it is nudged with dispatchState
     * when the page finishes and on every scroll, and refreshed on login, logout and reconnect.
     */
    private NewsReadCoinsTask readCoinsTask;  //阅读新闻加金币的任务

    /**
     * Reported by postBehaviour; it becomes true as soon as showShareDialog passes its open-dialog
     * and null-detail checks, even if the share link then turns out empty.
     */
    private boolean isTryShare = false;

    /**
     * Set when onPageFinished runs for a URL that did not fail. After that, bindNewsDetail only
     * refreshes the native header instead of reloading the page, and onDetailLoadFailed ignores
     * detail failures.
     */
    private boolean isPageLoaded = false;   //网页是否加载完
    /**
     * Sent to the page as img_type and to the related-news adapter. It stays 2 on Wi-Fi or offline
     * and is otherwise mapped from the "not_wifi_image_mode" preference in initView and
     * onNetWorkStateChangeEvent.
     */
    private int imageMode = 2;   //图片展示模式
    /**
     * Read in initView from the "font_size" preference, default 1, with 0 turned into 2; it feeds
     * the page URL and the native title size.
     */
    private int fontSize; //字体大小

    private boolean skipBehaviourReport = false; //跳转相关新闻详情时置为true

    /**
     * Cleared in onPageStarted and filled by onReceivedError; onPageFinished shows the retry state
     * when the finished URL matches it.
     */
    private String failedUrl = ""; //访问失败的地址

    private boolean loggedIn = false;   //是否登录
    /**
     * From the "isToComment" extra. When true, height polling is deferred until the first scroll
     * with state 1, and the comment title is handed to scrollerLayout.W after the page and the
     * related list load.
     */
    private boolean mShowCommentOnLoad; //是否跳转到评论区
    private AudioManager audioManager;  //用于抢占音频焦点
    /**
     * From the "start_by_notification" extra; together with a logged-in user it makes
     * bindNewsDetail call presenter.markNewsRead.
     */
    private boolean startByNotification = false;
    /**
     * Limits onDetailLoadFailed to a single automatic reload of the detail.
     */
    private boolean loadRetried = false;
    /**
     * Runs heightTask. Either heightTask, after its limit, or releaseResources cancels it and sets
     * it to null, and every scheduling site checks for null because a cancelled Timer throws on
     * schedule.
     */
    private Timer refreshTimer = new Timer();

    private MoreDialog moreDialog;
    /**
     * Largest scrollY seen by the scroll listener, so scrolling back up never lowers the reported
     * reading depth or the count of related items seen.
     */
    private double maxScrollY; //页面向下滚动的最大距离
    /**
     * Visible height of scrollerLayout in pixels, measured lazily on first use by getReadPercent
     * or getVisibleRelatedNewsIds and cached from then on.
     */
    int scrollerHeight = -1;  //滚动布局可见区域的高度

    /**
     * Guide popups for this screen, loaded in initData and consumed by showGuidePop once comments
     * finish loading.
     */
    private List<PopGuideEntity> popGuideList;
    private CommentLikeAnimator commentTipPopup; //点赞+1的提示

    private RelatedNewsAdapter relatedAdapter;  //详情相关新闻的rv的adapter
    private NewsCommentFragment commentFragment;
    /**
     * With a 500 ms period this bounds the polling to 50 runs, about 25 seconds after it starts.
     */
    int heightCheckLimit = 50;
    /**
     * Runs on the Timer thread every 500 ms once scheduled. Each run asks the page for
     * document.body.offsetHeight, which comes back through the androidInterface bridge into
     * onNewHeight and resizes the WebView as images and content load.
     */
    private TimerTask heightTask = new TimerTask() {
        // Kept in the task itself, so the count carries over between runs and is never reset.
        int heightChecks = 0;

        @Override
        public void run() {
            // Runs 0 to 49 inject the height query; run 50 cancels the timer instead.
            if (heightChecks < heightCheckLimit) {
                // loadUrl must be called on the UI thread, while this code runs on the Timer
                // thread.
                UIUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebView != null) {
                            // window.androidInterface is the object registered in initWebView, so
                            // this line calls onNewHeight with the body height in CSS pixels.
                            mWebView.loadUrl("javascript:window.androidInterface.onNewHeight(document.body.offsetHeight);");
                        }
                    }
                });
            } else {
                // 达到检测次数后停止检测
                if (refreshTimer != null) {
                    // Cancelling and dropping the timer here makes the later null checks skip any
                    // attempt to schedule again.
                    refreshTimer.cancel();
                    refreshTimer = null;
                }
            }
            heightChecks++;
        }
    };

    /**
     * Opens the article with a known page URL plus title, author and avatar. loadNewsDetail then
     * builds a provisional detail from these extras and loads the page at once, and the full
     * detail is requested only after the page finishes.
     */
    public static void startWithPage(Activity context, long newsId, int newsType, String channelId, String title,
                                     String pageUrl, String author, String headImg, int source) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("detail_id", newsId); //新闻ID
        intent.putExtra("channel_id", channelId); //频道ID
        intent.putExtra("news_type", newsType); //新闻类型
        intent.putExtra("title", title);
        intent.putExtra("pageUrl", pageUrl);
        intent.putExtra("author", author);
        intent.putExtra("headImg", headImg);
        intent.putExtra("source", source);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.activity_in_right_2_left, R.anim.activity_out_right_2_left);
    }

    /**
     * Same as startWithPage, plus the "isToComment" flag, which makes the screen jump to the
     * comment section once loading completes and delays height polling until the user scrolls.
     */
    public static void startWithPageToComment(Activity context, long newsId, int newsType, String channelId, String title,
                                              String pageUrl, String author, String headImg, int source, boolean isToComment) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("detail_id", newsId); //新闻ID
        intent.putExtra("channel_id", channelId); //频道ID
        intent.putExtra("news_type", newsType); //新闻类型
        intent.putExtra("isToComment", isToComment);
        intent.putExtra("title", title);
        intent.putExtra("pageUrl", pageUrl);
        intent.putExtra("author", author);
        intent.putExtra("headImg", headImg);
        intent.putExtra("source", source);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.activity_in_right_2_left, R.anim.activity_out_right_2_left);
    }

    /**
     * Same as startWithPageToComment, plus the approve state sent with detail requests; only
     * CHECKING_SUCCESS lets reading coins advance.
     */
    public static void startWithPageAndApprove(Activity context, long newsId, int newsType, String channelId, String title,
                                               String pageUrl, String author, String headImg, int source, boolean isToComment, int isApprove) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("detail_id", newsId); //新闻ID
        intent.putExtra("channel_id", channelId); //频道ID
        intent.putExtra("news_type", newsType); //新闻类型
        intent.putExtra("isToComment", isToComment);
        intent.putExtra("title", title);
        intent.putExtra("pageUrl", pageUrl);
        intent.putExtra("author", author);
        intent.putExtra("headImg", headImg);
        intent.putExtra("source", source);
        intent.putExtra("isApprove", isApprove);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.activity_in_right_2_left, R.anim.activity_out_right_2_left);
    }

    /**
     * Opens the article by id only, so loadNewsDetail asks the presenter for the detail. With
     * finsh set, the calling activity is finished before the new one starts.
     */
    public static void start(Activity context, long newsId, int newsType, String channelId, boolean finsh, int source) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("detail_id", newsId); //新闻ID
        intent.putExtra("channel_id", channelId); //频道ID
        intent.putExtra("news_type", newsType); //新闻类型
        intent.putExtra("source", source);
        if (finsh) {
            context.finish();
        }
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.activity_in_right_2_left, R.anim.activity_out_right_2_left);
    }

    /**
     * By-id variant that also passes the approve state; finishing the caller happens before the
     * extra is added, which does not affect the intent already being built.
     */
    public static void startWithApprove(Activity context, long newsId, int newsType, String channelId, boolean finsh, int source, int isApprove) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("detail_id", newsId); //新闻ID
        intent.putExtra("channel_id", channelId); //频道ID
        intent.putExtra("news_type", newsType); //新闻类型
        intent.putExtra("source", source);
        if (finsh) {
            context.finish();
        }
        intent.putExtra("isApprove", isApprove);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.activity_in_right_2_left, R.anim.activity_out_right_2_left);
    }

    /**
     * Uses FLAG_ACTIVITY_NEW_TASK because the caller may be a non-activity Context, and skips the
     * slide transition, which needs an Activity; news_type is not passed, so initView falls back
     * to 0.
     */
    public static void startNewTask(Context context, long newsId, String channelId, int source) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("detail_id", newsId); //新闻ID
        intent.putExtra("channel_id", channelId); //频道ID
        intent.putExtra("source", source);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Marks the intent as coming from a notification, so bindNewsDetail reports the news as read
     * when the user is logged in.
     */
    public static void startFromNotification(Activity context, long newsId, int newsType, String channelId, boolean finsh, int source) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("start_by_notification", true);
        intent.putExtra("detail_id", newsId); //新闻ID
        intent.putExtra("channel_id", channelId); //频道ID
        intent.putExtra("news_type", newsType); //新闻类型
        intent.putExtra("source", source);
        if (finsh) {
            context.finish();
        }
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.activity_in_right_2_left, R.anim.activity_out_right_2_left);
    }

    /**
     * Loading, retry and empty states are drawn over mLlNewsContent.
     */
    @Override
    public View getStateViewTarget() {
        return mLlNewsContent;
    }

    @Override
    protected NewsDetailPresenter createPresenter() {
        return new NewsDetailPresenter(this);
    }

    /**
     * Central click handler for the views registered in initListener and bindNewsDetail; the
     * bottom bar has its own listener set in initListener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_detail_share:
            case R.id.ivShare:
                // Sharing needs the loaded detail and is blocked while the article is under review
                // or failed review.
                if (newsDetail == null) {
                    return;
                }
                if (newsDetail.getIs_approve() == ChannelListBean.CHECK_FAIL || newsDetail.getIs_approve() == ChannelListBean.CHECKING) {
                    UIUtils.showToast(R.string.check_can_be_operate);
                    return;
                }
                // The dialog is shown whatever the permission result, because each callback opens
                // it.
                requestPermissionsWithCallback(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                        new WarnPermissionStore() {
                            @Override
                            public void onWarnPermissionsRemoved(List<String> successPermissionList) {
                                showShareDialog();
                            }

                            @Override
                            public void onWarnPermissionsCleared() {
                                showShareDialog();
                            }

                            @Override
                            public void onWarnPermissionsAdded(List<String> failurePermissionList) {
                                showShareDialog();
                            }
                        });
                break;
            case R.id.tv_detail_comment:
                scrollerLayout.W(mTvTitleComment);
                BehaviourTracker.trackEvent(this, "btn_article_bottom_comments");
                break;
            case R.id.tv_detail_like:
                // praiseBusy blocks repeated taps until the presenter reports success or failure,
                // or until doPraise or doUnpraise returns early and clears it.
                if (praiseBusy) {
                    return;
                }
                praiseBusy = true;
                if (isPraised) {
                    doUnpraise();
                } else {
                    doPraise(true);
                    // Records guide 4097 as shown once the user likes the article; showGuidePop
                    // uses the same id to show the like guide.
                    GuidePopManager.getInstance().markGuideShown(this, 4097, false, "guide_pop_video_detail");

                }
                break;
            case R.id.tv_detail_collect:
                toggleCollect(v);
                break;
            case R.id.ivUser:
            case R.id.tvAuthor2:
            case R.id.ivUser2:
            case R.id.llUser2:
                // Tapping the author does nothing when the detail has no member name; otherwise a
                // click behaviour is posted and the author's dynamics screen opens.
                if (TextUtils.isEmpty(newsDetail.getMember_name())) {
                    return;
                }
                BehaviourManager.getInstance().getClickBehaviour().initData(1, "" + newsId, newsDetail.getAuthor());
                BehaviourManager.getInstance().getClickBehaviour().postBehaviour(this);
                UserDynamicActivity2.start(this, newsDetail.getMember_id(), 1);    //跳转我的动态
                break;
            case R.id.tvSource:
                NewsDetailSourceActivity.start(this, newsDetail.getSource_url());
                break;
            case R.id.tv_detail_unlike:
                // Flags the news behaviour as disliked before the dialog opens; the dialog reports
                // back through onDisliked.
                BehaviourManager.getInstance().getNewsBehaviour().setIs_tread(true);
                new DislikeDialog(this, "" + newsId, 1, this).showDialog();
                break;
            case R.id.fsb:
                //点击关注和取消关注
                if (UserUtils.isLogin()) {
                    FollowStateButton b = (FollowStateButton) v;
                    b.onStateClick();
                } else {
                    SmsLoginActivity.Companion.start(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void bindEmptyTextView(TextView tv) {
        tv.setText(R.string.news_404);
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public boolean isEmptyViewHeaderVisible() {
        return true;
    }

    @Override
    public boolean isErrorViewHeaderVisible() {
        return true;
    }


    @Override
    protected void initBeforeSetContentView() {
        // SOFT_INPUT_ADJUST_PAN makes the window pan instead of resizing when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    /**
     * Relies on initView having run first, since loadNewsDetail and checkFavorite use newsId,
     * which initView reads from the intent.
     */
    @Override
    public void initData() {
        super.initData();
        startByNotification = getIntent().getBooleanExtra("start_by_notification", false);

        // news_type defaults to -1 here, so the presenter page is only set for positive types;
        // bindNewsDetail sets it again from the loaded detail.
        int type = getIntent().getIntExtra("news_type", -1);
        if (type > 0) {
            presenter.setPage(type);
        }

        loadNewsDetail();

        presenter.checkFavorite("" + newsId);

        popGuideList = GuidePopManager.getInstance().getVideoDetailGuides(this);
    }


    /**
     * Picks the source of the detail. Online with a pageUrl extra, a provisional bean is built
     * from the extras and bound without a server round trip or a related-news request; online
     * without it, the presenter fetches the detail; offline, the cached JSON is shown or the retry
     * state appears.
     */
    private void loadNewsDetail() {
        stateView.showLoading();
        if (NetworkUtils.isConnected(this)) {
            String pageUrl = getIntent().getStringExtra("pageUrl");
            if (!TextUtils.isEmpty(pageUrl)) {
                newsDetail = new NewsDetailBean();
                newsDetail.setNews_id(newsId);
                newsDetail.setNews_type(newsType);
                newsDetail.setUrl(pageUrl);
                String title = getIntent().getStringExtra("title");
                newsDetail.setTitle(title);
                String author = getIntent().getStringExtra("author");
                newsDetail.setAuthor(author);
                String headImg = getIntent().getStringExtra("headImg");
                newsDetail.setHead_img_url(headImg);
                bindNewsDetail(newsDetail, false);
            } else {
                // The presenter answers through showNewsDetail or onDetailLoadFailed.
                presenter.loadNewsDetail(newsId, approveType);
            }
        } else {
            // The offline path shows the cached snapshot through showNewsDetail, which also asks
            // the presenter for related news.
            NewsDetailBean newsDetailBean = getCachedDetail();
            if (newsDetailBean != null) {
                showNewsDetail(newsDetailBean, false);
            } else {
                stateView.showRetry();
            }
        }
    }

    /**
     * Appends reader settings to the article URL. For example, with fontSize 2 and imageMode 1 the
     * query reads ?font_size=2&lan=<language>&is_night=<true or false>&img_type=1. It is called
     * again on reconnect, so it reloads the page with the new image mode.
     */
    private void loadWebPage() {
        String newsUrl = newsDetail.getUrl() + "?font_size=" + fontSize + "&lan=" + LanguageUtils.getLanguage() + "&is_night=" + FontInitializer.shouldUseFallback(this) + "&img_type=" + imageMode;
        Log.v("详情url", newsUrl);
        mWebView.loadUrl(newsUrl);
    }

    /**
     * Updates the UI before the server answers: the favorite state flips now, and onCollectFailed
     * or onUncollectFailed restore it if the request fails.
     */
    private void toggleCollect(View v) {
        if (!NetworkUtils.isConnected(this)) {
            onError(UIUtils.getString(R.string.net_error));
            return;
        }
        if (UserUtils.isProhibited()) {
            UIUtils.showToast(R.string.account_prohibited);
            return;
        }
        // The bottom bar icon's selected state is the source of truth for whether the article is
        // currently a favorite.
        if (mBottomBar.getIvFavorite().isSelected()) {
            isCollected = false;
            presenter.removeFavorite("" + newsId);
            BehaviourTracker.trackEvent(this, "btn_article_bottom_uncollect");
        } else {
            isCollected = true;
            presenter.addFavorite("" + newsId);
            BehaviourTracker.trackEvent(this, "btn_article_bottom_collect");
        }
        // Must run before the next line, because it negates the icon's state before the flip; in
        // the other order both views would end up opposite to each other.
        mTvDetailCollect.setSelected(!mBottomBar.getIvFavorite().isSelected());
        mBottomBar.getIvFavorite().setSelected(!mBottomBar.getIvFavorite().isSelected());
    }

    /**
     * Shows the praise at once through updatePraiseState, optionally with the +1 animation, then
     * sends the request; onPraiseFailed undoes the count if it fails.
     */
    private void doPraise(boolean showAnimation) {
        if (!NetworkUtils.isConnected(this)) {
            onError(UIUtils.getString(R.string.net_error));
            praiseBusy = false;
            return;
        }
        if (UserUtils.isProhibited()) {
            UIUtils.showToast(R.string.account_prohibited);
            praiseBusy = false;
            return;
        }
        updatePraiseState(true, showAnimation);
        presenter.praiseNewsDetail2("" + newsId);

    }

    /**
     * Mirror of doPraise: the count drops locally first and onUnpraiseFailed adds it back if the
     * request fails.
     */
    private void doUnpraise() {
        if (!NetworkUtils.isConnected(this)) {
            onError(UIUtils.getString(R.string.net_error));
            praiseBusy = false;
            return;
        }
        if (UserUtils.isProhibited()) {
            UIUtils.showToast(R.string.account_prohibited);
            praiseBusy = false;
            return;
        }
        updatePraiseState(false, false);
        presenter.cancelPraise2("" + newsId);

    }

    private void goBack() {
        ActivityBackHelper.handleBack(this, true);
    }

    /**
     * Reads the JSON snapshot bindNewsDetail stored under "detail_bean_json_" plus the news id and
     * turns it back into a NewsDetailBean with Gson.
     */
    private NewsDetailBean getCachedDetail() {
        String gson = SpUtils.getString(this, "detail_bean_json_" + newsId);
        NewsDetailBean newsDetailBean = new Gson().fromJson(gson, NewsDetailBean.class);
        return newsDetailBean;
    }


    /**
     * Turns the '&'-separated key=value pieces of an in-article link into a banner entity. For
     * example, "title=Foo" sets the title to "Foo" and "open_method=3" sets type 3. Only the
     * news_id parse is guarded; a non-numeric page_type, news_type, native_redirect or open_method
     * throws NumberFormatException out of this method.
     */
    private LifeBannerEntity parseBannerEntity(String[] splitArr) {
        LifeBannerEntity bean = new LifeBannerEntity();
        for (String item : splitArr) {
            // Only the link key is matched as a prefix; the other keys are found anywhere in the
            // piece, so the order of these checks decides which key wins when one piece contains
            // two.
            if (item.startsWith("link=")) {
                bean.setUrl(item.replace("link=", ""));
            } else if (item.contains("title=")) {
                bean.setTitle(item.replace("title=", ""));
            } else if (item.contains("share_img_url=")) {
                bean.setThumb(item.replace("share_img_url=", ""));
                bean.setImageUrl(item.replace("share_img_url=", ""));
            } else if (item.contains("description=")) {
                bean.setDescription(item.replace("description=", ""));
            } else if (item.contains("page_type=")) {
                bean.setPageType(Integer.valueOf(item.replace("page_type=", "")));
            } else if (item.contains("news_type=")) {
                bean.setNewsType(Integer.valueOf(item.replace("news_type=", "")));
            } else if (item.contains("native_redirect=")) {
                bean.setNativeRedirect(Integer.valueOf(item.replace("native_redirect=", "")));
            } else if (item.contains("open_method=")) {
                bean.setType(Integer.valueOf(item.replace("open_method=", "")));
            } else {
                try {
                    if (item.contains("news_id=")) {
                        bean.setNewsId(Long.valueOf(item.replace("news_id=", "")));
                    }
                } catch (Exception e) {
                    KLog.e(e);
                }
            }
        }
        return bean;
    }

    /**
     * Estimates how far down the article the reader got, as a percentage of the top of the praise
     * row. For example, maxScrollY 800 and scrollerHeight 1200 against a top of 4000 give (800 +
     * 1200) * 100 / 4000 = 50. A top of 0, before layout or while the row is hidden, gives 0.
     */
    private int getReadPercent() {
        int measuredHeight = mRlPraiseAndUnlike.getTop();
        if (measuredHeight == 0) {
            return 0;
        }
        if (scrollerHeight < 0) {
            Rect rect = new Rect();
            scrollerLayout.getGlobalVisibleRect(rect);
            scrollerHeight = rect.bottom - rect.top;
        }
        double res = (maxScrollY + scrollerHeight) * 100.0 / measuredHeight;
        // Capped at 100 because the visible area can extend past the praise row once the reader
        // reaches the comments.
        res = Math.min(res, 100.0);
        return (int) res;

    }

    /**
     * 该方法需要在showRelatedNewsList方法之后执行
     */
    private String getVisibleRelatedNewsIds() {
        // Same lazy measurement as in getReadPercent, so whichever method runs first caches the
        // height.
        if (scrollerHeight < 0) {
            Rect rect = new Rect();
            scrollerLayout.getGlobalVisibleRect(rect);
            scrollerHeight = rect.bottom - rect.top;
        }
        RecyclerView.LayoutManager layoutManager = rvRelevant.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            int first = llm.findFirstVisibleItemPosition();
            View firstVisibleItem = layoutManager.findViewByPosition(first);
            if (firstVisibleItem != null) {
                // Distance the furthest visible edge reached into the related list. For example,
                // maxScrollY 3000 plus a visible height of 1200, minus ll_related top 3600 and
                // list top 100, gives 500; with 200 px rows, ceil(2.5) = 3 rows are passed to
                // getLeadingNewsIds.
                double realScrollY = maxScrollY + scrollerHeight - ll_related.getTop() - rvRelevant.getTop();
                if (relatedAdapter != null) {
                    int item = (int) Math.ceil(realScrollY / firstVisibleItem.getMeasuredHeight());
                    return relatedAdapter.getLeadingNewsIds(item);
                }
            }
        }
        // Without a linear layout manager, a laid-out first row or an adapter, no related ids are
        // reported.
        return "";
    }

    /**
     * Runs before initData: it reads every intent extra, resets the shared news behaviour record
     * for this article and sets up the WebView and the coin task that later steps use.
     */
    @Override
    public void initView() {
        if (SpUtils.isNightMode(this)) {
            setSwipeBackStatusBarColor(UIUtils.getColor(R.color.color_434343));
        } else {
            setSwipeBackStatusBarColor(UIUtils.getColor(R.color.detail_status_bar));
        }
        ivUser.setAuthSmallSize();
        fontSize = SpUtils.getInt(UIUtils.getContext(), "font_size", 1);
        // A stored size of 0 is turned into 2 before it reaches the URL and the title.
        if (fontSize == 0) fontSize = 2;
        // Only on a mobile data connection does the preference change imageMode; Wi-Fi and offline
        // keep the field default of 2.
        if (NetworkUtils.isConnected(this) && !NetworkUtils.isWifi(this)) {
            int mode = SpUtils.getInt(this, "not_wifi_image_mode", 3);
            // Maps preference 1 to 0, 2 to 1 and 3 to 2; any other value leaves imageMode at 2.
            switch (mode) {
                case 1:
                    imageMode = 0;
                    break;
                case 3:
                    imageMode = 2;
                    break;
                case 2:
                    imageMode = 1;
                    break;
                default:
            }
        }
        Intent intent = this.getIntent();
        newsId = intent.getLongExtra("detail_id", 0);
        newsType = intent.getIntExtra("news_type", 0);
        String channelId = intent.getStringExtra("channel_id");
        mShowCommentOnLoad = intent.getBooleanExtra("isToComment", false);
        source = intent.getIntExtra("source", 1);
        approveType = intent.getIntExtra("isApprove", 1);
        // Starts a fresh behaviour record for this article, carrying over the last batch and
        // special ids stored elsewhere.
        BehaviourManager.getInstance().resetNewsBehaviour();
        BehaviourManager.getInstance().getNewsBehaviour().setLastBatchNoToBatch_no();
        BehaviourManager.getInstance().getNewsBehaviour().setLastSpecialIdToSpecial_id();
        // channel_id arrives as a string; a null or non-numeric value is recorded as channel -1.
        try {
            BehaviourManager.getInstance().getNewsBehaviour().setChanel_no(Integer.valueOf(channelId));
        } catch (Exception e) {
            BehaviourManager.getInstance().getNewsBehaviour().setChanel_no(-1);
        }
        BehaviourManager.getInstance().getNewsBehaviour().setArticle_no(newsId);
        BehaviourManager.getInstance().getNewsBehaviour().setEntry_datetime(TimeUtils.getNowDateTime());


        commentTipPopup = new CommentLikeAnimator(this);
        commentTipPopup.setContent(UIUtils.getString(R.string.like_plus_one), UIUtils.getColor(R.color.comment_text_red), 14);
        initWebView();
        inflater = LayoutInflater.from(this);
        loggedIn = UserUtils.isLogin();
        // The task observes this activity's lifecycle, so it needs no manual start or stop here.
        readCoinsTask = new NewsReadCoinsTask(this, this, mCoinsCompletedView, newsId, 1);
        getLifecycle().addObserver(readCoinsTask);
        mTvTitleComment.getPaint().setFakeBoldText(true);
        setTitlesBold();
    }

    private void setTitlesBold() {
        TextViewUtils.setBold(mTvTitleRecommend, true);
        TextViewUtils.setBold(mTvTitle, true);
        TextViewUtils.setBold(tvSource, true);
    }


    @Override
    protected void initStateView() {
        super.initStateView();
    }

    /**
     * 刷新相关新闻
     */
    private void showRelatedNewsList(List<NewsRelatedBean> newsRelatedBeans) {
        // Keeps only the first four items, dropping indices 4 and above from the end. For example,
        // a list of 6 loses indices 5 and 4 and keeps 0 to 3; the caller's list is changed in
        // place.
        if (newsRelatedBeans.size() > 3) {
            for (int i = newsRelatedBeans.size() - 1; i > 0; i--) {
                if (i > 3) {
                    newsRelatedBeans.remove(i);
                }
            }
        }
        rvRelevant.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off so the list scrolls as part of scrollerLayout rather than on its
        // own.
        rvRelevant.setNestedScrollingEnabled(false);
        relatedAdapter = new RelatedNewsAdapter(newsRelatedBeans);
        relatedAdapter.setDisplayMode(imageMode);
        relatedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                relatedAdapter.markRead(position);
                NewsRelatedBean newsRelatedBean = relatedAdapter.getItemAt(position);
                // Reports this article's reading behaviour before leaving it, then the click.
                postBehaviour();
                BehaviourManager.getInstance().getClickBehaviour().initData(1, "" + newsId, "" + newsRelatedBean.getNews_id());
                BehaviourManager.getInstance().getClickBehaviour().postBehaviour(NewsDetailActivity.this);
                // Tells releaseResources to skip CommentEventHub.post and the dislike event when
                // this activity closes for the related article.
                skipBehaviourReport = true;
                // Hands this item's batch number to the next detail screen through a static field,
                // which its initView copies into the new behaviour record.
                NewsDetailBehaviour.lastBatchNo = newsRelatedBean.getBatch_no();
                NewsRouter.openNews(new ChannelListBean(newsRelatedBean.getNews_id(),
                        newsRelatedBean.getNews_type(), newsRelatedBean.getTitle(),
                        newsRelatedBean.getRelease_timestamp(), newsRelatedBean.getAuthor()), NewsDetailActivity.this, true, 4);
            }
        });
        rvRelevant.setAdapter(relatedAdapter);
    }

    /**
     * Configures the WebView for the article page: JavaScript and the androidInterface bridge for
     * image, toast and height callbacks, a cache mode chosen by connectivity, and a client that
     * handles page completion, in-article links, cached resources and load errors.
     */
    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        final String androidInterface = "androidInterface";
        // Exposes the @JavascriptInterface methods of this activity to the page as
        // window.androidInterface.
        mWebView.addJavascriptInterface(this, androidInterface);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // Offline, cached resources are used even if stale, so a previously read article can still
        // render.
        if (NetworkUtils.isConnected(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // Network images stay blocked until onPageFinished, so the text renders first.
        webSettings.setBlockNetworkImage(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // A page that recorded a load error still fires onPageFinished, so its URL is
                // compared with failedUrl to show the retry state instead of a broken page.
                if (url.equals(failedUrl)) {
                    stateView.showRetry();
                } else {
                    isPageLoaded = true;

                    showNewsContent();

                    mWebView.setVisibility(View.VISIBLE);
                    stateView.showContent();
                    // In the pageUrl path only a provisional detail exists, so the full detail is
                    // requested now, after the page is on screen.
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("pageUrl"))) {
                        presenter.loadNewsDetail(newsId, approveType);
                    }

                    // Releases the image block set in initWebView.
                    mWebView.getSettings().setBlockNetworkImage(false);

                    if (approveType == ChannelListBean.CHECKING_SUCCESS) {
                        readCoinsTask.dispatchState();
                    }
                    // Delayed 500 ms so the scroller has laid out the new content before the
                    // comment title is passed to scrollerLayout.W.
                    if (mShowCommentOnLoad) {   //跳转进来加载网页完成时，弹起评论
                        UIUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (scrollerLayout != null)
                                    scrollerLayout.W(mTvTitleComment);
                            }
                        }, 500);
                    }
                    // When jumping to comments, polling is started instead by the first scroll in
                    // initListener.
                    if (!mShowCommentOnLoad) { //不跳转评论时开始计算页面高度
                        try {
                            // Scheduling the same TimerTask a second time throws
                            // IllegalStateException, which the catch absorbs when the scroll path
                            // has already started it.
                            if (refreshTimer != null) {
                                refreshTimer.schedule(heightTask, 500, 500);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ADDetailShowHelper helper = new ADDetailShowHelper(NewsDetailActivity.this);
                    // Asks for a 16:9 ad as wide as the screen minus 28 dp. For example, a 1080 px
                    // screen at density 3 gives (1080 - 84) * 9 / 16 = 560 px.
                    helper.loadAD(mAdContainerView, (UIUtils.getScreenWidth(NewsDetailActivity.this) - UIUtils.dp2px(28)) * 9 / 16, "articleDetail");
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A new load starts with no recorded failure.
                failedUrl = "";
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //新闻详情内部链接跳转
                if (url.startsWith("valvaza://")) {
                    url = url.replace("valvaza://customized?", "");
                    String[] params = url.split("&");
                    LifeBannerEntity bean = parseBannerEntity(params);
                    // Links with open_method 3 are consumed and ignored.
                    if (bean.getType() == 3) return true;
                    String title = bean.getTitle();
                    String description = bean.getDescription();
                    String link = bean.getUrl();
                    // Values arrive URL-encoded. The three decodes run in order, so if one throws,
                    // for example on a null field, the fields before it stay decoded and the rest
                    // keep their raw values.
                    try {
                        title = URLDecoder.decode(bean.getTitle(), "utf-8");
                        description = URLDecoder.decode(bean.getDescription(), "utf-8");
                        link = URLDecoder.decode(bean.getUrl(), "utf-8");
                    } catch (Exception e) {
                        KLog.e(e);
                    }
                    NavigationUtils.openNews(NewsDetailActivity.this, bean.getNativeRedirect(),
                            link, bean.getPageType(),
                            bean.getType(), bean.getNewsType(),
                            bean.getNewsId(), title, title,
                            description, bean.getThumb(), true);
                }
                return true;
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String uri = request.getUrl().toString();
                // A response supplied by AppCacheCleaner is served in place of the network load;
                // otherwise the default behaviour fetches it.
                WebResourceResponse webResourceResponse = AppCacheCleaner.getCachedResponse(NewsDetailActivity.this, uri);
                if (webResourceResponse != null) return webResourceResponse;
                return super.shouldInterceptRequest(view, request);
            }

            // Overload used on platforms older than LOLLIPOP, which pass only the URL.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse webResourceResponse = AppCacheCleaner.getCachedResponse(NewsDetailActivity.this, url);
                if (webResourceResponse != null) return webResourceResponse;
                return super.shouldInterceptRequest(view, url);
            }

            // Overload used on older platforms; it records the failing URL for the onPageFinished
            // check.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                NewsDetailActivity.this.failedUrl = failingUrl;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // request.getUrl() needs LOLLIPOP, hence the guard.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    return;
                }
                WebResourceRequest webResourceRequest = request;
                failedUrl = webResourceRequest.getUrl().toString();
            }
        });
    }

    private void searchTag(String keyword) {
        SearchActivity.startSearch(this, keyword, "资讯", 1);
    }

    /**
     * Ignored once the page is showing. Otherwise the cached snapshot is preferred, then a single
     * automatic retry when the presenter asks for one and the device is online, and finally the
     * retry state.
     */
    @Override
    public void onDetailLoadFailed(boolean needRetry) {
        if (!isPageLoaded) {
            if (getCachedDetail() != null) {
                showNewsDetail(getCachedDetail(), false);
            } else if (needRetry && !loadRetried) {
                loadRetried = true;
                if (NetworkUtils.isConnected(this)) {
                    stateView.showLoading();
                    presenter.loadNewsDetail(newsId, approveType);
                } else {
                    stateView.showRetry();
                }
            } else {
                stateView.showRetry();
            }
        }
    }

    /**
     * Fills the native header from a detail and ensures the page and comment fragment exist. It
     * can run twice, first with the provisional pageUrl bean and then with the server bean, which
     * is why the page and fragment are only created once. A null detail or one without a URL shows
     * the empty state.
     */
    public void bindNewsDetail(NewsDetailBean detail, boolean isFromServer) {
        if (detail != null && !TextUtils.isEmpty(detail.getUrl())) {
            newsDetail = detail;
            presenter.setPage(newsDetail.getNews_type());
            String feature = String.valueOf(newsDetail.getNews_feature());
            // Only server data is cached, with a timestamp, so the provisional bean built from
            // intent extras never overwrites the snapshot.
            if (isFromServer) {
                String gson = JSON.toJSONString(detail);
                SpUtils.putString(this, "detail_bean_json_" + newsId, gson);
                SpUtils.putLong(this, "detail_bean_time_json_" + newsId, System.currentTimeMillis());
            }
            title = newsDetail.getTitle();

            praiseCount = detail.getPraise_count();
            setPraiseText(praiseCount);
            tvAuthor.setText(detail.getAuthor());
            String trend = String.format("%s    %s",
                    TimeUtils.formatReleaseTime(detail.getRelease_timestamp()),
                    detail.getAccount_certification_desc());
            tvTime2.setText(trend);
            tvAuthor.setOnClickListener(this);
            llUser2.setOnClickListener(this);
            String desc = detail.getSummary();

            String headImgUrl = newsDetail.getHead_img_url();
            if (!TextUtils.isEmpty(headImgUrl)) {
                ivUser.setHeaderPic(headImgUrl);
                ivUser.setHeaderAhthPic(detail.getIs_certification());
                ivUser.setHeaderPic(headImgUrl);
                ivUser.setHeaderAhthPic(detail.getIs_certification());
            }

            isPraised = newsDetail.isIs_praise();
            if (detail.isIs_praise()) {
                mTvDetailLike.setSelected(true);
            } else {
                mTvDetailLike.setSelected(false);
            }
            mBottomBar.setPraiseState(isPraised, praiseCount);
            clickCount = detail.getClick_count();

            // Shows at most four comma-separated tags. For example, "a,b,c,d,e" yields a to d;
            // blank entries are inflated but hidden, and tapping a tag searches for it and posts a
            // click behaviour.
            if (!TextUtils.isEmpty(newsDetail.getTags())) {
                String[] tags = newsDetail.getTags().split(",");
                if (!TextUtils.isEmpty(newsDetail.getTags())) {
                    List<String> scrollTags = Arrays.asList(tags);
                    int maxSize = 4;
                    final List<String> newTags = scrollTags.subList(0, scrollTags.size() < maxSize ? scrollTags.size() : maxSize);
                    flowLayout.setAdapter(new TagAdapter<String>(newTags) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            TextView tv = (TextView) inflater.inflate(R.layout.view_news_detail_tag, flowLayout, false);
                            tv.setText(s);
                            if (TextUtils.isEmpty(s.trim())) {
                                tv.setVisibility(View.GONE);
                            }
                            return tv;
                        }
                    });
                    flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            searchTag(newTags.get(position));
                            BehaviourManager.getInstance().getClickBehaviour().initData(1, "" + newsId, newTags.get(position));
                            BehaviourManager.getInstance().getClickBehaviour().postBehaviour(NewsDetailActivity.this);
                            return true;
                        }
                    });
                }
            }

            // The first bind loads the page; a later bind after the page finished only refreshes
            // title, header and source visibility.
            if (isPageLoaded) {
                showNewsContent();
            } else {
                loadWebPage();
            }

            // Created once and tagged, so a second bind does not replace the comment list.
            if (commentFragment == null) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                commentFragment = NewsCommentFragment.newInstanceWithOrder(newsId, 1, mShowCommentOnLoad, 2);
                transaction.replace(R.id.fl_parent, commentFragment, BaseConstants.COMMENT_FRAGMENT_TAG);
                transaction.commit();
            }
            if (startByNotification && UserUtils.isLogin()) {
                presenter.markNewsRead(newsDetail.getNews_id());
            }
            mBtnFollowState.setRelationshipRepository((RelationshipRepository) ServiceLocator.get(RelationshipRepository.class));
            mBtnFollowState.setUpRelationShip(newsDetail.getMember_id(), true);
            mBtnFollowState.updateRelationShip(newsDetail.getRelationship(), true);
            mTvReadingCount.setText(VideoUtils.formatCount(newsDetail.getClick_count(), 1));
            mTvOriginState.setVisibility(newsDetail.isOriginal() ? View.VISIBLE : View.GONE);

            // Without related topics the separator's side margins are set to 0 while its top and
            // bottom margins are kept.
            if (detail.getRelation_subjects() == null || detail.getRelation_subjects().isEmpty()) {
                ConsecutiveScrollerLayout.LayoutParams layoutParams = (ConsecutiveScrollerLayout.LayoutParams) vLlRelatedLine.getLayoutParams();
                layoutParams.setMargins(0, layoutParams.topMargin, 0, layoutParams.bottomMargin);
                vLlRelatedLine.invalidate();
            }
            mSpTv.setJumpLinkDisplay(this, null);
            mSpTv.setSpecial2DetailEntrance(10);
            mSpTv.setPageNewsId(newsDetail.getNews_id());
            mSpTv.setTopicDisplay(this, detail.getRelation_subjects());
        } else {
            stateView.showEmpty();
        }
    }

    @Override
    public void showNewsDetail(NewsDetailBean detail, boolean isFromServer) {
        bindNewsDetail(detail, isFromServer);
        presenter.loadRelatedNews(newsId, 0);//获取相关新闻
    }

    @Override
    public void showRelatedNews(List<NewsRelatedBean> newsRelatedBeans) {
        // An empty or null list hides the related section; otherwise the list is shown and, when
        // opened for comments, the comment title is handed to scrollerLayout.W again, since the
        // new rows changed the layout.
        if (newsRelatedBeans != null && !newsRelatedBeans.isEmpty()) {
            ll_related.setVisibility(View.VISIBLE);
            showRelatedNewsList(newsRelatedBeans);
            if (mShowCommentOnLoad) {
                scrollerLayout.W(mTvTitleComment);
            }
            return;
        }
        ll_related.setVisibility(View.GONE);
    }

    /**
     * Wires the buttons to onClick and the bottom bar actions; each comment, emoji, share and
     * image action from the bottom bar is blocked while the article is under review or failed
     * review.
     */
    @Override
    public void initListener() {
        ivUser.setOnClickListener(this);
        tvSource.setOnClickListener(this);
        mTvNewestComments.setOnClickListener(this);
        mTvHotComments.setOnClickListener(this);
        mBtnFollowState.setOnClickListener(this);
        ivShare.setOnClickListener(this);

        mTvDetailUnlike.setOnClickListener(this);
        mTvDetailComment.setOnClickListener(this);
        mTvDetailLike.setOnClickListener(this);
        mTvDetailCollect.setOnClickListener(this);
        mTvDetailShare.setOnClickListener(this);
        mBottomBar.setOnButtonClickListener(new NewsBottomBarLayout.OnButtonClickListener() {
            @Override
            public void onCommentInputClick(View v) {
                if (newsDetail.getIs_approve() == ChannelListBean.CHECK_FAIL || newsDetail.getIs_approve() == ChannelListBean.CHECKING) {
                    UIUtils.showToast(R.string.check_can_be_operate);
                    return;
                }
                CommentPopEmojiActivity.launchWithShowView(NewsDetailActivity.this, 1, newsId, newsType);
            }

            @Override
            public void onFavoriteClick(View v) {
                toggleCollect(v);
            }

            @Override
            public void onCommentIconClick(View v) {
                if (newsDetail.getIs_approve() == ChannelListBean.CHECK_FAIL || newsDetail.getIs_approve() == ChannelListBean.CHECKING) {
                    UIUtils.showToast(R.string.check_can_be_operate);
                    return;
                }
                // Chooses which title to pass to scrollerLayout.W from the view scrollerLayout.k
                // returns: mFlParent or mTvTitleComment selects mTvTitle, anything else selects
                // mTvTitleComment.
                View scrollableView = scrollerLayout.k();
                if (scrollableView != mFlParent) {
                    scrollableView = scrollerLayout.k();
                    if (scrollableView == mTvTitleComment) {
                        scrollerLayout.W(mTvTitle);
                    } else {
                        scrollerLayout.W(mTvTitleComment);
                    }
                } else {
                    scrollerLayout.W(mTvTitle);
                }
                BehaviourTracker.trackEvent(NewsDetailActivity.this, "btn_article_bottom_comments");
            }

            @Override
            public void onPraiseClick(View v) {
                // Decides by the bottom bar button's selected state rather than isPraised, and
                // does not set praiseBusy, unlike the top like button.
                if (v.isSelected()) {
                    doUnpraise();
                } else {
                    doPraise(false);
                }
            }

            @Override
            public void onEmojiClick(View v) {
                if (newsDetail.getIs_approve() == ChannelListBean.CHECK_FAIL || newsDetail.getIs_approve() == ChannelListBean.CHECKING) {
                    UIUtils.showToast(R.string.check_can_be_operate);
                    return;
                }
                CommentPopEmojiActivity.launchWithShowView(NewsDetailActivity.this, 2, newsId, newsType);
            }

            @Override
            public void onShareClick(View v) {
                if (newsDetail.getIs_approve() == ChannelListBean.CHECK_FAIL || newsDetail.getIs_approve() == ChannelListBean.CHECKING) {
                    UIUtils.showToast(R.string.check_can_be_operate);
                    return;
                }
                NewsDetailActivity.this.requestPermissionsWithCallback(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                        new WarnPermissionStore() {
                            @Override
                            public void onWarnPermissionsRemoved(List<String> successPermissionList) {
                                showShareDialog();
                            }

                            @Override
                            public void onWarnPermissionsCleared() {
                                showShareDialog();
                            }

                            @Override
                            public void onWarnPermissionsAdded(List<String> failurePermissionList) {
                                showShareDialog();
                            }
                        });
            }

            @Override
            public void onRoomShareClick(View v, String channel) {
            }

            @Override
            public void onImageClick(View v) {
                if (newsDetail.getIs_approve() == ChannelListBean.CHECK_FAIL || newsDetail.getIs_approve() == ChannelListBean.CHECKING) {
                    UIUtils.showToast(R.string.check_can_be_operate);
                    return;
                }
                CommentPopEmojiActivity.launchForNews(NewsDetailActivity.this, newsId);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        // Retry reloads the detail from the presenter when online and does not retry the page URL
        // path or the cache.
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                if (NetworkUtils.isConnected(NewsDetailActivity.this)) {
                    stateView.showLoading();
                    presenter.loadNewsDetail(newsId, approveType);
                } else {
                    stateView.showRetry();
                }


            }
        });

        // Another screen reports a reply refresh; only events for this news id make the comment
        // fragment reload that comment's replies.
        LiveDataBus.with("refresh_comment_replay_list", false).observe(this, value -> { com.valvaza.news.mvvm.common.data.model.RefreshComment comment = (com.valvaza.news.mvvm.common.data.model.RefreshComment) value;
            if (comment.getNewsId() == newsId) {
                commentFragment.loadReplyPage(comment.getCommentId());
            }
        });

        scrollerLayout.setOnVerticalScrollChangeListener(new ConsecutiveScrollerLayout.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollY, int oldScrollY, int scrollState) {
                if (scrollerLayout == null) {
                    return;
                }
                // Keeps the furthest scroll reached, which later feeds the read percentage and the
                // related ids reported by postBehaviour.
                maxScrollY = Math.max(scrollerLayout.getScrollY(), maxScrollY);
                XLog.d("NewsDetailActivity onScrollChange maxScrollY" + maxScrollY);
                if (approveType == ChannelListBean.CHECKING_SUCCESS) {
                    readCoinsTask.dispatchState();
                }
                // The first scroll with state 1 after a jump to comments ends the jump mode and
                // starts the height polling that onPageFinished skipped.
                if (mShowCommentOnLoad && scrollState == 1) {
                    mShowCommentOnLoad = false;
                    try {
                        if (refreshTimer != null) {
                            refreshTimer.schedule(heightTask, 500, 500);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        });

    }


    /**
     * Called by DislikeDialog. An existing praise is withdrawn first, then the dislike is marked,
     * which releaseResources later reports.
     */
    @Override
    public void onDisliked() {
        if (isPraised) {
            doUnpraise();
            isPraised = false;
        }
        disliked = true;
        mTvDetailUnlike.setSelected(true);
    }

    public void onCommentLoadMoreFinished() {

    }

    public void onCommentListEmpty() {

    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int dx, int dy, boolean reachedBottom, int visibleCount) {

    }

    @Override
    public void onScrollStateChanged2(@NonNull RecyclerView recyclerView, int newState) {

    }

    /**
     * Holds transient audio focus while the activity is paused; onResume gives it back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    @Override
    protected void onResume() {
        // Releases the focus taken in onPause and registers for EventBus events; any Throwable
        // from these calls is ignored.
        super.onResume();
        try {
            if (audioManager != null) {
                audioManager.abandonAudioFocus(this);
                audioManager = null;
            }
            registerEventBus(this);
        } catch (Throwable throwable) {
        }
        // Hides the progress dialog of a share dialog that may still be open after returning from
        // a share target.
        if (moreDialog != null) {
            moreDialog.hideProgressDialog();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each stop sends a behaviour report, so going to the background and closing the screen
        // both post one.
        postBehaviour();
    }

    /**
     * Copies the reading state (praise, favorite, comments, share attempt, read percent and
     * related ids seen) into the shared news behaviour record and posts it.
     */
    private void postBehaviour() {
        XLog.d("NewsDetailActivity postBehaviour");
        BehaviourManager.getInstance().getNewsBehaviour().setLeave_datetime(TimeUtils.getNowDateTime());
        BehaviourManager.getInstance().getNewsBehaviour().setSource(source);
        BehaviourManager.getInstance().getNewsBehaviour().setIs_collect(isCollected);
        BehaviourManager.getInstance().getNewsBehaviour().setIs_praise(isPraised);
        BehaviourManager.getInstance().getNewsBehaviour().setIs_reply(isReviewed);
        BehaviourManager.getInstance().getNewsBehaviour().setReview_count(mBottomBar.getCommentCount());
        BehaviourManager.getInstance().getNewsBehaviour().setIs_review(isReviewed);
        BehaviourManager.getInstance().getNewsBehaviour().setIs_try_share(isTryShare);
        BehaviourManager.getInstance().getNewsBehaviour().setNews_type(newsType);
        BehaviourManager.getInstance().getNewsBehaviour().setRelation_news_ids(getVisibleRelatedNewsIds());
        BehaviourManager.getInstance().getNewsBehaviour().setReaded_percent(getReadPercent());
        BehaviourManager.getInstance().getNewsBehaviour().postBehaviour(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }

    /**
     * Called by the presenter, and also by onMoreFavoriteEvent. It updates the shared collect
     * cache, notifies other screens and clears the snapshot so stale favorite data is not shown
     * offline.
     */
    @Override
    public void onCollectSuccess() {
        CollectCache.setCollected(newsId, true);
        EventBus.getDefault().post(new FavoriteChangedEvent());
        clearDetailCache();
    }

    @Override
    public void onUncollectSuccess() {
        CollectCache.setCollected(newsId, false);
        EventBus.getDefault().post(new FavoriteChangedEvent());
        clearDetailCache();
    }

    /**
     * Rolls back the optimistic collect in toggleCollect.
     */
    @Override
    public void onCollectFailed() {
        mBottomBar.getIvFavorite().setSelected(false);
        mTvDetailCollect.setSelected(false);
        isCollected = false;
    }

    @Override
    public void showCollectedState() {
        mTvDetailCollect.setSelected(true);
        mBottomBar.getIvFavorite().setSelected(true);
    }

    /**
     * Rolls back the optimistic uncollect in toggleCollect.
     */
    @Override
    public void onUncollectFailed() {
        mBottomBar.getIvFavorite().setSelected(true);
        mTvDetailCollect.setSelected(true);
        isCollected = true;
    }

    @Override
    public void onReadCoinsSuccess(int coins) {
        ReadNewsSuccessDialog dialog = new ReadNewsSuccessDialog(this);
        dialog.setCoins(coins);
        dialog.showDialog();
    }

    /**
     * Shows the native parts around the page. It needs title and newsDetail from bindNewsDetail,
     * and takes focus off the WebView so it does not pull the scroller.
     */
    private void showNewsContent() {
        FontSizeUtils.setTitleSize(mTvTitle, fontSize);
        mTvTitle.setText(title);
        llContentUser.setVisibility(View.VISIBLE);
        mRlPraiseAndUnlike.setVisibility(View.VISIBLE);
        mFlParent.setVisibility(View.VISIBLE);
        mWebView.clearFocus();
        mLlNewsContent.requestFocus();
        if (TextUtils.isEmpty(newsDetail.getSource_url())) {
            tvSource.setVisibility(View.GONE);
        } else {
            tvSource.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Overwrites the snapshot stored by bindNewsDetail after any change to praise, favorite or
     * comments, so an offline open does not show the old counts.
     */
    private void clearDetailCache() {
        SpUtils.putString(this, "detail_bean_json_" + newsId, "");
    }


    /**
     * Zero or fewer praises show the "praise" label instead of a number.
     */
    public void setPraiseText(int size) {
        if (size > 0) {
            mTvDetailLike.setText(VideoUtils.formatCount(size, null));
        } else {
            mTvDetailLike.setText(R.string.praise);
        }
    }

    /**
     * 显示点赞结果 true点赞,false取消点赞
     */
    private void updatePraiseState(boolean isPraise, boolean animate) {
        // Moves the local count by one. For example, 10 becomes 11 on praise, and if the request
        // fails onPraiseFailed calls this with false and brings it back to 10.
        isPraised = isPraise;
        if (isPraise) {
            praiseCount++;
            // After an increment the count can still be 0 or below only if it was negative, in
            // which case the label and selection are left alone.
            if (praiseCount > 0) {
                setPraiseText(praiseCount);
                mTvDetailLike.setSelected(true);
            }
            if (animate) {
                commentTipPopup.show(mTvDetailLike);
            }
        } else {
            praiseCount--;
            setPraiseText(praiseCount);
            mTvDetailLike.setSelected(false);
        }
        mBottomBar.setPraiseState(isPraised, praiseCount);
    }

    /**
     * Opens the share/more dialog once per tap: it returns while one is showing, and if the detail
     * has no share link, nothing opens. Any older dialog is dropped first.
     */
    private void showShareDialog() {
        Dialog dialog = moreDialog;
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (newsDetail == null) {
            return;
        }
        isTryShare = true;
        String shareLink = newsDetail.getShare_link();
        if (TextUtils.isEmpty(shareLink)) {
            return;
        }
        // The first thumbnail, if any, becomes the share image.
        String thumb = newsDetail.getThumbs().isEmpty() ? null : newsDetail.getThumbs().get(0);
        String summary = newsDetail.getSummary();
        ShareRequestBean shareRequestBean = new ShareRequestBean(newsDetail.getTitle(), summary, thumb, shareLink);
        if (moreDialog != null) {
            moreDialog.hideProgressDialog();
            moreDialog = null;
        }
        // The dialog receives the current favorite state, and its own favorite action comes back
        // through onMoreFavoriteEvent.
        MoreDialogBean moreDialogBean = new MoreDialogBean(shareRequestBean, newsId, mBottomBar.getIvFavorite().isSelected());
        moreDialogBean.setNewsId(newsDetail.getNews_id());
        moreDialogBean.setNewsType(newsDetail.getNews_type());
        moreDialogBean.setAuthorName(newsDetail.getAuthor());
        moreDialog = new MoreDialog(this, moreDialogBean, newsId);
        moreDialog.showDialog();
    }


    /**
     * Undoes the local unpraise by adding the praise back, and frees the like button.
     */
    @Override
    public void onUnpraiseFailed() {
        praiseBusy = false;
        updatePraiseState(true, false);

    }

    @Override
    public void onPraiseFailed() {
        updatePraiseState(false, false);
        praiseBusy = false;
    }

    /**
     * The event carries the locally updated count so other screens match this one.
     */
    @Override
    public void onPraiseSuccess() {
        praiseBusy = false;
        clearDetailCache();
        DynamicPraiseStatusEvent.post(newsId, true, praiseCount);
    }

    @Override
    public void onUnpraiseSuccess() {
        praiseBusy = false;
        clearDetailCache();
        DynamicPraiseStatusEvent.post(newsId, false, praiseCount);
    }

    /**
     * Guides are shown only after comments load, because two of them act on the comment fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentsLoadComplete(CommentsLoadCompleteEvent event) {
        showGuidePop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsCommentCountEvent(ItemChangeEvent event) {
        if (event.getId() == newsId) {
            if (event.getType() == 0 && mBottomBar.getCommentCount() == 0) {
                mBottomBar.setCommentCount(0);
            }
            if (event.getType() != mBottomBar.getCommentCount()) {
                mBottomBar.setCommentCount(event.getType());
            }
            mTvDetailComment.setText(TextViewUtils.formatCommentCount(mBottomBar.getContext(), mBottomBar.getCommentCount()));
        }
    }

    @Override
    public void onCommentsRefreshed() {

    }

    /**
     * Handles a comment added to this news elsewhere: the count grows, the comment is inserted in
     * the fragment, the comment title is passed to scrollerLayout.W and the snapshot is cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddCommentSuccessEvent(AddCommentSuccessEvent event) {
        if (event.getNewsId() == newsId) {
            isReviewed = true;
            mBottomBar.getEtComment().setHint(UIUtils.getString(R.string.detail_write_comment));
            mBottomBar.addCommentCount();
            commentFragment.addNewComment(event.getComment());
            scrollerLayout.W(mTvTitleComment);
            clearDetailCache();
            mTvDetailComment.setText(TextViewUtils.formatCommentCount(mBottomBar.getContext(), mBottomBar.getCommentCount()));
            if (!loggedIn) {
                UserUtils.isLogin();
            }
        }
    }

    @Override
    public void onError(String errorMessage) {
        UIUtils.showToastMessage(errorMessage);
    }

    /**
     * If MainActivity is in the task, finishing is enough; otherwise the parent stack from
     * NavUtils is rebuilt so going up does not leave the app.
     */
    public void goBackToParent() {
        if (UIUtils.isActivityInStack(NewsDetailActivity.this, MainActivity.class)) {
            finish();
        } else {
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            TaskStackBuilder.create(this)
                    .addNextIntentWithParentStack(upIntent)
                    .startActivities();
        }
    }

    /**
     * Shows at most one guide, chosen by GuidePopManager: ids 4097 and 4098 turn on a guide in the
     * comment fragment, and 4099 shows a popup near the bottom left of the content and records it
     * as shown.
     */
    private void showGuidePop() {
        if (popGuideList != null && popGuideList.size() > 0) {
            PopGuideEntity entity = GuidePopManager.getInstance().getPopGuide(popGuideList);
            if (entity == null) return;
            switch (entity.getId()) {
                case 4097:
                    if (commentFragment != null) {
                        commentFragment.setShowLikeGuide(true);
                    }
                    break;
                case 4098:
                    if (commentFragment != null) {
                        commentFragment.setShowReplyGuide(true);
                    }
                    break;
                case 4099:
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(UIUtils.dp2px(22), 0, 0, UIUtils.dp2px(48));
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    GuidePopManager.getInstance().showRelativePop(this, mLlNewsContent, layoutParams, 1003,
                            UIUtils.getString(R.string.write_comment_guide));
                    GuidePopManager.getInstance().markGuideShown(this, 4099, true, "guide_pop_video_detail");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Called from the page on an image tap. The clicked URL is looked up in the ';'-separated list
     * and the gallery opens at that index; for example, "b" in "a;b;c" opens at 1. The position
     * argument is not used, a missing URL opens at 0, and a repeated URL opens at its last match.
     */
    @JavascriptInterface
    public void onImageClick(String urlStr, int position, String urlsStr) {
        String[] urls = urlsStr.split(";");
        int _position = 0;
        for (int i = 0; i < urls.length; i++) {
            if (urlStr.equals(urls[i])) {
                _position = i;
            }
        }
        Intent intent = new Intent(NewsDetailActivity.this, NewsDetailGalleryActivity.class);
        intent.putExtra("image_array", urls);
        intent.putExtra("index", _position);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @JavascriptInterface
    public void onToast(String content) {
        UIUtils.showToastMessage(content);
    }

    /**
     * Receives the body height in CSS pixels from the polling script on a bridge thread, scales it
     * to device pixels and applies it on the UI thread. For example, 1500 with scaleY 1.0 and
     * density 3.0 gives 4500 px for both the WebView and its container.
     */
    @JavascriptInterface
    public void onNewHeight(String height) {
        if (height == null) {
            return;
        }
        // Integer.parseInt throws on a non-integer string, so the page must send a whole number.
        final int webHeight = (int) (Integer.parseInt(height) * mWebView.getScaleY() * getResources().getDisplayMetrics().density);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null && findViewById(R.id.webview_container) != null) {
                    mWebView.getLayoutParams().height = webHeight;
                    mWebView.requestLayout();
                    findViewById(R.id.webview_container).getLayoutParams().height = webHeight;
                    findViewById(R.id.webview_container).requestLayout();
                }
            }
        });
    }

    /**
     * Login state affects coin progress, so the task is refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        readCoinsTask.refreshProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        readCoinsTask.refreshProgress();
    }

    /**
     * Handles reconnects only: pending coin progress is submitted, imageMode is recomputed as in
     * initView but with Wi-Fi forcing 2, and the page reloads with the new settings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkStateChangeEvent(NetworkStateEvent event) {
        if (!event.isConnected()) return;

        if (newsDetail != null && !TextUtils.isEmpty(newsDetail.getUrl())) {
            readCoinsTask.submitIfCompleteProgress(event.isConnected());
        }

        if (event.isWifi()) {
            imageMode = 2;
        } else {
            int mode = SpUtils.getInt(this, "not_wifi_image_mode", 3);
            switch (mode) {
                case 1:
                    imageMode = 0;
                    break;
                case 3:
                    imageMode = 2;
                    break;
                case 2:
                    imageMode = 1;
                    break;
            }
        }
        if (relatedAdapter != null) {
            relatedAdapter.setDisplayMode(imageMode);
        }

        if (newsDetail != null) {
            loadWebPage();
        }
    }

    /**
     * Handles a removed reply for this news: the count drops, the snapshot is cleared and the top
     * label is updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMinusReplyCountEvent(MinusReplyCountEvent event) {
        if (event.getNewsId() == newsId) {
            mBottomBar.minusCommentCount();
            clearDetailCache();
            mTvDetailComment.setText(TextViewUtils.formatCommentCount(mBottomBar.getContext(), mBottomBar.getCommentCount()));
        }
    }

    /**
     * Syncs a favorite change made in the more dialog, reusing the collect success paths for
     * cache, event and snapshot updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoreFavoriteEvent(MoreFavoriteEvent event) {
        if (newsId != event.getNewsId()) return;

        if (event.isFavorite()) {
            mBottomBar.getIvFavorite().setSelected(true);
            mTvDetailCollect.setSelected(true);
            onCollectSuccess();
        } else {
            mBottomBar.getIvFavorite().setSelected(false);
            mTvDetailCollect.setSelected(false);
            onUncollectSuccess();
        }
    }

    /**
     * Sends the final comment, praise and click counts to other screens, destroys the WebView,
     * stops EventBus and the height timer, and, unless leaving for a related article, posts
     * CommentEventHub and the dislike event.
     */
    @Override
    protected void releaseResources() {
        XLog.d("News Activity onDestroyBeforeUnBindView");
        ActivityBackHelper.handleDestroy(this, true);
        CommentCountEvent.post(mBottomBar.getCommentCount(), newsId, isPraised, praiseCount, clickCount);
        mWebView.destroy();
        mBtnFollowState.destroy(true);
        unregisterEventBus(this);
        // Stops the Timer thread if polling is still running, so no height script reaches the
        // destroyed WebView.
        if (refreshTimer != null) { //手动回收
            refreshTimer.cancel();
            refreshTimer = null;
        }

        // The flag is reset before returning; when this screen was left to open a related article,
        // the comment and dislike events are not posted.
        if (skipBehaviourReport) {
            skipBehaviourReport = false;
            return;
        }
        CommentEventHub.post();
        if (disliked) {
            EventBus.getDefault().post(new ValueHolder(newsId));
        }

    }


}
