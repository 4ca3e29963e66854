/*
 * Sets up the process-wide application object. In the main process only, it starts logging,
 * dependency injection, crash handling, analytics, push, social and ad SDKs, a
 * foreground/background listener and a repeating heartbeat. Notification channels, account data
 * cleanup, the image viewer and the attribution trackers are set up in every process. A static
 * instance, assigned during main-process start-up, gives other code the application and its
 * context. Deferred deep links from the Facebook and MyTracker callbacks land in shared fields
 * that callers read with getDeepLinkTarget and reset with clearDeepLinkTarget.
 */
package com.valvaza.news

import android.content.Context
import android.annotation.SuppressLint
import android.app.Application
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.Process
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import app.event.EventBusWrapper.AnalyticsTracker
import lib.common.base.process.ProcessUtils
import lib.sdk.client.api.SdkCallback
import lib.sdk.client.api.SdkManager
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.facebook.FacebookSdk
import com.facebook.ads.AudienceNetworkAds
import com.facebook.applinks.AppLinkData
import com.github.piasy.biv.BigImageViewer
import com.github.piasy.biv.loader.glide.GlideImageLoader
import com.google.android.libraries.places.api.Places
import com.liulishuo.filedownloader.FileDownloader
import com.my.tracker.MyTracker
import com.my.tracker.MyTrackerAttribution
import com.socks.library.KLog
import com.valvaza.news.account.data.AccountDataCleaner
import com.valvaza.news.feature.KoinLocator
import com.valvaza.news.mctapi.DeviceSession
import com.valvaza.news.mctbase.ActivityTracker
import com.valvaza.news.mctbase.ApiUrlProvider
import com.valvaza.news.mctbase.AppStateMonitor
import com.valvaza.news.mctbase.AppStateMonitor.AppState
import com.valvaza.news.mctbase.CrashHandler
import com.valvaza.news.mctbase.ValvazaApplication2
import com.valvaza.news.mctbase.behaviour.BehaviourManager
import com.valvaza.news.mctbase.behaviour.app.AppNewLogoutBehaviour
import com.valvaza.news.mctbase.behaviour.app.AppWakeMiniBehaviour
import com.valvaza.news.mctbase.behaviour.app.DeviceBehaviour
import com.valvaza.news.mctdownload.entity.DownloadImageConfigUtils
import com.valvaza.news.mctnews.detail.activity.MainActivity
import com.valvaza.news.mctpush.PushUtil
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.FontInitializer
import com.valvaza.news.mctutils.LanguageUtils
import com.valvaza.news.mctutils.TimeUtils
import com.valvaza.news.mvvm.common.behaviour.HeartBeatBehaviour
import com.valvaza.news.mvvm.common.di.appModule
import com.valvaza.news.mvvm.common.di.localDataModule
import com.valvaza.news.mvvm.common.di.networkModule
import com.valvaza.news.mvvm.common.di.repositoryModule
import com.valvaza.news.mvvm.common.di.viewModelModule
import com.valvaza.news.mvvm.common.eventtrack.mxlog.ActionEvent
import com.valvaza.news.mvvm.common.eventtrack.mxlog.EventLogger
import com.valvaza.news.mvvm.common.manager.ActivityTaskManager
import com.valvaza.news.mvvm.common.manager.SwipeBackManager
import com.valvaza.news.mvvm.common.taskload.BackTaskLoader
import com.valvaza.news.mvvm.common.util.ffmpeg.FFmpegUtil
import com.valvaza.newspro.R
import com.twitter.sdk.android.core.DefaultLogger
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterConfig
import com.wbtech.ums.DeviceInfo
import com.wbtech.ums.UmsAgent
import com.wbtech.ums.UmsConstants
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.litepal.LitePal

class ValvazaApplication : ValvazaApplication2() {

