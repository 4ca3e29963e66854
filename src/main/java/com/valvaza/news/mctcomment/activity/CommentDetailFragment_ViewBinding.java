/*
 * Attaches CommentDetailFragment's bound view fields to the views of an inflated layout and later
 * detaches them again. The constructor finds each id under the given root and stores it on the
 * target, and unbind clears the same six fields and drops the target.
 */
package com.valvaza.news.mctcomment.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.newspro.R;

public class CommentDetailFragment_ViewBinding implements Unbinder {
  private CommentDetailFragment target;

  @UiThread
  public CommentDetailFragment_ViewBinding(CommentDetailFragment target, View source) {
    this.target = target;

    // Butter Knife's required lookups throw when the id is missing or has the wrong type; the
    // quoted field name appears in that error message.
    target.mFlCommentCommentContent = Utils.findRequiredViewAsType(source, R.id.fl_comment_comment_content, "field 'mFlCommentCommentContent'", FrameLayout.class);
    target.mTvReplyCount = Utils.findRequiredViewAsType(source, R.id.tv_reply_count, "field 'mTvReplyCount'", TextView.class);
    target.mIbtnBack = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'mIbtnBack'", ImageButton.class);
    target.mRlReplayContent = Utils.findRequiredViewAsType(source, R.id.rl_replay_content, "field 'mRlReplayContent'", RelativeLayout.class);
    target.mRlOirginNews = Utils.findRequiredViewAsType(source, R.id.rl_origin_news, "field 'mRlOirginNews'", RelativeLayout.class);
    target.mLineOrigin = Utils.findRequiredView(source, R.id.line_origin_news, "field 'mLineOrigin'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDetailFragment target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlCommentCommentContent = null;
    target.mTvReplyCount = null;
    target.mIbtnBack = null;
    target.mRlReplayContent = null;
    target.mRlOirginNews = null;
    target.mLineOrigin = null;
  }
}
