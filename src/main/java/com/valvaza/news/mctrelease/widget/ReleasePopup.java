/*
 * Shows a full-screen PopupWindow of publish entries, inflated from the life layout for type 4099
 * or the news layout for any other type, and routes each tapped entry to an activity, a listener
 * callback or an event post. showForCategory first checks the draft stored in SpUtils under
 * "release_draft", offering to continue or discard it, then reaches showPopup or showEstatePopup,
 * which build the window through createPopup and initViews. While shown, the instance is
 * registered on EventBus so release-success and clear events dismiss it, and an observer dismisses
 * it when the hosting activity is destroyed.
 */
package com.valvaza.news.mctrelease.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.valvaza.news.events.ClearEvent;
import com.valvaza.news.mctbase.ApiUrlProvider;
import com.valvaza.news.mctbase.AppContextHolder;
import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctbase.behaviour.BehaviourTracker;
import com.valvaza.news.mctlife.activity.LifeItemActivity;
import com.valvaza.news.mctlife.behaviour.LifeActionBehaviour;
import com.valvaza.news.mvvm.module.login.SmsLoginActivity;
import com.valvaza.news.mctnews.detail.model.ActionValueEntity;
import com.valvaza.news.mctrelease.activity.ReleaseActivity;
import com.valvaza.news.mctrelease.entity.EstateParamsResponseEntity;
import com.valvaza.news.mctrelease.entity.ReleaseEntity;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.FileUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.release.ReleaseSuccessEvent;
import com.valvaza.news.mvvm.common.behaviour.ClickActionBehaviour;
import com.valvaza.news.mvvm.common.widget.dialog.ConfirmFragmentDialog;
import com.valvaza.news.mvvm.module.login.SmsLoginActivity;
import com.valvaza.news.mvvm.module.publish.newsfeed.PublishNewsFeedActivity;
import com.valvaza.news.dialog.ConfirmPostMediaDialog;
import com.valvaza.newspro.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as click listener for every entry in its own popup and as a BaseView, showing errors as
 * toasts and sending the user to SMS login when login is required. State such as context,
 * dynamicMode and popupMode lives on the shared instance and carries over between shows.
 */
public class ReleasePopup implements View.OnClickListener, BaseView {
    /**
     * Pixel size read once from a dimension resource in the static initializer, when the class is
     * first loaded.
     */
    private static final int secondTopToBottom;

    /**
     * Created lazily by getInstance and held in a static field; the draft helpers call showPopup
     * and showEstatePopup through it.
     */
    private static ReleasePopup instance;
    /**
     * Non-null only from createPopup until dismissPopup sets it back to null, which is why
     * isPopupShowing and dismissPopup test for null before using it.
     */
    private PopupWindow popupWindow;
    /**
     * Root view inflated by createPopup; initViews finds every entry from it, so it must be set
     * before initViews runs.
     */
    private View contentView;
    private RelativeLayout parentLayout;
    private ImageView closeButton;
    /**
     * Entries of the life layout, assigned only when initViews runs for type 4099.
     */
    private RelativeLayout layoutTrading;
    private RelativeLayout layoutRecruitment;
    private RelativeLayout layoutPreferential;
    private RelativeLayout layoutEstate;
    private ImageView estateArrow;
    private LinearLayout subEstateLayout;
    private RelativeLayout layoutSell;
    private RelativeLayout layoutEstateLease;
    private RelativeLayout layoutHelp;
    private RelativeLayout layoutDisclosure;
    /**
     * Entries of the news layout, assigned when initViews runs for any type other than 4099.
     */
    private RelativeLayout layoutVideo;
    private RelativeLayout layoutVlog;
    private RelativeLayout layoutDynamic;
    private View dynamicLine;

    /**
     * Context the popup was last created with; onClick uses it to start activities and post
     * behaviours, and the lifecycle observer sets it to null once that activity is destroyed.
     */
    private Context context;
    /**
     * Read by the sell entry at index 0 and the lease entry at index 1.
     */
    private List<EstateParamsResponseEntity> estateList;
    private boolean isReady;

    /**
     * Set by showEstatePopup before the window is built so initViews shows the estate sub-entries
     * already open; dismissPopup resets it to false.
     */
    private boolean estateExpanded;
    /**
     * When true, the video, vlog and dynamic entries hand the tap to the listener instead of their
     * default actions. showPopup resets it to false; showPopupWithDynamic sets it from its
     * argument.
     */
    private boolean dynamicMode = false;
    /**
     * Loaded with the clickPostArticle action in initViews and posted when the article entry is
     * tapped.
     */
    private ClickActionBehaviour behaviour;

