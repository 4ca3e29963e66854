/*
 * Connects the views of the edit-location layout to EditLocationActivity's fields and routes
 * clicks on save, detail location, back and province to its onClick. The constructor finds each
 * view by id, casts it to the field's type and installs a debouncing click listener. unbind later
 * undoes exactly these assignments. Views used only for clicks are kept in private fields of this
 * class so their listeners can be removed.
 */
package com.valvaza.news.mctrelease.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvaza.newspro.R;

public class EditLocationActivity_ViewBinding implements Unbinder {
  private EditLocationActivity target;

  private View tvSaveView;
  private View rlDetailLocationView;
  private View ivBackView;
  private View rlProvinceView;

  @UiThread
  public EditLocationActivity_ViewBinding(EditLocationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'onClick'");
    target.tv_save = Utils.castView(view, R.id.tv_save, "field 'tv_save'", TextView.class);
    tvSaveView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_detail_location, "field 'rl_detail_location' and method 'onClick'");
    target.rl_detail_location = Utils.castView(view, R.id.rl_detail_location, "field 'rl_detail_location'", RelativeLayout.class);
    rlDetailLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_province_content = Utils.findRequiredViewAsType(source, R.id.tv_province_content, "field 'tv_province_content'", TextView.class);
    target.tv_address_content = Utils.findRequiredViewAsType(source, R.id.tv_address_content, "field 'tv_address_content'", TextView.class);
    target.ivProvinceArrow = Utils.findRequiredViewAsType(source, R.id.ivProvinceArrow, "field 'ivProvinceArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_province, "method 'onClick'");
    rlProvinceView = view;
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
    EditLocationActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_save = null;
    target.rl_detail_location = null;
    target.tv_province_content = null;
    target.tv_address_content = null;
    target.ivProvinceArrow = null;

    // Detaching the listeners and nulling the fields drops the references that the views and this
    // binding hold to the activity.
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    rlDetailLocationView.setOnClickListener(null);
    rlDetailLocationView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlProvinceView.setOnClickListener(null);
    rlProvinceView = null;
  }
}
