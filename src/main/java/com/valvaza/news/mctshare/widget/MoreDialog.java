package com.valvaza.news.mctshare.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctforward.activity.ForwardActivity;
import com.valvaza.news.mctnews.api.NewsApi;
import com.valvaza.news.mctshare.bean.MoreDialogBean;
import com.valvaza.news.mctshare.bean.ShareRequestBean;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mvvm.module.login.SmsLoginActivity;
import com.valvaza.news.view.dialog.DynamicReportDialog;
import com.valvaza.newspro.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The "more" menu of an article, video or post, at the bottom of the screen: Share (the share
 * panel of {@link ShareDialog}), Forward, Favorite, Report, Remove and Cancel.
 * <p>
 * Opened by {@link #showDialog()}; {@link #showShare()} opens the share panel alone and
 * {@link #shareTo(int)} shares at once to a target (the numbers of
 * {@link ShareDialog#triggerShareItem(int)}). A dialog made for a web page (fromWeb) leaves
 * forward, favorite and report to the page: it only tells its listener. Otherwise it forwards,
 * adds or cancels the favorite and reports by itself, and then tells the listener.
 */
public class MoreDialog extends Dialog implements View.OnClickListener {

    /** What the user chose; each has a no-op default, so a caller overrides only what it needs. */
    public interface OnMoreDialogButtonClickListener {
        default void onShareClick() {
        }

        default void onForwardClick() {
        }

        /** @param isFavorite whether the item was a favorite before the tap */
        default void onFavoriteClick(boolean isFavorite) {
        }

        default void onReportClick() {
        }

        default void onDeleteClick() {
        }

        default void onCancelClick() {
        }
    }

    /** Told of each tap in the menu, before its action runs (a video page pauses its video). */
    public interface OnMoreDialogListener {
        void onClick(View v);
    }

    /** News type of short videos, whose favorites have their own endpoints. */
    private static final int NEWS_TYPE_SHORT_VIDEO = 8;

    private final Activity activity;
    private MoreDialogBean bean;
    private final long newsId;
    private final boolean fromWeb;
    private boolean reported;
    private boolean forwardVisible = true;
    private boolean favoriteVisible = true;
    private boolean reportVisible = true;
    private boolean removeEnabled;
    private boolean showMoreOptions = true;
    private ShareDialog shareDialog;
    private OnMoreDialogButtonClickListener listener;
    private OnMoreDialogListener moreDialogListener;

    private final TextView tvForward;
    private final TextView tvFavorite;
    private final TextView tvReport;
    private final TextView tvRemove;

    public MoreDialog(Activity activity, MoreDialogBean bean, long newsId) {
        this(activity, bean, newsId, false, false);
    }

    /**
     * @param fromWeb  the menu of a web page, which does forward, favorite and report itself
     * @param reported whether the item was reported already
     */
    public MoreDialog(Activity activity, MoreDialogBean bean, long newsId, boolean fromWeb, boolean reported) {
        super(activity, R.style.dialog);
        this.activity = activity;
        this.bean = bean;
        this.newsId = newsId;
        this.fromWeb = fromWeb;
        this.reported = reported;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_more, null);
        tvForward = view.findViewById(R.id.tvMoreForward);
        tvFavorite = view.findViewById(R.id.tvMoreFavorite);
        tvReport = view.findViewById(R.id.tvMoreReport);
        tvRemove = view.findViewById(R.id.tvMoreRemove);
        view.findViewById(R.id.tvMoreShare).setOnClickListener(this);
        view.findViewById(R.id.tvMoreCancel).setOnClickListener(this);
        tvForward.setOnClickListener(this);
        tvFavorite.setOnClickListener(this);
        tvReport.setOnClickListener(this);
        tvRemove.setOnClickListener(this);
        setContentView(view);
    }

    public void setOnMoreDialogListener(OnMoreDialogListener moreDialogListener) {
        this.moreDialogListener = moreDialogListener;
    }

    public void setOnMoreDialogButtonClickListener(OnMoreDialogButtonClickListener listener) {
        this.listener = listener;
    }

    /** Which options the menu offers besides Share; all three false leaves the share panel alone. */
    public void setOptionsVisible(boolean forward, boolean favorite, boolean report) {
        forwardVisible = forward;
        favoriteVisible = favorite;
        reportVisible = report;
    }

    /** Whether showDialog opens the menu with its options (true, the default) or the share panel alone. */
    public void setShowMoreOptions(boolean showMoreOptions) {
        this.showMoreOptions = showMoreOptions;
    }

    /** Offers Remove (the caller takes the item out of its list in onDeleteClick). */
    public void setRemoveEnabled(boolean removeEnabled) {
        this.removeEnabled = removeEnabled;
    }

    /** Takes the data of another item (the share panel shares it too). */
    public void updateBean(MoreDialogBean bean) {
        this.bean = bean;
        if (shareDialog != null) {
            shareDialog.setShareRequest(bean.getShareRequest());
            shareDialog.setNewsId(itemId());
        }
    }

    /** Shows the menu at the bottom, or the share panel alone when no option is offered. */
    public void showDialog() {
        if (!showMoreOptions || (!forwardVisible && !favoriteVisible && !reportVisible && !removeEnabled)) {
            showShare();
        } else {
            show();
        }
    }

    /** Shows the menu at the bottom with the options chosen and the item's current states. */
    @Override
    public void show() {
        tvForward.setVisibility(forwardVisible ? View.VISIBLE : View.GONE);
        tvFavorite.setVisibility(favoriteVisible ? View.VISIBLE : View.GONE);
        tvFavorite.setText(bean.isFavorite() ? R.string.more_favorite_cancel : R.string.collect);
        tvReport.setVisibility(reportVisible ? View.VISIBLE : View.GONE);
        tvReport.setText(reported ? R.string.more_reported : R.string.more_report);
        tvReport.setEnabled(!reported);
        tvRemove.setVisibility(removeEnabled ? View.VISIBLE : View.GONE);
        Window w = getWindow();
        w.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = activity.getResources().getDisplayMetrics().widthPixels;
        w.setAttributes(lp);
        w.setDimAmount(0.7f);
        super.show();
    }

    /** Opens the share panel of this item. */
    public void showShare() {
        shareDialog().show();
    }

    /** Shares at once to a target, with the numbers of ShareDialog.triggerShareItem. */
    public void shareTo(int shareType) {
        shareDialog().triggerShareItem(shareType);
    }

    /** Whether a share started here still waits for its result. */
    public boolean isProgressShowing() {
        return shareDialog != null && shareDialog.isSharing();
    }

    /** Closes the progress of a share (e.g. when the user comes back from the share app). */
    public void hideProgressDialog() {
        if (shareDialog != null) {
            shareDialog.dismissProgress();
        }
    }

    private ShareDialog shareDialog() {
        if (shareDialog == null) {
            ShareRequestBean request = bean.getShareRequest();
            shareDialog = new ShareDialog(activity, itemId(), request, null);
        }
        return shareDialog;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        dismiss();
        if (moreDialogListener != null) {
            moreDialogListener.onClick(v);
        }
        if (id == R.id.tvMoreCancel) {
            if (listener != null) listener.onCancelClick();
        } else if (id == R.id.tvMoreShare) {
            showShare();
            if (listener != null) listener.onShareClick();
        } else if (id == R.id.tvMoreRemove) {
            if (listener != null) listener.onDeleteClick();
        } else if (!fromWeb && !UserUtils.isLogin()) {
            // forward, favorite and report are for signed-in users
            SmsLoginActivity.Companion.start(activity);
        } else if (id == R.id.tvMoreForward) {
            if (!fromWeb) {
                ForwardActivity.startWithDynamicNews(activity, itemId(), bean.getImageUrl(), bean.getTitle(),
                        bean.getNewsType(), bean.getAuthorName(), bean.getForwardContent(), bean.getOriginalNewsType(),
                        bean.getCommentator(), bean.getForwardMemberNickNameList());
            }
            if (listener != null) listener.onForwardClick();
        } else if (id == R.id.tvMoreFavorite) {
            boolean wasFavorite = bean.isFavorite();
            if (!fromWeb) {
                toggleFavorite(wasFavorite);
            }
            if (listener != null) listener.onFavoriteClick(wasFavorite);
        } else if (id == R.id.tvMoreReport) {
            if (!fromWeb) {
                DynamicReportDialog dialog = new DynamicReportDialog(activity,
                        DynamicReportDialog.getNewsReportType(bean.getNewsType()), false, String.valueOf(itemId()));
                dialog.setReportListener(() -> reported = true);
                dialog.setAutoClose(true);
                dialog.showDialog();
            }
            if (listener != null) listener.onReportClick();
        }
    }

    private long itemId() {
        return bean.getNewsId() != 0 ? bean.getNewsId() : newsId;
    }

    private void toggleFavorite(boolean wasFavorite) {
        String id = String.valueOf(itemId());
        String type = String.valueOf(bean.getNewsType());
        NewsApi api = ApiManager.getInstance().getNewsApi();
        Observable<BaseBean<String>> call;
        if (bean.getNewsType() == NEWS_TYPE_SHORT_VIDEO) {
            call = wasFavorite ? api.cancelShortVideoFavorite(itemId()) : api.addShortVideoFavorite(itemId(), bean.getAuthorId());
        } else {
            call = wasFavorite ? api.deleteNewsFavorite(id, type) : api.addNewsFavorite(id, type);
        }
        call
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BaseBean<String> result) -> {
                    if (result.isSuccess()) {
                        bean.setFavorite(!wasFavorite);
                        AppUtils.showToast(wasFavorite ? R.string.cancel_favorite_success : R.string.add_favorite_success);
                    } else {
                        AppUtils.showToast(result.getError_msg());
                    }
                }, Throwable::printStackTrace);
    }
}