    /**
     * May be null: every call site checks it first, so without a listener those taps just close
     * the popup.
     */
    private ReleaseActionListener listener;

    /**
     * Callbacks for entries the host handles itself: used in dynamic mode, and for video and vlog
     * also when popupMode is not 4097.
     */
    public interface ReleaseActionListener {
        void onVideoClick();
        void onVlogClick();
        void onDynamicClick();
    }

    /**
     * 4097 is the default mode; in any other mode video and vlog clicks are handed to the listener.
     */
    private int popupMode = 4097;

    public ReleasePopup() {
        behaviour = new ClickActionBehaviour();
    }

    static {
        // Reads resources through AppUtils, so AppUtils must be able to give resources before this
        // class is first used.
        int topToBottom = AppUtils.getResources().getDimensionPixelSize(R.dimen.release_dialog_first_top_to_bottom);
        secondTopToBottom = AppUtils.getResources().getDimensionPixelSize(R.dimen.release_dialog_second_top_to_bottom);
        int thirdTopToBottom = AppUtils.getResources().getDimensionPixelSize(R.dimen.release_dialog_third_top_to_bottom);
    }

    public static ReleasePopup getInstance() {
        if (instance == null) {
            instance = new ReleasePopup();
        }
        return instance;
    }

    /**
     * Finds the entries of the layout createPopup inflated and sets this object as their click
     * listener. The ids looked up must exist in that layout, because setOnClickListener on a
     * missing view throws a NullPointerException.
     */
    private void initViews(int popupType) {
        if (popupType == 4099) {
            parentLayout = contentView.findViewById(R.id.rlParent);
            closeButton = contentView.findViewById(R.id.ivClose);

            layoutTrading = contentView.findViewById(R.id.rLayoutTrading);
            layoutRecruitment = contentView.findViewById(R.id.rLayoutRecruitment);
            layoutPreferential = contentView.findViewById(R.id.rLayoutPreferential);
            layoutEstate = contentView.findViewById(R.id.rLayoutEstate);
            estateArrow = contentView.findViewById(R.id.ivEstateArrow);
            subEstateLayout = contentView.findViewById(R.id.lLayoutSubEstate);
            layoutSell = contentView.findViewById(R.id.rLayoutSell);
            layoutEstateLease = contentView.findViewById(R.id.rLayoutEstateLease);
            layoutHelp = contentView.findViewById(R.id.rLayoutHelp);
            layoutDisclosure = contentView.findViewById(R.id.rLayoutDisclosure);

            parentLayout.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            layoutTrading.setOnClickListener(this);
            layoutRecruitment.setOnClickListener(this);
            layoutPreferential.setOnClickListener(this);
            layoutEstate.setOnClickListener(this);
            layoutSell.setOnClickListener(this);
            layoutEstateLease.setOnClickListener(this);
            layoutHelp.setOnClickListener(this);
            layoutDisclosure.setOnClickListener(this);
        } else {
            // The news branch wires the video, vlog, dynamic and disclosure entries, then hides
            // disclosure and vlog, so video and dynamic remain visible.
            parentLayout = contentView.findViewById(R.id.rlParent);
            closeButton = contentView.findViewById(R.id.ivClose);

            layoutVideo = contentView.findViewById(R.id.rLayoutVideo);
            layoutVlog = contentView.findViewById(R.id.rLayoutVlog);
            layoutDynamic = contentView.findViewById(R.id.rLayoutDynamic);
            dynamicLine = contentView.findViewById(R.id.viewDynamicLine);
            layoutDisclosure = contentView.findViewById(R.id.rLayoutDisclosure);

            parentLayout.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            layoutVideo.setOnClickListener(this);
            layoutVlog.setOnClickListener(this);
            layoutDynamic.setOnClickListener(this);
            layoutDisclosure.setOnClickListener(this);

            layoutDisclosure.setVisibility(View.GONE);
            layoutVlog.setVisibility(View.GONE);
        }

        // estateExpanded is set only by showEstatePopup, which always passes 4099, so the
        // sub-entries open expanded only in the life layout.
        if (estateExpanded && subEstateLayout != null) {
            subEstateLayout.setVisibility(View.VISIBLE);
        }

        // These two entries are looked up for both types, so both layouts must contain them.
        RelativeLayout layoutPostArticle = contentView.findViewById(R.id.rl_post_article);
        layoutPostArticle.setOnClickListener(this);
        final RelativeLayout layoutRequestMedia = contentView.findViewById(R.id.rl_request_media);
        layoutRequestMedia.setOnClickListener(this);
        // Media users already have media status, so the request entry is hidden for them.
        layoutRequestMedia.setVisibility(UserUtils.isMediaUser() ? View.GONE : View.VISIBLE);
        // Only prepares the behaviour; it is posted later, when the article entry is clicked.
        behaviour.initData("clickPostArticle", null, "");
    }

