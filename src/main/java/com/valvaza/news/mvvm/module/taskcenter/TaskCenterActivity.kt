/*
 * Runs the task center screen: one RecyclerView whose adapter holds the task rows, hot-event rows
 * and three header views (a marquee of withdrawal entries, a wallet panel and a sign-in panel),
 * all filled from TaskCenterViewModel LiveData. initView builds the adapter, the headers and the
 * click handlers, and initData then registers observers that write into those lateinit fields, so
 * initView has to run first. Task info decides the sign-in header and the dialogs, and its FINISH
 * state triggers the wallet load. Row clicks go through handleTaskClick by task id. Event-bus
 * channels from the rewarded-ad flow update the reward row and the coin toast, and banner and
 * hot-event exposure and clicks are reported through ClickActionBehaviour.
 */
package com.valvaza.news.mvvm.module.taskcenter

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.state.ResourceStatus
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valvaza.news.ValvazaApplication
import com.valvaza.news.ViewIds
import com.valvaza.news.event3.FavoriteEvent
import com.valvaza.news.event3.LoginEvent
import com.valvaza.news.event3.RefreshEvent
import com.valvaza.news.mctTask.widget.TaskPopup
import com.valvaza.news.mctinvite.activity.InviteFriendActivity
import com.valvaza.news.mctlife.activity.LifeItemActivity
import com.valvaza.news.mctlife.entity.LifeBannerEntity
import com.valvaza.news.mctmine.activity.InputInvitationCodeActivity
import com.valvaza.news.mctutils.AesUtils
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.LanguageUtils
import com.valvaza.news.mctutils.NavigationUtils
import com.valvaza.news.mctutils.NewsShowListUtil
import com.valvaza.news.mctutils.UserUtils
import com.valvaza.news.mvvm.common.behaviour.AdActionValue
import com.valvaza.news.mvvm.common.behaviour.AdActionValueString
import com.valvaza.news.mvvm.common.behaviour.ClickActionBehaviour
import com.valvaza.news.mvvm.common.behaviour.Special2DetailActionValue
import com.valvaza.news.mvvm.common.data.model.Define
import com.valvaza.news.mvvm.common.data.model.SignInState
import com.valvaza.news.mvvm.common.data.model.WithdrawnItem
import com.valvaza.news.mvvm.common.manager.ADManager
import com.valvaza.news.mvvm.common.manager.PublishVideoManager
import com.valvaza.news.mvvm.common.ui.AbstractValvazaActivity
import com.valvaza.news.mvvm.common.widget.AvatarView
import com.valvaza.news.mvvm.common.widget.MarqueeView
import com.valvaza.news.mvvm.module.bindphone.PhoneBindingActivity
import com.valvaza.news.mvvm.module.taskcenter.adapter.BannerPagerAdapter
import com.valvaza.news.mvvm.module.taskcenter.adapter.TaskCenterAdapter as TaskAdapter
import com.valvaza.news.navigation.LifeNavigator
import com.valvaza.news.mctbase.widget.OnSingleClickListener
import com.valvaza.newspro.R
import app.event.EventBusWrapper
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 任务中心
 */
class TaskCenterActivity : AbstractValvazaActivity<TaskCenterViewModel>() {

    /**
     * Created and bound to the RecyclerView in initView; it also holds the header views and the
     * reward, timer and hot-event state queried across this class.
     */
    private lateinit var taskAdapter: TaskAdapter

    /**
     * Header marquee. It starts when the withdrawn list arrives, stops in onStop and onDestroy,
     * and restarts in onRestart.
     */
    private lateinit var topEarnMsg: MarqueeView<WithdrawnItem>
    /**
     * Wallet header. It stays GONE until a non-null wallet info value is observed.
     */
    private lateinit var coinInfoView: View
    /**
     * Sign-in header. It stays GONE until bindSignInState receives a state with a next sign
     * definition.
     */
    private lateinit var signInView: ConstraintLayout
    /**
     * Holds the signed-total text, in which bindSignInState colours one character.
     */
    private lateinit var signInTotalView: TextView

