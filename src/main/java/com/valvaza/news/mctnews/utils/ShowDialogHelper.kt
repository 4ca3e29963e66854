/*
 * Fetches banner entities for one dialog position from the API, queues the ones that qualify, and
 * shows them one at a time as TaskGuideDialogs, downloading each thumbnail first. Each dismissal
 * starts the next queued banner. When the queue runs out, nextListener hears onDismissed or
 * onNothingToShow. pendingBanners, hasQueried and subscription hold the shared state. Set the
 * listener before calling requestBanners, because every outcome is reported only through it.
 */
package com.valvaza.news.mctnews.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import android.app.Activity

import com.bumptech.glide.request.target.CustomTarget
import com.valvaza.news.mctapi.ApiManager
import com.valvaza.news.mctlife.entity.LifeBannerEntity
import com.valvaza.news.mctmine.widget.TaskGuideDialog
import com.valvaza.news.mctutils.ImageLoader
import com.valvaza.news.mctutils.SpUtils
import com.valvaza.news.mvvm.common.behaviour.AdActionValue
import com.valvaza.news.mvvm.common.behaviour.ClickActionBehaviour

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File

/**
 * 创建活动对话框 helper
 */
class ShowDialogHelper(lifecycleOwner: LifecycleOwner, activity: Activity, showPosition: DialogType) : LifecycleObserver {
    /**
     * dialog 类型
     */
    lateinit var showPosition: DialogType

    /**
     * 显示活动对话框
     */
    var guideDialog: TaskGuideDialog? = null

    /**
     * 请求活动数据
     */
    private var subscription: Disposable? = null
    lateinit var activity: Activity
    /**
     * Makes requestBanners run once; only updateShowPosition resets it.
     */
    private var hasQueried = false

    /**
     * Keeps the latest thumbnail download so release can cancel it through ImageLoader.clear.
     */
    private var thumbTarget: CustomTarget<File>? = null

    /**
     * 存放将要显示的弹出客户端活动
     */
    val pendingBanners: MutableList<LifeBannerEntity>

    /**
     * While null, results of requests and dialogs are silently dropped.
     */
    var nextListener: DialogCallback? = null


    /* 辅助显示弹框 Helper */
    init {
        // Registers this helper so onDestroyView receives ON_DESTROY.
        lifecycleOwner.lifecycle.addObserver(this)
        this.activity = activity
        this.showPosition = showPosition
        pendingBanners = ArrayList()
    }

    interface DialogCallback {
        /**
         * 切换到下一个，但是没有下一个了
         */
        fun onNothingToShow()

        /**
         * 显示完毕
         */
        fun onDismissed()
    }

    /**
     * 将数据加入要显示的队列
     */
    private fun enqueueBanners(list: List<LifeBannerEntity>) {
        // Banners with popUpType 1 or 2 are queued whatever their position. For example, types [1,
        // 3, 2] queue the first and third banners, and the position filter below is then skipped.
        // The results are appended, so earlier leftovers also count in the emptiness checks.
        pendingBanners.addAll(list.filter { it.lifeBannerType.popUpType == 1 || it.lifeBannerType.popUpType == 2 })
        if (pendingBanners.isEmpty()) {
            // 没有指定弹出类型的活动时，按显示位置筛选
            pendingBanners.addAll(list.filter { it.lifeBannerType.popUpPosition == showPosition.tag })
        }
        if (pendingBanners.isEmpty()) {
            nextListener?.onNothingToShow()
        } else {
            // 开始显示活动
            showNextDialog()
        }
    }

