/*
 * Shows one comment, passed as the "comment" argument, as a header above a paged list of its
 * replies, with a bottom bar for commenting, sharing, voice and liking. initView reads the
 * arguments and builds the header, adapter and animator. loadData then asks the presenter for page
 * 1, and presenter callbacks such as showComments, onPraiseChanged, onLikeUpdateFinished,
 * onDeleteResult and showShareDialog update the list. Like taps change the views at once, and
 * further taps are ignored while the header's processing flag or adapter.isReplyEnabled() is set.
 * EventBus registration starts in onStart; replies the user sends arrive as AddCommentSuccessEvent
 * and are inserted at the top of the list.
 */
package com.valvaza.news.mctcomment.fragment;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvaza.news.comment.adapter.CommentAdapter;
import com.valvaza.news.event.AddCommentSuccessEvent;
import com.valvaza.news.event.CommentActionEvent;
import com.valvaza.news.event.CommentCountEvent;
import com.valvaza.news.event.CommentLikeEvent;
import com.valvaza.news.comment.helper.ActivityBackHelper;
import com.valvaza.news.comment.presenter.CommentDetailPresenter;
import com.valvaza.news.comment.view.CommentDetailView;
import com.valvaza.news.events.HeadUpdateEvent;
import com.valvaza.news.events.UserInfoEvent;
import com.valvaza.news.mctbase.BaseFragment2;
import com.valvaza.news.mctbase.ValvazaApplication2;
import com.valvaza.news.mctcomment.activity.CommentDetailFragment;
import com.valvaza.news.mctcomment.activity.CommentPopEmojiActivity;
import com.valvaza.news.mctcomment.entity.Comment;
import com.valvaza.news.mctcomment.entity.SortComment;
import com.valvaza.news.mctcomment.widget.CommentDetailBottomBarLayout;
import com.valvaza.news.mctcomment.widget.CommentLikeAnimator;
import com.valvaza.news.mctcomment.widget.CommentLoadMoreView;
import com.valvaza.news.mctmine.activity.UserDynamicActivity2;
import com.valvaza.news.mctmine.widget.AuthHeaderView;
import com.valvaza.news.mctnews.detail.model.NewsDetailBean;
import com.valvaza.news.mctshare.bean.ShareRequestBean;
import com.valvaza.news.mctshare.widget.ShareDialog;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.FontInitializer;
import com.valvaza.news.mctutils.FontSizeUtils;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.TextViewUtils;
import com.valvaza.news.mctutils.TimeUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mvvm.common.data.model.RefreshComment;
import com.valvaza.news.mvvm.common.widget.dialog.AlertDialogFragment;
import com.valvaza.news.mvvm.module.news.NewsMoreMenuDialogFragment;
import com.valvaza.news.permission.WarnPermissionStore;
import com.valvaza.news.video.event.ClickTracker;
import com.valvaza.news.video.format.VideoUtils;
import com.valvaza.newspro.R;

import core.data.bus.live.event.LiveDataBus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the view callbacks, the adapter's load-more listener and the more-menu listener, so
 * the presenter, the adapter and the menu dialog all call back into this fragment.
 */
public class CommentFragment extends BaseFragment2<CommentDetailPresenter> implements CommentDetailView, BaseQuickAdapter.RequestLoadMoreListener, NewsMoreMenuDialogFragment.CommentActionListener {

    /**
     * Holds the reply rows. Its comment type also serves as the current page number: showComments
     * sets it to 1 for page 1 and adds one per successful extra page, and onLoadMoreRequested asks
     * for that value plus one.
     */
    private CommentAdapter adapter;
    /**
     * 点赞动画
     */
    private CommentLikeAnimator likeAnimator;

    /**
     * When true, loadData skips the server once, shows an empty list and opens the reply editor.
     * It then resets the flag, so a later loadData call, such as the retry view's, does query the
     * server.
     */
    private boolean isNoComment = false;
    /**
     * When true, loadData opens the reply editor before requesting page 1.
     */
    private boolean isShowPopComment = false;

    /**
     * 底部操作按钮模块
     */
    @BindView(R.id.layout_comment_bar)
    CommentDetailBottomBarLayout mCommentDetailBottomBarLayout;
    /**
     * Created in initView. onViewReady, the like handlers and onPraiseChanged all use it.
     */
    private CommentHeaderViewHolder headerViewHolder;
    /**
     * 转换之后的数据
     */
    private SortComment sortComment;
    /**
     * Taken from the news bean if one was passed, otherwise from the arguments, defaulting to -1.
     * Type 8 routes replies to launchReviewShortVideo, and types 8 and 5 hide the share, like and
     * voice controls.
     */
    private int newsType;
    /**
     * Defaults to -1 when the argument is missing. Sharing then stops with an error toast, because
     * it requires a positive id.
     */
    private long newsId;
    @BindView(R.id.rv_comment)
    RecyclerView mRvComment;
    /**
     * 需要回复的评论
     */
    private Comment.ReviewListBean reviewBean;

    /**
     * Set in onAttach from the activity or the parent fragment. The scroll listener is added only
     * when it is non-null.
     */
    private OnCommentCallback callback;

    /**
     * Cached by showShareDialog after the first valid share info, so later share taps skip the
     * presenter request.
     */
    private ShareRequestBean shareRequest;
    /**
     * The stored "font_size" preference, default 1, with 0 mapped to 2. The header constructor
     * writes it first and initView writes it again.
     */
    private int fontSize;

