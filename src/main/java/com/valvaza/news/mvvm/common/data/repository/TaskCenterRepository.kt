/*
 * Wraps a task-center API service so every call subscribes on the io scheduler and delivers its
 * result on the main thread, reshaping raw responses into the models the screens use.
 * loadTasksInfo splits the server's task groups by taskType into sign-in state, new-user tasks and
 * daily tasks, and uses getNextSignDefine to choose which sign-in entry to show. Banner and
 * hot-event responses are wrapped into Define items: an empty banner list becomes an error, while
 * any hot-event failure becomes an empty list. One method resets a per-user counter in the
 * preferences held by cacheManager.
 */
package com.valvaza.news.mvvm.common.data.repository

import core.mvvm.arch.repository.BaseRepository
import core.data.api.helper.ApiHelper as SchedulersProvider
import com.belrelor.arch.network.exception.ApiException
import com.valvaza.news.mctutils.UserUtils
import com.valvaza.news.mvvm.common.data.model.Define
import com.valvaza.news.mvvm.common.data.model.MemberUserInfo
import com.valvaza.news.mvvm.common.data.model.SignInState
import com.valvaza.news.mvvm.common.data.model.TaskInfoList
import com.valvaza.news.mvvm.common.data.model.WalletInfo
import com.valvaza.news.mvvm.common.data.model.WithdrawnItem
import com.valvaza.news.mvvm.common.data.network.api.TaskCenterApiService
import com.valvaza.news.mvvm.common.manager.CacheManager
import io.reactivex.Single
import okhttp3.MediaType
import okhttp3.RequestBody

class TaskCenterRepository(
    private val taskCenterApiService: TaskCenterApiService,
    schedulersProvider: SchedulersProvider,
    private val cacheManager: CacheManager
) : BaseRepository(schedulersProvider) {

    fun loadTasksInfo(): Single<TaskInfoList> {
        return taskCenterApiService.getTasksInfo()
            .map { list ->
                val taskInfoList = TaskInfoList().apply {
                    // When the server returns no groups, the TaskInfoList keeps its default field
                    // values.
                    if (list.isNotEmpty()) {
                        list.firstOrNull { it.taskType == 2 }?.let {
                            // Passing null as the current define makes getNextSignDefine return
                            // the first entry with status 0, or the first entry when none has
                            // status 0.
                            val nextSignDefine = getNextSignDefine(it.defineList, null)!!
                            signInState = SignInState(
                                it.continuousCount, nextSignDefine,
                                it.isComplete == 1,
                                nextSignDefine.coin,
                                it.permitOperate == 1
                            )
                            // daysDefine keeps the whole list of sign-in entries, not just the
                            // chosen one.
                            daysDefine = it.defineList
                        }

                        newUserTaskList =
                            list.firstOrNull { it.taskType == 3 }
                                ?.defineList
                        dailyTaskList =
                            list.firstOrNull { it.taskType == 4 }
                                ?.defineList

                        // Stamps each entry with its group's taskType so an item carries its group
                        // on its own, apart from the list it came in.
                        newUserTaskList?.forEach {
                            it.taskType = 3
                        }
                        dailyTaskList?.forEach {
                            it.taskType = 4
                        }

                        // Read from the first group in response order, whatever that group's
                        // taskType is.
                        enableGetCoin = list.firstOrNull()?.permitOperate == 1
                    }
                }
                taskInfoList
            }
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.mainThread())
    }

    fun loadWalletInfo(): Single<WalletInfo> {
        return taskCenterApiService.getWalletInfo()
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.mainThread())
    }

    fun loadWithdrawnList(): Single<List<WithdrawnItem>> {
        return taskCenterApiService.getWithdrawnList()
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.mainThread())
    }

    fun signIn(defineId: Int): Single<Int> {
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        // The JSON is built by string template; since defineId is an Int, 7 gives {"defineId":7}
        // with no escaping needed.
        val body = RequestBody.create(
            mediaType,
            "{\"defineId\":$defineId}"
        )
        return taskCenterApiService.sign(body)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.mainThread())
    }

    fun resetUserCloseSignInTipCount() {
        // The empty Single only carries the preference write onto the io scheduler; the value it
        // emits is unused.
        Single.just("")
            .map {
                // The key ends with the user id, so user 42 gets
                // "click_close_sign_in_info_tips_count42" and each user keeps their own counter.
                cacheManager.getSp().putInt(
                    "click_close_sign_in_info_tips_count" + UserUtils.getUserId(),
                    0,
                    false
                )
            }
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.mainThread())
            .subscribe()
    }

    fun banners(): Single<Define> {
        return taskCenterApiService.getBanners()
            .map {
                // An empty banner list fails the Single with ApiException instead of emitting an
                // ad with nothing in it.
                if (it.isEmpty()) throw ApiException.emptyData(null)
                Define.ad(it)
            }
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.mainThread())
    }

    fun watchADGetCoin(): Single<Int> {
        return taskCenterApiService.watchADGetCoin()
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.mainThread())
    }

    fun hotEventList(coin: Int): Single<List<Define>> {
        // onErrorReturn turns any failure, network or mapping, into an empty list, so subscribers
        // never see onError here.
        return taskCenterApiService.getHotEventList(coin)
            .map {
                val hotEventList: MutableList<Define> = mutableListOf()
                it.data_list.forEach {
                    hotEventList.add(Define.hotEvent(it))
                }

                hotEventList.toList()
            }
            .onErrorReturn { emptyList() }
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.mainThread())
    }

    fun updateHasShowReadTaskDoneDialog(): Single<String> {
        return taskCenterApiService.completeClickReadTaskDialog()
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.mainThread())
    }

    fun getMemberInfo(user_id: Long): Single<MemberUserInfo> {
        return taskCenterApiService.getMemberInfo(user_id)
            .subscribeOn(schedulersProvider.io())
            .observeOn(schedulersProvider.mainThread())
    }

    /**
     * Returns null for a null or empty list; otherwise it always returns an entry from the list.
     */
    fun getNextSignDefine(defines: List<Define>?, signInDefine: Define?): Define? {
        if (defines.isNullOrEmpty()) {
            return null
        }
        return if (signInDefine != null) {
            // Wraps around to the first entry after the last one
            val oldDefineIndex = defines.indexOfFirst { it.id == signInDefine.id }
            // With 7 entries and the current one at index 6, (6 + 1) % 7 = 0 gives the first
            // entry; an id not in the list gives -1 + 1 = 0 as well.
            defines[(oldDefineIndex + 1) % defines.size]
        } else {
            defines.firstOrNull { it.status == 0 } ?: defines.first()
        }
    }
}
