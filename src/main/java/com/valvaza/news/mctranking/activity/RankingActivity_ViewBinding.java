/*
 * Connects RankingActivity's view fields to its layout: the constructor looks up each view id in
 * the source view and assigns it to the matching field, and unbind nulls those fields again. The
 * target reference is cleared first, so a second unbind call throws IllegalStateException.
 */
package com.valvaza.news.mctranking.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.newspro.R;

public class RankingActivity_ViewBinding implements Unbinder {

    private RankingActivity target;

    @UiThread
    public RankingActivity_ViewBinding(final RankingActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is missing from source or,
        // for the typed calls, when the view is of another class.
        target.ib_back = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ib_back'", ImageButton.class);
        target.rlHot = Utils.findRequiredViewAsType(source, R.id.rlHot, "field 'rlHot'", RelativeLayout.class);
        target.rlShare = Utils.findRequiredViewAsType(source, R.id.rlShare, "field 'rlShare'", RelativeLayout.class);
        target.tvHot = Utils.findRequiredViewAsType(source, R.id.tvHot, "field 'tvHot'", TextView.class);
        target.tvShare = Utils.findRequiredViewAsType(source, R.id.tvShare, "field 'tvShare'", TextView.class);
        // The underlines are bound as plain View, so any view type is accepted for them.
        target.lineHot = Utils.findRequiredView(source, R.id.lineHot, "field 'lineHot'");
        target.lineShare = Utils.findRequiredView(source, R.id.lineShare, "field 'lineShare'");
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RankingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ib_back = null;
        target.rlHot = null;
        target.rlShare = null;
        target.tvHot = null;
        target.tvShare = null;
        target.lineHot = null;
        target.lineShare = null;
        target.viewPager = null;
    }
}
