/*
 * Builds a sectioned task list on a multi-type RecyclerView adapter. setTaskInfo flattens a
 * TaskInfoList into title rows, newbie tasks with a progress-bar row, an ad banner, daily tasks
 * and hot events, and passes the flat list to setNewData; convert then sends each row to a binder
 * by its view type. One java.util.Timer runs three repeating tasks: a one-second refresh of
 * countdown text for the attached holders in visibleHolders, a three-second banner rotation, and a
 * one-second countdown for the reward row with id 25. Timer callbacks run off the main thread, so
 * every view change is posted to the RecyclerView or to the item view. clearTimers stops the
 * tasks, and passing false also cancels the Timer itself.
 */
package com.valvaza.news.mvvm.module.taskcenter.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.ImageLoader
import com.valvaza.news.mvvm.common.data.model.Define
import com.valvaza.news.mvvm.common.data.model.TaskInfoList
import com.valvaza.news.mvvm.common.manager.ADManager
import com.valvaza.news.mvvm.module.taskcenter.adapter.BannerPagerAdapter.OnBannerListener
import com.valvaza.news.video.format.VideoUtils
import com.valvaza.newspro.R
import org.joda.time.DateTime
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList
import java.util.regex.Pattern

/**
 * The constructor context is only used at construction, to resolve the highlight color and the
 * after-finish text.
 */
