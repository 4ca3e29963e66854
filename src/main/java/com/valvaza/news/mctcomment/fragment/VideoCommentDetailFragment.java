/*
 * Shows one comment's detail screen for a video by hosting a CommentFragment in a child container,
 * under a top bar that holds a back button and a reply count. The factory methods pack the
 * comment, news id, news type and an optional popup flag into arguments, and initView later
 * unpacks them for the child. The reply count text keeps its numeric value in its tag:
 * CommentCountEvent sets it outright, and CommentActionEvent adjusts it by one. The fragment
 * receives these events between onStart and onStop. From the first onResume, a swipe from the top
 * edge can dismiss the screen, and child scrolling can lock that swipe.
 */
package com.valvaza.news.mctcomment.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrInterface;
import com.r0adkll.slidr.model.SlidrPosition;
import com.valvaza.news.event.CommentActionEvent;
import com.valvaza.news.event.CommentCountEvent;
import com.valvaza.news.comment.helper.ActivityBackHelper;
import com.valvaza.news.mctbase.BaseFragment2;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctcomment.entity.Comment;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.video.format.VideoUtils;
import com.valvaza.newspro.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoCommentDetailFragment extends BaseFragment2 implements CommentFragment.OnCommentCallback {
    @BindView(R.id.fl_comment_comment_content)
    FrameLayout mFlCommentCommentContent;
    @BindView(R.id.ibtn_back)
    ImageButton mIbtnBack;
    @BindView(R.id.rl_top_video_comment_detail)
    RelativeLayout mRlTopVideoCommentDetail;
    @BindView(R.id.tv_reply_count)
    TextView mTvReplyCount;
    SlidrInterface slidrInterface;

    public static VideoCommentDetailFragment newInstance(Comment.ReviewListBean reviewListBean, long newsId, int newsType) {
        VideoCommentDetailFragment fragment = new VideoCommentDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("comment", reviewListBean);
        args.putLong("newsId", newsId);
        args.putInt("newsType", newsType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance, but also stores isShowCommentPop; without it, initView reads false.
     */
    public static VideoCommentDetailFragment newInstanceWithPopup(Comment.ReviewListBean reviewListBean, long newsId, int newsType, boolean isShowCommentPop) {
        VideoCommentDetailFragment fragment = new VideoCommentDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("comment", reviewListBean);
        args.putLong("newsId", newsId);
        args.putInt("newsType", newsType);
        args.putBoolean("isShowCommentPop", isShowCommentPop);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_comment_detail;
    }

    @Override
    public void onCommentScrolled(RecyclerView recyclerView, int dx, int dy) {
        SlidrInterface slidrInterface = this.slidrInterface;
        if (slidrInterface != null) {
            // The swipe stays enabled unless dx is positive and dy exceeds 2 at the same time. For
            // example, dx 0 with dy 10 unlocks, while dx 3 with dy 5 locks.
            if (dx <= 0 || dy <= 2) {
                this.slidrInterface.unlock();
            } else {
                slidrInterface.lock();
            }
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onViewReady() {
        this.mIbtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard and the top bar, then pops the child stack that holds the
                // CommentFragment, then the activity's fragment stack.
                AppUtils.hideSoftKeyboard(v);
                VideoCommentDetailFragment.this.mRlTopVideoCommentDetail.setVisibility(View.INVISIBLE);
                VideoCommentDetailFragment.this.getChildFragmentManager().popBackStack();
                VideoCommentDetailFragment.this.getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void initView(View view) {
        // Missing arguments fall back to -1 for newsId and newsType and to false for the popup
        // flag. The true after the comment and the false after newsType are fixed for this screen.
        CommentFragment newInstance = CommentFragment.newInstanceWithCommentTop((Comment.ReviewListBean) getArguments().getSerializable("comment"), true, getArguments().getLong("newsId", -1L), getArguments().getInt("newsType", -1), false, getArguments().getBoolean("isShowCommentPop", false));
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // The four animations slide the child in from the bottom and out to the bottom, both when
        // it is added and when it is popped.
        ft.setCustomAnimations(R.anim.anim_from_bottom_in, R.anim.anim_to_bottom_out, R.anim.anim_from_bottom_in, R.anim.anim_to_bottom_out);
        ft.replace(R.id.fl_comment_comment_content, newInstance);
        // Adding the transaction to the child back stack is what lets the back button's first
        // popBackStack remove the CommentFragment.
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes false to ActivityBackHelper.setBackEnabled for the host activity once this
        // fragment is destroyed.
        ActivityBackHelper.setBackEnabled(this.activity, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshReplyCountEvent(CommentActionEvent event) {
        // The tag must already hold a count, as set by onReplyCountRefreshEvent, because its
        // string form is parsed and a null tag throws. Type 1 adds one and type 2 removes one, so
        // a tag of 5 becomes 6 on type 1. Any other type rewrites the same count.
        int replyCount = Integer.valueOf(this.mTvReplyCount.getTag().toString()).intValue();
        if (event.getType() == 1) {
            replyCount++;
        } else if (event.getType() == 2) {
            replyCount--;
        }
        this.mTvReplyCount.setText(String.format(getString(R.string.comment_title_count), VideoUtils.formatCount(Integer.valueOf(replyCount), null)));
        // The visible text is formatted, so the raw integer is stored in the tag to keep it
        // parseable for the next event.
        this.mTvReplyCount.setTag(Integer.valueOf(replyCount));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyCountRefreshEvent(CommentCountEvent event) {
        this.mTvReplyCount.setText(String.format(getString(R.string.comment_title_count), VideoUtils.formatCount(Integer.valueOf(event.getCount()), null)));
        this.mTvReplyCount.setTag(Integer.valueOf(event.getCount()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check attaches the Slidr wrapper only on the first resume; later resumes reuse
        // it.
        if (this.slidrInterface == null) {
            this.slidrInterface = Slidr.replace(getView().findViewById(R.id.ll_main_container), new SlidrConfig.Builder().position(SlidrPosition.TOP).build());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister call in onStop, so events reach the handlers only while the
        // fragment is started.
        registerEventBus(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterEventBus(this);
    }
}
