/*
 * Binds the twelve views of the live video detail screen into fields of VideoLiveDetailActivity
 * and clears them on unbind. It follows the same lookup-then-null pattern as the video detail
 * binding, with a smaller set of views. It binds a comment FrameLayout that the other screen lacks
 * and expects a NewsVideoLiveJZVideoPlayerMore as the player.
 */
package com.valvaza.news.mctvideo.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.news.mctcomment.widget.NewsBottomBarLayout;
import com.valvaza.news.mctmine.widget.VideoDetailAuthHeaderView;
import com.valvaza.news.mctvideo.widget.NewsVideoLiveJZVideoPlayerMore;
import com.valvaza.news.mvvm.common.widget.FollowStateButton;
import com.valvaza.newspro.R;

public class VideoLiveDetailActivity_ViewBinding implements Unbinder {
  private VideoLiveDetailActivity target;

  /**
   * Must run on the UI thread once source holds the inflated layout; a missing id or a wrong type
   * stops binding with an error naming the field.
   */
  @UiThread
  public VideoLiveDetailActivity_ViewBinding(VideoLiveDetailActivity target, View source) {
    this.target = target;

    target.mVideoDetailPlayer = Utils.findRequiredViewAsType(source, R.id.video_detail_player, "field 'mVideoDetailPlayer'", NewsVideoLiveJZVideoPlayerMore.class);
    // Here rl_video_content must be a RelativeLayout, so a layout that uses that id for another
    // container type fails the type check.
    target.mRlVideoContent = Utils.findRequiredViewAsType(source, R.id.rl_video_content, "field 'mRlVideoContent'", RelativeLayout.class);
    target.mIvHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'mIvHeader'", VideoDetailAuthHeaderView.class);
    target.mViewAuthorLine = Utils.findRequiredView(source, R.id.v_author_line, "field 'mViewAuthorLine'");
    target.mTvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mTvAuthor'", TextView.class);
    target.mTvReleaseTime = Utils.findRequiredViewAsType(source, R.id.tv_release_time, "field 'mTvReleaseTime'", TextView.class);
    // The comment container is bound only on this screen.
    target.mFlVideoComment = Utils.findRequiredViewAsType(source, R.id.fl_video_comment, "field 'mFlVideoComment'", FrameLayout.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mRlVideoInfo = Utils.findRequiredViewAsType(source, R.id.rl_video_info, "field 'mRlVideoInfo'", RelativeLayout.class);
    target.mLayoutNewsBottomBar = Utils.findRequiredViewAsType(source, R.id.layout_news_bottom, "field 'mLayoutNewsBottomBar'", NewsBottomBarLayout.class);
    target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
    target.mFollowStateButton = Utils.findRequiredViewAsType(source, R.id.fsb, "field 'mFollowStateButton'", FollowStateButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoLiveDetailActivity target = this.target;
    // Calling unbind twice throws rather than repeating the clears.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the twelve bound fields is reset, so the activity no longer references its views.
    target.mVideoDetailPlayer = null;
    target.mRlVideoContent = null;
    target.mIvHeader = null;
    target.mViewAuthorLine = null;
    target.mTvAuthor = null;
    target.mTvReleaseTime = null;
    target.mFlVideoComment = null;
    target.mIvBack = null;
    target.mRlVideoInfo = null;
    target.mLayoutNewsBottomBar = null;
    target.mFakeStatusBar = null;
    target.mFollowStateButton = null;
  }
}