    /**
     * 显示新手活动
     */
    private fun showNextDialog() {
        if (!pendingBanners.isNullOrEmpty()) {
            // Removes the head before downloading, so each call and its recursive calls move
            // through the queue.
            val showBanner = pendingBanners[0]
            pendingBanners.remove(showBanner)
            // The dialog is built only once the thumbnail file has downloaded. A failed download
            // shows nothing for this banner.
            thumbTarget = ImageLoader.downloadImage(activity, showBanner.thumb, object : ImageLoader.ImageLoadCallback {
                override fun onLoadSuccess(f: File) {
                    guideDialog = TaskGuideDialog(activity, showBanner, f, 1)
                    guideDialog?.show()
                    // Posts ad_Popup_1 when the dialog shows and ad_Popup_2 when it is clicked.
                    ClickActionBehaviour.postBehaviour(activity, "ad_Popup_1", AdActionValue(showBanner.id, AdActionValue.getPopType(showBanner.lifeBannerType.popUpType, showBanner.lifeBannerType.popUpPosition)))
                    guideDialog?.setOnDialogClickListener { ClickActionBehaviour.postBehaviour(activity, "ad_Popup_2", AdActionValue(showBanner.id, AdActionValue.getPopType(showBanner.lifeBannerType.popUpType, showBanner.lifeBannerType.popUpPosition)))}
                    // 设置显示下一个的事件
                    guideDialog?.setOnDismissListener {
                        // Each dismissal chains to the next banner. After the last dialog is
                        // dismissed, onDismissed is reported.
                        if (!pendingBanners.isNullOrEmpty()) {
                            showNextDialog()
                        } else {
                            nextListener?.onDismissed()
                        }
                    }
                }

                // Skips a banner whose image failed. If it was the last one, onNothingToShow is
                // reported, even if earlier dialogs were shown.
                override fun onLoadFailed() {
                    if (!pendingBanners.isNullOrEmpty()) {
                        showNextDialog()
                    } else {
                        nextListener?.onNothingToShow()
                    }
                }
            })
        }

    }

    fun clear() {
        pendingBanners.clear()
        if (isDialogShowing) {
            // Detaches the dismiss listener first so that dismissing neither chains nor reports
            // onDismissed.
            guideDialog?.setOnDismissListener(null)
            guideDialog?.dismiss()
        }
    }

    /**
     * 对话框是否显示
     */
    val isDialogShowing: Boolean
        get() = guideDialog?.isShowing ?: false

    /**
     * 请求活动数据
     */
    fun requestBanners() {
        if (hasQueried) {
            return
        }
        hasQueried = true
        // The stored flag is reset once read, so the value 1 is sent at most once per stored true.
        val fromLogin = SpUtils.getBoolean(activity, "is_query_new_dialog", false)
        if (fromLogin) {
            SpUtils.putBoolean(activity, "is_query_new_dialog", false)
        }
        // The request runs on an io thread and results arrive on the main thread, so queueing and
        // showing dialogs happen on the UI thread.
        subscription = ApiManager.getInstance().mineJavaApi.getNoviceInfo2(showPosition.tag, if (fromLogin) 1 else 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.isSuccess) {
                        // A null result and a failed response both end in onNothingToShow.
                        it.result?.let{ list -> enqueueBanners(list) } ?: nextListener?.onNothingToShow()
                    } else {
                        nextListener?.onNothingToShow()
                    }
                }, {
                    nextListener?.onNothingToShow()
                })
    }

    /**
     * 更新显示对话框的位置: 同时重新请求活动数据
     */
    fun updateShowPosition(showPosition: DialogType) {
        // Disposes the pending request so a late response cannot queue banners for the old
        // position.
        subscription?.dispose()
        subscription = null
        this.showPosition = showPosition
        hasQueried = false
        requestBanners()
    }

    /**
     * 释放资源
     */
    fun release() {
        subscription?.dispose()
        thumbTarget?.let {
            ImageLoader.clear(activity, it)
        }
        // Always reports onNothingToShow, whether or not a dialog is showing.
        nextListener?.onNothingToShow()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyView() {
        // Only the API request is disposed here. The thumbnail target and any open dialog stay as
        // they are.
        subscription?.dispose()
    }

    fun setOnShowDialogNextListener(l: DialogCallback?) {
        nextListener = l
    }
}
