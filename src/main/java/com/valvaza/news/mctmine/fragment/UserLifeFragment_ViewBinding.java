/*
 * Butter Knife binding for UserLifeFragment. The constructor looks up the required recycler view
 * in the inflated root and stores it in the fragment's field, and unbind clears that field.
 */
package com.valvaza.news.mctmine.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.newspro.R;

public class UserLifeFragment_ViewBinding implements Unbinder {
  private UserLifeFragment target;

  @UiThread
  public UserLifeFragment_ViewBinding(UserLifeFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserLifeFragment target = this.target;
    // Unbinding twice throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
