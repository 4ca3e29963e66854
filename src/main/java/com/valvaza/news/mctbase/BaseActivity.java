/*
 * Base activity for MVP screens. onCreate runs a fixed sequence of overridable hooks: creating the
 * presenter, inflating the layout, binding views, setting up the state view, reading the bundle,
 * and initializing views, data and listeners. Lifecycle callbacks report screen events to
 * EventLogger and keep ActivityTaskManager and AppStateMonitor informed, with onDestroy undoing
 * what onCreate registered. A single progressDialog field is shared by the show and hide methods.
 * The activity also handles LINE login results and a permission flow built on WarnPermissionStore.
 */
package com.valvaza.news.mctbase;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.billy.android.swipe.SmartSwipeWrapper;
import com.billy.android.swipe.SwipeConsumer;
import com.github.nukc.stateview.StateView;
import com.jaeger.statusbar.StatusBarUtil;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.socks.library.KLog;
import com.valvaza.news.events.LineLoginEvent;
import com.valvaza.news.events.LoginSuccessEvent;
import com.valvaza.news.mctchannel.activity.ChannelActivity;
import com.valvaza.news.mvvm.module.login.SmsLoginActivity;
import com.valvaza.news.mctnotic.utils.BadgeUtils;
import com.valvaza.news.mctbase.widget.statusbar.StatusBarColorHelper;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.FontInitializer;
import com.valvaza.news.mctutils.LanguageUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mvvm.common.eventtrack.mxlog.ActionEvent;
import com.valvaza.news.mvvm.common.eventtrack.mxlog.EventLogger;
import com.valvaza.news.mvvm.common.manager.ActivityTaskManager;
import com.valvaza.news.mvvm.common.manager.SwipeBackManager;
import com.valvaza.news.permission.WarnPermissionStore;
import com.valvaza.newspro.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity基类
 */
