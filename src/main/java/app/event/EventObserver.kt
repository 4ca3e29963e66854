package app.event

import androidx.lifecycle.Observer

/** Observes a LiveData of [Event]s and calls [onEventChanged] once per event. */
abstract class EventObserver<T> : Observer<Event<T?>> {

    override fun onChanged(value: Event<T?>) {
        if (!value.hasBeenHandled) {
            onEventChanged(value.getContentIfNotHandled())
        }
    }

    abstract fun onEventChanged(t: T?)
}
