/*
 * Represents an ad row in the dynamic feed list. It extends the regular post entry so it can sit
 * in the same list, and it implements ADItem so ad objects and their views can be stored on the
 * row. Every ad property starts as null. Only the first sixteen constructor arguments are passed
 * to the base class, so the later ones keep the base defaults there.
 */
package com.valvaza.news.mvvm.module.news.entity

import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.a
import com.anythink.nativead.api.i
import com.facebook.ads.Ad
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.google.android.gms.ads.AdLoader
import com.valvaza.news.mctchannel.bean.ChannelListBean3_5
import com.valvaza.news.mvvm.common.data.model.Topic
import com.valvaza.news.mvvm.common.helper.ad.ADItem

//动态列表
class RecommendDynamicListADEntity(
        member_id: Long, video_url:String?, release_timestamp:Long, video_size:String?, nick_name:String?,
        praise_count:Int, review_count:Int, is_praise:Boolean, id:Long, content:String?, head_img_url:String?,
        thumbs:List<String>?, relevantId:Long, share_link:String?, isChanging:Boolean,
        relationship:Int, is_certification:Int = 0, topicList:List<Topic>?=null, batchNo:String = "",
        imageList:List<ChannelListBean3_5.ImageEntity>? = null, originalImageList:List<ChannelListBean3_5.ImageEntity>? = null,
        expandState:Int = 0
) : RecommendDynamicListEntity(member_id, video_url, release_timestamp, video_size, nick_name, praise_count, review_count, is_praise, id, content, head_img_url, thumbs, relevantId, share_link, isChanging, relationship), ADItem {
    companion object {
        /**
         * 99 is outside the base class range of 4096 to 4098, so the adapter can tell ad rows
         * apart from posts.
         */
        const val TYPE = 99
        /**
         * Post fields are zero or null, and is_praise and isChanging are true. The "0" given for
         * batchNo is not passed on, so the base batchNo stays empty.
         */
        fun instance() = RecommendDynamicListADEntity(
                0, null, 0, null, null, 0, 0,
                true, 0, null, null, null, 0,
                null,true,0, 0, null, "0", null, null)
    }

    /**
     * The nullable ad and view slots from ADItem are declared here.
     */
    override var aTNative: a? = null
    override var aTNativeAdView: ATNativeAdView? = null

    override var googleUnifiedNativeAd: com.google.android.gms.ads.nativead.NativeAd? = null
    override var googleUnifiedNativeAdView: com.google.android.gms.ads.nativead.NativeAdView? = null
    override var googleAdLoader: AdLoader? = null
    override var facebookNativeAd: NativeAd? = null

    override var cnAd: c.e.e.c.b.a? = null
    override var atAd: i? = null
    override var facebookAdLayout: NativeAdLayout? = null
    override var facebookAdResource: Ad? = null
    /**
     * Overrides the thumbs-based choice in the base class, so an ad row with null thumbs gives 99
     * and not 4096.
     */
    override fun getItemType(): Int {
        return TYPE
    }
}