    /**
     * Marks the estate group expanded before building, since initViews reads the flag while wiring
     * the views.
     */
    private void showEstatePopup(Context context, View parent) {
        estateExpanded = true;
        showPopup(context, parent, 4099);
    }

    /**
     * Does nothing unless a window exists and is showing, so a second call from a close tap, an
     * event or the lifecycle observer has no effect. It unregisters from EventBus, dismisses, and
     * nulls the window so the next show builds a fresh one.
     */
    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            estateExpanded = false;
            EventBus.getDefault().unregister(this);
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * With no stored draft it goes straight to showPopup. Otherwise it parses the draft JSON into
     * a ReleaseEntity and shows a dialog that cannot be cancelled: the left option restores the
     * draft in its saved category, and the right option discards it and then shows the popup.
     */
    private void showDraftOrPopup(final Context context, final View parent, final int type) {
        String draft = SpUtils.getString(context, "release_draft");
        if (TextUtils.isEmpty(draft)) {
            ReleasePopup.getInstance().showPopup(context, parent, type);
        } else {
            final ReleaseEntity draftEntity = new Gson().fromJson(draft, ReleaseEntity.class);
            ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setContent(
                    AppUtils.getString(R.string
                            .release_pop_continue_title),
                    AppUtils.getString(R.string.yes),
                    AppUtils.getString(R.string.no));
            dialog.setOnLeftOptionClickListener(new ConfirmDialog.OnLeftOptionClickListener() {
                @Override
                public void onLeftOptionClick() {
                    ReleaseActivity.startRestore(context, draftEntity.getCategory());
                }
            });
            dialog.setOnRightOptionClickListener(new ConfirmDialog.OptionClickListener() {
                @Override
                public void onRightOptionClick() {
                    // Removing the draft directories, temp directory and key means the next
                    // showForCategory call takes the no-draft path.
                    FileUtils.deleteFile(FileUtils.getReleaseDraftDir());
                    FileUtils.deleteFile(FileUtils.getReleaseTempDir());
                    SpUtils.remove(context, "release_draft");
                    ReleasePopup.getInstance().showPopup(context, parent, type);
                }
            });
            dialog.setCanCancel(false);
            dialog.showDialog();
        }
    }

    /**
     * Inflates the layout for the type, wraps it in a full-screen PopupWindow, wires the entries
     * and ties the popup to the activity lifecycle. Each call builds a new content view and
     * window; it does not show the window, which is left to the caller.
     */
    @SuppressLint("InflateParams")
    @SuppressWarnings("ResourceType")
    private void createPopup(Context context, int popupType) {
        this.context = context;

        if (popupType == 4099) {
            contentView = LayoutInflater.from(context).inflate(R.layout.popup_release_life, null);
        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.popup_release_news, null);
        }

        // The window spans the whole screen; a tap on rlParent, handled in onClick, closes it,
        // since outside touches are turned off below.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-focusable popup does not take key events, so the back key reaches the activity
        // underneath.
        popupWindow.setFocusable(false);
        // With clipping off, the window may extend past the screen bounds and so can cover the
        // whole screen.
        popupWindow.setClippingEnabled(false);
        // A ColorDrawable created with no color is transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.anim_pop_alpha);

        // initViews reads contentView, which was set at the start of this method.
        initViews(popupType);
        bindToLifecycle(context);

