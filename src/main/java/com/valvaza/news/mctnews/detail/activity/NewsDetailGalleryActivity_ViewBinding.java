/*
 * Copies six view references from the source view into NewsDetailGalleryActivity's fields when it
 * is constructed, and nulls them again in unbind. unbind works only once, and a second call
 * throws.
 */
package com.valvaza.news.mctnews.detail.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.valvaza.news.mctnews.detail.widget.ViewPagerFixSwipeBackLayout;
import com.valvaza.newspro.R;

/**
 * Binds the views of NewsDetailGalleryActivity (what ButterKnife would generate from its annotations).
 */
public class NewsDetailGalleryActivity_ViewBinding implements Unbinder {
  private NewsDetailGalleryActivity target;

  @UiThread
  public NewsDetailGalleryActivity_ViewBinding(final NewsDetailGalleryActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has a different type.
    // That stops binding at the first failure, so the later fields stay unset.
    target.mRlParent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'mRlParent'", RelativeLayout.class);
    target.mSwipeBackLayout = Utils.findRequiredViewAsType(source, R.id.vp_swipe, "field 'mSwipeBackLayout'", ViewPagerFixSwipeBackLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tv_position = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tv_position'", TextView.class);
    target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailGalleryActivity target = this.target;
    // A repeated unbind throws, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views, so they are not held after
    // unbinding.
    target.mRlParent = null;
    target.mSwipeBackLayout = null;
    target.mViewPager = null;
    target.ivBack = null;
    target.tv_position = null;
    target.tv_save = null;
  }
}
