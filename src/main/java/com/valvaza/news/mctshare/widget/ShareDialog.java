/*
 * Builds a bottom-sheet share panel for one article, binds each row to a share target, and on a
 * click runs permission, share and server report steps in that order. A click dismisses the panel,
 * requests the two storage permissions, then shareTo picks the target, starts the matching share
 * helper, and reportShare posts the article id with a numeric target code. Some targets show a
 * ProgressDialog. It is closed by the Twitter callback, by a ShareEvent delivered over EventBus,
 * or by the user. EventBus registration is shared state: show and showProgress register, and the
 * panel and the progress dialog each unregister only when the other is no longer showing.
 */
package com.valvaza.news.mctshare.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.valvaza.news.events.ShareEvent;
import com.valvaza.news.login.ShareAndLoginManager;
import com.valvaza.news.login.WeChatApiManager;
import com.valvaza.news.login.share.FacebookShare;
import com.valvaza.news.login.share.LineShare;
import com.valvaza.news.login.share.QqShare;
import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctbase.behaviour.BehaviourManager;
import com.valvaza.news.mctbase.behaviour.BehaviourTracker;
import com.valvaza.news.mctshare.bean.ShareParam;
import com.valvaza.news.mctshare.bean.ShareRequestBean;
import com.valvaza.news.mctutils.CustomToast;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mctutils.ClipboardUtils;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.news.mctutils.ImageCompressUtils;
import com.valvaza.news.mctutils.FontInitializer;
import com.valvaza.news.share.helper.ShareHelper;
import com.valvaza.newspro.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The dialog handles its own row clicks through onClick. triggerShareItem lets callers fire the
 * same path by target code without touching the panel.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    /**
     * View fields filled by ButterKnife from pop_share in initView. Each row is one share target,
     * and tvCancel only closes the panel.
     */
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.llFacebook)
    LinearLayout llFacebook;
    @BindView(R.id.llGoogle)
    LinearLayout llGoogle;
    @BindView(R.id.llTwitter)
    LinearLayout llTwitter;
    @BindView(R.id.llLine)
    LinearLayout llLine;
    @BindView(R.id.llMoments)
    LinearLayout llMoments;
    @BindView(R.id.llWeChat)
    LinearLayout llWeChat;
    @BindView(R.id.llQq)
    LinearLayout llQq;
    @BindView(R.id.llQQZone)
    LinearLayout llQQZone;
    @BindView(R.id.llMessenger)
    LinearLayout llMessenger;
    @BindView(R.id.llSystem)
    LinearLayout llSystem;
    @BindView(R.id.llCopy)
    LinearLayout llCopy;

    /**
     * Gates the BehaviourManager reports in the shareTo branches. The BehaviourTracker events are
     * sent either way.
     */
    private boolean behaviourEnabled = false;

    /**
     * Created lazily by showProgress and reused after that. isSharing reads it to decide whether
     * EventBus must stay registered.
     */
    private ProgressDialog progressDialog;
    /**
     * Passed only to the Twitter share. Both outcomes close the progress dialog, and the error
     * path swallows any exception thrown while dismissing.
     */
    private ShareHelper.ShareCallback shareListener = new ShareHelper.ShareCallback() {
        @Override
        public void onComplete() {
            dismissProgress();
        }

        @Override
        public void onError() {
            try {
                dismissProgress();
            } catch (Exception ignored){
            }
        }
    };

    private Activity activity;
    private ShareRequestBean shareRequest;
    private long newsId;
    /**
     * Set to true on every click that passes the cancel and account checks, before the permission
     * result is known. A denied permission still leaves it true.
     */
    public boolean shared;
    private ShareShowCallback showCallback;

    /**
     * Holds the subscription to the permission request started in onClick. dismiss disposes it, so
     * a share still waiting on that request never runs.
     */
    private Disposable permissionDisposable;

    public interface ShareShowCallback {
        void onShow();
    }

    /**
     * shareRequest must be non-null because initView reads it at once. The theme is applied to the
     * activity before the layout is inflated from it.
     */
    public ShareDialog(Activity context,long newsId, ShareRequestBean shareRequest, ShareShowCallback showCallback) {
        super(context, R.style.dialog);
        FontInitializer.applyActivityTheme(context);
        this.newsId = newsId;
        activity = context;
        this.shareRequest = shareRequest;
        this.showCallback = showCallback;
        initView();
    }


    private void initView() {
        // The layout is inflated without a parent and bound here. Binding must come before
        // bindClickListeners, which dereferences every bound field.
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_share, null);
        ButterKnife.bind(this, view);

        // fall back to a default share image when none is set
        if (TextUtils.isEmpty(shareRequest.getImageUrl())) {
            // The default is written into the ShareRequestBean that was passed in, so the caller's
            // object changes too.
            shareRequest.setImageUrl("http://files.example/image/2020/03/24/92532eca2f82425c9908b2a72ca92631.jpg");
        }

        bindClickListeners();

        setDialogView(view);

    }

    private void setDialogView(View view) {
        setContentView(view);
    }

    private void bindClickListeners() {
        // The copy row starts hidden but keeps its listener. setCopyVisible can show it later
        // without rebinding.
        llCopy.setVisibility(View.GONE);
        llCopy.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        llFacebook.setOnClickListener(this);
        llGoogle.setOnClickListener(this);
        llTwitter.setOnClickListener(this);
        llLine.setOnClickListener(this);
        llMoments.setOnClickListener(this);
        llWeChat.setOnClickListener(this);
        llQq.setOnClickListener(this);
        llQQZone.setOnClickListener(this);
        llMessenger.setOnClickListener(this);
        llSystem.setOnClickListener(this);
    }

    /**
     * Runs only after the storage permissions are granted, with the id of the clicked row. Every
     * id, including unmatched ones, ends in reportShare with the code chosen in the switch.
     */
    private void shareTo(int id){
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).needsEventBusPost = true;
        }
        shared = true;

        // The default stays 1 for the copy case and for any id not in the switch, so those are
        // reported with the same code as Facebook.
        int target = 1;

        switch (id) {
            case R.id.llCopy://copy to clipboard
                ClipboardUtils.copyToClipboard(activity, shareRequest.getLink());
                CustomToast.showSuccessToast(activity, R.string.copy_link_success);
                break;

            case R.id.llGoogle:
                // For this row the only steps are the progress dialog and the report with code 2.
                target = 2;
                showProgress();
                break;

            case R.id.llTwitter:
                target = 3;
                if (behaviourEnabled){
                    BehaviourManager.getInstance().getEventBehaviour().initData(1, "我的/邀请好友渠道", "Twitter");
                    BehaviourManager.getInstance().getEventBehaviour().postBehaviour(activity);
                }
                BehaviourTracker.trackEvent(activity, "btn_share_twitter_sub");

                // The progress dialog is shown before the share starts, because shareListener
                // closes it from either callback.
                showProgress();
                ShareHelper.shareToTwitter(shareRequest, activity, shareListener);

                break;

            case R.id.llLine:
                target = 4;
                if (behaviourEnabled){
                    BehaviourManager.getInstance().getEventBehaviour().initData(1, "我的/邀请好友渠道", "Line");
                    BehaviourManager.getInstance().getEventBehaviour().postBehaviour(activity);
                }
                BehaviourTracker.trackEvent(activity, "btn_share_line_sub");
                // Line and Messenger show no progress dialog, so nothing waits on a ShareEvent for
                // them.
                LineShare.share(activity, shareRequest.getTitle(), shareRequest.getText(), shareRequest.getLink());
                break;

            case R.id.llMoments:
                target = 5;
                if (behaviourEnabled){
                    BehaviourManager.getInstance().getEventBehaviour().initData(1, "我的/邀请好友渠道", "朋友圈");
                    BehaviourManager.getInstance().getEventBehaviour().postBehaviour(activity);
                }
                BehaviourTracker.trackEvent(activity, "btn_share_moments_sub");
                //微信
                if (WeChatApiManager.getInstance().getApi(activity).isWXAppInstalled()){

                    ImageLoader.loadBitmap(activity, shareRequest.getImageUrl(), new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            ShareAndLoginManager.getInstance().share(activity,
                                    ShareAndLoginManager.ShareType.kShareTypeWeChatTimeline,
                                    shareRequest.getTitle(),
                                    shareRequest.getText(),
                                    shareRequest.getImageUrl(),
                                    ImageCompressUtils.scaleBitmap(resource, false),
                                    shareRequest.getLink(ShareRequestBean.ShareChanel.WECHAT),
                                    new ShareAndLoginManager.ShareCallback() {
                                        @Override
                                        public void onShareResult(ShareAndLoginManager.ShareType shareEnum, int result, int code) {
                                        }

                                        @Override
                                        public void onShareCancel(ShareAndLoginManager.ShareType shareEnum) {
                                        }

                                        @Override
                                        public void onShareError(ShareAndLoginManager.ShareType shareEnum, int errorCode, String errorMessage) {
                                        }
                                    });
                        }
                    });
                } else {
                    // The missing-app toast does not stop the report after the switch, which still
                    // posts code 5.
                    AppUtils.showToastResource(R.string.no_install_app);
                }
                break;

            case R.id.llWeChat:
                target = 6;
                if (behaviourEnabled) {
                    BehaviourManager.getInstance().getEventBehaviour().initData(1, "我的/邀请好友渠道", "微信");
                    BehaviourManager.getInstance().getEventBehaviour().postBehaviour(activity);
                }
                BehaviourTracker.trackEvent(activity, "btn_share_wechat_sub");
                //微信
                if (WeChatApiManager.getInstance().getApi(activity).isWXAppInstalled()){

                    // Same flow as the Moments branch, but it shares to the friends type and is
                    // reported as code 6.
                    ImageLoader.loadBitmap(activity, shareRequest.getImageUrl(), new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            ShareAndLoginManager.getInstance().share(activity,
                                    ShareAndLoginManager.ShareType.kShareTypeWeChatFriends,
                                    shareRequest.getTitle(),
                                    shareRequest.getText(),
                                    shareRequest.getImageUrl(),
                                    ImageCompressUtils.scaleBitmap(resource, false),
                                    shareRequest.getLink(ShareRequestBean.ShareChanel.WECHAT),
                                    new ShareAndLoginManager.ShareCallback() {
                                        @Override
                                        public void onShareResult(ShareAndLoginManager.ShareType shareEnum, int result, int code) {
                                        }

                                        @Override
                                        public void onShareCancel(ShareAndLoginManager.ShareType shareEnum) {
                                        }

                                        @Override
                                        public void onShareError(ShareAndLoginManager.ShareType shareEnum, int errorCode, String errorMessage) {
                                        }
                                    });
                        }
                    });
                } else {
                    AppUtils.showToastResource(R.string.no_install_app);
                }
                break;

            case R.id.llFacebook:
                target = 1;
                if (behaviourEnabled) {
                    BehaviourManager.getInstance().getEventBehaviour().initData(1, "我的/邀请好友渠道", "Facebook");
                    BehaviourManager.getInstance().getEventBehaviour().postBehaviour(activity);
                }
                BehaviourTracker.trackEvent(activity, "btn_share_facebook_sub");
                // No callback is passed here. The progress dialog closes through onShareEvent or
                // when the user cancels it, since it is cancelable.
                showProgress();
                FacebookShare.shareToFacebook(activity, shareRequest);
                break;

            case R.id.llMessenger:
                target = 9;
                if (behaviourEnabled) {
                    BehaviourManager.getInstance().getEventBehaviour().initData(1, "我的/邀请好友渠道", "Messenger");
                    BehaviourManager.getInstance().getEventBehaviour().postBehaviour(activity);
                }
                BehaviourTracker.trackEvent(activity, "btn_share_messenger_sub");

                FacebookShare.shareToMessenger(activity, shareRequest);
                break;

            case R.id.llQq:
                target = 7;
                if (behaviourEnabled) {
                    BehaviourManager.getInstance().getEventBehaviour().initData(1, "我的/邀请好友渠道", "QQ");
                    BehaviourManager.getInstance().getEventBehaviour().postBehaviour(activity);
                }
                BehaviourTracker.trackEvent(activity, "btn_share_qq_sub");

                // QQ and QQ Zone use the same progress pattern as Facebook and rely on a
                // ShareEvent or a cancel to close it.
                showProgress();
                QqShare.shareToQq(activity, shareRequest);
                break;

            //qq zone
            case R.id.llQQZone:
                target = 8;
                if (behaviourEnabled) {
                    BehaviourManager.getInstance().getEventBehaviour().initData(1, "我的/邀请好友渠道", "QQ空间");
                    BehaviourManager.getInstance().getEventBehaviour().postBehaviour(activity);
                }
                BehaviourTracker.trackEvent(activity, "btn_share_qqzone_sub");

                showProgress();
                QqShare.shareToQzone(activity, shareRequest);
                break;

            //system
            case R.id.llSystem:
                target = 10;
                // The system share passes no bitmap and no callback, and it uses the link without
                // a channel argument.
                ShareAndLoginManager.getInstance().share(activity, ShareAndLoginManager.ShareType.kShareTypeSystem,
                        shareRequest.getTitle(),
                        shareRequest.getText(),
                        shareRequest.getImageUrl(),
                        null,
                        shareRequest.getLink(), null);
                break;

            default:
                break;

        }

        // Reached after every branch. For example, a Twitter click reaches here with target 3, and
        // a click on an unmatched id reaches here with target 1.
        reportShare(target);
    }

    private void reportShare(int target){
        // An id of 0 means no article is attached, so nothing is reported. The constructor and
        // setNewsId are the only places it is set.
        if (newsId == 0){
            return;
        }

        ShareParam param = new ShareParam();
        param.setNewsId(newsId);
        param.setTarget(target);

        // For newsId 42 and target 3, Gson turns the ShareParam into one JSON object holding those
        // two values. It is sent as a UTF-8 JSON body.
        String content = new Gson().toJson(param);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);

        // The request runs on the io scheduler and is observed on the main thread. The response is
        // ignored, errors are only printed, and the Disposable is not kept.
        ApiManager.getInstance().getShareApi().shareNews(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean<Object>>() {
                    @Override
                    public void accept(BaseBean<Object> shareResponse) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

    }

    /** Whether a share waits for its result (its progress is showing). */
    public boolean isSharing() {
        // The ShareDialog reads this to decide whether to unregister on dismiss. The progress
        // dialog's own dismiss listener makes the mirror check.
        return progressDialog != null && progressDialog.isShowing();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void dismiss() {
        // This is not the request from the current click. onClick calls dismiss before posting
        // that request, so this cancels one still pending from an earlier click.
        if(permissionDisposable != null && !permissionDisposable.isDisposed()){
            permissionDisposable.dispose();
        }
        // EventBus stays registered while progress is showing so that onShareEvent can still close
        // it. The progress dialog's dismiss listener unregisters later.
        if (!isSharing()) {
            unregisterEventBus();
        }
        super.dismiss();
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setShareRequest(ShareRequestBean shareRequest) {
        this.shareRequest = shareRequest;
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    /**
     * The item codes match the target codes that shareTo reports, and -1 opens the panel.
     * performClick goes through onClick, so the same dismiss, account check and permission steps
     * run. For example, item 7 clicks llQq and ends in reportShare(7).
     */
    public void triggerShareItem(int item){
        if(UserUtils.isAccountProhibited()){
            AppUtils.showToastResource(R.string.account_prohibited);
            return;
        }
        switch(item){
            case 1://facebook
                llFacebook.performClick();
                break;
            case 2://google
                llGoogle.performClick();
                break;
            case 3://twitter
                llTwitter.performClick();
                break;
            case 4://line
                llLine.performClick();
                break;
            case 5://Moments
                llMoments.performClick();
                break;
            case 6://wechat
                llWeChat.performClick();
                break;
            case 7://qq
                llQq.performClick();
                break;
            case 8://qqspace
                llQQZone.performClick();
                break;
            case 9://messenger
                llMessenger.performClick();
                break;
            case 10://system
                llSystem.performClick();
                break;
            case -1://show panel
                show();
                break;
            default:
                break;
        }
    }

    /**
     * The window takes the full display width at the bottom and dims what lies behind it to 0.7.
     * It calls super.show so that the show override, which calls this method, is not entered
     * again.
     */
    public void showAtBottom() {
        Window w = getWindow();
        w.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = activity.getResources().getDisplayMetrics().widthPixels;
        lp.x = 0;
        lp.y = 0;
        w.setAttributes(lp);
        w.setDimAmount(0.7f);
        super.show();
    }

    public void setCopyVisible(boolean visible){
        llCopy.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Cancel only closes the panel. It skips the account check and leaves shared unchanged.
        if (v.getId() == R.id.tvCancel){
            dismiss();
            return;
        }
        // A prohibited account closes the panel and gets a toast. No share or report follows.
        if(UserUtils.isAccountProhibited()){
            dismiss();
            AppUtils.showToastResource(R.string.account_prohibited);
            return;
        }

        // The panel is dismissed before the share starts. If progress is not showing, this
        // unregisters EventBus, and showProgress registers it again for the targets that need it.
        dismiss();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).needsEventBusPost = true;
        }
        shared = true;

        // Copying needs no permission and returns here, so it never reaches shareTo or
        // reportShare.
        if (v.getId() == R.id.llCopy) {//copy to clipboard
            ClipboardUtils.copyToClipboard(activity, shareRequest.getLink());
            CustomToast.showSuccessToast(activity, R.string.copy_link_success);

            return;
        }

        // When the activity is not a FragmentActivity, no permission request runs and nothing is
        // shared. The panel has still been dismissed and shared is already true.
        if(activity instanceof FragmentActivity){
            // The request is posted to the main handler, so it runs after this click handler
            // returns. Only a granted result calls shareTo with the clicked row's id. A denial
            // shows a toast.
            AppUtils.getHandler().post(() -> permissionDisposable = new c.d.a.d.RxPermissions((FragmentActivity) activity).request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                    .subscribe(granted -> {
                        if(granted){
                            shareTo(v.getId());

                        }
                        else{
                            AppUtils.showToastResource(R.string.need_your_permission);
                        }
                    }));
        }
    }

    /**
     * Being sticky, the most recent ShareEvent is also delivered as soon as this dialog registers,
     * on the main thread. Either way it only closes the progress dialog.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShareEvent(ShareEvent event) {
        dismissProgress();
    }

    public ProgressDialog showProgress() {
        // Registration happens first so that a ShareEvent arriving while progress shows can close
        // it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if(progressDialog == null){
            // ProgressDialog.show already displays the dialog the first time, so the show call
            // below matters only on later reuse. The dismiss listener unregisters EventBus only
            // when the share panel is also hidden.
            progressDialog = ProgressDialog.show(activity, "", AppUtils.getString(com.chad.library.R.string.loading));
            progressDialog.setCancelable(true);
            progressDialog.setOnDismissListener(d -> {
                if (!isShowing()) {
                    unregisterEventBus();
                }
            });
        }

        progressDialog.show();

        return progressDialog;
    }

    /**
     * Registers before showing, and runs the caller's onShow callback before the window appears.
     */
    @Override
    public void show() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if(showCallback != null){
            showCallback.onShow();
        }

        showAtBottom();
    }
}
