/*
 * Stand-in for the TopOn (AnyThink) ad SDK, under the obfuscated names that the app calls.
 * Replaces com.anythink.nativead.api.i, TopOn's NativeAd (a loaded ad). No network: native and rewarded loads give a placeholder ad.
 */
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/** A loaded native ad: renders into an ATNativeAdView and takes clicks from the views it is given. */
public class i {
    private c.e.e.c.b.a ad;

    public i(c.e.e.c.b.a ad) {
        this.ad = ad;
    }

    /** Renders: the renderer makes the view, the view goes into adView, the renderer fills it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void w(ATNativeAdView adView, ATNativeAdRenderer renderer) {
        if (adView == null || renderer == null || ad == null) return;
        View view = renderer.createView(adView.getContext(), 0);
        adView.removeAllViews();
        if (view.getParent() == null) adView.addView(view);
        renderer.renderAdView(view, ad);
    }

    /** Prepares the click views; the stand-in has no click tracking to do. */
    public void u(ATNativeAdView adView, List<View> clickViews, FrameLayout.LayoutParams params) {
    }

    /** Clears what w() put into the view. */
    public void h(ATNativeAdView adView) {
        if (adView != null) adView.removeAllViews();
    }

    /** Destroys the ad. */
    public void i() {
        if (ad != null) ad.destroy();
        ad = null;
    }
}
