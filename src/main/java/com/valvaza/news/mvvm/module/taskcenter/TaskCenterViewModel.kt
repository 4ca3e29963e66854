/*
 * Gathers task-center data from TaskCenterRepository and publishes it through LiveData, joining
 * the task list with banner and hot-event results that may arrive in any order. publishTaskInfo is
 * the single gate: it emits once the banner call has ended, whether or not it succeeded, and a
 * task list is stored, attaching whatever hot events and ad definition have arrived. The initial
 * task load signs the user in automatically when today's sign-in is missing and edits the shared
 * SignInState before publishing. signIn runs a manual sign-in whose outcome goes to a separate
 * LiveData, and reloadIfNeeded refreshes wallet and tasks only after a first publish.
 */
package com.valvaza.news.mvvm.module.taskcenter

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.belrelor.arch.network.exception.ApiException
import com.valvaza.news.mvvm.common.data.model.Define
import com.valvaza.news.mvvm.common.data.model.MemberUserInfo
import com.valvaza.news.mvvm.common.data.model.SignInState
import com.valvaza.news.mvvm.common.data.model.TaskInfoList
import com.valvaza.news.mvvm.common.data.model.WalletInfo
import com.valvaza.news.mvvm.common.data.model.WithdrawnItem
import com.valvaza.news.mvvm.common.data.network.HttpResult
import com.valvaza.news.mvvm.common.data.repository.TaskCenterRepository
import com.valvaza.newspro.R
import app.event.EventBusWrapper
import app.state.Resource
import app.state.ResourceLiveData
import app.state.ResourceStatus
import app.viewmodel.BaseViewModel

class TaskCenterViewModel(private val repository: TaskCenterRepository) : BaseViewModel() {

    /**
     * Day definitions from the latest task list, handed to repository.getNextSignDefine to advance
     * the next sign-in after a successful sign-in.
     */
    private var daysDefines: List<Define>? = null
    /**
     * Re-read from taskInfoList on each publish; signIn and SignInObserver assert it non-null, so
     * they need a prior publish.
     */
    private var signInState: SignInState? = null
    private var adDefine: Define? = null
    private var hotEvents: List<Define>? = null
    /**
     * Set true when the banner call ends either way, so a failed banner request does not block
     * publishing.
     */
    private var bannerReady = false
    /**
     * Also routes hot events: while this is null they are buffered in hotEvents for the next
     * publish, and afterwards they go only to the caller's LiveData.
     */
    private var taskInfoList: TaskInfoList? = null
    // Set once the first non-refresh result has been published
    private var needsReload = false

    private val withdrawnListData = MutableLiveData<List<WithdrawnItem>>()
    private val taskInfoResult = ResourceLiveData<TaskInfoList>()
    private val taskInfoLiveData: LiveData<Resource<TaskInfoList, ResourceStatus>> = taskInfoResult
    private val walletInfoData = MutableLiveData<WalletInfo>()
    private val walletInfoLiveData: LiveData<WalletInfo> = walletInfoData
    private val signInResult = ResourceLiveData<SignInState>()
    private val signInLiveData: LiveData<Resource<SignInState, ResourceStatus>> = signInResult
    private val memberInfoData = MutableLiveData<MemberUserInfo>()

    /**
     * False until a task list carrying a SignInState has been published.
     */
    val hasSignedInToday: Boolean get() = signInState?.hasSignInToday ?: false

    /**
     * Either outcome calls publishTaskInfo, which emits at once if the task list is already stored
     * and otherwise leaves the emit to the task-load path.
     */
    fun loadBanners() {
        repository.banners().subscribe(object : HttpResult<Define>(this) {
            override fun onSuccess(value: Define) {
                super.onSuccess(value)
                adDefine = value
                bannerReady = true
                publishTaskInfo(false)
            }
            override fun onError(apiException: ApiException) {
                bannerReady = true
                publishTaskInfo(false)
            }
        })
    }

    /**
     * Returns a new LiveData on each call. Non-empty results that arrive before a task list is
     * stored are kept for publishTaskInfo and never reach the returned LiveData; later ones go
     * only to it; empty results and errors are dropped.
     */
    fun loadHotEvents(): LiveData<List<Define>> {
        val liveData = MutableLiveData<List<Define>>()
        repository.hotEventList(0).subscribe(object : HttpResult<List<Define>>(this) {
            override fun onSuccess(value: List<Define>) {
                super.onSuccess(value)
                if (value.isNotEmpty()) {
                    if (taskInfoList == null) {
                        hotEvents = value
                    } else {
                        liveData.value = value
                    }
                }
            }
            override fun onError(apiException: ApiException) {}
        })
        return liveData
    }

    /**
     * Starts the initial load; TaskInfoObserver may chain an automatic sign-in before anything is
     * published.
     */
    fun loadTaskInfo() {
        repository.loadTasksInfo().subscribe(TaskInfoObserver())
    }

