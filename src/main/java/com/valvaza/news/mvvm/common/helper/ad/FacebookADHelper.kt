/*
 * Drives Facebook native ads for one list item type: it requests the ad, tracks its load result on
 * an ADItem, and binds the loaded ad into a BaseViewHolder row. loadAD creates the NativeAd on the
 * ADItem. Its listener keeps only the callback for the ad still stored there, releases the ad if
 * the item was removed in the meantime, and otherwise records the ad and notifies the list.
 * bindView resizes the media card, fills in the headline, advertiser, call to action and icon, and
 * registers the row's views with the ad. adEnable reports whether an item is ready to show.
 */
package com.valvaza.news.mvvm.common.helper.ad

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.google.android.material.card.MaterialCardView
import com.valvaza.news.mvvm.module.video.layout.setMargins
import com.valvaza.newspro.R
import de.hdodenhof.circleimageview.CircleImageView

class FacebookADHelper(
        private val adUnitId: String,
        private var adViewWidth: Int,
        private var adViewHeight: Int
) : ADHelper {
    /**
     * The row layout inflated for items this helper renders.
     */
    private val layoutRes: Int = R.layout.view_facebook_ad_content

    /**
     * False while no ad exists, or while it is still loading or failed.
     */
    override fun adEnable(adItem: ADItem): Boolean = adItem.facebookNativeAd?.isAdLoaded ?: false

    /**
     * Drops the card's left and right margins but keeps its current top and bottom margins, then
     * squares its corners and hides its outline.
     */
    override fun adFullWidth(holder: BaseViewHolder) {
        holder.getView<MaterialCardView>(R.id.card_media)?.let {
            it.setMargins(it,
                    0,
                    (it.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                    0,
                    (it.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
            )
            it.radius = 0f
            it.strokeColor = ContextCompat.getColor(it.context, R.color.transparent)
        }
    }

    override fun clear() {}

    /**
     * Switches the row's text, label and close icon to colours for a dark background and hides the
     * foreground overlay view.
     */
    override fun darkStyle(holder: BaseViewHolder) {
        holder.setTextColor(R.id.tv_author, Color.WHITE)
        holder.setTextColor(R.id.tv_title, Color.WHITE)
        holder.setTextColor(R.id.tv_ad_type_label, ContextCompat.getColor(holder.itemView.context, R.color.color_b3ffffff))
        holder.setImageResource(R.id.iv_close_ad, R.drawable.ic_close_d4)
        holder.getView<ImageView>(R.id.iv_close_ad)
        holder.setGone(R.id.view_foreground_view, true)
    }

    override fun destroy() {}

    override fun bindView(holder: BaseViewHolder, adItem: ADItem) {
        // Clicks on the overlay and on the close icon go to the adapter's child click handling.
        holder.addOnClickListener(R.id.view_foreground_view)
        holder.addOnClickListener(R.id.iv_close_ad)

        holder.getView<MaterialCardView>(R.id.card_media).apply {
            val lp = layoutParams
            // Layout params are reassigned only when the height changed, which avoids a needless
            // relayout on every bind; for example, a stored height of 400 and an adViewHeight of
            // 600 sets it to 600.
            if (lp.height != adViewHeight) {
                layoutParams.height = adViewHeight
                layoutParams = lp
            }
        }

        // Drops any earlier view registration of this ad before it is registered again below,
        // because the holder can be rebound.
        adItem.facebookNativeAd?.unregisterView()

        val adMediaView: MediaView = holder.getView(R.id.ad_media)
        val mNativeAdCallToAction: TextView = holder.getView<TextView>(R.id.native_ad_call_to_action)
        val adIconView: CircleImageView = holder.getView(R.id.iv_author)

        adItem.facebookNativeAd?.let { ad ->
            holder.setText(R.id.native_ad_call_to_action, ad.adCallToAction)
            holder.setText(R.id.tv_title, ad.adHeadline)
            holder.setText(R.id.tv_author, ad.advertiserName)
            // The fallback icon is used when the ad has no icon or its icon URL is empty;
            // otherwise the icon view is passed to registerViewForInteraction below.
            if (ad.getAdIcon() != null) {
                if (TextUtils.isEmpty(ad.getAdIcon()!!.url)) {
                    adIconView.setImageResource(R.drawable.ic_promotion)
                }
            } else {
                adIconView.setImageResource(R.drawable.ic_promotion)
            }
        }

        // Only the media view and the call-to-action button are listed as clickable; the title and
        // the author are not.
        val clickableViews: MutableList<View> = mutableListOf()
        clickableViews.add(adMediaView)
        clickableViews.add(mNativeAdCallToAction)

        // Registers the row's ad container, media view and icon view with the ad.
        adItem.facebookNativeAd?.registerViewForInteraction(
                holder.getView(R.id.ad_container),
                adMediaView,
                adIconView,
                clickableViews
        )
    }

    override fun getAdViewHeight(): Int = adViewHeight

    override fun getAdViewWidth(): Int = adViewWidth

    override fun getLayoutRes(): Int = layoutRes

    override fun loadAD(containerView: View, adItem: ADItem, onADLoadListener: OnADLoadListener): Boolean {
        // Returns false when this item already has an ad, whether it is loaded or still loading;
        // returns true once a new request is sent.
        if (adItem.facebookNativeAd != null) return false//已加载

        adItem.facebookNativeAd = NativeAd(containerView.context, adUnitId).apply {
            val mNativeAdLoaderConfig = buildLoadAdConfig()
                    .withAdListener(object : com.facebook.ads.NativeAdListener {
                        override fun onAdClicked(ad: Ad) {
                            System.out.println("Native ad clicked!")
                        }

                        override fun onAdLoaded(ad: Ad) {
                            System.out.println("Native ad finished onAdLoaded")
                            // Ignores stale callbacks from an ad that is no longer stored on the
                            // item, for example after destroy replaced or cleared it.
                            if (adItem.facebookNativeAd != ad) return
                            // If the item was removed from the list while loading, the ad is
                            // released instead of being shown.
                            if (onADLoadListener.hasRemoved(adItem)) {
                                adItem.destroy()
                                ad.destroy()
                                return
                            }
                            adItem.facebookAdResource = ad
                            onADLoadListener.notify(adItem)
                        }

                        override fun onError(ad: Ad, adError: AdError) {
                            // Native ad failed to load
                            System.out.println("Native ad failed to load: " + adError.errorMessage)
                            // Clearing the field lets a later loadAD call send a fresh request for
                            // this item.
                            if (adItem.facebookNativeAd == ad) adItem.facebookNativeAd = null
                        }

                        override fun onLoggingImpression(ad: Ad) {
                            System.out.println("Native ad impression logged!")
                        }

                        override fun onMediaDownloaded(ad: Ad) {
                            System.out.println("Native ad finished downloading all assets.")
                        }
                    }).build()
            loadAd(mNativeAdLoaderConfig)
        }

        return true
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder, adItem: ADItem) {
        adEnable(adItem)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {}

    /**
     * The new height takes effect at the next bindView; the width is only returned by
     * getAdViewWidth.
     */
    override fun setAdViewHeight(adViewHeight: Int) {
        this.adViewHeight = adViewHeight
    }

    override fun setAdViewWidth(adViewWidth: Int) {
        this.adViewWidth = adViewWidth
    }
}
