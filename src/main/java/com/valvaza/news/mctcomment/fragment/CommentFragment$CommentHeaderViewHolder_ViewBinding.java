/*
 * Finds each view of the comment header holder in the given source view by resource id, casts it
 * to the field's declared type and stores it on the holder. unbind later sets all of those fields
 * to null and drops the holder reference. The constructor must run before any of the holder's view
 * fields are read. unbind may run only once: a second call finds the target already null and
 * throws.
 */
package com.valvaza.news.mctcomment.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.news.mctmine.widget.AuthHeaderView;
import com.valvaza.newspro.R;

public class CommentFragment$CommentHeaderViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled. unbind sets it to null, and that null is the marker its guard
     * checks.
     */
    private CommentFragment.CommentHeaderViewHolder target;

    @UiThread
    public CommentFragment$CommentHeaderViewHolder_ViewBinding(CommentFragment.CommentHeaderViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if source has no view with the id or the view has another
        // type. The quoted field description goes into that error message, so the layout must
        // contain all thirteen ids used below.
        target.mAuthHeaderView = Utils.findRequiredViewAsType(source, R.id.view_auth_header, "field 'mAuthHeaderView'", AuthHeaderView.class);
        target.mTvCommentUserName = Utils.findRequiredViewAsType(source, R.id.tv_comment_name, "field 'mTvCommentUserName'", TextView.class);
        target.mTvCommentContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'mTvCommentContent'", TextView.class);
        target.mTvCommentTime = Utils.findRequiredViewAsType(source, R.id.tv_comment_time, "field 'mTvCommentTime'", TextView.class);
        target.mTvCommentLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_like_count, "field 'mTvCommentLikeCount'", TextView.class);
        target.mRlCommentNews = Utils.findRequiredViewAsType(source, R.id.rl_newscontent, "field 'mRlCommentNews'", RelativeLayout.class);
        target.mIvNewIcon = Utils.findRequiredViewAsType(source, R.id.iv_new_icon, "field 'mIvNewIcon'", ImageView.class);
        target.mTvNewsContent = Utils.findRequiredViewAsType(source, R.id.tv_news_content, "field 'mTvNewsContent'", TextView.class);
        target.mLlDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'mLlDelete'", LinearLayout.class);
        target.mTvCommentTopDelete = Utils.findRequiredViewAsType(source, R.id.tv_comment_top_delete, "field 'mTvCommentTopDelete'", TextView.class);
        target.rlParent = Utils.findRequiredViewAsType(source, R.id.rlParent, "field 'rlParent'", RelativeLayout.class);
        target.mIbtnCommentMore = Utils.findRequiredViewAsType(source, R.id.ibtn_comment_more, "field 'mIbtnCommentMore'", ImageButton.class);
        target.mTvCommentText = Utils.findRequiredViewAsType(source, R.id.tv_comment_text, "field 'mTvCommentText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentFragment.CommentHeaderViewHolder target = this.target;
        // Guards against a repeated unbind. A second call reaches this point with a null target
        // and fails instead of nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so once this line runs the binding counts as
        // released even though the holder's fields are cleared one by one below.
        this.target = null;
        target.mAuthHeaderView = null;
        target.mTvCommentUserName = null;
        target.mTvCommentContent = null;
        target.mTvCommentTime = null;
        target.mTvCommentLikeCount = null;
        target.mRlCommentNews = null;
        target.mIvNewIcon = null;
        target.mTvNewsContent = null;
        target.mLlDelete = null;
        target.mTvCommentTopDelete = null;
        target.rlParent = null;
        target.mIbtnCommentMore = null;
        target.mTvCommentText = null;
    }
}
