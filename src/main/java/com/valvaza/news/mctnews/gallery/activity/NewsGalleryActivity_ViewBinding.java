/*
 * Looks up twenty views of the gallery screen by resource id and assigns them to
 * NewsGalleryActivity fields. They include layout containers, the pager, the bottom bar and custom
 * widgets for author, coins, description scrolling, follow state and topics. unbind nulls every
 * one of them. The constructor runs on the UI thread and needs all these ids present in source, or
 * it throws naming the missing field.
 */
package com.valvaza.news.mctnews.gallery.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.news.mctmine.widget.AuthHeaderView;
import com.valvaza.news.mctnews.detail.widget.CoinsCompletedView;
import com.valvaza.news.mctnews.gallery.widget.GalleryBottomBarLayout;
import com.valvaza.news.mctnews.gallery.widget.MaxHeightScrollView;
import com.valvaza.news.mvvm.common.widget.DarkSpecialTopicView;
import com.valvaza.news.mvvm.common.widget.FollowStateButton;
import com.valvaza.news.mvvm.common.widget.TopicTextView;
import com.valvaza.newspro.R;

public class NewsGalleryActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. It is cleared by unbind so the binding works only once.
     */
    private NewsGalleryActivity target;

    @UiThread
    public NewsGalleryActivity_ViewBinding(NewsGalleryActivity target, View source) {
        this.target = target;

        // Field and id names can differ: bottomBarLayout comes from bottomBar, mSlContent from
        // sl_desc, mFollowStateButton from fsb and mCoinsCompletedView from coins_complete_view.
        // Renaming an id means changing the matching lookup here.
        target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rlRoot, "field 'rlRoot'", RelativeLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.bottomBarLayout = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBarLayout'", GalleryBottomBarLayout.class);
        target.ivShare = Utils.findRequiredViewAsType(source, R.id.ivShare, "field 'ivShare'", ImageView.class);
        target.rlTop = Utils.findRequiredViewAsType(source, R.id.rlTop, "field 'rlTop'", RelativeLayout.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
        target.tvDescriptionBig = Utils.findRequiredViewAsType(source, R.id.tvDescriptionBig, "field 'tvDescriptionBig'", TextView.class);
        target.ttvTopic = Utils.findRequiredViewAsType(source, R.id.ttvTopic, "field 'ttvTopic'", TopicTextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.tv_rec_image = Utils.findRequiredViewAsType(source, R.id.tv_rec_image, "field 'tv_rec_image'", TextView.class);
        // This is the only lookup without a type check, so the fake status bar may be any kind of
        // View in the layout.
        target.mFakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'mFakeStatusBar'");
        // The view under ivUser must be an AuthHeaderView, not a plain ImageView, or the typed
        // lookup fails.
        target.ivUser = Utils.findRequiredViewAsType(source, R.id.ivUser, "field 'ivUser'", AuthHeaderView.class);
        target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tvAuthor, "field 'tvAuthor'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.llUser = Utils.findRequiredViewAsType(source, R.id.llUser, "field 'llUser'", LinearLayout.class);
        target.mCoinsCompletedView = Utils.findRequiredViewAsType(source, R.id.coins_complete_view, "field 'mCoinsCompletedView'", CoinsCompletedView.class);
        target.mSlContent = Utils.findRequiredViewAsType(source, R.id.sl_desc, "field 'mSlContent'", MaxHeightScrollView.class);
        target.mFollowStateButton = Utils.findRequiredViewAsType(source, R.id.fsb, "field 'mFollowStateButton'", FollowStateButton.class);
        target.mTvOriginState = Utils.findRequiredViewAsType(source, R.id.tv_origin_state, "field 'mTvOriginState'", TextView.class);
        target.mDarkSpecialTopicView = Utils.findRequiredViewAsType(source, R.id.dsptv, "field 'mDarkSpecialTopicView'", DarkSpecialTopicView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewsGalleryActivity target = this.target;
        // A second unbind throws instead of silently nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, every one of the twenty fields is null, so activity code that touches a view
        // after unbind gets a NullPointerException rather than a stale view.
        target.rlRoot = null;
        target.viewPager = null;
        target.bottomBarLayout = null;
        target.ivShare = null;
        target.rlTop = null;
        target.tvCount = null;
        target.tvDescriptionBig = null;
        target.ttvTopic = null;
        target.ivBack = null;
        target.tv_rec_image = null;
        target.mFakeStatusBar = null;
        target.ivUser = null;
        target.tvAuthor = null;
        target.tvTime = null;
        target.llUser = null;
        target.mCoinsCompletedView = null;
        target.mSlContent = null;
        target.mFollowStateButton = null;
        target.mTvOriginState = null;
        target.mDarkSpecialTopicView = null;
    }
}
