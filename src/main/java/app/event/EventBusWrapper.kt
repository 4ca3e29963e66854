package app.event

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * The app's in-process event bus: named channels, each a LiveData. A value posted to a channel
 * goes to its observers; a channel opened with sticky = false does not hand an observer the
 * value posted before it subscribed. [AnalyticsTracker] (the companion) is the name under which
 * the code reaches the one bus; LiveDataBus is its face for Java callers.
 */
open class EventBusWrapper protected constructor() {

    class Channel<T> internal constructor(val key: String, private val sticky: Boolean) : MutableLiveData<T>() {
        private var version = 0
        private val wrappers = HashMap<Observer<*>, Observer<T>>()

        val liveData: MutableLiveData<T> get() = this
        fun liveData(): MutableLiveData<T> = this
        fun asLiveData(): MutableLiveData<T> = this
        @Suppress("UNCHECKED_CAST")
        fun <R> typed(): MutableLiveData<R> = this as MutableLiveData<R>

        override fun setValue(value: T) {
            version++
            super.setValue(value)
        }

        private fun wrap(observer: Observer<in T>): Observer<T> {
            val start = if (sticky) -1 else version
            val wrapper = Observer<T> { if (version > start) observer.onChanged(it) }
            wrappers[observer] = wrapper
            return wrapper
        }

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            super.observe(owner, wrap(observer))
        }

        override fun observeForever(observer: Observer<in T>) {
            super.observeForever(wrap(observer))
        }

        override fun removeObserver(observer: Observer<in T>) {
            val wrapper = wrappers.remove(observer)
            if (wrapper != null) {
                super.removeObserver(wrapper)
            } else {
                wrappers.values.removeAll { it === observer }
                super.removeObserver(observer)
            }
        }
    }

    fun channel(key: String, sticky: Boolean): Channel<Any?> = channelOf(key, sticky)
    fun getChannel(key: String, sticky: Boolean): Channel<Any?> = channelOf(key, sticky)
    fun get(key: String, sticky: Boolean): Channel<Any?> = channelOf(key, sticky)
    fun observeEvent(key: String): Channel<Any?> = channelOf(key, false)

    companion object AnalyticsTracker : EventBusWrapper() {
        private val channels = HashMap<String, Channel<Any?>>()
        private var enabled = true

        @JvmStatic
        fun channelOf(key: String, sticky: Boolean): Channel<Any?> =
            synchronized(channels) { channels.getOrPut(key) { Channel(key, sticky) } }

        /** Sends [value] to the observers of channel [key], now if on the main thread, else soon on it. */
        @JvmStatic
        fun post(key: String, value: Any?) {
            if (!enabled) return
            val channel = channelOf(key, false)
            if (Looper.myLooper() == Looper.getMainLooper()) channel.value = value else channel.postValue(value)
        }

        @JvmStatic fun send(key: String, value: Any?) = post(key, value)
        @JvmStatic fun postEvent(key: String, value: Any?) = post(key, value)
        @JvmStatic fun track(key: String, value: Any?) = post(key, value)
        @JvmStatic fun trackEvent(key: String, value: Any?) = post(key, value)
        @JvmStatic fun put(key: String, value: Any?) = post(key, value)

        @JvmStatic
        fun setEnabled(enabled: Boolean) {
            this.enabled = enabled
        }

        /** Drops every channel and its observers. */
        @JvmStatic
        fun release() {
            synchronized(channels) { channels.clear() }
        }
    }
}
