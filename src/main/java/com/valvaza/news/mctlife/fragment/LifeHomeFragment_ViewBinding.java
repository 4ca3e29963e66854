/*
 * Connects LifeHomeFragment's top search view and life RecyclerView to its inflated layout and
 * releases them on unbind, following the same ButterKnife lookup-then-clear pattern.
 */
package com.valvaza.news.mctlife.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.news.mctbase.widget.TopSearchView;
import com.valvaza.newspro.R;

public class LifeHomeFragment_ViewBinding implements Unbinder {
  private LifeHomeFragment target;

  @UiThread
  public LifeHomeFragment_ViewBinding(LifeHomeFragment target, View source) {
    this.target = target;

    target.mTopSearchView = Utils.findRequiredViewAsType(source, R.id.topSearchView, "field 'mTopSearchView'", TopSearchView.class);
    target.mRvLife = Utils.findRequiredViewAsType(source, R.id.rv_life, "field 'mRvLife'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind works once: target is nulled, so a repeat call throws IllegalStateException, and both
    // fragment fields are cleared.
    LifeHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopSearchView = null;
    target.mRvLife = null;
  }
}
