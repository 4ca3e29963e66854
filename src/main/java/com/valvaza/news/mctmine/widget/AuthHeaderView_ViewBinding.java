/*
 * Binds AuthHeaderView's two image fields from the inflated view tree and clears them on unbind.
 * The lookups are required, so a missing id makes construction fail, and a second unbind throws
 * IllegalStateException.
 */
package com.valvaza.news.mctmine.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.newspro.R;

public class AuthHeaderView_ViewBinding implements Unbinder {
    private AuthHeaderView target;

    @UiThread
    public AuthHeaderView_ViewBinding(AuthHeaderView target, View source) {
        this.target = target;

        target.mIvHeaderImg = Utils.findRequiredViewAsType(source, R.id.iv_header_img, "field 'mIvHeaderImg'", ImageView.class);
        target.mIvHeaderAuth = Utils.findRequiredViewAsType(source, R.id.iv_header_auth, "field 'mIvHeaderAuth'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the field be nulled first while the view's references are still
        // cleared through it.
        AuthHeaderView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvHeaderImg = null;
        target.mIvHeaderAuth = null;
    }
}
