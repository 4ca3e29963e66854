/*
 * Runs a Twitter sign-in from an activity and reports the signed-in user's profile to a listener.
 * login checks the held activity and starts authorization through a TwitterAuthClient. The host
 * activity must pass its results into handleActivityResult so that client can finish. On an
 * authorized session, TwitterSessionCallback makes a second, asynchronous verify-credentials
 * request, and only its success hands id, name, avatar URL and location to the listener. A failure
 * at either step is logged as an API callback event and passed to onError.
 */
package com.valvaza.news.login

import android.app.Activity
import android.content.Intent
import com.valvaza.news.mvvm.common.eventtrack.mxlog.ActionEvent
import com.valvaza.news.mvvm.common.eventtrack.mxlog.EventLogger
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterApiClient
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import com.twitter.sdk.android.core.internal.CommonUtils
import com.twitter.sdk.android.core.models.User
import java.lang.ref.WeakReference

class TwitterLoginHelper(activity: Activity) {
    /**
     * A weak reference keeps the helper from holding a destroyed activity alive, so login must
     * check it again on every call.
     */
    private val activityRef: WeakReference<Activity> = WeakReference(activity)
    @Volatile
    private var authClient = TwitterAuthClient()

    init {
        // Getting the TwitterCore instance here exposes an SDK that was never set up. The
        // IllegalStateException is only logged, so construction still succeeds.
        try {
            TwitterCore.getInstance()
        } catch (e: IllegalStateException) {
            Twitter.getLogger().e(TAG, e.message)
        }
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results whose request code matches the auth client's are forwarded; other codes
        // belong to other flows in the activity.
        if (requestCode == authClient.requestCode) {
            authClient.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun login(listener: OnTwitterLoginListener?) {
        if (listener == null) {
            throw IllegalArgumentException("OnTwitterLoginListener cannot be null")
        }
        // With a missing or finishing activity, the CommonUtils call runs first. The listener's
        // onError is reached only if that call returns rather than throws, and authorize is
        // skipped either way.
        if (activityRef.get() == null || activityRef.get()!!.isFinishing) {
            CommonUtils.logOrThrowIllegalStateException(TAG,
                    "TwitterLoginButton requires an activity. Override getActivity to provide the activity for this button.")
            listener.onError(IllegalStateException("TwitterLoginHelper requires an activity that is not finishing."))
            return
        }
        // authorize opens the sign-in flow. Its outcome comes back through handleActivityResult
        // into TwitterSessionCallback.
        authClient.authorize(activityRef.get(), TwitterSessionCallback(listener))
    }

    interface OnTwitterLoginListener {
        fun onLoginSuccess(id: String, name: String, profileImageUrl: String?, location: String?)

        fun onError(exception: Exception)
    }

    /**
     * Turns an authorized session into profile data. Every path either reports to the listener or,
     * with null user data, reports nothing.
     */
    class TwitterSessionCallback(private val listener: OnTwitterLoginListener) : Callback<TwitterSession>() {
        override fun failure(exception: TwitterException) {
            EventLogger.logInfo(ActionEvent.apiCallback(System.currentTimeMillis(), false, "TwitterHelper.login", exception.message))
            listener.onError(exception)
        }

        override fun success(result: Result<TwitterSession>) {
            // The API client is built from the new session, so verifyCredentials runs as the user
            // who just signed in.
            val apiClient: TwitterApiClient = TwitterCore.getInstance().getApiClient(result.data)
            val call = apiClient.accountService.verifyCredentials(true, true, true)
            call.enqueue(object : Callback<User>() {
                override fun failure(exception: TwitterException) {
                    EventLogger.logInfo(
                            ActionEvent.apiCallback(
                                    System.currentTimeMillis(),
                                    false,
                                    "TwitterHelper.login.verifyCredentials",
                                    exception.message
                            )
                    )
                    listener.onError(exception)
                }

                override fun success(userResult: Result<User>) {
                    val user = userResult.data
                    // Only non-null user data logs a success event and calls onLoginSuccess.
                    if (user != null) {
                        EventLogger.logInfo(
                                ActionEvent.apiCallback(
                                        System.currentTimeMillis(),
                                        true,
                                        "TwitterHelper.login.verifyCredentials",
                                        "success"
                                )
                        )
                        listener.onLoginSuccess(user.idStr, user.name, user.profileImageUrl, user.location)
                    }
                }
            })
        }
    }

    companion object {
        private const val TAG = "Twitter"
    }
}
