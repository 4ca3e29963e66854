/*
 * Inflates the bar's layout into itself, keeps references to its views and routes each tap to a
 * single listener. Taps on the comment field and the comment icon reach the generic call and, when
 * the listener is an OnBottomBarClickListener, also the video screen's matching call; a praise tap
 * fires both onPraiseClick and onLikeClick. The comment count is kept here and copied to its
 * label, while the praise state is written straight to the views and not stored.
 */
package com.valvaza.news.mctcomment.widget;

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
 * The comment bar under an article, a video or a live stream: the "write a comment" field, the comment icon with
 * the comment count, favorite, like with its count, emoji and share. Taps go to the listener; each screen
 * overrides the calls it handles.
 */
public class NewsBottomBarLayout extends LinearLayout {

    /** The bar's taps; every call does nothing unless the screen overrides it. */
    public interface OnButtonClickListener {
        default void onCommentInputClick(View view) {
        }

        default void onCommentIconClick(View view) {
        }

        default void onFavoriteClick(View view) {
        }

        default void onPraiseClick(View view) {
        }

        default void onLikeClick(View view) {
        }

        default void onEmojiClick(View view) {
        }

        default void onImageClick(View view) {
        }

        default void onShareClick(View view) {
        }

        default void onRoomShareClick(View view, String roomUrl) {
        }
    }

    /** The video screen's names of the same taps. */
    public interface OnBottomBarClickListener extends OnButtonClickListener {
        default void onCommentListClick(View view) {
        }

        default void onCommentClick(View view) {
        }

        default void onSendClick(View view, String content) {
        }
    }

    private final EditText etComment;
    private final TextView tvCommentCount;
    private final FrameLayout flFavorite;
    private final ImageView ivFavorite;
    private final ImageView ivPraise;
    private final TextView tvPraiseCount;
    private final ImageView ivShare;
    /**
     * The number behind tvCommentCount; it changes only through setCommentCount, which keeps it at
     * zero or above.
     */
    private int commentCount;
    /**
     * This is null until setOnButtonClickListener is called; every tap handler checks for null, so
     * taps before then do nothing.
     */
    private OnButtonClickListener listener;

    public NewsBottomBarLayout(Context context) {
        this(context, null);
    }

    public NewsBottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflated views must be attached to this layout before the findViewById calls below,
        // which search only this view's children.
        LayoutInflater.from(context).inflate(R.layout.layout_news_bottom_bar, this, true);
        etComment = findViewById(R.id.et_bottom_bar_comment);
        tvCommentCount = findViewById(R.id.tv_bottom_bar_comment_count);
        flFavorite = findViewById(R.id.fl_bottom_bar_favorite);
        ivFavorite = findViewById(R.id.iv_bottom_bar_favorite);
        ivPraise = findViewById(R.id.iv_bottom_bar_praise);
        tvPraiseCount = findViewById(R.id.tv_bottom_bar_praise_count);
        ivShare = findViewById(R.id.iv_bottom_bar_share);
        etComment.setOnClickListener(v -> {
            if (listener == null) return;
            listener.onCommentInputClick(v);
            // A video-screen listener gets onCommentInputClick and then onCommentClick, so it runs
            // the code of both if it overrides both.
            if (listener instanceof OnBottomBarClickListener) ((OnBottomBarClickListener) listener).onCommentClick(v);
        });
        findViewById(R.id.fl_bottom_bar_comment).setOnClickListener(v -> {
            if (listener == null) return;
            listener.onCommentIconClick(v);
            if (listener instanceof OnBottomBarClickListener) ((OnBottomBarClickListener) listener).onCommentListClick(v);
        });
        flFavorite.setOnClickListener(v -> {
            // The listener receives ivFavorite, not the tapped frame v.
            if (listener != null) listener.onFavoriteClick(ivFavorite);
        });
        findViewById(R.id.ll_bottom_bar_praise).setOnClickListener(v -> {
            if (listener == null) return;
            listener.onPraiseClick(v);
            // Each praise tap runs both calls in this order, so a listener that overrides both
            // does both pieces of work for one tap.
            listener.onLikeClick(v);
        });
        findViewById(R.id.iv_bottom_bar_emoji).setOnClickListener(v -> {
            if (listener != null) listener.onEmojiClick(v);
        });
        ivShare.setOnClickListener(v -> {
            if (listener != null) listener.onShareClick(v);
        });
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public EditText getEtComment() {
        return etComment;
    }

    public FrameLayout getFlFavorite() {
        return flFavorite;
    }

    public ImageView getIvFavorite() {
        return ivFavorite;
    }

    public ImageView getIvShare() {
        return ivShare;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int count) {
        // Negative counts become zero, and a zero count hides the label; for example,
        // minusCommentCount at 0 calls setCommentCount(-1), which stores 0 and hides the label.
        commentCount = Math.max(0, count);
        tvCommentCount.setText(String.valueOf(commentCount));
        tvCommentCount.setVisibility(commentCount > 0 ? VISIBLE : GONE);
    }

    public void addCommentCount() {
        setCommentCount(commentCount + 1);
    }

    public void increaseCommentCount() {
        addCommentCount();
    }

    public void minusCommentCount() {
        setCommentCount(commentCount - 1);
    }

    public void decreaseCommentCount() {
        minusCommentCount();
    }

    /**
     * The same clamped count goes to the label's text and to its tag as a String, so code that
     * reads the tag sees the number on screen; praised sets the icon's selected state.
     */
    public void setPraise(boolean praised, int count) {
        ivPraise.setSelected(praised);
        tvPraiseCount.setText(String.valueOf(Math.max(0, count)));
        tvPraiseCount.setTag(String.valueOf(Math.max(0, count)));
    }

    /**
     * setPraiseState and setLikeState are other names for setPraise.
     */
    public void setPraiseState(boolean praised, int count) {
        setPraise(praised, count);
    }

    public void setLikeState(boolean liked, int count) {
        setPraise(liked, count);
    }
}
