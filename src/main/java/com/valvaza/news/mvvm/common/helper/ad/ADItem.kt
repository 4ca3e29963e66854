/*
 * Keeps the native ad state of one list slot for the Google, Facebook and TopOn networks, plus
 * cnAd, in nullable fields. The default destroy releases each network's ad, detaches its view from
 * the layout, and then nulls the fields it touches. A FacebookADHelper load stores its ad and load
 * result here.
 */
package com.valvaza.news.mvvm.common.helper.ad

import android.view.ViewGroup
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.i
import com.facebook.ads.NativeAdLayout
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.nativead.NativeAdView

interface ADItem {
    var googleAdLoader: AdLoader?
    var googleUnifiedNativeAd: com.google.android.gms.ads.nativead.NativeAd?
    var googleUnifiedNativeAdView: NativeAdView?

    var facebookAdLayout: NativeAdLayout?

    var facebookNativeAd: com.facebook.ads.NativeAd?

    var facebookAdResource: com.facebook.ads.Ad?

    var aTNative: com.anythink.nativead.api.a?
    var aTNativeAdView: ATNativeAdView?
    var atAd: i?

    var cnAd: c.e.e.c.b.a?

    fun destroy() {
        googleUnifiedNativeAd?.destroy()
        googleUnifiedNativeAd = null

        // Each ad view is taken out of its parent before it is released, so a destroyed view is
        // not left in the visible layout.
        googleUnifiedNativeAdView?.let {
            if (it.parent != null) (it.parent as ViewGroup).removeView(it)
            it.destroy()
        }
        googleUnifiedNativeAdView = null

        facebookAdLayout?.let {
            if (it.parent != null) (it.parent as ViewGroup).removeView(it)
        }

        facebookAdResource?.destroy()

        facebookNativeAd?.destroy()

        // The Facebook fields are nulled only after both destroy calls, because those calls read
        // them.
        facebookAdLayout = null
        facebookNativeAd = null
        facebookAdResource = null

        // atAd gets aTNativeAdView while the view is still attached, and atAd.i() runs only after
        // the view is removed.
        atAd?.h(aTNativeAdView)
        aTNativeAdView?.let {
            if (it.parent != null) (it.parent as ViewGroup).removeView(it)
        }
        atAd?.i()
        cnAd?.destroy()

        // googleAdLoader is never cleared here, so it keeps its value after destroy.
        aTNative = null
        aTNativeAdView = null
        atAd = null
        cnAd = null
    }
}
