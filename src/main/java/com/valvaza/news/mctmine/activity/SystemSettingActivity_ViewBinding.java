/*
 * Connects the settings screen's view fields to its layout. The constructor looks up each view in
 * the given root and assigns it to the matching field of the activity, and unbind later sets all
 * those fields back to null. The constructor must run after the layout is inflated, and unbind may
 * run only once per binding. The activity can rely on these fields only between the two calls.
 */
package com.valvaza.news.mctmine.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import butterknife.BindView;
import com.valvaza.news.account.data.AccountDataCleaner;
import com.valvaza.news.events.ListDisplaySummaryChangedEvent;
import com.valvaza.news.events.LogoutEvent;
import com.valvaza.news.events.NetworkStateEvent;
import com.valvaza.news.events.FontSizeChangeEvent;
import com.valvaza.news.events.LoginEvent;
import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctbase.ClickAlphaTouchListener;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctbase.behaviour.BehaviourTracker;
import com.valvaza.news.mctbase.widget.OnSingleClickListener;
import com.valvaza.news.mctdb.ChannelRecord;
import com.valvaza.news.mctdb.ImageDownloadRecord;
import com.valvaza.news.mctdb.SearchHistoryRecord;
import com.valvaza.news.mcthotevent.activity.HotEventDetailActivity;
import com.valvaza.news.mctlife.activity.LifeItemActivity;
import com.valvaza.news.mctlogin.model.LoginResultBean;
import com.valvaza.news.mctmine.behaviour.LanguageChangeEvent;
import com.valvaza.news.mctmine.service.UploadLogFileService;
import com.valvaza.news.mctmine.widget.LanguageSelectDialog;
import com.valvaza.news.mctmine.widget.NoWifiPlayTipsModeDialog;
import com.valvaza.news.mctmine.widget.doublePicker.NoWifiImageModeDialog;
import com.valvaza.news.mctnews.utils.NewsCacheUtils;
import com.valvaza.news.mctnews.utils.NewsReadCoinsTask;
import com.valvaza.news.mctpush.PushUtil;
import com.valvaza.news.mctrelease.widget.ConfirmDialog;
import com.valvaza.news.mctutils.AppCacheCleaner;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.ClipboardUtils;
import com.valvaza.news.mctutils.CustomToast;
import com.valvaza.news.mctutils.DataCacheManager;
import com.valvaza.news.mctutils.DiskCacheManager;
import com.valvaza.news.mctutils.FileUtils;
import com.valvaza.news.mctutils.NetworkUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.StatusBarUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mvvm.common.eventtrack.mxlog.EventLogger;
import com.valvaza.news.mvvm.common.manager.FollowStateManager;
import com.valvaza.news.mvvm.module.login.SmsLoginActivity;
import com.valvaza.news.event2.MessageEvent;
import com.valvaza.news.event2.RefreshEvent;
import com.valvaza.news.presenter2.SystemSettingPresenter;
import com.valvaza.news.setting.view.SystemSettingView;
import com.valvaza.news.login.session.QQLoginUtil;
import com.valvaza.news.navigation.LifeNavigator;
import com.valvaza.newspro.R;
import app.event.EventBusWrapper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;
import java.io.File;
import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the @BindView fields of SystemSettingActivity (ButterKnife finds this class by its name). A missing or mistyped view throws at bind time.
 */
