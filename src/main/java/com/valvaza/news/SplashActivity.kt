/*
 * Runs the launch screen. It may first show a privacy dialog, then starts SDKs and services and
 * asks WelcomePresenter for welcome data. The presenter answers through the SplashView callbacks.
 * onOpenAppSuccess stores server settings, and the display methods show a cached video, GIF or
 * still ad and post message 2 to ActivityHandler, which counts down once a second. The countdown
 * reaching zero, a skip tap, an ad click-through or an image load failure each end in jumpToMain,
 * where hasJumped limits repeat starts. A two-second CountDownTimer hands navigation to the
 * presenter when neither open-app callback has run.
 */
package com.valvaza.news

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import butterknife.ButterKnife
import butterknife.Unbinder

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.elvishew.xlog.XLog
import com.socks.library.KLog
import com.valvaza.news.navigation.LifeNavigator
import com.valvaza.news.mctapi.ApiManager
import com.valvaza.news.mctapi.DeviceSession
import com.valvaza.news.mctbase.AppContextUtils
import com.valvaza.news.mctbase.AppStateMonitor
import com.valvaza.news.mctbase.ApiUrlProvider
import com.valvaza.news.mctbase.BaseBean
import com.valvaza.news.mctbase.behaviour.BehaviourManager
import com.valvaza.news.mctdownload.service.DownloadUrlConfigIntentService
import com.valvaza.news.mctmine.activity.ChooseLanguageActivity
import com.valvaza.news.mctmine.activity.SystemSettingActivity
import com.valvaza.news.mctnews.detail.activity.MainActivity
import com.valvaza.news.mctnews.detail.model.WelcomeBean
import com.valvaza.news.mctnews.detail.widget.DetailPopupDialog
import com.valvaza.news.mctnews.utils.NewsReadCoinsTask
import com.valvaza.news.mctnews.utils.NewsCacheUtils
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.DeviceUtils
import com.valvaza.news.mctutils.GmsAvailability
import com.valvaza.news.mctutils.LanguageUtils
import com.valvaza.news.mctutils.NavigationUtils
import com.valvaza.news.mctutils.NetworkUtils
import com.valvaza.news.mctutils.SpUtils
import com.valvaza.news.mctutils.AnalyticsUtils
import com.valvaza.news.mctutils.StatusBarStyle
import com.valvaza.news.mvp.presenter.WelcomePresenter
import com.valvaza.news.mvp.welcome.view.SplashView
import com.valvaza.news.mvvm.common.behaviour.AdActionValue
import com.valvaza.news.mvvm.common.behaviour.ClickActionBehaviour
import com.valvaza.news.mvvm.common.behaviour.Special2DetailActionValue
import com.valvaza.news.mvvm.common.eventtrack.mxlog.ActionEvent
import com.valvaza.news.mvvm.common.eventtrack.mxlog.EventLogger
import com.valvaza.news.mvvm.common.manager.ADManager
import com.valvaza.news.mvvm.common.manager.SwipeBackManager
import com.valvaza.news.mvvm.common.manager.ValvazaCacheManager
import com.valvaza.news.mvvm.common.taskload.BackTaskLoader
import com.valvaza.news.mvvm.common.taskload.SplashADFileTask
import com.valvaza.news.mvvm.common.widget.vlogplayer.RecycleVideoView
import com.valvaza.news.mvvm.common.widget.vlogplayer.base.AbsPlayer
import com.valvaza.news.mvvm.module.channel.ChooseTagActivity
import com.valvaza.news.mvvm.module.shortvideo.ShortVideoDetailActivity
import com.valvaza.newspro.R

import io.github.inflationx.viewpump.ViewPumpContextWrapper
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.lang.ref.WeakReference
import java.util.Locale

import me.leolin.shortcutbadger.ShortcutBadger

/**
 * WelcomePresenter drives this screen through the SplashView callbacks; the swipe-back checker
 * interface is answered by isSupportSwipeBack.
 */
