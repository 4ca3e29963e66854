/*
 * Connects a NewsCommentFragment to four views of its layout by id in the constructor: the comment
 * list, the total-count row, the back image and the reply count text. unbind clears all four
 * fields again.
 */
package com.valvaza.news.mctcomment.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.newspro.R;

public class NewsCommentFragment_ViewBinding implements Unbinder {
    private NewsCommentFragment target;

    @UiThread
    public NewsCommentFragment_ViewBinding(NewsCommentFragment target, View source) {
        this.target = target;
        // A missing or wrongly typed view stops binding with an error that quotes the field name,
        // so the layout must contain all four ids.
        target.mRvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'mRvComment'", RecyclerView.class);
        target.mRlCommentTotal = Utils.findRequiredViewAsType(source, R.id.rl_comment_total_count, "field 'mRlCommentTotal'", RelativeLayout.class);
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mIvBack'", ImageView.class);
        target.mTvTotalCount = Utils.findRequiredViewAsType(source, R.id.tv_reply_count, "field 'mTvTotalCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsCommentFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is cleared before the fields, so a second unbind finds null and
        // throws instead of running again.
        this.target = null;
        target.mRvComment = null;
        target.mRlCommentTotal = null;
        target.mIvBack = null;
        target.mTvTotalCount = null;
    }
}