    /**
     * Stores all five values under the keys initView reads. isShowCommentTop is not set, so
     * initView's default of true applies.
     */
    public static CommentFragment newInstance(Comment.ReviewListBean reviewListBean, long newsId, int newsType, boolean isNoComment, boolean isShowPopComment) {
        Bundle args = new Bundle();
        CommentFragment fragment = new CommentFragment();
        args.putSerializable("comment", reviewListBean);
        args.putLong("newsId", newsId);
        args.putInt("newsType", newsType);
        args.putBoolean("isNoComment", isNoComment);
        args.putBoolean("isShowPopComment", isShowPopComment);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores no newsId, newsType or flags. initView therefore takes the id and type from the news
     * bean, and the flags keep their defaults: top shown, no empty first load, no popped editor.
     */
    public static CommentFragment newInstanceWithNewsDetail(Comment.ReviewListBean reviewListBean, NewsDetailBean newsDetailBean) {
        Bundle args = new Bundle();
        CommentFragment fragment = new CommentFragment();
        args.putSerializable("comment", reviewListBean);
        args.putSerializable("news", newsDetailBean);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance plus the isShowCommentTop flag. When that flag is false, initView hides
     * the header view.
     */
    public static CommentFragment newInstanceWithCommentTop(Comment.ReviewListBean reviewListBean, boolean isShowCommentTop, long newsId, int newsType, boolean isNoComment, boolean isShowPopComment) {
        Bundle args = new Bundle();
        CommentFragment fragment = new CommentFragment();
        args.putSerializable("comment", reviewListBean);
        args.putBoolean("isShowCommentTop", isShowCommentTop);
        args.putLong("newsId", newsId);
        args.putInt("newsType", newsType);
        args.putBoolean("isShowPopComment", isShowPopComment);
        args.putBoolean("isNoComment", isNoComment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment;
    }

    /**
     * Broadcasts the header comment's like state on the default EventBus. It is called after
     * header likes and from onPraiseChanged.
     */
    private void postLikeEvent(boolean liked) {
        CommentLikeEvent event = new CommentLikeEvent();
        event.setLiked(liked);
        EventBus.getDefault().post(event);
    }

    /**
     * Broadcasts the total reply count. showComments calls it only for page 1, so load-more pages
     * do not re-send it.
     */
    private void postRecordCount(int recordCount) {
        CommentCountEvent event = new CommentCountEvent();
        event.setCount(recordCount);
        EventBus.getDefault().post(event);
    }

    /**
     * Only the first load (type 1) swaps in the loading empty view. Load-more requests (type 3)
     * rely on the adapter's own load-more footer.
     */
    @Override
    public void showLoadingState(int loadType) {
        if (loadType == 1) {
            adapter.setEmptyView(R.layout.view_comment_loading);
        }
    }

    /**
     * Wires all click handlers. It uses adapter, headerViewHolder, likeAnimator and
     * mCommentDetailBottomBarLayout, so it relies on initView having already run.
     */
    @Override
    public void onViewReady() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    // Opens the more menu with the row's position. The header's menu passes -1
                    // instead, which the menu callbacks map back to reviewBean.
                    case R.id.ibtn_comment_more:
                        //更多操作
                        NewsMoreMenuDialogFragment.newInstance(newsType, CommentFragment.this.adapter.getItem(position).getReview_id(),
                                CommentFragment.this.adapter.getItem(position).getMember_id(), position, CommentFragment.this).show(getChildFragmentManager());
                        break;
                    case R.id.tv_comment_text:
                    case R.id.tv_name:
                    case R.id.tv_content:
                        //点击评论内容
                        if (CommentFragment.this.adapter.getItem(position).getReview_id() < 0) return;
                        //点击着评论回复
                        if (newsType == 8) {
                            CommentPopEmojiActivity.launchReviewShortVideo(activity, CommentFragment.this.adapter.getItem(position));
                        } else {
                            CommentFragment.this.adapter.getItem(position).setParentId("" + CommentFragment.this.adapter.getItem(position).getReview_id());
                            CommentFragment.this.adapter.getItem(position).setParentCommentContent(CommentFragment.this.adapter.getItem(position).getCommentContent());
                            CommentFragment.this.adapter.getItem(position).setParentNickName(CommentFragment.this.adapter.getItem(position).getNick_name());
                            CommentFragment.this.adapter.getItem(position).setParentMemberId("" + CommentFragment.this.adapter.getItem(position).getMember_id());
                            //设置basedId 新闻详情评论
                            CommentFragment.this.adapter.getItem(position).setBaseId("" + reviewBean.getReview_id());
                            CommentPopEmojiActivity.launchForReview(activity, newsType, CommentFragment.this.adapter.getItem(position));
                        }
                        break;
                    case R.id.tv_like_count:
                        //点赞
                        TextView likeView = (TextView) view;
                        // Banned accounts get a toast and the like state is left untouched.
                        if (UserUtils.isProhibited()) {
                            AppUtils.showToastResource(R.string.account_prohibited);
                            return;
                        }
                        // Ignores the tap while the adapter reports a reply in progress or a
                        // header like still awaits its result, so only one like request is in
                        // flight.
                        if (CommentFragment.this.adapter.isReplyEnabled() || headerViewHolder.isProcessing()) {
                            return;
                        }
                        long reviewId = CommentFragment.this.adapter.getItem(position).getReview_id();
                        // A selected view means the row is already liked, so this branch undoes
                        // it. Example: tag "5" becomes tag "4" with text formatCount(4); tag "1"
                        // becomes "0", and the text falls back to the praise label.
                        if (likeView.isSelected()) {
                            // 取消点赞
                            likeView.setSelected(false);
                            // The tag must hold the count as a decimal string. Integer.valueOf
                            // throws on a non-numeric tag, and getTag() returning null throws as
                            // well.
                            int count = Integer.valueOf(likeView.getTag().toString());
                            likeView.setTag((count -1 ) + "");
                            if (count - 1 <= 0) {
                                likeView.setText(AppUtils.getString(R.string.praise));
                            } else {
                                likeView.setText(VideoUtils.formatCount((count -1 ), 0) + "");
                            }
                            // Keeps the row's model in step with the view, so rebinding the row
                            // after a scroll shows the new count and state.
                            CommentFragment.this.adapter.getItem(position).setSupport_count(count - 1);
                            CommentFragment.this.adapter.getItem(position).setIs_praise(false);
                            presenter.cancelPraise(CommentDetailPresenter.OTHER_TYPE, reviewId, newsType, newsId);
                            CommentFragment.this.adapter.addSelectedId(reviewId);
                        } else {
                            likeAnimator.start(likeView);
                            likeView.setSelected(true);
                            int count = Integer.valueOf(likeView.getTag().toString());
                            likeView.setTag((count + 1) + "");
                            likeView.setText(VideoUtils.formatCount((count + 1), 0) + "");
                            CommentFragment.this.adapter.getItem(position).setSupport_count(count +1);
                            CommentFragment.this.adapter.getItem(position).setIs_praise(true);
                            presenter.praiseComment(CommentDetailPresenter.OTHER_TYPE, reviewId, CommentFragment.this.adapter.getItem(position).getMember_id(), newsType, newsId);
                            CommentFragment.this.adapter.addLikedId(reviewId);
                        }
                        // Remembers this view and position on the adapter. onPraiseChanged for
                        // OTHER_TYPE later reads them back through getReplyTextView and
                        // getReplyPosition.
                        CommentFragment.this.adapter.setReplyTarget(likeView, position);
                        break;
                    case R.id.view_auth_header:
                        UserDynamicActivity2.start(activity, CommentFragment.this.adapter.getItem(position).getMember_id(), 0);
                        ClickTracker.track();
                        break;
                    case R.id.tv_delete_comment:
                        ActivityBackHelper.showConfirmDialog(getChildFragmentManager(), new AlertDialogFragment.OnRightOptionClickListener() {
                            @Override
                            public void onRightOptionClick() {
                                // The row's position is passed through, so onDeleteResult takes
                                // its position >= 0 branch and removes just that row.
                                presenter.deleteComment(CommentFragment.this.adapter.getItem(position).getReview_id(), position, newsType, newsId);
                            }
                        });
                        break;
                    default:
                }
            }
        });

        // Tapping anywhere on a row behaves like tapping its text: it opens a reply to that row,
        // except on the title row.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                if (CommentFragment.this.adapter.getItem(position).getReview_id() < 0) return;
                if (newsType == 8) {
                    CommentPopEmojiActivity.launchReviewShortVideo(activity, CommentFragment.this.adapter.getItem(position));
                } else {
                    //点击着评论回复
                    CommentFragment.this.adapter.getItem(position).setParentId("" + CommentFragment.this.adapter.getItem(position).getReview_id());
                    CommentFragment.this.adapter.getItem(position).setParentCommentContent(CommentFragment.this.adapter.getItem(position).getCommentContent());
                    CommentFragment.this.adapter.getItem(position).setParentNickName(CommentFragment.this.adapter.getItem(position).getNick_name());
                    CommentFragment.this.adapter.getItem(position).setParentMemberId("" + CommentFragment.this.adapter.getItem(position).getMember_id());
                    //设置basedId 新闻详情评论
                    CommentFragment.this.adapter.getItem(position).setBaseId("" + reviewBean.getReview_id());
                    CommentPopEmojiActivity.launchForReview(activity, newsType, CommentFragment.this.adapter.getItem(position));
                }
            }
        });

        if (headerViewHolder != null) {
            // Same optimistic toggle as a row like, but it uses SHORT_VIDEO_TYPE and does not
            // touch any row model. It also syncs the bottom bar, sets the processing flag and
            // posts a CommentLikeEvent.
            headerViewHolder.mTvCommentLikeCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView likeView = (TextView) v;

                    if (UserUtils.isProhibited()) {
                        AppUtils.showToastResource(R.string.account_prohibited);
                        return;
                    }

                    if (adapter.isReplyEnabled() || headerViewHolder.isProcessing()) {
                        return;
                    }
                    long reviewID = reviewBean.getReview_id();
                    if (likeView.isSelected()) {
                        likeView.setSelected(false);
                        int count = Integer.valueOf(likeView.getTag().toString());
                        likeView.setTag((count-1)+"");//点赞之后改变
                        if (count - 1 <= 0) {
                            likeView.setText(AppUtils.getString(R.string.praise));
                        } else {
                            likeView.setText(VideoUtils.formatCount((count - 1), 0)+ "");
                        }
                        presenter.cancelPraise(CommentDetailPresenter.SHORT_VIDEO_TYPE, reviewID, newsType, newsId);
                        adapter.addSelectedId(reviewID);
                    } else {
                        likeAnimator.start(likeView);
                        likeView.setSelected(true);
                        int count = Integer.valueOf(likeView.getTag().toString());
                        likeView.setTag((count+1)+"");//点赞之后改变
                        likeView.setText(VideoUtils.formatCount((count + 1), 0)+ "");
                        presenter.praiseComment(CommentDetailPresenter.SHORT_VIDEO_TYPE, reviewID, reviewBean.getMember_id(), newsType, newsId);
                        adapter.addLikedId(reviewID);
                    }
                    // The bottom bar receives the new selected state and the count just written to
                    // the tag, so both like controls agree.
                    mCommentDetailBottomBarLayout.updateLikeState(likeView.isSelected(), Integer.valueOf(likeView.getTag().toString()));
                    // Blocks further like taps from the header, rows and bottom bar until
                    // onPraiseChanged or onLikeUpdateFinished clears the flag for
                    // SHORT_VIDEO_TYPE.
                    headerViewHolder.setProcessing(true);
                    postLikeEvent(likeView.isSelected());
                }
            });

            headerViewHolder.mIbtnCommentMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //更多操作
                    NewsMoreMenuDialogFragment.newInstance(newsType,
                            reviewBean.getReview_id(),
                            reviewBean.getMember_id(), -1, CommentFragment.this)
                            .show(getChildFragmentManager());
                }
            });

            headerViewHolder.mTvCommentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header is the root of the thread, so its own id serves as both the
                    // parent id and the base id.
                    if (newsType == 8) {
                        CommentPopEmojiActivity.launchReviewShortVideo(activity, reviewBean);
                    } else {
                        reviewBean.setParentId("" + reviewBean.getReview_id());
                        reviewBean.setParentCommentContent(reviewBean.getCommentContent());
                        reviewBean.setParentNickName(reviewBean.getNick_name());
                        reviewBean.setParentMemberId("" + reviewBean.getMember_id());
                        //设置basedId 新闻详情评论
                        reviewBean.setBaseId("" + reviewBean.getReview_id());
                        //点击着评论回复
                        CommentPopEmojiActivity.launchForReview(activity, newsType, reviewBean);
                    }
                }
            });
            //删除当前评论
            headerViewHolder.getTopDeleteView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes position -1, so onDeleteResult treats the result as the header being
                    // deleted and closes the screen.
                    ActivityBackHelper.showConfirmDialog(getChildFragmentManager(), new AlertDialogFragment.OnRightOptionClickListener() {
                        @Override
                        public void onRightOptionClick() {
                            long reviewID = reviewBean.getReview_id();
                            presenter.deleteComment(reviewID, -1, newsType, newsId);
                        }
                    });
                }
            });

        }

        mCommentDetailBottomBarLayout.setOnCommentBarClickListener(new CommentDetailBottomBarLayout.OnCommentBarClickListener() {
            @Override
            public void onCommentClick(View view) {
                //评论按钮
                reviewBean.setParentId("" + reviewBean.getReview_id());
                reviewBean.setParentCommentContent(reviewBean.getCommentContent());
                reviewBean.setParentNickName(reviewBean.getNick_name());
                reviewBean.setParentMemberId("" + reviewBean.getMember_id());
                //设置basedId 新闻详情评论
                reviewBean.setBaseId("" + reviewBean.getReview_id());
                CommentPopEmojiActivity.launchForReviewWithShowView(activity, newsType, reviewBean, 1);
            }

            @Override
            public void onShareClick(View view) {
                //分享
                checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new WarnPermissionStore() {
                    @Override
                    public void onWarnPermissionsAdded(List<String> permissions) {
                        onWarnPermissionsCleared();
                    }

                    @Override
                    public void onWarnPermissionsCleared() {
                        // A cached request skips the network. Without one, both ids must be
                        // positive; the -1 defaults stop here with an error toast.
                        if (shareRequest != null) {
                            showShareDialog(shareRequest);
                        } else {
                            if (newsId <= 0 || newsType <= 0) {
                                AppUtils.showToastResource(R.string.news_info_error);
                                return;
                            }
                            presenter.loadShareInfo(newsId, newsType);
                        }
                    }

                    @Override
                    public void onWarnPermissionsRemoved(List<String> removedPermissions) {
                        onWarnPermissionsCleared();
                    }
                });
            }

            @Override
            public void onFaceClick(View view) {
                //评论回复界面
                if (newsType == 8) {
                    CommentPopEmojiActivity.launchReviewShortVideo(activity, reviewBean);
                } else {
                //点击着评论回复
                reviewBean.setParentId("" + reviewBean.getReview_id());
                reviewBean.setParentCommentContent(reviewBean.getCommentContent());
                reviewBean.setParentNickName(reviewBean.getNick_name());
                reviewBean.setParentMemberId("" + reviewBean.getMember_id());
                //设置basedId 新闻详情评论
                reviewBean.setBaseId("" + reviewBean.getReview_id());
                CommentPopEmojiActivity.launchForReview(activity, newsType, reviewBean);
                }
            }

            @Override
            public void onVoiceClick(View view) {
                //语音入口
                reviewBean.setParentId("" + reviewBean.getReview_id());
                reviewBean.setParentCommentContent(reviewBean.getCommentContent());
                reviewBean.setParentNickName(reviewBean.getNick_name());
                reviewBean.setParentMemberId("" + reviewBean.getMember_id());
                //设置basedId 新闻详情评论
                reviewBean.setBaseId("" + reviewBean.getReview_id());
                CommentPopEmojiActivity.launchForReviewWithShowView(activity, newsType, reviewBean, 2);
            }

            @Override
            public void onLikeClick(View view, boolean isLike) {
                //点赞点击
                if (UserUtils.isProhibited()) {
                    AppUtils.showToastResource(R.string.account_prohibited);
                    return;
                }
                if (adapter.isReplyEnabled() || headerViewHolder.isProcessing()) {
                    // isLike is the bar's new state. When the tap is blocked, the bar is flipped
                    // back so it does not show a like that was never sent.
                    view.setSelected(!isLike);
                    return;
                }

                // The bar only drives the header's like view, so the header and the bar stay in
                // one state. Unlike the header's own handler, this one writes the raw count as
                // text.
                TextView tvLike  = headerViewHolder.mTvCommentLikeCount;
                if (isLike) {
                    //点赞
                    likeAnimator.start(tvLike);
                    tvLike.setSelected(true);
                    int count = Integer.valueOf(tvLike.getTag().toString());
                    tvLike.setTag((count + 1) + "");
                    tvLike.setText((count + 1) + "");
                    presenter.praiseComment(CommentDetailPresenter.SHORT_VIDEO_TYPE, reviewBean.getReview_id(), reviewBean.getMember_id(), newsType, newsId);
                    adapter.addLikedId(reviewBean.getReview_id());
                } else {
                    //取消点赞
                    tvLike.setSelected(false);
                    int count = Integer.valueOf(tvLike.getTag().toString());

                    tvLike.setTag((count - 1) + "");
                    if ((count - 1) <= 0) {
                        tvLike.setText(AppUtils.getString(R.string.praise));
                    } else {
                        tvLike.setText((count - 1) + "");
                    }

                    presenter.cancelPraise(CommentDetailPresenter.SHORT_VIDEO_TYPE, reviewBean.getReview_id(), newsType, newsId);
                    adapter.addSelectedId(reviewBean.getReview_id());
                }
                mCommentDetailBottomBarLayout.updateLikeState(tvLike.isSelected(), Integer.valueOf(tvLike.getTag().toString()));
                headerViewHolder.setProcessing(true);
                postLikeEvent(tvLike.isSelected());
            }
        });

        // The scroll listener is added only when a parent wants the scroll offset.
        if (callback != null) {
            // 回调滚动距离
            mRvComment.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    View firstView = layoutManager.findViewByPosition(firstVisiblePosition);
                    if (firstView != null) {
                        int itemHeight = firstView.getHeight();
                        // This estimates the scrolled distance as if every row had the first
                        // visible row's height. Example: position 3, height 200, top -50 gives
                        // 3*200+50 = 650.
                        int visibleHeight = firstVisiblePosition * itemHeight - firstView.getTop();
                        callback.onCommentScrolled(recyclerView, visibleHeight, firstVisiblePosition);
                    }
                }
            });
        }
    }

    /**
     * @param position 刪除后的位置
     */
    @Override
    public void onDeleteResult(int position, long reviewId) {
        // A non-negative position means a reply row was deleted, and only that row is removed. A
        // negative position means the header comment itself was deleted, and the screen is closed.
        if (position >= 0) {
            adapter.removeComment(position, sortComment);
            // Posts the deleted reply's id together with the header comment's id.
            CommentActionEvent.postTypeTwo(reviewId, reviewBean.getReview_id());
        } else {
            CommentActionEvent.postTypeThree();
            // For type 8 the screen closes only when the parent is a CommentDetailFragment; any
            // other host stays open.
            if (newsType == 8) {
                if (getParentFragment() != null && getParentFragment() instanceof CommentDetailFragment) {
                    ((CommentDetailFragment) getParentFragment()).dismissAllowingStateLoss();
                }
            } else {
                if (getParentFragment() != null && getParentFragment() instanceof CommentDetailFragment) {
                    ((CommentDetailFragment) getParentFragment()).dismissAllowingStateLoss();
                } else if (getParentFragment() != null && getParentFragment() instanceof VideoCommentDetailFragment) {
                    // Inside a VideoCommentDetailFragment, both the parent's child back stack and
                    // the activity's back stack are popped. Otherwise the hosting activity is
                    // finished.
                    getParentFragment().getChildFragmentManager().popBackStack();
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    getLifecycleActivity().finish();
                }
            }
        }
        // Shown for both the row case and the header case.
        AppUtils.showToastResource(R.string.delete_success);
    }

    @Override
    public void onShareInfoError() {
        // Dismisses the progress dialog that was shown while share info loaded.
        hideProgressDialog();
        AppUtils.showToastResource(R.string.news_info_error);
    }

    @Override
    public void initView(View view) {
        // A vertical list that does not keep focus, so it does not take focus on load.
        mRvComment.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        mRvComment.setFocusableInTouchMode(false);
        mRvComment.clearFocus();
        reviewBean = (Comment.ReviewListBean) getArguments().getSerializable("comment");
        NewsDetailBean newsDetailBean = (NewsDetailBean) getArguments().getSerializable("news");
        // Defaults to true, which covers the two factories that never set the flag.
        boolean isShowCommentTop = getArguments().getBoolean("isShowCommentTop",true);
        isNoComment = getArguments().getBoolean("isNoComment",false);
        isShowPopComment = getArguments().getBoolean("isShowPopComment",false);
        // The holder inflates against mRvComment's parent, so mRvComment must already be bound
        // when this runs.
        headerViewHolder = new CommentHeaderViewHolder(activity);
        headerViewHolder.bindComment(reviewBean);
        //不显示顶部内容
        if (!isShowCommentTop) {
            headerViewHolder.getRootView().setVisibility(View.GONE);
        }
        // A news bean overrides the id and type arguments and also fills the header's news block.
        if (newsDetailBean != null) {
            headerViewHolder.bindNewsContent(newsDetailBean);
            newsId = newsDetailBean.getNews_id();
            newsType = newsDetailBean.getNews_type();
        } else {
            newsId = getArguments().getLong("newsId", -1);
            newsType = getArguments().getInt("newsType", -1);
        }
        adapter = new CommentAdapter(2, newsType, true);
        adapter.onReviewClick(reviewBean);
        // The bar starts from the header comment's own like state and count.
        mCommentDetailBottomBarLayout.updateLikeState(reviewBean.isIs_praise(), reviewBean.getSupport_count());
        if (newsType == 8 || newsType == 5) {
            mCommentDetailBottomBarLayout.setShareViewVisible(false);
            mCommentDetailBottomBarLayout.setLikeViewVisible(false);
            mCommentDetailBottomBarLayout.setVoiceVisible(false);
        }
        // The header is added before the adapter is attached to the list, so it is present on the
        // first layout.
        adapter.addHeaderView(headerViewHolder.getRootView());
        // Same 0 to 2 mapping as the header constructor. The result is passed to the adapter's
        // reply preview count.
        fontSize = SpUtils.getInt(getContext(), "font_size", 1);
        if (fontSize == 0) {
            fontSize = 2;
        }
        adapter.setReplyPreviewCount(fontSize);
        mRvComment.setAdapter(adapter);
        adapter.setLoadMoreView(new CommentLoadMoreView(newsType));
        adapter.setOnLoadMoreListener(this, mRvComment);
        // The header stays visible with the empty view only when the top comment is shown; the
        // footer never does.
        adapter.setHeaderFooterEmpty(isShowCommentTop,false);
        likeAnimator = new CommentLikeAnimator(activity);
        likeAnimator.setup(AppUtils.getString(R.string.like_plus_one), AppUtils.getColor(R.color.comment_text_red), 12);
        // Created last. loadData, showComments and addNewComment all need it, so they must run
        // after initView.
        sortComment = new SortComment();
    }

    @Override
    protected void loadData() {
        if (isNoComment) {
            //第一次加载
            isNoComment = false;
            Comment comment = new Comment();
            comment.setRecord_count(0);
            comment.setReview_list(new ArrayList<Comment.ReviewListBean>());
            // Run through the main handler instead of directly, so showComments and the editor
            // launch happen on a later main-thread turn.
            ValvazaApplication2.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    showComments(1, comment);
                    //点击着评论回复
                    if (newsType == 8) {
                        CommentPopEmojiActivity.launchReviewShortVideo(activity, reviewBean);
                    } else {
                        reviewBean.setParentId("" + reviewBean.getReview_id());
                        reviewBean.setParentCommentContent(reviewBean.getCommentContent());
                        reviewBean.setParentNickName(reviewBean.getNick_name());
                        reviewBean.setParentMemberId("" + reviewBean.getMember_id());
                        //设置basedId 新闻详情评论
                        reviewBean.setBaseId("" + reviewBean.getReview_id());
                        CommentPopEmojiActivity.launchForReview(activity, newsType, reviewBean);
                    }
                }
            });
        } else {
            // The editor opens at once, and page 1 is still requested while it is shown.
            if (isShowPopComment) {
                if (newsType == 8) {
                    CommentPopEmojiActivity.launchReviewShortVideo(activity, reviewBean);
                } else {
                    reviewBean.setParentId("" + reviewBean.getReview_id());
                    reviewBean.setParentCommentContent(reviewBean.getCommentContent());
                    reviewBean.setParentNickName(reviewBean.getNick_name());
                    reviewBean.setParentMemberId("" + reviewBean.getMember_id());
                    //设置basedId 新闻详情评论
                    reviewBean.setBaseId("" + reviewBean.getReview_id());
                    CommentPopEmojiActivity.launchForReview(activity, newsType, reviewBean);
                }
            }
            // Load type 1 with page 1. showComments and showErrorState treat type 1 as the first
            // load.
            presenter.loadReviewList(1, reviewBean.getReview_id(), 1, newsId, newsType);
        }
    }

    @Override
    public void showComments(int loadingState, Comment commentBean) {
        // State 1 is the first page and replaces the data; state 3 is a load-more page and
        // appends.
        if (loadingState == 1) {
            adapter.setCommentType(1);
            if (commentBean.getReview_list().isEmpty()) {
                adapter.setEmptyView(R.layout.layout_replay_empty);
                adapter.setNewData(commentBean.getReview_list());
            } else {
                // The sorter is reset before page 1, so a reload does not carry over sorting state
                // from earlier pages.
                sortComment.reStore();
                sortComment.sortReviewList(commentBean.getReview_list());
                // The sorted list is copied, so the adapter's list and the sorter's list are
                // separate objects.
                List<Comment.ReviewListBean> sortedReviews = new ArrayList<>(sortComment.getSorted_review_list());
                adapter.setNewData(sortedReviews);
            }
            postRecordCount(commentBean.getRecord_count());
        } else if (loadingState == 3) {
            if (commentBean.getReview_list().isEmpty()) {
                adapter.loadMoreFail();
            } else {
                // Example: after page 1 the type is 1 and the next request asks for page 2. When
                // page 2 arrives non-empty, the type becomes 2 and the following request asks for
                // page 3.
                int type = adapter.getCommentType() + 1;
                adapter.setCommentType(type);
                sortComment.sortReviewList(commentBean.getReview_list());
                adapter.addData(sortComment.getSorted_review_list());
                adapter.loadMoreComplete();
            }
        }

        // Any empty page ends load more, including an empty first page.
        if (commentBean.getReview_list() == null || commentBean.getReview_list().size() == 0) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void onReplyClick(int position) {
        Comment.ReviewListBean reviewBean;
        // Position -1 stands for the header comment, as in the menu dialog's header call.
        if (position == -1) {
            reviewBean = this.reviewBean;
        } else {
            reviewBean = adapter.getItem(position);
        }

        // The title row (negative id) is not replyable.
        if (reviewBean.getReview_id() < 0) return;
        if (newsType == 8) {
            CommentPopEmojiActivity.launchReviewShortVideo(activity, reviewBean);
        } else {
            //点击着评论回复
            reviewBean.setParentId("" + reviewBean.getReview_id());
            reviewBean.setParentCommentContent(reviewBean.getReview_content());
            reviewBean.setParentNickName(reviewBean.getNick_name());
            reviewBean.setParentMemberId("" + reviewBean.getMember_id());
            //设置basedId 新闻详情评论
            reviewBean.setBaseId("" + this.reviewBean.getReview_id());
            CommentPopEmojiActivity.launchForReview(activity, newsType, reviewBean);
        }
    }

    @Override
    public void showErrorState(int loadType) {
        // On a failed first load the empty view becomes a retry button that reruns loadData. A
        // failed load-more page lets the adapter show its retry footer.
        if (loadType == 1) {
            adapter.setEmptyView(R.layout.layout_comment_no_net_retry);
            adapter.getEmptyView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        } else if (loadType == 3) {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    protected CommentDetailPresenter createPresenter() {
        return new CommentDetailPresenter(this);
    }

    /** Delete from the more menu asks for confirmation first. */
    @Override
    public void onDeleteClick(int position) {
        // The actual delete waits for confirmation.
        confirmDelete(position);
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
        Comment.ReviewListBean reviewBean;
        if (position == -1) {
            reviewBean = this.reviewBean;
        } else {
            reviewBean = adapter.getItem(position);
        }

        // 复制评论
        ClipboardManager clipboard = (ClipboardManager) getLifecycleActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", reviewBean.getReview_content());
        clipboard.setPrimaryClip(clipData);
        AppUtils.showToastResource(R.string.copy_success);
    }

    @Override
    public void confirmDelete(final int position) {
        ActivityBackHelper.showConfirmDialog(getChildFragmentManager(), new AlertDialogFragment.OnRightOptionClickListener() {
            @Override
            public void onRightOptionClick() {
                // The comment is resolved when the user confirms, not when the dialog opens.
                Comment.ReviewListBean reviewBean;
                if (position == -1) {
                    reviewBean = CommentFragment.this.reviewBean;
                } else {
                    reviewBean = CommentFragment.this.adapter.getItem(position);
                }
                presenter.deleteComment(reviewBean.getReview_id(), position, newsType, newsId);
            }
        });
    }

    @Override
    public void showShareDialog(final ShareRequestBean requestBean) {
        hideProgressDialog();
        // A request without a link shows an error and is not cached, so the next share tap asks
        // the presenter again.
        if (TextUtils.isEmpty(requestBean.getLink())) {
            AppUtils.showToastResource(R.string.news_info_error);
            return;
        }

        // The valid request is cached before the dialog is shown, so later share taps reuse it.
        shareRequest = requestBean;
        ShareDialog shareDialog = new ShareDialog(getLifecycleActivity(), newsId, shareRequest, new ShareDialog.ShareShowCallback() {
            @Override
            public void onShow() {
            }
        });
        shareDialog.show();
    }

    @Override
    public void onPraiseChanged(int type) {
        TextView likeView = null;

        if (type == CommentDetailPresenter.SHORT_VIDEO_TYPE) {
            headerViewHolder.setProcessing(false);
            likeView = headerViewHolder.getLikeCountView();
            // Posts the state the header is about to end in, since the view is flipped just below.
            postLikeEvent(!likeView.isSelected());
        }

        if (type == CommentDetailPresenter.OTHER_TYPE) {
            adapter.clearReplyTarget();
            likeView = adapter.getReplyTextView();
        }

        if (likeView != null) {
            if (likeView.isSelected()) {
                likeView.setSelected(false);
                int count = Integer.valueOf(likeView.getTag().toString()) - 1;
                likeView.setTag((count) + ""); //点赞后改变值
                // A count of zero or less shows the praise label instead of a number.
                if (count <= 0) {
                    likeView.setText(AppUtils.getString(R.string.praise));
                } else {
                    likeView.setText(count + "");
                }

                mCommentDetailBottomBarLayout.updateLikeState(likeView.isSelected(), count);
                if (type == CommentDetailPresenter.OTHER_TYPE) {
                    // For reply rows, the row's model is set to the new count and state through
                    // the position stored by setReplyTarget.
                    adapter.getItem(adapter.getReplyPosition()).setSupport_count(count);
                    adapter.getItem(adapter.getReplyPosition()).setIs_praise(false);
                }
            } else {
                likeView.setSelected(true);
                int count = Integer.valueOf(likeView.getTag().toString()) + 1;
                likeView.setTag((count)+"");
                likeView.setText(count + "");
                mCommentDetailBottomBarLayout.updateLikeState(likeView.isSelected(), count);
                if (type == CommentDetailPresenter.OTHER_TYPE) {
                    adapter.getItem(adapter.getReplyPosition()).setSupport_count(count);
                    adapter.getItem(adapter.getReplyPosition()).setIs_praise(true);
                }
            }
        }
    }

    /**
     * An inner class, so it reads and writes fragment state: mRvComment during inflation,
     * fontSize, activity and reviewBean. The processing flag is the lock that header and
     * bottom-bar likes check.
     */
    protected class CommentHeaderViewHolder {
        private Context context;
        private View rootView;
        /**
         * Set after a header or bar like is sent, and cleared in onPraiseChanged or
         * onLikeUpdateFinished for SHORT_VIDEO_TYPE.
         */
        private boolean processing = false;
        @BindView(R.id.view_auth_header)
        AuthHeaderView mAuthHeaderView;
        @BindView(R.id.tv_comment_name)
        TextView mTvCommentUserName;
        @BindView(R.id.tv_comment_content)
        TextView mTvCommentContent;
        @BindView(R.id.tv_comment_time)
        TextView mTvCommentTime;
        @BindView(R.id.tv_comment_like_count)
        TextView mTvCommentLikeCount;

        @BindView(R.id.rl_newscontent)
        RelativeLayout mRlCommentNews;
        @BindView(R.id.iv_new_icon)
        ImageView mIvNewIcon;
        @BindView(R.id.tv_news_content)
        TextView mTvNewsContent;
        @BindView(R.id.ll_delete)
        LinearLayout mLlDelete;
        @BindView(R.id.tv_comment_top_delete)
        TextView mTvCommentTopDelete;
        @BindView(R.id.rlParent)
        RelativeLayout rlParent;
        @BindView(R.id.ibtn_comment_more)
        ImageButton mIbtnCommentMore;
        @BindView(R.id.tv_comment_text)
        TextView mTvCommentText;

        public CommentHeaderViewHolder(Context context) {
            this.context = context;
            // The list's parent supplies layout parameters without attaching the view. The adapter
            // adds it as a header later.
            this.rootView = LayoutInflater.from(context).inflate(R.layout.layout_top_comment, (ViewGroup) mRvComment.getParent(), false);
            ButterKnife.bind(this, rootView);
            // Writes the fragment's fontSize field, with 0 mapped to 2. Only the content text gets
            // the size here.
            fontSize = SpUtils.getInt(getContext(), "font_size", 1);
            if (fontSize == 0) {
                fontSize = 2;
            }
            FontSizeUtils.applyFontSize(mTvCommentContent, fontSize);
        }

        public TextView getLikeCountView() {
            return mTvCommentLikeCount;
        }

        public boolean isProcessing() {
            return processing;
        }

        public TextView getTopDeleteView() {
            return mTvCommentTopDelete;
        }

        public View getRootView() {
            return rootView;
        }

        /**
         * The tag keeps the raw count that the like handlers parse, while the text is formatted,
         * or the praise label for zero or less.
         */
        public void bindComment(Comment.ReviewListBean comment) {
            mAuthHeaderView.setHeaderPic(comment.getHead_img());
            mAuthHeaderView.setHeaderAhthPic(comment.getIs_certification());
            mAuthHeaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The avatar click reads the fragment's reviewBean, not the comment parameter.
                    // initView passes that same object here.
                    UserDynamicActivity2.start(activity, reviewBean.getMember_id(), 0);
                }
            });
            TextViewUtils.setBoldEnabled(mTvCommentUserName, true);
            mTvCommentUserName.setText(comment.getNick_name());
            mTvCommentContent.setText(comment.getReview_content());
            mTvCommentTime.setText(TimeUtils.formatTime(comment.getReview_timestamp()));
            mTvCommentLikeCount.setTag(comment.getSupport_count() + "");
            if (comment.getSupport_count() <= 0) {
                mTvCommentLikeCount.setText(AppUtils.getString(R.string.praise));
            } else {
                mTvCommentLikeCount.setText(VideoUtils.formatCount(comment.getSupport_count(),null) + "");
            }

            if (comment.isIs_praise()) {
                mTvCommentLikeCount.setSelected(true);
            } else {
                mTvCommentLikeCount.setSelected(false);
            }
        }

        public void setProcessing(boolean processing) {
            this.processing = processing;
        }

        /**
         * Fills the news thumbnail and title but then hides their container, so the block stays
         * hidden after binding.
         */
        public void bindNewsContent(NewsDetailBean news) {
            ImageLoader.load(context, news.getThumbnail(), mIvNewIcon);
            mTvNewsContent.setText(news.getTitle());
            mRlCommentNews.setVisibility(View.GONE);
        }
    }

    /**
     * Priority 9 lets this subscriber run before lower-priority ones. Cancelling delivery stops
     * those subscribers from also handling the new comment. EventBus allows cancelling only from a
     * POSTING-mode subscriber.
     */
    @Subscribe(priority = 9, threadMode = ThreadMode.POSTING)
    public void onAddCommentSuccessEvent (AddCommentSuccessEvent event) {
        EventBus.getDefault().cancelEventDelivery(event);
        addNewComment(event.getReviewBean());
    }

    /**
     * Fills the author fields from the current user and marks the time as recent. The header
     * comment's id is used as the reply target.
     */
    public void addNewComment(Comment.ReviewListBean reviewListBean) {
        reviewListBean.setReview_time_format(AppUtils.getString(R.string.recent_time));
        reviewListBean.setNick_name(UserUtils.getNickName());
        reviewListBean.setHead_img(UserUtils.getHeadImg());
        reviewListBean.setMember_name(UserUtils.getMemberName());
        reviewListBean.setIs_certification(UserUtils.getCertification());
        if (reviewBean != null) {
            reviewListBean.setReviewTargetCommentId(reviewBean.getReview_id());
        }

        AppUtils.showShortToast(AppUtils.getString(R.string.comment_send_success));
        // Once the title row exists, new replies go to index 1, just under it. The first reply
        // instead inserts the title row (id -1) and the reply at indices 0 and 1, then sets the
        // flag.
        if (sortComment.hasMyComment()) {
            adapter.addData(1, reviewListBean);
        } else {
            Comment.ReviewListBean bean = new Comment.ReviewListBean();
            bean.setReview_id(-1L);
            bean.setReview_content(AppUtils.getString(R.string.my_comment_title));
            List<Comment.ReviewListBean> reviewListBeans = new ArrayList<>();
            reviewListBeans.add(bean);
            reviewListBeans.add(reviewListBean);
            adapter.addData(0, reviewListBeans);
            sortComment.setHasMyComment();
        }

        // A size of 2 means the list held only the title row and this reply, so there is nothing
        // more to load and the footer is ended.
        if (adapter.getData().size() == 2) {
            adapter.loadMoreComplete();
            adapter.loadMoreEnd();
        }
        CommentActionEvent.postTypeOne();
    }

    @Override
    public void onAttach(Context context) {
        // The theme is applied to the hosting activity as soon as the fragment is attached.
        super.onAttach(context);
        // 设置主题
        FontInitializer.applyActivityTheme(getLifecycleActivity());
        try {
            // The activity is tried first. A parent fragment, when present and implementing the
            // interface, replaces it; if the parent does not implement it, the activity's callback
            // is kept.
            callback = (OnCommentCallback) context;
        } catch (ClassCastException e) {
            Log.e("CommentFragment", "not implements OnCommentCallback");
        }
        if (getParentFragment() != null) {
            try {
                callback = (OnCommentCallback) getParentFragment();
            } catch (ClassCastException e) {
                Log.e("CommentFragment", "not implements OnCommentCallback");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the reply list elsewhere to refresh for this news item and header comment.
        if (this.reviewBean != null) {
            LiveDataBus.post("refresh_comment_replay_list", new RefreshComment(newsId, this.reviewBean.getReview_id()));
        }
        // The subscription starts in onStart and ends here in onDestroy.
        unregisterEventBus(this);
    }

    @Override
    public void onLoadMoreRequested() {
        // 请求加载更多回复
        presenter.loadReviewList(3,
                reviewBean.getReview_id(), adapter.getCommentType() + 1, newsId, newsType);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // 注册事件
        registerEventBus(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Both events are sticky, so the latest one is delivered as soon as onStart registers. Rows
     * are redrawn so names and avatars reflect the current user.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserInfoEvent(UserInfoEvent event) {
        adapter.notifyDataSetChanged();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdateHeadEvent(HeadUpdateEvent event) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, int offset) {

    }

    @Override
    public void onLikeUpdateFinished(int type) {
        if (type == CommentDetailPresenter.SHORT_VIDEO_TYPE) {
            headerViewHolder.setProcessing(false);
        }
        if (type == CommentDetailPresenter.OTHER_TYPE) {
            adapter.clearReplyTarget();
        }
    }

    /**
     * Receives the estimated scroll offset and the first visible position from the list's scroll
     * listener.
     */
    public interface OnCommentCallback {
        void onCommentScrolled(RecyclerView recyclerView, int visibleHeight, int pos);
    }
}
