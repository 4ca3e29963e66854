/*
 * Shows the app's settings screen. It loads stored preferences into toggles and labels, lets the
 * user change them through dialogs, and handles cache clearing, language change, log upload and
 * logout. initView reads values through SpUtils into the bound views, and initListener wires each
 * row to a dialog or another screen. The dialogs write the choice back to SpUtils and usually post
 * an EventBus event so other screens can react. Rows that need login store a pending action in
 * pendingLoginAction, then open the login screen and finish that action when a matching sticky
 * LoginEvent arrives. Logout goes through the presenter, which answers through the
 * SystemSettingView callbacks. The EventBus subscription is registered in onStart and removed in
 * releaseResources.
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

/**
 * The presenter built by createPresenter is the one used for saveFontSize and logout. Its results
 * come back through dismissLoading, onLogoutError and onLogoutSuccess, which this class implements
 * as the SystemSettingView.
 */
public class SystemSettingActivity extends BaseActivity<SystemSettingPresenter> implements SystemSettingView {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.rlImageMode)
    RelativeLayout rlImageMode;
    @BindView(R.id.fontSize)
    RelativeLayout fontSize;
    @BindView(R.id.clear_cache)
    RelativeLayout clearCache;
    @BindView(R.id.rlExit)
    RelativeLayout rlExit;
    @BindView(R.id.itemMyProfile)
    RelativeLayout itemMyProfile;
    @BindView(R.id.itemPaySetting)
    RelativeLayout mRlPlaySetting;
    @BindView(R.id.itemAccountSetting)
    RelativeLayout itemAccountSetting;
    @BindView(R.id.itemVersionUpdate)
    RelativeLayout itemVersionUpdate;
    @BindView(R.id.typeface)
    TextView typeface;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.tvImageMode)
    TextView tvImageMode;
    @BindView(R.id.tvUsername)
    TextView tvUsername;
    @BindView(R.id.tgbtn_video_auto_play)
    ToggleButton mTgbtnVideoAutoPlay;
    @BindView(R.id.tgbtn_video_auto_play_wifi)
    ToggleButton mTgbtnVideoAutoPlayWifi;
    @BindView(R.id.tb_display_summary)
    ToggleButton tb_display_summary;
    @BindView(R.id.tv_log_file_id)
    TextView mTvLogFileId;
    @BindView(R.id.rl_no_wifi_play_tips)
    RelativeLayout mRlNowifiPlayTips;
    @BindView(R.id.tv_no_wifi_play_mode)
    TextView mTvNoWifiPlayMode;
    @BindView(R.id.rl_upload_log)
    RelativeLayout mRlUploadLog;
    @BindView(R.id.itemLanguage)
    RelativeLayout itemLanguage;

    /**
     * Built on the first call to showExitDialog and reused on later taps, so its buttons and
     * listeners are set up only once.
     */
    private AlertDialog exitDialog;
    /**
     * Holds the stored scale value from 1 to 4 (small, medium, large, largest), not the 0-based
     * row position in the font dialog. initView and showFontSizeDialog both load it from
     * "font_size", and the confirm button saves it.
     */
    private int fontSizeIndex = 0; //字体大小索引
    /**
     * Holds 0 for no action, 2 for my profile, 3 for account setting and 4 for pay setting. A
     * click handler sets it just before gotoLogin, and onLoginEvent reads it and then resets it to
     * 0.
     */
    private int pendingLoginAction;
    @BindView(R.id.rl_check_network)
    RelativeLayout mRlCheckNetwork;

    @Override
    protected SystemSettingPresenter createPresenter() {
        return new SystemSettingPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_setting;
    }

    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onLoginEvent(LoginEvent event) {
        rlExit.setVisibility(UserUtils.isLogin() ? View.VISIBLE : View.GONE);
        // Only an event whose from-tag equals "SystemSettingActivity", the same value gotoLogin
        // puts under "key_from_tag", resumes the deferred navigation. An event with a null, empty
        // or different tag stops here.
        if (event == null || event.getFromTag() == null || event.getFromTag().equals("") || !event.getFromTag().equals("SystemSettingActivity")) {
            return;
        }
        switch (pendingLoginAction) {
            case 2:
                gotoMyProfile();
                break;
            case 3:
                gotoAccountSetting();
                break;
            case 4:
                gotoPaySetting();
                break;
            default:
                break;
        }
        // Reset so that the replayed sticky event, or a later login started elsewhere, does not
        // open the same screen a second time.
        pendingLoginAction = 0;
    }

    //跳转至登录页面
    private void gotoLogin() {
        Intent intent = new Intent(this, SmsLoginActivity.class);
        // This tag is what lets onLoginEvent tell logins started on this screen apart from all
        // others.
        intent.putExtra("key_from_tag", "SystemSettingActivity");
        startActivity(intent);
    }

    /**
     * 跳转到我的资料
     */
    private void gotoMyProfile() {
        Intent intent = new Intent(this, MyProfileActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_right_2_left, R.anim.activity_out_right_2_left);
    }

    //跳转到支付设置页面
    private void gotoPaySetting() {
        // The pay setting page is a web page opened in LifeItemActivity, with its address supplied
        // by LifeNavigator.
        LifeItemActivity.launchSimple(this, LifeNavigator.getWithdrawSetUrl());
    }

    /**
     * 跳转到账号设置
     */
    private void gotoAccountSetting() {
        Intent intent = new Intent(this, AccountSettingActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_in_right_2_left, R.anim.activity_out_right_2_left);
    }

    /**
     * 跳转到版本更新
     */
    private void gotoVersionUpdate() {
        // The tracker fields are filled by initData before postBehaviour sends them, so the two
        // calls must stay in this order. The page event is recorded on its own through trackPage.
        BehaviourManager.getInstance().getTracker().initData(1, "\u6211\u7684", "\u7248\u672c\u66f4\u65b0");
        BehaviourManager.getInstance().getTracker().postBehaviour(this);
        BehaviourTracker.trackPage(this, "page_update");
        Intent intent = new Intent(this, VersionUpdateActivity.class);
        startActivity(intent);
    }

    /**
     * 显示字体大小选择弹出框
     */
    private void showFontSizeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(AppUtils.getString(R.string.font_size));
        String[] fontSizeArray = {AppUtils.getString(R.string.font_small), AppUtils.getString(R.string.font_in), AppUtils.getString(R.string.font_large), AppUtils.getString(R.string.font_most)};
        // Reads the stored scale with a default of 1, and a negative value is replaced with 2. The
        // checked row is the scale minus one, so a stored 3 checks row 2 (large). A stored 0 gives
        // -1, which AlertDialog treats as no row checked.
        int lastSize = SpUtils.getInt(this, "font_size", 1);
        lastSize = lastSize < 0 ? 2 : lastSize;
        fontSizeIndex = lastSize;
        // Tapping a row only maps the 0-based position to the 1-based scale (row 0 to 1, up to row
        // 3 to 4). Nothing is saved until the positive button is pressed.
        builder.setSingleChoiceItems(fontSizeArray, lastSize - 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        fontSizeIndex = 1;
                        break;
                    case 1:
                        fontSizeIndex = 2;
                        break;
                    case 2:
                        fontSizeIndex = 3;
                        break;
                    case 3:
                        fontSizeIndex = 4;
                        break;
                    default:
                }
            }
        });
        builder.setPositiveButton(AppUtils.getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // fontSizeIndex is set when the dialog opens and changed when an item is tapped, so
                // confirming without a new pick saves the size shown as checked. Any value outside 1 to 4
                // leaves the label unchanged but is still saved and broadcast.
                switch (fontSizeIndex) {
                    case 1:
                        typeface.setText(AppUtils.getString(R.string.font_small));
                        break;
                    case 2:
                        typeface.setText(AppUtils.getString(R.string.font_in));
                        break;
                    case 3:
                        typeface.setText(AppUtils.getString(R.string.font_large));
                        break;
                    case 4:
                        typeface.setText(AppUtils.getString(R.string.font_most));
                        break;
                    default:
                        break;
                }
                // The presenter is given the value first, then it is written to "font_size", and
                // FontSizeChangeEvent is posted last. The event carries no data, so subscribers
                // have to read the new size from another source.
                presenter.saveFontSize(fontSizeIndex);
                //保存当前的字体大小
                SpUtils.putInt(SystemSettingActivity.this, "font_size", fontSizeIndex);
                EventBus.getDefault().post(new FontSizeChangeEvent());
            }
        });
        builder.setNegativeButton(AppUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        // The dialog's window can be null, so the dim level of 0.7 is applied only when a window
        // exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setDimAmount(0.7f);
        }
        dialog.show();
    }

    /**
     * 显示清除缓存提示框
     */
    private void showClearCacheDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SystemSettingActivity.this);
        builder.setTitle(AppUtils.getString(R.string.prompt));
        builder.setMessage(AppUtils.getString(R.string.prompt_content));
        builder.setPositiveButton(AppUtils.getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 清除磁盘缓存
                DiskCacheManager.getInstance(SystemSettingActivity.this).clearAll();

                // 清除内存缓存
                DataCacheManager.getInstance().clear();

                DataCacheManager.getInstance().clearNewsCache(SystemSettingActivity.this);

                LitePal.deleteAll(ChannelRecord.class);

                LitePal.deleteAll(SearchHistoryRecord.class);

                LitePal.deleteAll(ImageDownloadRecord.class);

                // Clearing the whole SpUtils store also removes settings that initView reads, such
                // as "font_size" and "not_wifi_image_mode", so they fall back to their defaults
                // the next time the screen opens.
                SpUtils.clearAll(SystemSettingActivity.this);

                SpUtils.clearNamed(SystemSettingActivity.this, "news_cache");
                AppCacheCleaner.clean(SystemSettingActivity.this);

                File externalCacheDir = SystemSettingActivity.this.getExternalCacheDir();
                // getExternalCacheDir returns null when shared storage is not available, so that
                // directory is deleted only when it exists.
                if (externalCacheDir != null) {
                    FileUtils.deleteFile(externalCacheDir.getAbsolutePath());
                }
                // RefreshEvent tells the rest of the app that cached content is gone. The size
                // label is set to "0.00MB" directly rather than measured again, which is the same
                // text initView shows when the formatter returns nothing.
                RefreshEvent.postRefresh();
                number.setText("0.00MB");
                AppUtils.showShortToast(AppUtils.getString(R.string.clear_cache_success));
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(AppUtils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setDimAmount(0.7f);
        }
        dialog.show();
    }

    private void showExitDialog() {
        // The exit tap is tracked on every call, before the dialog opens, whether or not the user
        // then confirms.
        BehaviourManager.getInstance().getTracker().initData(1, "\u6211\u7684/\u7cfb\u7edf\u8bbe\u7f6e", "\u9000\u51fa\u767b\u5f55");
        BehaviourManager.getInstance().getTracker().postBehaviour(this);
        if (exitDialog == null) {
            exitDialog = new AlertDialog.Builder(this)
                    .setTitle(AppUtils.getString(R.string.exit_title))
                    .setMessage(AppUtils.getString(R.string.confirm_exit))
                    .setPositiveButton(AppUtils.getString(R.string.sure_logout),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The dialog is closed, logout is started through the
                                    // presenter and a progress dialog is shown. Both
                                    // onLogoutSuccess and onLogoutError hide the progress dialog
                                    // again.
                                    dialog.dismiss();
                                    // 退出登录
                                    presenter.logout();
                                    //显示progress dialog
                                    showProgressDialog();
                                }
                            })
                    .setNegativeButton(AppUtils.getString(R.string.cancel_logout),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                    .create();
        }
        exitDialog.show();
        // AlertDialog returns its buttons only after the dialog has been shown, so the all-caps
        // setting is turned off after show on each call.
        exitDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
        exitDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
    }

    /**
     * 显示图片模式选择对话框
     */
    private void showImageModeDialog() {
        NoWifiImageModeDialog dialog = new NoWifiImageModeDialog(this);
        dialog.setOnModeClickListener(new NoWifiImageModeDialog.OnImageModeClickListener() {
            @Override
            public void onImageModeClick(int mode) {
                // Mode 1 shows no images, 2 shows thumbnails and 3 shows large images, the same
                // codes initView decodes. Any other mode leaves the label as it is but is still
                // stored.
                switch (mode) {
                    case 1:
                        tvImageMode.setText(R.string.no_image);
                        break;
                    case 2:
                        tvImageMode.setText(R.string.thumb_image);
                        break;
                    case 3:
                        tvImageMode.setText(R.string.big_image);
                        break;
                    default:
                        break;
                }
                //保存模式
                SpUtils.putInt(SystemSettingActivity.this, "not_wifi_image_mode", mode);
                // After the mode is saved, a NetworkStateEvent is posted with the current network
                // type and subtype, so subscribers to network changes are notified under the new
                // image setting.
                EventBus.getDefault().post(new NetworkStateEvent(NetworkUtils.getNetworkType(SystemSettingActivity.this), NetworkUtils.getNetworkSubtype(SystemSettingActivity.this)));
            }
        });
        dialog.showDialog();
    }

    private void showLanguageDialog() {
        // The tracker is filled and posted before the dialog opens, so opening the dialog is
        // recorded even if no language is then picked.
        BehaviourManager.getInstance().getTracker().initData(1, "\u6211\u7684",
                "language");
        BehaviourManager.getInstance().getTracker().postBehaviour(this);


        LanguageSelectDialog languageSelectDialog = new LanguageSelectDialog(this, new LanguageSelectDialog.OnLanguageSelectListener() {
                @Override
                public void onLanguageSelected(int type) {
                        applyLanguage(type);
                    }
            });
        languageSelectDialog.showDialog();
    }

    /**
     * The selected type is not saved here; it only travels in LanguageChangeEvent. The cached
     * "mine_page_entity" and the news cache are cleared, and push topics are set up again, before
     * the event is posted. The screen then finishes.
     */
    private void applyLanguage(int type) {
        // 清除我的页面缓存
        SpUtils.remove(this, "mine_page_entity");
        // 清除新闻缓存
        NewsCacheUtils.clearCache(this);
        // 重新初始化推送
        PushUtil.initTopicByPhoneType(this);
        // 发送语言更改事件
        EventBus.getDefault().post(new LanguageChangeEvent(type));
        // 退出设置页面
        finish();
    }

    @Override
    public void initListener() {
        itemMyProfile.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The tap is tracked before the login check, so it is recorded whether the user is
                // then sent to login or straight to the profile.
                BehaviourManager.getInstance().getTracker().initData(1,
                        "\u6211\u7684", "\u6211\u7684\u8d44\u6599");
                BehaviourManager.getInstance().getTracker().postBehaviour(SystemSettingActivity.this);
                BehaviourTracker.trackPage(SystemSettingActivity.this, "page_myprofile");
                
                if (!UserUtils.isLogin()) {
                    pendingLoginAction = 2;
                    gotoLogin();
                } else {
                    gotoMyProfile();
                }
            }
        });

        // This row uses a plain click listener with no tracking, unlike the neighbouring rows,
        // which use OnSingleClickListener. A logged-out user sees a toast first and is then sent
        // to login with pending action 4.
        mRlPlaySetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到支付设置页面
                if (!UserUtils.isLogin()) {
                    pendingLoginAction = 4;
                    AppUtils.showToastResource(R.string.login_to_pay_setting);
                    gotoLogin();
                } else {
                    gotoPaySetting();
                }
            }
        });

        itemAccountSetting.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                BehaviourManager.getInstance().getTracker().initData(1,
                        "\u6211\u7684", "\u8d26\u53f7\u8bbe\u7f6e");
                BehaviourManager.getInstance().getTracker().postBehaviour(SystemSettingActivity.this);
                BehaviourTracker.trackPage(SystemSettingActivity.this, "page_account");
                if (!UserUtils.isLogin()) {
                    pendingLoginAction = 3;
                    gotoLogin();
                } else {
                    gotoAccountSetting();
                }
            }
        });

        mTvLogFileId.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // logFileId is filled by initView or onLogFileIdDisplay. While it is null or empty
                // the tap does nothing, so no empty text is copied.
                if (!TextUtils.isEmpty(logFileId)) {
                    ClipboardUtils.copyToClipboard(SystemSettingActivity.this, logFileId);
                    CustomToast.showSuccessToast(SystemSettingActivity.this, R.string.copy_link_success);
                }
            }
        });

        // Each toggle writes its new state as soon as it changes. The two video toggles only store
        // the value, while the summary toggle below also posts ListDisplaySummaryChangedEvent.
        mTgbtnVideoAutoPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SpUtils.putBoolean(compoundButton.getContext(), "isAutoVideoPlay", isChecked);
            }
        });
        mTgbtnVideoAutoPlayWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SpUtils.putBoolean(compoundButton.getContext(), "isAutoVideoPlayWifi", isChecked);
            }
        });

        tb_display_summary.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SpUtils.putBoolean(compoundButton.getContext(), "list_display_summary", isChecked);
                EventBus.getDefault().post(new ListDisplaySummaryChangedEvent());
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id check means this handler only acts on the back view and ignores any other
                // view it might be attached to.
                switch (v.getId()) {
                    case R.id.back:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });

        // 图片模式选择按钮点击
        rlImageMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageModeDialog();
            }
        });

        // 字体大小修改按钮点击
        fontSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFontSizeDialog();
            }
        });

        // 清除缓存按钮点击
        clearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearCacheDialog();
            }
        });

        // Shown only while the user is logged in. onLoginEvent and onLogoutSuccess update it
        // later, and releaseResources reads this visibility.
        rlExit.setVisibility(UserUtils.isLogin() ? View.VISIBLE : View.GONE);
        // The exit row reacts through ClickAlphaTouchListener's onViewClick rather than a click
        // listener.
        rlExit.setOnTouchListener(new ClickAlphaTouchListener() {
            @Override
            protected void onViewClick(View view) {
                showExitDialog();
            }
        });

        // 连接非WIFI环境时是否弹出提示
        mRlNowifiPlayTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoWifiPlayTipsModeDialog dialog = new NoWifiPlayTipsModeDialog(v.getContext());
                dialog.setOnNoWifiPlayTipsModeClickListener(new NoWifiPlayTipsModeDialog.OnModeSelectedListener() {
                    @Override
                    public void onModeSelected(int mode) {
                        // The two modes are checked one after the other, so only MODE_ONE_TIME or
                        // MODE_ALWAYS changes the label and any other mode leaves it as it is.
                        // This screen only updates the text here.
                        if (mode == NoWifiPlayTipsModeDialog.MODE_ONE_TIME) {
                            mTvNoWifiPlayMode.setText(R.string.no_wifi_play_tips_one_time);
                        }
                        if (mode == NoWifiPlayTipsModeDialog.MODE_ALWAYS) {
                            mTvNoWifiPlayMode.setText(R.string.no_wifi_play_tips_always);
                        }
                    }
                });
                dialog.showCenter();
            }
        });
        mRlUploadLog.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ConfirmDialog dialog = new ConfirmDialog(SystemSettingActivity.this);
                dialog.setTexts(AppUtils.getString(R.string.upload_user_action_log_alert),
                        AppUtils.getString(R.string.delete_comment_cancel),
                        AppUtils.getString(R.string.delete_comment_ok));
                dialog.setOnLeftOptionClickListener(new ConfirmDialog.OnLeftOptionClickListener() {
                    @Override
                    public void onLeftOptionClick() {
                    }
                });
                dialog.setOnRightOptionClickListener(new ConfirmDialog.OptionClickListener() {
                    @Override
                    public void onRightOptionClick() {
                        // A new upload is started only when EventLogger is not already uploading.
                        // Otherwise a toast says an upload is in progress and no second service
                        // start is made.
                        if (EventLogger.INSTANCE.getUploading()) {
                            AppUtils.showToastResource(R.string.upload_user_action_log_uploading);
                        } else {
                            Intent startLogUpload = new Intent(SystemSettingActivity.this, UploadLogFileService.class);
                            startService(startLogUpload);
                        }
                    }
                });
                dialog.showDialog();
            }
        });

        itemVersionUpdate.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                gotoVersionUpdate();
            }
        });
        itemLanguage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The time of the last accepted tap is kept in the view's tag. A tap less than
                // 2000 ms after it is ignored and does not move the stored time. For example, a
                // tap at 10000 is accepted, a tap at 11500 (1500 later) is dropped, and a tap at
                // 12100 (2100 after 10000) is accepted.
                long currentTime = System.currentTimeMillis();
                // 两秒内重复点击不处理
                if (v.getTag() != null) {
                    long lastClickTime = (long) v.getTag();
                    if (currentTime - lastClickTime < 2000) {
                        return;
                    }
                }
                v.setTag(currentTime);
                BehaviourTracker.trackPage(SystemSettingActivity.this, "page_language_sub");
                showLanguageDialog();
            }
        });

        mRlCheckNetwork.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Opens the network check page in HotEventDetailActivity, using the network_check
                // string as its title.
                HotEventDetailActivity.startWithShare(SystemSettingActivity.this, getString(R.string.network_check), "", "", "https://diagnosis.newsapp.example/", "", false);

            }
        });
    }

    @Override
    public void initView() {
        // The previous log file id from EventLogger is shown with its label and the copy hint, and
        // it is also kept in logFileId so the copy tap has a value. When the id is empty the text
        // view keeps its layout text.
        String logFileId = EventLogger.INSTANCE.getPreviousLogFileId();
        if (!TextUtils.isEmpty(logFileId)) {
            mTvLogFileId.setText(String.format("%s%s     %s", getString(R.string.previous_log_file_id), logFileId, getString(R.string.copy)));
            SystemSettingActivity.this.logFileId = logFileId;
        }


        StatusBarUtils.setupStatusBarPadding(this, findViewById(R.id.rlParent));
        setSwipeBackStatusBarColor(AppUtils.getColor(R.color.detail_status_bar));

        // The defaults apply when nothing is stored: video autoplay on, Wi-Fi-only autoplay off,
        // and summary display off.
        boolean isAutoPlayVideo = SpUtils.getBoolean(this, "isAutoVideoPlay", true);
        mTgbtnVideoAutoPlay.setChecked(isAutoPlayVideo);
        boolean isAutoPlayWifi = SpUtils.getBoolean(this, "isAutoVideoPlayWifi", false);
        mTgbtnVideoAutoPlayWifi.setChecked(isAutoPlayWifi);

        boolean isDisplaySummary = SpUtils.getBoolean(this, "list_display_summary", false);


        tb_display_summary.setChecked(isDisplaySummary);

        // 获取保存的图片模式并进行显示
        int imageMode = SpUtils.getInt(this, "not_wifi_image_mode", 3);
        switch (imageMode) {
            case 1:
                tvImageMode.setText(R.string.no_image);
                break;
            case 2:
                tvImageMode.setText(R.string.thumb_image);
                break;
            case 3:
                tvImageMode.setText(R.string.big_image);
                break;
            default:
                break;
        }

        // The shown size is the disk cache size plus the data cache size, formatted as text. An
        // empty result falls back to "0.00MB".
        String cacheSize = AppUtils.formatFileSize(DiskCacheManager.getInstance(this).getSize() + DataCacheManager.getInstance().getSize(this));
        number.setText(TextUtils.isEmpty(cacheSize) ? "0.00MB" : cacheSize);

        // Unlike the font dialog's confirm handler, a value outside 1 to 4 here shows the medium
        // label. For example, a stored 0 displays font_in.
        fontSizeIndex = SpUtils.getInt(this, "font_size", 1);
        switch (fontSizeIndex) {
            case 1:
                typeface.setText(AppUtils.getString(R.string.font_small));
                break;
            case 2:
                typeface.setText(AppUtils.getString(R.string.font_in));
                break;
            case 3:
                typeface.setText(AppUtils.getString(R.string.font_large));
                break;
            case 4:
                typeface.setText(AppUtils.getString(R.string.font_most));
                break;
            default:
                typeface.setText(AppUtils.getString(R.string.font_in));
                break;
        }
        // Mode 1 is the one-time tip and 2 is the always tip, with 1 as the default. Any other
        // stored value leaves the label's layout text.
        int noWifiPlayMode = SpUtils.getInt(this, "no_wifi_play_tips_mode", 1);
        switch (noWifiPlayMode) {
            case 1:
                mTvNoWifiPlayMode.setText(R.string.no_wifi_play_tips_one_time);
                break;
            case 2:
                mTvNoWifiPlayMode.setText(R.string.no_wifi_play_tips_always);
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread, so the text view can be updated even when the event is posted
     * from a background thread. The id is saved before the null check on the view, so copying
     * works once the view exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogFileIdDisplay(MessageEvent event) {
        logFileId = event.message;
        if (mTvLogFileId != null) {
            mTvLogFileId.setText(String.format("%s%s     %s", getString(R.string.previous_log_file_id), event.message, getString(R.string.copy)));
        }
    }

    /**
     * The log file id that the copy tap puts on the clipboard. It stays null until initView or
     * onLogFileIdDisplay sets it.
     */
    private String logFileId;

    @Override
    public void dismissLoading() {
        hideProgressDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here is what delivers the sticky LoginEvent to onLoginEvent. The matching
        // unregister is in releaseResources.
        registerEventBus(this);
    }

    @Override
    public void onLogoutError(String err) {
        hideProgressDialog();
        AppUtils.showShortToast(err);
    }

    @Override
    public void onLogoutSuccess(String result) {
        // Work runs in this order: the progress dialog is hidden, account data is cleared, a toast
        // is shown, the user is logged out, read-coin limits are reset and follow state is
        // cleared. Then the exit row is hidden, QQ logout runs if needed, the refresh events are
        // posted, "need_update_channel" is set and the screen finishes.
        hideProgressDialog();

        // 清除个人缓存
        AccountDataCleaner.clearAccountData();
        AppUtils.showShortToast(AppUtils.getString(R.string.exit_login_success));

        // 退出登录
        UserUtils.logout();
        NewsReadCoinsTask.Companion.initLimits();
        FollowStateManager.INSTANCE.clear();

        //隐藏退出按钮
        rlExit.setVisibility(View.GONE);

        // qq退出
        if (SpUtils.readBoolean(this, "is_qq_login", false)) {
            SpUtils.saveBoolean(this, "is_qq_login", false);
            QQLoginUtil.logout(this);
        }
        //刷新频道数据
        EventBusWrapper.post("log_out", Boolean.TRUE);
        EventBusWrapper.post("refresh_follow_channel", Boolean.TRUE);
        SpUtils.saveBoolean(this, "need_update_channel", true);
        finish();
        // finish only schedules the screen to close, so LogoutEvent is still posted after it, and
        // it is the last step.
        EventBus.getDefault().post(new LogoutEvent());
    }

    @Override
    protected void releaseResources() {
        //退出按钮已隐藏但仍为登录状态时，重置为未登录并通知更新
        if (UserUtils.isLogin() && rlExit.getVisibility() == View.GONE) {
            UserUtils.logout();
            LoginResultBean loginResultBean = new LoginResultBean();
            loginResultBean.setMember_name("exit");
            EventBus.getDefault().post(new LoginEvent(loginResultBean));
        }
        unregisterEventBus(this);
    }
}
