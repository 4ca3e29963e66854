/*
 * Holds a view reference and a CompositeDisposable created on first subscribe; detachView drops
 * the view and calls disposeAll, which nulls the composite so the next subscribe makes a new one.
 * Both subscribe paths run the observable on the io scheduler and deliver on the main thread.
 * subscribe2 hands events straight to the callback, while subscribeInternal wraps it: it toasts
 * server messages carried by BaseBean results and maps ApiException states to a plain error, a
 * forced logout, a device-session resync or a credential refresh. After a resync or refresh it
 * subscribes the callback to the same observable again.
 */
package com.valvaza.news.mctbase;

import android.text.TextUtils;

import com.valvaza.news.mctapi.ApiException;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctapi.CallbackObserver;
import com.valvaza.news.mctapi.DeviceSession;
import com.valvaza.news.mctnews.detail.model.WelcomeBean;
import com.valvaza.news.mctnews.utils.NewsCacheUtils;
import com.valvaza.news.mctutils.AnalyticsUtils;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.NavigationUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.newspro.R;
import com.wbtech.ums.DeviceInfo;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;


public abstract class BasePresenter<V extends BaseView> {
    protected V view;
    protected CompositeDisposable compositeDisposable;

    /**
     * The view is attached in the constructor, so subclasses need no separate attachView call.
     */
    public BasePresenter(V view) {
        attachView(view);
    }

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
        disposeAll();
    }

    public V getView() {
        return view;
    }

    /**
     * Unlike subscribeInternal, there are no toasts and no error mapping: the callback gets raw
     * events and is given the composite through setCompositeDisposable.
     */
    public void subscribe2(Observable observable, final CallbackObserver callback) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        callback.setCompositeDisposable(compositeDisposable);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    public void subscribeWithoutErrorToast(Observable observable, final CallbackObserver callback) {
        subscribeInternal(observable, callback, false);
    }

    public void subscribeWithErrorToast(Observable observable, final CallbackObserver callback) {
        subscribeInternal(observable, callback, true);
    }

    /**
     * showError only governs the generic network-error toast; server messages are toasted either
     * way.
     */
    public void subscribeInternal(Observable observable, final CallbackObserver callback, final boolean showError) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        callback.onSubscribe(d);
                        // Adding the disposable to the composite lets disposeAll cancel the
                        // request when the view detaches.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Object value) {
                        if (value instanceof BaseBean) {
                            BaseBean baseBean = (BaseBean) value;

                            // Every branch below still calls callback.onNext, so callbacks must
                            // check the state themselves. State 1 passes silently, state 0 first
                            // toasts client_msg, and any other state toasts a message before
                            // passing on.
                            if (baseBean.getState() == 1 || baseBean.getState() == 0) {
                                if (baseBean.getState() == 0) {
                                    AppUtils.showShortToast(baseBean.getClient_msg());
                                    callback.onNext(value);

                                } else {
                                    callback.onNext(value);
                                }
                            } else {
                                // prefer a localized message for the error code when one exists
                                int resId = AppUtils.getResources().getIdentifier("code_" + baseBean.getState(), "string", AppUtils.getPackageName());
                                // getIdentifier returns 0 when no resource has the name, e.g.
                                // state 1234 with no code_1234 string, so the server's client_msg
                                // is toasted instead.
                                if (resId > 0) {
                                    AppUtils.showToastResource(resId);

                                    callback.onNext(value);
                                } else {
                                    AppUtils.showShortToast(baseBean.getClient_msg());

                                    callback.onNext(value);
                                }
                            }
                        } else {
                            callback.onNext(value);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only an ApiException carries a BaseBean with a state; any other error
                        // goes to the last branch.
                        if (e instanceof ApiException) {

                            BaseBean<String> baseBean = ((ApiException) e).getBaseBean();
                            if (baseBean != null) {
                                // With a client_msg, states 1010 and 1302 clear the user and
                                // toast, 40003 and 50911 only toast, and other states stay silent.
                                // Without one, the generic toast shows only when showError is set
                                // and the app is in the foreground. callback.onError runs in both
                                // cases.
                                if (!TextUtils.isEmpty(baseBean.getClient_msg())) {
                                    if (baseBean.getState() == 1010 || baseBean.getState() == 1302) {
                                        UserUtils.clearUser();
                                        AppUtils.showShortToast(baseBean.getClient_msg());
                                    } else {
                                        if (baseBean.getState() == 40003 || baseBean.getState() == 50911) {
                                            AppUtils.showShortToast(baseBean.getClient_msg());
                                        }
                                    }
                                    callback.onError(e);
                                } else {
                                    if (showError) {
                                        if (AppStateMonitor.getInstance().isForeground()) {
                                            AppUtils.showToastResource(R.string.network_service_error);
                                        }
                                    }

                                    callback.onError(e);
                                }
                                // After onError the callback may get more: state 0 also delivers
                                // the bean through onNext, 1201, 1016 and 1202 resync and retry,
                                // and 1701, 1702 and 1703 refresh credentials and retry; other
                                // states end here.
                                if (baseBean.getState() != 1010 && baseBean.getState() != 1302) {
                                    if (baseBean.getState() == 0) {
                                        callback.onNext(baseBean);
                                    } else if (baseBean.getState() == 1201 || baseBean.getState() == 1016 || baseBean.getState() == 1202) {
                                        // sync the device session, then retry the request
                                        final CompositeDisposable owner = compositeDisposable;
                                        DeviceSession.syncWelcomeAsync(new DeviceSession.SyncCallback() {
                                            @Override
                                            public void onSynced() {
                                                // detachView or disposeAll nulls the field, so once
                                                // the user leaves, owner no longer matches and the
                                                // retry is dropped.
                                                if (owner == null || owner != compositeDisposable) {
                                                    return;
                                                }
                                                // The callback subscribes directly, bypassing this
                                                // wrapper, so a second failure goes straight to
                                                // callback.onError without another retry; for a cold
                                                // observable re-subscribing sends the request again.
                                                observable.subscribeOn(Schedulers.io())
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .doOnSubscribe(new Consumer<Disposable>() {
                                                            @Override
                                                            public void accept(Disposable d) throws Exception {
                                                                owner.add(d);
                                                            }
                                                        })
                                                        .subscribe(callback);
                                            }
                                        });
                                    } else if (baseBean.getState() == 1703 || baseBean.getState() == 1701 || baseBean.getState() == 1702) {
                                        // token rejected: fetch new credentials, then retry the request
                                        DeviceSession.apiToken = "";
                                        ApiManager.getInstance().getApi().getWelcome(DeviceSession.registrationId, DeviceSession.userType, DeviceInfo.getResolution(), "YOUR_CLIENT_ID", "YOUR_API_SECRET", NavigationUtils.getChannelName(AppContextHolder.getAppContext()), NavigationUtils.getVersionName(AppContextHolder.getAppContext()))
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Observer<BaseBean<WelcomeBean>>() {
                                                    @Override
                                                    public void onSubscribe(Disposable d) {
                                                        compositeDisposable.add(d);
                                                    }

                                                    @Override
                                                    public void onNext(BaseBean<WelcomeBean> baseBean) {
                                                        // The new uuid and token are saved, and the news
                                                        // cache initialized if it is not yet, before the
                                                        // original observable is subscribed again.
                                                        AnalyticsUtils.missionActive = baseBean.getResult().isMission_actived();
                                                        DeviceSession.saveCredentials(AppContextHolder.getAppContext(), baseBean.getResult().getUuid(), baseBean.getResult().getToken());
                                                        if (!NewsCacheUtils.initialized) {
                                                            NewsCacheUtils.init(AppContextHolder.getAppContext());
                                                        }

                                                        // As in the resync branch, the retry bypasses this
                                                        // wrapper's handling.
                                                        observable.subscribeOn(Schedulers.io())
                                                                .observeOn(AndroidSchedulers.mainThread())
                                                                .doOnSubscribe(new Consumer<Disposable>() {
                                                                    @Override
                                                                    public void accept(Disposable d) throws Exception {
                                                                        compositeDisposable.add(d);
                                                                    }
                                                                })
                                                                .subscribe(callback);
                                                    }

                                                    // A failed credential fetch sends nothing further;
                                                    // the callback has already received onError for the
                                                    // first failure.
                                                    @Override
                                                    public void onError(Throwable e) {

                                                    }

                                                    @Override
                                                    public void onComplete() {

                                                    }
                                                });
                                    }
                                } else {
                                    // For 1010 and 1302 the user is cleared here, and the view, if
                                    // still attached, opens the login flow through
                                    // onLoginRequired.
                                    UserUtils.clearUser();
                                    if (view != null) {
                                        view.onLoginRequired();
                                    }
                                }
                            }
                        } else {
                            // Errors without a BaseBean toast the generic message only when
                            // showError is set and the app is in the foreground.
                            if (showError) {
                                if (AppStateMonitor.getInstance().isForeground()) {
                                    AppUtils.showToastResource(R.string.network_service_error);
                                }
                            }

                            callback.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }
                });
    }


    /**
     * clear cancels every added disposable; nulling the field makes the next subscribe create a
     * fresh composite and makes pending resync retries see a changed owner and stop.
     */
    public void disposeAll() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
            compositeDisposable = null;
        }
    }

}
