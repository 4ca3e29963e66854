/*
 * Shows a full-screen video's option sheet built in code. It has a share row, a row with like,
 * dislike and favourite, and a row with copy link, more and feedback. At most one of three
 * listener kinds is active, chosen by the setOnButtonClickListener overload used, which also shows
 * the dialog. Each tap goes to whichever listener is set. The dialog keeps its own like, dislike
 * and favourite state, seeded by setState or setTread and flipped locally after each tap, and it
 * keeps like and dislike from both being on.
 */
package com.valvaza.news.mctvideo.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvaza.news.video.format.VideoUtils;
import com.valvaza.newspro.R;

/**
 * The options sheet shown over a full-screen video: like, dislike, favourite, the four share
 * channels (1 Facebook, 2 Google, 3 Twitter, 4 LINE, as ShareDialog.triggerShareItem numbers them),
 * copy link, more and feedback. Setting a button listener shows it; each tap goes to that listener.
 * The optional buttons (setButtonsVisible) are, in order: dislike, favourite, more, feedback.
 */
public class VideoPlayVideoDialog extends Dialog {

    /** Listener of the video detail screen. */
    public interface OnDialogButtonClickListener {
        void onShareClick(TextView tv);

        void onFavoriteClick(TextView tv, boolean isFavorite);

        void onPraiseClick(TextView tv, boolean isPraise);

        void onTreadClick(TextView views);

        void onCopyLinkClick(TextView tv);

        void onMoreClick(TextView tv);

        void onShareTypeClick(TextView tv, int shareType);
    }

    /** Listener of the live detail screen. */
    public interface OnButtonClickListener {
        void onDislikeClick(TextView likeView, boolean isLike);

        void onCollectClick(TextView collectView);

        void onFollowClick(TextView followView);

        void onShareClick(TextView shareView, int shareChannel);

        void onCopyLinkClick(TextView copyView);

        void onFeedbackClick(TextView feedBackView);

        void onLikeClick(TextView likeView, boolean isLike);
    }

    /** Listener of the video lists; the lists implement the buttons they show. */
    public interface OnShareDialogButtonClickListener {
        default void onDislikeClick(TextView view) {
        }

        default void onMoreDialogPrimary(TextView view) {
        }

        default void onMoreDialogSecondary(TextView view) {
        }

        default void onMoreMenuClick(TextView view) {
        }

        default void onFeedbackMenuClick(TextView view) {
        }

        default void onShareItemClick(TextView view, int shareType) {
        }

        default void onFavoriteClick(TextView view, boolean isChecked) {
        }

        default void onPraiseClick(TextView view, boolean isChecked) {
        }

        default void onCopyLinkClick(TextView view) {
        }
    }

    private final TextView tvPraise;
    private final TextView tvTread;
    private final TextView tvFavorite;
    private final TextView tvCopyLink;
    private final TextView tvMore;
    private final TextView tvFeedback;
    /**
     * Indexed 0 to 3; the button at index i reports share type i + 1 to every listener.
     */
    private final TextView[] shareViews = new TextView[4];
    private final LinearLayout shareRow;

    /**
     * Local copy of the like state; onPraise reports the old value and then flips it.
     */
    private boolean praised;
    private boolean treaded;
    private boolean favorite;
    /**
     * Kept so that a tap can move the shown count by one without asking the caller.
     */
    private int praiseCount;

    /**
     * After any setOnButtonClickListener overload only one of these three is non-null, because
     * each overload clears the other two.
     */
    private OnDialogButtonClickListener detailListener;
    private OnButtonClickListener liveListener;
    private OnShareDialogButtonClickListener listListener;

