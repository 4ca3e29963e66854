/*
 * Base for presenter-backed fragments. onCreate logs a screen-in event and builds the presenter
 * through createPresenter. The first onCreateView inflates getLayoutId, binds views, wires a
 * StateView with loading, empty and retry layouts, then runs initView, initData and onViewReady in
 * that order. The inflated root is kept in rootView and handed back on later onCreateView calls
 * until onDestroy clears it and detaches the presenter. checkPermissions and
 * onRequestPermissionsResult share permissionCallback and request code 1. Loading itself is left
 * to loadData, which the onFirstVisible hook calls.
 */
package com.valvaza.news.mctbase;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.github.nukc.stateview.StateView;
import com.valvaza.news.mvvm.module.login.SmsLoginActivity;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.FontInitializer;
import com.valvaza.news.mctutils.LanguageUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mvvm.common.eventtrack.mxlog.ActionEvent;
import com.valvaza.news.mvvm.common.eventtrack.mxlog.EventLogger;
import com.valvaza.news.permission.WarnPermissionStore;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment2<T extends BasePresenter> extends BaseConstants implements BaseView {
    /**
     * Set in onAttach from the host context; checkPermissions and onRequestPermissionsResult read
     * it, so both need the fragment to be attached.
     */
    public Activity activity;
    /**
     * Created on the first showProgressDialog and kept after dismissal, so later calls reuse the
     * one dialog.
     */
    private ProgressDialog progressDialog;
    protected View rootView;
    /**
     * Null before onCreate and after onDestroy.
     */
    public T presenter;
    /**
     * Holds the callback from the latest checkPermissions call; a newer call replaces it, so only
     * the last caller hears the result.
     */
    public WarnPermissionStore permissionCallback;

    protected StateView stateView;

    @Override
    protected void onFirstVisible() {
        loadData();
    }

    @Override
    public void onLoginRequired() {
        // The stored user is cleared before the login screen opens; the application context is
        // used, so this does not depend on the fragment's activity.
        UserUtils.clearUser();
        SmsLoginActivity.Companion.startClearTop(AppContextHolder.getAppContext());
    }
    public boolean isEventBusRegistered(Object subscribe) {
        return EventBus.getDefault().isRegistered(subscribe);
    }

    public void registerEventBus(Object subscribe) {
        // EventBus throws when a subscriber registers twice, so the check makes repeated calls
        // harmless.
        if (!isEventBusRegistered(subscribe)) {
            EventBus.getDefault().register(subscribe);
        }
    }


    /**
     * Warn-store permissions win: with CAMERA in the store and both CAMERA and LOCATION denied,
     * the callback gets [CAMERA] and LOCATION is not requested. The rest are requested only when
     * no warn permission is denied; with nothing denied, including an empty array,
     * onWarnPermissionsCleared runs.
     */
    public void checkPermissions(String[] permissions, WarnPermissionStore callback) {
        permissionCallback = callback;
        List<String> deniedList = new ArrayList<>();
        List<String> warnList = new ArrayList<>();
        for (String permission : permissions) {
            int result = ContextCompat.checkSelfPermission(activity, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                if (WarnPermissionStore.getWarnPermissions().contains(permission)) {
                    warnList.add(permission);
                } else {
                    deniedList.add(permission);
                }
            }
        }
        if (!warnList.isEmpty()) {
            callback.onWarnPermissionsAdded(warnList);
        } else if (!deniedList.isEmpty()) {
            String[] array = new String[deniedList.size()];
            // Request code 1 is the only code onRequestPermissionsResult acts on.
            requestPermissions(deniedList.toArray(array), 1);
        } else {
            callback.onWarnPermissionsCleared();
        }
    }

    /** Whether the fragment is still on a live activity, so a late answer may touch its views. */
    public boolean isFragmentAlive() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    /** Whether the page is on screen now: resumed, not hidden and the selected page of its pager. */
    public boolean isShowingToUser() {
        return isUserVisible();
    }

    /** The page's channel tab was selected (true) or left (false); only a selected page counts as shown. */
    public void onChannelSelected(boolean isSelected) {
        setUserVisible(isSelected);
    }

    public void hideProgressDialog() {

        if (progressDialog != null) {

            progressDialog.dismiss();
        }
    }

    protected boolean needAutoRefreshForList(String key) {
        // True when more than an hour has passed since the time stored under the prefixed key:
        // stored at t, a check at t + 3,600,001 ms gives true and one at t + 3,600,000 gives
        // false. A fragment with no context always gets false.
        return getContext() != null && System.currentTimeMillis() - SpUtils.getLong(getContext(), "list_auto_refresh_time_millis_" +  key) > 3600000L;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; any other context throws
        // ClassCastException here.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventLogger.INSTANCE.logInfo(ActionEvent.INSTANCE.screenIn(getClass().getSimpleName(), System.currentTimeMillis()));

        // Creating the presenter here, before onCreateView, lets initView, initData and
        // onViewReady use it.
        presenter = createPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);

            ButterKnife.bind(this, rootView);

            if (getRootView() != null) {
                stateView = StateView.inject(getRootView());
                if (stateView != null) {
                    stateView.setLoadingResource(R.layout.view_loading);
                    stateView.setEmptyResource(R.layout.layout_news_empty);
                    stateView.setRetryResource(R.layout.layout_no_net_retry);
                    stateView.setOnInflateListener(new StateView.OnInflateListener() {
                        @Override
                        public void onInflate(int layoutId, View view) {
                            switch (layoutId) {
                                // empty view
                                case 0: {
                                    if (view.findViewById(R.id.textView) != null) {
                                        TextView mSvTextView = (TextView) view.findViewById(R.id.textView);
                                        onEmptyTextInflated(mSvTextView);
                                    }
                                    if (view.findViewById(R.id.tv_empty_guide_desc) != null) {
                                        TextView mSvGuideDescView = (TextView) view.findViewById(R.id.tv_empty_guide_desc);
                                        // The guide line is shown only when the subclass hook
                                        // returns true; the default returns false and hides it.
                                        mSvGuideDescView.setVisibility(setEmptyViewTextGuideDesc(mSvGuideDescView) ? View.VISIBLE : View.GONE);
                                    }
                                    break;
                                }
                                default: {
                                    break;
                                }
                            }
                        }
                    });
                }
            }

            // These hooks run only on the inflating pass, never on the reuse path below.
            initView(rootView);
            initData();
            onViewReady();
        } else {
            // rootView outlives view destruction, and a View can have only one parent, so the kept
            // tree is detached from its old container before the new container adds it.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    public ProgressDialog showProgressDialog() {
        if (progressDialog == null) {
            // Uses an empty title and the library's loading text; setCancelable(true) lets the
            // back key dismiss it.
            progressDialog = ProgressDialog.show(getLifecycleActivity(), "", AppUtils.getString(com.chad.library.R.string.loading));
            progressDialog.setCancelable(true);
        }
        progressDialog.show();
        return progressDialog;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        hideProgressDialog();

        EventLogger.INSTANCE.logInfo(ActionEvent.INSTANCE.screenOut(getClass().getSimpleName(), System.currentTimeMillis()));

        // detachView drops the presenter's view and disposes its subscriptions, so responses still
        // in flight no longer reach this fragment.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }


        rootView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    protected abstract void loadData();

    protected abstract int getLayoutId();

    public void onViewReady() {

    }
    public void initData() {

    }

    public void initView(View rootView) {

    }

    protected abstract T createPresenter();

    @Override
    public void onError(String errorMsg) {
        AppUtils.showShortToast(errorMsg);
    }

    public void onEmptyTextInflated(TextView textView) {

    }

    public boolean setEmptyViewTextGuideDesc(TextView textView) {
        return false;
    }

    public View getRootView() {
        return rootView;
    }



    @Override
    public void onPause() {
        super.onPause();

        EventLogger.INSTANCE.logInfo(ActionEvent.INSTANCE.screenPause(getClass().getSimpleName(), System.currentTimeMillis()));
    }

    @Override
    public void onResume() {
        super.onResume();

        EventLogger.INSTANCE.logInfo(ActionEvent.INSTANCE.screenResume(getClass().getSimpleName(), System.currentTimeMillis()));
        LanguageUtils.updateStatusBarStyle();
        FontInitializer.applyActivityTheme(getLifecycleActivity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (permissionCallback == null) {
            return;
        }
        // Only request code 1 from checkPermissions is handled; an empty grantResults, as from an
        // interrupted request, reports nothing.
        if (requestCode == 1 && grantResults.length > 0) {
            List<String> deniedList = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    String permission = permissions[i];
                    deniedList.add(permission);

                    // A denial with no rationale to show is stored as a warn permission, so the
                    // next checkPermissions reports it to the callback instead of requesting it
                    // again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        WarnPermissionStore.addWarnPermission(permission);
                    }
                }
            }
            // The callback hears every denied permission of this request, not only the newly
            // stored ones.
            if (deniedList.isEmpty()) {
                permissionCallback.onWarnPermissionsCleared();
            } else {
                permissionCallback.onWarnPermissionsAdded(deniedList);
            }
        }
    }

    public void unregisterEventBus(Object subscribe) {
        if (isEventBusRegistered(subscribe)) {
            EventBus.getDefault().unregister(subscribe);
        }
    }
}
