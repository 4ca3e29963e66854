/*
 * Binds the list and the delete bar of a UserDynamicFragment from the given source view.
 * Construction fails if either required id is missing or has the wrong type. unbind clears both
 * fields and the target reference, so a second call throws IllegalStateException.
 */
package com.valvaza.news.mctmine.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.newspro.R;

public class UserDynamicFragment_ViewBinding implements Unbinder {
  private UserDynamicFragment target;

  @UiThread
  public UserDynamicFragment_ViewBinding(UserDynamicFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rlDelete = Utils.findRequiredViewAsType(source, R.id.rl_Delete, "field 'rlDelete'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDynamicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so every later unbind call reaches the throw
    // above.
    this.target = null;

    target.recyclerView = null;
    target.rlDelete = null;
  }
}