    public VideoPlayVideoDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        shareRow = row(context, root);
        int[] shareNames = {R.string.share_facebook, R.string.share_google, R.string.share_twitter, R.string.share_line};
        for (int i = 0; i < shareViews.length; i++) {
            // Captured per button, so the button at index 2 reports share type 3.
            final int shareType = i + 1;
            shareViews[i] = button(context, shareRow, context.getString(shareNames[i]));
            shareViews[i].setOnClickListener(v -> onShare((TextView) v, shareType));
        }
        LinearLayout actionRow = row(context, root);
        tvPraise = button(context, actionRow, context.getString(R.string.praise));
        tvTread = button(context, actionRow, context.getString(R.string.video_dialog_dislike));
        tvFavorite = button(context, actionRow, context.getString(R.string.collect));
        LinearLayout menuRow = row(context, root);
        tvCopyLink = button(context, menuRow, context.getString(R.string.video_dialog_copy_link));
        tvMore = button(context, menuRow, context.getString(R.string.video_dialog_more));
        tvFeedback = button(context, menuRow, context.getString(R.string.video_dialog_feedback));
        setContentView(root);

        tvPraise.setOnClickListener(v -> onPraise());
        tvTread.setOnClickListener(v -> onTread());
        tvFavorite.setOnClickListener(v -> onFavorite());
        tvCopyLink.setOnClickListener(v -> {
            // The sheet is dismissed before the listeners run, so a screen a listener opens
            // appears after the sheet is gone.
            dismiss();
            if (detailListener != null) detailListener.onCopyLinkClick(tvCopyLink);
            if (liveListener != null) liveListener.onCopyLinkClick(tvCopyLink);
            if (listListener != null) listListener.onCopyLinkClick(tvCopyLink);
        });
        tvMore.setOnClickListener(v -> {
            dismiss();
            // More reaches only the detail and list listeners; the live listener has no matching
            // callback.
            if (detailListener != null) detailListener.onMoreClick(tvMore);
            if (listListener != null) {
                listListener.onMoreMenuClick(tvMore);
                listListener.onMoreDialogPrimary(tvMore);
            }
        });
        tvFeedback.setOnClickListener(v -> {
            dismiss();
            // Feedback reaches only the live and list listeners; a list listener gets the menu
            // callback first, then the secondary one.
            if (liveListener != null) liveListener.onFeedbackClick(tvFeedback);
            if (listListener != null) {
                listListener.onFeedbackMenuClick(tvFeedback);
                listListener.onMoreDialogSecondary(tvFeedback);
            }
        });
    }

    private static LinearLayout row(Context context, LinearLayout root) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private static TextView button(Context context, LinearLayout row, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        // The 12 dp padding in pixels, for example 24 at density 2.0; the cast drops any fraction.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        // Zero width with weight 1 splits the row equally among visible buttons; a button set to
        // GONE takes no share.
        row.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return tv;
    }

    private void onShare(TextView view, int shareType) {
        // A share tap closes the sheet. Like, dislike and favourite taps leave it open, so the new
        // state can be seen.
        dismiss();
        if (detailListener != null) detailListener.onShareTypeClick(view, shareType);
        if (liveListener != null) liveListener.onShareClick(view, shareType);
        if (listListener != null) listListener.onShareItemClick(view, shareType);
    }

    /** The listeners get the state before the tap; the dialog then shows the new state. */
    private void onPraise() {
        boolean was = praised;
        if (detailListener != null) detailListener.onPraiseClick(tvPraise, was);
        if (liveListener != null) liveListener.onLikeClick(tvPraise, was);
        if (listListener != null) listListener.onPraiseClick(tvPraise, was);
        // A like cannot be added while disliked: with praised false and treaded true nothing
        // changes, although the listeners were already told. Otherwise a like raises the count and
        // an unlike lowers it, so 5 becomes 6 and then 5 again.
        if (was || !treaded) {
            setState(!was, praiseCount + (was ? -1 : 1), favorite);
        }
    }

    private void onTread() {
        boolean was = treaded;
        if (detailListener != null) detailListener.onTreadClick(tvTread);
        // Only the live listener gets the previous dislike state; the detail and list listeners
        // get just the view.
        if (liveListener != null) liveListener.onDislikeClick(tvTread, was);
        if (listListener != null) listListener.onDislikeClick(tvTread);
        // The mirror rule: a dislike cannot be added while liked, but an existing dislike can be
        // removed.
        if (was || !praised) {
            setTread(!was);
        }
    }

    private void onFavorite() {
        boolean was = favorite;
        if (detailListener != null) detailListener.onFavoriteClick(tvFavorite, was);
        if (liveListener != null) liveListener.onCollectClick(tvFavorite);
        if (listListener != null) listListener.onFavoriteClick(tvFavorite, was);
        // Favourite has no exclusion rule and flips on every tap.
        favorite = !was;
        tvFavorite.setSelected(favorite);
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        // A wrapper over the Dialog method of almost the same name.
        setCanceledOnTouchOutside(cancel);
    }

    public void setTread(boolean isTread) {
        // Updates the flag as well as the view, so the exclusion check in onPraise sees the new
        // value.
        treaded = isTread;
        tvTread.setSelected(isTread);
    }

    public void setDislikeState(boolean isTread) {
        setTread(isTread);
    }

    /** The like button shows the count, or its label when the count is 0 or less. */
    public void setState(boolean isPraise, int count, boolean isFavorite) {
        praised = isPraise;
        praiseCount = count;
        favorite = isFavorite;
        tvPraise.setSelected(isPraise);
        // A positive count is formatted by VideoUtils.formatCount with argument 1. Zero or less
        // shows the label, for example after unliking from 1 to 0.
        if (count > 0) {
            tvPraise.setText(VideoUtils.formatCount(count, 1));
        } else {
            tvPraise.setText(R.string.praise);
        }
        tvFavorite.setSelected(isFavorite);
    }

    public void setStates(boolean isPraise, int count, boolean isFavorite) {
        // Same as setState under another name, as are setPraiseFavoriteState and setLikeState
        // below.
        setState(isPraise, count, isFavorite);
    }

    public void setPraiseFavoriteState(boolean isPraise, int count, boolean isFavorite) {
        setState(isPraise, count, isFavorite);
    }

    public void setLikeState(boolean isLike, int likeCount, boolean isFavorite) {
        setState(isLike, likeCount, isFavorite);
    }

    /** Shows or hides the optional buttons: dislike, favourite, more, feedback. */
    public void setButtonsVisible(boolean dislike, boolean favorite, boolean more, boolean feedback) {
        // Like and copy link are not covered here and stay visible.
        tvTread.setVisibility(dislike ? View.VISIBLE : View.GONE);
        tvFavorite.setVisibility(favorite ? View.VISIBLE : View.GONE);
        tvMore.setVisibility(more ? View.VISIBLE : View.GONE);
        tvFeedback.setVisibility(feedback ? View.VISIBLE : View.GONE);
    }

    /** Shows or hides the four share channels; the row goes when none is left. */
    public void setShareOptionsVisible(boolean first, boolean second, boolean third, boolean fourth) {
        // The argument order follows share types 1 to 4.
        boolean[] visible = {first, second, third, fourth};
        boolean any = false;
        for (int i = 0; i < shareViews.length; i++) {
            shareViews[i].setVisibility(visible[i] ? View.VISIBLE : View.GONE);
            any |= visible[i];
        }
        // With all four false the row itself is hidden, so no empty strip is left.
        shareRow.setVisibility(any ? View.VISIBLE : View.GONE);
    }

    /** With options off (live videos) the more and feedback menus are not offered. */
    public void setOptionEnabled(boolean enabled) {
        // This method and setButtonsVisible both set the visibility of more and feedback, so
        // whichever runs last decides it.
        tvMore.setEnabled(enabled);
        tvFeedback.setEnabled(enabled);
        tvMore.setVisibility(enabled ? View.VISIBLE : View.GONE);
        tvFeedback.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setOnButtonClickListener(OnDialogButtonClickListener listener) {
        detailListener = listener;
        liveListener = null;
        listListener = null;
        // Each overload shows the dialog, so state and visibility set beforehand are already in
        // place when it appears.
        show();
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        liveListener = listener;
        detailListener = null;
        listListener = null;
        show();
    }

    public void setOnButtonClickListener(OnShareDialogButtonClickListener listener) {
        listListener = listener;
        detailListener = null;
        liveListener = null;
        show();
    }
}
