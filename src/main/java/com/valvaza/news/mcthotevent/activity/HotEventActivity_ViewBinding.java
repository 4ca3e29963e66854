/*
 * Assigns HotEventActivity's content LinearLayout and RecyclerView from a source view by id, and
 * fails at bind time if either is absent or of the wrong type. unbind nulls both fields and may
 * run only once; a second call throws IllegalStateException. After unbinding, any activity code
 * that touches these fields must check for null, as the delayed exposure report does.
 */
package com.valvaza.news.mcthotevent.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.newspro.R;

public class HotEventActivity_ViewBinding implements Unbinder {
  private HotEventActivity target;

  @UiThread
  public HotEventActivity_ViewBinding(HotEventActivity target, View source) {
    this.target = target;

    target.mLlHotEventContent = Utils.findRequiredViewAsType(source, R.id.ll_hot_event_content, "field 'mLlHotEventContent'", LinearLayout.class);
    target.mRvHotEvents = Utils.findRequiredViewAsType(source, R.id.rv_hot_events, "field 'mRvHotEvents'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotEventActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlHotEventContent = null;
    target.mRvHotEvents = null;
  }
}
