/*
 * Looks up the comment activity's ten bound views in the content view by resource id, assigns them
 * to its fields, and nulls them on unbind. Each lookup throws IllegalStateException naming the
 * field if the id is missing or the view has the wrong type. A layout that drops one of these ids
 * therefore fails as soon as the page binds.
 */
package com.valvaza.news.mctnews.gallery.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.newspro.R;

public class GalleryCommentActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind.
     */
    private GalleryCommentActivity target;

    @UiThread
    public GalleryCommentActivity_ViewBinding(GalleryCommentActivity target, View source) {
        this.target = target;

        target.iv_close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'iv_close'", ImageView.class);
        target.ivUser = Utils.findRequiredViewAsType(source, R.id.ivUser, "field 'ivUser'", ImageView.class);
        target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tvAuthor, "field 'tvAuthor'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tvComment, "field 'tvComment'", TextView.class);
        target.tvRelease = Utils.findRequiredViewAsType(source, R.id.tvRelease, "field 'tvRelease'", TextView.class);
        target.mIbtnFace = Utils.findRequiredViewAsType(source, R.id.ibtn_face, "field 'mIbtnFace'", ImageView.class);
        target.tv_reply_count = Utils.findRequiredViewAsType(source, R.id.tv_reply_count, "field 'tv_reply_count'", TextView.class);
        target.mIbtnEditVoice = Utils.findRequiredViewAsType(source, R.id.ibtn_edit_voice, "field 'mIbtnEditVoice'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying the target to a local and nulling the field first makes unbind single-use. A
        // repeat call hits the null check and throws.
        GalleryCommentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_close = null;
        target.ivUser = null;
        target.tvAuthor = null;
        target.tvTime = null;
        target.iv_share = null;
        target.tvComment = null;
        target.tvRelease = null;
        target.mIbtnFace = null;
        target.tv_reply_count = null;
        target.mIbtnEditVoice = null;
    }
}
