/*
 * Loads native ads through the anythink SDK into ADItem objects and shows them in list rows,
 * following the same ADHelper flow as the Google helper. loadAD stores the SDK object in
 * adItem.aTNative and starts a request. On success it builds a sized ATNativeAdView, renders it
 * with TopOnNativeRender, stores the result as atAd and calls notify. Attaching a row moves that
 * view into the card and fills the texts from adItem.cnAd, and detaching empties the card again.
 */
package com.valvaza.news.mvvm.common.helper.ad

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import c.e.c.b.o
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.a
import com.anythink.nativead.api.g
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.card.MaterialCardView
import com.valvaza.news.mctutils.ImageLoader
import com.valvaza.news.mvvm.module.video.layout.setMargins
import com.valvaza.newspro.R
import de.hdodenhof.circleimageview.CircleImageView

class TopOnADHelper(private val adUnitId: String,
                    private var adViewWidth: Int,
                    private var adViewHeight: Int) : ADHelper {
    private val layoutRes = R.layout.item_topon_ad
    override fun getLayoutRes(): Int = layoutRes
    override fun getAdViewHeight(): Int = adViewHeight
    override fun getAdViewWidth(): Int = adViewWidth
    override fun setAdViewHeight(adViewHeight: Int) { this.adViewHeight = adViewHeight }
    override fun setAdViewWidth(adViewWidth: Int) { this.adViewWidth = adViewWidth }
    val sizeMap = HashMap<String, Any>().apply {
        this["key_width"] = adViewWidth
        this["key_height"] = adViewHeight
    }

    /**
     * aTNative is set as soon as loadAD runs, but aTNativeAdView is set only on a successful load.
     * This returns true only after that point.
     */
    override fun adEnable(adItem: ADItem): Boolean {
        return adItem.aTNative != null && adItem.aTNativeAdView != null
    }

    /**
     * Unlike the Google helper, this keeps the card's corner radius.
     */
    override fun adFullWidth(holder: BaseViewHolder) {
        val adCardView = holder.getView<MaterialCardView>(R.id.card_media)
        adCardView?.run {
            val topMargin = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
            val bottomMargin = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
            adCardView.setMargins(adCardView, 0, topMargin, 0, bottomMargin)
            setStrokeColor(ContextCompat.getColor(context, R.color.transparent))
        }
    }

    override fun bindView(holder: BaseViewHolder, adItem: ADItem) {
        holder.addOnClickListener(R.id.iv_close_ad)
        holder.getView<MaterialCardView>(R.id.card_media).run {
            val params = layoutParams
            if (params.height != adViewHeight) {
                params.height = adViewHeight
                layoutParams = params
            }
            // Detach the ad view from its previous parent before adding it here
            val anyViewParent = adItem.aTNativeAdView?.parent
            if (anyViewParent != null) {
                (anyViewParent as ViewGroup).removeView(adItem.aTNativeAdView)
            }
            // With no removeAllViews here, whatever the card already holds stays, so this relies
            // on onViewDetachedFromWindow having emptied it.
            addView(adItem.aTNativeAdView)
        }
        // The texts are filled only when cnAd is non-null. The description goes to the title field
        // and the ad title goes to the author field.
        adItem.cnAd?.run {
            holder.setText(R.id.tv_action, callToActionText)
            holder.setText(R.id.tv_title, descriptionText)
            holder.setText(R.id.tv_author, title)
            holder.getView<CircleImageView>(R.id.iv_author).run {
                // A non-empty icon URL is loaded with icon_head as the placeholder. Otherwise
                // ic_promotion is shown.
                if (!TextUtils.isEmpty(iconImageUrl)) {
                    ImageLoader.loadImage(context, iconImageUrl, this, R.drawable.icon_head)
                } else {
                    holder.setImageResource(R.id.iv_author, R.drawable.ic_promotion)
                }
            }
        }
    }

    /**
     * Applies the same dark styling as the Google helper: white text, a dimmed label and a
     * different close button drawable.
     */
    override fun darkStyle(holder: BaseViewHolder) {
        holder.setTextColor(R.id.tv_author, Color.WHITE)
        holder.setTextColor(R.id.tv_title, Color.WHITE)
        holder.setTextColor(R.id.tv_ad_type_label, ContextCompat.getColor(holder.itemView.context, R.color.color_b3ffffff))
        holder.setImageResource(R.id.iv_close_ad, R.drawable.ic_close_d4)
        val viewCloseBtn = holder.getView<ImageView>(R.id.iv_close_ad)
    }

    override fun loadAD(containerView: View, adItem: ADItem, onADLoadListener: OnADLoadListener): Boolean {
        // This guard checks only ATNative, which is assigned right below. Any later call therefore
        // returns false, unless the load failed.
        if (adItem.aTNative != null) {
            return false
        }
        adItem.aTNative = a(containerView.context, "YOUR_TOPON_PLACEMENT_ID", object : g {

            override fun onNativeAdLoadFail(error: o?) {
                // Clearing aTNative lets the next loadAD call retry.
                adItem.aTNative = null
            }

            override fun onNativeAdLoaded() {
                // For an item removed during loading, adItem.destroy() runs and notify is skipped.
                if (onADLoadListener.hasRemoved(adItem)) {
                    adItem.destroy()
                    return
                }
                // The view is created once per item and reused on later loads, sized from the
                // current width and height fields.
                if (adItem.aTNativeAdView == null) {
                    adItem.aTNativeAdView = ATNativeAdView(containerView.context)
                    adItem.aTNativeAdView!!.layoutParams = FrameLayout.LayoutParams(adViewWidth, adViewHeight)
                }
                adItem.aTNative?.run {
                    a()?.run {
                        // The action view is looked up in containerView, not in the row holder,
                        // and is then added to the renderer's clickView list.
                        val action = containerView.findViewById<TextView>(R.id.tv_action);
                        val nativeAdRender = TopOnNativeRender(containerView.context, adItem, adViewHeight)
                        w(adItem.aTNativeAdView, nativeAdRender)
                        nativeAdRender.clickView.add(action)
                        u(adItem.aTNativeAdView, nativeAdRender.clickView, null)
                        adItem.atAd = this
                    }
                }
                // notify is called even when the block above did not run.
                onADLoadListener.notify(adItem)
            }
        })
        // sizeMap is passed before c() is called.
        adItem.aTNative?.d(sizeMap)
        adItem.aTNative?.run {
            c()
        }
        return true
    }

    /**
     * Attaching only binds the row, with no video handling here.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder, adItem: ADItem) {
        if (adEnable(adItem)) {
            bindView(holder, adItem)
        }
    }

    /**
     * Removes the ad view from the card so a later bindView can add it elsewhere.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        val adCardView = holder.getView<MaterialCardView>(R.id.card_media)
        adCardView.removeAllViews()
    }

    /**
     * Both clear and destroy do nothing here.
     */
    override fun clear() {
    }

    override fun destroy() {
    }
}
