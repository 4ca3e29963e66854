/*
 * Connects ExitDialog's two TextView fields to views found by id in a source view, and fails if
 * either view is missing or of the wrong type. unbind clears both fields and may run only once:
 * target is nulled on the first call, so a second call throws IllegalStateException.
 */
package com.valvaza.news.mctforward.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.newspro.R;

public class ExitDialog_ViewBinding implements Unbinder {
  private ExitDialog target;

  @UiThread
  public ExitDialog_ViewBinding(ExitDialog target, View source) {
    this.target = target;

    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tvOk, "field 'tvOk'", TextView.class);
    target.tvCancelDialog = Utils.findRequiredViewAsType(source, R.id.tvCancelDialog, "field 'tvCancelDialog'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExitDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOk = null;
    target.tvCancelDialog = null;
  }
}
