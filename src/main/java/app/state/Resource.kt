package app.state

class Resource<T, S>(
    val data: T? = null,
    val extra: S? = null,
    val loading: Boolean = false,
    val retryable: Boolean = false,
    val message: String? = null
) {

    companion object Factory {

        /**
         * Cached data is flagged retryable, so callers may still refresh it.
         */
        fun <T, S> cached(data: T, extra: S): Resource<T, S> =
            Resource(data, extra, false, true)

        /**
         * Errors carry no data, stay retryable, and may have a null message.
         */
        fun <T, S> error(message: String?, extra: S): Resource<T, S> =
            Resource(null, extra, false, true, message)

        fun <T, S> success(data: T, extra: S): Resource<T, S> =
            Resource(data, extra)

        fun <T, S> extraOnly(extra: S): Resource<T, S> =
            Resource(null, extra)

        fun <T, S> loading(data: T, extra: S): Resource<T, S> =
            Resource(data, extra, true)

        // The names the short-video and video view models use for the same answers.

        fun <T, S> of(data: T, extra: S): Resource<T, S> = success(data, extra)

        fun <T, S> ofData(data: T, extra: S): Resource<T, S> = success(data, extra)

        fun <T, S> ofStatus(extra: S): Resource<T, S> = extraOnly(extra)

        /** A failure that keeps the data it was about (retryable). */
        fun <T, S> ofError(data: T, extra: S): Resource<T, S> = Resource(data, extra, false, true)
    }
}
