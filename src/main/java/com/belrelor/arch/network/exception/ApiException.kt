package com.belrelor.arch.network.exception

/**
 * A failed request as the view models see it: [code] is the server's state (0 when the failure
 * did not come from the server), [kind] tells where it came from. Only a business-service error
 * carries a message for the user.
 */
class ApiException(
    val code: Int,
    message: String?,
    val kind: Kind,
    cause: Throwable? = null
) : RuntimeException(message, cause) {

    enum class Kind { BUSINESS_SERVICE, EMPTY_DATA, NETWORK, UNKNOWN }

    val isBusinessServiceKind: Boolean get() = kind == Kind.BUSINESS_SERVICE

    companion object {
        /** The server answered, but with no data to show. */
        @JvmStatic
        fun emptyData(message: String?): ApiException = ApiException(0, message, Kind.EMPTY_DATA)
    }
}
