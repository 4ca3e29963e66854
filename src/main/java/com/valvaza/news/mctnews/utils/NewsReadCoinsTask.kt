/*
 * Counts how long the user reads news of each type and turns that time into reading-coin requests,
 * drawing the progress and tips on a CoinsCompletedView. Read time lives in process-wide per-type
 * maps that a one-second RxJava ticker feeds while the page counts. When the time reaches the
 * server's needed seconds, the time is written as a Room history row, and all rows for the type
 * and user are submitted for coins. dispatchState drives the state machine: it requests limits,
 * starts timers, submits or waits for the coins animation, and applyState draws the limit, close
 * and not-logged-in states. Lifecycle callbacks save unrecorded time and dispose work on stop,
 * retry a pending submit on start, and release everything on destroy.
 */
package com.valvaza.news.mctnews.utils

import android.content.Context
import android.os.HandlerThread
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.valvaza.news.prefs.CoinsPrefKeys
import com.valvaza.news.mctapi.ApiException
import com.valvaza.news.mctapi.ApiManager
import com.valvaza.news.mctbase.BaseBean
import com.valvaza.news.mctbase.NewsRoomDatabase
import com.valvaza.news.mctnews.bean.CoinsLimitInfo
import com.valvaza.news.mctnews.bean.ParamGetReadCoins
import com.valvaza.news.mctnews.bean.ReadNew
import com.valvaza.news.mctnews.database.entity.ReadNewsHistory
import com.valvaza.news.mctnews.detail.widget.CoinsCompletedView
import com.valvaza.news.mctnews.utils.NewsReadCoinsTask.CoinsTaskState.*
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.SpUtils
import com.valvaza.news.mctutils.UserUtils
import com.valvaza.news.mvvm.common.widget.component.LifecycleHandler
import com.valvaza.news.readhistory.dao.ReadNewsHistoryDao
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.random.Random

/**
 * Reading coins task of one news page: counts the effective reading time,
 * pauses and resumes with the lifecycle and submits the read records
 */
