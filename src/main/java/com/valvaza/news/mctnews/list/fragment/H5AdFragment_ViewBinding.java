/*
 * Looks up the two views the web ad fragment needs in its inflated layout and stores them in that
 * fragment's fields, then clears those fields when unbind is called.
 */
package com.valvaza.news.mctnews.list.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.newspro.R;

public class H5AdFragment_ViewBinding implements Unbinder {
  private H5AdFragment fragment;

  @UiThread
  public H5AdFragment_ViewBinding(H5AdFragment fragment, View source) {
    this.fragment = fragment;

    fragment.rLVideoParent = Utils.findRequiredViewAsType(source, R.id.rl_web_parent, "field 'rLVideoParent'", RelativeLayout.class);
    fragment.mWebViewLifeContent = Utils.findRequiredViewAsType(source, R.id.webView_content, "field 'mWebViewLifeContent'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    H5AdFragment fragment = this.fragment;
    // A second unbind call fails here, since the first one nulls this.fragment before clearing the
    // views.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.rLVideoParent = null;
    fragment.mWebViewLifeContent = null;
  }
}
