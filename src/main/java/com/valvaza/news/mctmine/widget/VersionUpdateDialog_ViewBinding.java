/*
 * Assigns VersionUpdateDialog's four view fields from an inflated layout by id, and clears them
 * again in unbind. It wires no listeners; the dialog installs its own.
 */
package com.valvaza.news.mctmine.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.newspro.R;

public class VersionUpdateDialog_ViewBinding implements Unbinder {
    private VersionUpdateDialog target;

    @UiThread
    public VersionUpdateDialog_ViewBinding(VersionUpdateDialog target, View source) {
        this.target = target;

        // Each lookup throws on its own if its id is missing or the view has another type. The
        // quoted text names the field in the error.
        target.mTvVersionUpdateContent = Utils.findRequiredViewAsType(source, R.id.tv_version_update_content, "field 'mTvVersionUpdateContent'", TextView.class);
        target.mTvUpdateConfirm = Utils.findRequiredViewAsType(source, R.id.tv_update_confirm, "field 'mTvUpdateConfirm'", TextView.class);
        target.mLlDialogContainer = Utils.findRequiredViewAsType(source, R.id.ll_dialog_container, "field 'mLlDialogContainer'", LinearLayout.class);
        target.mIvUpdateClose = Utils.findRequiredViewAsType(source, R.id.iv_update_close, "field 'mIvUpdateClose'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VersionUpdateDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is nulled before the fields, so a repeated unbind throws IllegalStateException
        // rather than clearing twice.
        this.target = null;

        // All four fields are cleared, so the dialog must not touch its views after unbind.
        target.mTvVersionUpdateContent = null;
        target.mTvUpdateConfirm = null;
        target.mLlDialogContainer = null;
        target.mIvUpdateClose = null;
    }
}
