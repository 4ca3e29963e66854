/*
 * A Handler that registers itself with the given lifecycle owner when it is built. On ON_DESTROY
 * it drops every pending callback and message and unregisters itself. Each constructor mirrors a
 * Handler constructor and adds the owner.
 */
package com.valvaza.news.mvvm.common.widget.component

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

class LifecycleHandler : Handler, LifecycleObserver {
    constructor(lifecycleOwner: LifecycleOwner) : super() {
        this.lifecycleOwner = lifecycleOwner
        addObserver()
    }

    constructor(callback: Callback, lifecycleOwner: LifecycleOwner) : super(callback) {
        this.lifecycleOwner = lifecycleOwner
        addObserver()
    }

    constructor(looper: Looper, lifecycleOwner: LifecycleOwner) : super(looper) {
        this.lifecycleOwner = lifecycleOwner
        addObserver()
    }

    constructor(looper: Looper, callback: Callback, lifecycleOwner: LifecycleOwner) : super(looper, callback) {
        this.lifecycleOwner = lifecycleOwner
        addObserver()
    }

    /**
     * Each constructor assigns this before calling addObserver, which reads it.
     */
    private lateinit var lifecycleOwner: LifecycleOwner

    private fun addObserver() {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        // A null token removes all pending callbacks and messages, so none of them run after the
        // owner is destroyed.
        removeCallbacksAndMessages(null)
        lifecycleOwner.lifecycle.removeObserver(this)
    }
}
