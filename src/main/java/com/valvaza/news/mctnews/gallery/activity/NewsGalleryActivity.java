/*
 * Shows a news photo gallery in a full-screen ViewPager with the author, topics, a per-image
 * description panel and a bottom bar for comments, favorites, likes and sharing. The position just
 * past the last image switches the screen to its related-news layout. NewsDetailPresenter does the
 * loading and calls back through the NewsDetailView methods here, while EventBus events from other
 * screens keep the comment count, favorite and login state in step. A gallery that loads
 * successfully is cached as JSON in SpUtils under its news id, and that copy is shown when the
 * network is unavailable or loading fails. initView must run before initData, because it reads the
 * news id and approval state from the intent and builds the behaviour record and reading-coins
 * task that later steps use; releaseResources runs reportBehaviour a final time.
 */
package com.valvaza.news.mctnews.gallery.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.billy.android.swipe.f;
import com.github.nukc.stateview.StateView;
import com.google.gson.Gson;
import com.jaeger.statusbar.StatusBarUtil;
import com.valvaza.news.home.event.CollectCache;
import com.valvaza.news.home.event.DynamicPraiseStatusEvent;
import com.valvaza.news.module.gallery.adapter.GalleryAdapter;
import com.valvaza.news.module.detail.presenter.NewsDetailPresenter;
import com.valvaza.news.module.detail.view.NewsDetailView;
import com.valvaza.news.event.AddCommentSuccessEvent;
import com.valvaza.news.event.CommentEventHub;
import com.valvaza.news.event.ItemChangeEvent;
import com.valvaza.news.comment.helper.ActivityBackHelper;
import com.valvaza.news.feature.KoinLocator;
import com.valvaza.news.events.FavoriteChangedEvent;
import com.valvaza.news.events.LoginEvent;
import com.valvaza.news.events.LogoutEvent;
import com.valvaza.news.events.NetworkStateEvent;
import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctbase.behaviour.BehaviourTracker;
import com.valvaza.news.mctchannel.bean.ChannelListBean;
import com.valvaza.news.mctcomment.activity.CommentPopEmojiActivity;
import com.valvaza.news.mctmine.activity.UserDynamicActivity2;
import com.valvaza.news.mctmine.widget.AuthHeaderView;
import com.valvaza.news.mctnews.detail.activity.MainActivity;
import com.valvaza.news.mctnews.detail.behaviour.NewsDetailBehaviour;
import com.valvaza.news.mctnews.detail.model.ActionValueEntity;
import com.valvaza.news.mctnews.detail.model.NewsRelatedBean;
import com.valvaza.news.mctnews.detail.widget.CoinsCompletedView;
import com.valvaza.news.mctnews.detail.widget.GuideDialog;
import com.valvaza.news.mctnews.detail.widget.ReadNewsSuccessDialog;
import com.valvaza.news.mctnews.gallery.bean.NewsGalleryBean;
import com.valvaza.news.mctnews.gallery.widget.GalleryBottomBarLayout;
import com.valvaza.news.mctnews.gallery.widget.MaxHeightScrollView;
import com.valvaza.news.mctnews.gallery.widget.SaveImageDialog;
import com.valvaza.news.mctnews.utils.NewsReadCoinsTask;
import com.valvaza.news.mctshare.bean.MoreDialogBean;
import com.valvaza.news.mctshare.bean.ShareRequestBean;
import com.valvaza.news.mctshare.widget.MoreDialog;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mctutils.NetworkUtils;
import com.valvaza.news.mctutils.TimeUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.JsonUtils;
import com.valvaza.news.more.event.MoreFavoriteEvent;
import com.valvaza.news.mvvm.common.data.model.Topic;
import com.valvaza.news.mvvm.common.data.repository.RelationshipRepository;
import com.valvaza.news.mvvm.common.widget.DarkSpecialTopicView;
import com.valvaza.news.mvvm.common.widget.FollowStateButton;
import com.valvaza.news.mvvm.common.widget.TopicTextView;
import com.valvaza.news.mvvm.module.hottopics.TopicDetailListActivity;
import com.valvaza.news.video.event.CommentCountEvent;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class NewsGalleryActivity extends BaseActivity<NewsDetailPresenter> implements NewsDetailView, View.OnClickListener {

    /**
     * Starts the gallery from any Context. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context
     * start an activity, and FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing instance
     * in its task. Only news_id and source are passed, so initView gets a null channel_id
     * (reported as channel -1) and the default approval state 1.
     */
    public static void launch(Context context, long newsId, int source) {
        Intent intent = new Intent(context, NewsGalleryActivity.class);
        intent.putExtra("news_id", newsId);
        intent.putExtra("source", source);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Adds start_by_notification, which makes showGallery mark the news as read for a logged-in
     * user. When isClose is true the caller finishes before the new screen starts, and the caller
     * applies the right-to-left slide transition.
     */
    public static void launchFromNotification(Activity activity, long newsId, boolean isClose,int source) {
        Intent intent = new Intent(activity, NewsGalleryActivity.class);
        intent.putExtra("start_by_notification", true);
        intent.putExtra("news_id", newsId);
        intent.putExtra("source", source);
        if (isClose) {
            activity.finish();
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_in_right_2_left, R.anim.activity_out_right_2_left);
    }

    @BindView(R.id.tvDescriptionBig) TextView tvDescriptionBig;
    /********
     * 合辑图集滑动内容的scrollView
     ***********/
    @BindView(R.id.sl_desc) MaxHeightScrollView mSlContent;
    @BindView(R.id.rlRoot) RelativeLayout rlRoot;
    @BindView(R.id.rlTop) RelativeLayout rlTop;
    @BindView(R.id.ivBack) ImageView ivBack;
    @BindView(R.id.ivUser) AuthHeaderView ivUser;
    @BindView(R.id.tvAuthor) TextView tvAuthor;
    @BindView(R.id.tvTime) TextView tvTime;
    @BindView(R.id.ttvTopic) TopicTextView ttvTopic;
    @BindView(R.id.dsptv) DarkSpecialTopicView mDarkSpecialTopicView;
    @BindView(R.id.tvCount) TextView tvCount;
    @BindView(R.id.viewPager) ViewPager viewPager;
    @BindView(R.id.tv_rec_image) TextView tv_rec_image;
    @BindView(R.id.ivShare) ImageView ivShare;
    @BindView(R.id.bottomBar) GalleryBottomBarLayout bottomBarLayout;
    @BindView(R.id.coins_complete_view) CoinsCompletedView mCoinsCompletedView;
    @BindView(R.id.llUser) LinearLayout llUser;
    @BindView(R.id.tv_origin_state) TextView mTvOriginState;//原创标签
    @BindView(R.id.fsb) FollowStateButton mFollowStateButton;//关注按钮
    @BindView(R.id.fake_status_bar) View mFakeStatusBar;
    /**
     * Copied from the loaded bean in showGallery and passed on to the comment screen by
     * openComments.
     */
    private String author;
    private String releaseTime;
    private MoreDialog moreDialog;
    private SaveImageDialog saveImageDialog;
    /**
     * Shared by the image tap handler and onPageSelected. A tap flips it and hides or shows the
     * top bar, bottom bar and description together. Reaching the related-news position forces it
     * back to true.
     */
    private boolean isTopBarVisible = true;
    private long newsId;
    /**
     * These three flags only feed reportBehaviour. Whether a favorite click adds or removes is
     * decided by the button's selected state, not by isCollected.
     */
    private boolean isCollected = false;
    private boolean isCommented = false;
    private boolean isTryShare = false;
    /**
     * Read from the isApprove extra, default 1. The reading-coins task is dispatched on load, page
     * change and new comment only when this equals ChannelListBean.CHECKING_SUCCESS.
     */
    private int approveState = 1;
    /**
     * Parallel lists rebuilt by showGallery. Entry i of each belongs to image i, and
     * updateIndicator reads imageDescs with the same index the pager reports.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private ArrayList<String> imageDescs = new ArrayList<>();
    private GalleryAdapter galleryAdapter;
    /**
     * Starts true, so tapping refresh before the first related response only shows the too-fast
     * toast. firstRelatedLoad suppresses that toast when the very first related result is empty.
     */
    private boolean noMoreRelated = true;
    private boolean firstRelatedLoad = true;
    private NewsGalleryBean newsBean;
    /**
     * Image mode handed to the adapter: 3 on Wi-Fi, otherwise the not_wifi_image_mode preference,
     * which also defaults to 3.
     */
    private int imageMode = 3;
    /**
     * Login state captured in initView. A comment posted after logging in during this visit opens
     * the comment screen with do_news_task set to true.
     */
    private boolean loggedInOnCreate = false;
    private boolean startByNotification = false;
    private NewsReadCoinsTask readCoinsTask;
    private NewsDetailBehaviour detailBehaviour;
    private String channelId;
    private int source;

    /**
     * Adds channel_id, which initView parses as an integer channel number for the behaviour
     * report; "12" becomes 12, and a non-numeric or missing value becomes -1.
     */
    public static void launchWithChannel(Activity activity, long newsId, String channelId, boolean isClose, int source) {
        Intent intent = new Intent(activity, NewsGalleryActivity.class);
        intent.putExtra("news_id", newsId);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("source", source);
        if (isClose) {
            activity.finish();
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_in_right_2_left, R.anim.activity_out_right_2_left);
    }

    /**
     * Also passes isApprove, which becomes approveState and decides whether the reading-coins task
     * is dispatched.
     */
    public static void launchWithChannelApprove(Activity activity, long newsId, String channelId, boolean isClose, int source, int isApprove) {
        Intent intent = new Intent(activity, NewsGalleryActivity.class);
        intent.putExtra("news_id", newsId);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("source", source);
        intent.putExtra("isApprove", isApprove);
        if (isClose) {
            activity.finish();
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_in_right_2_left, R.anim.activity_out_right_2_left);
    }

    /**
     * Finishes the caller only when isClose is true. The extras match launch, without the task
     * flags.
     */
    public static void launchAndFinish(Activity activity, long newsId, boolean isClose, int source) {
        Intent intent = new Intent(activity, NewsGalleryActivity.class);
        intent.putExtra("news_id", newsId);
        intent.putExtra("source", source);
        if (isClose) {
            activity.finish();
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_in_right_2_left, R.anim.activity_out_right_2_left);
    }

    @Override
    public void closeActivity() {
        // When AppUtils.isUserLoggedIn(this, MainActivity.class) is true this screen simply
        // finishes. Otherwise the parent activity intent is started together with its parent
        // stack, so going up lands on a rebuilt back stack instead of leaving the app.
        if (AppUtils.isUserLoggedIn(this,MainActivity.class)) {
            finish();
        } else {
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            TaskStackBuilder.create(this).addNextIntentWithParentStack(upIntent).startActivities();
        }
    }

    /****
     * 阅读详情数据上报 不需要invoke
     */
    private void reportBehaviour() {
        // Returns early once detailBehaviour.isPost() is true, so repeated calls from topic
        // clicks, related clicks and teardown do not resend through this path.
        if (detailBehaviour.isPost()) {
            return;
        }
        // Nothing is reported before a gallery has been shown, because newsBean is only set in
        // showGallery.
        if (newsBean != null) {
            detailBehaviour.setLeave_datetime(TimeUtils.getCurrentDateTime());
            detailBehaviour.setReaded_percent(computeReadPercent());
            detailBehaviour.setIs_collect(isCollected);
            detailBehaviour.setSource(source);
            detailBehaviour.setIs_reply(isCommented);
            detailBehaviour.setReview_count(bottomBarLayout.getCommentCount());
            detailBehaviour.setIs_review(isCommented);
            detailBehaviour.setIs_try_share(isTryShare);
            detailBehaviour.setNews_type(NewsDetailBehaviour.NewsType.GALLERY.getType());
            // galleryAdapter stays null until setupPager runs, so the related ids are only added
            // once the pager exists.
            if (galleryAdapter != null) {
                detailBehaviour.setRelation_news_ids(galleryAdapter.getRelationNewsIds());
            }
            detailBehaviour.setIs_praise(newsBean.isIs_praise());
            detailBehaviour.postBehaviour(this);
        }
    }

    private int computeReadPercent() {
        // Integer division gives 100 once every image was reached. With 5 images and maxReadIndex
        // 3, 3 / 5 is 0, so the float path gives 60. With maxReadIndex 5, 5 / 5 is 1, so the
        // result is 100. An empty list makes the divisor -1, which avoids dividing by zero but
        // yields a negative value.
        int cellCount = imageUrls.size() == 0 ? -1 : imageUrls.size();
        return (maxReadIndex / cellCount) >= 1 ? 100 : (int) ((float) maxReadIndex / cellCount * 100);
    }

    @Override public void showRelatedNews(List<NewsRelatedBean> data) {
        // A null or empty batch means the related list is exhausted. Later refresh taps are then
        // refused in onRefreshRelatedClick until a non-empty batch arrives.
        if (data == null || data.isEmpty()) {
            //相关推荐到底了
            noMoreRelated = true;
            if (!firstRelatedLoad) {
                //首次载入的时候不提示了
                AppUtils.showToastResource(R.string.operation_too_fast);
            }
        } else {
            noMoreRelated = false;
            galleryAdapter.addRelatedNews(data);
        }
        firstRelatedLoad = false;
    }

    @Override
    public void bindEmptyTextView(TextView tvStateTip) {
        tvStateTip.setText(R.string.news_404);
    }

    @Override
    public void onUnfavoriteSuccess() {
        // Updates the shared CollectCache before posting FavoriteChangedEvent, so listeners that
        // react to the event read the new state.
        CollectCache.setCollected(newsId, false);//同步更新收藏文章接口
        //收藏状态改变的通知
        FavoriteChangedEvent event = new FavoriteChangedEvent();
        EventBus.getDefault().post(event);
    }

    @Override
    public void onFavoriteError() {
    }

    @Override
    public void onUnfavoriteError() {
    }

    @Override
    public void onRelatedError() {
        // Only reached after loadRelatedNews, which showGallery calls after setupPager, so the
        // adapter already exists.
        galleryAdapter.showRelatedError();
    }

    @Override
    public void onFavoriteChecked() {
        // Only a positive check selects the favorite button. No callback here clears it on a
        // negative result.
        bottomBarLayout.getFlFavorite().setSelected(true);
        isCollected = true;
    }

    @Override
    public void showGallery(NewsGalleryBean newsGalleryBean, boolean cache) {
        // A missing bean or an empty image list shows the 404 empty state, and nothing else on the
        // screen is filled in.
        if (newsGalleryBean == null || newsGalleryBean.getImages() == null || newsGalleryBean.getImages().isEmpty()) {
            stateView.showEmpty();
            return;
        }
        if (approveState == ChannelListBean.CHECKING_SUCCESS) {
            readCoinsTask.dispatchState();
        }
        newsBean = newsGalleryBean;
        // Only fresh network results are cached. The cache fallbacks pass false, so the stored
        // copy and its timestamp are left unchanged.
        if (cache) {
            SpUtils.putString(this, "gallery_bean_json_" + newsId, JSON.toJSONString(newsGalleryBean));
            SpUtils.saveLong(this, "gallery_bean_time_json_" + newsId, System.currentTimeMillis());
        }

        author = newsGalleryBean.getAuthor();
        releaseTime = newsGalleryBean.getRelease_time();
        tvAuthor.setText(author);
        tvTime.setText(TimeUtils.formatTimestamp(newsGalleryBean.getRelease_timestamp()));
        ivUser.setHeaderPic(newsGalleryBean.getHead_img_url());
        ivUser.setHeaderAhthPic(newsGalleryBean.getIs_certification());
        ivUser.setAuthSmallSize();
        // Both lists are replaced by new instances. setupPager runs afterwards and hands this new
        // imageUrls to the adapter.
        imageUrls = extractImageUrls(newsGalleryBean.getImages());
        imageDescs = extractImageDescs(newsGalleryBean.getImages());
        String topicText = buildTopicText(newsGalleryBean.getTopicList());
        // buildTopicText returns an empty string for a null topic list, and in that case the topic
        // line is hidden.
        if (topicText.equals("")) {
            ttvTopic.setVisibility(View.GONE);
        } else {
            ttvTopic.setVisibility(View.VISIBLE);
            ttvTopic.setAtColor(AppUtils.getColor(R.color.cFF1a88ee));
            ttvTopic.setTopicColor(AppUtils.getColor(R.color.cFF1a88ee));
            // The bean's topic list may be null, so an empty list is passed instead.
            ttvTopic.setText(topicText,
                    newsGalleryBean.getTopicList() == null ? new ArrayList<Topic>() : newsGalleryBean.getTopicList(), new ArrayList<>());
            ttvTopic.setOnTextClickListener(new TopicTextView.OnTextClickListener() {
                @Override
                public void onAtClick(@NotNull String member, long memberId) {
                    UserDynamicActivity2.start(NewsGalleryActivity.this, (int) memberId, 0);
                }

                @Override
                public void onTopicClick(@NotNull Topic topic) {
                    TopicDetailListActivity.Companion.start(NewsGalleryActivity.this, topic.getId(), "#" + topic.getTitle() + "#");
                    //行为上报
                    BehaviourManager.getInstance().getActionBehaviour().initData("clickIntoTopicDetail",
                            new ActionValueEntity(10, "", String.valueOf(newsId), ""),
                            String.valueOf(topic.getId())).postBehaviour(NewsGalleryActivity.this);
                    // Reports the current reading session before leaving for the topic page, then
                    // restarts the entry time so a later report measures from the return.
                    reportBehaviour();
                    detailBehaviour.setEntry_datetime(TimeUtils.getCurrentDateTime());
                }
            });
        }
        // Praise state and count come from newsBean. The praise callbacks later change that same
        // object and push it back into the bar.
        bottomBarLayout.setCommentCount(newsGalleryBean.getReview_count());
        bottomBarLayout.setPraiseState(newsBean.isIs_praise(), newsBean.getPraise_count());
        // setupPager must come before updateIndicator(0). updateIndicator reads imageDescs.get(0),
        // which the guard above keeps in range by requiring at least one image.
        setupPager();
        updateIndicator(0);
        stateView.showContent();
        // Argument 0 asks for the first related batch; onRefreshRelatedClick uses 1 for later
        // batches.
        presenter.loadRelatedNews(newsId, 0);

        // The result arrives in onReadMarked, which shows the coins reward dialog.
        if (startByNotification && UserUtils.isLoggedIn()) {
            //标记为已读
            presenter.markNewsRead(newsId);
        }
        //显示滑动的指示
        showSlideGuide();
        mTvOriginState.setVisibility(newsBean.isOriginal() ? View.VISIBLE : View.GONE);
        //关注的按钮
        mFollowStateButton.setUpRelationShip(newsGalleryBean.getMember_id(), true);
        mFollowStateButton.updateRelationShip(newsGalleryBean.getRelationship(), true);
        mDarkSpecialTopicView.setPageNewsId(newsGalleryBean.getNews_id());//记录上报
        mDarkSpecialTopicView.setSpecial2DetailEntrance(11);
        mDarkSpecialTopicView.setTopicDisplay(this, newsGalleryBean.getRelation_subjects());
    }
    private void setupPager() {
        // The adapter receives the current imageUrls list. A new adapter is built on every
        // showGallery, so the cached-copy fallback and a network load each get a fresh pager
        // content.
        galleryAdapter = new GalleryAdapter(imageUrls,-1, new GalleryAdapter.ImageGalleryListener() {
            @Override
            public void onLoadFinished() {
            }

            @Override
            public void onClick() {
                // The top bar, bottom bar and description are hidden or shown as one group by each
                // tap on an image.
                if (rlTop != null) {
                    isTopBarVisible = !isTopBarVisible;
                    rlTop.setVisibility(isTopBarVisible ? View.VISIBLE : View.GONE);
                    bottomBarLayout.setVisibility(isTopBarVisible ? View.VISIBLE : View.GONE);
                    mSlContent.setVisibility(isTopBarVisible ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onExpand() {
            }

            @Override
            public void onImageLongClick(int position) {
                // The pager position is passed through, so the save dialog later takes the URL at
                // the same index of imageUrls.
                showSaveDialog(position);
            }

            @Override
            public void onRelatedNewsClick(NewsRelatedBean relatedBean) {
                //相关内容的跳转
                //行为上报
                reportBehaviour();
                // The related item's batch number is stored in the static
                // NewsDetailBehaviour.lastBatchNo before the new screen starts. The new instance's
                // initView calls setLastBatchNoToBatch_no.
                NewsDetailBehaviour.lastBatchNo = relatedBean.getBatch_no();
                Intent intent = new Intent(NewsGalleryActivity.this, NewsGalleryActivity.class);
                intent.putExtra("news_id", relatedBean.getNews_id());
                // Source 4 marks the open as coming from related news. This screen finishes before
                // the replacement starts, so related items do not stack up.
                intent.putExtra("source", 4);
                NewsGalleryActivity.this.finish();
                NewsGalleryActivity.this.startActivity(intent);
            }

            @Override
            public void onRefreshRelatedClick() {
                //换一批
                if (!NetworkUtils.isNetworkAvailable(NewsGalleryActivity.this)) {
                    AppUtils.showToastResource(R.string.net_unavailable);
                    return;
                }
                if (noMoreRelated) {
                    AppUtils.showToastResource(R.string.operation_too_fast);
                } else {
                    if (presenter.isRelatedLoading()) {
                        AppUtils.showToastResource(R.string.operation_too_fast);
                    } else {
                        presenter.loadRelatedNews(newsId, 1);
                    }
                }
                //行为上报
                BehaviourManager.getInstance().getClickBehaviour().initData(1, newsId + "", "换一批");
                BehaviourManager.getInstance().getClickBehaviour().postBehaviour(NewsGalleryActivity.this);
            }
        });

        // The mode is set before the adapter is attached, so the first pages load with it.
        galleryAdapter.setImageMode(imageMode);
        viewPager.setAdapter(galleryAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every page change gives the reading-coins task a chance to update its progress
                // when the news is approved.
                if (approveState == ChannelListBean.CHECKING_SUCCESS) {
                    readCoinsTask.dispatchState();
                }

                // The position equal to the image count is the related-news layout; with 5 images
                // that is position 5. Here the description, share button, user row and follow
                // button are hidden and the top bar is shown. updateIndicator is not called, so
                // maxReadIndex stays within the image count.
                if (position == imageUrls.size()) {
                    mSlContent.setVisibility(View.GONE);
                    tv_rec_image.setVisibility(View.VISIBLE);
                    ivShare.setVisibility(View.GONE);
                    // Gives the pager the full parent area while related news is shown.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    viewPager.setLayoutParams(params);
                    llUser.setVisibility(View.GONE);
                    rlTop.setVisibility(View.VISIBLE);
                    mFollowStateButton.setVisibility(View.GONE);
                    isTopBarVisible = true;
                } else {
                    // Coming back to an image re-shows the description and bottom bar only if the
                    // user had not hidden them with a tap.
                    if (isTopBarVisible) {
                        mSlContent.setVisibility(View.VISIBLE);
                        bottomBarLayout.setVisibility(View.VISIBLE);
                    }
                    mFollowStateButton.setVisibility(View.VISIBLE);
                    updateIndicator(position);
                    ivShare.setVisibility(View.VISIBLE);
                    tv_rec_image.setVisibility(View.GONE);
                    llUser.setVisibility(View.VISIBLE);
                }
                if (position == 0) {
                    f.j(NewsGalleryActivity.this,true,1);
                } else {
                    f.j(NewsGalleryActivity.this,false,1);
                }
                pageViewCount++;
                //标记显示滑动指引了
                SpUtils.putBoolean(NewsGalleryActivity.this, "gallery_slide_animation_need", false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * currentIndex is 1-based for display. maxReadIndex starts at 1 because the first image counts
     * as read on open, and it is the numerator in computeReadPercent.
     */
    int currentIndex = 0;
    int maxReadIndex = 1;
    int pageViewCount = 1;

    /**
     * Converts the pager's 0-based index to the counter text. For i = 2 with 5 images it shows "3
     * / 5" and raises maxReadIndex to at least 3. i must be a valid index into imageDescs.
     */
    private void updateIndicator(int i) {
        currentIndex = i + 1;
        maxReadIndex = Math.max(currentIndex, maxReadIndex);
        tvCount.setText(currentIndex + " / " + imageUrls.size());
        tvDescriptionBig.setText(imageDescs.get(i).trim());
        // A description that is blank after trimming hides the text view instead of showing an
        // empty area.
        if (imageDescs.get(i).trim().isEmpty()) {
            tvDescriptionBig.setVisibility(View.GONE);
        } else {
            tvDescriptionBig.setVisibility(View.VISIBLE);
        }
        // The description is scrolled back to the top, so each image's text starts at its
        // beginning.
        mSlContent.scrollTo(0, 0);
    }

    /**
     * The unpraise request failed, so the liked state is restored. The count was never lowered,
     * since only the success callbacks change it.
     */
    @Override public void onUnpraiseError() {
        //取消点赞失败，恢复为已点赞
        newsBean.setIs_praise(true);
        bottomBarLayout.setPraised(newsBean.isIs_praise());
        bottomBarLayout.mFlLike.setEnabled(true);
        bottomBarLayout.mFlLike.setClickable(true);
    }

    @Override
    public void onPraiseError() {
        //点赞失败
        //表示取消点赞了
        newsBean.setIs_praise(false);
        // Each of the four praise callbacks re-enables the like button that onLikeClick disabled.
        // This allows only one praise request at a time.
        bottomBarLayout.setPraised(newsBean.isIs_praise());
        bottomBarLayout.mFlLike.setEnabled(true);
        bottomBarLayout.mFlLike.setClickable(true);
    }

    @Override
    public void onPraiseSuccess() {
        newsBean.setIs_praise(true);
        // Success applies the count change locally, for example 10 becomes 11. The change is
        // posted in DynamicPraiseStatusEvent so other screens can update the same item.
        newsBean.setPraise_count(newsBean.getPraise_count() + 1);
        bottomBarLayout.setPraised(newsBean.isIs_praise());
        bottomBarLayout.mFlLike.setEnabled(true);
        bottomBarLayout.mFlLike.setClickable(true);
        DynamicPraiseStatusEvent event = new DynamicPraiseStatusEvent(newsBean.getNews_id(), newsBean.isIs_praise(), newsBean.getPraise_count());
        EventBus.getDefault().post(event);
    }

    @Override
    public void onUnpraiseSuccess() {
        //表示取消点赞了
        newsBean.setIs_praise(false);
        newsBean.setPraise_count(newsBean.getPraise_count() - 1);
        bottomBarLayout.setPraised(newsBean.isIs_praise());
        bottomBarLayout.mFlLike.setEnabled(true);
        bottomBarLayout.mFlLike.setClickable(true);
        DynamicPraiseStatusEvent event = new DynamicPraiseStatusEvent(newsBean.getNews_id(), newsBean.isIs_praise(), newsBean.getPraise_count());
        EventBus.getDefault().post(event);
    }

    @Override
    public void onMarkReadError() {
    }

    @Override
    public void onReadMarked(int coins) {
        // Shown after markNewsRead succeeds, with the coins value from the presenter.
        ReadNewsSuccessDialog dialog = new ReadNewsSuccessDialog(this);
        dialog.setCoins(coins);
        dialog.showDialog();
    }

    @Override
    public void onGalleryError() {
        //从缓存中读取
        if (loadCachedBean() != null) {
            showGallery(loadCachedBean(), false);
        } else {
            stateView.showRetry();
        }
    }

    @NonNull
    private ArrayList<String> extractImageDescs(List<NewsGalleryBean.ImagesBean> images) {
        // Returns an empty list for null input. Order follows the images list, matching
        // extractImageUrls.
        ArrayList<String> descs = new ArrayList<>();
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                descs.add(images.get(i).getImage_desc());
            }
        }
        return descs;
    }

    private String buildTopicText(List<Topic> novelTopicList) {
        // Wraps each title in hashes and joins them without separators; topics "A" and "B" give
        // "#A##B#". A null list gives the empty string that showGallery uses to hide the topic
        // line.
        if (novelTopicList == null) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();
            for (Topic t : novelTopicList) {
                builder.append("#" + t.getTitle() + "#");
            }
            return builder.toString();
        }
    }

    @NonNull
    private ArrayList<String> extractImageUrls(List<NewsGalleryBean.ImagesBean> images) {
        // Same order as extractImageDescs, so URL i and description i describe the same image.
        ArrayList<String> urls = new ArrayList<>();
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                urls.add(images.get(i).getImage_url());
            }
        }
        return urls;
    }

    private void onCollectClick(View view) {
        // Both the offline and the prohibited-account checks return before the button state or
        // isCollected changes.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            onError(AppUtils.getString(R.string.net_error));
            return;
        }
        if(UserUtils.isAccountProhibited()){
            AppUtils.showToastResource(R.string.account_prohibited);
            return;
        }
        // The button's current selection decides the action. The selection flips immediately,
        // before the presenter reports the result.
        if (view.isSelected()) {
            isCollected = false;
            //取消收藏
            presenter.removeFavorite(newsId + "");
            view.setSelected(false);
            BehaviourTracker.onEvent(this, "btn_article_bottom_uncollect");
        } else {
            isCollected = true;
            //添加收藏
            presenter.addFavorite(newsId + "");
            view.setSelected(true);
            BehaviourTracker.onEvent(this, "btn_article_bottom_collect");
        }
    }

    /**
     * Mirrors onUnfavoriteSuccess: the cache is updated first, then the change is broadcast.
     * onMoreFavoriteEvent also calls it when the favorite was added from the more dialog.
     */
    @Override
    public void onFavoriteAdded() {
        //添加到缓存
        CollectCache.setCollected(newsId, true);//同步更新收藏文章
        //收藏状态改变的通知
        FavoriteChangedEvent event = new FavoriteChangedEvent();
        EventBus.getDefault().post(event);
    }

    @Subscribe(threadMode = ThreadMode.POSTING) public void onAddCommentSuccessEvent(AddCommentSuccessEvent event) {
        // Only comments on this news count. The comment screen opens right after posting.
        if (event.getNewsId() == newsId) {
            isCommented = true;
            //评论后打开评论界面
            bottomBarLayout.setEditTextHint(AppUtils.getString(R.string.detail_write_comment));
            bottomBarLayout.clearInput();
            //打开评论
            openComments(!loggedInOnCreate && UserUtils.isLoggedIn());
            //刷新完成任务的状态
            if (approveState == ChannelListBean.CHECKING_SUCCESS) {
                readCoinsTask.dispatchState();
            }
            // The cached gallery copy is dropped after a new comment, so an offline reopen does
            // not show the older copy.
            clearCachedBean();
        }
    }

    private void clearCachedBean() {
        //清除缓存
        SpUtils.putString(this, "gallery_bean_json_" + newsId, "");
    }

    @Override protected boolean isBlackStatusBarTextColor() {
        return false;
    }

    @Override public void onImageSaved(String s) {
        AppUtils.showShortToast(s);
        saveImageDialog.dismiss();
    }

    @Override public boolean isErrorViewHeaderVisible() {
        return true;
    }

    @Override public boolean isEmptyViewHeaderVisible() {
        return true;
    }

    @Override
    protected NewsDetailPresenter createPresenter() {
        return new NewsDetailPresenter(this);
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_news_gallery;
    }

    @Override public void initData() {
        // Read here and checked later in showGallery, after the gallery has loaded.
        startByNotification = getIntent().getBooleanExtra("start_by_notification", false);

        // Loading state first. A network load ends in showGallery or onGalleryError, while offline
        // use goes straight to the cached copy or the retry view.
        stateView.showLoading();
        if (NetworkUtils.isNetworkAvailable(this)) {
            presenter.loadGallery(newsId, this.approveState);
        } else {
            if (loadCachedBean() != null) {
                showGallery(loadCachedBean(), false);
            } else {
                stateView.showRetry();
            }
        }
        // The favorite check runs whatever the load path, so the button can be selected even when
        // content comes from the cache.
        presenter.checkFavorite(newsId + "");
    }

    private NewsGalleryBean loadCachedBean() {
        // Parses whatever JSON is stored for this news id with Gson. Callers treat a null result
        // as "no cache".
        String s = SpUtils.getString(this, "gallery_bean_json_" + newsId);
        return new Gson().fromJson(s, NewsGalleryBean.class);
    }

    @Override public void initListener() {
        // The top-bar views share this activity's onClick. The bottom bar gets its own listener
        // below.
        ivUser.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        bottomBarLayout.setOnBottomClickListener(new GalleryBottomBarLayout.OnBottomClickListener() {
            @Override public void onWriteCommentClick(View v) {
                // Writing a comment, opening comments, emoji and the speaker action are all
                // refused unless the news is approved as visible (CHECKING_SUCCESS).
                if (newsBean.getIs_approve() != ChannelListBean.CHECKING_SUCCESS) {//状态非可见状态，不允许评论
                    AppUtils.showToastResource(R.string.check_can_be_operate);
                    return;
                }
                //用户点击了评论的回复
                CommentPopEmojiActivity.launchWithShowView(NewsGalleryActivity.this, 1, newsId, -1);
            }

            @Override public void onFavoriteClick(View v) {
                onCollectClick(v);
            }

            @Override public void onCommentClick(View v) {
                if (newsBean.getIs_approve() != ChannelListBean.CHECKING_SUCCESS) {//状态非可见状态，不允许评论
                    AppUtils.showToastResource(R.string.check_can_be_operate);
                    return;
                }
                openComments(false);
            }

            @Override public void onLikeClick(View v) {
                // The like button and the clicked view are disabled until a praise or unpraise
                // callback re-enables the button, so taps cannot send overlapping requests.
                bottomBarLayout.mFlLike.setEnabled(false);
                bottomBarLayout.mFlLike.setClickable(false);
                v.setClickable(false);
                v.setEnabled(false);
                // The current praise flag picks the request, so a tap always toggles the server
                // state.
                if (newsBean.isIs_praise()) {
                    //取消点赞逻辑
                    presenter.unpraise(String.valueOf(newsId));
                } else {
                    presenter.praise(String.valueOf(newsId));
                }
            }

            @Override public void onEmojiClick(View v) {
                if (newsBean.getIs_approve() != ChannelListBean.CHECKING_SUCCESS) {//状态非可见状态，不允许评论
                    AppUtils.showToastResource(R.string.check_can_be_operate);
                    return;
                }
                //用户点击了评论的回复
                CommentPopEmojiActivity.launchWithShowView(NewsGalleryActivity.this, 2, newsId, -1);
            }

            @Override public void onShareClick(View v) {
                showShareDialog();
            }

            @Override public void onSpeakerClick(View v) {
                if (newsBean.getIs_approve() != ChannelListBean.CHECKING_SUCCESS) {//状态非可见状态，不允许评论
                    AppUtils.showToastResource(R.string.check_can_be_operate);
                    return;
                }
                //大喇叭点击
                CommentPopEmojiActivity.launchForNews(NewsGalleryActivity.this, newsId);
            }
        });
        stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            // Retry reloads only when the network is available; otherwise the retry view stays.
            @Override public void onRetryClick() {
                //在这里触发重试的逻辑
                if (NetworkUtils.isNetworkAvailable(NewsGalleryActivity.this)) {
                    stateView.showLoading();
                    presenter.loadGallery(newsId, approveState);
                } else {
                    stateView.showRetry();
                }
            }
        });
    }

    private void openComments(boolean doNewsTask) {
        // The comment screen gets the author, release time and current comment count (rc) as
        // extras, so it can show them without loading the gallery again.
        BehaviourTracker.onEvent(this, "btn_article_bottom_comments");
        Intent intent = new Intent(this, GalleryCommentActivity.class);
        intent.putExtra("news_id", newsId);
        intent.putExtra("author", author);
        intent.putExtra("time", releaseTime);
        intent.putExtra("rc", bottomBarLayout.getCommentCount());
        intent.putExtra("do_news_task", doNewsTask);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_right_2_left, R.anim.activity_out_right_2_left);
    }

    /**
     * Limits the guide to once per screen instance. The preferences limit it further across
     * launches.
     */
    private boolean needSlideGuide = true;

    private void showSlideGuide() {
        if (needSlideGuide) {
            // The guide shows only while the user has never swiped a gallery and it was not
            // already shown today. gallery_slide_animation_date holds the last time it appeared.
            final boolean slideAnimationNeed = SpUtils.getBoolean(this, "gallery_slide_animation_need", true);
            long fromTime = SpUtils.getLong(this, "gallery_slide_animation_date");
            long toTime = System.currentTimeMillis();//判断两次显示的日期是否一致，如果不一致，可以显示
            if (slideAnimationNeed && !TimeUtils.isSameDay(toTime, fromTime)) {

                // Today's time is stored before the dialog opens, so a second gallery opened the
                // same day skips it.
                SpUtils.putLong(this, "gallery_slide_animation_date", toTime);
                //建立弹窗
                GuideDialog dialog = new GuideDialog(this, new GuideDialog.OnGuideClickListener() {
                    @Override public void onClick() {
                    }
                });


                dialog.setAnimationFile("news_slide.json");
                dialog.setGuideText(AppUtils.getString(R.string.news_slide_guide));
                dialog.showDialog();
                needSlideGuide = false;
            }
        }
    }

    @Override public void initView() {
        //根据屏幕的尺寸确定scrollView的最大高度
        int mSlContentMaxHeight = (AppUtils.getScreenHeight() - AppUtils.getStatusBarHeight(this) - AppUtils.dp2px(110)) / 3;
        mSlContent.setMaxHeight(mSlContentMaxHeight);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        AppUtils.setViewHeightToStatusBar(this, mFakeStatusBar);
        // newsId defaults to -1 when the extra is missing. Cache keys, presenter calls and event
        // matching all use this value.
        newsId = getIntent().getLongExtra("news_id", -1);
        channelId = getIntent().getStringExtra("channel_id");
        source = getIntent().getIntExtra("source", -1);
        approveState = getIntent().getIntExtra("isApprove", 1);

        SpUtils.getInt(this, "font_size", 1);//文字大小
        // On Wi-Fi the field keeps its default of 3. onNetWorkStateChangeEvent updates it later.
        if (!NetworkUtils.isWifi(this)) {
            imageMode = SpUtils.getInt(this, "not_wifi_image_mode", 3);
        }
        // The behaviour record is created with its entry time. reportBehaviour later fills in the
        // leave time and the reading stats.
        detailBehaviour = new NewsDetailBehaviour();
        detailBehaviour.setLastBatchNoToBatch_no();
        detailBehaviour.setLastSpecialIdToSpecial_id();
        // A null or non-numeric channel_id makes Integer.valueOf throw, and the channel is then
        // recorded as -1.
        try {
            detailBehaviour.setChanel_no(Integer.valueOf(channelId));
        } catch (Exception e) {
            detailBehaviour.setChanel_no(-1);
        }
        detailBehaviour.setArticle_no(newsId);
        detailBehaviour.setEntry_datetime(TimeUtils.getCurrentDateTime());

        loggedInOnCreate = UserUtils.isLoggedIn();
        // Created here so the dispatch and refresh calls in showGallery, onPageSelected and the
        // event handlers always find it.
        readCoinsTask = new NewsReadCoinsTask(this, this, mCoinsCompletedView, newsId, 2);
        //设置关注按钮的状态
        mFollowStateButton.darkMode();
        // The relationship repository comes from KoinLocator. Clicks are handed to the button's
        // own onStateClick.
        mFollowStateButton.setRelationshipRepository((RelationshipRepository) KoinLocator.get(RelationshipRepository.class));
        mFollowStateButton.setOnClickListener(v -> mFollowStateButton.onStateClick());
    }

    @Override protected void onResume() {
        super.onResume();
        // Hides the share dialog's progress indicator when the user returns, for example after
        // leaving for a share target.
        if (moreDialog != null) {
            //取消加载进度条的显示
            moreDialog.hideProgressDialog();
        }
    }

    /**
     * Sticky, so a LoginEvent posted before registration is still delivered when onStart
     * registers. Favorite state and coin progress are refreshed for the newly logged-in user.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void onLoginEvent(LoginEvent loginEvent) {
        presenter.checkFavorite(newsId + "");
        readCoinsTask.refreshProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsCommentCountEvent(ItemChangeEvent event) {
        // The event's getType value is used as the new comment count. An unchanged count returns
        // early. Otherwise the bar and the cached JSON are both updated, so an offline reopen
        // shows the new count.
        if (event.getId() == newsId) {//将评论数 展示停留在底部入口评论数
            if (event.getType() == bottomBarLayout.getCommentCount()) {//评论数量没有改变
                return;
            }
            bottomBarLayout.setCommentCount(event.getType());
            NewsGalleryBean newsGalleryBean = JsonUtils.fromJson(SpUtils.getString(this, "gallery_bean_json_" + newsId), NewsGalleryBean.class);
            if (newsGalleryBean == null) {
                return;
            }
            newsGalleryBean.setReview_count(event.getType());
            SpUtils.putString(this, "gallery_bean_json_" + newsId, JsonUtils.toJson(newsGalleryBean));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoreFavoriteEvent(MoreFavoriteEvent event) {
        // Syncs a favorite change made from the more dialog. Both the icon and its frame are set,
        // then the matching success handler updates CollectCache and broadcasts.
        if (newsId != event.getNewsId()) {//如果不是同一个新闻id,不做处理
            return;
        }
        if (event.isFavorite()) {
            //文章详情已收藏该资讯,将收藏按钮设置为已收藏状态
            bottomBarLayout.getIvFavorite().setSelected(true);
            bottomBarLayout.getFlFavorite().setSelected(true);
            onFavoriteAdded();//执行该资讯收藏成功方法中的业务逻辑
        } else {
            bottomBarLayout.getIvFavorite().setSelected(false);
            bottomBarLayout.getFlFavorite().setSelected(false);
            onUnfavoriteSuccess();//执行该资讯取消收藏方法中的业务逻辑
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        // Coin progress depends on the account, so it is refreshed after logout as it is after
        // login.
        readCoinsTask.refreshProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkStateChangeEvent(NetworkStateEvent event) {
        // Disconnects are ignored. On reconnect, pending coin progress is submitted if content is
        // loaded, and the image mode is recomputed for the new connection type.
        if (!event.isConnected()) {
            return;
        }
        if (newsBean != null && newsBean.getImages() != null && !newsBean.getImages().isEmpty()) {
            readCoinsTask.submitIfCompleteProgress(event.isConnected());
        }
        if (event.isWifi()) {
            imageMode = 3;
        } else {
            imageMode = SpUtils.getInt(this, "not_wifi_image_mode", 3);
        }
        if (galleryAdapter != null) {
            galleryAdapter.setImageMode(imageMode);
        }
    }

    private void saveAndExit() {
        ActivityBackHelper.exit(this, true);
    }

    @Override
    public void onBackPressed() {
        // Back does not call the default handling; ActivityBackHelper.exit decides how the screen
        // leaves.
        saveAndExit();
    }

    private void showSaveDialog(final int index) {
        SaveImageDialog.SaveClickListener listener = new SaveImageDialog.SaveClickListener() {
            @Override
            public void onSaveClick(SaveImageDialog dialog) {
                // The URL is chosen by the index captured when the long-press happened.
                String imageUrl = imageUrls.get(index);
                saveImageDialog.hide();
                // From Android 6.0 storage permission is checked at runtime. If it is missing, the
                // request is made with request code 1 and the image is not saved in this call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
                    //有存储权限
                    boolean isGranted = ContextCompat.checkSelfPermission(NewsGalleryActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    if (isGranted) {
                        presenter.saveImage(imageUrl);
                    } else {
                        ActivityCompat.requestPermissions(NewsGalleryActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                } else {
                    presenter.saveImage(imageUrl);
                }

            }
        };
        saveImageDialog = new SaveImageDialog(this, listener);
        saveImageDialog.show();
    }

    private void showShareDialog() {
        // Sharing is refused unless the news is approved as visible. A refused tap does not set
        // isTryShare.
        if (newsBean.getIs_approve() != ChannelListBean.CHECKING_SUCCESS) {//状态非可见状态，不允许分享
            AppUtils.showToastResource(R.string.check_can_be_operate);
            return;
        }
        isTryShare = true;
        String shareUrl = null;
        // The first thumbnail, if any, is the share image. An empty summary is replaced with the
        // default share text.
        if (newsBean.getThumbs() != null && !newsBean.getThumbs().isEmpty()) {
            shareUrl = newsBean.getThumbs().get(0);
        }
        String summary = newsBean.getSummary();
        if (TextUtils.isEmpty(summary)) {
            summary = getString(R.string.share_text);
        }
        String link = newsBean.getShare_link();
        ShareRequestBean requestBean = new ShareRequestBean(newsBean.getTitle(), summary, shareUrl, link);
        // Any earlier dialog has its progress hidden and is dropped before a new one is built with
        // the current data.
        if (moreDialog != null) {
            //取消加载进度条的显示
            moreDialog.hideProgressDialog();
            moreDialog = null;
        }
        // The favorite state passed to the dialog is read from the bottom bar icon.
        MoreDialogBean moreDialogBean = new MoreDialogBean(requestBean, newsId, bottomBarLayout.getIvFavorite().isSelected());
        moreDialogBean.setNewsId(newsBean.getNews_id());
        moreDialogBean.setNewsType(newsBean.getNews_type());
        moreDialogBean.setAuthorName(newsBean.getAuthor());
        moreDialog = new MoreDialog(this, moreDialogBean, newsId);
        moreDialog.showDialog();
    }

    @Override
    public void onClick(View v) {
        // The back arrow exits the same way as the system back button. The avatar reports a click
        // behaviour and opens the author's dynamic page.
        switch (v.getId()) {
            case R.id.ivBack:
                saveAndExit();
                break;
            case R.id.ivShare:
                //点击分享按钮
                showShareDialog();

                break;
            case R.id.ivUser:
                //作者头像点击
                BehaviourManager.getInstance().getClickBehaviour().initData(1, newsId + "", newsBean.getAuthor());
                BehaviourManager.getInstance().getClickBehaviour().postBehaviour(this);
                UserDynamicActivity2.start(this, newsBean.getMember_id(), 1);
                break;
        }
    }

    @Override protected void releaseResources() {
        //销毁关注按钮的无用资源
        mFollowStateButton.destroy(true);
        unregisterEventBus(this);
        if (saveImageDialog != null) {
            saveImageDialog.dismiss();
        }
        ActivityBackHelper.release(this, true);

        // Other screens receive the last comment count shown in the bottom bar for this news id.
        CommentCountEvent.notifyCountChanged(bottomBarLayout.getCommentCount(), newsId, null, 0);
        reportBehaviour();
        //清空评论缓存
        CommentEventHub.clear();
    }

    @Override public void onStart() {
        super.onStart();
        // EventBus registration happens on every start, so the sticky LoginEvent is delivered at
        // that point.
        registerEventBus(this);
    }

    @Override public void onStop() {
        super.onStop();
    }

    @Override public boolean isLoadingBlackStyle() {
        return true;
    }

    /**
     * Loading, empty and retry states are drawn over rlRoot.
     */
    @Override public View getStateViewTarget() {
        return rlRoot;
    }

    @Override public boolean isSupportSwipeBack() {
        return true;
    }
}
