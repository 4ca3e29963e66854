/*
 * Binds the search bar view of the dynamic channel container into its mTopSearchView field, and
 * unbind nulls that field so the fragment no longer holds the view.
 */
package com.valvaza.news.mctnews.list.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.news.mctbase.widget.TopSearchView;
import com.valvaza.newspro.R;

public class NewsDynamicContainerFragment_ViewBinding implements Unbinder {
  private NewsDynamicContainerFragment fragment;

  @UiThread
  public NewsDynamicContainerFragment_ViewBinding(NewsDynamicContainerFragment fragment,
      View source) {
    this.fragment = fragment;

    fragment.mTopSearchView = Utils.findRequiredViewAsType(source, R.id.topSearchView, "field 'mTopSearchView'", TopSearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDynamicContainerFragment fragment = this.fragment;
    // Guards against a second unbind; the reference is cleared before the field, so a repeated
    // call fails fast.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.mTopSearchView = null;
  }
}
