/*
 * Inflates the gallery's bottom bar into this horizontal LinearLayout and turns each tap on its
 * comment field, comment count frame, favorite, like, emoji, speaker and share views into one call
 * on a single OnBottomClickListener; while no listener is set, taps are dropped. Taps change no
 * state here. Counts and the liked look only change through setCommentCount, setPraiseState and
 * setPraised, and the favorite views are handed out through getters.
 */
package com.valvaza.news.mctnews.gallery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvaza.newspro.R;

/**
 * The bottom bar of a picture gallery: the comment field, and the comment count, favorite, like,
 * emoji, speaker and share buttons, each reported to the OnBottomClickListener.
 */
public class GalleryBottomBarLayout extends LinearLayout {

    public interface OnBottomClickListener {
        void onWriteCommentClick(View v);

        void onFavoriteClick(View v);

        void onCommentClick(View v);

        void onLikeClick(View v);

        void onEmojiClick(View v);

        void onShareClick(View v);

        void onSpeakerClick(View v);
    }

    /**
     * Public, unlike the other views, so callers can reach the like frame directly; setPraised
     * marks it selected together with its icon.
     */
    public FrameLayout mFlLike;
    private final EditText etComment;
    private final TextView tvCommentCount;
    private final FrameLayout flFavorite;
    private final ImageView ivFavorite;
    private final ImageView ivLike;
    private final TextView tvLikeCount;
    /**
     * The last value given to setCommentCount, never negative; it stays 0 until that method is
     * called.
     */
    private int commentCount;
    private OnBottomClickListener listener;

    public GalleryBottomBarLayout(Context context) {
        this(context, null);
    }

    public GalleryBottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // attachToRoot true makes the layout's views children of this bar, so the findViewById
        // calls below only work after this line.
        LayoutInflater.from(context).inflate(R.layout.layout_gallery_bottom_bar, this, true);
        etComment = findViewById(R.id.et_gallery_comment);
        tvCommentCount = findViewById(R.id.tv_gallery_comment_count);
        flFavorite = findViewById(R.id.fl_gallery_favorite);
        ivFavorite = findViewById(R.id.iv_gallery_favorite);
        mFlLike = findViewById(R.id.fl_gallery_like);
        ivLike = findViewById(R.id.iv_gallery_like);
        tvLikeCount = findViewById(R.id.tv_gallery_like_count);
        // Not focusable, so a tap opens no keyboard inside the bar; the tap only reaches the click
        // listener as onWriteCommentClick.
        etComment.setFocusable(false);
        etComment.setOnClickListener(v -> {
            if (listener != null) listener.onWriteCommentClick(v);
        });
        // The whole comment frame takes the tap, not only its count text.
        findViewById(R.id.fl_gallery_comment).setOnClickListener(v -> {
            if (listener != null) listener.onCommentClick(v);
        });
        flFavorite.setOnClickListener(v -> {
            if (listener != null) listener.onFavoriteClick(v);
        });
        mFlLike.setOnClickListener(v -> {
            if (listener != null) listener.onLikeClick(v);
        });
        findViewById(R.id.iv_gallery_emoji).setOnClickListener(v -> {
            if (listener != null) listener.onEmojiClick(v);
        });
        findViewById(R.id.iv_gallery_speaker).setOnClickListener(v -> {
            if (listener != null) listener.onSpeakerClick(v);
        });
        findViewById(R.id.iv_gallery_share).setOnClickListener(v -> {
            if (listener != null) listener.onShareClick(v);
        });
    }

    public void setOnBottomClickListener(OnBottomClickListener listener) {
        this.listener = listener;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int count) {
        // Negative counts are clamped, so setCommentCount(-3) stores 0. The number is hidden at 0
        // and shown from 1 up, so 12 shows "12".
        commentCount = Math.max(0, count);
        tvCommentCount.setText(String.valueOf(commentCount));
        tvCommentCount.setVisibility(commentCount > 0 ? VISIBLE : GONE);
    }

    /**
     * Sets the liked look and the like count together. A count of 0 or below hides the number,
     * while the liked state is applied either way.
     */
    public void setPraiseState(boolean praised, long praiseCount) {
        setPraised(praised);
        tvLikeCount.setText(String.valueOf(praiseCount));
        tvLikeCount.setVisibility(praiseCount > 0 ? VISIBLE : GONE);
    }

    /**
     * Selects both the icon and its frame, so a selector drawable on either one switches to the
     * liked look; the count text is left as it is.
     */
    public void setPraised(boolean praised) {
        ivLike.setSelected(praised);
        mFlLike.setSelected(praised);
    }

    public ImageView getIvFavorite() {
        return ivFavorite;
    }

    public FrameLayout getFlFavorite() {
        return flFavorite;
    }

    public void setEditTextHint(String hint) {
        etComment.setHint(hint);
    }

    public void clearInput() {
        // Only the typed text is cleared; a hint from setEditTextHint stays.
        etComment.setText("");
    }
}
