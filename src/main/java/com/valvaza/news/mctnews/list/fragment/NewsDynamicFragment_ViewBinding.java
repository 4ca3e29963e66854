/*
 * Binds the tip view, refresh layout and RecyclerView fields of the fragment to views found by id
 * in the source view, failing if one is missing or has the wrong type, and sets them back to null
 * on unbind.
 */
package com.valvaza.news.mctnews.list.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chaychan.uikit.refreshlayout.BGARefreshLayout;
import com.valvaza.news.mctbase.widget.TipView;
import com.valvaza.newspro.R;

public class NewsDynamicFragment_ViewBinding implements Unbinder {
    private NewsDynamicFragment target;

    @UiThread
    public NewsDynamicFragment_ViewBinding(NewsDynamicFragment target, View source) {
        this.target = target;

        target.mTipView = Utils.findRequiredViewAsType(source, R.id.tip_view, "field 'mTipView'", TipView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", BGARefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_news, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsDynamicFragment target = this.target;
        // Unbinding can happen only once; a second call throws because target has already been
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTipView = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
