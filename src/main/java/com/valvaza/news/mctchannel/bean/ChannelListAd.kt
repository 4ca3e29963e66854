/*
 * Represents a channel-list entry that carries native ad objects from the Facebook Audience
 * Network, AnyThink and Google Mobile Ads SDKs, alongside the state inherited from
 * ChannelListBean3_5. All ad fields start null and are filled in from outside through the ADItem
 * properties. getItemType reports the fixed AD_TYPE. Equality and hashing look only at the ten ad
 * references.
 */
package com.valvaza.news.mctchannel.bean

import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.a as ATNative
import com.anythink.nativead.api.i
import com.facebook.ads.Ad
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.nativead.NativeAd as GoogleNativeAd
import com.valvaza.news.mvvm.common.helper.ad.ADItem

class ChannelListAd :
    ChannelListBean3_5(),
    ADItem {
  override var facebookAdLayout: NativeAdLayout? = null
  override var facebookAdResource: Ad? = null
  override var facebookNativeAd: NativeAd? = null
  override var aTNative: ATNative? = null
  override var aTNativeAdView: ATNativeAdView? = null
  override var atAd: i? = null
  override var cnAd: c.e.e.c.b.a? = null
  override var googleAdLoader: AdLoader? = null
  override var googleUnifiedNativeAdView: NativeAdView? = null
  override var googleUnifiedNativeAd: GoogleNativeAd? = null
  override fun getItemType(): Int = AD_TYPE

  override fun destroy() {
    super.destroy()
  }

  /**
   * Compares the ten ad references in declaration order with equals and ignores inherited fields,
   * so two fresh entries with every ad field null are equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is ChannelListAd) {
      return false
    }
    val ad =
      other as ChannelListAd
    if (facebookAdLayout != ad.facebookAdLayout) {
      return false
    }
    if (facebookAdResource != ad.facebookAdResource) {
      return false
    }
    if (facebookNativeAd != ad.facebookNativeAd) {
      return false
    }
    if (aTNative != ad.aTNative) {
      return false
    }
    if (aTNativeAdView != ad.aTNativeAdView) {
      return false
    }
    if (atAd != ad.atAd) {
      return false
    }
    if (cnAd != ad.cnAd) {
      return false
    }
    if (googleAdLoader != ad.googleAdLoader) {
      return false
    }
    return if (googleUnifiedNativeAdView != ad.googleUnifiedNativeAdView) {
      false
    } else googleUnifiedNativeAd == ad.googleUnifiedNativeAd
  }

  /**
   * Uses the same fields as equals so equal entries hash alike; a null field adds 0, so an entry
   * with every field null hashes to 0.
   */
  override fun hashCode(): Int {
    var result = facebookAdLayout?.hashCode() ?: 0
    result = 31 * result + (facebookAdResource?.hashCode() ?: 0)
    result = 31 * result + (facebookNativeAd?.hashCode() ?: 0)
    result = 31 * result + (aTNative?.hashCode() ?: 0)
    result = 31 * result + (aTNativeAdView?.hashCode() ?: 0)
    result = 31 * result + (atAd?.hashCode() ?: 0)
    result = 31 * result + (cnAd?.hashCode() ?: 0)
    result = 31 * result + (googleAdLoader?.hashCode() ?: 0)
    result = 31 * result + (googleUnifiedNativeAdView?.hashCode() ?: 0)
    result = 31 * result + (googleUnifiedNativeAd?.hashCode() ?: 0)
    return result
  }

  companion object {
    /**
     * Item type value returned by getItemType for every instance.
     */
    const val AD_TYPE = 888

    /**
     * JvmStatic lets Java callers write ChannelListAd.adHolder() without going through Companion.
     */
    @JvmStatic
    fun adHolder(): ChannelListBean3_5 {
      return ChannelListAd()
    }
  }
}
