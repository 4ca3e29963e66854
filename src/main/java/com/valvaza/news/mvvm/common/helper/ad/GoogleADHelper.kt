/*
 * Loads Google native ads into ADItem objects and shows them inside list rows through the ADHelper
 * interface. loadAD starts one AdLoader per item. When an ad arrives, it stores the NativeAd and a
 * freshly inflated NativeAdView on that item and calls the listener's notify. If hasRemoved
 * reports the item gone, the ad is destroyed instead. When a row attaches, onViewAttachedToWindow
 * uses adEnable to check for both objects, moves the stored view into the row's card through
 * bindView and starts any video. Detaching empties the card so the view can be added again later.
 */
package com.valvaza.news.mvvm.common.helper.ad

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.card.MaterialCardView
import com.valvaza.news.mvvm.module.video.layout.setMargins
import com.valvaza.newspro.R
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Both sizes can change after construction. Only adViewHeight is applied to the card in bindView,
 * while adViewWidth is only stored and returned here.
 */
class GoogleADHelper(private val adUnitId: String,
                     private var adViewWidth: Int,
                     private var adViewHeight: Int) : ADHelper {
    private val layoutRes = R.layout.item_google_ad
    override fun getLayoutRes(): Int = layoutRes
    override fun getAdViewHeight(): Int = adViewHeight
    override fun getAdViewWidth(): Int = adViewWidth
    override fun setAdViewHeight(adViewHeight: Int) { this.adViewHeight = adViewHeight }
    override fun setAdViewWidth(adViewWidth: Int) { this.adViewWidth = adViewWidth }

    /**
     * Both fields are set together only in onNativeAdLoaded, so this stays false until a load has
     * succeeded.
     */
    override fun adEnable(adItem: ADItem): Boolean {
        return adItem.googleUnifiedNativeAd != null && adItem.googleUnifiedNativeAdView != null
    }

    /**
     * Zeroes the left and right margins but keeps top and bottom, squares the corners and hides
     * the stroke. A card whose params are not MarginLayoutParams gets 0 for top and bottom too.
     */
    override fun adFullWidth(holder: BaseViewHolder) {
        val adCardView = holder.getView<MaterialCardView>(R.id.card_media)
        adCardView?.run {
            val topMargin = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
            val bottomMargin = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
            adCardView.setMargins(adCardView, 0, topMargin, 0, bottomMargin)
            radius = 0f
            setStrokeColor(ContextCompat.getColor(context, R.color.transparent))
        }
    }

    /**
     * Expects adEnable to be true, since the !! below throws when the ad view is null. The close
     * button click is registered so the adapter's child-click listener receives it.
     */
    override fun bindView(holder: BaseViewHolder, adItem: ADItem) {
        holder.addOnClickListener(R.id.iv_close_ad)
        holder.getView<MaterialCardView>(R.id.card_media).run {
            val params = layoutParams
            // The height is reassigned only when it differs, which avoids a layout request on
            // every bind.
            if (params.height != adViewHeight) {
                params.height = adViewHeight
                layoutParams = params
            }
            // This empties a recycled card. The ad view itself must have no parent, because
            // ViewGroup.addView throws if it still has one. onViewDetachedFromWindow ensures that.
            removeAllViews()
            addView(adItem.googleUnifiedNativeAdView)
        }
        holder.getView<TextView>(R.id.tv_action).run {
            // Registers the row's action TextView as the ad's call-to-action view, so clicks on it
            // go to the native ad.
            adItem.googleUnifiedNativeAdView!!.callToActionView = this
        }
        adItem.googleUnifiedNativeAd?.run {
            holder.setText(R.id.tv_action, callToAction)
            holder.setText(R.id.tv_title, headline)
            holder.setText(R.id.tv_author, advertiser)
            holder.getView<CircleImageView>(R.id.iv_author).run {
                // An ad without an icon shows ic_promotion instead.
                if (icon != null) {
                    setImageDrawable(icon.drawable)
                } else {
                    holder.setImageResource(R.id.iv_author, R.drawable.ic_promotion)
                }
            }
        }
    }

    /**
     * Sets the author and title text to white, lowers the label's alpha and swaps the close button
     * drawable.
     */
    override fun darkStyle(holder: BaseViewHolder) {
        holder.setTextColor(R.id.tv_author, Color.WHITE)
        holder.setTextColor(R.id.tv_title, Color.WHITE)
        holder.setTextColor(R.id.tv_ad_type_label, ContextCompat.getColor(holder.itemView.context, R.color.color_b3ffffff))
        holder.setImageResource(R.id.iv_close_ad, R.drawable.ic_close_d4)
        val viewCloseBtn = holder.getView<ImageView>(R.id.iv_close_ad)
    }

    /**
     * Returns false without a request when a loader is already stored, and true after starting
     * one.
     */
    override fun loadAD(containerView: View, adItem: ADItem, onADLoadListener: OnADLoadListener): Boolean {
        if (adItem.googleAdLoader != null) {
            return false
        }
        val builder = AdLoader.Builder(containerView.context, adUnitId)
                .forNativeAd(object : NativeAd.OnNativeAdLoadedListener {
                    override fun onNativeAdLoaded(nativeAd: NativeAd) {
                        // If the item left the list while the request was pending, the ad is
                        // destroyed. In that case no view is built and notify is not called.
                        if (onADLoadListener.hasRemoved(adItem)) {
                            nativeAd.destroy()
                            return
                        }
                        adItem.googleUnifiedNativeAd = nativeAd
                        val nativeAdView = LayoutInflater.from(containerView.context).
                                inflate(R.layout.view_google_ad_content, null) as NativeAdView
                        nativeAdView.mediaView = nativeAdView.findViewById(R.id.ad_media)
                        nativeAdView.mediaView.setMediaContent(adItem.googleUnifiedNativeAd!!.mediaContent)
                        nativeAdView.mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                        // The media view is assigned before setNativeAd so that the ad's media
                        // content is registered with it.
                        nativeAdView.setNativeAd(nativeAd)
                        adItem.googleUnifiedNativeAdView = nativeAdView
                        onADLoadListener.notify(adItem)
                    }
                })
        builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                // Clearing the loader lets the guard at the top allow a retry on the next loadAD
                // call.
                adItem.googleAdLoader = null
                println(" google ad log:     fail  $loadAdError")
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                println(" google ad log:   load     ")
            }
        })
        // Places AdChoices at the bottom left and starts videos muted.
        builder.withNativeAdOptions(NativeAdOptions.Builder()
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_LEFT)
                .setVideoOptions(VideoOptions.Builder()
                        .setStartMuted(true)
                        .build())
                .build())
        val loader = builder.build()
        loader.loadAd(AdRequest.Builder().build())
        adItem.googleAdLoader = loader
        return true
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder, adItem: ADItem) {
        if (adEnable(adItem)) {
            bindView(holder, adItem)
            // The ad is registered with its view again on every attach, and any video content is
            // then played.
            adItem.googleUnifiedNativeAdView!!.setNativeAd(adItem.googleUnifiedNativeAd)
            if (adItem.googleUnifiedNativeAd!!.mediaContent.hasVideoContent()) {
                // These callbacks only call super, so they add no behaviour.
                adItem.googleUnifiedNativeAd!!.mediaContent.videoController.setVideoLifecycleCallbacks(object : VideoController.VideoLifecycleCallbacks() {
                    override fun onVideoEnd() {
                        super.onVideoEnd()
                    }

                    override fun onVideoStart() {
                        super.onVideoStart()
                    }
                })
                adItem.googleUnifiedNativeAd!!.mediaContent.videoController.play()
            }
        }
    }

    /**
     * Removing the ad view here detaches it, so the next bindView can add it to another card.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        val adCardView = holder.getView<MaterialCardView>(R.id.card_media)
        adCardView.removeAllViews()
    }

    /**
     * Both clear and destroy do nothing here. The ad objects stay on the ADItem.
     */
    override fun clear() {
    }

    override fun destroy() {
    }
}
