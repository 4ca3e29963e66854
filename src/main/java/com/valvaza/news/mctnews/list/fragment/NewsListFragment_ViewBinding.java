/*
 * Finds the fragment's refresh layout, news RecyclerView and tip view in the given root view and
 * assigns them to the fragment's fields. unbind clears those fields and the link to the fragment,
 * and it may be called only once.
 */
package com.valvaza.news.mctnews.list.fragment;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valvaza.news.mctbase.widget.TipView;
import com.valvaza.newspro.R;

/**
 * Binds the views of NewsListFragment (what ButterKnife would generate from its annotations).
 */
public class NewsListFragment_ViewBinding implements Unbinder {
  private NewsListFragment target;

  /**
   * Each lookup throws if the id is missing or the view has another type, with the quoted field
   * name in the message, so a layout without these views fails at bind time.
   */
  @UiThread
  public NewsListFragment_ViewBinding(final NewsListFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRvNews = Utils.findRequiredViewAsType(source, R.id.rv_news, "field 'mRvNews'", RecyclerView.class);
    target.mTipView = Utils.findRequiredViewAsType(source, R.id.tip_view, "field 'mTipView'", TipView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsListFragment target = this.target;
    // A second unbind throws, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRvNews = null;
    target.mTipView = null;
  }
}
