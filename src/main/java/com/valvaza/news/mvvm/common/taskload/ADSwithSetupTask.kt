/*
 * Turns ad settings into a lookup of enabled device settings keyed by slot and ad type. onWork
 * walks each setting in setting_list and reflects over all properties of its position object. It
 * stores the setting's adDeviceSetting when the master switch, the setting's switch and the device
 * switch are on and the property reads "1". onInit must run first because it creates the map that
 * onWork fills and returns. Any exception ends the scan, and the map built so far is returned.
 */
package com.valvaza.news.mvvm.common.taskload

import com.valvaza.news.mctnews.detail.model.WelcomeBean
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

class ADSwithSetupTask(private val adSettingsBean: WelcomeBean.AdSettingsBean) :
    Task<MutableMap<String, WelcomeBean.AdSettingsBean.SettingListBean.AdDeviceSettingBean>>() {
    override val taskName: String
        get() = "ad_switch_set_up"
    override val taskType: Int
        get() = 2

    companion object {
        const val ID = 1
    }

    private lateinit var map: MutableMap<String, WelcomeBean.AdSettingsBean.SettingListBean.AdDeviceSettingBean>

    public override fun onInit() {
        map = mutableMapOf()
    }

    public override fun onWork(): MutableMap<String, WelcomeBean.AdSettingsBean.SettingListBean.AdDeviceSettingBean> {
        try {
            for (adSetting in adSettingsBean.setting_list ?: emptyList()) {
                // every position property whose value is "1" marks a slot the ad device setting applies to
                for (field in adSetting.position?.javaClass?.kotlin?.memberProperties ?: emptyList()) {
                    // Lets reflection read the property even when its getter is not public.
                    field.isAccessible = true
                    if (adSettingsBean.isMasterOpen && adSetting.isOpen) {
                        if (field.get(adSetting.position).toString() == "1") {
                            if (adSetting.adDeviceSetting.isOpen) {
                                // A property named top with adType 3 gives the key
                                // "positiontopadType3". A later setting with the same key replaces
                                // the earlier entry.
                                map.put(
                                    "position" + field.name + "adType" + adSetting.adType,
                                    adSetting.adDeviceSetting
                                )
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
        return map
    }
}