public class SystemSettingActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; it is cleared in unbind, so null here also marks the bindings as
     * released.
     */
    private SystemSettingActivity target;

    /**
     * Every lookup searches inside source, so it must be the root view that contains every id
     * below. Each call either returns a view of the stated class or throws, and a throw stops the
     * constructor with the fields assigned so far in place and the rest still unset.
     */
    @UiThread
    public SystemSettingActivity_ViewBinding(SystemSettingActivity target, View source) {
        this.target = target;

        // The quoted text names the destination field and appears in the error raised when the id
        // is absent or the view has another class.
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.rlImageMode = Utils.findRequiredViewAsType(source, R.id.rlImageMode, "field 'rlImageMode'", RelativeLayout.class);
        target.fontSize = Utils.findRequiredViewAsType(source, R.id.fontSize, "field 'fontSize'", RelativeLayout.class);
        target.clearCache = Utils.findRequiredViewAsType(source, R.id.clear_cache, "field 'clearCache'", RelativeLayout.class);
        target.rlExit = Utils.findRequiredViewAsType(source, R.id.rlExit, "field 'rlExit'", RelativeLayout.class);
        target.itemMyProfile = Utils.findRequiredViewAsType(source, R.id.itemMyProfile, "field 'itemMyProfile'", RelativeLayout.class);
        // Field and id names differ here: mRlPlaySetting is filled from R.id.itemPaySetting, so a
        // rename of either side has to be carried into this line.
        target.mRlPlaySetting = Utils.findRequiredViewAsType(source, R.id.itemPaySetting, "field 'mRlPlaySetting'", RelativeLayout.class);
        target.itemAccountSetting = Utils.findRequiredViewAsType(source, R.id.itemAccountSetting, "field 'itemAccountSetting'", RelativeLayout.class);
        target.itemVersionUpdate = Utils.findRequiredViewAsType(source, R.id.itemVersionUpdate, "field 'itemVersionUpdate'", RelativeLayout.class);
        target.typeface = Utils.findRequiredViewAsType(source, R.id.typeface, "field 'typeface'", TextView.class);
        target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
        target.tvImageMode = Utils.findRequiredViewAsType(source, R.id.tvImageMode, "field 'tvImageMode'", TextView.class);
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tvUsername, "field 'tvUsername'", TextView.class);
        // These three toggles are bound as ToggleButton, so the layout must declare those ids with
        // ToggleButton or a subclass; a CheckBox or Switch under one of these ids would fail the
        // class check.
        target.mTgbtnVideoAutoPlay = Utils.findRequiredViewAsType(source, R.id.tgbtn_video_auto_play, "field 'mTgbtnVideoAutoPlay'", ToggleButton.class);
        target.mTgbtnVideoAutoPlayWifi = Utils.findRequiredViewAsType(source, R.id.tgbtn_video_auto_play_wifi, "field 'mTgbtnVideoAutoPlayWifi'", ToggleButton.class);
        target.tb_display_summary = Utils.findRequiredViewAsType(source, R.id.tb_display_summary, "field 'tb_display_summary'", ToggleButton.class);
        target.mTvLogFileId = Utils.findRequiredViewAsType(source, R.id.tv_log_file_id, "field 'mTvLogFileId'", TextView.class);
        target.mRlNowifiPlayTips = Utils.findRequiredViewAsType(source, R.id.rl_no_wifi_play_tips, "field 'mRlNowifiPlayTips'", RelativeLayout.class);
        target.mTvNoWifiPlayMode = Utils.findRequiredViewAsType(source, R.id.tv_no_wifi_play_mode, "field 'mTvNoWifiPlayMode'", TextView.class);
        target.mRlUploadLog = Utils.findRequiredViewAsType(source, R.id.rl_upload_log, "field 'mRlUploadLog'", RelativeLayout.class);
        // itemLanguage and rl_check_network are the last rows looked up. A new @BindView field in
        // the activity needs its own lookup here and its own reset in unbind, in the same style.
        target.itemLanguage = Utils.findRequiredViewAsType(source, R.id.itemLanguage, "field 'itemLanguage'", RelativeLayout.class);
        target.mRlCheckNetwork = Utils.findRequiredViewAsType(source, R.id.rl_check_network, "field 'mRlCheckNetwork'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SystemSettingActivity target = this.target;
        // A second call finds target already null and throws, so callers must unbind exactly once
        // per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped first, and the resets below go through the local copy, so the
        // binding no longer holds the activity once this method returns.
        this.target = null;

        // After this point every field listed here is null, and any click handler or callback in
        // the activity that still runs and touches one of them would meet null.
        target.back = null;
        target.rlImageMode = null;
        target.fontSize = null;
        target.clearCache = null;
        target.rlExit = null;
        target.itemMyProfile = null;
        target.mRlPlaySetting = null;
        target.itemAccountSetting = null;
        target.itemVersionUpdate = null;
        target.typeface = null;
        target.number = null;
        target.tvImageMode = null;
        target.tvUsername = null;
        target.mTgbtnVideoAutoPlay = null;
        target.mTgbtnVideoAutoPlayWifi = null;
        target.tb_display_summary = null;
        target.mTvLogFileId = null;
        target.mRlNowifiPlayTips = null;
        target.mTvNoWifiPlayMode = null;
        target.mRlUploadLog = null;
        target.itemLanguage = null;
        target.mRlCheckNetwork = null;
    }
}
