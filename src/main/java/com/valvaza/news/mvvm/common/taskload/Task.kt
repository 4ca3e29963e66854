package com.valvaza.news.mvvm.common.taskload

import android.util.SparseArray
import androidx.lifecycle.MutableLiveData

/**
 * A background job of BackTaskLoader: onInit then onWork run on the loader's scheduler (taskType 1
 * io, 2 async), and the result is posted to [value] unless the task was cancelled. A task that is
 * auto-removed leaves the loader's table once done.
 */
abstract class Task<out T : Any> : Runnable {
    abstract val taskName: String
    abstract val taskType: Int
    open var isAutoRemoveInCache: Boolean = true

    val value: MutableLiveData<@UnsafeVariance T> = MutableLiveData()

    @Volatile
    private var cancelled = false
    private var parent: SparseArray<Task<*>>? = null
    private var taskId = -1

    protected open fun onInit() {}

    protected abstract fun onWork(): T?

    fun setParent(parent: SparseArray<Task<*>>) {
        this.parent = parent
    }

    fun setTaskId(taskId: Int) {
        this.taskId = taskId
    }

    fun cancel() {
        cancelled = true
    }

    override fun run() {
        if (cancelled) return
        onInit()
        val result = onWork()
        if (cancelled) return
        value.postValue(result)
        if (isAutoRemoveInCache) {
            parent?.let { tasks -> synchronized(tasks) { if (tasks[taskId] === this) tasks.remove(taskId) } }
        }
    }
}
