/*
 * Picks a push provider from the device maker and Google Play services. Huawei and Xiaomi use
 * their own SDKs, devices with Play services use Firebase Messaging, and the rest use JPush.
 * getPhoneType drives both getPushIdByPhoneType, which reads that provider's token from SpUtils,
 * and initTopicByPhoneType, which subscribes it to a language topic. doTouchPush reports a token
 * and uuid to the server. initIntentData writes the intent extras that startPushPage and
 * isLifeHomePushRedirect read back, with "has_message" marking an intent as a push.
 */
package com.valvaza.news.mctpush;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.coloros.mcssdk.PushManager;
import com.coloros.mcssdk.callback.PushAdapter;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.valvaza.news.ValvazaApplication;
import com.valvaza.news.jpush.TagUtils;
import com.valvaza.news.navigation.LifeNavigator;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctnews.detail.model.WelcomeBean;
import com.valvaza.news.mctnews.utils.NewsCacheUtils;
import com.valvaza.news.mctpush.huaweiPush.agent.HMSAgent;
import com.valvaza.news.mctpush.huaweiPush.agent.common.handler.ConnectHandler;
import com.valvaza.news.mctpush.huaweiPush.agent.push.handler.GetTokenHandler;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.GmsAvailability;
import com.valvaza.news.mctutils.LanguageUtils;
import com.valvaza.news.mctutils.NavigationUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.newspro.R;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class PushUtil {

    /**
     * The ID given to NotificationChannel in initNotificationChannel; a notification lands in that
     * channel only if it is posted with this same ID.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "news";

    /**
     * PUSH 中文
     */
    public static final String TOPIC_CHINA = "zhHans";

    /**
     * PUSH 柬文
     */
    public static final String TOPIC_CAMBODIA = "kmKH";

    /**
     * Each PHONE_TYPE value is both a getPhoneType result and the string the isXxx checks compare
     * with Build.MANUFACTURER, ignoring case, so editing one changes both roles.
     */
    public static final String PHONE_TYPE_HUAWEI = "HUAWEI";

    public static final String PHONE_TYPE_VIVO = "vivo";

    public static final String PHONE_TYPE_OPPO = "OPPO";

    public static final String PHONE_TYPE_XIAOMI = "xiaomi";

    public static final String PHONE_TYPE_GOOGLE = "google";

    public static final String PHONE_TYPE_OTHER = "other";

    private static final String MI_APP_ID = "YOUR_MI_APP_ID";
    private static final String MI_APP_KEY = "YOUR_MI_APP_KEY";

    private static final String OPPO_APP_KEY = "YOUR_OPPO_APP_KEY";
    private static final String OPPO_APP_SECRET = "YOUR_OPPO_APP_SECRET";

    private static final String TAG = "PushUtil";
    //小米推送的初始化

    /**
     * 初始化小米推送参数
     */
    public static void initMiPush(Context context) {
        MiPushClient.registerPush(context, MI_APP_ID, MI_APP_KEY);
    }


    //oppo推送的初始化

    /**
     * 初始化oppo推送参数
     */
    public static void initOppoPush(Context context) {
        // The OPPO SDK is touched only when Build.BRAND contains "oppo" in any case and the SDK
        // reports push support; otherwise the method returns without doing anything.
        if (android.os.Build.BRAND.toLowerCase().contains("oppo")) {
            if (PushManager.isSupportPush(context)) {
                PushManager.getInstance().register(context, OPPO_APP_KEY, OPPO_APP_SECRET, new PushAdapter() {
                    @Override
                    public void onRegister(int code, String s) {
                        // Code 0 means success: the registration ID is saved under
                        // "oppo_push_registration_id", the key getPushIdByPhoneType uses for OPPO,
                        // and the news cache is refreshed. Any other code is only logged.
                        if (code == 0) {
                            Log.e("NPL", "注册成功，registerId=" + s);
                            SpUtils.putString(context, "oppo_push_registration_id", s);
                            NewsCacheUtils.refreshCache(context);
                        } else {
                            Log.e("NPL", "注册失败");
                        }
                    }
                });
            }
        }
    }


    //vivo推送的初始化

    /**
     * 初始化vivo推送参数
     */
    public static void initVivoPush(Context context) {
        // The client is initialized before turnOnPush is called on the same instance. The callback
        // only logs whether the switch succeeded, so the caller gets no result.
        PushClient.getInstance(context).initialize();
        //动态打开开关
        PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                // 0代表成功
                if (state == 0) {
                    Log.e("NPL", "打开推送服务成功");
                } else {
                    Log.e("NPL", "打开推送服务失败");
                }
            }
        });
    }

    /**
     * 获取当前手机类型
     */
    public static String getPhoneType(Context context) {
        //1，判断是否是华为手机
        if (isEMUI()) {
            // Huawei and Xiaomi are decided from Build.MANUFACTURER before Play services are
            // checked, so a Huawei device with Play services still gets HUAWEI. The result is
            // always one of HUAWEI, xiaomi, google or other.
            return PHONE_TYPE_HUAWEI;
        }

        //2，判断是否是小米手机
        if (isMIUI()) {
            return PHONE_TYPE_XIAOMI;
        }

        //3，判断是否是google手机（华为，小米除外）
        if (GmsAvailability.isGmsAvailable(context) && GmsAvailability.isGmsInstalled(context)) {
            // Play services must be both available and installed. For example, a device from
            // another maker that fails either check falls through to other.
            return PHONE_TYPE_GOOGLE;
        }

        if (isMIUI()) {
            return PHONE_TYPE_XIAOMI;
        }

        // 5，判断是否是OPPO
        if (isOPPO()) {
            return PHONE_TYPE_OTHER;
        } else {
            return PHONE_TYPE_OTHER;
        }

    }

    /**
     * 获取当前手机类型
     */
    public static String getPhoneTypeWithoutGoogle(Context context) {

        // 1，判断是否是小米手机
        if (isMIUI()) {
            // Unlike getPhoneType, Play services are never considered here, so the only results
            // are xiaomi, HUAWEI or other.
            return PHONE_TYPE_XIAOMI;
        }

        // 2，判断是否是华为手机
        if (isEMUI()) {
            return PHONE_TYPE_HUAWEI;
        }

        // 5，判断是否是OPPO
        if (isOPPO()) {
            return PHONE_TYPE_OTHER;
        } else {
            return PHONE_TYPE_OTHER;
        }

    }

    /**
     * 获取硬件token,根据类型返回
     */
    public static String getPushIdByPhoneType(Context context) {
        // Maps the getPhoneType result to the SpUtils key that holds that provider's token. For
        // example, google reads "fire_base_registration_token", HUAWEI reads
        // "huawei_push_registration_id", xiaomi reads "xiaomi_push_registration_id" and other
        // reads "registration_id". The token is only read, never fetched, so the result is
        // whatever was saved under that key before.
        String phoneType = getPhoneType(context);
        return phoneType.equals(PHONE_TYPE_GOOGLE) ? SpUtils.getString(context, "fire_base_registration_token")
                : phoneType.equals(PHONE_TYPE_HUAWEI) ? SpUtils.getString(context, "huawei_push_registration_id")
                :
                phoneType.equals(PHONE_TYPE_OPPO) ? SpUtils.getString(context, "oppo_push_registration_id")
                        :
                        phoneType.equals(PHONE_TYPE_XIAOMI) ? SpUtils.getString(context, "xiaomi_push_registration_id")
                                :
                                phoneType.equals(PHONE_TYPE_OTHER) ? SpUtils.getString(context, "registration_id")
                                        : "";
    }

    /**
     * 上报推送ID
     */
    public static void doTouchPush(String pushId, String uuid) {
        // The request body is a JSON object holding pushId and uuid, sent with the UTF-8 JSON
        // media type. A JSONException while building it is printed and no request is sent.
        JSONObject object = new JSONObject();
        try {
            object.put("pushId", pushId);
            object.put("uuid", uuid);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
            // The call runs on the io scheduler and returns at once. The response arrives on the
            // main thread, and errors are only printed, so callers never learn whether the report
            // reached the server.
            ApiManager.getInstance().getPushApi()
                    .touchPush(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseBean -> {
                        baseBean.getState();
                    }, throwable -> {
                        throwable.printStackTrace();
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置华为推送
     */
    public static void initHuaWeiPush(Application application) {
        // Both initPushByPhone and initPushByPhoneWithoutGoogle use this for Huawei devices, after
        // stopping JPush.
        HMSAgent.init(application);
    }

    /**
     * huawei 链接 服务
     */
    public static void connectHMS(Activity activity) {
        // Needs an Activity. The connect result code is only logged, so callers cannot tell
        // whether HMS connected.
        HMSAgent.connect(activity, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                Log.d("HMS", "HMS connect end:" + rst);
            }
        });
    }

    /**
     * huawei 获取token
     */
    public static void getHMSToken() {
        // Only a return code reaches this handler, and it is only logged. No token is returned
        // from this method.
        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int rtnCode) {
                Log.d("HMS", "get token: end" + " code=" + rtnCode);
            }
        });


    }

    /**
     * 设置google推送主题
     */
    public static void setGooglePushTopic(Context context, boolean isChina) {
        // First removes the topic of the other language, then subscribes to the chosen one, so
        // switching language moves the device from one topic to the other. Only a successful
        // subscribe is logged; the unsubscribe result is not checked.
        if (isChina) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(TOPIC_CAMBODIA);
            FirebaseMessaging.getInstance().subscribeToTopic(TOPIC_CHINA).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        Log.d(TAG, context.getString(R.string.fire_base_subscribed_zh));
                    }
                }

            });
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(TOPIC_CHINA);
            FirebaseMessaging.getInstance().subscribeToTopic(TOPIC_CAMBODIA).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        Log.d(TAG, context.getString(R.string.fire_base_subscribed_km));
                    }
                }

            });
        }

    }

    public static void setMiPushTopic(Context context, boolean isChina) {
        if (isChina) {
            // The same language switch for Xiaomi push, with the subscribe sent before the
            // unsubscribe and null categories. Neither result is observed.
            MiPushClient.subscribe(context, TOPIC_CHINA, null);
            MiPushClient.unsubscribe(context, TOPIC_CAMBODIA, null);
        } else {
            MiPushClient.subscribe(context, TOPIC_CAMBODIA, null);
            MiPushClient.unsubscribe(context, TOPIC_CHINA, null);
        }

    }

    /**
     * Huawei and OPPO get no topic call. A language change only refreshes the news cache for them.
     */
    public static void setHuaWeiTopic(Context context) {
        NewsCacheUtils.refreshCache(context);
    }

    public static void setOppoTopic(Context context) {
        NewsCacheUtils.refreshCache(context);
    }

    public static void setVivoTopic(Context context, boolean isChina) {
        // isChina picks TOPIC_CHINA, otherwise TOPIC_CAMBODIA. Only the chosen topic is set, and
        // the listener ignores the outcome.
        PushClient.getInstance(context).setTopic(isChina ? TOPIC_CHINA : TOPIC_CAMBODIA, new IPushActionListener() {
            @Override
            public void onStateChanged(int i) {
            }
        });
    }

    public static void initTopicByPhoneType(Context context) {
        // isChina is true exactly when getLanguageIndex() returns 1. For example, index 1 on a
        // google device subscribes to TOPIC_CHINA and drops TOPIC_CAMBODIA, while any other index
        // does the reverse. Devices typed other get a JPush language tag from TagUtils instead of
        // a topic.
        String phoneType = getPhoneType(context);

        if (phoneType.equals(PHONE_TYPE_GOOGLE)) {
            setGooglePushTopic(context, (LanguageUtils.getLanguageIndex() == 1));
        } else if (phoneType.equals(PHONE_TYPE_XIAOMI)) {
            setMiPushTopic(context, (LanguageUtils.getLanguageIndex() == 1));
        } else if (phoneType.equals(PHONE_TYPE_HUAWEI)) {
            setHuaWeiTopic(context);
        } else if (phoneType.equals(PHONE_TYPE_OPPO)) {
            setOppoTopic(context);
        } else {
            TagUtils.setLanguageTag(context, LanguageUtils.getLanguageIndex() == 1);
        }
    }


    /**
     * 判断当前手机是否是华为手机(小米，华为)
     */
    public static boolean isEMUI() {
        // An exact match on Build.MANUFACTURER ignoring case: "huawei" and "Huawei" both match,
        // but a longer maker string that only contains the word does not.
        String manufacturer = Build.MANUFACTURER;
        return PHONE_TYPE_HUAWEI.equalsIgnoreCase(manufacturer);
    }

    /**
     * 判断当前手机是否是小米手机(小米，华为)
     */
    private static boolean isMIUI() {
        // Same exact, case-ignoring match as isEMUI, here against "xiaomi"; isOPPO and isVIVO
        // follow the same pattern.
        String manufacturer = Build.MANUFACTURER;
        return PHONE_TYPE_XIAOMI.equalsIgnoreCase(manufacturer);
    }

    private static boolean isOPPO() {
        String manufacturer = Build.MANUFACTURER;
        return PHONE_TYPE_OPPO.equalsIgnoreCase(manufacturer);
    }

    private static boolean isVIVO() {
        String manufacturer = Build.MANUFACTURER;
        return PHONE_TYPE_VIVO.equalsIgnoreCase(manufacturer);
    }


    /**
     * True only when a running process has this process's pid and a name equal to the package
     * name, which is the default name of an app's main process. A null process list gives false,
     * and so does a separately named process of the same app.
     */
    private static boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null) {
            return false;
        }
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;

    }

    public static void initNotificationChannel(Context context) {
        // Notification channels exist only from API 26, so on older releases this does nothing.
        // Calling it again with the same ID does not create a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = context.getString(R.string.notification_channel_name);
            String description = context.getString(R.string.notification_channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
            channel.setDescription(description);
            channel.enableLights(false);
            channel.setShowBadge(true); //是否在久按桌面图标时显示此渠道的通知
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * True only for push intents (has_message true) that meet one of the two rules below. A
     * missing intent or a missing flag gives false. startPushPage returns early on true when
     * canFinish is set.
     */
    public static boolean isLifeHomePushRedirect(Activity activity) {
        Intent intent = activity.getIntent();
        boolean result = false;
        if (intent != null) {
            boolean hasMessage = intent.getBooleanExtra("has_message", false);
            if (hasMessage) { //推送的
                int native_redirect = intent.getIntExtra("native_redirect", 0);
                String link = intent.getStringExtra("link");
                int page_type = intent.getIntExtra("page_type", 0);

                // With native_redirect 0 and page_type 2, the link has LifeNavigator.getBaseUrl()
                // plus "/" removed and is then tested for "?indexType=1". For example, base +
                // "/list?indexType=1" becomes "list?indexType=1" and gives true.
                if (native_redirect == 0 && page_type == 2) {
                    String linkStr = link.replace(LifeNavigator.getBaseUrl() + "/", "");
                    if (linkStr.contains("?indexType=1")) {
                        result = true;
                    }
                }

                // Any of these native_redirect values gives true, whatever the link or page_type.
                if (native_redirect == 2 || native_redirect == 27 || native_redirect == 24 || native_redirect == 25
                        || native_redirect == 26 || native_redirect == 29 || native_redirect == 30) {
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * 接收推送打开新闻页面
     */
    public static void startPushPage(Activity activity, boolean canFinish) {
        // Reads the extras that initIntentData writes and passes them to
        // NavigationUtils.openChannelNews. Missing ints default to 0 and open_method to 2; missing
        // strings stay null.
        Intent intent = activity.getIntent();

        if (intent != null) {
            boolean hasMessage = intent.getBooleanExtra("has_message", false);
            if (hasMessage) { //推送的
                // With canFinish, the current time goes into AppUtils.toastStartTime first.
                // Intents matching isLifeHomePushRedirect then stop here, and their "has_message"
                // flag is left in place.
                if (canFinish) {
                    AppUtils.toastStartTime = System.currentTimeMillis();
                    if (isLifeHomePushRedirect(activity)) {
                        return;
                    }
                }

                int native_redirect = intent.getIntExtra("native_redirect", 0);
                String link = intent.getStringExtra("link");
                int page_type = intent.getIntExtra("page_type", 0);
                int open_method = intent.getIntExtra("open_method", 2);
                int news_type = intent.getIntExtra("news_type", 0);
                long news_id = intent.getLongExtra("news_id", 0);
                String title = intent.getStringExtra("title");
                String description = intent.getStringExtra("description");
                String thumb = intent.getStringExtra("thumb");

                // title fills both title arguments, and description and thumb come straight from
                // the extras.
                NavigationUtils.openChannelNews(activity,
                        native_redirect,
                        link,
                        page_type,
                        open_method,
                        news_type,
                        news_id,
                        title,
                        title,
                        description,
                        thumb,
                        false);

                // Removing the flag after navigating means later calls on this same intent object
                // see no push and open nothing.
                intent.removeExtra("has_message");
            }
        }
    }

    /**
     * Sets up push without Firebase. Xiaomi and Huawei devices drop both Firebase language topics
     * when Play services are available, stop JPush and start their own SDK. Every other device
     * resumes JPush if it was stopped, initializes it and keeps only the latest notification.
     * initPushByPhone calls this when its async Play services check fails.
     */
    public static void initPushByPhoneWithoutGoogle(Application context) {
        //判断是否是小米手机
        if (isMIUI()) {
            // The Firebase unsubscribes are wrapped so that an exception there is only printed and
            // the switch to the Xiaomi SDK still happens.
            try {
                if (GmsAvailability.isGmsAvailable(context)) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(PushUtil.TOPIC_CAMBODIA);
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(PushUtil.TOPIC_CHINA);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            //如果极光推送已启动，停止极光推送
            JPushInterface.stopPush(context);
            //初始化小米推送
            PushUtil.initMiPush(context);

        } else if (isEMUI()) {
            try {
                if (GmsAvailability.isGmsAvailable(context)) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(PushUtil.TOPIC_CAMBODIA);
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(PushUtil.TOPIC_CHINA);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //如果极光推送已启动，停止极光推送
            JPushInterface.stopPush(context);
            //初始化华为推送
            PushUtil.initHuaWeiPush(context);
        } else if (isOPPO()) {
            //如果极光推送未启动，启动极光推送
            if (JPushInterface.isPushStopped(context)) {
                JPushInterface.resumePush(context);
            }
            //初始化极光推送
            JPushInterface.setDebugMode(ValvazaApplication.Companion.getApplication().getReleased());
            // Debug mode is set from the application's getReleased() value before init, and only
            // one JPush notification is kept in the tray afterwards.
            JPushInterface.init(context);
            JPushInterface.setLatestNotificationNumber(context, 1);
        } else {
            if (JPushInterface.isPushStopped(context)) {
                JPushInterface.resumePush(context);
            }
            //初始化极光推送
            JPushInterface.setDebugMode(ValvazaApplication.Companion.getApplication().getReleased());
            JPushInterface.init(context);
            //整理通知栏，只保留一条通知
            JPushInterface.setLatestNotificationNumber(context, 1);
        }
    }

    /**
     * Huawei and Xiaomi are matched first. For them JPush is stopped, their own SDK is started,
     * and then both Firebase language topics are dropped if Play services are available. Other
     * devices with Play services stop JPush and run an async check; the rest run JPush with one
     * notification kept.
     */
    public static void initPushByPhone(Application context) {
        //判断是否是华为手机
        if (isEMUI()) {
            //如果极光推送已启动，停止极光推送
            JPushInterface.stopPush(context);
            //初始化华为推送
            PushUtil.initHuaWeiPush(context);

            try {
                if (GmsAvailability.isGmsAvailable(context)) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(PushUtil.TOPIC_CAMBODIA);
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(PushUtil.TOPIC_CHINA);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (isMIUI()) {
            //如果极光推送已启动，停止极光推送
            JPushInterface.stopPush(context);
            //初始化小米推送
            PushUtil.initMiPush(context);

            try {
                if (GmsAvailability.isGmsAvailable(context)) {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(PushUtil.TOPIC_CAMBODIA);
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(PushUtil.TOPIC_CHINA);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //如果是谷歌手机
            if (GmsAvailability.isGmsAvailable(context)) {
                //如果极光推送已启动，停止极光推送
                JPushInterface.stopPush(context);
                // Only failure does anything. Huawei and Xiaomi were handled above, so the
                // fallback always lands in a JPush branch of initPushByPhoneWithoutGoogle, which
                // resumes the JPush stopped just before. A successful check does nothing here.
                GmsAvailability.checkGmsAsync(context, new GmsAvailability.GmsCallback() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onFailure() {
                        //谷歌服务检测失败时，改用非谷歌的推送
                        initPushByPhoneWithoutGoogle(context);
                    }
                });
            } else if (isMIUI()) {//判断是否是小米手机
                //如果极光推送已启动，停止极光推送
                JPushInterface.stopPush(context);
                //初始化小米推送
                PushUtil.initMiPush(context);

            } else if (isOPPO()) {
                //如果极光推送未启动，启动极光推送
                if (JPushInterface.isPushStopped(context)) {
                    // Same resume-then-init order as in initPushByPhoneWithoutGoogle; JPush keeps
                    // only the latest notification.
                    JPushInterface.resumePush(context);
                }
                //初始化极光推送
                JPushInterface.setDebugMode(ValvazaApplication.Companion.getApplication().getReleased());
                JPushInterface.init(context);
                JPushInterface.setLatestNotificationNumber(context, 1);
            } else {
                if (JPushInterface.isPushStopped(context)) {
                    JPushInterface.resumePush(context);
                }
                //初始化极光推送
                JPushInterface.setDebugMode(ValvazaApplication.Companion.getApplication().getReleased());
                JPushInterface.init(context);
                //整理通知栏，只保留一条通知
                JPushInterface.setLatestNotificationNumber(context, 1);
            }
        }

    }

    public static Intent initIntentData(int nativeRedirect, String link, int pageType, int newsType, long newsId, String imgUrl,
                                        String title, String shareTitle) {
        // Builds an intent in the format startPushPage reads. has_message is true and open_method
        // is fixed at 2; shareTitle is stored as "description" and imgUrl as "thumb".
        Intent mIntent = new Intent();
        mIntent.putExtra("has_message", true);
        mIntent.putExtra("native_redirect", nativeRedirect);
        mIntent.putExtra("link", link);
        mIntent.putExtra("page_type", pageType);
        mIntent.putExtra("open_method", 2);
        mIntent.putExtra("news_type", newsType);
        mIntent.putExtra("news_id", newsId);
        mIntent.putExtra("title", title);
        mIntent.putExtra("description", shareTitle);
        mIntent.putExtra("thumb", imgUrl);
        mIntent.putExtra("is_finish_current_Activity", false);
        return mIntent;
    }

    public static void initExistMainActivityPushData(Context context, int native_redirect, String link,
                                                     int page_type, int news_type, long news_id, String img_url,
                                                     String title, String description) {
        // Saves the push target as JSON under "start_page" rather than in an intent, flagged with
        // pushExistMainActivity true. img_url fills both image fields, title fills both title
        // fields, and open_method is fixed at 2.
        WelcomeBean.StartPageBgBean startPage = new WelcomeBean.StartPageBgBean();
        startPage.setNative_redirect(native_redirect);
        startPage.setPage_type(page_type);
        startPage.setOpen_method(2);
        startPage.setNews_id(news_id);
        startPage.setNews_type(news_type);
        startPage.setLink(link);
        startPage.setShare_img_url(img_url);
        startPage.setImages_url(img_url);
        startPage.setTitle(title);
        startPage.setShare_title(title);
        startPage.setDescription(description);
        startPage.setPushExistMainActivity(true);
        // Written with putStringApply, so the saved value replaces any earlier start page under
        // the same key.
        SpUtils.putStringApply(context, "start_page", JSON.toJSONString(startPage));
    }

}
