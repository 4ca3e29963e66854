/*
 * Runs a Facebook-based third-party login against the app's backend and publishes the outcome as
 * an integer status in one shared ObserverLiveData. observeLoginStatus registers the caller's
 * observer and then starts the Facebook login straight away. The returned user info is posted to
 * loginApiService on the IO scheduler and handled on the UI scheduler by LoginResultObserver. That
 * observer saves the result and branches on risk_status or error codes to set the status and show
 * toasts or the deny dialog. Subscriptions land in the shared CompositeDisposable through
 * register, and clear disposes them and removes all status observers.
 */
package com.valvaza.news.login.session

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.belrelor.arch.network.exception.ApiException
import com.facebook.FacebookException
import com.valvaza.news.events.LoginEvent
import com.valvaza.news.mctbase.BaseActivity
import com.valvaza.news.mctbase.entity.ObserverLiveData
import com.valvaza.news.mctlogin.model.LoginResultBean
import com.valvaza.news.mctnews.detail.activity.MainActivity
import com.valvaza.news.mctnews.utils.NewsCacheUtils
import com.valvaza.news.mctnews.utils.NewsReadCoinsTask
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.news.mctutils.UserUtils
import com.valvaza.news.mvvm.common.data.network.api.LoginApiService
import com.valvaza.news.mvvm.common.data.network.param.ParamThreeLogin
import com.valvaza.news.mvvm.module.login.error.BaseLoginObserver
import app.event.EventBusWrapper.AnalyticsTracker
import app.core.rx.DisposableRegistry
import core.data.api.helper.ApiHelper
import com.valvaza.newspro.R
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.koin.core.KoinComponent
import org.koin.core.inject

object ThirdPartyLoginManager : KoinComponent, DisposableRegistry {
    /**
     * Holds subscriptions added through register until clear disposes them; clear leaves the
     * container usable for later logins.
     */
    private val disposables = CompositeDisposable()

    val statusFailed = -1
    val statusLoggedIn = 0
    val statusFirstLogin = 1

    /**
     * The object is a singleton, so this one status holder is shared by every caller; observers
     * added forever stay until clear.
     */
    private val loginStatus: ObserverLiveData<Int> = ObserverLiveData()

    fun clear() {
        disposables.clear()
        loginStatus.removeAllObservers()
    }

    fun observeLoginStatus(activity: MainActivity?, observer: Observer<Int>) {
        // A lifecycle-bound observer is removed automatically when the activity is destroyed. A
        // null activity falls through to observeForever and also passes a null callback manager to
        // the Facebook login.
        if (activity is LifecycleOwner) {
            loginStatus.observe(activity, observer)
        } else {
            loginStatus.observeForever(observer)
        }

        // Login starts only after the observer is registered, so no status posted by this attempt
        // is missed.
        FacebookLoginUtil.loginWithFacebook(activity, activity?.callbackManager, ThirdPartyLoginCallback(activity))
    }

    private val loginApiService: LoginApiService by inject()
    private val schedulerProvider: ApiHelper by inject()

    private class ThirdPartyLoginCallback(private val activity: MainActivity?) : FacebookLoginUtil.FacebookLoginCallback {
        override fun onUserInfo(id: String?, name: String?, avatarUrl: String?, location: String?, gender: Int, loginType: Int) {
            if (activity != null) {
                activity.showProgressDialog()
            }
            val paramThreeLogin = ParamThreeLogin(id, name, avatarUrl, location, "", gender, "", "", loginType)
            // The network call runs on the IO scheduler. Results come back on the UI scheduler
            // because the observer shows dialogs and toasts. Passing the manager as the registry
            // puts the subscription into disposables.
            loginApiService.threePartyLogin(paramThreeLogin)
                    .subscribeOn(schedulerProvider.ioScheduler())
                    .observeOn(schedulerProvider.uiScheduler())
                    .subscribe(LoginResultObserver(activity, ThirdPartyLoginManager))
        }

        override fun onError2(e: FacebookException?) {
            // No progress dialog needs hiding here, since only onUserInfo shows it.
            AppUtils.showToastResource(R.string.thire_party_login_fail)
            loginStatus.value = statusFailed
        }

        private class LoginResultObserver(
                private val activity: BaseActivity<*>?,
                registry: DisposableRegistry
        ) : BaseLoginObserver<LoginResultBean>(registry) {

            override fun onSuccess(bean: LoginResultBean) {
                super.onSuccess(bean)

                // The result is saved before any branch. Worked cases: risk_status 4 gives a toast
                // and statusFailed with no refresh or event; 2 or 3 refresh and post the event but
                // still end in statusFailed; any other value gives statusFirstLogin or
                // statusLoggedIn plus a success toast.
                UserUtils.saveLoginResult(bean)

                if (bean.risk_status == 4) {
                    AppUtils.showShortToast(bean.risk_reason)
                    loginStatus.value = statusFailed
                } else {
                    NewsCacheUtils.refreshAfterLogin(activity)
                    NewsReadCoinsTask.initLimits()
                    // The event is sticky, so subscribers that register later still receive it.
                    EventBus.getDefault().postSticky(LoginEvent(bean))
                    AnalyticsTracker.put("refresh_follow_channel", true)

                    if (bean.risk_status == 2 || bean.risk_status == 3) {
                        AppUtils.showShortToast(bean.risk_reason)
                        loginStatus.value = statusFailed
                    } else {
                        if (bean.isIs_first_login) {
                            loginStatus.value = statusFirstLogin
                        } else {
                            loginStatus.value = statusLoggedIn
                        }
                        AppUtils.showShortToast(AppUtils.getString(R.string.login_success))
                    }
                }

                // This runs after every success branch, so the dialog from onUserInfo is always
                // hidden.
                if (activity != null) {
                    activity.hideProgressDialog()
                }
            }

            override fun onError(apiException: ApiException) {
                // The status is set before the null check, so observers learn of the failure even
                // without an activity.
                loginStatus.value = statusFailed

                if (activity == null) {
                    return
                }

                activity.hideProgressDialog()
                // The specific codes are checked before isBusinessServiceKind. A 10706 error
                // therefore shows the deny dialog even if it is also a business-service error.
                when {
                    apiException.code == 10706 -> {
                        AccountDenyDialog(activity).show()
                    }
                    apiException.code == 107911 -> {
                        AppUtils.showShortToast(apiException.localizedMessage)
                    }
                    apiException.isBusinessServiceKind -> {
                        AppUtils.showShortToast(apiException.localizedMessage)
                    }
                    else -> {
                        AppUtils.showToastResource(R.string.thire_party_login_fail)
                    }
                }
            }
        }
    }

    override fun register(disposable: Disposable?) {
        // A null disposable is rejected with a NullPointerException instead of being added.
        if (disposable == null) {
            throw NullPointerException()
        }
        disposables.add(disposable)
    }
}
