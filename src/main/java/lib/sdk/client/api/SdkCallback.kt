/*
 * Receives an SDK call's outcome: a success flag or an error message.
 */
package lib.sdk.client.api

interface SdkCallback {
    fun onResult(success: Boolean)
    fun onError(errorMsg: String)
}
