/*
 * A video-news list entry that carries ad objects from several ad libraries instead of news
 * content. It extends VideoNews, implements ADItem and holds nullable slots for AnyThink, Facebook
 * Audience Network and Google Mobile Ads objects, all starting null. Equality and hashing depend
 * only on these slots, and getItemType reports the fixed type 19.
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

class VideoNewsAD : VideoNews(), ADItem{
    /**
     * Every slot is a var that stays null until an ad object of that kind is assigned after
     * construction.
     */
    override var atAd: i? = null
    override var cnAd: c.e.e.c.b.a? = null
    override var facebookAdLayout: NativeAdLayout? = null
    override var facebookAdResource: Ad? = null
    override var facebookNativeAd: NativeAd? = null
    override var googleAdLoader: AdLoader? = null
    override var googleUnifiedNativeAdView: NativeAdView? = null
    override var googleUnifiedNativeAd: com.google.android.gms.ads.nativead.NativeAd? = null
    override var aTNative: a? = null
    override var aTNativeAdView: ATNativeAdView? = null

    /**
     * Folds each slot's hash in with the multiplier 31 and uses 0 for null, so an entry with no ad
     * set hashes to 0.
     */
    override fun hashCode(): Int {
        var result = atAd?.hashCode() ?: 0
        result = 31 * result + (cnAd?.hashCode() ?: 0)
        result = 31 * result + (facebookAdLayout?.hashCode() ?: 0)
        result = 31 * result + (facebookAdResource?.hashCode() ?: 0)
        result = 31 * result + (facebookNativeAd?.hashCode() ?: 0)
        result = 31 * result + (googleAdLoader?.hashCode() ?: 0)
        result = 31 * result + (googleUnifiedNativeAdView?.hashCode() ?: 0)
        result = 31 * result + (googleUnifiedNativeAd?.hashCode() ?: 0)
        result = 31 * result + (aTNative?.hashCode() ?: 0)
        result = 31 * result + (aTNativeAdView?.hashCode() ?: 0)
        return result
    }

    /**
     * Two entries are equal when every slot matches by equals. Fields inherited from VideoNews are
     * not compared, which keeps this consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoNewsAD) return false

        if (atAd != other.atAd) return false
        if (cnAd != other.cnAd) return false
        if (facebookAdLayout != other.facebookAdLayout) return false
        if (facebookAdResource != other.facebookAdResource) return false
        if (facebookNativeAd != other.facebookNativeAd) return false
        if (googleAdLoader != other.googleAdLoader) return false
        if (googleUnifiedNativeAdView != other.googleUnifiedNativeAdView) return false
        if (googleUnifiedNativeAd != other.googleUnifiedNativeAd) return false
        if (aTNative != other.aTNative) return false
        if (aTNativeAdView != other.aTNativeAdView) return false

        return true
    }

    /**
     * Fixed item-type code 19 for this entry.
     */
    override fun getItemType() = 19

}
