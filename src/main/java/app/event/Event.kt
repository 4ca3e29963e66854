package app.event

/**
 * A value that a LiveData hands out once: observers that see it again after a configuration
 * change get nothing from [getContentIfNotHandled].
 */
class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }

    fun peekContent(): T = content
}