class TaskCenterAdapter(context: Context) :
    BaseMultiItemQuickAdapter<Define, BaseViewHolder>(emptyList()) {

    /**
     * Holds the exact title row created for the newbie section, so removeNewbieTitleIfEmpty can
     * remove that object later; stays null until setTaskInfo builds a non-empty newbie section.
     */
    private var newbieTitle: Define? = null

    /**
     * Row type keys registered with addItemType in init; the type each Define reports picks both
     * the layout and the binder in convert.
     */
    companion object {
        private const val TYPE_AD = 1
        private const val TYPE_HOT_EVENT = 2
        private const val TYPE_NEW_USER_TASK = 3
        private const val TYPE_DAILY_TASK = 4
        private const val TYPE_TITLE = 5
        private const val TYPE_SEEKBAR = 6
    }

    init {
        addItemType(TYPE_TITLE, R.layout.item_task_center_title)
        addItemType(TYPE_NEW_USER_TASK, R.layout.item_task_center_new_user_task)
        // Daily tasks share the new-user layout; bindDailyTask and bindNewUserTask differ only in
        // which views they show and fill.
        addItemType(TYPE_DAILY_TASK, R.layout.item_task_center_new_user_task)
        addItemType(TYPE_AD, R.layout.item_task_center_ad)
        addItemType(TYPE_HOT_EVENT, R.layout.item_task_center_hot_event)
        addItemType(TYPE_SEEKBAR, R.layout.item_task_center_new_user_task_seekbar)
    }

    /**
     * Each task handle is kept so it can be cancelled before a replacement is scheduled;
     * cancelling a TimerTask leaves the Timer itself usable.
     */
    private var rewardTimerTask: TimerTask? = null
    private var adRotateTask: TimerTask? = null
    private var refreshTask: TimerTask? = null

    /**
     * Set by markAdRequestFailed and read inside the reward tick, which runs later on the main
     * thread; volatile makes the write visible across threads.
     */
    @Volatile
    private var adRequestFailed = false

    /**
     * Attached new-user rows whose intervalTime is positive. The Timer thread iterates this list
     * while the main thread adds and removes holders, and the copy-on-write list lets each
     * iteration run over a snapshot without a ConcurrentModificationException.
     */
    private val visibleHolders = CopyOnWriteArrayList<BaseViewHolder>()
    private var bannerPager: BannerPagerAdapter? = null
    /**
     * Scratch Date shared by every startCountdown call; access to it is wrapped in synchronized.
     */
    private val tempDate = Date(0)
    /**
     * Matches standalone numbers such as "12" or "2.5"; in "0 days 5 h 12 m 3 s" it finds 0, 5, 12
     * and 3, which startCountdown then colors.
     */
    private val numberPattern = Pattern.compile("\\b(\\d*[.]?\\d+)\\b")
    /**
     * Adapter position, header rows included, of the last bound ad row; -1 until one is bound,
     * which keeps scrollAdBanner idle.
     */
    private var adPosition = -1

    /**
     * Index in data, without the header offset, of the item with id 25, or -1 when there is none;
     * callers add headerLayoutCount before notifying. The checks below treat 0 or less as no
     * reward row.
     */
    @Volatile
    private var rewardPosition = -1
    /**
     * Seconds left before the reward row can be used. It is lowered once per tick on the main
     * thread, and 0 or less counts as available.
     */
    private var rewardCountdown = 0
    private val highlightColor = ContextCompat.getColor(context, R.color.color_fa4646)
    private val afterFinishText = context.getString(R.string.text_after_finish)

    /**
     * Set when the newbie section ends with a progress row; bindNewUserTask hides the icon of id
     * 24 while this is true.
     */
    private var hasProgressTask = false

    /**
     * True when the newbie section is over and task 24 has readPopup 0; only setTaskInfo changes
     * it.
     */
    var isReadPopupPending = false
        private set

    private var bannerListener: OnBannerListener? = null
    /**
     * Pixel heights worked out on the first bind and reused for later rows; 0 means not yet
     * computed.
     */
    private var hotEventImageHeight = 0
    private var adImageHeight = 0

    /**
     * Shared by all three tasks, so they run one after another on the Timer's single thread.
     */
    private var timer: Timer? = Timer()

    /**
     * Any type not listed, TYPE_TITLE included, falls through to bindTitle.
     */
    override fun convert(helper: BaseViewHolder, item: Define) {
        when (helper.itemViewType) {
            TYPE_AD -> bindAdBanner(helper, item)
            TYPE_HOT_EVENT -> bindHotEvent(helper, item)
            TYPE_NEW_USER_TASK -> bindNewUserTask(helper, item)
            TYPE_DAILY_TASK -> bindDailyTask(helper, item)
            TYPE_SEEKBAR -> bindSeekBar(helper, item)
            else -> bindTitle(helper, item)
        }
    }

    /**
     * Appends a hot-event title row and then the events at the end of the data, so two events add
     * three rows.
     */
    fun addHotEvents(hotEvents: List<Define>) {
        val titleItem = Define.title(mContext.getString(R.string.hot_event))
        addData(listOf(titleItem).plus(hotEvents))
    }

    /**
     * Counts rows whose taskType is 3. When none remain, it removes the stored newbie title row
     * and redraws the whole list. It is called after an expired countdown row has been removed.
     */
    private fun removeNewbieTitleIfEmpty() {
        if (data.isNotEmpty()) {
            val taskDataList = ArrayList<Define>()

            for (define in data) {
                if (define.taskType == 3) {
                    taskDataList.add(define)
                }
            }
            if (taskDataList.isEmpty()) {
                newbieTitle?.let {
                    data.remove(it)
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * True once the countdown has run out and the reward item is not done; a missing item gives
     * null, and null is not true, so it counts as not done.
     */
    fun isRewardAvailable(): Boolean {
        return rewardCountdown <= 0 && getItem(rewardPosition)?.isDone() != true
    }

    /**
     * Keeps only positions below data.size that are hot-event rows with a positive id, then joins
     * the ids with commas. For positions [3, 4, 9], where 3 and 4 hold events 17 and 18, the
     * result is "17,18"; with no match it is an empty string.
     */
    fun getHotEventIds(positionList: List<Int>): String? {
        val idList = ArrayList<String>()
        for (position in positionList) {
            if (position >= data.size) continue
            val type = getItemViewType(position)
            if (type == TYPE_HOT_EVENT) {
                val hotEventId = getItem(position)?.hotEvent?.id
                if (hotEventId != null && hotEventId > 0) {
                    idList.add(hotEventId.toString())
                }
            }
        }
        return TextUtils.join(",", idList)
    }

    /**
     * Cancels all three tasks and forgets the tracked holders. keepTimer true leaves the Timer
     * able to take new tasks, which setTaskInfo relies on. False cancels it for good, and any
     * later schedule call on a cancelled Timer throws IllegalStateException.
     */
    fun clearTimers(keepTimer: Boolean) {
        refreshTask?.cancel()
        adRotateTask?.cancel()
        rewardTimerTask?.cancel()
        visibleHolders.clear()
        if (!keepTimer) {
            timer?.cancel()
        }
    }

    fun getBannerAdapter(): BannerPagerAdapter? {
        return bannerPager
    }

    fun getCurrentBannerListener(): OnBannerListener? {
        return bannerListener
    }

    /**
     * Only new-user rows with a future-style intervalTime are tracked. The position is turned into
     * a data index by subtracting headerLayoutCount, and one countdown runs at once so the text
     * shows before the next tick.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder.itemViewType == TYPE_NEW_USER_TASK &&
            data[holder.absoluteAdapterPosition - headerLayoutCount].intervalTime > 0
        ) {
            if (!visibleHolders.contains(holder)) {
                visibleHolders.add(holder)
            }
            startCountdown(holder)
        }
    }

    /**
     * Untracking the holder stops the refresh tick from writing into a row that is no longer on
     * screen.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        if (visibleHolders.contains(holder)) {
            visibleHolders.remove(holder)
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (visibleHolders.contains(holder)) {
            visibleHolders.remove(holder)
        }
    }

    /**
     * Rebinds the reward row so bindTaskCommon picks up either the running countdown or
     * ADManager.rewardState; the header count is added because rewardPosition is a data index.
     */
    fun refreshRewardItem() {
        if (rewardPosition > 0) {
            getItem(rewardPosition)?.let {
                notifyItemChanged(rewardPosition + headerLayoutCount)
            }
        }
    }

    /**
     * Consumes every touch, so the progress SeekBar cannot be dragged.
     */
    private object TouchBlocker : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            return true
        }
    }

    @SuppressLint("SetTextI18n")
    fun setTaskInfo(taskInfoList: TaskInfoList, isRefresh: Boolean) {
        // Stops the running tasks but keeps the Timer, because startRefreshTimers schedules fresh
        // tasks on it at the end of this method.
        clearTimers(true)
        if (mContext == null) {
            return
        }
        val taskList = mutableListOf<Define>()

        taskInfoList.newUserTaskList?.let {
            // Tasks 24 and 12 are forced to status 0 so the status filter below keeps them; they
            // are removed again when the newbie section is over.
            val firstHelpTask = it.firstOrNull { define -> define.id == 24 }
            firstHelpTask?.status = 0

            val closeRewardTips = it.firstOrNull { define -> define.id == 12 }
            closeRewardTips?.status = 0
            val filter = it.filter { define -> define.status == 0 }
            val newList = filter.toMutableList()
            if (newList.isNotEmpty()) {
                newbieTitle = Define.title(mContext.getString(R.string.newbie_task))
                taskList.add(newbieTitle!!)

                taskList.addAll(newList)
                // The last kept task decides the layout. When noviceOver is 1, tasks 24 and 12 are
                // dropped, the last row gets the full divider and the popup flag is recorded.
                // Otherwise a progress row built from that last task is appended.
                if (newList.last().noviceOver == 1) {
                    firstHelpTask?.let { define ->
                        taskList.remove(define)
                    }

                    closeRewardTips?.let { define ->
                        taskList.remove(define)
                    }

                    taskList.last().isLastTask = true
                    isReadPopupPending = firstHelpTask != null && firstHelpTask.readPopup == 0
                } else {
                    hasProgressTask = true
                    taskList.add(Define.progress(newList.last()))
                }
            }
        }

        // adList is a single Define that becomes one banner row.
        taskInfoList.adList?.let {
            taskList.add(it)
        }

        taskInfoList.dailyTaskList?.let {
            taskList.add(Define.title(mContext.getString(R.string.daily_task)))
            taskList.addAll(it)
            // Marks the final daily row so bindTaskCommon draws the full-width divider under it.
            taskList.last().isLastTask = true
        }

        val showHotEventList = taskInfoList.hotEvents
        if (showHotEventList != null && showHotEventList.isNotEmpty()) {
            taskList.add(Define.title(mContext.getString(R.string.hot_event)))
            taskList.addAll(showHotEventList)
        }

        // Searches the flat list before headers are counted; -1 when no row has id 25.
        rewardPosition = taskList.indexOfFirst { it.id == 25 }

        // New data goes in first, then the timers restart; startRewardCountdown(true) resumes from
        // the stored target time without resetting it.
        super.setNewData(taskList)
        startRefreshTimers()
    }


    /**
     * The flag is consumed when the reward countdown reaches 0: the retry toast is shown once and
     * the flag is cleared.
     */
    fun markAdRequestFailed() {
        adRequestFailed = true
    }
    /**
     * keepReward false sets a new target 30 seconds ahead and resets the ADManager reward; true
     * resumes from the stored target. Values above 30 are capped, so a target 45 s away counts
     * down from 30. A done reward row only gets zeroed and rebound. Otherwise ADManager is marked
     * limited, the reward is preloaded and a one-second task starts with no delay, so a count of
     * 30 shows 29 right away.
     */
    @SuppressLint("SetTextI18n")
    fun startRewardCountdown(keepReward: Boolean) {
        if (!keepReward) {
            val targetTime = DateTime().plusSeconds(30)
            ADManager.lastRewardTime = targetTime
            ADManager.resetReward()
        }
        // This is the whole-seconds gap between now and the target. For example, a
        // target of 10:00:30 at 10:00:12 gives 18; values of 0 or less start no countdown.
        rewardCountdown = (ADManager.lastRewardTime.millis / 1000 - DateTime().millis / 1000).toInt()
        // The old task is cancelled before the early returns, so a previous countdown stops even
        // when no new one starts.
        rewardTimerTask?.cancel()
        if (rewardPosition <= 0) return
        if (rewardCountdown <= 0) return
        if (rewardCountdown > 30) {
            rewardCountdown = 30
        }
        getItem(rewardPosition)?.let { reward ->
            if (reward.isDone()) {
                rewardCountdown = 0
                notifyItemChanged(rewardPosition + headerLayoutCount)
            } else {
                ADManager.isLimited = true
                ADManager.preloadReward()
                rewardTimerTask = object : TimerTask() {
                    override fun run() {
                        // The tick itself runs on the Timer thread; posting keeps both the counter
                        // and the views on the main thread.
                        recyclerView.post {
                            rewardCountdown -= 1
                            // Only the on-screen holder is redrawn each second; if the row is off
                            // screen the holder is null and only the count drops.
                            val holder = getViewHolderByPosition(recyclerView, rewardPosition + headerLayoutCount)
                            holder?.let { bindCountdown(it) }
                            // At 0 the row is rebound through bindTaskCommon, which then shows
                            // ADManager.rewardState, and the ADManager limit is lifted.
                            if (rewardCountdown == 0) {
                                notifyItemChanged(rewardPosition + headerLayoutCount)
                                rewardTimerTask?.cancel()
                                ADManager.isLimited = false
                                if (adRequestFailed) {
                                    adRequestFailed = false
                                    AppUtils.showToastResource(R.string.request_ad_failed_retry)
                                }
                            }
                        }
                    }
                }
                timer?.scheduleAtFixedRate(rewardTimerTask, 0, 1000)
            }
        }
    }

    /**
     * Schedules the one-second refresh for tracked holders and the three-second banner rotation,
     * both firing at once, then resumes any stored reward countdown.
     */
    fun startRefreshTimers() {
        refreshTask?.cancel()
        refreshTask = object : TimerTask() {
            override fun run() {
                for (holder in visibleHolders) {
                    startCountdown(holder)
                }
            }
        }
        timer?.scheduleAtFixedRate(refreshTask, 0, 1000)
        adRotateTask?.cancel()
        adRotateTask = object : TimerTask() {
            override fun run() {
                scrollAdBanner()
            }
        }
        timer?.scheduleAtFixedRate(adRotateTask, 0, 3000)
        startRewardCountdown(true)
    }

    /**
     * Runs on the Timer thread each second and once on the main thread when a row attaches. The
     * remaining time is intervalTime minus now, in milliseconds. When it is 0 or less, the row is
     * removed on the main thread, its holder is untracked and the newbie title goes if no taskType
     * 3 rows remain.
     */
    @SuppressLint("SetTextI18n")
    private fun startCountdown(holder: BaseViewHolder) {
        try {
            val task = data[holder.absoluteAdapterPosition - headerLayoutCount]
            val currentTime = System.currentTimeMillis()
            val delta = synchronized(tempDate) {
                tempDate.time = task.intervalTime
                tempDate.time - currentTime
            }

            if (delta < 0) {
                holder.itemView.post {
                    remove(holder.absoluteAdapterPosition - headerLayoutCount)
                    visibleHolders.remove(holder)
                    removeNewbieTitleIfEmpty()
                }
                return
            }
            if (delta == 0L) {
                holder.itemView.post {
                    remove(holder.absoluteAdapterPosition - headerLayoutCount)
                    visibleHolders.remove(holder)
                    removeNewbieTitleIfEmpty()
                }
                return
            }

            // Integer division splits the remainder into units; 90,061,000 ms gives 1 day, 1 h, 1
            // m and 1 s.
            val days = delta / (24 * 60 * 60 * 1000)
            val dayRemainder = delta - (days * 24 * 60 * 60 * 1000)
            val hours = dayRemainder / (60 * 60 * 1000)
            val hourRemainder = dayRemainder - (hours * 60 * 60 * 1000)
            val minutes = hourRemainder / (60 * 1000)
            val minRemainder = hourRemainder - minutes * 60 * 1000
            val seconds = minRemainder / 1000

            val displayText = "$days days $hours h $minutes m $seconds s $afterFinishText"
            // Each number that numberPattern finds in the text is painted with highlightColor.
            val highlightText = SpannableStringBuilder(displayText)
            val textMatcher = numberPattern.matcher(highlightText)
            while (textMatcher.find()) {
                highlightText.setSpan(
                    ForegroundColorSpan(highlightColor),
                    textMatcher.start(),
                    textMatcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                println(" find time text   ${highlightText.subSequence(textMatcher.start(), textMatcher.end())} ")
            }
            // The text is built on the calling thread and set on tv_time through a post to the
            // item view.
            holder.itemView.post(TimeTextRunnable(highlightText, holder))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The stored listener is handed to each new BannerPagerAdapter in bindAdBanner and told of
     * switches by scrollAdBanner; it must be set before the ad row binds to reach the pager.
     */
    fun setOnBannerListener(listener: OnBannerListener?) {
        bannerListener = listener
    }

    /**
     * Runs every 3 s from the Timer. It advances the pager by one page with animation, then
     * reports the ad at currentItem modulo the ad count; with 3 ads and currentItem 7 that is
     * index 1.
     */
    private fun scrollAdBanner() {
        if (adPosition >= 0) {
            //主线程刷新
            recyclerView.post{
                val view = getViewByPosition(adPosition, R.id.viewPager_ad)
                if (view != null) {
                    val viewPager = view as ViewPager
                    viewPager.setCurrentItem(viewPager.currentItem + 1, true)
                    //获取当前位置，通知监听器
                    val pos = adPosition - headerLayoutCount
                    if (pos >= 0 && pos < data.size && data[pos] != null && data[pos].ads != null) {
                        val currentPosition: Int = viewPager.currentItem % data[pos].ads!!.size
                        getCurrentBannerListener()?.onBannerSwitched(data[pos].ads!![currentPosition])
                    }
                }
            }
        }
    }

    /**
     * Records the row's adapter position for rotation. The height is (screen width − 28dp) × 65 /
     * 347 in integer math, computed once; 996 px gives 186. Each bind builds a new pager adapter,
     * replaces bannerPager and reports the first banner as exposed. item.ads must not be null.
     */
    private fun bindAdBanner(holder: BaseViewHolder, item: Define) {
        adPosition = holder.adapterPosition
        val viewPager = holder.getView<ViewPager>(R.id.viewPager_ad)
        if (adImageHeight == 0) {
            val baseWidth = AppUtils.getScreenWidthPixels(viewPager.context) - AppUtils.dp2px(28)
            val height = baseWidth * 65 / 347
            adImageHeight = height
        }
        val lp = viewPager.layoutParams
        lp.height = adImageHeight
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        viewPager.layoutParams = lp
        //set pager
        val pagerAdapter = BannerPagerAdapter(item.ads!!)
        bannerPager = pagerAdapter
        viewPager.adapter = pagerAdapter
        //发送事件
        bannerPager?.setOnBannerListener(bannerListener)
        val firstBanner = bannerPager?.getItem(0)
        bannerListener?.onBannerExposed(firstBanner)
    }

    /**
     * The image height is (screen width − 28dp) × 246 / 690, computed once; 996 px gives 355. The
     * image is loaded only when pic_url is not empty.
     */
    private fun bindHotEvent(holder: BaseViewHolder, item: Define) {
        val imageView = holder.getView<ImageView>(R.id.iv_hot_event_img)
        if (hotEventImageHeight == 0) {
            val realPadding = AppUtils.getScreenWidthPixels(imageView.context) - AppUtils.dp2px(28)
            val realImageHeight = realPadding * 246 / 690
            hotEventImageHeight = realImageHeight
        }
        imageView.layoutParams.height = hotEventImageHeight
        val event = item.hotEvent
        if (event != null) {
            if (!TextUtils.isEmpty(event.pic_url)) {
                ImageLoader.loadImage(
                    imageView,
                    event.pic_url,
                    R.drawable.task_ad_default_bg,
                    R.drawable.task_ad_default_bg,
                    4
                )
            }
        }
    }

    /**
     * In this holder, setGone takes a visible flag: true shows the view and false hides it. A
     * limitCount of 0 hides the progress text. Otherwise it shows "(executeCount/limitCount)" with
     * the count before the slash colored, so "(2/5)" colors the span [1, 2).
     */
    @SuppressLint("SetTextI18n")
    private fun bindDailyTask(holder: BaseViewHolder, item: Define) {
        holder.setImageResource(R.id.iv_task_icon, R.drawable.ic_daily_task)
        holder.setGone(R.id.tv_time, false)
        holder.setGone(R.id.tv_task_progress, true)
        bindTaskCommon(holder, item)
        if (item.limitCount == 0) {
            holder.setGone(R.id.tv_task_progress, false)
        } else {
            holder.setGone(R.id.tv_task_progress, true)
            val progress = "(" + item.executeCount + "/" + item.limitCount + ")"
            val builderSpan = SpannableStringBuilder(progress)
            val length = item.executeCount.toString().length
            builderSpan.setSpan(
                ForegroundColorSpan(highlightColor),
                progress.indexOf("/") - length,
                progress.indexOf("/"),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val textView = holder.getView<TextView>(R.id.tv_task_progress)
            textView.text = builderSpan
        }
    }

    /**
     * tv_time is shown only for rows with a positive intervalTime, and startCountdown fills it.
     * Tasks 12 and 24 show the formatted coinCap and a "(done/limit/day)" text; indexOf finds the
     * first slash, so in "(1/3/day)" only the 1 is colored.
     */
    @SuppressLint("SetTextI18n")
    private fun bindNewUserTask(holder: BaseViewHolder, item: Define) {
        holder.setImageResource(R.id.iv_task_icon, R.drawable.ic_new_user_task)
        holder.setGone(R.id.tv_time, true)
        holder.setGone(R.id.tv_task_progress, false)
        bindTaskCommon(holder, item)

        if (item.intervalTime > 0) {
            holder.setGone(R.id.tv_time, true)
        } else {
            holder.setGone(R.id.tv_time, false)
        }

        if ((item.id == 12) || item.id == 24) {
            holder.setGone(R.id.line_short, false)
            holder.setText(R.id.tv_icon_count, VideoUtils.formatCount(item.coinCap, null))
            holder.setGone(R.id.tv_task_progress, true)
            val progress = "(" + item.executeCount + "/" + item.limitCount + "/" + "day)"
            val builderSpan = SpannableStringBuilder(progress)
            val length = item.executeCount.toString().length
            builderSpan.setSpan(
                ForegroundColorSpan(highlightColor),
                progress.indexOf("/") - length,
                progress.indexOf("/"),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val textView = holder.getView<TextView>(R.id.tv_task_progress)
            textView.text = builderSpan
        }

        if (hasProgressTask && item.id == 24) {
            holder.setVisible(R.id.iv_task_icon, false)
        } else {
            holder.setVisible(R.id.iv_task_icon, true)
        }
    }

    /**
     * The bar is display-only: touches are consumed and the view is disabled. A finished newbie
     * section shows 100 of 100; otherwise max is coinCap and progress is accumulateCoin after
     * toInt, for example 120 of 500.
     */
    private fun bindSeekBar(holder: BaseViewHolder, item: Define) {
        val seekBar = holder.getView<SeekBar>(R.id.pb_coin)
        seekBar.setOnTouchListener(TouchBlocker)
        if (item.noviceOver == 1) {
            seekBar.max = 100
            seekBar.progress = 100
        } else {
            seekBar.max = item.coinCap
            seekBar.progress = item.accumulateCoin.toInt()
        }
        seekBar.isEnabled = false
    }

    /**
     * Shared styling for new-user and daily rows. Done rows get the greyed button. The coin text
     * drops to 10sp when showHighest is 1 and coin is above 999, and is prefixed with "+" or the
     * max string. The last task gets the full divider. A reward row that is not done is then
     * overwritten by the countdown, or by ADManager.rewardState when no countdown is running.
     */
    private fun bindTaskCommon(holder: BaseViewHolder, item: Define) {
        val tvFinish = holder.getView<TextView>(R.id.tv_icon_count)
        if (item.isDone()) {
            tvFinish.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.cB30C0C1C))
            holder.getView<LinearLayout>(R.id.ll_go_task).setBackgroundResource(R.drawable.bg_14_dp_coner_140c0c1c)
        } else {
            tvFinish.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
            holder.getView<LinearLayout>(R.id.ll_go_task).setBackgroundResource(R.drawable.shape_topic_more_bg)
        }
        holder.setText(R.id.tv_task_name, item.taskName)
        holder.setText(R.id.tv_task_desc, item.desc)
        if (item.showHighest == 1 && item.coin > 999){
            tvFinish.textSize = 10F
        }else{
            tvFinish.textSize = 12F
        }
        if (item.showHighest == 0){
            holder.setText(R.id.tv_icon_count, "+" + item.coin)
        }else {
            holder.setText(R.id.tv_icon_count, holder.itemView.context.getString(R.string.max_string)+item.coin)
        }
        if (item.isLastTask) {
            holder.setGone(R.id.line_full, true)
            holder.setGone(R.id.line_short, false)
        } else {
            holder.setGone(R.id.line_full, false)
            holder.setGone(R.id.line_short, true)
        }
        holder.setGone(R.id.iv_icon_btn, true)
        val loading = holder.getView<ProgressBar>(R.id.pb_ad_loading)
        loading?.isVisible = false
        if (item.id == 25 && !item.isDone()) {
            if (rewardCountdown > 0) {
                bindCountdown(holder)
            } else {
                bindRewardState(holder, ADManager.rewardState)
            }
        }
    }

    /**
     * Shows the remaining seconds, for example "18s", on the greyed button and hides the button
     * icon and spinner. It is used both on bind and directly from each reward tick.
     */
    @SuppressLint("SetTextI18n")
    private fun bindCountdown(holder: BaseViewHolder) {
        val icon = holder.getView<TextView>(R.id.tv_icon_count)
        icon.textSize = 12F
        icon.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.cB30C0C1C))
        holder.getView<LinearLayout>(R.id.ll_go_task).setBackgroundResource(R.drawable.bg_14_dp_coner_140c0c1c)
        icon.text = rewardCountdown.toString() + "s"
        holder.setGone(R.id.iv_icon_btn, false)
        holder.getView<ProgressBar>(R.id.pb_ad_loading).apply {
            visibility = View.GONE
        }
    }

    /**
     * State 1 shows loading text with a spinner, 2 shows the ready button and keeps the coin text
     * from bindTaskCommon, and 3 shows reload text. Any other value leaves the views as
     * bindTaskCommon left them.
     */
    private fun bindRewardState(holder: BaseViewHolder, rewardState: Int) {
        val icon = holder.getView<TextView>(R.id.tv_icon_count)
        val loading = holder.getView<ProgressBar>(R.id.pb_ad_loading)
        val iconBtn = holder.getView<ImageView>(R.id.iv_icon_btn)
        when (rewardState) {
            1 -> {
                icon.setText(R.string.ad_task_loading)
                loading.visibility = View.VISIBLE
                iconBtn.visibility = View.GONE
                icon.textSize = 12F
                icon.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.cB30C0C1C))
                holder.getView<LinearLayout>(R.id.ll_go_task).setBackgroundResource(R.drawable.bg_14_dp_coner_140c0c1c)
            }
            2 -> {
                icon.visibility = View.VISIBLE
                loading.visibility = View.GONE
                iconBtn.visibility = View.VISIBLE
                icon.textSize = 12F
                icon.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
                holder.getView<LinearLayout>(R.id.ll_go_task).setBackgroundResource(R.drawable.shape_topic_more_bg)
            }
            3 -> {
                icon.setText(R.string.ad_task_reload)
                icon.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
                holder.getView<LinearLayout>(R.id.ll_go_task).setBackgroundResource(R.drawable.shape_topic_more_bg)
                loading.visibility = View.GONE
                iconBtn.visibility = View.GONE
            }
        }
    }

    /**
     * Title rows carry their heading in taskName.
     */
    private fun bindTitle(holder: BaseViewHolder, item: Define) {
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        tvTitle.text = item.taskName
    }

    /**
     * Carries text built on the Timer thread into a post, so it is set on the holder's tv_time on
     * the main thread.
     */
    private class TimeTextRunnable constructor(
        private val text: SpannableStringBuilder,
        private val holder: BaseViewHolder
    ) : Runnable {

        override fun run() {
            val textView = holder.getView<TextView>(R.id.tv_time)
            textView.text = text
        }
    }
}
