/*
 * Shows one native ad inside a detail-page container view, trying the Facebook Audience Network
 * first and Google's native ads second. loadAD hides both ad layouts, then hands loadGoogleAD to
 * loadFacebookAD as the action to run when Facebook cannot serve. Whichever network answers
 * resizes the container's card_media card, fills the shared title and action text views, and
 * reveals its own layout. Clicks from either network reach the caller through onLoadAdListener.
 * The helper observes the activity's lifecycle and releases every ad object it holds when the
 * activity is destroyed.
 */
package com.valvaza.news.mvvm.common.helper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.material.card.MaterialCardView
import com.valvaza.newspro.R
import com.valvaza.news.mvvm.common.manager.ADManager

import de.hdodenhof.circleimageview.CircleImageView

/**
 * The helper registers itself as an observer in init, so the activity's ON_DESTROY triggers
 * cleanup without the caller calling destroy.
 */
class ADDetailShowHelper(val context : FragmentActivity) : LifecycleObserver{

    var facebookAdLayout: NativeAdLayout? = null
    /**
     * Holds the Ad passed to onAdLoaded; destroy releases it alongside facebookNativeAd.
     */
    var facebookAdResource: Ad? = null
    /**
     * Set as soon as a Facebook request is issued, before it finishes, so any later loadFacebookAD
     * call returns at once until destroy clears it.
     */
    var facebookNativeAd: NativeAd? = null

    /**
     * Assigned after the Google request starts; while it is non-null, loadGoogleAD issues no
     * further request.
     */
    var googleAdLoader: AdLoader? = null
    /**
     * The delivered Google ad, and on the next line the inflated view bound to it; destroy
     * releases both and nulls them.
     */
    var googleUnifiedNativeAd: UnifiedNativeAd? = null
    var googleUnifiedNativeAdView: UnifiedNativeAdView? = null
    /**
     * Invoked from the click callbacks of both networks.
     */
    var onLoadAdListener : OnLoadAdListener? = null

    init {
        context.lifecycle.addObserver(this)
    }

    /**
     * doFailAction runs in two cases: synchronously when the position is closed for Facebook, and
     * later from onError when a started load fails.
     */
    private fun loadFacebookAD(containerView: View,height: Int,adPosition: String,doFailAction : ((containerView: View, height: Int,adPosition: String) -> Unit) ) {
        if (facebookNativeAd != null) {
            return
        }
        if (ADManager.isAdPositionOpen(adPosition,5)) {
            val facebookAd = NativeAd(containerView.context, ADManager.getAdPositionDeviceSettingBean(adPosition,5)?.unitId)
            val nativeAdListener = object : NativeAdListener {
                 override fun onAdClicked(ad:Ad) {
                    println("Native ad clicked!")
                     onLoadAdListener?.onAdClickListener()
                }
                 override fun onError(ad: Ad, adError: AdError) {
                    println("Native ad failed to load: " + adError.getErrorMessage())
                     // facebookNativeAd stays set after an error, so a repeated loadAD skips
                     // Facebook and does not fall back again.
                     doFailAction?.invoke(containerView,height,adPosition)
                }
                 override fun onAdLoaded(ad: Ad) {
                        println("Native ad finished onAdLoaded")
                     facebookAdResource = ad
                     val cardView = containerView.findViewById<View>(R.id.card_media) as MaterialCardView
                     val layoutParams = cardView.getLayoutParams()
                     // The card's height is written only when it differs from the requested one,
                     // which avoids an extra layout pass on repeat loads.
                     if (layoutParams.height != height) {
                         layoutParams.height = height
                         cardView.setLayoutParams(layoutParams)
                     }
                     // Drops any earlier view registration before the views are registered again
                     // below.
                     facebookNativeAd?.unregisterView()
                     val mediaContainer = containerView.findViewById<View>(R.id.ad_media) as MediaView
                     val actionContainer = containerView.findViewById<View>(R.id.tv_action) as TextView
                     val avatarView = containerView.findViewById<View>(R.id.iv_author) as CircleImageView
                        facebookNativeAd?.let {
                            containerView.findViewById<TextView>(R.id.tv_action).text = it.adCallToAction
                            containerView.findViewById<TextView>(R.id.tv_title).text = it.adHeadline
                        }
                        // Taps on the media, the call-to-action text and the title count as ad
                        // clicks; the avatar is passed as the ad's icon view.
                        val clickableViews = ArrayList<View>()
                        clickableViews.add(mediaContainer)
                        clickableViews.add(actionContainer)
                        clickableViews.add(containerView.findViewById(R.id.tv_title))
                        facebookNativeAd?.registerViewForInteraction(containerView, mediaContainer, avatarView,clickableViews)
                     println("Native ad finished onAdLoaded")
                     containerView.findViewById<View>(R.id.layout_facebook_ad_view).visibility = View.VISIBLE

                }

                override fun onMediaDownloaded(ad:Ad) {
                    println("Native ad finished downloading all assets.")
                }

                override fun onLoggingImpression(ad:Ad) {
                    println("Native ad impression logged!")
                }
            }
            // The listener reads facebookNativeAd when the ad arrives, so it must be assigned just
            // after loadAd; callbacks come later, once the field is already set.
            facebookAd.loadAd(facebookAd.buildLoadAdConfig().withAdListener(nativeAdListener).build())
            facebookNativeAd = facebookAd
        } else {
            doFailAction?.invoke(containerView,height,adPosition)
        }
    }