open class SplashActivity : AppCompatActivity(), SplashView,
    SwipeBackManager.SwipeBackFilterChecker {
    /**
     * Mirrors the first_show_privacy preference and stays true until the user agrees in the
     * dialog.
     */
    private var showPrivacy = true
    /**
     * Set by either open-app callback; the fallback timer in startAppFlow navigates only while
     * this is still false.
     */
    private var openAppDone = false
    /**
     * Guards jumpToMain in the branches that check it, so the several callers (countdown, skip,
     * load failure) start at most one next screen there.
     */
    private var hasJumped = false
    /**
     * Remaining ad display seconds, seeded from exhibition_time and decremented by
     * ActivityHandler.
     */
    private var secondsLeft = 0
    /**
     * Set when the ad itself was tapped, so the skip click triggered from code is not reported as
     * a user skip.
     */
    private var skipClicked = false
    /**
     * Launch extras kept for forwarding; jumpToMain passes them to MainActivity under key_bundle.
     */
    private var extras: Bundle? = null
    private var unbinder: Unbinder? = null
    lateinit var backgroundView: ImageView
    private var videoView: RecycleVideoView? = null
    lateinit var skipView: TextView
    /**
     * Lazy, so the no-argument Handler binds to the looper of whichever thread first uses it.
     */
    private val timerHandler: ActivityHandler by lazy { ActivityHandler(this) }
    private val presenter: WelcomePresenter by lazy { WelcomePresenter(this, ValvazaCacheManager()) }
    private val behaviour = ClickActionBehaviour()

    /** 连击参数 */
    private val tapCount = 5
    private val tapWindowMillis = 1000L
    /**
     * Holds the last tapCount tap times, oldest at index 0. Zeros mean no tap yet, so fewer than
     * five taps never count as rapid.
     */
    private var tapTimestamps = LongArray(tapCount)

    override fun attachBaseContext(newBase: Context) {
        // From KitKat on, the wrapped context is passed on; below it the wrap result is discarded
        // and the raw base context is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val context = AppContextUtils.wrap(newBase)
            super.attachBaseContext(ViewPumpContextWrapper.wrap(context))
        } else {
            AppContextUtils.wrap(newBase)
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
        }
    }

    override fun finish() {
        super.finish()
        // Applies the fade transition to every finish, including the early finish on re-launch.
        overridePendingTransition(R.anim.pop_alpha_in, R.anim.pop_alpha_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                val window = window
                val decorView = window.decorView
                // Zeroes the top inset so the layout draws under the now transparent status bar;
                // any failure here is swallowed and the default insets stay.
                decorView.setOnApplyWindowInsetsListener(WindowInsetsListener)
                ViewCompat.requestApplyInsets(decorView)
                window.statusBarColor =
                    ContextCompat.getColor(this, android.R.color.transparent)
            } catch (_: Exception) {
            }
        }

        EventLogger.logInfo(
            ActionEvent.screenIn(
                javaClass.simpleName,
                System.currentTimeMillis()
            )
        )

        // A launch that only brought an existing task to the front does not show the splash again.
        // Pending extras go to MainActivity when the user is logged in, then this instance closes.
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            if (GmsAvailability.hasPendingExtras(getIntent())) {
                extras = getIntent().extras
                if (AppUtils.isUserLoggedIn(this, MainActivity::class.java)) {
                    GmsAvailability.dispatchExtras(this, extras)
                }
            }
            finish()
            return
        }

        // The presenter picks the layout; bindViews needs the same flag because only the video
        // layout contains video_view.
        val isVideoStartPage = presenter.isVideoStartPage()
        if (isVideoStartPage) {
            setContentView(R.layout.activity_welcome_video)
        } else {
            setContentView(R.layout.activity_welcome)
        }

        unbinder = ButterKnife.bind(this)
        bindViews(isVideoStartPage)

        showPrivacy = SpUtils.getBoolean(this, "first_show_privacy", true)
        // When isOpenNews is set, the app flow waits behind the privacy dialog, which is skipped
        // if already agreed to; otherwise it starts at once.
        if (DeviceUtils.isOpenNews(this)) {
            showPrivacyDialog(isVideoStartPage)
        } else {
            startAppFlow(isVideoStartPage)
        }

        // 1 秒内连续点击 5 次打开系统设置
        findViewById<View>(ViewIds.configButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Shifts the times left and appends the new tap. Example: taps at 0, 200, 400, 600
                // and 800 ms leave 0 at index 0, which is within 1000 ms of the last tap, so the
                // settings screen opens and the times are cleared.
                System.arraycopy(
                    tapTimestamps, 1,
                    tapTimestamps, 0,
                    tapTimestamps.size - 1
                )
                tapTimestamps[tapTimestamps.size - 1] = SystemClock.uptimeMillis()
                val earlier = tapTimestamps[0]
                val isRapid = earlier >= SystemClock.uptimeMillis() - tapWindowMillis
                if (isRapid) {
                    // 重置窗口
                    tapTimestamps = LongArray(tapCount)
                    val intent = Intent(view.context, SystemSettingActivity::class.java)
                    startActivity(intent)
                }
            }
        })
    }

    override fun onDestroy() {
        // Releasing the player and clearing handler messages stops a queued countdown tick from
        // calling jumpToMain after destruction.
        presenter.detachView()
        videoView?.let {
            // 释放视频资源
            it.release(true)
        }
        timerHandler.removeCallbacksAndMessages(null)
        unbinder?.unbind()
        EventLogger.logInfo(
            ActionEvent.screenOut(
                javaClass.simpleName,
                System.currentTimeMillis()
            )
        )
        super.onDestroy()
    }

    override fun onError(msg: String?) {
        AppUtils.showShortToast(msg)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        EventLogger.logInfo(
            ActionEvent.screenPause(
                javaClass.simpleName,
                System.currentTimeMillis()
            )
        )
    }

    override fun onResume() {
        super.onResume()
        EventLogger.logInfo(
            ActionEvent.screenResume(
                javaClass.simpleName,
                System.currentTimeMillis()
            )
        )
        // Clears any launcher badge count on each resume.
        ShortcutBadger.applyCount(this, 0)
    }

    override fun onStart() {
        super.onStart()
        AppStateMonitor.getInstance().onActivityStart(this)
    }

    override fun onStop() {
        AppStateMonitor.getInstance().onActivityStop(this)
        super.onStop()
    }

    /**
     * The splash screen never allows swipe-back.
     */
    override fun isSupportSwipeBack(): Boolean = false

    override fun displayVideoAd(preloadAd: WelcomeBean.StartPageBgBean) {
        XLog.i("SplashActivity displayVideoAD")
        // The countdown is seeded before playback; the skip label first appears when the player
        // reports info code 3 to VideoPlayerListener.
        secondsLeft = preloadAd.exhibition_time
        videoView?.run {
            setCurrentScreenScaleType(5)
            visibility = View.VISIBLE
            setPlayerEventListener(VideoPlayerListener(this, this@SplashActivity, preloadAd))
            setUrl(preloadAd.cacheFile, null as HashMap<String, String>?)
            startPlay(WeakReference<Context>(this@SplashActivity), null, null, null, true)
            setMute(true)
            // The impression is reported as soon as playback starts, while the image paths wait
            // for the decoded resource.
            ClickActionBehaviour.postBehaviour(
                this@SplashActivity,
                "ad_Splash_1",
                AdActionValue(preloadAd.advance_id)
            )

            // Every ad path uses the same special-detail rule: native_redirect 0, page_type 2, and
            // a link that lacks indexType=1 and contains special in any letter case. The
            // parseTrailingId result, as a Long, becomes the tracked id. Example: a link with
            // Special in its path qualifies, but adding indexType=1 skips it.
            if (preloadAd.native_redirect == 0 && preloadAd.page_type == 2) {
                if (!preloadAd.link.contains("indexType=1") && preloadAd.link.lowercase(Locale.getDefault())
                        .contains("special")
                ) {
                    behaviour.actionValue = (
                        Special2DetailActionValue(
                            15,
                            preloadAd.advance_id,
                            LifeNavigator.parseTrailingId(
                                preloadAd.link
                            )
                                .toLong()
                        )
                    )
                    behaviour.action = "showSpecial2Detail"
                    behaviour.postBehaviour(this@SplashActivity)
                }
            }
        }

        // Message 2 is handled at once, so the first tick already decrements. With exhibition_time
        // 3 the label shows 2s, then 1s, and jumpToMain runs about two seconds later.
        timerHandler.sendEmptyMessage(2)

        backgroundView.visibility = View.VISIBLE
        // The background view is made visible here and carries the ad click-through while the
        // video plays.
        bindBackgroundClick(preloadAd)
    }

    override fun displayImageAd(preloadAd: WelcomeBean.StartPageBgBean) {
        XLog.i("SplashActivity displayImageAD")
        backgroundView.visibility = View.VISIBLE

        val baseOptions = RequestOptions().centerCrop()

        // file_type 2 loads the cached file as an animated GIF; every other value loads it as a
        // plain drawable. Disk caching is off, and the source is a local file.
        when (preloadAd.file_type) {
            2 -> {
                val gifRequest = Glide.with(this)
                    .asGif()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(backgroundView.width, backgroundView.height)
                    .load(Uri.fromFile(File(preloadAd.cacheFile)))
                    .apply(baseOptions)

                // firstReady limits tracking, countdown start and click binding to the first
                // non-null resource; ImageViewTarget also calls setResource with null when the
                // target is cleared.
                val gifTarget = object : ImageViewTarget<GifDrawable>(backgroundView) {
                    private var firstReady = true
                    override fun setResource(resource: GifDrawable?) {
                        backgroundView.setImageDrawable(resource)
                        if (firstReady && resource != null) {
                            ClickActionBehaviour.postBehaviour(
                                this@SplashActivity,
                                "ad_Splash_1",
                                AdActionValue(preloadAd.advance_id)
                            )

                            if (preloadAd.native_redirect == 0 && preloadAd.page_type == 2) {
                                if (!preloadAd.link.contains("indexType=1") && preloadAd.link.lowercase(Locale.getDefault())
                                        .contains("special")
                                ) {
                                    behaviour.actionValue = (
                                        Special2DetailActionValue(
                                            15, preloadAd.advance_id,
                                            LifeNavigator.parseTrailingId(preloadAd.link).toLong()
                                        )
                                    )
                                    behaviour.action = "showSpecial2Detail"
                                    behaviour.postBehaviour(this@SplashActivity)
                                }
                            }

                            firstReady = false
                            secondsLeft = preloadAd.exhibition_time
                            updateSkipLabel()
                            bindBackgroundClick(preloadAd)
                            // The countdown starts only once the image is drawn, so load time does
                            // not count against exhibition_time.
                            timerHandler.sendEmptyMessage(2)
                        }
                    }

                    // A failed load leaves nothing to show, so the splash moves straight on.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        jumpToMain()
                    }
                }

                gifRequest.into(gifTarget)
            }
            else -> {
                val imgRequest = Glide.with(this)
                    .asDrawable()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .override(backgroundView.width, backgroundView.height)
                    .load(Uri.fromFile(File(preloadAd.cacheFile)))
                    .apply(baseOptions)
                // Same order as the GIF target: draw, report the impression, apply the
                // special-detail rule, then start the countdown and enable click-through.
                val dTarget = object : DrawableImageViewTarget(backgroundView) {
                    override fun onResourceReady(
                        drawable: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        super.onResourceReady(drawable, transition)
                        ClickActionBehaviour.postBehaviour(
                            this@SplashActivity,
                            "ad_Splash_1",
                            AdActionValue(preloadAd.advance_id)
                        )

                        if (preloadAd.native_redirect == 0 && preloadAd.page_type == 2) {
                            if (!preloadAd.link.contains("indexType=1") &&
                                preloadAd.link.lowercase(Locale.getDefault()).contains("special")
                            ) {
                                behaviour.actionValue = (
                                    Special2DetailActionValue(
                                        15,
                                        preloadAd.advance_id,
                                        LifeNavigator.parseTrailingId(preloadAd.link).toLong()
                                    )
                                )
                                behaviour.action = "showSpecial2Detail"
                                behaviour.postBehaviour(this@SplashActivity)
                            }
                        }

                        secondsLeft = preloadAd.exhibition_time
                        updateSkipLabel()
                        timerHandler.sendEmptyMessage(2)
                        bindBackgroundClick(preloadAd)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        jumpToMain()
                    }
                }

                imgRequest.into(dTarget)
            }
        }
    }

    override fun onNextAdPreloadStart(start_page_bg: List<WelcomeBean.StartPageBgBean>) {
        XLog.i("SplashActivity onNextAdPreloadStart")
        // Hands the upcoming ad list to SplashADFileTask on BackTaskLoader, with a zero delay
        // argument.
        BackTaskLoader.start(SplashADFileTask(start_page_bg), 0)
    }

    override fun onOpenAppSuccess(baseBean: BaseBean<WelcomeBean>) {
        XLog.i("SplashActivity onOpenAppSuccess")
        // Marked first, so the fallback timer stays idle even if a later line in this method
        // throws.
        openAppDone = true

        // Sets the flag that DeviceUtils.isOpenNews reports, which onCreate uses to choose the
        // privacy-dialog path.
        baseBean.result?.let { DeviceUtils.setOpenNews(this, it.isIs_open_news) }
        ValvazaApplication.getApplication().onFlagChanged(baseBean.result!!.isAppsflyerDisplay)
        ADManager.setUpADSwitchState(baseBean.result!!.ad_settings)
        AnalyticsUtils.missionActive = baseBean.result!!.isMission_actived

        val uuid = baseBean.result!!.uuid
        val token = baseBean.result!!.token
        // Session credentials are set only on this success path; onOpenAppError leaves
        // DeviceSession untouched.
        DeviceSession.saveCredentials(this, uuid, token)

        // Navigation background images and system font colours arrive per language (Chinese,
        // Khmer, English) and are passed to StatusBarStyle as triples.
        StatusBarStyle.setNavigationBackgrounds(
            baseBean.result!!.navigation_page_bg!!.images_zh_url,
            baseBean.result!!.navigation_page_bg!!.images_km_url,
            baseBean.result!!.navigation_page_bg!!.images_en_us
        )
        StatusBarStyle.setFontColors(
            baseBean.result!!.sys_font_color!!.zh_Hans,
            baseBean.result!!.sys_font_color!!.km_KH,
            baseBean.result!!.sys_font_color!!.en_US
        )
        // Only the value 1 turns on the interest-tag step that jumpToMain and the language chooser
        // use.
        WelcomeBean.isOpenInterestTags =
            (baseBean.result!!.openInterestTags == 1)
        // The initialized flag keeps the news cache from being set up twice.
        if (!NewsCacheUtils.initialized) {
            NewsCacheUtils.init(this)
        }
    }

    override fun onOpenAppError() {
        XLog.i("SplashActivity onOpenAppError")
        // An error still counts as answered, which stops the fallback timer from calling
        // navigateByFileType.
        openAppDone = true
    }

    override fun onNoAdAvailable() {
        // No-op.
    }

    override fun jumpToMain() {
        XLog.i("SplashActivity jumpToMain")
        SpUtils.saveBoolean(this, "autoPlaySound", false)

        // On the very first open the flag is cleared, the new-dialog query is enabled, and the
        // auto-refresh times of the news, video and dynamic lists are set to now. A Chinese device
        // locale then also fixes lan_code to zh and leaves early.
        if (SpUtils.getBoolean(this, "is_first_open_app", true)) {
            SpUtils.putBoolean(this, "is_first_open_app", false)
            SpUtils.putBoolean(this, "is_query_new_dialog", true)
            SpUtils.putLong(this, "list_auto_refresh_time_millis_news", System.currentTimeMillis())
            SpUtils.putLong(this, "list_auto_refresh_time_millis_video", System.currentTimeMillis())
            SpUtils.putLong(this, "list_auto_refresh_time_millis_dynamic", System.currentTimeMillis())
            if (LanguageUtils.isChineseLocale()) {
                hasJumped = true
                SpUtils.putString(this, "lan_code", "zh")
                DeviceSession.refreshLanguage()
                if (WelcomeBean.isOpenInterestTags) {
                    ChooseTagActivity.start(this)
                } else {
                    val intent = Intent(this, MainActivity::class.java)
                    extras?.let { intent.putExtra("key_bundle", it) }
                    startActivity(intent)
                }
                finish()
                return
            }
        }

        // With no saved language, a Chinese locale picks zh and opens interest tags or
        // MainActivity, while other locales go to ChooseLanguageActivity with the interest-tag
        // flag. With a saved language, MainActivity opens directly.
        if (TextUtils.isEmpty(SpUtils.getString(this, "lan_code"))) {
            if (LanguageUtils.isChineseLocale()) {
                if (hasJumped.not()) {
                    hasJumped = true
                    SpUtils.putString(this, "lan_code", "zh")
                    DeviceSession.refreshLanguage()
                    DeviceSession.language = LanguageUtils.getLanguageCode()
                    if (WelcomeBean.isOpenInterestTags) {
                        ChooseTagActivity.start(this)
                    } else {
                        val intent = Intent(this, MainActivity::class.java)
                        extras?.let { intent.putExtra("key_bundle", it) }
                        startActivity(intent)
                    }
                }
            } else {
                ChooseLanguageActivity.launch(this, WelcomeBean.isOpenInterestTags)
            }
        } else {
            if (hasJumped.not()) {
                hasJumped = true
                val intent =
                    Intent(this, MainActivity::class.java)
                extras?.let { intent.putExtra("key_bundle", it) }
                startActivity(intent)
            }
        }
        // Every path ends the splash, even when hasJumped prevented a new start.
        finish()
    }

    private fun bindBackgroundClick(data: WelcomeBean.StartPageBgBean) {
        backgroundView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Disabling the view ignores further taps on the ad, and only ads with
                // isIs_redirect react at all.
                backgroundView.isEnabled = false
                if (data.isIs_redirect) {
                    // The tapped ad is stored as JSON under start_page; startAppFlow empties this
                    // key on each launch.
                    SpUtils.saveString(
                        this@SplashActivity,
                        "start_page",
                        JSON.toJSONString(data)
                    )
                    ClickActionBehaviour.postBehaviour(
                        this@SplashActivity,
                        "ad_Splash_2",
                        AdActionValue(data.advance_id)
                    )
                    // skipClicked keeps the skip listener from reporting a user skip; performClick
                    // then cancels the countdown and runs jumpToMain.
                    skipClicked = true
                    skipView.performClick()
                    if (data.native_redirect == 0 && data.page_type == 2) {
                        if (!data.link.contains("indexType=1") && data.link.lowercase(Locale.getDefault())
                                .contains("special")
                        ) {
                            behaviour.actionValue = (
                                Special2DetailActionValue(
                                    15, data.advance_id,
                                    LifeNavigator.parseTrailingId(data.link).toLong()
                                )
                            )
                            behaviour.action = "clickIntoSpecial2Detail"
                            behaviour.postBehaviour(this@SplashActivity)
                        }
                    }
                }
            }
        })
    }

    private fun showPrivacyDialog(withVideo: Boolean) {
        // Agreement is saved before the flow starts, so the dialog appears only until the user
        // agrees once.
        if (showPrivacy) {
            DetailPopupDialog(this, object : DetailPopupDialog.PrivacyDialogListener {
                override fun onAgree() {
                    SpUtils.putBoolean(this@SplashActivity, "first_show_privacy", false)
                    showPrivacy = false
                    startAppFlow(withVideo)
                }
            }).showDialog()
        } else {
            showPrivacy = false
            startAppFlow(withVideo)
        }
    }

    private fun updateSkipLabel() {
        skipView.visibility = View.VISIBLE
        // Example: secondsLeft 3 gives the skip string followed by (3s).
        skipView.text =
            """${AppUtils.getString(R.string.skip)}(${secondsLeft}s)"""
    }

    private fun startAppFlow(hasVideo: Boolean) {
        ValvazaApplication.getApplication().initSdks()
        // Being offline only shows a toast; the flow continues and the fallback timer still runs.
        if (NetworkUtils.isNetworkConnected(this).not()) {
            AppUtils.showToastResource(R.string.network_service_error)
        }
        // Preference preloading runs on the RxJava io scheduler and is not awaited.
        Schedulers.io().scheduleDirect { SpUtils.preload(this@SplashActivity) }
        // startService can throw, for example when the app may not start background services; the
        // error is only logged.
        try {
            startService(Intent(this, DownloadUrlConfigIntentService::class.java))
        } catch (e: Exception) {
            KLog.e(e)
        }
        ApiUrlProvider.getInstance().reloadUrls()
        ApiManager.getInstance().initApis()

        // Resets per-launch state: the stored start_page ad, the user-page first-visit flag,
        // read-coin history and limits, and both no-WiFi tip flags.
        SpUtils.saveString(this, "start_page", "")
        SpUtils.saveBoolean(this, "isFirstInUserPage", true)
        NewsReadCoinsTask.clearReadHistory(this)
        NewsReadCoinsTask.initLimits()
        ShortVideoDetailActivity.setNoWifiTipFlag(false)
        SpUtils.putBoolean(this, "isAlreadyTipsOneTime", false)

        // Launch extras bypass the welcome request and the timer. A logged-in user gets them
        // dispatched and the splash closes; otherwise jumpToMain carries them to MainActivity.
        if (GmsAvailability.hasPendingExtras(getIntent())) {
            extras = getIntent().extras
            if (AppUtils.isUserLoggedIn(this, MainActivity::class.java)) {
                GmsAvailability.dispatchExtras(this, extras)
                finish()
            } else {
                jumpToMain()
            }
            return
        }

        presenter.loadWelcome(
            "YOUR_APP_ID",
            "YOUR_APP_KEY",
            NavigationUtils.getChannelName(this),
            NavigationUtils.getVersionName(this)
        )

        // Two-second fallback whose 500 ms ticks do nothing. If neither open-app callback has run
        // by then, pending requests are disposed and the presenter navigates by itself.
        val timer = object : CountDownTimer(2000L, 500L) {
            override fun onTick(millisUntilFinished: Long) { /* noop */
            }

            override fun onFinish() {
                if (openAppDone.not()) {
                    presenter.disposeAll()
                    presenter.navigateByFileType()
                }
            }
        }
        timer.start()
    }

    private fun bindViews(withVideo: Boolean) {
        skipView = findViewById(R.id.tv_skip)
        backgroundView = findViewById(R.id.iv_welcome_img)
        // videoView stays null for the image layout, so the video calls in displayVideoAd and
        // onDestroy do nothing.
        if (withVideo) {
            videoView = findViewById(R.id.video_view)
        }

        skipView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Only real user skips are reported; ad click-through sets skipClicked first.
                if (skipClicked.not()) {
                    val behaviourManager = BehaviourManager.getInstance()
                    behaviourManager.getClickBehaviour()
                        .initData(
                            1,
                            "启动页",
                            "跳过"
                        )
                    behaviourManager.getClickBehaviour().postBehaviour(this@SplashActivity)
                }
                // Removing queued ticks stops the countdown from calling jumpToMain a second time.
                timerHandler.removeCallbacksAndMessages(null)
                jumpToMain()
            }
        })
    }

    /**
     * Listens to the splash player and keeps strong references to the view and the activity for as
     * long as the player holds it.
     */
    class VideoPlayerListener(
        videoView: RecycleVideoView,
        activity: SplashActivity,
        ad: WelcomeBean.StartPageBgBean
    ) : AbsPlayer.PlayerEventListener {
        private val videoViewRef: RecycleVideoView
        private val activityRef: SplashActivity

        init {
            this.videoViewRef = videoView
            this.activityRef = activity
        }

        override fun onPrepared() {
            // No-op.
        }

        override fun onInfo(what: Int, extra: Int) {
            // On info code 3 the skip label appears and the view's progress display starts.
            if (what == 3) {
                activityRef.updateSkipLabel()
                videoViewRef.startProgress()
            }
        }

        override fun onError() {
            // No-op.
        }

        override fun onCompletion() {
            // No-op.
        }

        override fun onSeekCompleted() {
            // No-op.
        }

        override fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int) {
            // No-op.
        }
    }

    /**
     * 倒计时 Handler，每秒刷新跳过按钮，计时结束后进入主页。
     */
    private class ActivityHandler(activity: SplashActivity) : Handler() {
        /**
         * A weak reference, so delayed ticks do not keep the activity alive; once it is collected,
         * the countdown ends without navigating.
         */
        private val activityRef: WeakReference<SplashActivity?>

        init {
            this.activityRef = WeakReference<SplashActivity?>(activity)
        }

        override fun handleMessage(msg: Message) {
            val act = activityRef.get()
            if (act == null) return
            // Each message 2 decrements and redraws. At zero it jumps; otherwise it reposts itself
            // one second later. A message that arrives with secondsLeft already 0 jumps at once.
            if (msg.what == 2) {
                if (act.secondsLeft > 0) {
                    act.secondsLeft--
                    act.updateSkipLabel()
                    if (act.secondsLeft == 0) {
                        act.jumpToMain()
                    } else {
                        sendEmptyMessageDelayed(2, 1000L)
                    }
                } else {
                    act.jumpToMain()
                }
            }
        }
    }
}
