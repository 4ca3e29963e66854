/*
 * Holds the app's ad switch state in one singleton and answers where ads may show. Settings arrive
 * as an AdSettingsBean. checkAdValid reads its per-type list directly, while setUpADSwitchState
 * runs a background task whose result replaces adPositionMap, the table behind isAdPositionOpen,
 * getAdPositionDeviceSettingBean and getRewardADUnit. Factory methods build ad helpers for a given
 * view size. preloadReward moves rewardState through its loading states and reports each outcome
 * through EventBusWrapper.
 */
package com.valvaza.news.mvvm.common.manager

import c.e.c.b.b as AdInfo
import c.e.c.b.o as AdError
import c.e.f.b.a as RewardedAd
import c.e.f.b.c_2 as RewardedAdListener
import com.valvaza.news.ValvazaApplication
import com.valvaza.news.mctnews.detail.model.WelcomeBean.AdSettingsBean
import com.valvaza.news.mctnews.detail.model.WelcomeBean.AdSettingsBean.SettingListBean.AdDeviceSettingBean
import com.valvaza.news.mctutils.LanguageUtils
import com.valvaza.news.mvvm.common.helper.ad.ADHelper
import com.valvaza.news.mvvm.common.helper.ad.FacebookADHelper
import com.valvaza.news.mvvm.common.helper.ad.GoogleADHelper
import com.valvaza.news.mvvm.common.helper.ad.TopOnADHelper
import com.valvaza.news.mvvm.common.taskload.ADSwithSetupTask
import com.valvaza.news.mvvm.common.taskload.BackTaskLoader
import com.valvaza.news.mvvm.common.taskload.Task
import app.event.EventBusWrapper
import androidx.lifecycle.Observer
import org.joda.time.DateTime

/**
 * 广告管理类
 */
object ADManager {

    const val NATIVE_DEMO_ID = "ca-app-pub-3940256099942544/2247696110"
    const val REWARD_DEMO_ID = "ca-app-pub-3940256099942544/5354046379"
    /**
     * Network selectors accepted by getADHelper and getRewardADUnit; any other value yields null.
     */
    const val TYPE_GOOGLE = 1
    const val TYPE_FACEBOOK = 2
    const val TYPE_ADCOLONY = 3

    /**
     * Ad type codes as carried in the settings: checkAdValid matches 1 and 2, and the reward codes
     * form part of the position-map key.
     */
    const val AdNativeAdmob = 1
    const val AdNativeVideoAdmob = 2
    const val AdRewardAdmob = 3
    const val AdRewardFacebook = 4
    const val AdNativeFacebook = 5
    const val AdNativeVideoFacebook = 6
    const val AdRewardAdcolony = 7

    /**
     * Position names that, joined with an ad type code, make up adPositionMap keys.
     */
    const val AdPositionNewsList = "newsList"           //资讯列表
    const val AdPositionArticleDetail = "articleDetail" //文章详情
    const val AdPositionVideoList = "videoList"         //视频列表
    const val AdPositionVideoDetail = "videoDetail"     //视频详情
    const val AdPositionDynamicRecommend = "dynamicRecommend"     //动态推荐
    const val AdPositionVideoRecommend = "videoRecommend"     //视频推荐

    const val AdPositionMissionCenter = "missionCenter" //每日任务

    /**
     * Replaced as a whole when the setup task delivers; until then it is empty, so every position
     * reads as closed.
     */
    private var adPositionMap: Map<String, AdDeviceSettingBean> = mutableMapOf()

    @Volatile
    var adSettingsBean 	: AdSettingsBean? 	= null

    /**
     * Set by checkAdValid from the last open matching entry, and left unchanged when no entry
     * matches.
     */
    var newsAdDeviceSetting 	: AdDeviceSettingBean? = null
    var videosAdDeviceSetting 	: AdDeviceSettingBean? = null

    var rewardedAd : RewardedAd?        = null
    @Volatile
    var lastRewardTime 	: DateTime  = DateTime()