public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements BaseView, SwipeBackManager.SwipeBackFilterChecker {
    // MVP Presenter
    public T presenter;

    // 是否执行onResume
    protected boolean isResumed = false;
    /**
     * Set to this activity in onResume and back to null in onPause, together with isResumed.
     */
    protected Activity resumedActivity;

    // 状态布局
    protected StateView stateView;
    // ProgressDialog
    protected ProgressDialog progressDialog;
    // butterKnife
    private Unbinder unbinder;

    /**
     * When true, the next onResume posts one LoginSuccessEvent and resets the flag.
     */
    public boolean needsEventBusPost = false;

    /**
     * Callback from the latest requestPermissionsWithCallback call; onRequestPermissionsResult
     * reports request code 1 results to it.
     */
    public WarnPermissionStore permissionHelper;

    public void closeActivity () {
        finish();
    }

    public void setSwipeBackStatusBarColor2 (@ColorInt int color, @IntRange(from = 0, to = 255) int statusBarAlpha) {
        StatusBarUtil.setColorForSwipeBack(this, color, statusBarAlpha);
    }

    /**
     * 获取ProgressDialog
     */
    public ProgressDialog showLoadingDialog(int msg) {
        // Unlike showProgressDialog, this always discards any existing dialog and builds a new
        // one, so the given message is always the one shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // ProgressDialog.show already displays the dialog; its content is then replaced with the
        // custom layout whose message view carries the text.
        progressDialog = ProgressDialog.show(this, "", AppUtils.getString(msg));
        progressDialog.setCancelable(true);
        View view = View.inflate(this, R.layout.view_progress_bar_dialog, null);
        TextView message = (TextView) view.findViewById(R.id.message);
        message.setText(AppUtils.getString(msg));
        progressDialog.setContentView(view);

        progressDialog.show();
        return progressDialog;
    }

    /**
     * 需要内容撑起来在StatusBar的就用这个方法
     */
    protected void applyStatusBarPadding() {
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        if (content != null) {
            // On API 19 and above the top padding equals the status bar height; older versions get
            // no padding.
            content.setPadding(0, Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? AppUtils.getStatusBarHeight(this) : 0, 0, 0);
        }
    }

    /**
     * 取消EventBus
     */
    public void unregisterEventBus(Object subscriber) {
        // Checking first makes unregistering a subscriber that is not registered a no-op.
        if (isEventBusRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    @Override
    public void onLoginRequired() {
        UserUtils.logout();
        // Clears the user session and opens the SMS login screen from the application context.
        // BaseCheckLoginActivity overrides this to start the login for a result instead.
        SmsLoginActivity.Companion.startClearTop(ValvazaApplication2.getAppContext());
    }

    public boolean isEventBusRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // On API 19 and above, ViewPump wraps the context returned by AppContextUtils.wrapContext.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(AppContextUtils.wrapContext(newBase)));
        } else {
            AppContextUtils.wrapContext(newBase);
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        }
    }

    /**
     * 设置StatusBar文字颜色
     */
    protected void changeStatusBarTextColor(boolean isBlack) {
        if (isBlack) {
            StatusBarColorHelper.setDarkTextMode(this);
        } else {
            StatusBarColorHelper.setLightTextMode(this);
        }
    }

    /**
     * 关闭ProgressDialog
     */
    public void hideProgressDialog() {
        try {
            // Only a showing dialog is dismissed and cleared; one that exists but is hidden is
            // kept and reused by showProgressDialog. Any exception from dismiss is logged, not
            // thrown.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            KLog.e(e);
        }
    }

    public boolean isLoadingBlackStyle() {
        return false;
    }

    /**
     * These hooks do nothing by default. onCreate calls them in this order:
     * initBeforeSetContentView, initBundle, initView, initData, initListener.
     */
    public void initBundle(Bundle bundle) {
    }

    protected void initBeforeSetContentView() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    public void initView() {
    }

    /**
     * 初始化空布局和错误布局
     */
    protected void initStateView() {
        // The state view is set up only when a subclass returns a target view. Otherwise stateView
        // stays null, so subclass code that uses it must check for that.
        if (getStateViewTarget() != null) {

            stateView = StateView.inject(getStateViewTarget());
            stateView.setLoadingResource(isLoadingBlackStyle() ? R.layout.view_loading_black : R.layout.view_loading);
            stateView.setEmptyResource(R.layout.layout_news_empty);
            stateView.setRetryResource(R.layout.layout_no_net_retry);
            stateView.setOnInflateListener(new StateView.OnInflateListener() {
                @Override
                public void onInflate(int viewStatus, View inflatedView) {
                    // 0: 空布局
                    if (viewStatus == 0) {
                        // Each id is looked up before use, so an inflated layout lacking any of
                        // these views is tolerated.
                        if (inflatedView.findViewById(R.id.textView) != null) {
                            TextView textView = (TextView) inflatedView.findViewById(R.id.textView);
                            bindEmptyTextView(textView);
                        }
                        if (inflatedView.findViewById(R.id.tv_empty_guide_desc) != null) {
                            TextView tvEmptyGuideDesc = (TextView) inflatedView.findViewById(R.id.tv_empty_guide_desc);
                            // Shown only when setEmptyViewTextGuideDesc returns true; the default
                            // returns false, so it is hidden.
                            tvEmptyGuideDesc.setVisibility(setEmptyViewTextGuideDesc(tvEmptyGuideDesc) ? View.VISIBLE : View.GONE);
                        }
                        if (inflatedView.findViewById(R.id.ll_empty_view_header) != null) {
                            inflatedView.findViewById(R.id.ll_empty_view_header).setVisibility(isEmptyViewHeaderVisible() ? View.VISIBLE : View.GONE);
                        }
                        if (inflatedView.findViewById(R.id.iv_empty_view_header_back) != null) {
                            // Calls closeActivity, which subclasses can override, whereas the
                            // retry layout's back button below calls finish directly.
                            inflatedView.findViewById(R.id.iv_empty_view_header_back).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    closeActivity();
                                }
                            });
                        }
                    }

                    // 1: 重试布局
                    if (viewStatus == 1) {
                        if (inflatedView.findViewById(R.id.ll_error_view_header) != null) {
                            // Visibility follows isErrorViewHeaderVisible, which is false by
                            // default.
                            inflatedView.findViewById(R.id.ll_error_view_header).setVisibility(isErrorViewHeaderVisible() ? View.VISIBLE : View.GONE);
                        }
                        if (inflatedView.findViewById(R.id.iv_error_view_header_back) != null) {
                            inflatedView.findViewById(R.id.iv_error_view_header_back).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    public boolean isEmptyViewHeaderVisible() {
        return false;
    }

    public boolean isErrorViewHeaderVisible() {
        return false;
    }

    protected boolean isBlackStatusBarTextColor() {
        return true;
    }

    public void bindEmptyTextView(TextView emptyTextView) {
    }

    public boolean setEmptyViewTextGuideDesc(TextView tvEmptyGuideDesc) {
        return false;
    }

    public View getStateViewTarget() {
        return null;
    }

    /**
     * 是否是半透明布局关掉之前一个页面
     */
    protected boolean isTranslucentThemeCallPrePageToStop() {
        return false;
    }

    public boolean isSliding() {
        try {
            // Returns true as soon as any consumer of the swipe wrapper passes its check. Having
            // no wrapper, or hitting a NullPointerException while checking, gives false.
            SmartSwipeWrapper smartSwipe = com.billy.android.swipe.f.g(this);
            if (smartSwipe != null) {
                List<SwipeConsumer> consumerList = smartSwipe.getAllConsumers();
                for (SwipeConsumer consumer : consumerList) {
                    if (consumer.K()) {
                        return true;
                    }
                }
            }
        } catch (NullPointerException ignore) {
        }
        return false;
    }

    /**
     * 显示ProgressDialog
     */
    public ProgressDialog showProgressDialog() {
        // An existing dialog is reused with its earlier message; only a newly built one gets the
        // default loading text. show() below re-displays a reused dialog that was hidden.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "", AppUtils.getString(com.chad.library.R.string.loading));
            progressDialog.setCancelable(true);
            View view = View.inflate(this, R.layout.view_progress_bar_dialog, null);
            TextView message = (TextView) view.findViewById(R.id.message);
            message.setText(AppUtils.getString(com.chad.library.R.string.loading));
            progressDialog.setContentView(view);
        }

        progressDialog.show();
        return progressDialog;
    }

    protected void clearStatusBarPadding() {
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);

        if (content != null) {
            content.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request code 9001 are read as LINE login results; other codes are left to
        // the superclass.
        if (requestCode == 9001) {
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            switch (result.getResponseCode()) {
                case SUCCESS:
                    // Login successful
                    if (result.getLineProfile() != null) {
                        EventLogger.INSTANCE.logInfo(ActionEvent.INSTANCE.apiCallback(System.currentTimeMillis(), true, "LineSdk.login", "登录成功"));

                        LineLoginEvent.post(
                                result.getLineProfile().getUserId(),
                                result.getLineProfile().getDisplayName(),
                                result.getLineProfile().getPictureUrl() == null ? "" : result.getLineProfile().getPictureUrl().toString());

                    }
                    break;

                case CANCEL:
                    // Login canceled by user
                    EventLogger.INSTANCE.logInfo(ActionEvent.INSTANCE.apiCallback(System.currentTimeMillis(), false, "LineSdk.login", "cancel"));
                    Log.e("Line Login", "LINE Login Canceled by user!!");
                    break;

                // Every response code other than SUCCESS and CANCEL shows a failure toast and logs
                // the error data.
                default:
                    AppUtils.showToast(R.string.thire_party_login_fail);
                    // Login canceled due to other error
                    Log.e("Line Login", result.getErrorData().toString());
                    EventLogger.INSTANCE.logInfo(ActionEvent.INSTANCE.apiCallback(System.currentTimeMillis(), false, "LineSdk.login", result.getErrorData().toString()));

            }
        }
    }

    @Override
    public void onBackPressed() {
        EventLogger.INSTANCE.logInfo(ActionEvent.INSTANCE.onBackPressed(this.getClass().getSimpleName(), System.currentTimeMillis()));
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy.
        ActivityTaskManager.INSTANCE.addActivity(this);

        // isTranslucentThemeCallPrePageToStop must return the same value here and in onDestroy, so
        // the created and destroyed calls on AppStateMonitor stay paired.
        if (isTranslucentThemeCallPrePageToStop()) {
            AppStateMonitor.getInstance().onTranslucentPageCreated();
        }

        EventLogger.INSTANCE.logInfo(ActionEvent.INSTANCE.screenIn(this.getClass().getSimpleName(), System.currentTimeMillis()));

        //重置VmPolicy
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        //第一步:初始化Presenter
        presenter = createPresenter();

        //第二步:setContentView前的初始化
        initBeforeSetContentView();

        //第三步:设置布局
        setContentView(getLayoutId());

        // Binding must follow setContentView so the views exist. It must also precede
        // initStateView, so getStateViewTarget can return a bound view.
        unbinder = ButterKnife.bind(this);

        //第四步:初始化空布局和错误布局
        initStateView();

        //第五步:Intent ,Bundle 获取数据
        initBundle(savedInstanceState);

        //第六步:findViewById
        initView();

        //第七步:加载数据
        initData();

        //第八步:设置监听
        initListener();

        // The status bar text colour is applied after all hooks and follows
        // isBlackStatusBarTextColor, which gives dark text by default.
        if (isBlackStatusBarTextColor()) {
            changeStatusBarTextColor(true);
        } else {
            changeStatusBarTextColor(false);
        }
    }

    /**
     * 创建Presenter
     *
     * @return Presenter指定类型
     */
    protected abstract T createPresenter();

    /**
     * 获取Act Layout, 这Layout关联mvp的view
     *
     * @return R.layout.xxx
     */
    protected abstract int getLayoutId();

    @Override
    protected void onDestroy() {
        // ChannelActivity 不在此处释放 presenter
        if (!(this instanceof ChannelActivity)) {
            if (presenter != null) {
                presenter.detachView();
            }
        }
        // 释放资源
        releaseResources();
        if (unbinder != null) {
            unbinder.unbind();
        }

        if (isTranslucentThemeCallPrePageToStop()) {
            AppStateMonitor.getInstance().onTranslucentPageDestroyed();
        }

        ActivityTaskManager.INSTANCE.removeActivity(this);
        // Dismisses a showing dialog before super.onDestroy, so it is not left attached to the
        // finished activity.
        hideProgressDialog();
        super.onDestroy();
        EventLogger.INSTANCE.logInfo(ActionEvent.INSTANCE.screenOut(this.getClass().getSimpleName(), System.currentTimeMillis()));
    }

    /**
     * 清除资源的回调
     */
    protected void releaseResources() {
    }

    @Override
    public void onError(String msg) {
        AppUtils.showToastMsg(msg);
    }

    @Override
    protected void onPause() {
        super.onPause();

        EventLogger.INSTANCE.logInfo(ActionEvent.INSTANCE.screenPause(this.getClass().getSimpleName(), System.currentTimeMillis()));

        resumedActivity = null;
        isResumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 1 is the one requestPermissionsWithCallback uses. A denied permission for
        // which no rationale should be shown, such as one denied with "don't ask again", is stored
        // in WarnPermissionStore. The next request for it then skips the system dialog.
        if (requestCode == 1 && grantResults.length > 0) {
            List<String> warnPermissions = new ArrayList<>();
            for (int i = 0; i < grantResults.length; ++i) {
                int grantResult = grantResults[i];
                String perm = permissions[i];
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    warnPermissions.add(perm);
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                        WarnPermissionStore.addWarnPermission(perm);
                    }
                }
            }

            if (null != permissionHelper) {
                // The callback is told the permissions are cleared only when every returned result
                // was granted. Otherwise it gets all denied permissions, whether newly stored or
                // not.
                if (warnPermissions.isEmpty()) {
                    permissionHelper.onWarnPermissionsCleared();
                } else {
                    permissionHelper.onWarnPermissionsAdded(warnPermissions);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        EventLogger.INSTANCE.logInfo(ActionEvent.INSTANCE.screenResume(this.getClass().getSimpleName(), System.currentTimeMillis()));

        resumedActivity = this;
        // The flag is cleared before posting, so later resumes do not post again.
        if (needsEventBusPost) {
            needsEventBusPost = false;
            EventBus.getDefault().post(new LoginSuccessEvent());
        }

        LanguageUtils.updateStatusBarStyle();

        FontInitializer.applyActivityTheme(this);
        BadgeUtils.resetBadgeCount(this);

        isResumed = true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        /**
         * 添加Activity到前后台
         */
        AppStateMonitor.getInstance().onActivityStarted(this);
    }

    @Override
    protected void onStop() {
        /**
         * 移除Activity到前后台
         */
        AppStateMonitor.getInstance().onActivityStopped(this);

        // The monitor is told before super.onStop runs, the reverse of onStart, where it is told
        // after.
        super.onStop();
    }

    protected void setStatusBarColor(@ColorInt int color) {
        StatusBarUtil.setColor(this, color, 0);
    }

    protected void setStatusTranslucent () {
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    protected void setSwipeBackStatusBarColor(@ColorInt int color) {
        setSwipeBackStatusBarColor2(color, 0);
    }

    public void registerEventBus(Object subscriber) {
        // Checking first avoids registering the same subscriber twice, which EventBus rejects with
        // an exception.
        if (!isEventBusRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * 获取ProgressDialog
     */
    public ProgressDialog showProgressDialog(int msg) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "", AppUtils.getString(msg));
            progressDialog.setCancelable(true);
            View view = View.inflate(this, R.layout.view_progress_bar_dialog, null);
            TextView message = (TextView) view.findViewById(R.id.message);
            message.setText(AppUtils.getString(msg));
            progressDialog.setContentView(view);
        } else {
            // A reused dialog only has its message text replaced. The message view is found
            // through the custom layout set when the dialog was created.
            TextView message = (TextView) progressDialog.findViewById(R.id.message);
            message.setText(AppUtils.getString(msg));
        }

        progressDialog.show();
        return progressDialog;
    }

    /**
     * 需要传递Callback用
     *
     * @param permissions permissions
     * @param callback    callback
     */
    public void requestPermissionsWithCallback(String[] permissions, WarnPermissionStore callback) {
        // Replaces any callback from an earlier call.
        permissionHelper = callback;
        List<String> perms = new ArrayList<>();
        List<String> warnPerms = new ArrayList<>();
        // Each permission goes one of three ways: an already granted one is skipped, one stored in
        // WarnPermissionStore goes to warnPerms, and the rest are to be requested.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            if (WarnPermissionStore.getWarnPermissions().contains(permission)) {
                warnPerms.add(permission);
                continue;
            }
            perms.add(permission);
        }
        // Any stored permission stops the whole system request. For example, with CAMERA granted,
        // RECORD_AUDIO stored and LOCATION neither, only onWarnPermissionsRemoved([RECORD_AUDIO])
        // is called and LOCATION is not requested. With nothing missing, onWarnPermissionsCleared
        // is called at once.
        if (!warnPerms.isEmpty()) {
            callback.onWarnPermissionsRemoved(warnPerms);
        } else if (!perms.isEmpty()) {
            ActivityCompat.requestPermissions(this, perms.toArray(new String[perms.size()]), 1);
        } else {
            callback.onWarnPermissionsCleared();
        }
    }
}
