/*
 * Binds the video detail screen's views to fields of VideoDetailActivity by id, and releases them
 * again. The constructor looks up each view in source and assigns it straight into the activity's
 * fields, so every id must exist in the inflated layout. unbind may be called at most once after
 * construction; it drops the target before clearing the fields, so a second call fails.
 */
package com.valvaza.news.mctvideo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.valvaza.news.mctcomment.widget.NewsBottomBarLayout;
import com.valvaza.news.mctmine.widget.VideoDetailAuthHeaderView;
import com.valvaza.news.mctnews.detail.widget.CoinsCompletedView;
import com.valvaza.news.mctvideo.widget.NewsVideoJZVideoPlayerMore;
import com.valvaza.news.mvvm.common.widget.FollowStateButton;
import com.valvaza.news.mvvm.common.widget.SpecialTopicView;
import com.valvaza.news.mvvm.common.widget.TopicTextView;
import com.valvaza.newspro.R;

public class VideoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between construction and unbind; null marks the bindings as cleared.
   */
  private VideoDetailActivity target;

  /**
   * Must run on the UI thread after the layout holding all these ids has been inflated into
   * source. A missing view, or one of another type, aborts binding with an error naming the field
   * given in the quoted string.
   */
  @UiThread
  public VideoDetailActivity_ViewBinding(VideoDetailActivity target, View source) {
    this.target = target;

    target.mVideoDetailPlayer = Utils.findRequiredViewAsType(source, R.id.video_detail_player, "field 'mVideoDetailPlayer'", NewsVideoJZVideoPlayerMore.class);
    // Here the scrolling content container is a ConsecutiveScrollerLayout, while the live screen
    // binds the same id as a RelativeLayout.
    target.mRlVideoContent = Utils.findRequiredViewAsType(source, R.id.rl_video_content, "field 'mRlVideoContent'", ConsecutiveScrollerLayout.class);
    target.mIvHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'mIvHeader'", VideoDetailAuthHeaderView.class);
    // Lookups with no type argument keep the view as a plain View, so no cast is checked for the
    // author divider, the fake status bar and the ad container.
    target.mViewAuthorLine = Utils.findRequiredView(source, R.id.v_author_line, "field 'mViewAuthorLine'");
    target.mTvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mTvAuthor'", TextView.class);
    target.mTvReleaseTime = Utils.findRequiredViewAsType(source, R.id.tv_release_time, "field 'mTvReleaseTime'", TextView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mRlVideoInfo = Utils.findRequiredViewAsType(source, R.id.rl_video_info, "field 'mRlVideoInfo'", RelativeLayout.class);
    target.mLayoutNewsBottomBar = Utils.findRequiredViewAsType(source, R.id.layout_news_bottom, "field 'mLayoutNewsBottomBar'", NewsBottomBarLayout.class);
    target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
    target.mCoinsCompletedView = Utils.findRequiredViewAsType(source, R.id.coins_complete_view, "field 'mCoinsCompletedView'", CoinsCompletedView.class);
    // The follow button is found under the short id fsb.
    target.mFollowStateButton = Utils.findRequiredViewAsType(source, R.id.fsb, "field 'mFollowStateButton'", FollowStateButton.class);
    target.mTvVideoTitle = Utils.findRequiredViewAsType(source, R.id.tv_video_title, "field 'mTvVideoTitle'", TextView.class);
    // The topic text is bound under the id ttvTopic into the field of the same name.
    target.ttvTopic = Utils.findRequiredViewAsType(source, R.id.ttvTopic, "field 'ttvTopic'", TopicTextView.class);
    target.mTvVideoRelaseDate = Utils.findRequiredViewAsType(source, R.id.tv_video_release_date, "field 'mTvVideoRelaseDate'", TextView.class);
    target.mTvVideoPlayTimes = Utils.findRequiredViewAsType(source, R.id.tv_video_play_times, "field 'mTvVideoPlayTimes'", TextView.class);
    target.mRvRecommendVideo = Utils.findRequiredViewAsType(source, R.id.rv_recommend_video, "field 'mRvRecommendVideo'", RecyclerView.class);
    target.mTvTitleRecommend = Utils.findRequiredViewAsType(source, R.id.tv_title_recommend, "field 'mTvTitleRecommend'", TextView.class);
    target.mTvOriginState = Utils.findRequiredViewAsType(source, R.id.tv_origin_state, "field 'mTvOriginState'", TextView.class);
    target.mAdContainerView = Utils.findRequiredView(source, R.id.ad_container_view, "field 'mAdContainerView'");
    // The special topic block comes from the id layout_sp_topic.
    target.mSpecialTopicView = Utils.findRequiredViewAsType(source, R.id.layout_sp_topic, "field 'mSpecialTopicView'", SpecialTopicView.class);
    // The five bottom action texts (unlike, comment, like, collect, share) are bound in this
    // order, and unbind clears them in the same order.
    target.mTvDetailUnlike = Utils.findRequiredViewAsType(source, R.id.tv_detail_unlike, "field 'mTvDetailUnlike'", TextView.class);
    target.mTvDetailComment = Utils.findRequiredViewAsType(source, R.id.tv_detail_comment, "field 'mTvDetailComment'", TextView.class);
    target.mTvDetailLike = Utils.findRequiredViewAsType(source, R.id.tv_detail_like, "field 'mTvDetailLike'", TextView.class);
    target.mTvDetailCollect = Utils.findRequiredViewAsType(source, R.id.tv_detail_collect, "field 'mTvDetailCollect'", TextView.class);
    target.mTvDetailShare = Utils.findRequiredViewAsType(source, R.id.tv_detail_share, "field 'mTvDetailShare'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDetailActivity target = this.target;
    // A second unbind throws instead of silently repeating the clears.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes later unbind calls fail at the check above.
    this.target = null;

    // Every field set in the constructor is reset here, so the activity no longer holds references
    // to its views after unbinding.
    target.mVideoDetailPlayer = null;
    target.mRlVideoContent = null;
    target.mIvHeader = null;
    target.mViewAuthorLine = null;
    target.mTvAuthor = null;
    target.mTvReleaseTime = null;
    target.mIvBack = null;
    target.mRlVideoInfo = null;
    target.mLayoutNewsBottomBar = null;
    target.mFakeStatusBar = null;
    target.mCoinsCompletedView = null;
    target.mFollowStateButton = null;
    target.mTvVideoTitle = null;
    target.ttvTopic = null;
    target.mTvVideoRelaseDate = null;
    target.mTvVideoPlayTimes = null;
    target.mRvRecommendVideo = null;
    target.mTvTitleRecommend = null;
    target.mTvOriginState = null;
    target.mAdContainerView = null;
    target.mSpecialTopicView = null;
    target.mTvDetailUnlike = null;
    target.mTvDetailComment = null;
    target.mTvDetailLike = null;
    target.mTvDetailCollect = null;
    target.mTvDetailShare = null;
  }
}
