/*
 * A MutableLiveData that hands each set value to at most one lifecycle-bound observer and keeps a
 * list of registered observers so they can all be removed in one call. setValue raises mPending
 * before dispatch, and each wrapper made by observe atomically clears it, so only the first
 * wrapper that runs forwards the value and later subscribers get no replay. Observers from
 * observeForever are not wrapped and get every value.
 */
package com.valvaza.news.mctbase.entity

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 开启侦听后可用
 *
 * 事件通知订阅
 */
class ObserverLiveData<T> : MutableLiveData<T>() {


    //防止把自己滞留的消息发给订阅的新进来的应用程序
    private val mPending = AtomicBoolean(false)

    // 注册的监听器
    private val  observers = ArrayList<Observer<in T>>()


    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = Observer<T> { t ->
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }
        super.observe(owner, wrapper)
        if (!observers.contains(wrapper))  observers.add(wrapper)
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(observer)
        if (!observers.contains(observer))  observers.add(observer)
    }


    // 循环注销侦听
    fun removeAllObservers() {
        for (observer in observers) {
            removeObserver(observer)
        }
        observers.clear()
    }

    @MainThread
    override fun setValue(value: T?) {
        // Set before super.setValue so the wrappers that dispatch runs already see true.
        mPending.set(true)
        super.setValue(value)
    }

    /**
     * 用于没有参数的调用
     */
    @MainThread
    fun call() {
        value = null
    }


}
