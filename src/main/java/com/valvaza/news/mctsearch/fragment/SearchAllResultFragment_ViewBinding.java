/*
 * Binds the tab layout and view pager of SearchAllResultFragment to the views with matching ids
 * inside source, and clears them in unbind. A missing or wrongly typed view makes the constructor
 * throw. A second unbind throws IllegalStateException because the target is already null.
 */
package com.valvaza.news.mctsearch.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.news.mctnews.list.widget.XColorTrackTabLayout;
import com.valvaza.newspro.R;

/**
 * 全部搜索结果布局
 */
public class SearchAllResultFragment_ViewBinding implements Unbinder {
  private SearchAllResultFragment target;

  @UiThread
  public SearchAllResultFragment_ViewBinding(SearchAllResultFragment target, View source) {
      this.target = target;

      target.mTabSearchContent = Utils.findRequiredViewAsType(source, R.id.tab_search_content, "field 'mTabSearchContent'", XColorTrackTabLayout.class);
      target.mVpSearchContent = Utils.findRequiredViewAsType(source, R.id.vp_search_content, "field 'mVpSearchContent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
      SearchAllResultFragment target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Cleared before the fields are nulled, so the guard above catches any repeated call.
      this.target = null;
      target.mTabSearchContent = null;
      target.mVpSearchContent = null;
  }
}
