/*
 * Binds EstateImageActivity's grid and primary-image views and sends clicks on back, complete and
 * the primary-image row to its onClick through debouncing listeners. unbind reverses the
 * constructor by clearing the two view fields and removing the three listeners.
 */
package com.valvaza.news.mctrelease.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvaza.newspro.R;

public class EstateImageActivity_ViewBinding implements Unbinder {
  private EstateImageActivity target;

  private View ivBackView;
  private View tvCompleteView;
  private View rlPrimaryImageView;

  @UiThread
  public EstateImageActivity_ViewBinding(EstateImageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.ivPrimaryImage = Utils.findRequiredViewAsType(source, R.id.ivPrimaryImage, "field 'ivPrimaryImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvComplete, "method 'onClick'");
    tvCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlPrimaryImage, "method 'onClick'");
    rlPrimaryImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EstateImageActivity target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.ivPrimaryImage = null;

    // Removing the listeners stops the views from reaching the activity through these anonymous
    // classes.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvCompleteView.setOnClickListener(null);
    tvCompleteView = null;
    rlPrimaryImageView.setOnClickListener(null);
    rlPrimaryImageView = null;
  }
}
