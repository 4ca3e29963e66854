/*
 * Connects LifeFavoriteFragment's four annotated view fields to an inflated layout and clears them
 * again. The constructor looks up and casts each view, and findRequiredViewAsType throws if one is
 * missing. unbind nulls the fields so the fragment no longer references the views.
 */
package com.valvaza.news.mctmine.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chaychan.uikit.powerfulrecyclerview.PowerfulRecyclerView;
import com.valvaza.newspro.R;

public class LifeFavoriteFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null afterwards means the bindings are already cleared.
   */
  private LifeFavoriteFragment target;

  @UiThread
  public LifeFavoriteFragment_ViewBinding(LifeFavoriteFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", PowerfulRecyclerView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'tvDelete'", TextView.class);
    target.rlDelete = Utils.findRequiredViewAsType(source, R.id.rlDelete, "field 'rlDelete'", RelativeLayout.class);
    target.tv_select_all = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'tv_select_all'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LifeFavoriteFragment target = this.target;
    // Calling unbind a second time throws instead of doing nothing, because target is already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvDelete = null;
    target.rlDelete = null;
    target.tv_select_all = null;
  }
}
