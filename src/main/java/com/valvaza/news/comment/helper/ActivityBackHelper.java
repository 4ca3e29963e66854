package com.valvaza.news.comment.helper;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentManager;

import com.valvaza.news.mctrelease.widget.ConfirmDialog;
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mvvm.common.widget.dialog.AlertDialogFragment;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.newspro.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * What the comment screens share: leaving a screen (with the unsent comment draft kept or dropped), the
 * news-feed comment URLs, the delete confirmation, and a comment's text for display or for a web page.
 * The boolean of the back calls tells the news draft ("lastLifeCommentNews*") from the comment draft
 * ("lastLifeComment*") of the web comment pages.
 */
public final class ActivityBackHelper {

    /** Receives the value after a back step has run. */
    public interface Callback {
        void onResult(Object value);
    }

    private ActivityBackHelper() {
    }

    private static String urlKey(boolean news) {
        return news ? "lastLifeCommentNewsUrl" : "lastLifeCommentUrl";
    }

    private static String contentKey(boolean news) {
        return news ? "lastLifeCommentNewsContent" : "lastLifeCommentContent";
    }

    private static String idKey(boolean news) {
        return news ? "lastLifeCommentNewsId" : "lastLifeCommentId";
    }

    // ---- leaving a screen ----

    public static void handleBack(Activity activity, boolean finish) {
        handleBack(activity, finish, null);
    }

    /** Runs the callback if there is one, else finishes the activity when asked to. */
    public static void handleBack(Activity activity, boolean finish, Callback callback) {
        if (callback != null) {
            callback.onResult(activity);
        } else if (finish && activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public static void goBack(Activity activity, boolean finish, Callback callback) {
        handleBack(activity, finish, callback);
    }

    public static void finish(Activity activity, boolean finish) {
        handleBack(activity, finish, null);
    }

    public static void exit(Activity activity, boolean finish) {
        handleBack(activity, finish, null);
    }

    public static void closeActivity(Activity activity, boolean finish) {
        handleBack(activity, finish, null);
    }

    /** A screen going away: nothing of its own to drop, its drafts stay stored per item. */
    public static void release(Activity activity, boolean news) {
    }

    public static void releaseActivity(Activity activity, boolean news) {
        release(activity, news);
    }

    public static void handleDestroy(Activity activity, boolean news) {
        release(activity, news);
    }

    public static void setBackEnabled(Activity activity, boolean enabled) {
    }

    /** Back on a web comment page with a draft: the page goes back, else the screen closes. */
    public static void handleBack(Activity activity, WebView webView, boolean news) {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (activity != null) {
            activity.finish();
        }
    }

    // ---- the drafts of the web comment pages ----

    /** Puts the stored draft back into the page's comment input. */
    public static void resumeCommentDraft(Activity activity, WebView webView, boolean news) {
        if (activity == null || webView == null) return;
        String content = SpUtils.getString(activity, contentKey(news));
        if (TextUtils.isEmpty(content)) return;
        String id = SpUtils.getString(activity, idKey(news));
        webView.loadUrl(String.format(news ? "javascript:inpCommentFun('%s','%s')" : "javascript:inpReplyFun('%s','%s')",
                escapeContent(content), id == null ? "" : id));
    }

    /** Keeps the draft for the page's address, so it comes back when the same page is opened again. */
    public static void keepCommentDraft(Activity activity, boolean news) {
        if (activity == null) return;
        SpUtils.putString(activity, urlKey(news), SpUtils.getString(activity, urlKey(news)));
    }

    public static void clearDraft(Activity activity, boolean news) {
        if (activity == null) return;
        SpUtils.putString(activity, urlKey(news), "");
        SpUtils.putString(activity, contentKey(news), "");
        SpUtils.putString(activity, idKey(news), "");
    }

    // ---- the news-feed comment URLs ----

    /** Relative to the API's base URL, as Retrofit resolves an @Url. */
    private static String feedBase() {
        return "dynamics/comment/";
    }

    public static String addCommentUrl() {
        return feedBase() + "add";
    }

    public static String deleteCommentUrl() {
        return feedBase() + "delete";
    }

    public static String praiseCommentUrl(long objectId) {
        return feedBase() + "praise?objectId=" + objectId;
    }

    public static String parentCommentUrl() {
        return feedBase() + "list";
    }

    public static String childCommentUrl() {
        return feedBase() + "child_list";
    }

    // ---- the delete confirmation ----

    public static void showDeleteDialog(FragmentManager manager, AlertDialogFragment.OnRightOptionClickListener listener) {
        showConfirmDialog(manager, listener);
    }

    public static void showConfirmDialog(FragmentManager manager, AlertDialogFragment.OnRightOptionClickListener listener) {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setText(AppUtils.getString(R.string.confirm_delete_comment), AppUtils.getString(R.string.delete_comment_cancel),
                AppUtils.getString(R.string.delete_comment_ok));
        dialog.setOnRightOptionClickListener(listener);
        dialog.show(manager);
    }

    /** The delete confirmation opened from the tapped view (the comment row's delete button). */
    public static void showDeletePopup(View anchor, ConfirmDialog.OptionClickListener listener) {
        Context context = anchor.getContext();
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTexts(context.getString(R.string.confirm_delete_comment), context.getString(R.string.delete_comment_cancel),
                context.getString(R.string.delete_comment_ok));
        dialog.setOnRightOptionClickListener(listener);
        dialog.showDialog();
    }

    // ---- comment text ----

    /** A comment as the server stores it (HTML entities) made readable. */
    public static String toDisplayText(String content) {
        if (TextUtils.isEmpty(content)) return "";
        return Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY).toString();
    }

    public static SpannableString parseContent(Context context, String content) {
        return new SpannableString(toDisplayText(content));
    }

    /** A text for a JavaScript string argument of a web page. */
    public static String encode(String content) {
        if (content == null) return "";
        try {
            return URLEncoder.encode(content, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return content;
        }
    }

    public static String escapeContent(String content) {
        return encode(content);
    }
}
