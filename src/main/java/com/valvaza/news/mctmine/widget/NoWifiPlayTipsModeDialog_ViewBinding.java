/*
 * Copies two TextView references from the inflated source view into the dialog's fields when it is
 * constructed, and nulls them again in unbind. A binding object can be unbound only once.
 */
package com.valvaza.news.mctmine.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import butterknife.BindView;
import butterknife.ButterKnife;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.newspro.R;
import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the @BindView fields of NoWifiPlayTipsModeDialog (ButterKnife finds this class by its name). A missing or mistyped view throws at bind time.
 */
public class NoWifiPlayTipsModeDialog_ViewBinding implements Unbinder {
    private NoWifiPlayTipsModeDialog target;

    @UiThread
    public NoWifiPlayTipsModeDialog_ViewBinding(NoWifiPlayTipsModeDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is of another type. The
        // quoted field name goes into that error message.
        target.mTvTipsOneTime = Utils.findRequiredViewAsType(source, R.id.tv_tips_one_time, "field 'mTvTipsOneTime'", TextView.class);
        target.mTvTipsAlways = Utils.findRequiredViewAsType(source, R.id.tv_tips_always, "field 'mTvTipsAlways'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoWifiPlayTipsModeDialog target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so this binding counts as used even if clearing a
        // field were to fail.
        this.target = null;

        target.mTvTipsOneTime = null;
        target.mTvTipsAlways = null;
    }
}
