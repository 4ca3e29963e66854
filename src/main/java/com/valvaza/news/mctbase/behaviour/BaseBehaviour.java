/*
 * Defines the common shape of an analytics event: a subclass supplies the service name, and the
 * public getters here add shared fields when fastjson turns the object into JSON. These shared
 * fields are device id, user uuid, account, platform, coordinates and language. postBehaviour
 * serialises the whole object, subclass getters included, and hands the text to UmsAgent.onEvent
 * under the service name. It passes true as the last argument only when that name is in the
 * immediate-upload list. Getters marked serialize = false stay out of the JSON body.
 */
package com.valvaza.news.mctbase.behaviour;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.socks.library.KLog;
import com.valvaza.news.mctapi.DeviceSession;
import com.valvaza.news.mctutils.DateTimeUtils;
import com.valvaza.news.mctutils.LanguageUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.wbtech.ums.DeviceInfo;
import com.wbtech.ums.UmsAgent;

import java.util.Arrays;
import java.util.List;

public abstract class BaseBehaviour {
    public static volatile String lastArticleReadEntryDatetime = "";
    /**
     * 需要立刻上传的服务名称
     */
    public static final List<String> PostNowServiNameList = Arrays.asList(
            "collect_device",
            "article_read",
            "life_read_record",
            "news_show_list",
            "user_search",
            "user_login",
            "user_logout",
            "user_setting",
            "wake_mini_app",
            "heart_beat",
            "dynamic_read",
            "click_action"
    );
    /**
     * Shared numeric codes for subclasses; being static, fastjson leaves them out of each event's
     * JSON.
     */
    public static final int module_type_news = 1;
    public static final int module_type_video = 2;
    public static final int module_type_vlog = 3;
    public static final int module_type_hot = 4;
    public static final int ACTION_CLICK = 1;
    public static final int ACTION_SLIDE = 2;
    public static final int ACTION_PULL_DOWN = 3;
    public static final int ACTION_SEARCH = 4;
    public static final int ACTION_PLAY = 5;
    public static final int ACTION_REDIRECT = 6;
    public static final int ACTION_LONG_CLICK = 7;
    /**
     * Protected so a subclass can change it; defaults to 1 and reaches the JSON through
     * getPlatform.
     */
    protected int platform = 1;


    /**
     * Excluded from the JSON; the value is read from DateTimeUtils each time the getter is called.
     */
    @JSONField(serialize = false)
    public String getDateTime() {
        return DateTimeUtils.getCurrentDateTime();
    }

    /**
     * 设备标识ID
     */
    public String getDevice_id() {
        return DeviceSession.deviceId;
    }

    public String getUser_uuid() {
        // Null or empty becomes "", so the uuid key is still written, because fastjson by default
        // omits fields whose value is null.
        return !TextUtils.isEmpty(DeviceSession.apiUuid) ? DeviceSession.apiUuid : "";
    }

    public String getUser_account() {
        return UserUtils.getAccount();
    }

    public int getPlatform() {
        return platform;
    }

    public float getLongitude() {
        float longitude = 0;
        // An empty string skips parsing and returns 0; an unparsable value such as "abc" is logged
        // and also yields 0.0, so the event is never blocked by a bad coordinate.
        try {
            if (!TextUtils.isEmpty(DeviceInfo.getLongitude())) {
                longitude = Float.valueOf(DeviceInfo.getLongitude());
            }
        } catch (Exception e) {
            KLog.e(e);
        }
        return longitude;
    }

    public float getLatitude() {
        float latitude = 0;
        try {
            if (!TextUtils.isEmpty(DeviceInfo.getLatitude())) {
                latitude = Float.valueOf(DeviceInfo.getLatitude());
            }
        } catch (Exception e) {
            KLog.e(e);
        }
        return latitude;
    }

    /**
     * 经纬度所在地理位置
     */
    @JSONField(serialize = false)
    public String getMapAddress() {
        return DeviceInfo.ADDRESS;
    }

    /**
     * 当前语言
     */
    public int getLang() {
        return LanguageUtils.getLanguageIndex();
    }

    /**
     * Excluded from the JSON body; the name is used as the event name and as the key for the
     * immediate-upload check.
     */
    @JSONField(serialize = false)
    public abstract String getServiceName();

    /**
     * 上传行为上报
     */
    public void postBehaviour(Context context) {
        try {
            // Serialisation calls every included getter, including subclass ones, so an exception
            // in any of them lands in the catch and no event is sent.
            String json = JSON.toJSONString(this);
            Log.v("Behaviour", "json = " + json);
            // For example, "collect_device" is in the list and is sent with true, while a name not
            // listed is sent with false; the JSON is the same either way.
            if (PostNowServiNameList.contains(getServiceName())) {
                UmsAgent.onEvent(context, getServiceName(), json, "", true);
            } else {
                UmsAgent.onEvent(context, getServiceName(), json, "", false);
            }
        } catch (Exception e) {
            KLog.e(e.toString());
        }
    }
}
