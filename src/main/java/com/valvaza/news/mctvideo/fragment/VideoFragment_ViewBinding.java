/*
 * Connects the four view fields of VideoFragment to the views with matching ids in the given
 * layout, using ButterKnife's Utils, which fails if a required view is missing or of another type.
 * unbind nulls those fields and drops the target.
 */
package com.valvaza.news.mctvideo.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvaza.news.mctbase.widget.TopSearchView;
import com.valvaza.news.mctnews.list.widget.XColorTrackTabLayout;
import com.valvaza.newspro.R;

public class VideoFragment_ViewBinding implements Unbinder {
    private VideoFragment target;

    @UiThread
    public VideoFragment_ViewBinding(VideoFragment target, View source) {
        this.target = target;

        target.mRlVideoTab = Utils.findRequiredViewAsType(source, R.id.rl_video_tab, "field 'mRlVideoTab'", RelativeLayout.class);
        target.mTabChannel = Utils.findRequiredViewAsType(source, R.id.tab_channel, "field 'mTabChannel'", XColorTrackTabLayout.class);
        target.mTopSearchView = Utils.findRequiredViewAsType(source, R.id.topSearchView, "field 'mTopSearchView'", TopSearchView.class);
        target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mVpContent'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        VideoFragment target = this.target;
        // A null target means unbind already ran, so a second call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRlVideoTab = null;
        target.mTabChannel = null;
        target.mTopSearchView = null;
        target.mVpContent = null;
    }
}
