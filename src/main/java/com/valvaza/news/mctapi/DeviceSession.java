/*
 * Keeps process-wide device and session values in static fields that ApiManager's header
 * interceptor reads on every request. init fills the device fields and migrates and restores the
 * stored uuid and token, so it has to run before requests go out. syncWelcome then asks the server
 * for credentials and persists them through saveCredentials. Stored uuids are keyed with a
 * build-type prefix so that different builds keep separate users, while the token key has no
 * prefix. syncServerTime and getServerTime track the offset between the local clock and the
 * server's.
 */
package com.valvaza.news.mctapi;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.socks.library.KLog;
import com.valvaza.news.ValvazaApplication;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.behaviour.app.DeviceBehaviour;
import com.valvaza.news.mctbase.ValvazaApplication2;
import com.valvaza.news.mctnews.detail.model.WelcomeBean;
import com.valvaza.news.mctutils.AesUtils;
import com.valvaza.news.mctutils.AnalyticsUtils;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.DeviceIdUtils;
import com.valvaza.news.mctutils.DeviceUtils;
import com.valvaza.news.mctutils.LanguageUtils;
import com.valvaza.news.mctutils.NavigationUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.TaUtils;
import com.wbtech.ums.DeviceInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Call;

/**
 * 设备会话管理类
 *
 */
public class DeviceSession {

    // 设备ID
    public static String deviceId;
    // 设备型号
    public static String deviceModel;
    // 设备类型
    public static String deviceType = "1";
    // App版本
    public static String appVersion;
    // 设备语言
    public static String language;
    // API Uuid
    public static String apiUuid;
    // APi Token
    public static String apiToken;
    // 调试标识
    public static String debugFlag;
    // 渠道
    public static String market;
    // 独立开关打开
    public static boolean isOpenNews;
    // 设备网络
    public static String deviceNet;
    // 设备分辨率
    public static String resolution;
    // 设备系统版本
    public static String sysVersion;
    // 推送码
    public static String registrationId;

    /**
     * "1" for released builds and "2" otherwise. It is set in init and sent in the welcome sync.
     */
    public static String userType;
    /**
     * The AES-encrypted device code sent as the device_code header. It stays null if encryption in
     * init fails on first run.
     */
    public static String deviceCode;



    public static void refreshLanguage() {
        // Call this after the app language changes, so that later lan headers follow it.
        language = LanguageUtils.getLanguageCode();
    }

    /**
     * Moves a uuid stored under the unprefixed key, or failing that in the legacy store, to the
     * build-prefixed key once the version name's digits form a number of at least 120. For
     * example, 1.2.0 gives 120 and migrates, while 1.1.9 gives 119 and does nothing. The old
     * copies are then blanked so the move does not repeat. Any error, such as a version name that
     * is not just digits and dots, is swallowed.
     */
    private static void migrateApiUuid(Context context) {
        try {
            String uuid = SpUtils.getString(context, "api_uuid");
            if (TextUtils.isEmpty(uuid)) {
                uuid = SpUtils.getLegacyString(context, "api_uuid");
            }
            if (!TextUtils.isEmpty(uuid)) {
                String version = AppUtils.getVersionName(context);
                if (TextUtils.isEmpty(version)) {
                    return;
                }
                if (Integer.valueOf(version.replace(".", "")) >= 120) {
                    SpUtils.putString(context, getUserKeyPrefix() + "api_uuid", uuid);
                    SpUtils.putString(context, "api_uuid", "");
                    SpUtils.putLegacyString(context, "api_uuid", "");//清除旧存储中的uuid
                }
            }
        } catch (Exception e) {//异常不影响程序正常运行,不做任何处理
        }
    }

    // 最新服务器时间
    public static long lastServerTime = 0;
    // 本地与服务器的时间差
    public static long diffLocalServerTime = 0;

    /**
     * Ignores non-positive times, including the -1 that ApiManager passes when the header is
     * absent. It also ignores any time not newer than the last one, so out-of-order responses
     * cannot move the offset back. A server time of 1,000,500 read at local time 1,000,000 makes
     * the offset 500.
     */
    public static void syncServerTime(long serverTime, long requestMiles) {
        if (serverTime <= 0) {
            return;
        }
        if (serverTime <= lastServerTime) {
            return;
        }
        diffLocalServerTime = serverTime - System.currentTimeMillis();
        lastServerTime = serverTime;
    }

    public static long getServerTime() {
        // Local time plus the last learned offset. This equals local time until a response with
        // server_time arrives.
        return System.currentTimeMillis() + diffLocalServerTime;
    }

    /**
     * 同步设备与会话
     */
    public static void syncWelcomeAsync(final SyncCallback syncCallback) {
        // syncWelcome blocks on a network call, so it runs on the io scheduler. The callback runs
        // on the main thread only after it finishes without error; errors are logged and the
        // callback is skipped.
        Observable.create((ObservableOnSubscribe<String>) e -> {
            DeviceSession.syncWelcome();
            e.onNext("");
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
            if (syncCallback != null) {
                syncCallback.onSynced();
            }
        }, throwable -> KLog.e(throwable));
    }

    /**
     * 同步设备会话成功回调
     */
    public interface SyncCallback {
        /**
         * 设备会话同步成功
         */
        void onSynced();
    }

