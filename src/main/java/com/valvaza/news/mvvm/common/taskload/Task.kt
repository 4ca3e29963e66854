package com.valvaza.news.mvvm.common.taskload

import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.Disposable
import org.koin.core.KoinComponent

/**
 * A background task that BackTaskLoader runs: onInit, then onWork, whose result is posted to
 * value. A finished task leaves the loader's table unless isAutoRemoveInCache is false; cancel
 * disposes the request it is waiting on and drops its result.
 */
abstract class Task<out T> : Runnable, KoinComponent {
    open var isAutoRemoveInCache: Boolean = true
    abstract val taskName: String
    abstract val taskType: Int

    private val data = MutableLiveData<@UnsafeVariance T>()

    /** The result, once onWork has given one. */
    val value: MutableLiveData<out T> get() = data

    private var parent: SparseArray<Task<*>>? = null
    private var taskId: Int = -1
    private var disposable: Disposable? = null
    @Volatile
    private var cancelled = false

    protected open fun onInit() {}

    protected abstract fun onWork(): T?

    fun setParent(parent: SparseArray<Task<*>>) {
        this.parent = parent
    }

    fun setTaskId(taskId: Int) {
        this.taskId = taskId
    }

    fun setDisposable(disposable: Disposable) {
        this.disposable = disposable
    }

    fun cancel() {
        cancelled = true
        disposable?.dispose()
    }

    override fun run() {
        if (cancelled) return
        onInit()
        val result = onWork()
        if (cancelled) return
        if (result != null) data.postValue(result)
        if (isAutoRemoveInCache) {
            parent?.let { tasks -> synchronized(tasks) { if (tasks[taskId] === this) tasks.remove(taskId) } }
        }
    }
}
