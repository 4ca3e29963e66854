/*
 * Wires an EstatePriceActivity to its inflated layout. The constructor looks up seven views into
 * the activity's fields and hooks five views to its single onClick, which tells them apart by the
 * view passed in. unbind undoes all of it, and may run only once: a second call throws. The five
 * click views are kept in fields so unbind can remove their listeners.
 */
package com.valvaza.news.mctrelease.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.valvaza.newspro.R;

/**
 * ButterKnife binding of the estate price page: its fields, and the five clickable ids routed to onClick.
 */
public class EstatePriceActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the binding as already released.
   */
  private EstatePriceActivity target;

  private View viewR_id_iv_back;
  private View viewR_id_edit_price_custom;
  private View viewR_id_rl_price_negotiate;
  private View viewR_id_iv_negotiate;
  private View viewR_id_tv_save;

  @UiThread
  public EstatePriceActivity_ViewBinding(EstatePriceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the quoted text names the field in that error.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'mTvSave'", TextView.class);
    target.mRlPriceNegotiate = Utils.findRequiredViewAsType(source, R.id.rl_price_negotiate, "field 'mRlPriceNegotiate'", RelativeLayout.class);
    target.mIvNegotiate = Utils.findRequiredViewAsType(source, R.id.iv_negotiate, "field 'mIvNegotiate'", ImageView.class);
    target.mEditPriceCustom = Utils.findRequiredViewAsType(source, R.id.edit_price_custom, "field 'mEditPriceCustom'", EditText.class);
    target.mTvPriceUnit = Utils.findRequiredViewAsType(source, R.id.tv_price_unit, "field 'mTvPriceUnit'", TextView.class);
    // The view already bound to mIvBack is looked up again as a plain View for the click hookup.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewR_id_iv_back = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The price edit field is a click target as well as a bound field.
    view = Utils.findRequiredView(source, R.id.edit_price_custom, "method 'onClick'");
    viewR_id_edit_price_custom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_price_negotiate, "method 'onClick'");
    viewR_id_rl_price_negotiate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_negotiate, "method 'onClick'");
    viewR_id_iv_negotiate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    viewR_id_tv_save = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EstatePriceActivity target = this.target;
    // A second call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call hits the check above.
    this.target = null;

    // Drops the activity's view references so it no longer holds the layout.
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mTvSave = null;
    target.mRlPriceNegotiate = null;
    target.mIvNegotiate = null;
    target.mEditPriceCustom = null;
    target.mTvPriceUnit = null;

    // The listeners are removed from the kept views because each anonymous listener holds the
    // target activity.
    viewR_id_iv_back.setOnClickListener(null);
    viewR_id_iv_back = null;
    viewR_id_edit_price_custom.setOnClickListener(null);
    viewR_id_edit_price_custom = null;
    viewR_id_rl_price_negotiate.setOnClickListener(null);
    viewR_id_rl_price_negotiate = null;
    viewR_id_iv_negotiate.setOnClickListener(null);
    viewR_id_iv_negotiate = null;
    viewR_id_tv_save.setOnClickListener(null);
    viewR_id_tv_save = null;
  }
}