    /**
     * 获取用户信息的key前缀
     *
     * @return 前缀字符串
     */
    private static String getUserKeyPrefix() {
        // The build type plus an underscore, so a build type of debug stores the uuid under
        // debug_api_uuid.
        return ValvazaApplication.Companion.getApplication().getBuildType() + "_";
    }

    /**
     * 初始化设备基本参数
     */
    public static void init(Context context) {
        appVersion = AppUtils.getVersionName(context);
        // The debug header carries 1 for released builds and 0 for all others.
        debugFlag = ValvazaApplication.Companion.getApplication().getReleased() ? "1" : "0";
        language = LanguageUtils.getLanguageCode();
        deviceModel = Build.MODEL;
        deviceId = DeviceIdUtils.getDeviceId(context);
        market = DeviceUtils.getMarket();
        isOpenNews = DeviceUtils.isOpenNews(context); // 独立版开关打开状态
        deviceNet = DeviceInfo.getSimOperatorName();
        resolution = DeviceInfo.getResolution();
        sysVersion = "Android " + DeviceInfo.getOsVersion();

        try {
            // On failure the error is only logged, and deviceCode keeps its previous value.
            deviceCode = AesUtils.encrypt("code" + DeviceInfo.getMac(), TaUtils.getAesKey());
        } catch (Exception e) {
            KLog.e(e);
        }

        // 极光推送唯一码
        registrationId = SpUtils.getString(context, "registration_id");
        // The push registration id is cached in preferences. If JPush has none yet, nothing is
        // stored and the lookup repeats on the next init.
        if (TextUtils.isEmpty(registrationId)) {
            String jpushId = JPushInterface.getRegistrationID(context);
            if (!TextUtils.isEmpty(jpushId)) {
                SpUtils.putString(context, "registration_id", jpushId);
                registrationId = jpushId;
            }
        }

        userType = ValvazaApplication.Companion.getApplication().getReleased() ? "1" : "2";

        // Migration must come before restoreCredentials, which reads only the prefixed key.
        migrateApiUuid(context);
        restoreCredentials(context);
    }

    /**
     * 持久化的凭证恢复
     *
     * @param context 上下文
     */
    private static void restoreCredentials(Context context) {
        /**
         * 用户key，保证不同环境下解析的用户不同
         */
        String uuid = SpUtils.getString(context, getUserKeyPrefix() + "api_uuid");
        // Stored values replace the fields only when non-empty, so an empty store keeps whatever
        // the fields already held.
        if (!TextUtils.isEmpty(uuid)) {
            apiUuid = uuid;
        }
        // Unlike the uuid, the token key has no build prefix.
        String token = SpUtils.getString(context, "api_token");
        if (!TextUtils.isEmpty(token)) {
            apiToken = token;
        }
    }

    /**
     * apiToken 更新
     *
     * @param context  上下文
     * @param apiToken apiToken
     */
    public static void setApiToken(Context context, String apiToken) {
        // Stored as given, even when empty, unlike setApiUuid.
        DeviceSession.apiToken = apiToken;
        SpUtils.putString(context, "api_token", DeviceSession.apiToken);
    }

    /**
     * apiUuid 更新
     *
     * @param context 上下文
     * @param apiUuid apiUuid
     */
    public static void setApiUuid(Context context, String apiUuid) {
        // An empty uuid is ignored entirely, leaving the current uuid in place and skipping the
        // foreground and DeviceBehaviour steps.
        if (TextUtils.isEmpty(apiUuid)) {
            return;
        }
        DeviceSession.apiUuid = apiUuid;
        SpUtils.putString(context, getUserKeyPrefix() + "api_uuid", DeviceSession.apiUuid);
        // The first uuid set while the foreground flag is false raises the flag and runs
        // onEnterForeground. Later calls skip this step until the flag is cleared.
        if (!ValvazaApplication.Companion.getApplication().getForegroundFlag()) {
            ValvazaApplication.Companion.getApplication().setForegroundFlag(true);
            ValvazaApplication.Companion.getApplication().onEnterForeground();
        }
        DeviceBehaviour.init(context);
    }

    /**
     * 更新凭证
     *
     * @param context 上下文
     * @param uuid    uuid;用户唯一标识
     * @param token   token
     */
    public static void saveCredentials(Context context, String uuid, String token) {
        // The uuid goes first. An empty uuid is skipped, but the token is still replaced.
        setApiUuid(context, uuid);
        setApiToken(context, token);
    }

    /**
     * 设备会话同步
     */
    public static synchronized void syncWelcome() throws Exception {
        // Synchronized on the class, so overlapping syncs run one at a time. The call executes on
        // the calling thread, so it must be kept off the main thread, as syncWelcomeAsync does.
        Call<BaseBean<WelcomeBean>> call = ApiManager.getInstance().getApi().getSyncWelcome(registrationId, userType,
                DeviceInfo.getResolution(), "YOUR_APP_ID", "YOUR_APP_SECRET", NavigationUtils.getChannelName(ValvazaApplication2.getAppContext()),NavigationUtils.getVersionName(ValvazaApplication2.getAppContext()));
        BaseBean<WelcomeBean> baseBean = call.execute().body();
        // The credentials and the mission flag change only when state is 1. Any other state leaves
        // the session as it was.
        if (baseBean.getState() == 1) {
            WelcomeBean resultBean = baseBean.getResult();
            AnalyticsUtils.missionActive = resultBean.isMission_actived();
            saveCredentials(ValvazaApplication2.getAppContext(), baseBean.getResult().getUuid(), baseBean.getResult().getToken());
        }
    }



}
