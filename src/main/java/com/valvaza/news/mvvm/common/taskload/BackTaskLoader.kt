/*
 * Keeps tasks in a SparseArray keyed by caller-chosen ids, so they can be observed, cancelled and
 * destroyed later. start registers the task, gives it the shared array and its id, then dispatches
 * by taskType. Type 1 goes to runOnIo and type 2 to runAsync. Any other type is stored but never
 * run.
 */
package com.valvaza.news.mvvm.common.taskload

import android.util.SparseArray
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import core.data.api.helper.ApiHelper
import org.koin.core.KoinComponent
import org.koin.core.inject

object BackTaskLoader : KoinComponent {
    private val tasks = SparseArray<Task<*>>()
    private val schedulersProvider: ApiHelper by inject()


    fun cancel(taskId: Int) {
        tasks[taskId]?.cancel()
    }

    fun destroy() {
        for (index in 0 until tasks.size()) {
            tasks[tasks.keyAt(index)]?.cancel()
        }
        tasks.clear()
    }

    fun init() {

    }

    fun observe(taskId: Int, lifecycleOwner: LifecycleOwner, observer: Observer<out Any>) {
        (tasks[taskId]?.value as MutableLiveData<Any>?)?.observe(lifecycleOwner, observer as Observer<Any>)
    }

    fun start(task: Task<out Any>, taskId: Int) {
        tasks.put(taskId, task)
        task.setParent(tasks)
        task.setTaskId(taskId)
        when (task.taskType) {
            1 ->
                schedulersProvider.runOnIo(task)
            2 -> {
                schedulersProvider.runAsync(task)
            }
        }
    }
    
    fun destroy(taskId: Int){
        tasks[taskId]?.cancel()
        // Stores null rather than removing the key, so the slot stays and destroy() meets a null
        // there, which the safe call skips.
        tasks.put(taskId, null)
    }
}
