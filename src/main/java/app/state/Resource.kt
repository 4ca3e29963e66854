/*
 * Wraps optional data with an extra value, a loading flag, a retryable flag and an error message.
 * The factories preset these flags. cached and error mark the result retryable, error carries no
 * data, loading sets loading, and success and extraOnly leave both flags false.
 */
package app.state

class Resource<T, S>(
    val data: T? = null,
    val extra: S? = null,
    val loading: Boolean = false,
    val retryable: Boolean = false,
    val message: String? = null
) {

    companion object Factory {

        fun <T, S> cached(data: T, extra: S): Resource<T, S> =
            Resource(data, extra, false, true)

        fun <T, S> error(message: String?, extra: S): Resource<T, S> =
            Resource(null, extra, false, true, message)

        fun <T, S> success(data: T, extra: S): Resource<T, S> =
            Resource(data, extra)

        fun <T, S> extraOnly(extra: S): Resource<T, S> =
            Resource(null, extra)

        fun <T, S> loading(data: T, extra: S): Resource<T, S> =
            Resource(data, extra, true)
    }
}
