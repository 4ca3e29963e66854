/*
 * Connects a CommentFragment to the views of its inflated layout. The constructor finds the
 * comment list and the bottom bar by id and stores them in the fragment's fields, and unbind
 * clears those fields again. unbind may run only once per instance.
 */
package com.valvaza.news.mctcomment.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.news.mctcomment.widget.CommentDetailBottomBarLayout;
import com.valvaza.newspro.R;

public class CommentFragment_ViewBinding implements Unbinder {
    private CommentFragment target;

    @UiThread
    public CommentFragment_ViewBinding(CommentFragment target, View source) {
        this.target = target;
        // Each lookup fails with an error naming the quoted field if the id is missing from source
        // or the view has another type.
        target.mRvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'mRvComment'", RecyclerView.class);
        target.mCommentDetailBottomBarLayout = Utils.findRequiredViewAsType(source, R.id.layout_comment_bar, "field 'mCommentDetailBottomBarLayout'", CommentDetailBottomBarLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentFragment target = this.target;
        if (target == null) {
            // A second unbind finds the target already null and throws here instead of clearing
            // the fields twice.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRvComment = null;
        target.mCommentDetailBottomBarLayout = null;
    }
}
