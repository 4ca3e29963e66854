/*
 * Fills InputInvitationCodeActivity's back view, code input and submit text from the inflated
 * layout. unbind() clears them and the target, and throws if it is called twice.
 */
package com.valvaza.news.mctmine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valvaza.newspro.R;

/**
 * Binds the @BindView fields of InputInvitationCodeActivity (ButterKnife finds this class by its name).
 */
public class InputInvitationCodeActivity_ViewBinding implements Unbinder {
    private InputInvitationCodeActivity target;

    @UiThread
    public InputInvitationCodeActivity_ViewBinding(InputInvitationCodeActivity target, View source) {
        this.target = target;
        // findRequiredView checks only that the id exists, so any view class can serve as the back
        // control.
        target.ivBack = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack'");
        // The input must be an EditText and the submit control a TextView, or the bind throws.
        target.etInvitationCode = Utils.findRequiredViewAsType(source, R.id.etInvitationCode, "field 'etInvitationCode'", EditText.class);
        target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InputInvitationCodeActivity target = this.target;
        // A second unbind() finds target already null and throws, so the fields are cleared once
        // only.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.ivBack = null;
        target.etInvitationCode = null;
        target.tvSubmit = null;
    }
}
