/*
 * Routes the app's numeric action codes and link data to screens, external apps and bus events,
 * and also provides small helpers for channel, version and package lookups. The entry points
 * openNewsFull, openNews, openChannelNews and openUrlAndLog lead into dispatchNewsItem. That
 * method handles native link targets (action 0), news detail (16) and topics (37) itself, and
 * passes any other code to dispatchAction. When a screen needs a signed-in user, the code instead
 * opens SmsLoginActivity with a "key_from_tag" extra built by openTagPage or openUrlPage. After
 * login, handleEventTag parses the LoginEvent's fromTag and replays the original action or link.
 * The object keeps no fields, and callers pass an Activity wherever a path may finish the screen
 * or build a task stack.
 */
package com.valvaza.news.mctutils

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import android.util.Log

import androidx.core.app.NavUtils
import androidx.core.app.TaskStackBuilder

import app.event.EventBusWrapper
import c.j.a.a.ChannelReader

import com.alibaba.fastjson.JSON
import com.hyphenate.helpdesk.easeui.util.IntentBuilder
import com.socks.library.KLog
import com.valvaza.news.ValvazaApplication
import com.valvaza.news.navigation.LifeNavigator as LifeUtils
import com.valvaza.news.common.publish.PublishHelper
import com.valvaza.news.account.data.AccountDataCleaner
import com.valvaza.news.events.AppExitEvent
import com.valvaza.news.events.LoginEvent
import com.valvaza.news.mctOnlineService.ui.ChatActivity
import com.valvaza.news.mctTranslate.activity.TranslateActivity
import com.valvaza.news.mctbase.behaviour.BehaviourTracker
import com.valvaza.news.mctchannel.bean.ChannelListBean
import com.valvaza.news.mcthotevent.activity.HotEventActivity
import com.valvaza.news.mcthotevent.activity.HotEventDetailActivity
import com.valvaza.news.mctinvite.activity.InviteFriendActivity
import com.valvaza.news.mctlife.activity.LifeItemActivity
import com.valvaza.news.mctlife.entity.LifeBannerEntity
import com.valvaza.news.mvvm.module.login.SmsLoginActivity as RegisterActivity
import com.valvaza.news.mctmine.activity.AccountSettingActivity
import com.valvaza.news.mctmine.activity.ApplyWeMediaActivity
import com.valvaza.news.mctmine.activity.FavoriteActivity
import com.valvaza.news.mctmine.activity.InputInvitationCodeActivity
import com.valvaza.news.mctmine.activity.MyProfileActivity
import com.valvaza.news.mctmine.activity.SystemSettingActivity
import com.valvaza.news.mctmine.activity.UserDynamicActivity2
import com.valvaza.news.mctmine.activity.VersionUpdateActivity
import com.valvaza.news.mctnews.detail.activity.MainActivity
import com.valvaza.news.mvvm.common.data.model.Topic
import com.valvaza.news.mvvm.module.bindphone.PhoneBindingActivity
import com.valvaza.news.mvvm.module.fishgame.FishGameActivity
import com.valvaza.news.mvvm.module.hottopics.HotTopicRankActivity
import com.valvaza.news.mvvm.module.hottopics.TopicDetailListActivity
import com.valvaza.news.mvvm.module.life.LifeFragmentActivity
import com.valvaza.news.mvvm.module.life.LifeTabSecondaryFragmentActivity
import com.valvaza.news.mvvm.module.login.SmsLoginActivity
import com.valvaza.news.mvvm.module.notify.NotificationActivity
import com.valvaza.news.mvvm.module.publish.newsfeed.PublishNewsFeedActivity
import com.valvaza.news.mvvm.module.publish.video.PublishVideoListActivity
import com.valvaza.news.mvvm.module.relationship.RelationshipListActivity
import com.valvaza.news.mvvm.module.shortvideo.MyShortVideoDetailActivity
import com.valvaza.news.mvvm.module.taskcenter.TaskCenterActivity
import com.valvaza.news.event3.BaseEvent
import com.valvaza.news.shared.bus.event.DynamicNavigationEvent
import com.valvaza.news.event3.FavoriteEvent
import com.valvaza.news.event3.PraiseEvent
import com.valvaza.news.shared.bus.event.VideoFavoriteEvent
import com.valvaza.newspro.R

