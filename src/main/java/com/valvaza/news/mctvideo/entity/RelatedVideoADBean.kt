/*
 * Marks an ad slot in the related-video list. It extends the list bean so it can sit among related
 * videos, and reports item type 99. It also holds the ad objects that ADItem requires as nullable
 * fields, all of which start as null.
 */
package com.valvaza.news.mctvideo.entity

import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.a
import com.anythink.nativead.api.i
import com.facebook.ads.Ad
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.nativead.NativeAdView
import com.valvaza.news.mvvm.common.helper.ad.ADItem

class RelatedVideoADBean : VideoDetail.RelatedVideoListBean(), ADItem {

    companion object {
        /**
         * Returned by getItemType so list code can tell this row apart from others.
         */
        const val TYPE = 99
    }

    override fun getItemType(): Int = TYPE
    override var aTNative: a? = null
    override var atAd: i? = null
    override var aTNativeAdView: ATNativeAdView? = null
    override var cnAd: c.e.e.c.b.a? = null

    /**
     * The Google and Facebook fields each keep that network's loader or ad and its view once set.
     */
    override var googleAdLoader: AdLoader? = null
    override var googleUnifiedNativeAd: com.google.android.gms.ads.nativead.NativeAd? = null
    override var googleUnifiedNativeAdView: NativeAdView? = null

    override var facebookAdResource: Ad? = null
    override var facebookAdLayout: NativeAdLayout? = null
    override var facebookNativeAd: NativeAd? = null
}