    /**
     * Returns the same shared LiveData on every call, so repeated loads, including the ones from
     * reloadIfNeeded, update one stream; an error leaves the last value.
     */
    fun loadWalletInfo(): LiveData<WalletInfo> {
        repository.loadWalletInfo().subscribe(object : HttpResult<WalletInfo>(this) {
            override fun onSuccess(value: WalletInfo) {
                super.onSuccess(value)
                walletInfoData.value = value
            }
            override fun onError(apiException: ApiException) {}
        })
        return walletInfoData
    }

    /**
     * Empty lists and errors leave the previous value in place.
     */
    fun loadWithdrawnList(): LiveData<List<WithdrawnItem>> {
        repository.loadWithdrawnList().subscribe(object : HttpResult<List<WithdrawnItem>>(this) {
            override fun onSuccess(value: List<WithdrawnItem>) {
                super.onSuccess(value)
                if (value.isNotEmpty()) {
                    withdrawnListData.value = value
                }
            }
            override fun onError(apiException: ApiException) {}
        })
        return withdrawnListData
    }

    /**
     * Does nothing until a first non-refresh publish. Unlike TaskInfoObserver, this path stores
     * the new list without any automatic sign-in and publishes with REFRESH_FINISH, which leaves
     * needsReload as it is.
     */
    fun reloadIfNeeded() {
        if (!needsReload) {
            return
        }
        loadWalletInfo()
        repository.loadTasksInfo().subscribe(object : HttpResult<TaskInfoList>(this) {
            override fun onSuccess(taskInfo: TaskInfoList) {
                super.onSuccess(taskInfo)
                daysDefines = taskInfo.daysDefine
                taskInfoList = taskInfo
                publishTaskInfo(true)
            }
            override fun onNoConnectivityError() {}
            override fun onError(apiException: ApiException) {}
        })
    }

    /**
     * Posts the awarded amount as a "show_coin_get_tips" event and then reloads. On failure it
     * also reloads, and code 40115 additionally posts the today_coins_limit_disable_task message.
     */
    fun watchAdGetCoin() {
        repository.watchADGetCoin().subscribe(object : HttpResult<Int>(this) {
            override fun onSuccess(value: Int) {
                super.onSuccess(value)
                EventBusWrapper.post("show_coin_get_tips", value)
                reloadIfNeeded()
            }
            override fun onError(apiException: ApiException) {
                reloadIfNeeded()
                if (apiException.code == 40115) {
                    postMessageRes(R.string.today_coins_limit_disable_task)
                }
            }
            override fun onNoConnectivityError() {}
        })
    }

    /**
     * Handles the initial task load. If today's sign-in is already done, or the list has no
     * SignInState, the list is stored and published directly. Otherwise it signs in first through
     * SignInCoinObserver, and publishing waits until that call ends.
     */
    private inner class TaskInfoObserver : HttpResult<TaskInfoList>(this@TaskCenterViewModel) {

        override fun onSuccess(taskInfo: TaskInfoList) {
            super.onSuccess(taskInfo)
            daysDefines = taskInfo.daysDefine
            val localSignInState = taskInfo.signInState
            if (localSignInState != null) {
                if (localSignInState.hasSignInToday) {
                    taskInfoList = taskInfo
                    publishTaskInfo(false)
                } else {
                    val callback: HttpResult<Int> = SignInCoinObserver(localSignInState, taskInfo)
                    repository.signIn(localSignInState.nextSignDefine!!.id).subscribe(callback)
                }
            } else {
                taskInfoList = taskInfo
                publishTaskInfo(false)
            }
        }

        override fun onError(apiException: ApiException) {
            // Only this initial load reports failure, and since taskInfoList stays unset, later
            // banner results cannot publish either.
            taskInfoResult.setValue(Resource.error(apiException.localizedMessage, ResourceStatus.FAILED))
        }

        /**
         * Completes the automatic sign-in. Error code 40115 is handled like a sign-in that earned
         * 0 coins and also clears enableGetCoin on the list; any other error publishes the list
         * with its sign-in state unchanged.
         */
        private inner class SignInCoinObserver(private val signInState: SignInState, private val taskInfo: TaskInfoList) : HttpResult<Int>(this@TaskCenterViewModel) {

            override fun onSuccess(value: Int) {
                onSignInSuccess(value)
            }

            override fun onError(apiException: ApiException) {
                if (apiException.code != 40115) {
                    taskInfoList = taskInfo
                    publishTaskInfo(false)
                } else {
                    taskInfo.enableGetCoin = false
                    onSignInSuccess(0)
                }
            }
            
            /**
             * Updates the SignInState inside taskInfo in place, so the published list already
             * shows today's sign-in. For example, signInTotal 3 becomes 4, and nextSignDefine
             * moves to whatever getNextSignDefine picks from daysDefines. Both the success path
             * and the 40115 path reach super.onSuccess through here.
             */
            private fun onSignInSuccess(coin: Int) {
                super.onSuccess(coin)
                signInState.todayGetCoin = coin
                taskInfo.isSignInNowSuccess = true
                signInState.hasSignInToday = true
                signInState.signInTotal = signInState.signInTotal + 1
                signInState.nextSignDefine = repository.getNextSignDefine(daysDefines, signInState.nextSignDefine)
                taskInfoList = taskInfo
                publishTaskInfo(false)
                // The tip counter is reset after every successful sign-in, both here and in
                // SignInObserver.
                repository.resetUserCloseSignInTipCount()
            }
        }
    }