class NewsReadCoinsTask(
    private val lifecycleOwner: LifecycleOwner,
    private val context: Context,
    val progressView: CoinsCompletedView,
    newsId: Long,
    newsType: Int
) : LifecycleObserver {


    /**
     * Rows are inserted by saveReadRecord and saveUnsavedRecord, read in bulk by submitReadRecords
     * and deleted after an accepted submit.
     */
    val readNewsDao: ReadNewsHistoryDao = NewsRoomDatabase.getDatabase().getReadNewsHistoryDao()
    /**
     * Only the shared time above this millisecond baseline goes into a new row, so 30000 ms read
     * over a baseline of 12000 writes 18 seconds; -1 means no baseline has been taken yet.
     */
    var lastRecordedTime = -1L //Read time already saved as a record
    val newsType: Int
    /**
     * Changed only through switchNews; sent with the limit request and the submit, and stored in
     * each history row.
     */
    var newsId: Long = newsId
        private set
    /**
     * Each field is non-null while its work runs; requestCoinsLimit, subscribeTimer and
     * submitReadRecords return early while theirs is set (for timer and submit, only while still
     * live), so at most one of each runs.
     */
    var limitDisposable: Disposable? = null
    var timerDisposable: Disposable? = null
    var submitDisposable: Disposable? = null

    /**
     * Effective reading time needed for the coins
     */
    var needTime = -1

    /**
     * Total number of reads
     */
    var readCount = -1

    /**
     * Upper limit of reads
     */
    var upLimitTime = -1

    /**
     * Holds the last state applyState drew joined with the news id; a matching key makes
     * applyState skip the state, so a new id lets the same state draw again.
     */
    private var stateKey: String
    /**
     * Written from the main-thread Rx callbacks and the lifecycle methods; volatile makes each
     * write visible to other threads.
     */
    @Volatile
    var state: CoinsTaskState = UNKNOWN
    /**
     * Background looper that lifeHandler posts the history deletes to; started in init and quit in
     * onDestroyView.
     */
    private lateinit var handlerThread: HandlerThread
    private lateinit var lifeHandler: LifecycleHandler
    var onCoinsReadListener: OnCoinsReadListener? = null

    init {
        NewsRoomDatabase.getDatabase().getReadNewsTimesLimitDao()
        this.newsType = newsType
        stateKey = (CoinsTaskState.UNKNOWN.toString() + this.newsId)
        // Stays hidden until a drawn state or a successful limit response makes it visible.
        progressView.visibility = View.GONE
        needTime = -1
        lastRecordedTime = -1L
        state = CoinsTaskState.UNKNOWN
        // When the view's tips animation ends, the timer stops and the submit subscription is
        // dropped, which reopens the submit guard that an accepted submit leaves set.
        progressView.onOpenTipsListener = (object : CoinsCompletedView.OnOpenTipsListener {
            override fun onTipsAnimationEnd() {
                timerDisposable?.let {
                    timerDisposable = if (it.isDisposed) null else it
                    timerDisposable?.dispose()
                }
                timerDisposable = null
                submitDisposable?.let {
                    submitDisposable = if (it.isDisposed) null else it
                    submitDisposable?.dispose()
                }
                submitDisposable = null
                //If the effective reading time is completed, after the end of the animation,
                // restore the effective reading time display status
                if (state == CoinsTaskState.COMPLETE_COINS) {
                    // Uses the counts from the last limit response, with readCount raised by
                    // accepted submits: with upLimitTime 5, readCount 4 goes back to counting and
                    // readCount 5 switches to the news limit; only the field changes, applyState
                    // is not called.
                    state =
                        if (readCount >= upLimitTime)
                            CoinsTaskState.NEWS_LIMIT else CoinsTaskState.SUCCESS_TO_PROGRESS
                    // Starts the bar from zero, matching the read time that the accepted submit
                    // reset.
                    progressView.setProgress(0F)
                }
                // The listener is called after every tips animation, whatever the state was.
                onCoinsReadListener?.onCoinsRead()
            }
        })
        // Registers the ON_START, ON_RESUME, ON_STOP and ON_DESTROY handlers below; onDestroyView
        // removes the registration.
        lifecycleOwner.lifecycle.addObserver(this)

        handlerThread = HandlerThread("databaseThread")
        handlerThread.start()
        lifeHandler = LifecycleHandler(handlerThread.looper, lifecycleOwner)

    }

    /**
     * Draws a state at most once per state and news id, except NO_LOGIN, which draws every time.
     * Limit states first sync the bar with the shared time against the stored per-type limit. They
     * then show a one-time tip only while its preference flag is unset and store the flag
     * afterwards. States not listed only update the key.
     */
    private fun applyState(targetState: CoinsTaskState) {
        if (targetState == CoinsTaskState.NO_LOGIN || stateKey != targetState.toString() + newsId) {
            when (targetState) {
                NO_LOGIN -> {
                    progressView.visibility = View.VISIBLE
                    // The first not-logged-in display shows the login prompt and stores the flag;
                    // later ones show a coin amount instead, and both clear the shared time
                    // because it is never submitted without a login.
                    if (SpUtils.getBoolean(context, CoinsPrefKeys.noLoginKey(), false)
                        .not()
                    ) {
                        progressView.showLoginToCoins()
                        SpUtils.putBoolean(context, CoinsPrefKeys.noLoginKey(), true)
                        resetReadTime(newsType)
                    } else {
                        // nextInt excludes its upper bound, so the amount is 50 to 99.
                        progressView.showCoins(
                            Random(System.currentTimeMillis()).nextInt(
                                50,
                                100
                            )
                        )
                        resetReadTime(newsType)
                    }
                }
                ALL_TASK_LIMIT -> {
                    // A limit of -1 means none is known yet, so the bar is left alone rather than
                    // divided by it.
                    if (getTimeLimit(newsType) > 0) {
                        // Percentage of the stored limit in seconds: 15000 ms against a 30 s limit
                        // gives 15000*100/30000 = 50.
                        val progress = (getReadTime(newsType) * 100F / (getTimeLimit(newsType) * 1000F))
                        if (progressView.progress != progress) {
                            progressView.setProgress(progress)
                        }
                    }
                    // Hidden unless the once-per-user tip below still has to be shown.
                    progressView.visibility = View.GONE
                    if (!SpUtils.getFlag(
                            context,
                            CoinsPrefKeys.allTaskLimitKey(UserUtils.getUserId()),
                            false
                        )
                    ) {
                        progressView.visibility = View.VISIBLE
                        progressView.showReadTaskDone()
                        SpUtils.putFlag(
                            context,
                            CoinsPrefKeys.allTaskLimitKey(UserUtils.getUserId()),
                            true
                        )
                    }
                }
                TASK_LIMIT -> {
                    if (getTimeLimit(newsType) > 0) {
                        val progress = (getReadTime(newsType) * 100F / (getTimeLimit(newsType) * 1000F))
                        if (progressView.progress != progress) {
                            progressView.setProgress(progress)
                        }
                    }
                    progressView.visibility = View.GONE
                    if (!SpUtils.getBoolean(
                            context,
                            CoinsPrefKeys.taskLimitKey(UserUtils.getUserId(), newsType),
                            false
                        )
                    ) {
                        progressView.visibility = View.VISIBLE
                        // Types 3 and 8, the same types that get the continuous timer in
                        // dispatchState, show the play-times tip; all other types show the
                        // read-times tip.
                        if (newsType != 3 && newsType != 8) {
                            progressView.showTodayReadTimesLimit()
                        } else {
                            progressView.showTodayPlayTimesLimit()
                        }
                        SpUtils.putBoolean(
                            context,
                            CoinsPrefKeys.taskLimitKey(UserUtils.getUserId(), newsType),
                            true
                        )
                    }
                }
                //Task feature off
                TASK_CLOSE -> {
                    progressView.visibility = View.GONE
                }
                //Reading limit of this news type reached
                NEWS_LIMIT -> {
                    if (getTimeLimit(newsType) > 0) {
                        val progress = (getReadTime(newsType) * 100F / (getTimeLimit(newsType) * 1000F))
                        if (progressView.progress != progress) {
                            progressView.setProgress(progress)
                        }
                    }
                    // Unlike the other limit states the view stays visible, and the tip flag is
                    // kept per user and type.
                    progressView.visibility = View.VISIBLE
                    if (!SpUtils.getFlag(
                            context,
                            CoinsPrefKeys.newsLimitKey(UserUtils.getUserId(), newsType),
                            false
                        )
                    ) {
                        progressView.showNewsCoinsLimit()
                        SpUtils.putFlag(
                            context,
                            CoinsPrefKeys.newsLimitKey(UserUtils.getUserId(), newsType),
                            true
                        )
                    }
                }
                COINS_LIMIT -> {
                    if (getTimeLimit(newsType) > 0) {
                        val progress = (getReadTime(newsType) * 100F / (getTimeLimit(newsType) * 1000F))
                        if (progressView.progress != progress) {
                            progressView.setProgress(progress)
                        }
                    }
                    progressView.visibility = View.GONE
                    if (!SpUtils.getBoolean(
                            context,
                            CoinsPrefKeys.coinsLimitKey(UserUtils.getUserId()),
                            false
                        )
                    ) {
                        progressView.visibility = View.VISIBLE
                        progressView.showTodayCoinsLimit()
                        SpUtils.putBoolean(
                            context,
                            CoinsPrefKeys.coinsLimitKey(UserUtils.getUserId()),
                            true
                        )
                    }
                }
                else -> {
                }
            }
            // Stored only after drawing, so the same state for the same news is skipped next time.
            stateKey = targetState.toString() + newsId

        }
    }


    /**
     * Unbounded one-second ticker whose first tick fires at once; it keeps adding time until
     * saveReadRecord or a dispose stops it.
     */
    private fun startTimer() {
        val observable = Observable.interval(
            0, 1000,
            TimeUnit.MILLISECONDS
        )
        subscribeTimer(observable)
    }

    /**
     * Logged-in users send the news id and type, others only the type. Response state 1 either
     * closes the task (result state 0) or stores the limits and starts counting. The listed
     * numeric states map to limit or close states; any other leaves the state as it was.
     */
    private fun requestCoinsLimit() {
        // Only the completion and error callbacks clear the field, so a call while the request is
        // pending does nothing.
        if (limitDisposable != null) return
        limitDisposable = (if (UserUtils.isLoggedIn()) ApiManager.getInstance()
            .newsApi.getCoinsLimitReadMsg(newsId, newsType) else ApiManager.getInstance().newsApi.getNoLoginCoinsLimitReadMsg(
            newsType
        )).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                when (it.state) {
                    1 -> {
                        //The task is switched off
                        if (it.result.state == 0) {
                            state = TASK_CLOSE
                            applyState(state)
                        } else {
                            //SUCCESS_TO_PROGRESS means: currently in the effective reading time reading stage
                            state = SUCCESS_TO_PROGRESS
                            progressView.visibility = View.VISIBLE
                            // needTime is in seconds and is also stored per type, so applyState
                            // and onResumeView can compute progress without this instance's
                            // fields.
                            needTime = it.result.needTime
                            readCount = it.result.readCount
                            upLimitTime = it.result.upLimitTime
                            setTimeLimit(newsType, it.result.needTime)
                            // Time counted before this response becomes the baseline, so it is not
                            // written again as this item's time.
                            lastRecordedTime = getReadTime(newsType)
                            progressView.setProgress(
                                getReadTime(newsType) * 100F / (needTime * 1000F))
                            // Time carried over from earlier pages can already fill the bar: 30000
                            // ms against needTime 20 computes 150, so the record is saved and
                            // submitted without starting a timer.
                            if (progressView.progress >= 100) {
                                saveReadRecord()
                            } else dispatchState()
                        }
                    }
                    // Same response-to-state mapping as in submitReadRecords.
                    40104 -> {
                        state = TASK_CLOSE
                        applyState(state)
                    }
                    40119 -> {
                        state = ALL_TASK_LIMIT
                        applyState(state)
                    }
                    40115 -> {
                        state = COINS_LIMIT
                        applyState(state)
                    }
                    40116 -> {
                        state = TASK_LIMIT
                        applyState(state)
                    }
                    40117 -> {
                        state = NEWS_LIMIT
                        applyState(state)
                    }
                }
            }, {
                // For an ApiException, 50911 only resets the state to UNKNOWN, while 1010 and 1302
                // also log the user out; the next dispatch then requests limits again. Any client
                // message is shown as a toast.
                if (it is ApiException) {
                    it.baseBean?.let { baseBean ->
                        if (baseBean.state == 50911) {
                            state = UNKNOWN
                        }
                        if (baseBean.state == 1010 || baseBean.state == 1302) {
                            UserUtils.logout()
                            state = UNKNOWN
                        }
                        if (!TextUtils.isEmpty(baseBean.client_msg)) {
                            AppUtils.showToastAuto(baseBean.client_msg)
                        }
                    }
                }
                // Clearing the guard lets a later UNKNOWN dispatch retry the request.
                limitDisposable = null
            }, {
                // The finished subscription is disposed if still live and the field is cleared
                // either way.
                limitDisposable?.let {
                    limitDisposable = if (it.isDisposed) null else it
                    limitDisposable?.dispose()
                }
                limitDisposable = null
            })
    }

    /**
     * Turns every stored history row for this type and user into a ReadNew entry and asks the
     * server for coins, sending this news id and needTime. With no rows, a BaseBean of state 0 is
     * emitted instead of a request; it matches no branch and only clears the guard.
     */
    private fun submitReadRecords() {
        // Locks on this instance like subscribeTimer and saveReadRecord, so the guard check and
        // the assignment of submitDisposable cannot interleave.
        synchronized(this) {
            if (submitDisposable != null && submitDisposable!!.isDisposed.not()) {
                return
            }
            submitDisposable = readNewsDao.queryByTypeAndUser(newsType, UserUtils.getUserId().toLong())
                .subscribeOn(Schedulers.io()).flatMap {
                    if (it.isEmpty()) Single.just(BaseBean<Int>().apply { state = 0 })
                    else {
                        val list = ArrayList<ReadNew>()
                        it.forEach { item ->
                            list.add(ReadNew(item.newsType, item.objectId, item.readTime))
                        }
                        ApiManager.getInstance().newsApi.submitGetReadCoin(
                            ParamGetReadCoins(
                                newsType,
                                newsId,
                                list,
                                needTime
                            )
                        )
                    }
                }.observeOn(AndroidSchedulers.mainThread()).subscribe({
                    when (it.state) {
                        1 -> {
                            // Accepted: the sent rows are deleted on the handler thread, the
                            // shared time and the baseline restart at zero, and readCount grows by
                            // one for the check at the end of the tips animation.
                            resetReadTime(newsType)
                            lifeHandler.post {
                                readNewsDao.deleteByTypeAndUser(
                                    newsType,
                                    UserUtils.getUserId().toLong()
                                )
                            }
                            // COMPLETE_COINS holds until the tips animation ends or dispatchState
                            // finds the view no longer animating.
                            state = CoinsTaskState.COMPLETE_COINS
                            lastRecordedTime = 0L
                            readCount++
                            progressView.showCoins(it.result)
                        }
                        40104 -> {
                            state = TASK_CLOSE
                            applyState(state)
                        }
                        40119 -> {
                            state = ALL_TASK_LIMIT
                            applyState(state)
                        }
                        40115 -> {
                            state = COINS_LIMIT
                            applyState(state)
                        }
                        40116 -> {
                            state = TASK_LIMIT
                            applyState(state)
                        }
                        40117 -> {
                            state = NEWS_LIMIT
                            applyState(state)
                        }
                    }
                    // After an accepted submit the guard stays set, so no second submit starts
                    // before the tips animation ends; every other response clears it so a later
                    // COMPLETE_PROGRESS dispatch can submit again.
                    if (it.state != 1) submitDisposable = null
                }, {
                    // Handles error codes like requestCoinsLimit and also stops the timer; unless
                    // a listed code reset it, the state stays COMPLETE_PROGRESS for onStartView or
                    // submitIfCompleteProgress to retry.
                    if (it is ApiException) {
                        it.baseBean?.let { baseBean ->
                            if (baseBean.state == 50911) {
                                state = UNKNOWN
                            }
                            if (baseBean.state == 1010 || baseBean.state == 1302) {
                                UserUtils.logout()
                                state = UNKNOWN
                            }
                            if (!TextUtils.isEmpty(baseBean.client_msg)) {
                                AppUtils.showToastAuto(baseBean.client_msg)
                            }
                        }
                    }
                    timerDisposable?.let { disposable ->
                        timerDisposable = if (disposable.isDisposed) null else disposable
                        timerDisposable?.dispose()
                    }
                    timerDisposable = null
                    submitDisposable?.let { disposable ->
                        submitDisposable = if (disposable.isDisposed) null else disposable
                        submitDisposable?.dispose()
                    }
                    submitDisposable = null
                })
        }
    }


    /**
     * Starts the given ticker only when none is live; each tick on the main thread adds one second
     * to the shared time for this type and redraws the bar, and reaching 100 percent hands over to
     * saveReadRecord.
     */
    private fun subscribeTimer(observable: Observable<Long>) {
        synchronized(this) {
            if (timerDisposable != null && timerDisposable!!.isDisposed.not()) {
                return
            }
            timerDisposable =
                observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // submitDisposable stays non-null while a submit runs and after one is
                        // accepted, until the tips animation ends or subscriptions are disposed,
                        // so ticks are dropped and the timer stops for that whole window
                        if (submitDisposable != null) {
                            timerDisposable?.let { disposable ->
                                if (!disposable.isDisposed) disposable.dispose()
                            }
                            return@subscribe
                        }
                        addReadTime(newsType, 1000)
                        // With needTime 20, the tick that brings the shared time to 20000 ms
                        // yields exactly 100 and triggers the save.
                        val progress = getReadTime(newsType) * 100F / (needTime * 1000F)
                        progressView.setProgress(progress)
                        if (progress >= 100) {
                            saveReadRecord()
                        }
                    }
        }
    }

    /**
     * Stops the timer, writes the time above the baseline as one row on the io scheduler, then on
     * the main thread shows the not-logged-in state or moves to COMPLETE_PROGRESS and submits. A
     * failed insert leaves the state unchanged, and the baseline is not moved here; the accepted
     * submit sets it to zero.
     */
    @Synchronized
    private fun saveReadRecord() {
        timerDisposable?.let {
            if (!it.isDisposed) it.dispose()
        }
        Single.just("").map {
            // Whole seconds are stored: 20000 ms read over a 5000 ms baseline gives 15.
            readNewsDao.insert(
                ReadNewsHistory(
                    null,
                    newsType,
                    newsId,
                    (getReadTime(newsType) - lastRecordedTime).toInt() / 1000,
                    UserUtils.getUserId().toLong()
                )
            )
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                // Without a login the row stays in the database and the view shows the login
                // prompt or the coin display.
                if (UserUtils.isLoggedIn().not()) {
                    state = NO_LOGIN
                    applyState(state)
                } else {
                    //submit时进入完成状态，根据实际结果切换任务状态
                    state = CoinsTaskState.COMPLETE_PROGRESS
                    submitReadRecords()
                }
            }, {

            })
    }

    /**
     * Timer that ticks at most five times
     */
    private fun startShortTimer() {
        // The first tick comes after one second, so each dispatch for types 1, 2 and 5 adds at
        // most 5000 ms.
        subscribeTimer(
            Observable.intervalRange(
                0L,
                5,
                1000L, 1000L,
                TimeUnit.MILLISECONDS
            )
        )
    }

    /**
     * Switch the task to another news item
     */
    fun switchNews(newsId: Long) {
        // Read time is shared per type, so the current total becomes the new item's baseline;
        // UNKNOWN makes the next dispatch fetch limits for the new id, and the new id lets
        // applyState draw again.
        this.newsId = newsId
        lastRecordedTime = getReadTime(newsType)
        state = UNKNOWN
    }

    /**
     * Refresh the progress from the stored reading time
     */
    fun refreshProgress() {
        // Uses this instance's needTime, not the stored per-type limit, so it reflects this task's
        // last limit response.
        lastRecordedTime = getReadTime(newsType)
        progressView.setProgress(getReadTime(newsType) * 100F / (needTime * 1000F))
    }

    /**
     * Change state, refresh display
     */
    fun dispatchState() {
        //Not logged in: the reading time is not kept, so reset it and pick the next state
        if (state == NO_LOGIN) {
            // A user who has since logged in gets UNKNOWN and a fresh limit request; otherwise
            // counting restarts once the view stops animating, and while it animates nothing
            // happens.
            resetReadTime(newsType)
            state = if (UserUtils.isLoggedIn()) UNKNOWN else {
                if (progressView.isAnimating) return
                else SUCCESS_TO_PROGRESS
            }
            if (state == UNKNOWN || state == SUCCESS_TO_PROGRESS) {
                // After the recursive call the when below sees the same state again; the guards in
                // requestCoinsLimit and subscribeTimer make that repeat start nothing new.
                dispatchState()
            }
        }
        when (state) {
            //No data, need to request
            UNKNOWN -> {
                requestCoinsLimit()
            }
            //Limits known, start counting the reading time
            SUCCESS_TO_PROGRESS -> {
                // Types 1, 2 and 5 get the five-tick timer, 3 and 8 the continuous one; any other
                // type is not counted.
                when (newsType) {
                    1, 2 -> {
                        startShortTimer()
                    }
                    3 -> {
                        startTimer()
                    }
                    5 -> {
                        startShortTimer()
                    }
                    8 -> {
                        startTimer()
                    }
                }
            }

            // Retries a submit that did not finish, such as one disposed by onStopView.
            CoinsTaskState.COMPLETE_PROGRESS -> {
                submitReadRecords()
            }

            CoinsTaskState.COMPLETE_COINS -> {
                //Wait for the coins animation before counting for the next task
                if (progressView.isAnimating) {
                    return
                } else {
                    state = SUCCESS_TO_PROGRESS
                    dispatchState()
                }
            }
            //Limit and close states only update the view
            else -> applyState(state)
        }
    }

    /**
     * Dispose the running requests and timers
     */
    fun disposeSubscriptions() {
        // Each block disposes the subscription only if still live and then clears the field, so
        // all three guards are open afterwards.
        limitDisposable?.let {
            limitDisposable = if (it.isDisposed) null else it
            limitDisposable?.dispose()
        }
        limitDisposable = null
        timerDisposable?.let {
            timerDisposable = if (it.isDisposed) null else it
            timerDisposable?.dispose()
        }
        timerDisposable = null
        submitDisposable?.let {
            submitDisposable = if (it.isDisposed) null else it
            submitDisposable?.dispose()
        }
        submitDisposable = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResumeView() {
        // Only a visible view is updated, against the per-type limit rather than this page's
        // needTime. The baseline moves only when the shared time changed since the bar was last
        // drawn.
        if (progressView.visibility == View.VISIBLE) {
            if (getTimeLimit(newsType) > 0) {
                val progress = (getReadTime(newsType) * 100F / (getTimeLimit(newsType) * 1000F))
                if (progressView.progress != progress) {
                    progressView.setProgress(progress)
                    lastRecordedTime = getReadTime(newsType)
                }
            }
        }
    }

    /**
     * The insert runs on the io scheduler without waiting: with a baseline of 8000 and 23000 ms
     * read, one 15-second row is written and the baseline becomes 23000.
     */
    fun saveUnsavedRecord() {
        Single.just("").map {
            // Nothing is written without a baseline or without new time; the saved time becomes
            // the baseline afterwards, so the same time is not written twice
            if (lastRecordedTime >= 0 && getReadTime(newsType) - lastRecordedTime > 0) {
                readNewsDao.insert(
                    ReadNewsHistory(
                        null,
                        newsType,
                        newsId,
                        (getReadTime(newsType) - lastRecordedTime).toInt() / 1000,
                        UserUtils.getUserId().toLong()
                    )
                )
                lastRecordedTime = getReadTime(newsType)
            }
        }.subscribeOn(Schedulers.io()).subscribe()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStartView() {
        // A submit disposed in onStopView leaves the state at COMPLETE_PROGRESS, so it is retried
        // when the page starts again.
        if (state == CoinsTaskState.COMPLETE_PROGRESS) {
            dispatchState()
        }
    }

    /**
     * Lets the caller start the pending submit; nothing happens unless the flag is true and the
     * state is COMPLETE_PROGRESS.
     */
    fun submitIfCompleteProgress(shouldSubmit: Boolean) {
        if (shouldSubmit && state == CoinsTaskState.COMPLETE_PROGRESS) {
            submitReadRecords()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStopView() {
        // Saving first captures the time counted so far; disposing then stops the timer so no time
        // is added while stopped.
        saveUnsavedRecord()
        disposeSubscriptions()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyView() {
        release()
        lifecycleOwner.lifecycle.removeObserver(this)
        // quitSafely still delivers messages already due, so a posted delete runs before the
        // thread ends.
        handlerThread.quitSafely()
    }


    /**
     * The shared per-type times and the history rows are left alone, so a later page of the same
     * type continues from the stored total.
     */
    fun release() {
        disposeSubscriptions()
        progressView.stopAnimations()
        progressView.visibility = View.GONE
        needTime = -1
        state = UNKNOWN
    }

    /**
     * Called from the view's tips-animation callback after the timer and submit subscriptions were
     * dropped.
     */
    interface OnCoinsReadListener {
        fun onCoinsRead()
    }

    /**
     * UNKNOWN requests limits, SUCCESS_TO_PROGRESS counts time, COMPLETE_PROGRESS submits,
     * COMPLETE_COINS waits for the coins animation, and the remaining states only draw through
     * applyState.
     */
    enum class CoinsTaskState {
        UNKNOWN, NO_LOGIN, COINS_LIMIT, NEWS_LIMIT, TASK_CLOSE, TASK_LIMIT, ALL_TASK_LIMIT, SUCCESS_TO_PROGRESS, COMPLETE_PROGRESS, COMPLETE_COINS
    }

    companion object {
        /**
         * Process-wide maps keyed by news type and shared by every task instance: read time in
         * milliseconds, and needed time in seconds. Ticks and submit results change them on the
         * main thread, while the record inserts read them on io threads.
         */
        private val readDurations = mutableMapOf<Int, Long>()
        private val timeLimits = mutableMapOf<Int, Int>()

        fun addReadTime(targetType: Int, value: Long) {
            if (readDurations[targetType] == null) {
                readDurations[targetType] = 0L
            }
            // A missing type starts at zero, so the first 1000 ms tick gives 1000.
            readDurations[targetType] = readDurations[targetType]!! + value
        }

        fun resetReadTime(targetType: Int) {
            readDurations[targetType] = 0L
        }

        fun getReadTime(targetType: Int): Long {
            return readDurations[targetType] ?: 0L
        }

        fun getTimeLimit(targetType: Int): Int {
            // -1 means no limit has arrived for the type; callers check for a positive value
            // before dividing.
            return timeLimits[targetType] ?: -1
        }

        /**
         * Resets each type in PAGE_NEWS_ARRAY to zero time and an unknown limit; other types keep
         * their values.
         */
        fun initLimits() {
            CoinsLimitInfo.PAGE_NEWS_ARRAY.forEach {
                readDurations[it] = 0L
                timeLimits[it] = -1
            }
        }

        /**
         * The -1 seed is overwritten at once, so the call stores the given value.
         */
        fun setTimeLimit(targetType: Int, value: Int) {
            if (timeLimits[targetType] == null) {
                timeLimits[targetType] = -1
            }
            timeLimits[targetType] = value
        }

        fun clearReadHistory(context: Context) {
            if (UserUtils.isLoggedIn()) {
                //Clear the read history; drop the user's limit records once 200 have piled up
                val limitDao = NewsRoomDatabase.getDatabase().getReadNewsTimesLimitDao()
                // The delete work runs inside map on the io scheduler; the count of 200 is the
                // size of the list that queryRecentByUser returns.
                limitDao.queryRecentByUser(UserUtils.getUserId().toLong())
                    .subscribeOn(Schedulers.io()).map {
                        NewsRoomDatabase.getDatabase().getReadNewsHistoryDao().deleteAll()
                        if (it.size >= 200) {
                            NewsRoomDatabase.getDatabase().getReadNewsTimesLimitDao().deleteOldestByUser(
                                UserUtils.getUserId().toLong()
                            )
                        }
                        it
                    }.observeOn(AndroidSchedulers.mainThread()).subscribe()
            }
        }
    }
}