import java.util.ArrayList
import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus

/**
 * 页面跳转工具
 */
object NavigationUtils {
    /**
     * 广播退出app
     */
    @JvmStatic
    fun exitApp(context: Context?) {
        // AppExitEvent goes to the default EventBus before the process is killed, so only
        // subscribers that EventBus delivers on the posting thread are sure to run before exit.
        EventBus.getDefault().post(AppExitEvent())
        // System.exit ends the process, so nothing after this call runs.
        System.exit(0)
    }

    /**
     * ACTION_DIAL only fills the number into a dialer without placing the call. Uri.encode escapes
     * characters such as spaces or '#' so they stay inside the tel: URI. If no activity resolves
     * the intent, startActivity throws and the catch shows the not-installed toast.
     */
    @JvmStatic
    fun dialPhone(context: Context, phoneNumber: String?) {
        try {
            val intent = Intent("android.intent.action.DIAL")
            val data = Uri.parse("tel:" + Uri.encode(phoneNumber))
            intent.data = data
            context.startActivity(intent)
        } catch (e: Exception) {
            AppUtils.showToast(R.string.no_install_app)
        }
    }

    /**
     * 返回渠道号
     *
     * @param context 上下文
     * @return 渠道号
     */
    @JvmStatic
    fun getChannelName(context: Context): String? {
        // ChannelReader's value wins whenever it is non-empty, and the manifest lookup runs only
        // as a fallback. If the meta-data bundle exists but has no UMENG_CHANNEL key, getString
        // yields null, so callers can receive null as well as "".
        try {
            var channelName: String? = ChannelReader.getChannel(context)
            if (TextUtils.isEmpty(channelName)) {
                val appInfo = context.packageManager
                        .getApplicationInfo(AppUtils.getPackageName(),
                                PackageManager.GET_META_DATA)
                // Falls back to the UMENG_CHANNEL manifest meta-data when ChannelReader gives nothing.
                // Missing meta-data throws, and the catch returns an empty string.
                channelName = appInfo.metaData
                        .getString("UMENG_CHANNEL")
            }
            return channelName
        } catch (e: Exception) {
            e.printStackTrace()
            KLog.e(e)
            return ""
        }

    }

    /**
     * 获取版本号
     *
     * @param context 上下文
     * @return 版本号
     */
    @JvmStatic
    fun getVersionName(context: Context): String? {
        // Only versionName is returned. versionCode and versionName are also written to the error
        // log under "TAG". Any exception, such as the package not being found, leaves ver as "".
        var ver = ""
        try {
            val pm = context.packageManager.getPackageInfo(AppUtils.getPackageName(), 0)
            val verCode = pm.versionCode
            Log.e("TAG", "版本号" + verCode)
            val verStr = pm.versionName
            Log.e("TAG", "版本名" + verStr)
            ver = pm.versionName
        } catch (e: Exception) {
            ver = ""
        }

        return ver
    }