        if (isReady) {
        }
    }

    /**
     * Only AppCompatActivity contexts get an observer; for other contexts the popup is not
     * dismissed when the screen is destroyed.
     */
    private void bindToLifecycle(Context context) {
        if (context instanceof AppCompatActivity) {
            final AppCompatActivity activity = (AppCompatActivity) context;
            activity.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    // On ON_DESTROY the observer removes itself, so each activity's observer runs
                    // its cleanup once.
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                        // A later createPopup with a different activity replaces context, so this
                        // check keeps a destroyed activity from dismissing a popup that now
                        // belongs to another one.
                        if (ReleasePopup.this.context == activity) {
                            dismissPopup();
                            ReleasePopup.this.context = null;
                        }
                    }
                }
            });
        }
    }

    /**
     * The mode is stored on the shared instance, so it stays in effect for later shows until
     * another call to this method changes it.
     */
    public void showPopupWithMode(final Context context, int category, final View parent, int type, int mode) {
        popupMode = mode;
        showForCategory(context, category, parent, type);
    }

    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    @Override
    public void onLoginRequired() {
        UserUtils.clearLoginInfo();
        SmsLoginActivity.Companion.startClearTop(AppContextHolder.getAppContext());
    }

    /**
     * Both setters assign the same single field, so whichever is called last decides the listener.
     */
    public void setListener(ReleaseActionListener listener) {
        this.listener = listener;
    }
    public void setActionListener(ReleaseActionListener listener) {
        this.listener = listener;
    }

    /**
     * Resets dynamic mode, builds a new window and shows it at offset 0,0 of the parent's window
     * with no gravity. The isRegistered check is needed because EventBus throws when the same
     * subscriber registers twice.
     */
    public void showPopup(Context context, View parent, int popupType) {
        dynamicMode = false;
        createPopup(context, popupType);
        if (popupWindow != null && !popupWindow.isShowing()) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * Same steps as showPopup, except that the caller's flag decides whether the video, vlog and
     * dynamic entries go to the listener.
     */
    public void showPopupWithDynamic(Context context, View parent, int popupType, boolean newDynamicView) {
        dynamicMode = newDynamicView;
        createPopup(context, popupType);
        if (popupWindow != null && !popupWindow.isShowing()) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * Dispatches on view id. Most entries start ReleaseActivity with a category number, log a
     * LifeActionBehaviour and a BehaviourTracker event, and close; the estate entry only toggles
     * its sub-entries and leaves the popup open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlParent:
            case R.id.ivClose:
                closePopup();
                break;
            case R.id.rLayoutTrading:
                ReleaseActivity.start(context, 1);
                LifeActionBehaviour.postNewBehaviour(v.getContext(), 1, "生活动态页", "发布交易");
                BehaviourTracker.logEvent(context, "btn_publish_transaction_sub");
                closePopup();
                break;
            case R.id.rLayoutRecruitment:
                ReleaseActivity.start(context, 3);
                LifeActionBehaviour.postNewBehaviour(v.getContext(), 1, "生活动态页", "发布求职招聘");
                BehaviourTracker.logEvent(context, "btn_publish_job_sub");
                closePopup();
                break;
            // Flips the sub-entry visibility and swaps the arrow icon; if subEstateLayout is null,
            // only the two events are logged.
            case R.id.rLayoutEstate:
                if (subEstateLayout != null) {
                    if (subEstateLayout.getVisibility() == View.GONE) {
                        estateArrow.setImageResource(R.drawable.ic_release_dynamic_arrow_up_l3);
                        subEstateLayout.setVisibility(View.VISIBLE);
                    } else {
                        estateArrow.setImageResource(R.drawable.ic_arrow_right_l3);
                        subEstateLayout.setVisibility(View.GONE);
                    }
                }
                LifeActionBehaviour.postNewBehaviour(v.getContext(), 1, "生活动态页", "发布房地产");
                BehaviourTracker.logEvent(context, "btn_publish_realestate_sub");
                break;
            case R.id.rLayoutPreferential:
                ReleaseActivity.start(context, 2);
                LifeActionBehaviour.postNewBehaviour(v.getContext(), 1, "生活动态页", "发布优惠");
                BehaviourTracker.logEvent(context, "btn_publish_discount_sub");
                closePopup();
                break;
            case R.id.rLayoutHelp:
                ReleaseActivity.start(context, 8);
                LifeActionBehaviour.postNewBehaviour(v.getContext(), 1, "生活动态页", "寻人求助");
                BehaviourTracker.logEvent(context, "btn_publish_help_sub");
                closePopup();
                break;
            case R.id.rLayoutDisclosure:
                ReleaseActivity.start(context, 9);
                LifeActionBehaviour.postNewBehaviour(v.getContext(), 1, "生活动态页", "我要爆料");
                BehaviourTracker.logEvent(context, "btn_publish_discover_sub");
                closePopup();
                break;
            // In dynamic mode the host handles the tap; otherwise the news feed publish screen
            // opens and a clickPostDetail behaviour with value "2" is posted.
            case R.id.rLayoutDynamic:
                if (dynamicMode) {
                    if (listener != null) {
                        listener.onDynamicClick();
                    }
                } else {
                    Intent intent = new Intent(context, PublishNewsFeedActivity.class);
                    context.startActivity(intent);
                    BehaviourManager.getInstance().getClickActionBehaviour().initData("clickPostDetail", new ActionValueEntity(1, "2", ""), "")
                            .postBehaviour(context);
                    BehaviourTracker.logEvent(context, "btn_publish_feed_sub");
                }
                closePopup();
                break;
            case R.id.rLayoutSell:
                // falls back to the default sale method when the estate params are unavailable
                try {
                    // The sell entry needs a non-null list with at least one element; the fallback
                    // passes id 1.
                    ReleaseActivity.startWithSaleMethod(context, 7, estateList.get(0).getId(), estateList.get(0).getSaleMethod());
                } catch (Exception e) {
                    e.printStackTrace();
                    ReleaseActivity.startWithSaleMethod(context, 7, 1L, AppUtils.getString(R.string.release_state_sell));
                }
                closePopup();
                break;
            case R.id.rLayoutEstateLease:
                try {
                    // The lease entry needs two elements: with a one-element list get(1) throws
                    // IndexOutOfBoundsException, so the fallback with id 2 and the lease label is
                    // used.
                    ReleaseActivity.startWithSaleMethod(context, 7, estateList.get(1).getId(), estateList.get(1).getSaleMethod());
                } catch (Exception e) {
                    e.printStackTrace();
                    ReleaseActivity.startWithSaleMethod(context, 7, 2L, AppUtils.getString(R.string.release_state_lease));
                }
                closePopup();
                break;
            // Dynamic mode, or a popupMode other than 4097, hands the tap to the listener. In the
            // default mode the event posts Boolean.TRUE, where vlog posts Boolean.FALSE on the
            // same key, and both post clickPostDetail with value "1".
            case R.id.rLayoutVideo:
                if (dynamicMode) {
                    if (listener != null) {
                        listener.onVideoClick();
                    }
                } else if (popupMode != 4097) {
                    if (listener != null) {
                        listener.onVideoClick();
                    }
                } else {
                    app.event.EventBusWrapper.post("click_home_publish_video_or_short_video", Boolean.TRUE);
                    BehaviourManager.getInstance().getClickActionBehaviour().initData("clickPostDetail", new ActionValueEntity(1, "1", ""), "")
                            .postBehaviour(context);
                }
                closePopup();
                break;
            // Follows the same three-way choice as the video entry, calling onVlogClick on the
            // listener.
            case R.id.rLayoutVlog:
                if (dynamicMode) {
                    if (listener != null) {
                        listener.onVlogClick();
                    }
                } else if (popupMode != 4097) {
                    if (listener != null) {
                        listener.onVlogClick();
                    }
                } else {
                    app.event.EventBusWrapper.post("click_home_publish_video_or_short_video", Boolean.FALSE);
                    BehaviourManager.getInstance().getClickActionBehaviour().initData("clickPostDetail", new ActionValueEntity(1, "1", ""), "")
                            .postBehaviour(context);
                }
                closePopup();
                break;
            // Posts the clickPostArticle behaviour first. Logged-in media users go to the editor
            // page; other logged-in users get a dialog whose confirm opens the media introduction
            // page; the popup closes in both cases. Logged-out users are sent to SMS login and the
            // popup stays open.
            case R.id.rl_post_article:
                behaviour.postBehaviour(context);
                if (UserUtils.isLogin()) {
                    if (UserUtils.isMediaUser()) {
                        LifeItemActivity.launchSimple(context, ApiUrlProvider.getMwmUrl() + "/editor");
                    } else {
                        final ConfirmPostMediaDialog mediaDialog = ConfirmPostMediaDialog.factory
                                .newInstance(
                                        context.getString(R.string.please_apply_media_first),
                                        context.getString(R.string.post_article_apply_media_desc),
                                        context.getString(R.string.delay_apply_yet),
                                        context.getString(R.string.apply_now));
                        // Showing the dialog needs the popup's context to be an AppCompatActivity
                        // for its fragment manager.
                        mediaDialog.show(((AppCompatActivity) context).getSupportFragmentManager());
                        mediaDialog.setOnDialogClickListener(new ConfirmFragmentDialog.OnDialogClickListener() {
                            @Override
                            public void onConfirm() {
                                LifeItemActivity.launchSimple(context, ApiUrlProvider.getInstance().getNonlivingUrl() + "/mediaIntroduction");
                            }

                            @Override
                            public void onCancel() { }
                        });
                    }
                    closePopup();
                } else {
                    SmsLoginActivity.Companion.start(((Activity) context));
                }
                break;
            case R.id.rl_request_media:
                if (UserUtils.isLogin()) {
                    // Logged-in users go straight to the media introduction page.
                    LifeItemActivity.launchSimple(context, ApiUrlProvider.getInstance().getNonlivingUrl() + "/mediaIntroduction");
                } else {
                    // Login is started for a result with SmsLoginActivity's request code (3). Unlike the
                    // article entry, this entry closes the popup whether or not the user is logged
                    // in.
                    SmsLoginActivity.Companion.startForResult(((Activity) context), false);
                }
                closePopup();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(String msg) {
        AppUtils.showShortToast(msg);
    }

    /**
     * Events arrive only while registered, between a show and dismissPopup. MAIN thread delivery
     * lets the window be dismissed from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReleaseSuccessRefresh(ReleaseSuccessEvent event) {
        dismissPopup();
    }

    /**
     * A ClearEvent dismisses the popup the same way a successful release does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveDraftDismissEvent(ClearEvent event) {
        dismissPopup();
    }

    /**
     * Public entry for closing; dismissPopup also clears estateExpanded and the EventBus
     * registration.
     */
    public void closePopup() {
        dismissPopup();
    }

    /**
     * Without a draft, category 100 opens the popup of the given type, 7 opens the estate popup,
     * and any other starts ReleaseActivity. With a draft, 100 defers to showDraftOrPopup; a
     * matching category gets the continue-or-discard dialog; a different one discards the draft
     * without asking. For example, a draft of category 3 with category 1 requested deletes the
     * draft files and key, then starts ReleaseActivity with 1.
     */
    public void showForCategory(final Context context, final int category, final View parent, final int type) {
        if (TextUtils.isEmpty(SpUtils.getString(context, "release_draft"))) {
            if (category == 100) {
                ReleasePopup.getInstance().showPopup(context, parent, type);
            } else if (category == 7) {
                ReleasePopup.getInstance().showEstatePopup(context, parent);
            } else {
                ReleaseActivity.start(context, category);
            }
        } else {
            if (category == 100) {
                showDraftOrPopup(context, parent, type);
            } else {
                final ReleaseEntity draft = new Gson().fromJson(SpUtils.getString(context, "release_draft"), ReleaseEntity.class);
                // The dialog appears only when the requested category equals the draft's own
                // category.
                if (category == draft.getCategory()) {
                    ConfirmDialog dialog = new ConfirmDialog(context);
                    dialog.setContent(
                            AppUtils.getString(R.string
                                    .release_pop_continue_title),
                            AppUtils.getString(R.string.yes),
                            AppUtils.getString(R.string.no));
                    dialog.setOnLeftOptionClickListener(new ConfirmDialog.OnLeftOptionClickListener() {
                        @Override
                        public void onLeftOptionClick() {
                            ReleaseActivity.startRestore(context, draft.getCategory());
                        }
                    });
                    dialog.setOnRightOptionClickListener(new ConfirmDialog.OptionClickListener() {
                        @Override
                        public void onRightOptionClick() {
                            FileUtils.deleteFile(FileUtils.getReleaseDraftDir());
                            FileUtils.deleteFile(FileUtils.getReleaseTempDir());
                            SpUtils.remove(context, "release_draft");
                            // After a discard, category 7 still opens the estate popup rather than
                            // ReleaseActivity, the same as on the no-draft path.
                            if (category == 7) {
                                ReleasePopup.getInstance().showEstatePopup(context, parent);
                            } else {
                                ReleaseActivity.start(context, category);
                            }
                        }
                    });
                    dialog.setCanCancel(false);
                    dialog.showDialog();
                } else {
                    // Files and key are removed before opening, so starting a different category
                    // leaves no draft behind to restore.
                    FileUtils.deleteFile(FileUtils.getReleaseDraftDir());
                    FileUtils.deleteFile(FileUtils.getReleaseTempDir());
                    SpUtils.remove(context, "release_draft");
                    if (category == 7) {
                        ReleasePopup.getInstance().showEstatePopup(context, parent);
                    } else {
                        ReleaseActivity.start(context, category);
                    }
                }
            }
        }
    }
}
