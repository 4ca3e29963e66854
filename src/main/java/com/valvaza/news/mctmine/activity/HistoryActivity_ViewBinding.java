/*
 * Fills HistoryActivity's back button, edit text, tab strip and pager from the inflated layout.
 * The constructor resolves each id in source, checks its class and assigns the field. unbind()
 * clears the four fields and the target, and throws IllegalStateException if it is called twice.
 */
package com.valvaza.news.mctmine.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.valvaza.newspro.R;
import com.valvaza.news.adapter.HistoryPagerAdapter;
import com.valvaza.news.mctbase.BaseCheckLoginActivity;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctbase.ClickAlphaTouchListener;
import com.valvaza.news.mctmine.fragment.NewsHistoryFragment;
import com.valvaza.news.mctmine.fragment.ShortVideoHistoryFragment;
import com.valvaza.news.mctutils.AppUtils;
import java.util.ArrayList;
import java.util.List;
import butterknife.BindView;
import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the @BindView fields of HistoryActivity (ButterKnife finds this class by its name). A missing or mistyped view throws at bind time.
 */
public class HistoryActivity_ViewBinding implements Unbinder {
    private HistoryActivity target;

    @UiThread
    public HistoryActivity_ViewBinding(HistoryActivity target, View source) {
        this.target = target;

        // The back control must be an ImageButton and the edit control a TextView; otherwise the
        // bind throws before the activity's setup code uses them.
        target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ibBack'", ImageButton.class);
        target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tvEdit, "field 'tvEdit'", TextView.class);
        // The tab and pager ids are the history-specific ones, so this page's layout must define
        // tab_history_content and vp_history_content.
        target.mTabHistoryContent = Utils.findRequiredViewAsType(source, R.id.tab_history_content, "field 'mTabHistoryContent'", TabLayout.class);
        target.mVpHistoryContent = Utils.findRequiredViewAsType(source, R.id.vp_history_content, "field 'mVpHistoryContent'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HistoryActivity target = this.target;
        // The guard turns a second unbind() into an IllegalStateException and stops it from
        // silently clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are nulled, so the binding no longer holds
        // the activity.
        this.target = null;

        target.ibBack = null;
        target.tvEdit = null;
        target.mTabHistoryContent = null;
        target.mVpHistoryContent = null;
    }
}