    private val logDirName = "actionlog"
    private val logTag = "ValvazaApplication"
    private val trackerId = "" // MyTracker 应用ID
    private val appsFlyerKey = "" // AppsFlyer 开发者Key
    lateinit var logDir: String
    /**
     * Both attribution callbacks write hasDeferredLink and deepLinkTarget, so whichever callback
     * arrives last decides the stored target.
     */
    private var hasDeferredLink = false
    private var deepLinkTarget: String? = null
    private lateinit var heartBeatHandler: Handler
    /**
     * Either attribution callback sets this to true when MainActivity is not yet open, so
     * navigation can happen later; nothing in this class sets it back to false.
     */
    var navigationPending: Boolean = false//是否有延迟导航

    var activityTracker: ActivityTracker? = null
        private set
    /**
     * Rewritten on every app state change: it is true only when DeviceSession.apiUuid is non-null
     * and non-empty at that moment, otherwise false.
     */
    var foregroundFlag = false//标记应用程序是否已进入前台，作为唤醒事件的标志
    /**
     * Written by the app state listener and read on the heartbeat thread in handleMessage to
     * decide whether a tick reports.
     */
    private var inBackground = false //标志程序是否已经进入后台，防止重复发送心跳包

    private var wakeBehaviour: AppWakeMiniBehaviour? = null
    private var logoutBehaviour: AppNewLogoutBehaviour? = null

    var appAwake: Boolean = false

    companion object {
        /**
         * Assigned only inside the main-process branch of onCreate, so reading it before that, or
         * in another process, throws UninitializedPropertyAccessException.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var instance: ValvazaApplication
            /**
             * JvmName renames the generated getter so it does not clash on the JVM with the
             * explicit getInstance() below.
             */
            @JvmName("instanceValue") get
            private set

        fun instance(): ValvazaApplication = instance

        fun getApplication(): ValvazaApplication {
            return instance
        }

        @JvmStatic
        fun getInstance(): ValvazaApplication = instance

        val appContext: Context
            /**
             * Renamed for the same reason, to avoid a JVM signature clash with getAppContext().
             */
            @JvmName("appContext") get() = instance.applicationContext

        fun getAppContext(): Context = appContext
    }

    /**
     * @return 判断当前进程是否是主进程 main process
     */
    private fun isMainProcess(): Boolean {
        return ProcessUtils.isMainProcess(this, Process.myPid(), "")
    }

    /**
     * Set to true unconditionally in the main-process branch of onCreate and stays false in any
     * other process.
     */
    var released = false //是否是正式版本
        private set
    var buildType = ""
        private set
    lateinit var readList: ArrayList<Long>
        /**
         * Renamed to avoid clashing with getReadList(); it starts as an empty list and is created
         * only in the main process.
         */
        @JvmName("readListValue") get

    fun getReadList(): ArrayList<Long> = readList

    /**
     * 初始化sdk
     */
    fun initSdks() {
        val processName: String
        // Application.getProcessName exists only from API 28. WebView does not allow two processes
        // to share one data directory, so any process whose name differs from the package name
        // gets its own suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName()
            if (packageName != processName) {
                //判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName)//不同进程数据隔离
            }
        }

        SdkManager.setDebug(true)
        SdkManager.init(this)
        // The callback starts the SDK only when the check succeeds and getStatus returns 2; an
        // error result is ignored.
        SdkManager.checkAvailable(this, object : SdkCallback {
            override fun onResult(success: Boolean) {
                if (success && SdkManager.getStatus(this@ValvazaApplication) == 2) {
                    SdkManager.start(this@ValvazaApplication)
                }
            }

            override fun onError(errorMsg: String) {
                // do nothing
            }
        })
        Log.i(logTag, "isChinaSDK:" + SdkManager.isChinaSdk())
        Log.i(logTag, "SDKVersionName:" + SdkManager.getSdkVersionName())


        SdkManager.register("", HashMap())
        //传入渠道值
        SdkManager.setChannel("testChannle")

        //传入推广渠道号
        SdkManager.setSubChannel("testSubChannle")

