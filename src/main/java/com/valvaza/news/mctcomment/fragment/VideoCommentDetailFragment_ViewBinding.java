/*
 * Connects a VideoCommentDetailFragment to its content frame, top bar, reply count text and back
 * button by id, filling the fields that the fragment's other methods use. unbind nulls those
 * fields so the fragment drops its view references.
 */
package com.valvaza.news.mctcomment.fragment;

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

public class VideoCommentDetailFragment_ViewBinding implements Unbinder {
    private VideoCommentDetailFragment target;

    @UiThread
    public VideoCommentDetailFragment_ViewBinding(VideoCommentDetailFragment target, View source) {
        this.target = target;
        // Each lookup fails with an error quoting the field name when the id is absent from source
        // or the view is of another type.
        target.mFlCommentCommentContent = Utils.findRequiredViewAsType(source, R.id.fl_comment_comment_content, "field 'mFlCommentCommentContent'", FrameLayout.class);
        target.mRlTopVideoCommentDetail = Utils.findRequiredViewAsType(source, R.id.rl_top_video_comment_detail, "field 'mRlTopVideoCommentDetail'", RelativeLayout.class);
        target.mTvReplyCount = Utils.findRequiredViewAsType(source, R.id.tv_reply_count, "field 'mTvReplyCount'", TextView.class);
        target.mIbtnBack = Utils.findRequiredViewAsType(source, R.id.ibtn_back, "field 'mIbtnBack'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoCommentDetailFragment target = this.target;
        // A second unbind finds the target already null and throws rather than clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mFlCommentCommentContent = null;
        target.mRlTopVideoCommentDetail = null;
        target.mTvReplyCount = null;
        target.mIbtnBack = null;
    }
}