    /**
     * 检查某一个包名的应用是够安装
     */
    @JvmStatic
    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        // Gathers the package names of every package that getInstalledPackages(0) returns, then
        // checks membership. The list is rebuilt on every call, so the cost grows with the number
        // of packages the system reports.
        val packageManager = context.packageManager
        val packageInfos = packageManager
                .getInstalledPackages(0)
        val packageNames = ArrayList<String>()
        if (packageInfos != null) {
            val size = packageInfos!!.size
            for (i in 0 until size) {
                val packName = packageInfos!![i].packageName
                packageNames.add(packName)
            }
        }
        return packageNames.contains(packageName)
    }

    /**
     * Uses an explicit intent with no flags added. The dispatchAction paths that call this helper
     * pass an Activity as the context.
     */
    @JvmStatic
    fun openActivity(context: Context, activity: Class<*>?) {
        val intent = Intent(context, activity)
        context.startActivity(intent)
    }

    /**
     * Forwards the event to the default EventBus, so delivery follows that bus's subscriber and
     * thread-mode rules.
     */
    @JvmStatic
    fun postEvent(context: Context?, event: BaseEvent?) {
        val eventBus = EventBus.getDefault()
        eventBus.post(event)
    }

    /**
     * The link goes to the clipboard and the success toast shows before any launch, so the user
     * can paste it into the target app; nothing else hands the URL over. If the hard-coded package
     * has no launch intent, the site opens in a browser as a new task. Otherwise the flags bring
     * the existing task forward and clear activities above its root.
     */
    @JvmStatic
    fun shareToFacebook(context: Context, url: String?) {
        ClipboardUtils.copyToClipboard(context, url)
        CustomToast.showSuccessToast(context, R.string.copy_link_success)
        val intent = context.packageManager.getLaunchIntentForPackage("com.facebook.katana")
        if (intent == null) {
            val viewIntent = Intent()
            viewIntent.action = Intent.ACTION_VIEW
            viewIntent.data = Uri.parse("http://facebook.com/")
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(viewIntent)
        } else {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            context.startActivity(intent)
        }
    }

    /**
     * 主页跳转
     */
    @JvmStatic
    fun navigateUp(activity: Activity) {
        // When MainActivity is already in the stack, as AppUtils.isActivityInStack reports it,
        // finishing is enough to return there. Otherwise the manifest parent and its own parents
        // are rebuilt as a fresh task stack. upIntent!! throws if the activity declares no parent.
        if (AppUtils.isActivityInStack(activity, MainActivity::class.java)) {
            activity.finish()
        } else {
            val upIntent = NavUtils.getParentActivityIntent(activity)
            val taskStackBuilder = TaskStackBuilder.create(activity)
            taskStackBuilder.addNextIntentWithParentStack(upIntent!!).startActivities()
        }
    }

    /**
     * 处理action
     */
    @JvmStatic
    fun dispatchAction(context: Activity, action: Int, newsId: Long, finishAfter: Boolean, logParams: Map<String, String>? = null) {
        // Maps an action code to a screen or event. Gated codes send signed-out users to
        // openTagPage with the same code, so handleEventTag can replay this method after login.
        // For example, action 7 while signed out opens SmsLoginActivity with "TagActivity_7".
        // Codes without a branch do nothing. Only codes 2, 24, 25 and 26 honour finishAfter, and
        // only 26, 29 and 30 read logParams.
        when (action) {
            1 -> // 翻译
                openActivity(context, TranslateActivity::class.java)
            2 -> {
                // Action 2 signals on both buses: the string key on EventBusWrapper and a
                // DynamicNavigationEvent on EventBus. Listeners on either bus therefore react.
                EventBusWrapper.post("dynamic_navigation", true)
                postEvent(context, DynamicNavigationEvent())
                if (finishAfter) {
                    context.finish()
                }

                // The cast requires the application object to be a ValvazaApplication. When
                // activityTracker is null, the safe call skips update().
                val application = context.applicationContext as ValvazaApplication
                application.activityTracker?.update()
            }
            3 -> // 个人信息
                if (UserUtils.isLogin()) {
                    openActivity(context, MyProfileActivity::class.java)
                } else {
                    openTagPage(context, action)
                }
            4 -> // 账号设置
                if (UserUtils.isLogin()) {
                    openActivity(context, AccountSettingActivity::class.java)
                } else {
                    openTagPage(context, action)
                }
            5 -> // 节日热点
                openActivity(context, HotEventActivity::class.java)
            6 -> // 我的消息
                if (UserUtils.isLogin()) {
                    NotificationActivity.start(context, true)
                } else {
                    openTagPage(context, action)
                }
            7 -> // 我的动态
                if (UserUtils.isLogin()) {
                    UserDynamicActivity2.start(context, UserUtils.getUserId(), 0)
                } else {
                    openTagPage(context, action)
                }
            8 -> // 客服中心
                if (UserUtils.isLogin()) {
                    context.startActivity(IntentBuilder(context)
                            .setTargetClass(ChatActivity::class.java)
                            .setVisitorInfo(AccountDataCleaner.getVisitorInfo(context))
                            .setServiceIMNumber(AccountDataCleaner.getServiceImNumber())
                            .setShowUserNick(true)
                            .build())
                } else {
                    openTagPage(context, action)
                }
            9 -> {
                // 申请自媒体
                if (UserUtils.isLogin()) {
                    // The we-media check runs in both the signed-in and signed-out branches, so a
                    // stored we-media flag shows the toast before any login prompt.
                    if (UserUtils.isWeMedia()) {
                        AppUtils.showTextToast(AppUtils.getString(R.string.already_we_media))
                    } else {
                        openActivity(context, ApplyWeMediaActivity::class.java)
                    }
                } else {
                    if (UserUtils.isWeMedia()) {
                        AppUtils.showTextToast(AppUtils.getString(R.string.already_we_media))
                    } else {
                        openTagPage(context, action)
                    }
                }
            }
            10 -> // 系统设置
                openActivity(context, SystemSettingActivity::class.java)
            11 -> // 版本更新
                openActivity(context, VersionUpdateActivity::class.java)
            12 -> // 我的收藏
                openActivity(context, FavoriteActivity::class.java)
            13 -> // 注册&登录
                if (UserUtils.isLogin()) {
                    AppUtils.showToast(R.string.already_login)
                } else {
                    openActivity(context, RegisterActivity::class.java)
                }
            14 -> // 手机登录
                if (UserUtils.isLogin()) {
                    AppUtils.showToast(R.string.already_login)
                } else {
                    openActivity(context, SmsLoginActivity::class.java)
                }
            15 -> {
                // 绑定手机号
                if (UserUtils.isLogin()) {
                    // The binding screen opens only when no phone number is stored for the
                    // signed-in user. Otherwise a toast says the phone is already bound.
                    if (TextUtils.isEmpty(UserUtils.getPhoneNumber())) {
                        openActivity(context, PhoneBindingActivity::class.java)
                    } else {
                        AppUtils.showToast(R.string.binding_phone_already_bind)
                    }
                } else {
                    openTagPage(context, action)
                }
            }
            17 -> {
                // 任务中心
                if (UserUtils.isLogin()) {
                    openActivity(context, TaskCenterActivity::class.java)
                } else {
                    openTagPage(context, action)
                }
            }
            18 -> {
                // 邀请好友
                if (UserUtils.isLogin()) {
                    openActivity(context, InviteFriendActivity::class.java)
                } else {
                    openTagPage(context, action)
                }
            }
            19 -> {
                // 输入邀请码
                if (UserUtils.isLogin()) {
                    openActivity(context, InputInvitationCodeActivity::class.java)
                } else {
                    openTagPage(context, action)
                }
            }
            // Codes 101, 27 and 28 open no screen. Each posts its event and then refreshes
            // activityTracker, in that order.
            101 -> {
                FavoriteEvent.post()
                val application = context.applicationContext as ValvazaApplication
                application.activityTracker?.update()
            }
            24 -> {
                // Codes 24, 25 and 26 map to openPublish arguments 1, 2 and 3. The screen finishes
                // only after the publish call when finishAfter is set.
                PublishHelper.openPublish(1)
                if (finishAfter) {
                    context.finish()
                }
            }
            25 -> {
                PublishHelper.openPublish(2)
                if (finishAfter) {
                    context.finish()
                }
            }
            26 -> {
                // The topic-specific publish screen opens only when both topicId and topicTitle
                // are non-empty. A non-numeric topicId makes toLong throw out of dispatchAction,
                // because nothing here catches it.
                if (logParams != null && !TextUtils.isEmpty(logParams["topicId"]) && !TextUtils.isEmpty(logParams["topicTitle"])) {
                    PublishNewsFeedActivity.start(context, Topic(logParams["topicId"]!!.toLong(), logParams["topicTitle"]!!, 0L))
                } else {
                    PublishHelper.openPublish(3)
                }
                if (finishAfter) {
                    context.finish()
                }
            }
            27 -> {
                PraiseEvent.post()
                val application = context.applicationContext as ValvazaApplication
                application.activityTracker?.update()
            }
            28 -> {
                VideoFavoriteEvent.post()
                val application = context.applicationContext as ValvazaApplication
                application.activityTracker?.update()
            }
            29 -> {
                if (logParams != null && !TextUtils.isEmpty(logParams["topicId"]) && !TextUtils.isEmpty(logParams["topicTitle"])) {
                    // Codes 29 and 30 differ only in the boolean passed to
                    // PublishVideoListActivity.start. When the topic params are incomplete, a null
                    // topic is passed.
                    PublishVideoListActivity.start(context, false, Topic(logParams["topicId"]!!.toLong(), logParams["topicTitle"]!!, 0L))
                } else {
                    PublishVideoListActivity.start(context, false, null)
                }
            }
            30 -> {
                if (logParams != null && !TextUtils.isEmpty(logParams["topicId"]) && !TextUtils.isEmpty(logParams["topicTitle"])) {
                    PublishVideoListActivity.start(context, true, Topic(logParams["topicId"]!!.toLong(), logParams["topicTitle"]!!, 0L))
                } else {
                    PublishVideoListActivity.start(context, true, null)
                }
            }
            31 -> {
                // Code 31 only posts "go_my_tab" on EventBusWrapper, and whichever screen listens
                // performs the tab switch.
                EventBusWrapper.post("go_my_tab", true)
            }
            32 -> {
                if (UserUtils.isLogin()) {
                    RelationshipListActivity.start(context, false, UserUtils.getUserId())
                } else {
                    openTagPage(context, action)
                }
            }
            33 -> {
                // Opens the short-video detail screen for newsId. When the call is replayed
                // through handleEventTag, newsId is 0.
                MyShortVideoDetailActivity.startByNewsId(context, newsId, false)
            }
            34 -> {
                LifeTabSecondaryFragmentActivity.start(context)
            }
            35 -> {
                // 热门话题排行榜
                HotTopicRankActivity.start(context)
            }
            36 -> {
                // 跳转到首页并，选中热词话题tab
                if (context !is MainActivity) {
                    // From any other screen, CLEAR_TOP returns to an existing MainActivity and
                    // carries the go_hot_topic_tab extra. Inside MainActivity no intent is sent,
                    // and the wrapper-bus event asks it to switch tabs instead.
                    val intent = Intent(context, MainActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    intent.putExtra("go_hot_topic_tab", true)
                    context.startActivity(intent)
                } else {
                    EventBusWrapper.post("go_hot_topic_tab", true)
                }
            }
        }
    }

    @JvmStatic
    fun openNewsFull(context: Activity, action: Int, link: String?,
                     sourceType: Int, openMethod: Int, pageType: Int, newsId: Long,
                     title: String?, shareTitle: String?, summary: String?,
                     shareImageUrl: String?, finishAfter: Boolean, type: Int, index: Int, channelId: Int, data: Map<String, String>?) {
        // Only action 16 with pageType 5 builds a fuller bean here, one that also carries
        // dynamic_type and channelId, and opens it directly. Every other combination goes to
        // dispatchNewsItem with index and channelId passed through.
        if (action == 16 && pageType == 5) {
            val channelListBean = ChannelListBean()
            channelListBean.news_id = newsId
            channelListBean.news_type = pageType
            channelListBean.title = title
            channelListBean.summary = summary
            channelListBean.ad_share_pic = shareImageUrl
            channelListBean.ad_link = link
            channelListBean.ad_open_method = openMethod
            channelListBean.dynamic_type = type
            channelListBean.channelId = channelId
            NewsRouter.openChannelBean(channelListBean, context, false, index)
        } else {
            dispatchNewsItem(context, action, link, sourceType, openMethod, pageType, newsId,
                    title, shareTitle, summary, shareImageUrl, finishAfter, index, channelId, data)
        }
    }

    /**
     * 按跳转类型打开对应页面
     */
    @JvmStatic
    fun dispatchNewsItem(
            context: Activity?, action: Int, link: String?, sourceType: Int, openMethod: Int,
            pageType: Int, newsId: Long, title: String?, shareTitle: String?, summary: String?,
            shareImageUrl: String?, finishAfter: Boolean, index: Int = 99, channelId: Int = -1, data: Map<String, String>? = null) {
        // A null activity makes the call a silent no-op, and a null link is treated as "".
        if (context == null) {
            return
        }
        val tempLink = link ?: ""
        // Action 0 picks the target by sourceType. The four if blocks each test a different
        // sourceType, or a sourceType/openMethod pair, so at most one of them runs.
        if (action == 0) { // 原生
            if (sourceType == 2) {// 生活跳转详情
                val baseUrl = LifeUtils.getBaseUrl()
                // Example: the link is the base URL followed by "x/y?indexType=1". Removing the
                // base and the query leaves "x/y". indexOf("/") is 1, so infoUrl becomes "/y". A
                // temp with no slash gives -1, which is coerced to 0 and keeps the whole string.
                // An empty temp opens nothing.
                var infoUrl = tempLink.replace(baseUrl, "")  //资讯的相对地址
                if (infoUrl.contains("?indexType=1")) {
                    val temp = infoUrl.replace("?indexType=1", "")
                    if (temp.isNotEmpty()) {
                        val indexStart = temp.indexOf("/")
                        infoUrl = temp.substring(indexStart.coerceAtLeast(0))
                        LifeFragmentActivity.start(context, infoUrl)
                    }
                } else if (!tempLink.startsWith("rechargeIndex")
                        && !tempLink.startsWith("/integral/money/myMoney/cashWithdrawal")
                        && !tempLink.startsWith("/billList")
                        && !tempLink.startsWith("/integral/money/myMoney")
                        && !tempLink.startsWith("book.newsapp.example")
                        && !tempLink.startsWith("/suggestion/suggest")
                        && !tempLink.startsWith("mediaIntroduction")
                ) {
                    if (tempLink.startsWith("rechargeIndex")) {//充值缴费
                        LifeItemActivity.launchWithTitle(context, AppUtils.getString(R.string.phone_recharge), tempLink)
                    } else {
                        // Links that match none of the listed prefixes open without any login
                        // check.
                        LifeItemActivity.launchSimple(context, tempLink)
                    }
                } else if (UserUtils.isLogin()) {
                    // 以上页面需要登录
                    if (tempLink.startsWith("rechargeIndex")) {//充值缴费
                        // Gated recharge links open with the phone-recharge title, and other gated
                        // links open untitled.
                        LifeItemActivity.launchWithTitle(context, AppUtils.getString(R.string.phone_recharge), tempLink)
                    } else {
                        LifeItemActivity.launchSimple(context, tempLink)
                    }
                } else {
                    // A signed-out user on a gated prefix goes to login with "UrlActivity_" plus
                    // the link. handleEventTag later hands that link to openUrl.
                    openUrlPage(context, tempLink)
                }
            }
            if (sourceType == 4) { // 资讯跳转详情
                // openMethod 1 opens the in-app detail screen, and 2 hands the link to
                // viewWebLink. Any other value opens nothing.
                if (openMethod == 1) {
                    HotEventDetailActivity.start(context, title, summary, shareImageUrl, tempLink, shareTitle)
                }
                if (openMethod == 2) {
                    viewWebLink(context, tempLink)
                }
            }
            if (sourceType == 3 && openMethod == 4) { // 跳转应用市场
                try {
                    // Opens the store listing for this app's own package. If no app handles
                    // market: URIs, the thrown exception turns into the no-market toast.
                    val uri = Uri.parse("market://details?id=" + AppUtils.getPackageName())
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } catch (e: Exception) {
                    AppUtils.showTextToast(AppUtils.getString(R.string.no_app_market))
                }
            }
            if (sourceType == 10) {
                FishGameActivity.start(context, title, summary, shareImageUrl, tempLink, shareTitle)
            }
        } else if (action == 16) { // 新闻详情
            // The bean gets only newsId and pageType, plus channelId. Display and share fields are
            // copied only for pageType 6. index and channelId keep their defaults of 99 and -1
            // unless a caller passes them.
            val portraitChannelListBean = ChannelListBean()
            portraitChannelListBean.news_id = newsId
            portraitChannelListBean.news_type = pageType
            if (pageType == 6) {
                portraitChannelListBean.title = title
                portraitChannelListBean.summary = summary
                portraitChannelListBean.ad_share_pic = shareImageUrl
                portraitChannelListBean.ad_link = tempLink
                portraitChannelListBean.ad_open_method = openMethod
            }
            portraitChannelListBean.channelId = channelId
            NewsRouter.openChannelBean(portraitChannelListBean, context, false, index)
        } else if (action == 37) {
            // A topic opens only for a numeric link. For example, link "123" with title "abc"
            // opens topic 123 titled "#abc#".
            if (isNumeric(link)) {
                TopicDetailListActivity.start(context, link?.toLong() ?: 0L, "#" + title + "#")
            }
        } else {
            // dispatchAction is called without logParams, so codes 26, 29 and 30 take their
            // no-topic paths from here.
            dispatchAction(context, action, newsId, finishAfter)
        }
    }

    @JvmStatic
    fun openUrl(activity: Activity?, url: String?) {
        // Null or empty URLs are ignored. A link starting with "rechargeIndex" gets the
        // phone-recharge title, and any other link opens untitled. This is where handleEventTag
        // replays "UrlActivity" tags.
        val link = url ?: ""
        if (TextUtils.isEmpty(link)) {
            return
        }
        if (link.startsWith("rechargeIndex")) {//充值缴费
            LifeItemActivity.launchWithTitle(activity, AppUtils.getString(R.string.phone_recharge), link)
        } else {
            LifeItemActivity.launchSimple(activity, link)
        }
    }

    /**
     * 跳转到登录界面
     */
    fun openTagPage(context: Context, action: Int) {
        // The extra's format, "TagActivity_" plus the action code, is exactly what
        // handleEventTag's first branch splits on '_'. Changing the prefix or separator stops the
        // post-login replay.
        val intent = Intent(context, SmsLoginActivity::class.java)
        intent.putExtra("key_from_tag", "TagActivity_" + action)
        context.startActivity(intent)
    }

    /**
     * 跳转到登录界面
     */
    @JvmStatic
    fun openUrlPage(context: Context, url: String) {
        // The URL is appended as is after "UrlActivity_", and handleEventTag recovers it by
        // splitting only at the first '_'.
        val intent = Intent(context, SmsLoginActivity::class.java)
        intent.putExtra("key_from_tag", "UrlActivity_" + url)
        context.startActivity(intent)
    }

    @JvmStatic
    fun openUrlAndLog(context: Activity, action: Int, link: String, sourceType: Int,
                      openMethod: Int, pageType: Int, newsId: Long, title: String?,
                      shareTitle: String?, summary: String?, shareImageUrl: String?,
                      finishAfter: Boolean, sourceTitle: String?){
        // The behaviour record is written before dispatching. dispatchNewsItem then runs with its
        // default index, channelId and data.
        BehaviourTracker.record(context, sourceTitle)
        dispatchNewsItem(context, action, link, sourceType, openMethod, pageType, newsId,
                title, shareTitle, summary, shareImageUrl, finishAfter)
    }

    @JvmStatic
    fun openNews(context: Activity?, action: Int, link: String?, sourceType: Int,
                 openMethod: Int, pageType: Int, newsId: Long, title: String?,
                 shareTitle: String?, summary: String?, shareImageUrl: String?, finishAfter: Boolean) {
        // A thin pass-through, so action 16 opens with index 99 and channelId -1.
        dispatchNewsItem(context, action, link, sourceType, openMethod, pageType, newsId,
                title, shareTitle, summary, shareImageUrl, finishAfter)
    }

    @JvmStatic
    fun openChannelNews(context: Activity, action: Int, link: String?, sourceType: Int,
                        openMethod: Int, pageType: Int, newsId: Long, title: String?,
                        shareTitle: String?, summary: String?, shareImageUrl: String?, finishAfter: Boolean) {
        // Action 16 builds the same pageType-6 bean as dispatchNewsItem but sets no channelId. It
        // opens through NewsRouter.openChannelListItem with 25 rather than openChannelBean.
        if (action == 16) {
            val channelListBean = ChannelListBean().apply {
                news_id = newsId
                news_type = pageType
                if (pageType == 6) {
                    this.title = title
                    this.summary = summary
                    ad_share_pic = shareImageUrl
                    ad_link = link
                    ad_open_method = openMethod
                }
            }
            NewsRouter.openChannelListItem(channelListBean, context, false, 25)
        } else {
            dispatchNewsItem(context, action, link, sourceType, openMethod, pageType, newsId,
                    title, shareTitle, summary, shareImageUrl, finishAfter)
        }
    }

    /**
     * 检查号码是否是数字类型
     */
    fun isNumeric(str: String?): Boolean {
        // Accepts an optional leading sign followed by digits. "123" and "-7" return true, while
        // "12.5", "1e3", null and "" return false. The pattern is compiled again on each call.
        val numeric = "^[-\\+]?[\\d]*$"
        val pattern = Pattern.compile(numeric)
        return if (str == null || str.isEmpty()) {
            false
        } else {
            pattern.matcher(str).matches()
        }
    }

    @JvmStatic
    fun shareToWeChat(context: Context, url: String?) {
        // The clipboard copy and success toast happen before the launch attempt. If the hard-coded
        // launcher component is missing, startActivity throws and the catch shows the
        // not-installed toast, while the link stays on the clipboard.
        try {
            ClipboardUtils.copyToClipboard(context, url)
            CustomToast.showSuccessToast(context, R.string.copy_link_success)
            val intent = Intent()
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = cmp
            context.startActivity(intent)
        } catch (e: Exception) {
            AppUtils.showToast(R.string.no_install_app)
        }

    }

    @JvmStatic
    fun sendEmail(context: Context, email: String) {
        try {
            // The address goes into the mailto: URI without encoding. If no app resolves
            // ACTION_SENDTO, the result is the not-installed toast.
            val uri = Uri.parse("mailto:$email")
            context.startActivity(Intent(Intent.ACTION_SENDTO, uri))
        } catch (e: Exception) {
            AppUtils.showToast(R.string.no_install_app)
        }

    }

    @JvmStatic
    fun viewWebLink(context: Context, link: String?) {
        try {
            // Any failure, whether parsing the link or finding an app for ACTION_VIEW, ends in the
            // not-installed toast instead of propagating.
            val uri = Uri.parse(link)
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Exception) {
            AppUtils.showToast(R.string.no_install_app)
        }

    }

    @JvmStatic
    fun handleEventTag(context: Activity, event: LoginEvent, finishAfter: Boolean) {
        // The three prefix checks are separate ifs, not else-ifs. For example, "TagActivity_7"
        // splits into ["TagActivity", "7"] and replays dispatchAction(7) with newsId 0. A
        // non-numeric code is only logged.
        if (!TextUtils.isEmpty(event.fromTag) && event.fromTag.startsWith("TagActivity")) {
            val tags = event.fromTag.split("_".toRegex()).toTypedArray()
            if (tags.size > 1) {
                try {
                    val action = Integer.parseInt(tags[1])
                    dispatchAction(context, action, 0, finishAfter)
                } catch (e: Exception) {
                    KLog.e(e)
                }

            }
        }
        if (!TextUtils.isEmpty(event.fromTag) && event.fromTag.startsWith("UrlActivity")) {
            // 只拆分一次，保留链接中的下划线
            val tags = event.fromTag.split("_".toRegex(), 2).toTypedArray()
            if (tags.size > 1) {
                try {
                    openUrl(context, tags[1])
                } catch (e: Exception) {
                    KLog.e(e)
                }

            }
        }

        // "TaskGuideActivity##" is followed by JSON. Only the piece between the first and second
        // "##" is parsed. fastjson maps its fields into dispatchNewsItem: nativeRedirect becomes
        // the action, url the link, pageType the sourceType, type the openMethod, newsType the
        // pageType and newsId the newsId. The title fills both title and shareTitle.
        if (!TextUtils.isEmpty(event.fromTag) && event.fromTag.startsWith("TaskGuideActivity")) {
            val tags = event.fromTag.split("##".toRegex()).toTypedArray()
            if (tags.size > 1) {
                try {
                    val params = tags[1]
                    if (!TextUtils.isEmpty(params)) {
                        val bannerEntity = JSON.parseObject(params, LifeBannerEntity::class.java)
                        val nativeRedirect = bannerEntity.getNativeRedirect()
                        val url = bannerEntity.getUrl()
                        val pageType = bannerEntity.getPageType()
                        dispatchNewsItem(context, nativeRedirect, url,
                                pageType, bannerEntity.getType(), bannerEntity.getNewsType(), bannerEntity.getNewsId(),
                                bannerEntity.getTitle(), bannerEntity.getTitle(), bannerEntity.getDescription(), bannerEntity.getImageUrl(), false)
                    }
                } catch (e: Exception) {
                    KLog.e(e)
                }

            }
        }

    }
}
