package app.state

/** Where a list screen's load stands: first load, refresh, load more, or from the cache. */
enum class ResourceStatus {
    LOADING,
    FINISH,
    EMPTY,
    FAILED,
    REFRESHING,
    REFRESH_FINISH,
    REFRESH_EMPTY,
    REFRESH_FAILED,
    LOADING_MORE,
    FINISH_MORE,
    FAILED_MORE,
    NO_MORE,
    CACHE_FINISH
}
