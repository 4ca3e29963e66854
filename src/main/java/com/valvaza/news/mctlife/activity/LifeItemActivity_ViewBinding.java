/*
 * Binds the header, the web-content views and the status-bar spacer of a LifeItemActivity to its
 * fields, and later clears them. The constructor resolves each ID in `source` and stores the
 * result on `target`. `unbind` nulls the same six fields, and it may run only once.
 */
package com.valvaza.news.mctlife.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.newspro.R;

public class LifeItemActivity_ViewBinding implements Unbinder {
  private LifeItemActivity target;

  @UiThread
  public LifeItemActivity_ViewBinding(LifeItemActivity target, View source) {
    this.target = target;

    target.rLVideoParent = Utils.findRequiredViewAsType(source, R.id.rl_web_parent, "field 'rLVideoParent'", RelativeLayout.class);
    target.mWebViewLifeContent = Utils.findRequiredViewAsType(source, R.id.webView_life_item_content, "field 'mWebViewLifeContent'", WebView.class);
    target.mRlHeadView = Utils.findRequiredViewAsType(source, R.id.rlHead, "field 'mRlHeadView'", RelativeLayout.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mIvBack'", ImageView.class);
    target.mTvLinkTitle = Utils.findRequiredViewAsType(source, R.id.link_title, "field 'mTvLinkTitle'", TextView.class);
    // Only presence is checked here, so the field receives a plain View of whatever class the
    // layout declares.
    target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LifeItemActivity target = this.target;
    // Because `target` is nulled on the first call, calling `unbind` again always throws rather
    // than repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rLVideoParent = null;
    target.mWebViewLifeContent = null;
    target.mRlHeadView = null;
    target.mIvBack = null;
    target.mTvLinkTitle = null;
    target.mFakeStatusBar = null;
  }
}
