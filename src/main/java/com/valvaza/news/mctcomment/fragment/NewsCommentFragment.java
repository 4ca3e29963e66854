/*
 * Shows the comment list for one news item in a RecyclerView whose optional header view is
 * supplied by the host activity. NewsFeedCommentPresenter loads pages and reports back through the
 * CommentView callbacks: load type 1 is the first page and load type 3 is a further page. Row
 * clicks open a detail dialog or go to the host's listener, and likes and deletes go through the
 * presenter. EventBus and LiveDataBus messages keep the like state, the reply counts and the total
 * count in step with dialogs and other screens. initView must run before loading, because it reads
 * the arguments and builds the adapter that every other method uses.
 */
package com.valvaza.news.mctcomment.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.socks.library.KLog;
import com.valvaza.news.comment.adapter.CommentAdapter;
import com.valvaza.news.event.AddCommentSuccessEvent;
import com.valvaza.news.event.CommentActionEvent;
import com.valvaza.news.event.CommentLikeEvent;
import com.valvaza.news.event.ItemChangeEvent;
import com.valvaza.news.event.MinusReplyCountEvent;
import com.valvaza.news.comment.helper.ActivityBackHelper;
import com.valvaza.news.comment.presenter.NewsFeedCommentPresenter;
import com.valvaza.news.comment.view.CommentView;
import com.valvaza.news.events.FontSizeChangeEvent;
import com.valvaza.news.events.HeadUpdateEvent;
import com.valvaza.news.events.UserInfoEvent;
import com.valvaza.news.mctbase.BaseFragment2;
import com.valvaza.news.mctcomment.activity.CommentDetailFragment;
import com.valvaza.news.mctcomment.activity.CommentPopEmojiActivity;
import com.valvaza.news.mctcomment.entity.Comment;
import com.valvaza.news.mctcomment.widget.CommentLikeAnimator;
import com.valvaza.news.mctcomment.widget.CommentLoadMoreView;
import com.valvaza.news.mctmine.activity.UserDynamicActivity2;
import com.valvaza.news.mctnews.utils.GuidePopManager;
import com.valvaza.news.mctrelease.widget.ConfirmDialog;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.FontInitializer;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mvvm.common.widget.dialog.AlertDialogFragment;
import com.valvaza.news.mvvm.module.news.NewsMoreMenuDialogFragment;
import com.valvaza.news.video.event.ClickTracker;
import com.valvaza.news.video.event.CommentPostedEvent;
import com.valvaza.news.video.format.VideoUtils;
import com.valvaza.newspro.R;

