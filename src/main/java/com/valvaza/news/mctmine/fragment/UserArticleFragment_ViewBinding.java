/*
 * Fills a UserArticleFragment's list field by looking up its required view by id when constructed.
 * unbind sets that field back to null, and a second unbind call throws IllegalStateException.
 */
package com.valvaza.news.mctmine.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.newspro.R;

public class UserArticleFragment_ViewBinding implements Unbinder {
  private UserArticleFragment target;

  @UiThread
  public UserArticleFragment_ViewBinding(UserArticleFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserArticleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target reference also lets the fragment's delayed tasks find a null list and
    // skip their work.
    this.target = null;

    target.recyclerView = null;
  }
}
