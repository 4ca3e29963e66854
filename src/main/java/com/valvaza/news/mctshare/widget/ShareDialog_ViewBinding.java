/*
 * Binds the ShareDialog view fields from an inflated view and clears them again. The constructor
 * looks up each required id in source and assigns it to the matching field. unbind nulls those
 * fields and can run only once per binding.
 */
package com.valvaza.news.mctshare.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.newspro.R;

public class ShareDialog_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. Its null state is what detects a second unbind
     * call.
     */
    private ShareDialog target;

    @UiThread
    public ShareDialog_ViewBinding(ShareDialog target, View source) {
        this.target = target;

        // A missing id or a view of another type makes findRequiredViewAsType throw, naming the
        // field in the message. Binding therefore fails fast on a layout that lacks any of these
        // rows.
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
        target.llFacebook = Utils.findRequiredViewAsType(source, R.id.llFacebook, "field 'llFacebook'", LinearLayout.class);
        target.llGoogle = Utils.findRequiredViewAsType(source, R.id.llGoogle, "field 'llGoogle'", LinearLayout.class);
        target.llTwitter = Utils.findRequiredViewAsType(source, R.id.llTwitter, "field 'llTwitter'", LinearLayout.class);
        target.llLine = Utils.findRequiredViewAsType(source, R.id.llLine, "field 'llLine'", LinearLayout.class);
        target.llMoments = Utils.findRequiredViewAsType(source, R.id.llMoments, "field 'llMoments'", LinearLayout.class);
        target.llWeChat = Utils.findRequiredViewAsType(source, R.id.llWeChat, "field 'llWeChat'", LinearLayout.class);
        target.llQq = Utils.findRequiredViewAsType(source, R.id.llQq, "field 'llQq'", LinearLayout.class);
        target.llQQZone = Utils.findRequiredViewAsType(source, R.id.llQQZone, "field 'llQQZone'", LinearLayout.class);
        target.llMessenger = Utils.findRequiredViewAsType(source, R.id.llMessenger, "field 'llMessenger'", LinearLayout.class);
        target.llSystem = Utils.findRequiredViewAsType(source, R.id.llSystem, "field 'llSystem'", LinearLayout.class);
        target.llCopy = Utils.findRequiredViewAsType(source, R.id.llCopy, "field 'llCopy'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ShareDialog target = this.target;
        // The target is cleared before the fields, so a second call throws here instead of nulling
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCancel = null;
        target.llFacebook = null;
        target.llGoogle = null;
        target.llTwitter = null;
        target.llLine = null;
        target.llMoments = null;
        target.llWeChat = null;
        target.llQq = null;
        target.llQQZone = null;
        target.llMessenger = null;
        target.llSystem = null;
        target.llCopy = null;
    }
}
