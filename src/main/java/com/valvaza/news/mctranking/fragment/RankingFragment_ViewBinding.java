/*
 * Connects RankingFragment's four view fields to its layout: the constructor finds each id in the
 * source view, throwing an exception that names the field if the view is missing or of another
 * type, and unbind nulls the fields. The target is cleared first, so a second unbind throws
 * IllegalStateException.
 */
package com.valvaza.news.mctranking.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.newspro.R;

public class RankingFragment_ViewBinding implements Unbinder {

    private RankingFragment target;

    @UiThread
    public RankingFragment_ViewBinding(final RankingFragment target, View source) {
        this.target = target;

        // RankingFragment attaches its adapter and listeners to these views, so those calls depend
        // on these assignments having run.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.rlParent = Utils.findRequiredViewAsType(source, R.id.rlParent, "field 'rlParent'", RelativeLayout.class);
        target.llReadMore = Utils.findRequiredViewAsType(source, R.id.llReadMore, "field 'llReadMore'", LinearLayout.class);
        target.tvReadMore = Utils.findRequiredViewAsType(source, R.id.tvReadMore, "field 'tvReadMore'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RankingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.rlParent = null;
        target.llReadMore = null;
        target.tvReadMore = null;
    }
}
