/*
 * Connects the four @BindView fields of NewsHistoryFragment to views in the inflated layout, and
 * nulls them again on unbind.
 */
package com.valvaza.news.mctmine.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.newspro.R;

public class NewsHistoryFragment_ViewBinding implements Unbinder {
    private NewsHistoryFragment target;

    @UiThread
    public NewsHistoryFragment_ViewBinding(NewsHistoryFragment target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a wrong view type throws, with the field named
        // in the message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'tvDelete'", TextView.class);
        target.rlDelete = Utils.findRequiredViewAsType(source, R.id.rlDelete, "field 'rlDelete'", RelativeLayout.class);
        target.tv_select_all = Utils.findRequiredViewAsType(source, R.id.tv_select_all, "field 'tv_select_all'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsHistoryFragment target = this.target;
        // unbind can run only once. The target is dropped first and then the four fields are
        // nulled, which is why the fragment's delayed task checks recyclerView for null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.tvDelete = null;
        target.rlDelete = null;
        target.tv_select_all = null;
    }
}