    /**
     * Handles a manual sign-in started by signIn, reporting to signInResult rather than
     * taskInfoResult. Code 40115 counts as a 0-coin sign-in and clears enableGetCoin on the stored
     * list; any other error is reported as FAILED.
     */
    inner class SignInObserver(private val nextSignDefine: Define) : HttpResult<Int>(this@TaskCenterViewModel) {

        override fun onSuccess(value: Int) {
            onSignInSuccess(value)
        }

        override fun onError(apiException: ApiException) {
            if (apiException.code != 40115) {
                signInResult.setValue(Resource.error(apiException.localizedMessage, ResourceStatus.FAILED))
            } else {
                taskInfoList?.enableGetCoin = false
                onSignInSuccess(0)
            }
        }

        /**
         * Mutates the SignInState object that the published task list also holds, so the list
         * reflects the sign-in without a republish.
         */
        private fun onSignInSuccess(coin: Int) {
            super.onSuccess(coin)
            signInState!!.todayGetCoin = coin
            signInState!!.nextSignDefine = repository.getNextSignDefine(daysDefines, nextSignDefine)
            val signCount: Int = signInState!!.signInTotal
            signInState!!.signInTotal = signCount + 1
            signInState!!.hasSignInToday = true
            // Copied from the stored list, defaulting to true when none is stored, so after a
            // 40115 error it reads false.
            signInState!!.enableGetCoin = taskInfoList?.enableGetCoin ?: true
            signInResult.setValue(Resource.loading(signInState!!, ResourceStatus.FINISH))
            repository.resetUserCloseSignInTipCount()
        }
    }

    /**
     * Emits only when banners have finished and a task list is stored; otherwise it returns
     * quietly and the other path's later call emits. Hot events replace the list's own only when
     * non-empty. A refresh selects REFRESH_FINISH, while a non-refresh selects FINISH and enables
     * reloadIfNeeded.
     */
    private fun publishTaskInfo(refresh: Boolean) {
        when {
            bannerReady && taskInfoList != null -> {
                hotEvents?.let {
                    if (it.isNotEmpty()) {
                        taskInfoList?.hotEvents = it
                    }
                }
                adDefine?.let {
                    taskInfoList?.adList = it
                }
                if (!refresh) {
                    needsReload = true
                }
                // Re-reading here makes manual sign-in act on the same object the view received.
                signInState = taskInfoList?.signInState
                taskInfoResult.setValue(Resource.loading(taskInfoList!!, if (refresh) ResourceStatus.REFRESH_FINISH else ResourceStatus.FINISH))
            }
        }
    }

    /**
     * Defaults to true until a task list is stored.
     */
    fun isGetCoinEnabled(): Boolean {
        return taskInfoList?.enableGetCoin ?: true
    }

    /**
     * @return 是否有签到动作
     */
    fun signIn(): Boolean {
        // signInState must already be set by a publish. Returns true whenever today's sign-in is
        // not yet done, and the request's outcome arrives later on signInLiveData_.
        return if (signInState!!.hasSignInToday) {
            false
        } else {
            signInState?.let {
                val nextSignDefine = it.nextSignDefine
                if (nextSignDefine != null) {
                    repository.signIn(nextSignDefine.id).subscribe(SignInObserver(nextSignDefine))
                }
            }
            true
        }
    }

    fun markReadTaskDoneShown() {
        // The response and any error are ignored.
        repository.updateHasShowReadTaskDoneDialog().subscribe(object : HttpResult<String>(this) {
            override fun onSuccess(value: String) {
                super.onSuccess(value)
            }
            override fun onError(apiException: ApiException) {}
        })
    }

    fun loadMemberInfo(memberId: Long): LiveData<MemberUserInfo> {
        // Every call updates the same LiveData; an error leaves its last value.
        repository.getMemberInfo(memberId).subscribe(object : HttpResult<MemberUserInfo>(this) {
            override fun onSuccess(value: MemberUserInfo) {
                super.onSuccess(value)
                memberInfoData.value = value
            }
            override fun onError(apiException: ApiException) {}
        })
        return memberInfoData
    }

    public override fun restoreState(bundle: Bundle?) {

    }

    /**
     * Read-only getters over the private LiveData fields, so observers can read values but not set
     * them.
     */
    val signInLiveData_: LiveData<Resource<SignInState, ResourceStatus>>
        get() = signInLiveData

    val taskInfoLiveData_: LiveData<Resource<TaskInfoList, ResourceStatus>>
        get() = taskInfoLiveData

    val walletInfoLiveData_: LiveData<WalletInfo>
        get() = walletInfoLiveData

}
