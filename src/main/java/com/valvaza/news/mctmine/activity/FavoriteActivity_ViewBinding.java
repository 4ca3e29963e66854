/*
 * Fills FavoriteActivity's back button, edit text, tab strip and view pager from the inflated
 * layout. The constructor resolves each id in source, checks its class and assigns the field.
 * unbind() clears the fields and the target once. A second unbind() throws IllegalStateException.
 */
package com.valvaza.news.mctmine.activity;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import butterknife.BindView;
import com.google.android.material.tabs.TabLayout;
import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctbase.ClickAlphaTouchListener;
import com.valvaza.news.mctmine.fragment.FavoriteShortVideoFragment;
import com.valvaza.news.mctmine.fragment.NewsFavoriteFragment;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.FontInitializer;
import com.valvaza.news.mctutils.NetworkUtils;
import com.valvaza.news.adapter.FavoritePagerAdapter;
import com.valvaza.news.view.ApplyView;
import com.valvaza.news.event2.LogoutEvent;
import com.valvaza.newspro.R;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the @BindView fields of FavoriteActivity (ButterKnife finds this class by its name). A missing or mistyped view throws at bind time.
 */
public class FavoriteActivity_ViewBinding implements Unbinder {
    private FavoriteActivity target;

    @UiThread
    public FavoriteActivity_ViewBinding(FavoriteActivity target, View source) {
        this.target = target;

        // The back control must be an ImageButton; any other view class under ib_back makes the
        // bind throw.
        target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_back, "field 'ibBack'", ImageButton.class);
        // The same ids ib_back and tvEdit are bound by HistoryActivity_ViewBinding, so both
        // layouts keep these names for the header controls.
        target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tvEdit, "field 'tvEdit'", TextView.class);
        // The tab strip and the pager use ids specific to favorites, tab_favorite_content and
        // vp_favorite_content, and must be a Material TabLayout and an androidx ViewPager.
        target.mTabFavoriteContent = Utils.findRequiredViewAsType(source, R.id.tab_favorite_content, "field 'mTabFavoriteContent'", TabLayout.class);
        target.mVpFavoriteContent = Utils.findRequiredViewAsType(source, R.id.vp_favorite_content, "field 'mVpFavoriteContent'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FavoriteActivity target = this.target;
        // unbind() may run once; after that target is null and any further call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The stored reference is cleared before the fields, so the guard above stops any repeated
        // call.
        this.target = null;

        target.ibBack = null;
        target.tvEdit = null;
        target.mTabFavoriteContent = null;
        target.mVpFavoriteContent = null;
    }
}
