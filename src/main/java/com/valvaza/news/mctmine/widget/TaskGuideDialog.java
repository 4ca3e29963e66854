/*
 * Shows a cancelable guide dialog whose picture is a banner image loaded from a local file, and
 * routes a tap on that picture to the banner's target. The constructor stores the activity and
 * banner, then asks Glide to decode the file as a GIF or a bitmap, chosen by its extension. When
 * the decoded image arrives, the matching showScaled method sizes ivBackground to fit the screen.
 * On show, and again on a tap, banners that match one URL rule post behaviour events, and a tap
 * also records the logged-in user id in shared preferences. The close icon, a LoginEvent and a tap
 * on a banner whose type is not 3 each dismiss the dialog.
 */
package com.valvaza.news.mctmine.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.socks.library.KLog;
import com.valvaza.news.events.LoginEvent;
import com.valvaza.news.mctbase.BaseDialog;
import com.valvaza.news.mctbase.widget.OnSingleClickListener;
import com.valvaza.news.mctlife.entity.LifeBannerEntity;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.FileUtils;
import com.valvaza.news.mctutils.NavigationUtils;
import com.valvaza.news.mctutils.NetworkUtils;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mvvm.common.behaviour.ClickActionBehaviour;
import com.valvaza.news.mvvm.common.behaviour.BannerSpecialActionValue;
import com.valvaza.news.mvvm.common.behaviour.Special2DetailActionValue;
import com.valvaza.news.navigation.LifeNavigator;
import com.valvaza.newspro.R;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description 任务引导
 */
public class TaskGuideDialog extends BaseDialog {

    /**
     * Assigned by TaskGuideDialog_ViewBinding. Loading, scaling and the tap handler all act on
     * this one view.
     */
    @BindView(R.id.ivBackground) ImageView ivBackground;

    /**
     * Set only in the constructor and must be non-null, because onShow and the tap handler read
     * its fields without a check.
     */
    private LifeBannerEntity banner;
    // 上下文对象
    private Activity activity;

    /**
     * Notified of each picture tap that passes the network check, after any built-in navigation.
     * For type 3 banners this callback is the only action a tap takes.
     */
    public interface OnDialogClickListener {
        void onBannerClick(LifeBannerEntity banner);
    }

