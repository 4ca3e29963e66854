/*
 * Connects the tip view, refresh layout and list fields of VideoListFragment to the views with
 * matching ids, using ButterKnife's Utils, which fails if a required view is missing or of another
 * type. unbind clears them.
 */
package com.valvaza.news.mctvideo.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valvaza.news.mctbase.widget.TipView;
import com.valvaza.newspro.R;

public class VideoListFragment_ViewBinding implements Unbinder {
    private VideoListFragment target;

    @UiThread
    public VideoListFragment_ViewBinding(VideoListFragment target, View source) {
        this.target = target;

        target.mTipView = Utils.findRequiredViewAsType(source, R.id.tip_view, "field 'mTipView'", TipView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRvVideoNews = Utils.findRequiredViewAsType(source, R.id.rv_video_news, "field 'mRvVideoNews'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        VideoListFragment target = this.target;
        // The target is cleared before the fields, so calling unbind a second time throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTipView = null;
        target.mRefreshLayout = null;
        target.mRvVideoNews = null;
    }
}
