/*
 * Fills VideoDetailAuthHeaderView's two ImageView fields by id from its own hierarchy, failing if
 * either is missing or of another type. unbind nulls them, and a repeated unbind throws
 * IllegalStateException since target is already cleared.
 */
package com.valvaza.news.mctmine.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.newspro.R;

public class VideoDetailAuthHeaderView_ViewBinding implements Unbinder {
    private VideoDetailAuthHeaderView target;

    @UiThread
    public VideoDetailAuthHeaderView_ViewBinding(VideoDetailAuthHeaderView target, View source) {
        this.target = target;

        target.mIvHeaderImg = Utils.findRequiredViewAsType(source, R.id.iv_header_img, "field 'mIvHeaderImg'", ImageView.class);
        target.mIvHeaderAuth = Utils.findRequiredViewAsType(source, R.id.iv_header_auth, "field 'mIvHeaderAuth'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoDetailAuthHeaderView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is nulled first, which makes the null check above reject any later unbind.
        this.target = null;

        target.mIvHeaderImg = null;
        target.mIvHeaderAuth = null;
    }
}
