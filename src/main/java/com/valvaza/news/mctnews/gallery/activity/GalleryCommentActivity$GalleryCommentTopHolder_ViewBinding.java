/*
 * Looks up the three header text views of the comment page's top holder by resource id, assigns
 * them to its fields, and clears them on unbind. The holder's fields are only valid between
 * construction of this binding and unbind().
 */
package com.valvaza.news.mctnews.gallery.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.newspro.R;

public class GalleryCommentActivity$GalleryCommentTopHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound. unbind() sets it to null, so a second unbind throws instead of clearing
     * again.
     */
    private GalleryCommentActivity.GalleryCommentTopHolder target;

    @UiThread
    public GalleryCommentActivity$GalleryCommentTopHolder_ViewBinding(GalleryCommentActivity.GalleryCommentTopHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not a TextView. The
        // quoted string names the field in that error.
        target.tvCommentTitle = Utils.findRequiredViewAsType(source, R.id.tvCommentTitle, "field 'tvCommentTitle'", TextView.class);
        target.tvHotComments = Utils.findRequiredViewAsType(source, R.id.tv_hot_comments, "field 'tvHotComments'", TextView.class);
        target.tvNewestComments = Utils.findRequiredViewAsType(source, R.id.tv_newest_comments, "field 'tvNewestComments'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GalleryCommentActivity.GalleryCommentTopHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCommentTitle = null;
        target.tvHotComments = null;
        target.tvNewestComments = null;
    }
}
