/*
 * Looks up the five views HotEventDetailActivity uses by id in a source view: content layout,
 * WebView, share button, back button and title. It assigns them to the activity's fields and fails
 * at bind time if any is missing or of the wrong type. unbind nulls all five and may run only
 * once; a second call throws IllegalStateException.
 */
package com.valvaza.news.mcthotevent.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.newspro.R;

public class HotEventDetailActivity_ViewBinding implements Unbinder {
  private HotEventDetailActivity target;

  @UiThread
  public HotEventDetailActivity_ViewBinding(HotEventDetailActivity target, View source) {
    this.target = target;

    target.mLlHotEventDetailContent = Utils.findRequiredViewAsType(source, R.id.ll_hot_event_detail_content, "field 'mLlHotEventDetailContent'", LinearLayout.class);
    target.mWvHotEventDetail = Utils.findRequiredViewAsType(source, R.id.wv_hot_event_detail, "field 'mWvHotEventDetail'", WebView.class);
    target.mIvShareEvent = Utils.findRequiredViewAsType(source, R.id.iv_share_event, "field 'mIvShareEvent'", ImageButton.class);
    target.mIbBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'mIbBack'", ImageButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotEventDetailActivity target = this.target;
    // The target reference is cleared before the fields, so afterwards the binding holds no
    // reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlHotEventDetailContent = null;
    target.mWvHotEventDetail = null;
    target.mIvShareEvent = null;
    target.mIbBack = null;
    target.tvTitle = null;
  }
}
