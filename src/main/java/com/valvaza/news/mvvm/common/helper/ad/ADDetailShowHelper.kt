/*
 * Loads one native ad through the com.anythink native ad API into a detail page's ad placeholder
 * and releases it when the hosting activity is destroyed. The helper registers itself as a
 * lifecycle observer on construction, so ON_DESTROY calls destroy without any caller having to.
 * loadAD hides both placeholders and starts a request. When the ad loads, the callback renders it
 * with TopOnNativeRender, fills in the title and call-to-action text, and adds the ad view to the
 * media card before showing the placeholder. While aTNative is set, further loadAD calls make no
 * new request.
 */
package com.valvaza.news.mvvm.common.helper.ad

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.anythink.nativead.api.ATNativeAdView
import com.google.android.material.card.MaterialCardView
import com.valvaza.newspro.R

class ADDetailShowHelper(val context: FragmentActivity) : LifecycleObserver {

    init {
        context.lifecycle.addObserver(this)
    }

    interface OnLoadAdListener {
        fun onAdClickListener()
    }

    var onLoadAdListener: OnLoadAdListener? = null
    var aTNative: com.anythink.nativead.api.a? = null
    var aTNativeAdView: com.anythink.nativead.api.ATNativeAdView? = null
    val sizeMap = hashMapOf<String, Any>()
    var atAd: com.anythink.nativead.api.i? = null
    var cnAd: c.e.e.c.b.a? = null

    fun destroy() {
        // The ad view is detached from its parent between the release calls, and every field is
        // nulled so that a later loadAD can request again.
        atAd?.h(aTNativeAdView)
        aTNativeAdView?.run {
            val parent = parent
            if (parent != null) {
                (parent as ViewGroup).removeView(this)
            }
        }
        atAd?.i()
        cnAd?.destroy()
        aTNative = null
        aTNativeAdView = null
        atAd = null
        cnAd = null
    }

    fun loadAD(containerView: View, adViewHeight: Int, adPosition: String) {
        containerView.findViewById<View>(R.id.layout_facebook_ad_view).visibility = View.GONE
        containerView.findViewById<View>(R.id.layout_google_ad_view).visibility = View.GONE
        loadTopOnAD(containerView.findViewById(R.id.layout_google_ad_view), adViewHeight, adPosition)
    }

    private fun loadTopOnAD(containerView: View, adViewHeight: Int, adPosition: String){
        if (aTNative != null) { // 已经有ad了，就不重新请求
            return
        }
        aTNative = com.anythink.nativead.api.a(containerView.context, "YOUR_TOPON_PLACEMENT_ID", object : com.anythink.nativead.api.g {
            @SuppressLint("SetTextI18n")
            override fun onNativeAdLoaded() {
                // Stops work for a load callback that arrives after destroy has cleared aTNative.
                if (aTNative == null) {
                    return
                }
                // The ad view is created once and reused, with MATCH_PARENT width and a height of
                // adViewHeight.
                if (aTNativeAdView == null) {
                    aTNativeAdView = ATNativeAdView(containerView.context)
                    aTNativeAdView!!.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, adViewHeight)
                }
                // The field is copied into a local so that the smart cast to non-null holds across
                // the following calls.
                val aTNative = aTNative
                if (aTNative != null) {
                    val aTNativeAd = aTNative.a()
                    if (aTNativeAd != null) {
                        val adPlaceholderView = containerView.findViewById<View>(R.id.layout_google_ad_view)
                        val mediaView = adPlaceholderView.findViewById<TextView>(R.id.tv_action)
                        val render = TopOnNativeRender(containerView.context, null, adViewHeight)
                        aTNativeAd.w(aTNativeAdView, render)
                        // The call-to-action TextView joins the renderer's click-view list before
                        // that list is passed together with aTNativeAdView.
                        render.getClickView().add(mediaView)
                        aTNativeAd.u(aTNativeAdView, render.getClickView(), null)
                        atAd = aTNativeAd
                        mediaView.text = render.customNativeAd.getCallToActionText()
                        (adPlaceholderView.findViewById<View>(R.id.tv_title) as TextView).text = render.customNativeAd.getDescriptionText()
                        val mediaContent = adPlaceholderView.findViewById<MaterialCardView>(R.id.card_media)
                        // The card takes aTNativeAdView here, and destroy later detaches it from
                        // whatever parent holds it.
                        mediaContent.addView(aTNativeAdView)
                        adPlaceholderView.visibility = View.VISIBLE
                    }
                }
            }

            override fun onNativeAdLoadFail(error: c.e.c.b.o?) {

            }
        })
        // measuredWidth is 0 if the container has not been measured yet, in which case the size
        // map carries a zero width.
        sizeMap["key_width"] = containerView.measuredWidth // 广告宽度
        sizeMap["key_height"] = adViewHeight // 广告高度
        aTNative?.d(sizeMap)
        aTNative?.c()

    }

    /**
     * The observer removes itself from the activity lifecycle before releasing the ad.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        context.lifecycle.removeObserver(this)
        destroy()
    }
}