    /**
     * Resolved lazily through Koin's viewModel delegate, so it is created on first access and tied
     * to this activity.
     */
    override val viewModel: TaskCenterViewModel by viewModel()
    override val layoutRes: Int = R.layout.activity_mission_center

    init {
        // Assigned in the initializer, so the value is set at construction, before any lifecycle
        // callback runs.
        stateViewContainerResId = R.id.fl_container
    }

    companion object {
        /**
         * Entry point for other screens. It needs only a Context, and no extras are passed.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, TaskCenterActivity::class.java))
        }
    }

    /**
     * Appends the encrypted phone and a language code with "&", so the incoming url should already
     * carry a query string. For example, "…/task?id=5" becomes
     * "…/task?id=5&phone=<cipher>&lang=en-US" for an English UI.
     */
    private fun buildUrlWithParams(url: String): String {
        var finalUrl = "$url&phone=${AesUtils.encrypt(UserUtils.getPhone(), "AES_KEY_PLACEHOLDER")}&lang="
        // Chinese maps to zh-CN, Khmer to km-KH and English to en-US. Any other language falls
        // back to km-KH, so lang is never left empty.
        if (LanguageUtils.isChinese()) {
            finalUrl += "zh-CN"
        } else if (LanguageUtils.isKhmer()) {
            finalUrl += "km-KH"
        } else if (LanguageUtils.isEnglish()) {
            finalUrl += "en-US"
        } else {
            finalUrl += "km-KH"
        }
        return finalUrl
    }

    /**
     * Dispatches a tapped task by its id. Ids not listed here do nothing.
     */
    private fun handleTaskClick(item: Define) {
        when (item.id) {
            // Posts LoginEvent and then closes this screen. It also closes every activity the
            // tracker holds, and if the tracker is null only this screen finishes. Ids 12, 14, 15
            // and 24 follow the same pattern with other events.
            17 -> {
                LoginEvent.post()
                finish()
                (applicationContext as ValvazaApplication).activityTracker?.finishAll()
            }

            18 -> {
                // Passes the task's executeCount into the prize-wheel url and uses an empty title.
                LifeItemActivity.launchWithTitle(this, "", LifeNavigator.getPrizeWheelsUrl(item.executeCount))
            }

            12,
            14,
            15 -> {
                // Same close-everything pattern as id 17, but the event posted first is
                // FavoriteEvent.
                FavoriteEvent.post()
                finish()
                (applicationContext as ValvazaApplication).activityTracker?.finishAll()
            }

            9 -> InputInvitationCodeActivity.start(this)

            21,
            22 -> {
                // With no bound phone (an empty string), the user goes to phone binding first.
                // Otherwise the task's remark url opens with parameters, and a null remark is
                // treated as "".
                if (UserUtils.getPhone() == "") {
                    startActivity(Intent(this, PhoneBindingActivity::class.java))
                } else {
                    NavigationUtils.viewWebLink(this, buildUrlWithParams(item.remark.orEmpty()))
                }
            }

            24 -> {
                // Same close-everything pattern, posting RefreshEvent.
                RefreshEvent.post()
                finish()
                (applicationContext as ValvazaApplication).activityTracker?.finishAll()
            }

            25 -> {
                // In state 2 the ad is shown only when the adapter reports the reward as
                // available. State 3, which the load-error handler sets, resets the reward,
                // preloads again and redraws the row. Any other state ignores the tap.
                when (ADManager.rewardState) {
                    2 -> {
                        if (taskAdapter.isRewardAvailable()) {
                            showRewardAd()
                        }
                    }

                    3 -> {
                        ADManager.resetReward()
                        ADManager.preloadReward()
                        taskAdapter.refreshRewardItem()
                    }
                }
            }

            13 -> {
                // Shows the task popup anchored with top-left gravity.
                TaskPopup(this).show(Gravity.TOP or Gravity.LEFT)
            }

            10 -> {
                startActivity(Intent(this, PhoneBindingActivity::class.java))
            }

            11 -> {
                InviteFriendActivity.start(this)
            }
        }
    }

    private fun showRewardAd() {
        // Does nothing when no rewarded ad is loaded. The results of a shown ad come back through
        // the bus channels subscribed in initEventSubscribe.
        ADManager.rewardedAd?.show(this)
    }

    /**
     * 显示领取任务金币弹层
     */
    private fun showCoinGetDialog(enableGetCoin: Boolean, signInTotal: Int, todayGetCoin: Int) {
        // When coin collection is disabled for today, a toast replaces the success dialog.
        if (enableGetCoin) {
            val dialog = CheckInSuccessDialog.newInstance(todayGetCoin, signInTotal)
            dialog.show(supportFragmentManager)
        } else {
            AppUtils.showToastResource(R.string.today_coins_limit_disable_get)
        }
    }

    /**
     * 绑定签到状态数据
     */
    private fun bindSignInState(state: SignInState) {
        // A null next-sign definition returns without touching the header, so the header keeps its
        // current visibility. The REFRESH_FINISH branch hides it explicitly when the whole state
        // is null.
        val define = state.nextSignDefine
        if (define != null) {
            signInView.visibility = View.VISIBLE
            val src = String.format(getString(R.string.signed_total), state.signInTotal)
            val spannable = SpannableStringBuilder(src)
            // The span covers exactly the one character before the first "/". If the formatted
            // text read "Signed 3/7", idx points at "3" and only that character turns red.
            val idx = src.indexOf("/") - 1
            spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_fa4646)), idx, idx + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            signInTotalView.text = spannable
            // Shows the coin value of the next sign-in, e.g. "+10".
            signInView.findViewById<TextView>(R.id.tv_sign_in_pre_count).text = "+" + define.coin
            val signLabelTV = signInView.findViewById<TextView>(R.id.tv_sign_label)
            val signTV = signInView.findViewById<TextView>(R.id.tv_sign_in)
            // Signed-in-today and not-yet states differ only in the label texts, the button
            // background and the text colour.
            if (state.hasSignInToday) {
                signLabelTV.text = getString(R.string.sign_in_tomorrow)
                signTV.text = getString(R.string.sign_in_detail)
                signTV.setBackgroundResource(R.drawable.btn_comment_reply)
                signTV.setTextColor(ContextCompat.getColor(this, R.color.cB30C0C1C))
            } else {
                signLabelTV.text = getString(R.string.sign_in_today)
                signTV.text = getString(R.string.sign_in_now)
                signTV.setBackgroundResource(R.drawable.shape_topic_more_bg)
                signTV.setTextColor(ContextCompat.getColor(this, R.color.white))
            }
            signTV.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View?) {
                    // When signIn() returns false, the sign-in detail page opens instead.
                    // Otherwise the outcome is handled by the signInLiveData_ observer, which
                    // rebinds this header.
                    if (viewModel.signIn().not()) {
                        openSignInDetail()
                    }
                }
            })
        }
    }

    fun showSignInDialog() {
        // Shows the read-task-done dialog only when the adapter flags it as pending, then reports
        // to the view model that it was shown.
        if (taskAdapter.isReadPopupPending) {
            val dialog = ReadTaskDoneDialog()
            dialog.show(supportFragmentManager)
            viewModel.markReadTaskDoneShown()
        }
    }

    fun formatAmount(amount: Double): String {
        // Produces exactly two decimals and no grouping. The decimal separator is forced to '.'
        // whatever the default locale uses, so 3.5 gives "3.50" and 1234.567 gives "1234.57".
        val df = DecimalFormat("0.00")
        val symbols = DecimalFormatSymbols()
        symbols.decimalSeparator = '.'
        df.decimalFormatSymbols = symbols
        return df.format(amount)
    }

    fun openSignInDetail() {
        // Opens the sign-in detail page under the life base url. Both the header tap and the sign
        // button's fallback use it.
        LifeItemActivity.launchSimple(this, "${LifeNavigator.getBaseUrl()}/sign-in-detail/index")
    }

    /**
     * Registers every observer first and starts the loads afterwards, so no emission is missed. It
     * relies on the header views and the adapter created in initView.
     */
    override fun initData() {
        stateView?.showLoading()
        // A member whose risk_status is 2 is sent to graphic verification. A null member or a null
        // status skips the check.
        viewModel.loadMemberInfo(UserUtils.getUserId().toLong()).observe(this, Observer {
            val member = it.Member
            if (member != null) {
                val riskStatus = member.risk_status
                if (riskStatus != null && riskStatus.toInt() == 2) {
                    LifeNavigator.openGraphicVerification(this@TaskCenterActivity)
                }
            }
        })

        viewModel.loadWithdrawnList().observe(this, Observer {
            // The marquee is revealed only once data exists, and startWithList restarts it with
            // the new list.
            topEarnMsg.visibility = View.VISIBLE
            topEarnMsg.startWithList(it)
        })
        viewModel.walletInfoLiveData_.observe(this, Observer {
            if (it != null) {
                coinInfoView.visibility = View.VISIBLE
                // These views live in the wallet header. The nullable lookups leave a missing view
                // untouched instead of failing.
                findViewById<TextView?>(ViewIds.tv_coin_count)?.let { tvCoinCount ->
                    tvCoinCount.text = it.coin.toString()
                }
                findViewById<TextView?>(ViewIds.tv_rate)?.let { tvRate ->
                    val rate = String.format("≈$%s", PublishVideoManager.roundTo2DecimalPlaces(it.coin.toDouble().div(it.rate)))
                    tvRate.text = rate
                }
                findViewById<TextView?>(ViewIds.tv_amount)?.let { tvAmount ->
                    val amount = String.format("$%s", formatAmount(it.amount))
                    tvAmount.text = amount
                }
            }
        })
        viewModel.taskInfoLiveData_.observe(this, Observer {
            // FAILED, LOADING and EMPTY only switch the state view. REFRESH_FINISH updates the
            // sign-in header and the rows quietly, passing false. FINISH passes true, may show
            // dialogs, reloads the wallet and reveals the content. Other states are ignored.
            when (it.extra) {
                ResourceStatus.FAILED -> {
                    stateView?.showRetry()
                }

                ResourceStatus.LOADING -> {
                    stateView?.showLoading()
                }

                ResourceStatus.EMPTY -> {
                    stateView?.showEmpty()
                }

                ResourceStatus.REFRESH_FINISH -> {
                    val data = it.data
                    if (data != null) {
                        if (data.signInState == null) {
                            // A null sign-in state hides the header, so stale sign-in data is not
                            // left on screen after a refresh.
                            signInView.visibility = View.GONE
                        } else {
                            bindSignInState(data.signInState!!)
                        }
                        taskAdapter.setTaskInfo(data, false)
                    }
                }

                ResourceStatus.FINISH -> {
                    val data = it.data
                    if (data != null) {
                        taskAdapter.setTaskInfo(data, true)
                        if (data.signInState != null) {
                            val signState = data.signInState
                            if (signState != null) {
                                bindSignInState(signState)
                                // A sign-in completed during this load shows the coin dialog.
                                // Otherwise the read-task dialog is checked instead.
                                if (data.isSignInNowSuccess) {
                                    showCoinGetDialog(signState.enableGetCoin, signState.signInTotal, signState.todayGetCoin)
                                } else {
                                    showSignInDialog()
                                }
                            }
                        } else {
                            showSignInDialog()
                        }
                        // The wallet is reloaded after every full load, so the coin panel reflects
                        // coins earned by tasks.
                        viewModel.loadWalletInfo()
                        stateView?.showContent()
                    }
                }
                else -> {}

            }
        })
        viewModel.signInLiveData_.observe(this, Observer {
            when (it.extra) {
                // A finished sign-in reloads the wallet, rebinds the header with the new state and
                // shows the coin dialog. Other states change nothing.
                ResourceStatus.FINISH -> {
                    val state = it.data
                    if (state != null) {
                        viewModel.loadWalletInfo()
                        bindSignInState(state)
                        showCoinGetDialog(state.enableGetCoin, state.signInTotal, state.todayGetCoin)
                    }
                }
                else -> {}
            }
        })
        // Starts the loads only after the observers above are attached.
        viewModel.loadTaskInfo()
        viewModel.loadBanners()

        // 精选热点数据
        viewModel.loadHotEvents().observe(this, Observer {
            // Adds the hot events, then waits 2.5 s so the list has laid out before reading its
            // visible range. The ids found in that range are reported as the first exposure,
            // "ad_HotEvent_1".
            taskAdapter.addHotEvents(it)
            AppUtils.runOnMainDelayed({
                findViewById<RecyclerView?>(ViewIds.rv_task_list)?.let { rv ->
                    val layoutManager: LinearLayoutManager = rv.layoutManager as LinearLayoutManager
                    // 记录初次进入页面后，位于展示位置的精选热点数据
                    val util = NewsShowListUtil()
                    val firstPosition = layoutManager.findFirstVisibleItemPosition()
                    val lastPosition = layoutManager.findLastVisibleItemPosition()
                    val showList = util.getVisibleNewsPositions(firstPosition, lastPosition)
                    // A null id string becomes "", and an empty string posts nothing.
                    val entitiesListParam: String = taskAdapter.getHotEventIds(showList).orEmpty()
                    if (!TextUtils.isEmpty(entitiesListParam)) {
                        ClickActionBehaviour.postBehaviour(
                            this,
                            "ad_HotEvent_1",
                            AdActionValueString(entitiesListParam, 1)
                        )
                    }
                }
            }, 2500)
        })
        // 监听精选热点数据滚动事件
        findViewById<RecyclerView>(ViewIds.rv_task_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Created lazily on the first scroll-state change and dropped at idle, so each gesture
            // is measured from a fresh tracker.
            private var newsShowListUtil: NewsShowListUtil? = null

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                if (newsShowListUtil == null) newsShowListUtil = NewsShowListUtil()
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // At idle the final visible range is recorded, the ids of the rows the
                        // tracker considers shown are reported, and the tracker is reset.
                        newsShowListUtil!!.recordIdle(layoutManager!!.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition())
                        val shownPositions: List<Int> = newsShowListUtil!!.getNewsShowPositionList()
                        val entitiesListParam: String = taskAdapter.getHotEventIds(shownPositions).orEmpty()
                        if (!TextUtils.isEmpty(entitiesListParam)) {
                            ClickActionBehaviour.postBehaviour(
                                this@TaskCenterActivity, "ad_HotEvent_1",
                                AdActionValueString(entitiesListParam, 1)
                            )
                        }
                        newsShowListUtil = null
                    }
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        // A direction of 0 or more is recorded as scrolling down, and a negative
                        // direction as scrolling up. Both record the current visible range.
                        if (newsShowListUtil!!.getDirection() >= 0) {
                            newsShowListUtil!!.recordScrollDown(layoutManager!!.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition())
                        } else {
                            newsShowListUtil!!.recordScrollUp(layoutManager!!.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition())
                        }
                    }
                }
            }
        })
    }

    /**
     * Shared by onBannerExposed and onBannerClick. For newsType 20, a click posts with the
     * actionValue set by the latest exposure.
     */
    private val clickBehaviour: ClickActionBehaviour = ClickActionBehaviour()
    /**
     * Assigned in initView. The bus handlers below use it for the coin toast and for posting
     * delayed work.
     */
    private lateinit var iconToastView: LinearLayout

    override fun initEventSubscribe(bus: EventBusWrapper) {
        // Each channel is opened with false and observed through LiveData, so the handlers run
        // only while this activity is active.
        bus.channel("refresh_reward_ad_state", false)
            .asLiveData().observe(this, Observer {
                // Redraws the reward row to reflect the current ADManager state.
                taskAdapter.refreshRewardItem()
            })

        bus.channel("reward_ad_get_coin", false)
            .asLiveData().observe(this, Observer {
                // A granted reward asks the view model to credit the coins.
                viewModel.watchAdGetCoin()
            })

        bus.channel("reward_ad_close", false)
            .asLiveData().observe(this, Observer {
                // Closing the ad starts the adapter's reward countdown with false.
                taskAdapter.startRewardCountdown(false)
            })

        bus.channel("show_coin_get_tips", false)
            .asLiveData().observe(this, Observer {
                // Shows "+<payload><coin text>" for 2 s. Any exception while updating the toast is
                // caught and ignored.
                try {
                    val iconToastText = iconToastView.findViewById<TextView>(R.id.tv_icon_tips_toast)
                    iconToastText.text = "+${it}${getString(R.string.coin)}"
                    iconToastView.visibility = View.VISIBLE
                    iconToastView.postDelayed({
                        iconToastView.visibility = View.GONE
                    }, 2000)
                } catch (e: Exception) {

                }
            })

        bus.channel("reward_ad_load_error", false)
            .asLiveData().observe(this, Observer {
                // When the reward is still offered, the state switch to 3, a retry toast and a row
                // refresh follow after 1.5 s. Otherwise state 3 is set at once and the row is
                // marked as failed. In both paths, the next tap on task 25 resets the reward and
                // preloads again.
                if (taskAdapter.isRewardAvailable()) {
                    iconToastView.postDelayed({
                        ADManager.rewardState = 3
                        AppUtils.showToastResource(R.string.request_ad_failed_retry)
                        taskAdapter.refreshRewardItem()
                    }, 1500)
                } else {
                    ADManager.rewardState = 3
                    taskAdapter.markAdRequestFailed()
                }
            })

    }

    /**
     * Builds the list, the three headers and every click handler. Headers are added in order:
     * marquee, wallet, sign-in.
     */
    override fun initView() {
        iconToastView = findViewById(R.id.ll_get_coin)
        iconToastView.visibility = View.GONE
        // Starts loading a rewarded ad as the screen opens, so it may be ready when task 25 is
        // tapped.
        ADManager.preloadReward()
        setSwipeBackStatusBarColor(ContextCompat.getColor(this, R.color.white))
        findViewById<ImageButton>(ViewIds.iv_back).setOnClickListener { onBackPressed() }
        findViewById<RecyclerView>(ViewIds.rv_task_list).let { rv ->
            rv.layoutManager = LinearLayoutManager(this)
            taskAdapter = TaskAdapter(rv.context)
            // Binds the adapter to the list. addHeaderView and setHeaderAndEmpty below rely on
            // this binding.
            taskAdapter.bindToRecyclerView(findViewById(ViewIds.rv_task_list))
        }

        // 头部滚动信息框
        val topEarnMsgRoot = LayoutInflater.from(this).inflate(R.layout.header_task_center_top_message, findViewById(ViewIds.rv_task_list), false)
        // Inflated against the list for layout params but not attached, because the adapter
        // inserts it as a header.
        topEarnMsg = topEarnMsgRoot.findViewById(R.id.rv_task_center_top_message)
        taskAdapter.addHeaderView(topEarnMsgRoot)
        // The template receives the formatted amount, and that amount is coloured. With 12.5,
        // "12.50" turns red inside the template text.
        val template = getString(R.string.earn_n_usd)
        val color = ContextCompat.getColor(this, R.color.color_FFFD4B49)
        topEarnMsg.setOnMarqueeViewListener(object : MarqueeView.MarqueeViewListener<WithdrawnItem> {
            override fun onViewBind(item: View, marqueeItem: WithdrawnItem) {
                item.findViewById<TextView>(R.id.tv_name).text = marqueeItem.nickname
                item.findViewById<AvatarView>(R.id.iv_avatar)
                    .setHeaderPic(marqueeItem.headImg)
                val tvEarn = item.findViewById<TextView>(R.id.tv_earn)
                val amountText = formatAmount(marqueeItem.amount.toDouble())
                val src = String.format(template, amountText)
                val spannable = SpannableStringBuilder(src)
                val idx = src.indexOf(amountText)

                try {
                    // If the amount does not appear in the text, indexOf gives -1 and setSpan
                    // throws. The catch then shows the bare amount instead.
                    spannable.setSpan(ForegroundColorSpan(color), idx, idx + amountText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    tvEarn.text = spannable
                } catch (e: Exception) {
                    tvEarn.text = amountText
                }

            }

            // Each marquee item is inflated from its own layout with the list as the layout
            // parent, and is not attached.
            override fun onViewCreate(model: WithdrawnItem): View {
                return LayoutInflater.from(topEarnMsg.context).inflate(R.layout.item_list_earn_top_msg, findViewById(ViewIds.rv_task_list), false)
            }

            // Marquee item taps are ignored.
            override fun onItemClick(position: Int, itemView: View) {

            }
        })
        // Kept hidden until the withdrawn list observer reveals it.
        topEarnMsg.visibility = View.GONE

        // 金币信息
        coinInfoView = LayoutInflater.from(this).inflate(R.layout.item_withdrawn_info, findViewById(ViewIds.rv_task_list), false)
        // The withdraw link and the coin count open the wallet with type=COIN, while the amount
        // opens it with type=CHANGE.
        coinInfoView.findViewById<TextView>(R.id.tv_withdraw_money).setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View?) {
                LifeItemActivity.launchSimple(this@TaskCenterActivity, "${LifeNavigator.getBaseUrl()}/wallet?type=COIN")
            }
        })
        coinInfoView.findViewById<TextView>(R.id.tv_amount).setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View?) {
                LifeItemActivity.launchSimple(this@TaskCenterActivity, "${LifeNavigator.getBaseUrl()}/wallet?type=CHANGE")
            }
        })
        coinInfoView.findViewById<TextView>(R.id.tv_coin_count).setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View?) {
                LifeItemActivity.launchSimple(this@TaskCenterActivity, "${LifeNavigator.getBaseUrl()}/wallet?type=COIN")
            }
        })

        // 签到信息
        signInView = LayoutInflater.from(this).inflate(R.layout.item_task_center_sign_info, findViewById(ViewIds.rv_task_list), false) as ConstraintLayout
        // A tap anywhere on the sign-in header opens the detail page. The sign button inside it
        // gets its own listener in bindSignInState.
        signInView.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View?) {
                openSignInDetail()
            }
        })
        signInTotalView = signInView.findViewById(R.id.tv_sign_in_day)

        taskAdapter.addHeaderView(coinInfoView)
        coinInfoView.visibility = View.GONE
        taskAdapter.addHeaderView(signInView)
        signInView.visibility = View.GONE
        // Keeps the headers visible even when the list has no rows.
        taskAdapter.setHeaderAndEmpty(true)

        stateView?.setOnRetryClickListener {
            // Retry reloads only the task info. Its FINISH branch then reloads the wallet.
            viewModel.loadTaskInfo()
        }
        // 任务列表点击
        taskAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnSingleItemClickListener() {
            override fun onClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Every row tap is blocked with a toast while coin collection is disabled.
                if (viewModel.isGetCoinEnabled()) {
                    val define = taskAdapter.data[position] as Define
                    // Task types 3 and 4 go to handleTaskClick by id. Type 2 opens its hot event
                    // and reports the click as "ad_HotEvent_2". Other types do nothing.
                    when (define.taskType) {
                        3, 4 -> {
                            if (define != null && (define.taskType == 3 || define.taskType == 4)) {
                                handleTaskClick(define)
                            }
                        }

                        2 -> {
                            define.hotEvent?.let {
                                NavigationUtils.dispatchNewsItem(this@TaskCenterActivity, it.native_redirect, it.link, it.page_type, it.open_method, it.news_type, it.news_id, it.title, it.share_title, it.description, it.share_pic_url, true)
                                ClickActionBehaviour.postBehaviour(
                                    this@TaskCenterActivity, "ad_HotEvent_2",
                                    AdActionValue(it.id.toLong(), 1)
                                )
                            }
                        }
                    }
                } else {
                    AppUtils.showToastResource(R.string.today_coins_limit_disable_task)
                }
            }
        })

        // bannar交互
        taskAdapter.setOnBannerListener(object : BannerPagerAdapter.OnBannerListener{
            override fun onBannerSwitched(entity: LifeBannerEntity?) {
                // Switches are reported only while resumed and when there is more than one real
                // banner.
                if (entity != null && isResume) {
                    if ((taskAdapter.getBannerAdapter()?.realCount ?: 0) > 1) {
                        ClickActionBehaviour.postBehaviour(
                            this@TaskCenterActivity, "ad_Banner_1",
                            AdActionValue(entity.id, 3)
                        )
                    }
                }
            }

            // The exposure is reported only while resumed. A newsType-20 banner also posts
            // "showSpecial2Detail", with the id parsed from the end of its url, even when not
            // resumed.
            override fun onBannerExposed(entity: LifeBannerEntity?) {
                if (entity != null) {
                    if (isResume) {
                        ClickActionBehaviour.postBehaviour(
                            this@TaskCenterActivity, "ad_Banner_1",
                            AdActionValue(entity.id, 3)
                        )
                    }
                    if (entity.newsType == 20) {
                        clickBehaviour.action = "showSpecial2Detail"
                        val id = LifeNavigator.parseTrailingId(entity.url).toLong()
                        clickBehaviour.actionValue = Special2DetailActionValue(13, id, entity.id)
                        clickBehaviour.postBehaviour(this@TaskCenterActivity)
                    }
                }
            }

            override fun onBannerClick(entity: LifeBannerEntity?) {
                entity?.apply {
                    // Type-3 banners do not navigate, but their click is still reported as
                    // "ad_Banner_2".
                    if (this.type != 3) {
                        NavigationUtils.dispatchNewsItem(
                            this@TaskCenterActivity,
                            nativeRedirect,
                            url,
                            pageType,
                            type,
                            newsType,
                            newsId,
                            title,
                            title,
                            description,
                            thumb,
                            false
                        )
                    }
                    ClickActionBehaviour.postBehaviour(
                        this@TaskCenterActivity, "ad_Banner_2",
                        AdActionValue(entity.id, 3)
                    )

                    // Reuses the actionValue stored on the latest exposure and changes only the
                    // action name.
                    if (entity.newsType == 20) {
                        clickBehaviour.action = "clickIntoSpecial2Detail"
                        clickBehaviour.postBehaviour(this@TaskCenterActivity)
                    }
                }
            }

        })

        //屏蔽广告点击事件
        findViewById<ProgressBar>(ViewIds.pb_ad).setOnClickListener(NoOpClickListener)

    }

    /**
     * Consumes taps on the ad progress bar, so they do not reach the views beneath it.
     */
    private object NoOpClickListener: View.OnClickListener {
        override fun onClick(v: View?) = Unit
    }

    /**
     * Clears pending callbacks on the progress bar's handler, records the sign-in analytics flag,
     * stops the marquee and clears the adapter timers.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<ProgressBar>(ViewIds.pb_ad).handler.removeCallbacksAndMessages(null)
        if (viewModel.hasSignedInToday) {
            EventBusWrapper.AnalyticsTracker.track("check_in_today_in_task_center", true)
        }
        topEarnMsg.stopFlipping()
        taskAdapter.clearTimers(false)
    }

    /**
     * Restarts the marquee that onStop stopped.
     */
    override fun onRestart() {
        super.onRestart()
        topEarnMsg.startFlipping()
    }

    /**
     * A logged-out user leaves the screen. Otherwise the view model decides whether to reload.
     */
    override fun onResume() {
        super.onResume()
        if (UserUtils.isLoggedIn()) {
            viewModel.reloadIfNeeded()
        } else {
            finish()
        }
    }

    /**
     * Stops the marquee while the screen is not visible.
     */
    override fun onStop() {
        super.onStop()
        topEarnMsg.stopFlipping()
    }
}