    private OnDialogClickListener dialogClickListener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_task_guide;
    }

    @Override
    protected boolean isCancelable() {
        return true;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    /**
     * The activity is stored before loadBackground, which passes it to Glide.with and later reads
     * screen metrics from it. resourceFile must be non-null, since its path is read at once.
     */
    public TaskGuideDialog(@NonNull Activity activity, LifeBannerEntity banner, File resourceFile, int size) {
        super(activity);
        this.activity = activity;
        this.banner = banner;
        loadBackground(resourceFile);
    }

    /**
     * 修改尺寸比例显示gif
     *
     * @param resource gif的资源
     */
    private void showScaledGif(@Nullable GifDrawable resource) {
        // 屏幕宽高减去边距后的可用区域
        int satisfyScreenWidth = AppUtils.getScreenWidthPixels(activity) - AppUtils.dp2px(40);
        // The margins are 40 dp across and 100 dp down. With dp2px(40)=120 and dp2px(100)=300, as
        // at density 3, a 1080×1920 screen leaves 960×1620.
        int satisfyScreenHeight = AppUtils.getScreenHeightPixels(activity) - AppUtils.dp2px(100);
        // 屏幕密度
        float density = AppUtils.getDensity(activity);
        // 图片宽高乘以屏幕密度
        int resourceWidth = (int) (resource.getIntrinsicWidth() * density);
        // The intrinsic size is multiplied by density, so a 300×400 GIF at density 3 becomes
        // 900×1200 px and fits 960×1620 unchanged.
        int resourceHeight = (int) (resource.getIntrinsicHeight() * density);
        // Both sides must be strictly smaller than the available area to keep this size. An equal
        // side falls to the scaling branch, where that side's ratio is exactly 1.
        if (satisfyScreenHeight > resourceHeight && satisfyScreenWidth > resourceWidth) {
            ViewGroup.LayoutParams layoutParams = ivBackground.getLayoutParams();
            layoutParams.width = resourceWidth;
            layoutParams.height = resourceHeight;
            ivBackground.setLayoutParams(layoutParams);
            ivBackground.setImageDrawable(resource);
        } else {
            // 按照较小的比例进行调整
            double scale = Math.min(1.0 * satisfyScreenHeight / resourceHeight, 1.0 * satisfyScreenWidth / resourceWidth);
            double adjustWidth = resourceWidth * scale;
            double adjustHeight = resourceHeight * scale;
            ViewGroup.LayoutParams layoutParams = ivBackground.getLayoutParams();
            // The int casts truncate, so each side can shrink by up to one pixel below the exact
            // scaled value.
            layoutParams.width = (int) adjustWidth;
            layoutParams.height = (int) adjustHeight;
            ivBackground.setLayoutParams(layoutParams);
            ivBackground.setImageDrawable(resource);
        }
    }

    /**
     * 修改尺寸比例显示bitmap
     *
     * @param resource bitmap的资源
     */
    private void showScaledBitmap(Bitmap resource) {
        // 屏幕宽高减去边距后的可用区域
        int satisfyScreenWidth = AppUtils.getScreenWidthPixels(activity) - AppUtils.dp2px(40);
        int satisfyScreenHeight = AppUtils.getScreenHeightPixels(activity) - AppUtils.dp2px(100);
        // 屏幕密度
        float density = AppUtils.getDensity(activity);
        // 图片宽高乘以屏幕密度
        int resourceWidth = (int) (resource.getWidth() * density);
        int resourceHeight = (int) (resource.getHeight() * density);
        if (satisfyScreenHeight > resourceHeight && satisfyScreenWidth > resourceWidth) {
            ivBackground.setImageBitmap(resource);
            ViewGroup.LayoutParams layoutParams = ivBackground.getLayoutParams();
            layoutParams.width = resourceWidth;
            layoutParams.height = resourceHeight;
            ivBackground.setLayoutParams(layoutParams);
            ivBackground.setImageBitmap(resource);
        } else {
            // 按照较小的比例进行调整
            double scale = Math.min(1.0 * satisfyScreenHeight / resourceHeight, 1.0 * satisfyScreenWidth / resourceWidth);
            double adjustWidth = resourceWidth * scale;
            double adjustHeight = resourceHeight * scale;
            ViewGroup.LayoutParams layoutParams = ivBackground.getLayoutParams();
            layoutParams.width = (int) adjustWidth;
            layoutParams.height = (int) adjustHeight;
            ivBackground.setLayoutParams(layoutParams);
            ivBackground.setImageBitmap(resource);
        }
    }

    /**
     * The decoder is chosen by extension alone: a path ending in .gif, in any letter case, goes
     * through asGif so it animates, and anything else is decoded as a bitmap. The match needs
     * getFileExtension to return the leading dot, and a non-null value.
     */
    private void loadBackground(File resourceFile) {
        String extension = FileUtils.getFileExtension(resourceFile.getAbsolutePath());
        if (extension.equalsIgnoreCase(".gif")) {
            Glide.with(activity)
                       .asGif()
                       .load(resourceFile)
                       .into(new ImageViewTarget<GifDrawable>(ivBackground) {
                           @Override
                           protected void setResource(@Nullable GifDrawable resource) {
                               // Glide also passes null here when a load starts or the target is
                               // cleared. Returning then skips the scaling, which reads the
                               // resource's size.
                               if (resource == null)
                                   return;
                               // A sizing error is logged with KLog and swallowed, so the callback
                               // does not throw and the view is left without the new image.
                               try {
                                   showScaledGif(resource);
                               } catch (Exception e) {
                                   KLog.e(e);
                               }
                           }
                       });
        } else {
            Glide.with(activity)
                    .asBitmap()
                    .load(resourceFile)
                    .into(new ImageViewTarget<Bitmap>(ivBackground) {
                        // Bitmap counterpart of the GIF target: null is skipped, and errors from
                        // showScaledBitmap are logged.
                        @Override
                        protected void setResource(@Nullable Bitmap resource) {
                            if (resource == null)
                                return;
                            try {
                                showScaledBitmap(resource);
                            } catch (Exception e) {
                                KLog.e(e);
                            }
                        }
                    });
        }
    }

    @Override
    protected void setupListeners() {
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The special-link rule: nativeRedirect 0, pageType 2, and a URL that lacks
                // indexType=1 but contains special in any case. Each time the dialog is shown,
                // such a banner posts showSpecial2Detail with the banner id and the result of
                // LifeNavigator.parseTrailingId on the URL.
                if (banner.getNativeRedirect() == 0 && banner.getPageType() == 2 && !banner.getUrl().contains("indexType=1") && banner.getUrl().toLowerCase().contains("special")) {
                    ClickActionBehaviour.postBehaviour(
                            context,
                            "showSpecial2Detail",
                            new Special2DetailActionValue(14, Long.valueOf(banner.getId()), Long.valueOf(LifeNavigator.parseTrailingId(banner.getUrl()))), "");
                }
            }
        });
        ivBackground.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // When offline, a tap only shows a toast and returns before the callback, so the
                // listener hears nothing.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    AppUtils.showToast(R.string.net_unavailable);
                    return;
                }
                // A type 3 banner skips navigation, the user-id record, the events and the
                // dismiss. The dialog stays open and only the callback below runs.
                if (banner.getType() != 3) {
                    NavigationUtils.openNews(
                            activity, banner.getNativeRedirect(), banner.getUrl(), banner.getPageType(), banner.getType(),
                            banner.getNewsType(), banner.getNewsId(), banner.getTitle(), banner.getTitle(), banner.getDescription(),
                            banner.getThumb(), false);
                    // Only logged-in users are recorded. Their id, as a string, is added to the
                    // task_guide_phone_ids set, and repeat taps leave one entry because it is a
                    // set.
                    if (UserUtils.isLogin()) {
                        Set<String> list = SpUtils.getStringSet(context, "task_guide_phone_ids");
                        if (null == list || list.isEmpty()) {
                            Set<String> set = new HashSet<>();
                            set.add(UserUtils.getUserId() + "");
                            SpUtils.putStringSet(context, "task_guide_phone_ids", set);
                        } else {
                            // The stored set is copied into a new HashSet before adding, so the
                            // instance SpUtils returned is not changed.
                            Set<String> set = new HashSet<>(list);
                            set.add(UserUtils.getUserId() + "");
                            SpUtils.putStringSet(context, "task_guide_phone_ids", set);
                        }
                    }
                    // Same special-link rule as onShow. A matching tap posts
                    // clickIntoSpecialDetail, with the trailing id as its last argument, and then
                    // clickIntoSpecial2Detail, with the id inside the action value.
                    if (banner.getNativeRedirect() == 0 && banner.getPageType() == 2 && !banner.getUrl().contains("indexType=1") && banner.getUrl().toLowerCase().contains("special")) {
                        ClickActionBehaviour.postBehaviour(
                                v.getContext(),
                                "clickIntoSpecialDetail",
                                new BannerSpecialActionValue(0x4, banner.getId()),
                                LifeNavigator.parseTrailingId(banner.getUrl()));
                        ClickActionBehaviour.postBehaviour(
                                context,
                                "clickIntoSpecial2Detail",
                                new Special2DetailActionValue(14, Long.valueOf(banner.getId()), Long.valueOf(LifeNavigator.parseTrailingId(banner.getUrl()))), "");
                    }
                    // Dismissed only after navigation and events, because dismiss clears activity,
                    // which openNews receives above.
                    dismiss();
                }
                // Runs for every banner type that got past the network check; for non-type-3
                // banners it runs after dismiss.
                if (dialogClickListener != null) {
                    dialogClickListener.onBannerClick(banner);
                }
            }
        });
    }

    /**
     * The base dismiss runs first, then the activity reference is dropped so the dialog no longer
     * holds it. The close icon, LoginEvent and tap paths all close through here.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        activity = null;
    }

    /**
     * The view binding wires this to both rlRoot and ivClose, but only ivClose has a case, so a
     * click on rlRoot falls through with no effect.
     */
    @OnClick({R.id.rlRoot, R.id.ivClose})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
        }
    }

    /**
     * 登录后关闭弹窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // The main-thread mode means dismiss is called on the UI thread. Delivery happens only
        // while the dialog is registered with EventBus.
        dismiss();
    }

    /**
     * Null is allowed, since the tap handler checks the field when each tap occurs.
     */
    public void setOnDialogClickListener(OnDialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }
}