    var isLimited : Boolean = false

    /**
     * rewardState moves from IDLE to LOADING in preloadReward, then to LOAD_FINISHED or
     * LOAD_FAILED from the listener; no code shown returns it to IDLE.
     */
    const val REWARD_STATE_IDLE         = -1
    const val REWARD_STATE_LOADING      = 1
    const val REWARD_STATE_LOAD_FINISHED  = 2
    const val REWARD_STATE_LOAD_FAILED  = 3
    var rewardState = REWARD_STATE_IDLE //reward

    /**
     * Runs handle at most once. It runs only when settings are present, the language is not
     * Chinese, the master switch is on, and at least one open entry of type AdNativeAdmob or
     * AdNativeVideoAdmob also has an open device setting.
     */
    fun checkAdValid(handle: () -> Unit) {
        val settingsBean = adSettingsBean
        if (settingsBean != null && !LanguageUtils.isChinese() && settingsBean.isMasterOpen ) {
            var licenseValid = false
            val setting_list = settingsBean.setting_list
            // Every entry is visited, so with two open AdNativeAdmob entries the second one's
            // device setting is the one kept.
            setting_list?.forEach { itt ->
                if (itt.isOpen) {
                    when (itt.adType) {
                        AdNativeAdmob -> {
                            if (itt.adDeviceSetting != null && itt.adDeviceSetting.isOpen) {
                                licenseValid = true
                                newsAdDeviceSetting = itt.adDeviceSetting
                            }
                        }
                        AdNativeVideoAdmob -> {
                            if (itt.adDeviceSetting != null && itt.adDeviceSetting.isOpen) {
                                licenseValid = true
                                videosAdDeviceSetting = itt.adDeviceSetting
                            }
                        }
                    }
                }
            }
            if (licenseValid){
                handle()
            }

        }
    }

    /**
     * Ignores the stored settings: each call builds a new TopOnADHelper with NATIVE_DEMO_ID and
     * the given size, as do the other feed factories below.
     */
    fun getNewsFeedADHelper(adViewWidth : Int, adViewHeight : Int) : ADHelper? {
        return TopOnADHelper(NATIVE_DEMO_ID,adViewWidth,adViewHeight)
    }

    fun getVideoFeedADHelper(adViewWidth : Int,adViewHeight : Int) : ADHelper? {
        return TopOnADHelper(NATIVE_DEMO_ID,adViewWidth,adViewHeight)
    }

    fun getADHelper(adType : Int,adViewWidth : Int,adViewHeight : Int) : ADHelper? {
        return when(adType) {
            TYPE_GOOGLE -> GoogleADHelper(NATIVE_DEMO_ID,adViewWidth,adViewHeight)
            TYPE_FACEBOOK -> FacebookADHelper("YOUR_FACEBOOK_PLACEMENT_ID",adViewWidth,adViewHeight)
            else -> null
        }
    }

    //动态推荐Feed
    fun getDynamicRecommendADHelper(adViewWidth : Int,adViewHeight : Int) :ADHelper? {
        return TopOnADHelper(NATIVE_DEMO_ID,adViewWidth,adViewHeight)
    }

    fun getVideoRecommendADHelper(adViewWidth : Int,adViewHeight : Int) :ADHelper? {
        return TopOnADHelper(NATIVE_DEMO_ID,adViewWidth,adViewHeight)
    }

    /**
     * A null bean is ignored. The task runs under loader id 1, and the observer frees that id once
     * the map is delivered.
     */
    fun setUpADSwitchState(bean: AdSettingsBean? ) {
        bean?.let {
            val load: Task<Map<String, AdDeviceSettingBean>> = ADSwithSetupTask(it)
            load.value.observeForever(Observer {adMap -> adPositionMap = adMap
                BackTaskLoader.destroy(1)
            } )
            BackTaskLoader.start(load,1)
        }
    }

