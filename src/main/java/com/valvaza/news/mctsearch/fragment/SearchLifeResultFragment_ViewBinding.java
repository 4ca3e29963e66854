/*
 * Copies the search results RecyclerView from the inflated source view into
 * SearchLifeResultFragment's mRvSearchResult field, and clears that field again on unbind.
 */
package com.valvaza.news.mctsearch.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.newspro.R;

public class SearchLifeResultFragment_ViewBinding implements Unbinder {
  private SearchLifeResultFragment target;

  @UiThread
  public SearchLifeResultFragment_ViewBinding(SearchLifeResultFragment target, View source) {
    this.target = target;

    // The lookup uses the required variant: it fails when rv_search_result is absent from the
    // layout or is not a RecyclerView, so the field is non-null once construction succeeds.
    target.mRvSearchResult = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'mRvSearchResult'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchLifeResultFragment target = this.target;
    // Unbinding is allowed once; target is nulled right after this check, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvSearchResult = null;
  }
}