        SdkManager.configure(this, "", "")
    }


    /**
     * Only the target is reset and hasDeferredLink stays true, so getDeepLinkTarget returns null
     * until a callback stores a new target.
     */
    fun clearDeepLinkTarget() {
        deepLinkTarget = null
    }

    fun getDeepLinkTarget(): String? {
        // Returns null until some attribution callback has set hasDeferredLink, even if a target
        // value is present.
        return if (hasDeferredLink) deepLinkTarget else null
    }

    override fun onCreate() {
        super.onCreate()
        //只有主进程启动时，才进行初始化
        if (isMainProcess()) {
            //初始化输出目录
            logDir = applicationContext.filesDir.absolutePath + File.separator + logDirName
            // The log directory is <filesDir>/actionlog. EventLogger has to be initialised here,
            // before the openApp event on the next line is logged.
            EventLogger.init(logDir)
            EventLogger.logInfo(ActionEvent.openApp(System.currentTimeMillis()))
            // instance must be set before getApplication() is called for UmsAgent.init further
            // down, or that call would throw.
            instance = this
            //设置rxjava错误处理函数
            RxJavaPlugins.setErrorHandler(ErrorLogger)
            // The started Koin application, with the five modules listed, is kept in KoinLocator
            // for code that resolves dependencies outside Koin's own helpers.
            KoinLocator.koinApplication = startKoin {
                androidLogger()
                androidContext(this@ValvazaApplication)
                modules(
                    listOf(
                        appModule, networkModule,
                        localDataModule, repositoryModule, viewModelModule
                    )
                )
            }
            AnalyticsTracker.setEnabled(true)
            //检测主程序错误
            CrashHandler.getInstance().init(this)
            readList = ArrayList()
            // This is hard-coded, so KLog.init and UmsConstants.DebugEnabled below both receive
            // false from !released.
            released = true  //判断是否是上线版本
            buildType = "RELEASE"

            //获取本地相关信息
            DeviceInfo.init(this)

            //获取基础设备信息
            DeviceSession.init(this)

            LanguageUtils.updateStatusBarStyle()

            KLog.init(!released)
            LitePal.initialize(applicationContext) //数据库初始化

            FFmpegUtil.init(this, false)
            FileDownloader.setup(this) //下载器

            //统计开启调试模式
            UmsConstants.DebugEnabled = !released
            UmsConstants.APP_NO = "2" //设置默认的应用标示符


            //初始化推送
            PushUtil.initPushByPhone(this)

            val config = TwitterConfig.Builder(this)
                .logger(DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(TwitterAuthConfig("", "")
                ).debug(true)//enable debug mode
                .build()
            Twitter.initialize(config)

            UmsAgent.init(
                getApplication(),
                ApiUrlProvider.getInstance().collectUrl, ""
            )//统计记录地址

            BehaviourManager.init()//统计行为

            // These behaviours are cached here for onEnterForeground and onEnterBackground; if
            // BehaviourManager returns null, those methods skip them.
            wakeBehaviour = BehaviourManager.getWakeBehaviour()
            logoutBehaviour = BehaviourManager.getLogoutBehaviour()

            AppStateMonitor.getInstance()
                .addListener(object : AppStateMonitor.AppStateListener {
                    override fun onStateChanged(appState: AppState?) {
                        // A foreground transition re-initialises DeviceBehaviour and reports a
                        // wake only when a non-empty apiUuid exists. inBackground is cleared in
                        // either case, so heartbeats resume.
                        if (AppState.IN_FOREGROUND == appState) {
                            //当程序已进入前台（缓存sessionID），且真实唤醒时方发送唤醒日志
                            DeviceBehaviour.init(this@ValvazaApplication)
                            val apiUuid = DeviceSession.apiUuid
                            if (apiUuid != "" && apiUuid != null) {
                                foregroundFlag = true
                                onEnterForeground()
                            } else {
                                foregroundFlag = false
                            }
                            inBackground = false
                        } else {
                            // Any state other than IN_FOREGROUND, including null, is handled as
                            // background. The background report also needs a non-empty apiUuid,
                            // and inBackground is set in either case so heartbeats pause.
                            val apiUuid1 = DeviceSession.apiUuid //当已进入前台，且真实进入后台
                            if (apiUuid1 != "" && apiUuid1 != null) {
                                foregroundFlag = true
                                onEnterBackground()
                            } else {
                                foregroundFlag = false
                            }
                            inBackground = true
                        }
                    }

                })


            SwipeBackManager.setUp(this)
            //初始化字体设置
            FontInitializer.initAppServices()

            /**
             * 初始化facebook sdk
             */
            initFacebookAndDeepLinks()
            AudienceNetworkAds.initialize(this)

            activityTracker = ActivityTracker()
            // Registering the tracker lets it receive lifecycle callbacks for every activity in
            // this process.
            registerActivityLifecycleCallbacks(activityTracker)
            /**
             * 初始化资源下载管理
             */
            DownloadImageConfigUtils.init(this)

            //google map api
            Places.initialize(applicationContext, "")
            //注册心跳


            val heartBeatThread = HandlerThread("heartBeatThread")
            // A dedicated HandlerThread keeps heartbeat posting off the main thread; its looper
            // handles every tick below.
            heartBeatThread.start()
            heartBeatHandler =
                Handler(heartBeatThread.getLooper(), object : Handler.Callback {
                    // One HeartBeatBehaviour is reused for every tick, and only its time is
                    // refreshed before each post.
                    private val heartBeat: HeartBeatBehaviour =
                        HeartBeatBehaviour()

                    override fun handleMessage(msg: Message): Boolean {
                        // While the app is in the background, a tick skips reporting but still
                        // reschedules itself, so the cycle keeps running.
                        if (!inBackground) {
                            heartBeat.setTime(TimeUtils.getCurrentTime())
                            heartBeat.postBehaviour(this@ValvazaApplication)
                            //当程序在运行时才进行包的发送
                        }
                        // 4 * 60 * 1000 = 240000 ms, so ticks come four minutes apart, and each
                        // handled message queues the next one.
                        heartBeatHandler.sendMessageDelayed(
                            Message(),
                            4 * 60 * 1000.toLong()
                        )
                        return true
                    }

                })
            // This seeds the loop, so the first heartbeat fires four minutes after start-up.
            heartBeatHandler.sendMessageDelayed(
                Message.obtain(),
                4 * 60 * 1000.toLong()
            )
        }


        //初始化通知渠道
        PushUtil.initNotificationChannel(this)

        //清空用户数据
        try {
            // This runs in every process with the previous and current version codes. A failure is
            // only logged, so start-up continues.
            AccountDataCleaner.clean(this, AccountDataCleaner.getPrevVersionCode(), AccountDataCleaner.getCurVersionCode())
        } catch (e: Exception) {
            KLog.e(e)
        }

        BigImageViewer.initialize(GlideImageLoader.with(AppUtils.getContext()))

        //tracker sdk 初始化 传入AppId以及 application
        MyTracker.initTracker(trackerId, this)
        // The AppsFlyer listener only logs conversion and app-open attribution data; nothing from
        // it is stored or used for navigation.
        val conversionListener =
            object : AppsFlyerConversionListener {
                override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {
                    conversionData?.let {
                        for ((key, value) in it) {
                            Log.i(logTag, "conversion_attribute:  $key = $value")
                        }
                    }
                }

                override fun onConversionDataFail(errorMessage: String?) {
                    Log.e(logTag, "error onAttributionFailure :  " + errorMessage)
                }

                override fun onAppOpenAttribution(conversionData: Map<String, String>?) {
                    conversionData?.let {
                        for ((key, value) in it) {
                            Log.d(logTag, "onAppOpen_attribute: $key = $value")

                        }
                    }
                }

                override fun onAttributionFailure(errorMessage: String?) {
                    Log.e(logTag, "error onAttributionFailure :  " + errorMessage)
                }
            }

        // init registers the key and listener, and it has to come before start.
        AppsFlyerLib.getInstance().init(appsFlyerKey, conversionListener, this)
        AppsFlyerLib.getInstance().start(this)
    }

    /**
     * 在应用程序终止时调用，释放资源
     */
    override fun onTerminate() {
        // Android calls onTerminate only in emulated process environments, not on production
        // devices, so this cleanup does not run on them.
        super.onTerminate()
        AnalyticsTracker.release()
        EventLogger.logInfo(ActionEvent.quitApp(System.currentTimeMillis()))
        EventLogger.onAppTerminate()
        // A null token matches every pending message, which ends the self-rescheduling heartbeat
        // loop.
        heartBeatHandler.removeCallbacksAndMessages(null)
        BackTaskLoader.destroy()
    }

    fun initFacebookAndDeepLinks() {
        // SDK setup errors are logged and swallowed, so the deep-link fetch below still runs.
        try {
            FacebookSdk.setApplicationId(
                AppUtils.getString(R.string.facebook_app_id)
            )
            FacebookSdk.setAutoInitEnabled(true)
            FacebookSdk.setAdvertiserIDCollectionEnabled(true)
        } catch (e: Exception) {
            KLog.e(e)
        }

        //使用Facebook SDK获取deep link
        AppLinkData.fetchDeferredAppLinkData(
            this,
            object : AppLinkData.CompletionHandler {
                override fun onDeferredAppLinkDataFetched(appLinkData: AppLinkData?) {
                    // A null AppLinkData or an empty target URI leaves the stored link untouched,
                    // but the navigation step below runs either way.
                    appLinkData?.let {
                        val uri: Uri? = it.targetUri
                        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
                            hasDeferredLink = true
                            deepLinkTarget = uri.toString()
                        }
                    }
                    // If MainActivity is already in the task stack, an appflyer_navigation event
                    // is posted at once; otherwise navigationPending records that navigation must
                    // wait.
                    if (ActivityTaskManager.hasPage(MainActivity::class)) {
                        AnalyticsTracker.post("appflyer_navigation", true)
                    } else {
                        navigationPending = true
                    }
                }

            }
        )
        //通过MyTracker获取deeplink
        MyTracker.setAttributionListener(object :
            MyTracker.AttributionListener {
            override fun onReceiveAttribution(attribution: MyTrackerAttribution) {
                // An attribution with no deeplink leaves the stored target as it was; one with a
                // deeplink overwrites any target set by the Facebook callback.
                attribution.deeplink?.let {
                    hasDeferredLink = true
                    deepLinkTarget = it.toString()
                }
                if (ActivityTaskManager.hasPage(MainActivity::class)) {
                    AnalyticsTracker.post("appflyer_navigation", true)
                } else {
                    navigationPending = true
                }
            }

        })
    }

    /**
     * 应用进入后台
     */
    fun onEnterBackground() {
        // The background time goes to the wake behaviour without being posted, so the next wake
        // report carries it. The logout behaviour gets the same time and is posted now, along with
        // the wake time set in onEnterForeground.
        val time = System.currentTimeMillis()
        if (wakeBehaviour != null) {
            wakeBehaviour?.setBackground_datetime(time)
        }
        if (logoutBehaviour != null) {
            logoutBehaviour!!.background_datetime = time
            logoutBehaviour!!.postBehaviour(this)
        }

        EventLogger.logInfo(ActionEvent.appSwitchToBackground("", time))
    }

    fun onEnterForeground() {
        // This mirrors onEnterBackground. The logout behaviour only stores the wake time for its
        // next post, while the wake behaviour is posted now with this wake time and the background
        // time stored earlier.
        val time = System.currentTimeMillis()

        if (logoutBehaviour != null) {
            logoutBehaviour!!.wake_datetime = time
        }
        if (wakeBehaviour != null) {
            wakeBehaviour!!.wake_datetime = time
            wakeBehaviour!!.postBehaviour(this)
        }

        EventLogger.logInfo(ActionEvent.appBackFromBackground("", time))
    }

    /**
     * Installed as RxJava's global error handler, it logs the message so that undeliverable errors
     * do not reach the thread's uncaught-exception handler. A null throwable logs a null message.
     */
    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable?) {
            KLog.e("RxJavaPlugins ErrorHandler", throwable?.localizedMessage)
        }
    }

    fun onFlagChanged(flag: Boolean) {
    }


}
