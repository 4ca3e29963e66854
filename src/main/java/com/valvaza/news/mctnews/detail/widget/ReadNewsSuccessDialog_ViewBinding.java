/*
 * Wires a ReadNewsSuccessDialog to its inflated views. The constructor looks each view up in
 * source, stores the coins text view into the target, and sends clicks on the root and on the
 * close icon to the target's single onClick. unbind undoes all of this exactly once.
 */
package com.valvaza.news.mctnews.detail.widget;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.valvaza.newspro.R;

/**
 * Binds the views of ReadNewsSuccessDialog (what ButterKnife would generate from its annotations).
 */
public class ReadNewsSuccessDialog_ViewBinding implements Unbinder {
  private ReadNewsSuccessDialog target;
  private View view_rlRoot;
  private View view_ivClose;

  @UiThread
  public ReadNewsSuccessDialog_ViewBinding(final ReadNewsSuccessDialog target, View source) {
    this.target = target;

    // This throws if the id is missing from source. The description string names the field in the
    // error message.
    target.tvCoins = Utils.findRequiredViewAsType(source, R.id.tvCoins, "field 'tvCoins'", TextView.class);
    view_rlRoot = Utils.findRequiredView(source, R.id.rlRoot, "method 'onClick'");
    // The debouncing listener drops repeated clicks that arrive in quick succession, so onClick is
    // not run twice for one tap.
    view_rlRoot.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view_ivClose = Utils.findRequiredView(source, R.id.ivClose, "method 'onClick'");
    view_ivClose.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadNewsSuccessDialog target = this.target;
    // A second unbind fails here, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCoins = null;
    // Clearing the listeners stops the views from keeping a reference to the dialog.
    view_rlRoot.setOnClickListener(null);
    view_rlRoot = null;
    view_ivClose.setOnClickListener(null);
    view_ivClose = null;
  }
}
