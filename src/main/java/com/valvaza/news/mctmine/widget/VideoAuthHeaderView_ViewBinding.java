/*
 * Fills VideoAuthHeaderView's two ImageView fields from the view's own hierarchy, throwing if
 * either id is missing or is not an ImageView. unbind nulls them, and a second unbind throws
 * IllegalStateException because target is cleared on the first.
 */
package com.valvaza.news.mctmine.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.newspro.R;

public class VideoAuthHeaderView_ViewBinding implements Unbinder {
    private VideoAuthHeaderView target;

    @UiThread
    public VideoAuthHeaderView_ViewBinding(VideoAuthHeaderView target, View source) {
        this.target = target;

        target.mIvHeaderImg = Utils.findRequiredViewAsType(source, R.id.iv_header_img, "field 'mIvHeaderImg'", ImageView.class);
        target.mIvHeaderAuth = Utils.findRequiredViewAsType(source, R.id.iv_header_auth, "field 'mIvHeaderAuth'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoAuthHeaderView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so the null check above catches a repeated call.
        this.target = null;

        target.mIvHeaderImg = null;
        target.mIvHeaderAuth = null;
    }
}
