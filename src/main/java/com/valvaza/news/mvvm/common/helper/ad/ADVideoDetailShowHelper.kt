/*
 * Loads one TopOn native ad into the ad slot of a video detail screen and tears it down together
 * with the host activity. loadAD finds the slot view and starts the request. The load callback
 * creates and sizes the ad view, renders the ad, adds the title to its click views and places it
 * in the slot's media card. The helper observes the activity lifecycle from construction, so
 * ON_DESTROY unregisters it and calls destroy, which also resets the guard that blocks a second
 * load.
 */
package com.valvaza.news.mvvm.common.helper.ad

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import c.e.c.b.o
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.a
import com.anythink.nativead.api.g
import com.anythink.nativead.api.i
import com.google.android.material.card.MaterialCardView
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.newspro.R

class ADVideoDetailShowHelper(val context: FragmentActivity) : LifecycleObserver {
    var aTNative: a? = null
    var aTNativeAdView: ATNativeAdView? = null
    var atAd: i? = null

    var cnAd: c.e.e.c.b.a? = null

    var onLoadAdListener: OnLoadAdListener? = null

    /**
     * Rewritten on each load with the slot's measured width and the requested height, then passed
     * to aTNative before the request starts.
     */
    val sizeMap: HashMap<String, Any> = hashMapOf()


    init {
        context.lifecycle.addObserver(this)
    }

    fun loadAD(containerView: View, adViewHeight: Int, adPosition: String) {
        val adView = containerView.findViewById<View>(R.id.layout_ad_view)
        loadTopOnAD(adView, adViewHeight, adPosition)
    }

    //TopOn 平台广告
    private fun loadTopOnAD(adParent: View, adViewHeight: Int, adPosition: String) {
        // One request per helper: later calls are ignored until destroy sets aTNative back to
        // null.
        if (aTNative != null) return

        //当前视频详情得高度为 128*72
        aTNative = a(adParent.context, "YOUR_TOPON_PLACEMENT_ID", object : g {
            override fun onNativeAdLoaded() {// 广告请求成功
                // If destroy ran before the ad arrived, aTNative is null and the callback leaves
                // the views untouched.
                if (aTNative == null) return
                // The ad view is created once and reused, with a fixed 128x72 dp size converted to
                // pixels.
                if (aTNativeAdView == null) {
                    aTNativeAdView = ATNativeAdView(adParent.context)
                    aTNativeAdView!!.layoutParams = FrameLayout.LayoutParams(AppUtils.dp2px(128), AppUtils.dp2px(72))
                }

                val ad = aTNative?.a() ?: return

                val view = adParent.findViewById<View>(R.id.layout_ad_view)

                val adRender = TopOnNativeRender(adParent.context, null,adViewHeight)

                ad.w(aTNativeAdView, adRender)//渲染

                // The title view is added to the renderer's click views, and this list then goes
                // to ad.u.
                adRender.getClickView().add(view.findViewById<View>(R.id.tv_title))

                ad.u(aTNativeAdView, adRender.getClickView(), null)//绑定点击

                atAd = ad

                // The title shows the ad's description text.
                view.findViewById<TextView>(R.id.tv_title).text = adRender.customNativeAd.getDescriptionText()

                view.findViewById<MaterialCardView>(R.id.card_media).addView(aTNativeAdView)

                // The slot becomes visible only after the ad is rendered and placed in the card.
                view.visibility = View.VISIBLE
            }

            override fun onNativeAdLoadFail(error: o?) {}
        })


        // measuredWidth is 0 if the slot has not been measured yet.
        sizeMap["key_width"] = adParent.measuredWidth
        sizeMap["key_height"] = adViewHeight

        aTNative?.apply {
            // The size map must be set before c() is called.
            d(sizeMap)
            c()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        context.lifecycle.removeObserver(this)
        destroy()
    }

    /**
     * Can run more than once, because every step is null-guarded and all four fields end up null.
     */
    fun destroy() {
        atAd?.h(aTNativeAdView)
        aTNativeAdView?.let {
            if (it.parent != null) (it.parent as ViewGroup).removeView(it)
        }

        atAd?.i()
        cnAd?.destroy()

        aTNative = null
        aTNativeAdView = null
        atAd = null
        cnAd = null
    }

    interface OnLoadAdListener {
        fun onAdClickListener()
    }
}