 /**
  * Unlike the Facebook path, this has no fallback: a closed position or a failed load leaves both
  * ad layouts hidden.
  */
 private fun loadGoogleAD(containerView: View,height: Int,adPosition: String){

        if(!ADManager.isAdPositionOpen(adPosition,1)){
            return
        }
        if (googleAdLoader!=null){ return }
        // Runs when a Google ad arrives: it inflates a fresh ad view, binds the media view to the
        // ad's content with centre-cropping, and attaches the ad to that view.
        val builder = AdLoader.Builder(containerView.context, ADManager.getAdPositionDeviceSettingBean(adPosition,1)?.unitId).forUnifiedNativeAd {
                    googleUnifiedNativeAd = it
                    val unifiedNativeAdView = LayoutInflater.from(containerView.context).inflate(R.layout.view_google_ad_content, null) as UnifiedNativeAdView
                    unifiedNativeAdView.mediaView = unifiedNativeAdView.findViewById(R.id.ad_media)
                    // The non-null assertion holds because the field was assigned from the same ad
                    // two lines above.
                    unifiedNativeAdView.mediaView.setMediaContent(googleUnifiedNativeAd!!.mediaContent)
                    unifiedNativeAdView.mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                    unifiedNativeAdView.nativeAd = it
                    googleUnifiedNativeAdView = unifiedNativeAdView

                    val cardView = containerView.findViewById<View>(R.id.card_media) as MaterialCardView
                    val layoutParams = cardView.getLayoutParams()
                    if (layoutParams.height != height) {
                        layoutParams.height = height
                        cardView.setLayoutParams(layoutParams)
                    }
                    // Clears every child the card already holds before the Google ad view is
                    // added, so the card shows only that view.
                    cardView.removeAllViews()
                    cardView.addView(googleUnifiedNativeAdView)

                   // The action view is taken from containerView rather than from the inflated ad
                   // view, so taps on the shared button are reported to Google.
                   googleUnifiedNativeAdView?.callToActionView = containerView.findViewById(R.id.tv_action)
                   val adBean = googleUnifiedNativeAd
                    if (adBean!= null) {
                        containerView.findViewById<TextView>(R.id.tv_action).text = adBean.callToAction
                        containerView.findViewById<TextView>(R.id.tv_title).text = adBean.headline
                    }
                    containerView.findViewById<View>(R.id.layout_google_ad_view).visibility = View.VISIBLE
                }
        // Load success and failure are only printed; a failure here leaves nothing displayed.
        val adListener = object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                super.onAdFailedToLoad(errorCode)
                println(" google ad log:     fail  "+errorCode)
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                println(" google ad log:   load     ")
            }

            override fun onAdClicked() {
                super.onAdClicked()
                onLoadAdListener?.onAdClickListener()
            }
        }
        // Video in the ad starts muted.
        builder.withAdListener(adListener).withNativeAdOptions(                           NativeAdOptions.Builder().setAdChoicesPlacement(3)
                .setVideoOptions(VideoOptions.Builder().setStartMuted(true).build())
                .build())
        val adLoader = builder.build()
        adLoader.loadAd(AdRequest.Builder().build())
        googleAdLoader = adLoader
 }

    /**
     * Removes the observer first, so the helper is not notified again, then releases the ads.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy(){
        context.lifecycle.removeObserver(this)
        destroy()
    }

    /**
     * Can be called directly as well; because each field is nulled after use, a second call finds
     * nothing left to release.
     */
    fun destroy() {
       googleUnifiedNativeAd?.let {
           it.destroy()
       }
       googleUnifiedNativeAd = null
       // The Google view is detached from whatever parent holds it before it is destroyed, so no
       // container keeps a destroyed view.
       googleUnifiedNativeAdView?.let {
           it.parent?.let {
               (it as ViewGroup).removeView(googleUnifiedNativeAdView)
           }
           (googleUnifiedNativeAdView as UnifiedNativeAdView).destroy()
       }
       googleUnifiedNativeAdView = null
       facebookAdLayout?.let {
           it.parent?.let {
                (it as ViewGroup).removeView(facebookAdLayout)
           }
       }
       facebookAdResource?.destroy()
       facebookNativeAd?.destroy()
       facebookAdLayout = null
       facebookNativeAd = null
       facebookAdResource = null
    }

    /**
     * Both ad layouts are hidden first, so stale content from a previous ad stays hidden until a
     * new ad loads.
     */
    fun loadAD(containerView: View,height: Int,adPosition: String){
        containerView.findViewById<View>(R.id.layout_facebook_ad_view).visibility = View.GONE
        containerView.findViewById<View>(R.id.layout_google_ad_view).visibility = View.GONE
        // Facebook ad first; Google ad when the Facebook position is closed or fails to load
        loadFacebookAD(containerView,height, adPosition,this::loadGoogleAD)
    }

    /**
     * Implemented by the caller to react to taps on an ad from either network.
     */
    interface OnLoadAdListener{
        fun onAdClickListener()
    }
}
