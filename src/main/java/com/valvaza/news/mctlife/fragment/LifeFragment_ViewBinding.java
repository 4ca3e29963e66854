/*
 * Connects LifeFragment's view fields to views in its inflated layout through ButterKnife helpers
 * and clears them again on unbind. The constructor looks up each id under source and assigns the
 * result to the matching fragment field. unbind nulls the same seven fields, so both lists must be
 * kept in step when a view is added or removed.
 */
package com.valvaza.news.mctlife.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.newspro.R;

public class LifeFragment_ViewBinding implements Unbinder {
  private LifeFragment target;

  @UiThread
  public LifeFragment_ViewBinding(LifeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type, so the layout must contain all of these ids.
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", FrameLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.mLlLifeContainer = Utils.findRequiredViewAsType(source, R.id.ll_life_container, "field 'mLlLifeContainer'", LinearLayout.class);
    target.mIvTopRelease = Utils.findRequiredViewAsType(source, R.id.iv_top_release, "field 'mIvTopRelease'", ImageView.class);
    target.ib_back = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ib_back'", ImageButton.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tvSearch, "field 'tvSearch'", TextView.class);
    // Bound as a plain View, with no type check.
    target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fakeStatusBar, "field 'mFakeStatusBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LifeFragment target = this.target;
    // A second unbind call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields means it no longer refers to these views once the layout is
    // gone.
    target.parent = null;
    target.webView = null;
    target.mLlLifeContainer = null;
    target.mIvTopRelease = null;
    target.ib_back = null;
    target.tvSearch = null;
    target.mFakeStatusBar = null;
  }
}