    /**
     * Only clears the ad; rewardState keeps its value, so a reset during LOADING still blocks
     * preloadReward.
     */
    fun resetReward() {
        rewardedAd = null
    }

    /**
     * The key joins the parts with fixed words, e.g. position missionCenter and type 3 give
     * "positionmissionCenteradType3".
     */
    fun getAdPositionDeviceSettingBean(adPosition : String,adType : Int) : AdDeviceSettingBean? {
        return adPositionMap["position$adPosition${"adType"}$adType"]
    }

    /**
     * False for a Chinese locale even when the map has the entry.
     */
    fun isAdPositionOpen(adPosition : String,adType : Int) : Boolean {
        return adPositionMap["position$adPosition${"adType"}$adType"] != null && !LanguageUtils.isChinese()
    }

    /**
     * Only the missionCenter position is consulted. GOOGLE maps to AdRewardAdmob, FACEBOOK to
     * AdRewardFacebook and ADCOLONY to AdRewardAdcolony.
     */
    fun getRewardADUnit(adType : Int) : String? {
        when(adType) {
            TYPE_GOOGLE -> {
                if (isAdPositionOpen(AdPositionMissionCenter,AdRewardAdmob)) {
                    return  getAdPositionDeviceSettingBean(AdPositionMissionCenter, AdRewardAdmob)?.unitId
                }
            }
            TYPE_FACEBOOK -> {
                if (isAdPositionOpen(AdPositionMissionCenter,AdRewardFacebook)) {
                    return  getAdPositionDeviceSettingBean(AdPositionMissionCenter, AdRewardFacebook)?.unitId
                }
            }
            TYPE_ADCOLONY -> {
                if (isAdPositionOpen(AdPositionMissionCenter,AdRewardAdcolony)) {
                    return  getAdPositionDeviceSettingBean(AdPositionMissionCenter, AdRewardAdcolony)?.unitId
                }
            }
        }
        // Reached for unknown types, closed positions or a Chinese locale.
        return null
    }

    /**
     * Skips while a load is running. From any other state, including LOAD_FINISHED, it drops the
     * previous rewardedAd and starts over.
     */
    fun preloadReward() {
        if (rewardState == REWARD_STATE_LOADING){
            return
        }
        rewardState = REWARD_STATE_LOADING
        val context = ValvazaApplication.appContext
        rewardedAd = RewardedAd(context, "YOUR_TOPON_PLACEMENT_ID");
        // The listener is passed to i before g is called; the callbacks below are the only code
        // shown that changes rewardState after this point.
        rewardedAd?.i(object : RewardedAdListener {
            override fun onRewardedVideoAdLoaded() {
                rewardState = REWARD_STATE_LOAD_FINISHED
                EventBusWrapper.post("refresh_reward_ad_state", true)
                println("taskcenter loadGoogleRewardAD onRewardedAdLoaded  ")
            }

            override fun onRewardedVideoAdFailed(adError: AdError?) {
                rewardState = REWARD_STATE_LOAD_FAILED
                EventBusWrapper.post("reward_ad_load_error", true)
                println("taskcenter    onRewardedAdFailedToLoad  ${adError?.a()}")
            }

            // Closing and rewarding only post events and leave rewardState as it is.
            override fun onRewardedVideoAdClosed(adInfo: AdInfo?) {
                EventBusWrapper.post("reward_ad_close", true)
            }

            override fun onReward(adInfo: AdInfo?) {
                EventBusWrapper.post("reward_ad_get_coin", true)
            }

            override fun onRewardedVideoAdPlayStart(adInfo: AdInfo?) {

            }

            override fun onRewardedVideoAdPlayEnd(adInfo: AdInfo?) {

            }

            override fun onRewardedVideoAdPlayFailed(adError: AdError?, adInfo: AdInfo?) {

            }

            override fun onRewardedVideoAdPlayClicked(adInfo: AdInfo?) {
            }

        });
        rewardedAd?.g()
    }
}
