/*
 * Shows a single comment and its replies in a bottom sheet by hosting a CommentFragment in a child
 * container, and keeps the sheet's reply-count header in step with EventBus events. The static
 * factories pack the comment, and either a NewsDetailBean or a loose newsId and newsType, into the
 * arguments. onAttach reads those arguments to size the sheet, and initView reads them again to
 * pick the child fragment's factory. The event subscribers adjust a count held in the header
 * TextView's tag, and they are registered only between onStart and onStop. Closing by dismiss or
 * by a scroll first posts a DynamicCommentEvent(-1, -1).
 */
package com.valvaza.news.mctcomment.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.event.EventBusWrapper;

import com.valvaza.news.event.CommentActionEvent;
import com.valvaza.news.event.CommentCountEvent;
import com.valvaza.news.event2.DynamicCommentEvent;
import com.valvaza.news.comment.helper.ActivityBackHelper;
import com.valvaza.news.mctbase.BaseBottomSheetFragment;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctbase.widget.OnSingleClickListener;
import com.valvaza.news.mctchannel.bean.ChannelListBean;
import com.valvaza.news.mctcomment.entity.Comment;
import com.valvaza.news.mctcomment.fragment.CommentFragment;
import com.valvaza.news.mctnews.detail.model.NewsDetailBean;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.NewsRouter;
import com.valvaza.news.mctutils.ScreenUtils;
import com.valvaza.news.video.format.VideoUtils;
import com.valvaza.newspro.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentDetailFragment extends BaseBottomSheetFragment implements CommentFragment.OnCommentCallback {
    @BindView(R.id.fl_comment_comment_content)
    FrameLayout mFlCommentCommentContent;
    @BindView(R.id.tv_reply_count) TextView mTvReplyCount;
    @BindView(R.id.ibtn_back) ImageButton mIbtnBack;
    @BindView(R.id.rl_replay_content) RelativeLayout mRlReplayContent;
    @BindView(R.id.rl_origin_news) RelativeLayout mRlOirginNews;
    @BindView(R.id.line_origin_news) View mLineOrigin;
    /**
     * Filled only when the arguments carry a "news" entry, which only newInstanceFromFields
     * writes; it also decides which CommentFragment factory initView uses.
     */
    private NewsDetailBean newsDetail;
    /**
     * Worked out once in onAttach and handed to the base sheet through getPeekHeight.
     */
    private int peekHeight;
    /**
     * Read only inside initView, so setShowOriginNews must be called before the view is built to
     * have any effect.
     */
    private boolean showOriginNews;
    /**
     * Read when the origin row is clicked, not at setup, so a later setOriginNewsType still
     * changes what the next click does.
     */
    private int originNewsType;


    /**
     * Builds the comment and a minimal news bean from loose values and stores both as
     * serializables. It writes no "newsId", "newsType" or "isPop" keys, so onAttach reads newsType
     * as 0 and keeps the full peek height.
     */
    public static CommentDetailFragment newInstanceFromFields(int reviewId, String headImg, String nickName, int isCertification, String reviewContent, long reviewTimestamp, int supportCount, boolean isPraise, long newsId, int newsType, String title, String thumbnail, String memberName, int mediaStatus, long memberId) {
        CommentDetailFragment fragment = new CommentDetailFragment();
        Comment.ReviewListBean bean = new Comment.ReviewListBean();
        bean.setReview_id(reviewId);
        bean.setHead_img(headImg);
        bean.setNick_name(nickName);
        bean.setReview_content(reviewContent);
        bean.setReview_timestamp(reviewTimestamp);
        bean.setSupport_count(supportCount);
        bean.setIs_praise(isPraise);
        bean.setIs_certification(isCertification);
        bean.setMember_name(memberName);
        bean.setMedia_status(mediaStatus);
        bean.setMember_id((int) memberId);
        NewsDetailBean bean1 = new NewsDetailBean();
        bean1.setNews_id(newsId);
        bean1.setNews_type(newsType);
        bean1.setTitle(title);
        bean1.setThumbnail(thumbnail);
        bean1.setMember_name(memberName);

        Bundle bundle = new Bundle();
        bundle.putSerializable("comment", bean);
        bundle.putSerializable("news", bean1);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Passes the comment with a bare news id and type; with no "news" entry, initView builds the
     * child through CommentFragment.newInstance.
     */
    public static CommentDetailFragment newInstance(Comment.ReviewListBean comment, long newsId, int newsType, boolean isNoComment, boolean isPop) {
        CommentDetailFragment fragment = new CommentDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("comment", comment);
        bundle.putLong("newsId", newsId);
        bundle.putInt("newsType", newsType);
        bundle.putBoolean("isNoComment", isNoComment);
        bundle.putBoolean("isPop", isPop);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same arguments as newInstance plus "isShowPopComment", which initView forwards to the child;
     * the other factories leave it unset, so it reads as false.
     */
    public static CommentDetailFragment newInstanceWithPopFlag(Comment.ReviewListBean comment, long newsId, int newsType, boolean isNoComment, boolean isPop, boolean isShowPopComment) {
        CommentDetailFragment fragment = new CommentDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("comment", comment);
        bundle.putLong("newsId", newsId);
        bundle.putInt("newsType", newsType);
        bundle.putBoolean("isNoComment", isNoComment);
        bundle.putBoolean("isPop", isPop);
        bundle.putBoolean("isShowPopComment", isShowPopComment);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_comment_detail;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initView(View view) {
        // Only ever makes the origin row visible; when the flag is false the row keeps whatever
        // visibility the layout gives it.
        if (showOriginNews) {
            mRlOirginNews.setVisibility(View.VISIBLE);
            mLineOrigin.setVisibility(View.VISIBLE);
        }
        Comment.ReviewListBean comment = null;
        // Fallbacks for a null arguments bundle; when the bundle exists, missing long and int keys
        // read back as 0 instead.
        long newsId = -1;
        int newsType = -1;
        boolean isNoComment = false;
        boolean isShowPopComment = false;
        if (getArguments() != null) {
            comment = (Comment.ReviewListBean) getArguments().getSerializable("comment");
            newsDetail = (NewsDetailBean) getArguments().getSerializable("news");
            newsId = getArguments().getLong("newsId");
            newsType = getArguments().getInt("newsType");
            isNoComment = getArguments().getBoolean("isNoComment");
            isShowPopComment = getArguments().getBoolean("isShowPopComment", false);
        }
        // Same newsType check as onAttach, where it also shrinks the peek height.
        if (newsType == 8) {
            mRlReplayContent.setBackgroundResource(R.drawable.bg_top_radius);
        }

        CommentFragment fragment;
        // A comment built with news details takes precedence; otherwise the child receives the raw
        // id, type and flags.
        if (newsDetail == null)
            fragment = CommentFragment.newInstance(comment, newsId, newsType, isNoComment, isShowPopComment);
        else
            fragment = CommentFragment.newInstanceWithNewsDetail(comment, newsDetail);
        // show page
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Puts the comment list into the bound FrameLayout; commit schedules the add rather than
        // running it at once.
        transaction.add(R.id.fl_comment_comment_content, fragment);
        transaction.commit();
        mIbtnBack.setOnClickListener(v -> goBack());
        mRlOirginNews.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Case 0 and case 6 open the news through NewsRouter with -1 and an empty string
                // as the extra fields; case 14 only records an analytics event with the news id;
                // any other value does nothing.
                switch (originNewsType) {
                    case 0:
                    case 6:
                        ChannelListBean bean = new ChannelListBean(newsDetail.getNews_id(), newsDetail.getNews_type(), newsDetail.getTitle(), (long) -1, "");
                        NewsRouter.openChannelBean(bean, getLifecycleActivity(), false, 99);
                        break;
                    case 14:
                        EventBusWrapper.AnalyticsTracker.trackEvent("click_vlog_news_original_detail", newsDetail.getNews_id());
                        break;
                }
            }
        });
    }

    /**
     * Hands the back action to ActivityBackHelper, whose callback calls super.dismiss directly, so
     * the overridden dismiss and its DynamicCommentEvent post are not involved.
     */
    private void goBack() {
        ActivityBackHelper.goBack(getLifecycleActivity(), false, value -> {
            super.dismiss();
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Starts from the screen height minus the status bar, e.g. 2400 − 80 = 2320 px.
        peekHeight = ScreenUtils.getScreenHeight(activity) - AppUtils.getStatusBarHeight(activity);
        if (getArguments() != null) {
            int newsType = getArguments().getInt("newsType");
            boolean isPop = getArguments().getBoolean("isPop", false);
            // Not popped and newsType 8 cuts that to two thirds with integer math: 2320 * 2 / 3 =
            // 4640 / 3 = 1546 px.
            if (!isPop && newsType == 8)
                peekHeight = peekHeight * 2 / 3;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the ActivityBackHelper used by goBack, passing the same false flag.
        ActivityBackHelper.release(getLifecycleActivity(), false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribes only while started, so count events posted while the sheet is stopped are
        // never applied.
        registerEventBus(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterEventBus(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshReplyCountEvent(CommentActionEvent event) {
        // Needs a numeric tag already on the count view, as onReplyCountRefreshEvent sets one.
        // Type 1 adds one, type 2 removes one, and any other type redraws the same value: a tag of
        // 5 with type 2 shows 4 and stores 4.
        int count = Integer.valueOf(mTvReplyCount.getTag().toString());
        if (event.getType() == 1)
            count++;
        else if (event.getType() == 2)
            count--;
        mTvReplyCount.setText(String.format(getString(R.string.comment_title_count), VideoUtils.formatCount(count, null)));
        mTvReplyCount.setTag(count);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyCountRefreshEvent(CommentCountEvent event) {
        // Replaces the count outright and stores it in the tag, giving later CommentActionEvent
        // deltas their base.
        mTvReplyCount.setText(String.format(getString(R.string.comment_title_count), VideoUtils.formatCount(event.getCount(), null)));
        mTvReplyCount.setTag(event.getCount());
    }

    @Override
    public void dismiss() {
        // Posted before the base dismiss runs, so subscribers hear the reset while the sheet is
        // still in place.
        EventBus.getDefault().post(new DynamicCommentEvent(-1, -1));
        super.dismiss();
    }

    @Override
    protected void onScrollDismiss() {
        EventBus.getDefault().post(new DynamicCommentEvent(-1, -1));
        super.onScrollDismiss();
    }

    @Override
    public void onCommentScrolled(RecyclerView v, int dx, int dy) {

    }

    /**
     * Call before the view is created; initView is the only place this flag is read.
     */
    public void setShowOriginNews(boolean showOriginNews) {
        this.showOriginNews = showOriginNews;
    }

    public void setOriginNewsType(int originNewsType) {
        this.originNewsType = originNewsType;
    }

    @Override
    protected int getPeekHeight() {
        return peekHeight;
    }
}