import core.data.bus.live.event.LiveDataBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsCommentFragment extends BaseFragment2<NewsFeedCommentPresenter> implements CommentView
        , BaseQuickAdapter.RequestLoadMoreListener, NewsMoreMenuDialogFragment.CommentActionListener {
    @BindView(R.id.rv_comment)
    RecyclerView mRvComment;
    /**
     * Created in initView. Besides holding rows, its commentType value is the page counter: it is
     * reset to 1 on a first-page load and incremented on each further page.
     */
    private CommentAdapter commentAdapter;
    /**
     * Adapter position of the row whose detail, reply or like flow was last opened; -1 means none.
     * The CommentLikeEvent and CommentActionEvent handlers update this row.
     */
    private int selectedPosition = -1;
    /**
     * Passed to every list request. It is overwritten from the "news_order_type" argument in
     * initView and by setOrderType.
     */
    private int orderType = 1;
    /**
     * Plays the "+1" animation over a like label when a like is added.
     */
    private CommentLikeAnimator plusOneAnimator;
    /**
     * Boxed so loadReplyPage can test it for null. initView sets it to -1 when the argument is
     * absent, and it is unboxed in comparisons such as newsType == 8.
     */
    private Integer newsType;
    private OnCommentItemClickListener itemClickCallback;
    /**
     * 控制进入新闻页时是否滑动到评论开始的标识
     */
    private boolean scrollToCommentOnLoad;
    /**
     * Set in onAttach only when the host context implements OnNewsCommentCallback. When it is null
     * the list has no header and no scroll listener, so the guide pops never run.
     */
    private OnNewsCommentCallback headerCallback;
    @BindView(R.id.btn_back)
    ImageView mIvBack;
    @BindView(R.id.rl_comment_total_count)
    RelativeLayout mRlCommentTotal;
    @BindView(R.id.tv_reply_count)
    TextView mTvTotalCount;
    /**
     * Count shown in the title bar. It is set from each load result and then adjusted by one for
     * each local add or delete, without a reload.
     */
    private int totalCount;
    /**
     * Makes the CommentPostedEvent post happen only after the first successful load.
     */
    private boolean firstLoad = true;
    private boolean showReplyGuide = false;
    private boolean showLikeGuide = false;
    /**
     * Sum of dy values received while the like guide is still pending. It is used as the scroll
     * position when checking whether the like view is on screen.
     */
    private int scrollOffset = 0;
    /**
     * Set by setAllCommentsMode. Because initView reads it to pick the title, it must be set
     * before the view is created.
     */
    private boolean isAllCommentsMode = false;
    private boolean isPopMode = false;
    /**
     * Scroll targets for toggleScrollTarget: adapter position 0 is the header and position 1 is
     * the first comment row after it.
     */
    private int topPosition = 0;
    private int commentPosition = 1;
    /**
     * Records where the last programmatic scroll went. It starts at topPosition, so the first
     * toggle goes to the comments.
     */
    private int scrollTarget = 0;
    /**
     * 标识当前滚动是否由程序化调用触发
     */
    boolean isProgrammaticScroll = false;
    private Long newsId;
    /**
     * Set to true when a first-page load returns no comments. This method never sets it back to
     * false.
     */
    private boolean isEmptyList;

    /**
     * 新闻评论回调接口
     */
    public interface OnNewsCommentCallback {
        /**
         * 获取头部视图
         *
         * @return 头部视图View
         */
        View getHeaderView();

        /**
         * 列表滚动回调
         *
         * @param recyclerView 滚动的RecyclerView
         * @param verticalDy   首个可见item的滚动距离
         * @param headerBottom 头部高度
         * @param forceFlag    是否为程序化滚动
         * @param dy           垂直滚动距离（原始）
         */
        void onListScrolled(RecyclerView recyclerView, int verticalDy, int headerBottom, boolean forceFlag, int dy);

        /**
         * 滚动状态变化回调
         *
         * @param recyclerView 滚动的RecyclerView
         * @param state        滚动状态（SCROLL_STATE_IDLE等常量）
         */
        void onScrollStateChanged2(@NonNull RecyclerView recyclerView, int state);

        /**
         * 评论加载完成回调
         */
        void onCommentsRefreshed();
    }

    /**
     * Called from onScrolled with the frame's dy. It shows the like guide pop only when the header
     * row is the first visible item, its like view counts as on screen at the accumulated offset,
     * and its webView is visible.
     */
    private void showLikeGuideIfVisible(LinearLayoutManager layoutManager, int dy) {
        // 点赞引导
        if (showLikeGuide) {
            // Accumulates only while the guide is pending, because the outer check skips this line
            // once showLikeGuide is false.
            scrollOffset += dy;
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            if (firstVisibleItemPosition == 0) {
                View child = layoutManager.findViewByPosition(firstVisibleItemPosition);
                if (child != null) {
                    View favIv = child.findViewById(R.id.tv_detail_like);
                    View webView = child.findViewById(R.id.webView);
                    if (favIv != null && AppUtils.isViewVisibleOnScreen(getLifecycleActivity(), favIv, scrollOffset) && webView != null && webView.getVisibility() == View.VISIBLE) {
                        RelativeLayout parent = child.findViewById(R.id.rlParent);
                        if (parent != null) {
                            View shareIv = parent.findViewById(R.id.rl_praise_fav);
                            View likeTv = parent.findViewById(R.id.tv_detail_like);
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // The right margin is the screen width minus the like view's right
                            // edge, so with ALIGN_PARENT_RIGHT the pop ends at the like view's
                            // right edge. Example: screen width 1080 and like view right 1000 give
                            // a right margin of 80.
                            layoutParams.setMargins(0, shareIv.getBottom(), AppUtils.getScreenWidth() - likeTv.getRight(), 0);
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            GuidePopManager.getInstance().showRelativePop(getLifecycleActivity(), parent, layoutParams, 1002, AppUtils.getString(R.string.like_guide));
                            // Records the guide as shown, then the flag below is cleared, so the
                            // pop appears at most once per fragment.
                            GuidePopManager.getInstance().markGuideShown(getLifecycleActivity(), 4097, true, "guide_pop_video_detail");
                            showLikeGuide = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * The second parameter is the first visible adapter position, not a count. At 0 the header is
     * on top and the pop anchors to position 1, the first comment row. Otherwise it anchors to the
     * first visible row.
     */
    private void showReplyGuideIfVisible(LinearLayoutManager layoutManager, int visibleItemCount) {
        // 回复引导
        if (showReplyGuide) {
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            if (visibleItemCount == 0 && lastVisibleItemPosition > 0) {
                if (mRvComment.getAdapter().getItemCount() > 0) {
                    // Position 1 is used because position 0 is the header when one is set.
                    View firstCommentView = layoutManager.findViewByPosition(1);
                    RelativeLayout rlCommentParent = firstCommentView.findViewById(R.id.rlCommentParent);
                    if (rlCommentParent != null) {
                        View replyIv = rlCommentParent.findViewById(R.id.tv_comment_text);
                        int paddingRightOfSchemeIcon = AppUtils.dp2px(32);
                        // Places the pop's left edge 32dp left of the comment text's right edge.
                        // Example: at a density where 32dp is 96px, a right edge of 300 gives a
                        // left margin of 204.
                        int marginLeft = replyIv.getRight() - paddingRightOfSchemeIcon;
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The negative bottom margin lets the pop overlap the comment info row by
                        // 12dp, and the ABOVE rule keeps the pop above that row.
                        layoutParams.setMargins(marginLeft, 0, 0, AppUtils.dp2px(-12));
                        layoutParams.addRule(RelativeLayout.ABOVE, R.id.ll_comment_info);
                        GuidePopManager.getInstance().showRelativePop(getLifecycleActivity(), rlCommentParent, layoutParams, 1003, AppUtils.getString(R.string.reply_guide));
                        GuidePopManager.getInstance().markGuideShown(getLifecycleActivity(), 4098, true, "guide_pop_video_detail");
                        showReplyGuide = false;
                    }
                }
            } else if (visibleItemCount > 0 && lastVisibleItemPosition > 0) {
                if (mRvComment.getAdapter().getItemCount() > 0) {
                    // Same layout as the branch above, but anchored to whichever row is first
                    // visible after the list has scrolled past the header.
                    View firstCommentView = layoutManager.findViewByPosition(visibleItemCount);
                    RelativeLayout rlCommentParent = firstCommentView.findViewById(R.id.rlCommentParent);
                    if (rlCommentParent != null) {
                        View replyIv = rlCommentParent.findViewById(R.id.tv_comment_text);
                        int paddingRightOfSchemeIcon = AppUtils.dp2px(32);
                        int marginLeft = replyIv.getRight() - paddingRightOfSchemeIcon;
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(marginLeft, 0, 0, AppUtils.dp2px(-12));
                        layoutParams.addRule(RelativeLayout.ABOVE, R.id.ll_comment_info);
                        GuidePopManager.getInstance().showRelativePop(getLifecycleActivity(), rlCommentParent, layoutParams, 1003, AppUtils.getString(R.string.reply_guide));
                        GuidePopManager.getInstance().markGuideShown(getLifecycleActivity(), 4098, true, "guide_pop_video_detail");
                        showReplyGuide = false;
                    }
                }
            }
        }
    }

    /**
     * 创建新的评论碎片实例
     *
     * @param newsId   新闻ID
     * @param newsType 新闻类型
     * @return 新闻评论碎片实例
     */
    public static NewsCommentFragment newInstance(long newsId, int newsType) {
        // Leaves "isToComment" and "news_order_type" out of the bundle, so initView falls back to
        // no scroll-to-comment and order type 1.
        Bundle args = new Bundle();
        NewsCommentFragment fragment = new NewsCommentFragment();
        args.putLong("newsId", newsId);
        args.putInt("newsType", newsType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 创建评论碎片实例，可指定是否需要定位评论区
     *
     * @param newsId    新闻ID
     * @param newsType  新闻类型
     * @param isToComment 是否需要滚动到评论区
     * @return 新闻评论碎片实例
     */
    public static NewsCommentFragment newInstanceToComment(long newsId, int newsType, boolean isToComment) {
        // Like newInstance, but the boolean makes the first page scroll to the comment section
        // once it arrives.
        Bundle args = new Bundle();
        NewsCommentFragment fragment = new NewsCommentFragment();
        args.putLong("newsId", newsId);
        args.putBoolean("isToComment", isToComment);
        args.putInt("newsType", newsType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 创建带排序的评论碎片实例
     *
     * @param newsId        新闻ID
     * @param newsType      新闻类型
     * @param isLocateComment 是否需要定位评论
     * @param orderType     排序类型
     * @return 新闻评论碎片实例
     */
    public static NewsCommentFragment newInstanceWithOrder(long newsId, int newsType, boolean isLocateComment, int orderType) {
        // Also sets the order type used by the first page request, because initView reads
        // "news_order_type".
        Bundle args = new Bundle();
        NewsCommentFragment fragment = new NewsCommentFragment();
        args.putLong("newsId", newsId);
        args.putBoolean("isToComment", isLocateComment);
        args.putInt("newsType", newsType);
        args.putInt("news_order_type", orderType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets "isPop", which makes initView show the title bar and makes deletes use the dialog
     * instead of the anchored popup.
     */
    public static NewsCommentFragment newInstancePop(long newsId, int newsType, boolean isLocateComment, boolean isPop) {
        Bundle args = new Bundle();
        NewsCommentFragment fragment = new NewsCommentFragment();
        args.putLong("newsId", newsId);
        args.putBoolean("isToComment", isLocateComment);
        args.putInt("newsType", newsType);
        args.putBoolean("isPop", isPop);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reports whether a first-page load came back empty.
     */
    public boolean hasEmptyResult() {
        return isEmptyList;
    }

    public void setAllCommentsMode(boolean fromAllComments) {
        isAllCommentsMode = fromAllComments;
    }

    @Override
    protected void loadData() {
        // Always requests page 1 as load type 1, so a call replaces the list instead of appending
        // to it.
        presenter.loadReviewList(1, newsId, 1, orderType, newsType);
    }

    @Override
    public void showLoadingState(int loadType) {
        // Only the first-page load swaps in the loading placeholder. A load-more request keeps the
        // rows already shown.
        if (loadType == 1) {
            commentAdapter.setEmptyView(R.layout.view_comment_loading);
        }
    }

    @Override
    public void resetLoadMore() {
        // Called by the presenter to reset state before a load. It clears the reply target that
        // the like handler stored.
        commentAdapter.clearReplyTarget();
    }

    @Override
    public void onCommentsLoaded(int loadType, Comment data) {
        // In all-comments mode the title shows a fixed text, so the record count from the server
        // is neither stored nor shown.
        if (mTvTotalCount != null && !isAllCommentsMode) {
            totalCount = data.getRecord_count();
            mTvTotalCount.setText(String.format(getString(R.string.gallery_comment_title_count), VideoUtils.formatCount(totalCount, null)));
        }

        if (loadType == 1) {
            // Resets the page counter to 1 so that the next load-more request asks for page 2.
            commentAdapter.setCommentType(1);
            // Replaces the loading placeholder with the empty layout, which only becomes visible
            // if the new data is empty.
            commentAdapter.setEmptyView(R.layout.layout_comment_empty);
            if (data.getReview_list().isEmpty()) {
                isEmptyList = true;
                commentAdapter.setNewData(data.getReview_list());
            } else {
                commentAdapter.setNewData(data.getReview_list());
            }

            // One-shot scroll requested through the "isToComment" argument. It is cleared so later
            // reloads do not scroll again.
            if (scrollToCommentOnLoad) {
                // 需要定位评论区时，滑动到评论区
                scrollToComment();
                scrollToCommentOnLoad = false;
            }

            ItemChangeEvent.postEvent(newsId, data.getRecord_count());

            // Short-video lists (type 8) are scrolled back to the top after each first-page load.
            if (newsType == 8) {
                mRvComment.smoothScrollToPosition(0);
            }
        } else if (loadType == 3) {
            // Example: after page 1 the counter is 1, onLoadMoreRequested asks for page 2, and
            // this line moves the counter to 2.
            commentAdapter.setCommentType(commentAdapter.getCommentType() + 1);
            commentAdapter.addData(data.getReview_list());
            commentAdapter.loadMoreComplete();
        }
        // An empty page of either type ends load-more, so the footer stops requesting further
        // pages.
        if (data.getReview_list() == null || data.getReview_list().size() == 0) {
            commentAdapter.loadMoreEnd();
        }

        if (headerCallback != null) {
            headerCallback.onCommentsRefreshed();
        }

        if (commentLoadedCallback != null) {
            commentLoadedCallback.onCommentLoaded(data);
        }

        if (firstLoad) {
            firstLoad = false;
            EventBus.getDefault().post(new CommentPostedEvent());
        }
        if (mTvTotalCount != null) {
            // Posted after every load whenever the title view is bound, including in all-comments
            // mode, where totalCount has not been updated from the load.
            LiveDataBus.post("comment_short_video_total_refresh", totalCount);
        }
    }

    /**
     * Fills the display fields from the current user, because a just-posted comment has only what
     * the composer set. It then inserts the comment at the top of the list.
     */
    public void addNewComment(Comment.ReviewListBean bean) {
        bean.setReview_time_format(AppUtils.getString(R.string.recent_time));
        bean.setHead_img(UserUtils.getHeadImg());
        bean.setMember_name(UserUtils.getMemberName());
        bean.setNick_name(UserUtils.getNickName());
        bean.setIs_certification(UserUtils.getCertification());
        commentAdapter.addData(0, bean);
        // When the new comment is the only row, load-more is finished and ended, so the footer
        // does not request a page for a list that was empty.
        if (commentAdapter.getData().size() == 1) {
            commentAdapter.loadMoreComplete();
            commentAdapter.loadMoreEnd();
        }
        mRvComment.scrollToPosition(0);
        // Set after the scroll call because onScrolled runs later. The next frame is then reported
        // to the host as programmatic and the flag is cleared.
        isProgrammaticScroll = true;
    }

    @Override
    public void onReplyClick(int position) {
        // Rows with a negative review id are ignored for replies.
        if (commentAdapter.getItem(position).getReview_id() < 0) {
            return;
        }
        if (newsType == 8) {
            CommentPopEmojiActivity.launchReviewShortVideo(activity, commentAdapter.getItem(position));
        } else {
            // Outside type 8, the comment is made its own parent and base (both ids set to its
            // review id) before the reply composer opens, so the reply is attached to it.
            commentAdapter.getItem(position).setParentId("" + commentAdapter.getItem(position).getReview_id());
            commentAdapter.getItem(position).setParentCommentContent(commentAdapter.getItem(position).getCommentContent());
            commentAdapter.getItem(position).setParentNickName(commentAdapter.getItem(position).getNick_name());
            commentAdapter.getItem(position).setParentMemberId("" + commentAdapter.getItem(position).getMember_id());
            commentAdapter.getItem(position).setBaseId("" + commentAdapter.getItem(position).getReview_id());
            CommentPopEmojiActivity.launchForReview(activity, newsType, commentAdapter.getItem(position));
        }
        // Remembered so that like and reply-count events from the composer update this row.
        selectedPosition = position;
    }

    public void loadReplyPage(long reviewId) {
        // Needs both ids, because the boxed fields are null until initView or setNewsId sets them.
        if (newsId != null && newsType != null) {
            presenter.loadSubReviews(reviewId, newsId, 1, newsType, 2);
        }
    }

    /**
     * Changing the order reloads from page 1 immediately with the new order.
     */
    public void setOrderType(int orderType) {
        this.orderType = orderType;
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_comment;
    }

    @Override
    protected NewsFeedCommentPresenter createPresenter() {
        return new NewsFeedCommentPresenter(this);
    }

    @Override
    public void onLoadError(int loadType) {
        // A failed first page shows a retry view whose click reloads page 1. A failed further page
        // marks the footer as failed instead.
        if (loadType == 1) {
            commentAdapter.setEmptyView(R.layout.layout_comment_no_net_retry);
            commentAdapter.getEmptyView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });

        } else if (loadType == 3) {
            commentAdapter.loadMoreFail();
        }
    }

    @Override
    public void onViewReady() {
        // Wires the row actions. Each branch reads the row through getItem(position), so the click
        // position must still match the adapter data.
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                // Style passed to formatCount for like labels. The title count uses null instead.
                Integer styleType = 1;
                switch (view.getId()) {
                    case R.id.tv_comment_text:
                        if (itemClickCallback != null) {
                            // When the host implements OnCommentItemClickListener it handles the
                            // row. Tapping the comment text reports isReply as true, while the
                            // other taps below report false.
                            itemClickCallback.onCommentItemClick(commentAdapter.getItem(position), true);
                        } else {
                            // A comment with no replies opens the detail view in its bottom state.
                            boolean isBottom = commentAdapter.getItem(position).getReview_count() == 0;
                            // The current user's own comments get the latest avatar and nickname
                            // before display, since these may have changed since the list was
                            // loaded.
                            if (commentAdapter.getItem(position).getMember_id() == UserUtils.getUserId()) {
                                commentAdapter.getItem(position).setHead_img(UserUtils.getHeadImg());
                                commentAdapter.getItem(position).setNick_name(UserUtils.getNickName());
                            }
                            //设置parent信息
                            if (newsType == 5) {
                                commentAdapter.getItem(position).setParentId("" + commentAdapter.getItem(position).getReview_id());
                                commentAdapter.getItem(position).setBaseId("" + commentAdapter.getItem(position).getReview_id());
                                commentAdapter.getItem(position).setParentCommentContent(commentAdapter.getItem(position).getCommentContent());
                                commentAdapter.getItem(position).setParentNickName(commentAdapter.getItem(position).getNick_name());
                                commentAdapter.getItem(position).setParentMemberId("" + commentAdapter.getItem(position).getMember_id());
                            }
                            // Unlike the other row taps, the comment-text tap uses the pop-flag
                            // variant of the detail dialog with its last argument true.
                            CommentDetailFragment.newInstanceWithPopFlag(commentAdapter.getItem(position), newsId, newsType, isBottom, isPopMode,true).show(getChildFragmentManager());
                        }
                        selectedPosition = position;

                        break;

                    case R.id.view_auth_header:
                        UserDynamicActivity2.start(activity, Integer.valueOf(commentAdapter.getItem(position).getMember_id()), 0);
                        ClickTracker.record();
                        break;

                    case R.id.ll_comment_comment:
                    case R.id.tv_name:
                    case R.id.tv_content:
                    case R.id.rv_comment_comment:
                        if (itemClickCallback != null) {
                            itemClickCallback.onCommentItemClick(commentAdapter.getItem(position), false);
                        } else {
                            boolean isBottom = commentAdapter.getItem(position).getReview_count() == 0;
                            if (commentAdapter.getItem(position).getMember_id() == UserUtils.getUserId()) {
                                commentAdapter.getItem(position).setHead_img(UserUtils.getHeadImg());
                                commentAdapter.getItem(position).setNick_name(UserUtils.getNickName());
                            }
                            //设置parent信息
                            if (newsType == 5) {
                                commentAdapter.getItem(position).setParentId("" + commentAdapter.getItem(position).getReview_id());
                                commentAdapter.getItem(position).setBaseId("" + commentAdapter.getItem(position).getReview_id());
                                commentAdapter.getItem(position).setParentCommentContent(commentAdapter.getItem(position).getCommentContent());
                                commentAdapter.getItem(position).setParentNickName(commentAdapter.getItem(position).getNick_name());
                                commentAdapter.getItem(position).setParentMemberId("" + commentAdapter.getItem(position).getMember_id());
                            }
                            CommentDetailFragment.newInstance(commentAdapter.getItem(position), newsId, newsType, isBottom, isPopMode).show(getChildFragmentManager());
                        }
                        selectedPosition = position;
                        break;

                    case R.id.tv_like_count:
                        // The current like count lives in the label's tag as a string, because the
                        // text may be a word instead of a number.
                        TextView likeTv = (TextView) view;
                        // Accounts marked as prohibited get a toast and the like state stays
                        // unchanged.
                        if (UserUtils.isProhibited()) {
                            AppUtils.showToast(R.string.account_prohibited);
                            return;
                        }

                        // While the adapter reports reply mode as enabled, like taps change
                        // nothing.
                        if (commentAdapter.isReplyEnabled()) {
                            return;
                        }

                        long reviewId = commentAdapter.getItem(position).getReview_id();
                        int likeCount;
                        // A selected label means the comment is already liked, so this tap removes
                        // the like. Example: tag "1" becomes 0 and the label shows the praise
                        // word. An unselected label with tag "5" becomes 6 and shows the formatted
                        // 6.
                        if (likeTv.isSelected()) {
                            likeCount = Integer.valueOf(likeTv.getTag().toString());
                            likeCount -= 1;
                            likeTv.setSelected(false);

                            likeTv.setTag("" + likeCount);
                            if (likeCount <= 0) {
                                likeTv.setText(AppUtils.getString(R.string.praise));
                            } else {
                                likeTv.setText(VideoUtils.formatCount(likeCount, styleType));
                            }
                            // The row data is updated as well as the view, so rebinding after a
                            // scroll keeps the new count and like state.
                            commentAdapter.getItem(position).setSupport_count(likeCount);
                            commentAdapter.getItem(position).setIs_praise(false);

                            presenter.cancelPraise(reviewId, newsType, newsId);

                            // The adapter tracks cancelled likes and added likes by review id in
                            // separate calls.
                            commentAdapter.addSelectedId(reviewId);
                        } else {
                            plusOneAnimator.show(likeTv);
                            likeCount = Integer.valueOf(likeTv.getTag().toString());
                            likeCount += 1;

                            likeTv.setSelected(true);

                            likeTv.setTag("" + likeCount);
                            if (likeCount <= 0) {
                                likeTv.setText(AppUtils.getString(R.string.praise));
                            } else {
                                likeTv.setText(VideoUtils.formatCount(likeCount, styleType));
                            }
                            commentAdapter.getItem(position).setSupport_count(likeCount);
                            commentAdapter.getItem(position).setIs_praise(true);

                            presenter.praiseComment(reviewId, commentAdapter.getItem(position).getMember_id(), newsType, newsId);

                            commentAdapter.addLikedId(reviewId);
                        }

                        // Stores the label and position so that onPraiseClicked can later toggle
                        // the same row.
                        commentAdapter.setReplyTarget(likeTv, position);
                        break;

                    case R.id.tv_delete_comment:
                        // Short-video, all-comments and pop lists confirm deletion with a dialog.
                        // Other lists use a popup anchored to the delete view. Both call the
                        // presenter only when the right option is chosen.
                        if (newsType == 8 || isAllCommentsMode || isPopMode) {
                            ActivityBackHelper.showDeleteDialog(getChildFragmentManager(), new AlertDialogFragment.OnRightOptionClickListener() {
                                @Override
                                public void onRightOptionClick() {
                                    // The position goes to the presenter and comes back in
                                    // onCommentDeleted, which removes that row.
                                    presenter.deleteComment(commentAdapter.getItem(position).getReview_id(), position, newsType, newsId);
                                }
                            });
                        } else {
                            ActivityBackHelper.showDeletePopup(view, new ConfirmDialog.OptionClickListener() {
                                @Override
                                public void onRightOptionClick() {
                                    presenter.deleteComment(commentAdapter.getItem(position).getReview_id(), position, newsType, newsId);
                                }
                            });
                        }
                        break;

                    case R.id.ibtn_comment_more:
                        // Passes this fragment as the menu's listener, so the menu's copy, delete,
                        // report, follow and praise actions call back into the methods below.
                        NewsMoreMenuDialogFragment.newInstance(newsType, commentAdapter.getItem(position).getReview_id(), commentAdapter.getItem(position).getMember_id(), position, NewsCommentFragment.this).show(getChildFragmentManager());
                        break;
                }
            }
        });

        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 校验越界
                if (position < 0) {
                    return;
                }
                if (itemClickCallback != null) {
                    itemClickCallback.onCommentItemClick(commentAdapter.getItem(position), false);
                } else {
                    // A plain row tap follows the same steps as the name and content taps above.
                    boolean isBottom = commentAdapter.getItem(position).getReview_count() == 0;
                    if (commentAdapter.getItem(position).getMember_id() == UserUtils.getUserId()) {
                        commentAdapter.getItem(position).setHead_img(UserUtils.getHeadImg());
                        commentAdapter.getItem(position).setNick_name(UserUtils.getNickName());
                    }
                    //设置parent信息
                    if (newsType == 5) {
                        commentAdapter.getItem(position).setParentId("" + commentAdapter.getItem(position).getReview_id());
                        commentAdapter.getItem(position).setParentCommentContent(commentAdapter.getItem(position).getCommentContent());
                        commentAdapter.getItem(position).setParentNickName(commentAdapter.getItem(position).getNick_name());
                        commentAdapter.getItem(position).setParentMemberId("" + commentAdapter.getItem(position).getMember_id());
                        commentAdapter.getItem(position).setBaseId("" + commentAdapter.getItem(position).getReview_id());
                    }
                    CommentDetailFragment.newInstance(commentAdapter.getItem(position), newsId, newsType, isBottom, isPopMode).show(getChildFragmentManager());
                }
                selectedPosition = position;
                // A row tap also marks the reply guide, passing false where the guide display
                // passes true.
                GuidePopManager.getInstance().markGuideShown(getLifecycleActivity(), 4098, false, "guide_pop_video_detail");
            }
        });

        if (headerCallback != null) {
            // Attached only when the host supplied the callback, so the list scroll events and
            // both guide checks depend on the host implementing OnNewsCommentCallback.
            mRvComment.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // 转发滚动状态变化
                    headerCallback.onScrollStateChanged2(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Holds the first visible adapter position despite its name. Both guide
                    // helpers receive it.
                    int visibleItemCount = layoutManager.findFirstVisibleItemPosition();
                    View child = layoutManager.findViewByPosition(visibleItemCount);
                    if (child != null) {
                        // Estimates scrolled distance as if every row were as tall as the first
                        // visible one. Example: position 2, row height 300 and top -50 give 650.
                        // The header alone at top -120 gives 120.
                        int detailHeight = visibleItemCount * child.getHeight() - child.getTop();
                        // The header height is 0 when no header is set.
                        int infoHeight = commentAdapter.getHeaderLayout() != null ? commentAdapter.getHeaderLayout().getMeasuredHeight() : 0;
                        headerCallback.onListScrolled(recyclerView, detailHeight, infoHeight, isProgrammaticScroll, dy);
                    }
                    //本帧若是程序化滚动则清除标志，下一帧回到常规处理
                    isProgrammaticScroll = false;
                    showReplyGuideIfVisible(layoutManager, visibleItemCount);

                    showLikeGuideIfVisible(layoutManager, dy);
                }
            });
        }

        /*
         * 短视频评论添加成功的消息
         * */
        LiveDataBus.get("comment_short_video_success", false).observe(getViewLifecycleOwner(), new Observer<Comment.ReviewListBean>() {
            @Override
            public void onChanged(Comment.ReviewListBean data) {
                totalCount++;
                // In all-comments mode the title text is left as it is, while totalCount still
                // counts the comment.
                if (!isAllCommentsMode) {
                    mTvTotalCount.setText(String.format(getString(R.string.gallery_comment_title_count), VideoUtils.formatCount(totalCount, null)));
                }
                addNewComment(data);
                mRvComment.smoothScrollToPosition(0);
            }
        });

        /*
         * 新闻评论添加成功的消息
         * */
        LiveDataBus.get("comment_news_success", false).observe(getViewLifecycleOwner(), new Observer<Comment.ReviewListBean>() {
            @Override
            public void onChanged(Comment.ReviewListBean data) {
                totalCount++;
                if (isAllCommentsMode) {
                    mTvTotalCount.setText(getString(R.string.all_comment_title));
                } else {
                    mTvTotalCount.setText(String.format(getString(R.string.gallery_comment_title_count), VideoUtils.formatCount(totalCount, null)));
                }
                addNewComment(data);
                mRvComment.smoothScrollToPosition(0);
            }
        });

    }

    @Override
    public void initData() {
        if (FontInitializer.shouldUseFallback(getContext())) {
            newsType.intValue();
        }
    }

    @Override
    public void initView(View view) {
        // Arguments must be read before the adapter is built, because the adapter and load-more
        // view take newsType. A missing "newsType" becomes -1.
        newsId = getArguments().getLong("newsId");
        scrollToCommentOnLoad = getArguments().getBoolean("isToComment", false);
        newsType = getArguments().getInt("newsType", -1);
        isPopMode = getArguments().getBoolean("isPop", false);
        orderType = getArguments().getInt("news_order_type", 1);
        mRvComment.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // Keeps the list from taking focus when it is first laid out.
        mRvComment.setFocusableInTouchMode(false);
        mRvComment.clearFocus();

        commentAdapter = new CommentAdapter(1, newsType, false);
        int fs = SpUtils.getInt(getContext(), "font_size", 1);
        // A stored font size of 0 gives 2 preview replies, and other values are used directly.
        // Example: 0 gives 2 and 3 gives 3. The default when nothing is stored is 1.
        int replyPreview = (fs == 0) ? 2 : fs;
        commentAdapter.setReplyPreviewCount(replyPreview);

        mRvComment.setAdapter(commentAdapter);
        if (headerCallback != null && headerCallback.getHeaderView() != null) {
            try {
                // The header view comes from the host and may still sit in an earlier parent.
                // Android refuses to add a view that already has a parent, so it is detached
                // first.
                if (headerCallback.getHeaderView() != null && headerCallback.getHeaderView().getParent() != null) {
                    ((ViewGroup) headerCallback.getHeaderView().getParent()).removeView(headerCallback.getHeaderView());
                }
                commentAdapter.setHeaderView(headerCallback.getHeaderView());
                // Keeps the header on screen while the empty or loading view is shown, without a
                // footer.
                commentAdapter.setHeaderFooterEmpty(true, false);
            } catch (Exception e) {
                KLog.e(e);
            }
        }
        commentAdapter.setLoadMoreView(new CommentLoadMoreView(this.newsType));
        // Binding the load-more listener to mRvComment makes scrolling to the end call
        // onLoadMoreRequested.
        commentAdapter.setOnLoadMoreListener(this, mRvComment);

        plusOneAnimator = new CommentLikeAnimator(activity);
        plusOneAnimator.setTextInfo(AppUtils.getString(R.string.like_plus_one), AppUtils.getColor(R.color.comment_text_red), 12);

        // Short-video and pop lists show the title bar with the count, which is still 0 here until
        // the first load. The back button posts a close message instead of finishing anything
        // itself.
        if (newsType == 8 || isPopMode) {
            mRlCommentTotal.setVisibility(View.VISIBLE);
            mTvTotalCount.setText(String.format(getString(R.string.gallery_comment_title_count), VideoUtils.formatCount(totalCount, null)));
            mIvBack.setOnClickListener(v -> LiveDataBus.post("click_short_video_comment_list_close", Boolean.TRUE));
        } else if (isAllCommentsMode) {
            mRlCommentTotal.setVisibility(View.VISIBLE);
            mTvTotalCount.setText(AppUtils.getString(R.string.all_comment_title));
            mIvBack.setOnClickListener(v -> LiveDataBus.post("click_news_comment_list_close", Boolean.TRUE));
        }
    }

    @Override
    public View getRootView() {
        return null;
    }

    @Override
    public void onPageScrolled(int dx, int dy) {

    }

    /** Comment rows show no follow or report state: the menu itself tells the user. */
    @Override
    public void onReportSuccess(int position) {
    }

    @Override
    public void onFollowChanged(int position, int followState) {
    }

    @Override
    public void copyComment(int position) {
        // Copies the row's review content as plain text and confirms with a toast.
        ClipboardManager mClipboardManager = (ClipboardManager) getLifecycleActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", commentAdapter.getReviewContent(position));
        mClipboardManager.setPrimaryClip(mClipData);
        AppUtils.showToast(R.string.copy_success);
    }

    @Override
    public void onViewStateChanged(int state) {

    }

    @Override
    public void onDeleteClick(int position) {
        // Menu positions exclude the header, while getViewByPosition counts adapter positions
        // including it, so the header count is added.
        if (commentAdapter.getViewByPosition(commentAdapter.getHeaderLayoutCount() + position, R.id.tv_delete_comment) != null) {
            ((View) commentAdapter.getViewByPosition(commentAdapter.getHeaderLayoutCount() + position, R.id.tv_delete_comment)).performClick();
        }
        // After that, the mode decides between a confirmation dialog and a popup anchored to the
        // row's delete view. The popup is skipped when that view is not on screen.
        if ((newsType == 8 || isAllCommentsMode || isPopMode)) {
            ActivityBackHelper.showDeleteDialog(getChildFragmentManager(), new AlertDialogFragment.OnRightOptionClickListener() {
                @Override
                public void onRightOptionClick() {
                    presenter.deleteComment(commentAdapter.getItem(position).getReview_id(), position, newsType, newsId);
                }
            });
        } else {

            View paramView = commentAdapter.getViewByPosition(commentAdapter.getHeaderLayoutCount() + position, R.id.tv_delete_comment);
            if (paramView != null) {
                ActivityBackHelper.showDeletePopup(paramView, new ConfirmDialog.OptionClickListener() {
                    @Override
                    public void onRightOptionClick() {
                        presenter.deleteComment(commentAdapter.getItem(position).getReview_id(), position, newsType, newsId);
                    }
                });
            }
        }
    }

    @Override
    public void onCommentDeleted(int position) {
        // Removes the row at the position that was passed to deleteComment.
        commentAdapter.remove(position);
        if (newsType == 8) {
            LiveDataBus.post("delete_short_video", Boolean.TRUE);
        }
        // The title count drops by one locally. MinusReplyCountEvent lets other screens make the
        // same adjustment for this news id.
        totalCount--;
        if (!isAllCommentsMode) {
            mTvTotalCount.setText(String.format(getString(R.string.gallery_comment_title_count), VideoUtils.formatCount(totalCount, null)));
        }
        MinusReplyCountEvent.postEvent(newsId);
        AppUtils.showToast(R.string.delete_success);
    }

    public void setNewsId(Long newsId) {
        // Switching to another news item reloads page 1 and jumps back to the top.
        this.newsId = newsId;
        loadData();
        scrollToTop();
    }

    /**
     * Overrides the listener set in onAttach. While non-null, row taps go to it instead of opening
     * CommentDetailFragment.
     */
    public void setItemClickCallback(OnCommentItemClickListener itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    public interface OnCommentItemClickListener {
        void onCommentItemClick(Comment.ReviewListBean item, boolean isReply);
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests the page after the one counted by the adapter, as load type 3. A null presenter
        // skips the request.
        if (presenter != null) {
            presenter.loadReviewList(3, newsId, commentAdapter.getCommentType() + 1, orderType, newsType);
        }
    }

    /**
     * 设置是否显示点赞引导
     *
     * @param showLikeGuide 是否显示点赞引导
     */
    public void setShowLikeGuide(boolean showLikeGuide) {
        // The pending like guide is checked on each scroll frame until it has been shown.
        this.showLikeGuide = showLikeGuide;
    }

    /**
     * 设置是否显示回复引导
     *
     * @param showReplyGuide 是否显示回复引导
     */
    public void setShowReplyGuide(boolean showReplyGuide) {
        // The pending reply guide is checked on each scroll frame until it has been shown.
        this.showReplyGuide = showReplyGuide;
    }

    /**
     * 滚动到评论区开始位置
     */
    public void scrollToComment() {
        if (mRvComment != null) {
            // Set before scrolling so that the resulting onScrolled frame reaches the host as
            // programmatic.
            isProgrammaticScroll = true;
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRvComment.getLayoutManager();
            // Puts position 1, the first comment after the header, 55dp below the top of the list.
            layoutManager.scrollToPositionWithOffset(1, AppUtils.dp2px(55));
            scrollTarget = commentPosition;
        }
    }

    public void scrollToTop() {
        if (mRvComment != null) {
            isProgrammaticScroll = true;
            // Scrolls to position 0 and then pins it at offset 0, so the header's top aligns with
            // the list's top.
            mRvComment.scrollToPosition(0);

            LinearLayoutManager layoutManager = (LinearLayoutManager) mRvComment.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(0, 0);
            scrollTarget = topPosition;
        }
    }

    /**
     * 切换滚动状态：回顶部/回评论区
     *
     * @return 是否回到了评论区
     */
    public boolean toggleScrollTarget() {
        // Alternates between the two scroll targets based on the last one recorded. It returns
        // true when it moved to the comments.
        if (scrollTarget == topPosition) {
            scrollToComment();
            return true;
        } else {
            scrollToTop();
            return false;
        }
    }

    @Override
    public void addCommentItem(Comment comment) {
        // Reply data can arrive before the adapter exists, so the null check covers that case.
        if (commentAdapter != null) {
            commentAdapter.updateReplies(comment);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Each cast is tried separately. A host that implements neither interface leaves both
            // callbacks null and only logs.
            headerCallback = (OnNewsCommentCallback) context;
        } catch (ClassCastException e) {
            Log.e("NewsCommentFragment", "not implements OnNewsCommentCallback");
        }

        try {
            itemClickCallback = (OnCommentItemClickListener) context;
        } catch (ClassCastException e) {
            Log.e("NewsCommentFragment", "not implements onNewsCommentItemClickCallback");
        }
    }

    private OnCommentLoadedListener commentLoadedCallback;

    public interface OnCommentLoadedListener {
        void onCommentLoaded(Comment data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime, not just while the view exists, so
        // handlers can run while commentAdapter is still null.
        registerEventBus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
    }

    @Subscribe(priority = 7, threadMode = ThreadMode.POSTING)
    public void onAddCommentSuccessEvent(AddCommentSuccessEvent event) {
        if (event.getReplyComment() != null) {
            //取消事件继续传播
            EventBus.getDefault().cancelEventDelivery(event);
            if (itemClickCallback != null) {
                itemClickCallback.onCommentItemClick(event.getComment(), false);
            } else {
                // Opens the detail view for the replied-to comment, following the same steps as a
                // row tap.
                boolean isBottom = event.getComment().getReview_count() == 0;
                if (event.getComment().getMember_id() == UserUtils.getUserId()) {
                    event.getComment().setHead_img(UserUtils.getHeadImg());
                    event.getComment().setNick_name(UserUtils.getNickName());
                }
                //设置parent信息
                if (newsType == 5) {
                    event.getComment().setParentId("" + event.getComment().getReview_id());
                    event.getComment().setParentCommentContent(event.getComment().getCommentContent());
                    event.getComment().setParentNickName(event.getComment().getNick_name());
                    event.getComment().setParentMemberId("" + event.getComment().getMember_id());
                    event.getComment().setBaseId("" + event.getComment().getReview_id());
                }
                CommentDetailFragment.newInstance(event.getComment(), newsId, newsType, isBottom, isPopMode).show(getChildFragmentManager());
            }
            GuidePopManager.getInstance().markGuideShown(getLifecycleActivity(), 4098, false, "guide_pop_video_detail");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFontSizeChangeEvent(FontSizeChangeEvent event) {
        // Applies the same font-size to preview-count mapping as initView.
        int fs = SpUtils.getInt(getContext(), "font_size", 1);
        commentAdapter.setReplyPreviewCount(fs == 0 ? 2 : fs);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshPraiseStatus(CommentLikeEvent event) {
        // Mirrors a like change made elsewhere onto the last selected row by adding or removing
        // one.
        if (selectedPosition >= 0) {
            commentAdapter.getItem(selectedPosition).setIs_praise(event.isPraise());
            if (event.isPraise()) {
                int count = commentAdapter.getItem(selectedPosition).getSupport_count() + 1;
                commentAdapter.getItem(selectedPosition).setSupport_count(count);
            } else {
                int count = commentAdapter.getItem(selectedPosition).getSupport_count() - 1;
                commentAdapter.getItem(selectedPosition).setSupport_count(count);
            }
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshReplyCountEvent(CommentActionEvent event) {
        if (selectedPosition >= 0) {
            // Type 3 removes the selected row and lowers the total. Type 1 adds one reply and type
            // 2 removes one. Any other type leaves the reply count unchanged but still refreshes
            // the list.
            if (event.getType() == 3) {
                commentAdapter.remove(selectedPosition);

                MinusReplyCountEvent.postEvent(newsId);
                totalCount--;
                if (!isAllCommentsMode) {
                    mTvTotalCount.setText(String.format(getString(R.string.gallery_comment_title_count), VideoUtils.formatCount(totalCount, null)));
                }
            } else {
                int count = commentAdapter.getItem(selectedPosition).getReview_count();
                if (event.getType() == 1) {
                    count += 1;
                } else if (event.getType() == 2) {
                    count -= 1;
                }
                commentAdapter.getItem(selectedPosition).setReview_count(count);
            }

            commentAdapter.notifyDataSetChanged();
            // Short-video lists scroll so that the affected row stays in view.
            if (newsType == 8) {
                mRvComment.smoothScrollToPosition(selectedPosition);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent event) {
        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdateHeadEvent(HeadUpdateEvent event) {
        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPraiseClicked() {
        // Toggles the label stored by setReplyTarget, reading the count from its tag as the like
        // handler does. The label text is the plain number here, not the formatted one.
        commentAdapter.clearReplyTarget();
        if (commentAdapter.getReplyTextView() != null) {
            int likeCount;
            if (commentAdapter.getReplyTextView().isSelected()) {
                commentAdapter.getReplyTextView().setSelected(false);
                likeCount = Integer.valueOf(commentAdapter.getReplyTextView().getTag().toString());
                likeCount -= 1;
                commentAdapter.getReplyTextView().setTag("" + likeCount);
                commentAdapter.getItem(commentAdapter.getReplyPosition()).setSupport_count(likeCount);
                commentAdapter.getItem(commentAdapter.getReplyPosition()).setIs_praise(false);
                if (likeCount <= 0) {
                    commentAdapter.getReplyTextView().setText(AppUtils.getString(R.string.praise));
                } else {
                    commentAdapter.getReplyTextView().setText(likeCount + "");
                }
            } else {
                commentAdapter.getReplyTextView().setSelected(true);
                // 文本可能是"赞"等非数字内容，计数从tag读取
                likeCount = Integer.valueOf(commentAdapter.getReplyTextView().getTag().toString());
                likeCount += 1;
                commentAdapter.getReplyTextView().setTag("" + likeCount);
                commentAdapter.getItem(commentAdapter.getReplyPosition()).setSupport_count(likeCount);
                commentAdapter.getItem(commentAdapter.getReplyPosition()).setIs_praise(true);
                if (likeCount <= 0) {
                    commentAdapter.getReplyTextView().setText(AppUtils.getString(R.string.praise));
                } else {
                    commentAdapter.getReplyTextView().setText(likeCount + "");
                }
            }
        }

    }

}
