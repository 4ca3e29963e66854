/*
 * Connects the comment detail bottom bar's eight view fields to the views of its layout, and later
 * disconnects them. The constructor finds each view by id inside source and assigns it to the bar;
 * unbind sets those same fields back to null so the bar stops holding its views.
 */
package com.valvaza.news.mctcomment.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.newspro.R;

/** Binding for the comment detail bottom bar, as ButterKnife's processor writes it for the bar's @BindView fields. */
public class CommentDetailBottomBarLayout_ViewBinding implements Unbinder {
  private CommentDetailBottomBarLayout target;

  @UiThread
  public CommentDetailBottomBarLayout_ViewBinding(CommentDetailBottomBarLayout target, View source) {
    this.target = target;
    // findRequiredViewAsType throws when source has no view with this id or the view is of another
    // class; the quoted field name is used only in that error's message.
    target.mIbtnCommentBarLike = Utils.findRequiredViewAsType(source, R.id.ibtn_comment_bar_like, "field 'mIbtnCommentBarLike'", ImageView.class);
    target.mIbtnCommentBarShare = Utils.findRequiredViewAsType(source, R.id.ibtn_comment_bar_share, "field 'mIbtnCommentBarShare'", ImageView.class);
    target.mIbtnEditVoice = Utils.findRequiredViewAsType(source, R.id.ibtn_edit_voice, "field 'mIbtnEditVoice'", ImageView.class);
    target.mIbtnFace = Utils.findRequiredViewAsType(source, R.id.ibtn_face, "field 'mIbtnFace'", ImageView.class);
    target.mRlCommentView = Utils.findRequiredViewAsType(source, R.id.rl_comment_view, "field 'mRlCommentView'", RelativeLayout.class);
    target.mRlLikeView = Utils.findRequiredViewAsType(source, R.id.rlLike, "field 'mRlLikeView'", RelativeLayout.class);
    target.mTvCommentView = Utils.findRequiredViewAsType(source, R.id.tv_comment_view, "field 'mTvCommentView'", TextView.class);
    target.mTvLikeCount = Utils.findRequiredViewAsType(source, R.id.tvLikeCount, "field 'mTvLikeCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentDetailBottomBarLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind stop at the check above instead of
    // running again.
    this.target = null;
    target.mIbtnCommentBarLike = null;
    target.mIbtnCommentBarShare = null;
    target.mIbtnEditVoice = null;
    target.mIbtnFace = null;
    target.mRlCommentView = null;
    target.mRlLikeView = null;
    target.mTvCommentView = null;
    target.mTvLikeCount = null;
  }
}
