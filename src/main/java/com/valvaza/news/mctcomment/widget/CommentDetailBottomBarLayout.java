/*
 * Bottom bar for a comment detail, with a comment entry field and emoji face, voice, like and
 * share buttons. It inflates its own layout into itself, binds the views, and forwards each tap to
 * one OnCommentBarClickListener, ignoring taps while none is set. The like button never changes
 * its own state on a tap. It reports the state it wants, and the owner commits that state through
 * updateLikeState together with the like count. Setters can change the visibility of the like
 * area, the share button and the voice button after the locale-based default for voice.
 */
package com.valvaza.news.mctcomment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.video.format.VideoUtils;
import com.valvaza.newspro.R;

public class CommentDetailBottomBarLayout extends FrameLayout {
    @BindView(R.id.ibtn_comment_bar_like)
    ImageView mIbtnCommentBarLike;
    @BindView(R.id.ibtn_comment_bar_share)
    ImageView mIbtnCommentBarShare;
    @BindView(R.id.ibtn_edit_voice)
    ImageView mIbtnEditVoice;
    @BindView(R.id.ibtn_face)
    ImageView mIbtnFace;
    @BindView(R.id.rl_comment_view)
    RelativeLayout mRlCommentView;
    @BindView(R.id.rlLike)
    RelativeLayout mRlLikeView;
    @BindView(R.id.tv_comment_view)
    public TextView mTvCommentView;
    @BindView(R.id.tvLikeCount)
    TextView mTvLikeCount;
    private OnCommentBarClickListener barListener;

    /**
     * Each callback receives the tapped view; onLikeClick also gets the selected state the tap
     * asks for.
     */
    public interface OnCommentBarClickListener {
        void onVoiceClick(View view);

        void onShareClick(View view);

        void onCommentClick(View view);

        void onFaceClick(View view);

        void onLikeClick(View view, boolean wantSelected);
    }

    public CommentDetailBottomBarLayout(Context context) {
        this(context, null);
    }

    public CommentDetailBottomBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentDetailBottomBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // attachToRoot true places the layout's views inside this FrameLayout. Binding must follow
        // inflation so the fields are not null when the listeners below are set.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_comment_detail_bottom_bar, this, true);
        ButterKnife.bind(this, view);
        // Voice input starts visible only when AppUtils.isKhmerOrEnglishLocale() returns true;
        // setVoiceVisible can change this later.
        if (AppUtils.isKhmerOrEnglishLocale()) {
            this.mIbtnEditVoice.setVisibility(VISIBLE);
        } else {
            this.mIbtnEditVoice.setVisibility(GONE);
        }
        this.mTvCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommentDetailBottomBarLayout.this.barListener != null) {
                    CommentDetailBottomBarLayout.this.barListener.onCommentClick(v);
                }
            }
        });
        this.mIbtnFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommentDetailBottomBarLayout.this.barListener != null) {
                    CommentDetailBottomBarLayout.this.barListener.onFaceClick(v);
                }
            }
        });
        this.mIbtnEditVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommentDetailBottomBarLayout.this.barListener != null) {
                    CommentDetailBottomBarLayout.this.barListener.onVoiceClick(v);
                }
            }
        });
        this.mIbtnCommentBarLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wanted state is the opposite of the current one, so an unselected button
                // asks for true. Selection itself is left to updateLikeState.
                boolean clickWantSelectState = !v.isSelected();
                if (CommentDetailBottomBarLayout.this.barListener != null) {
                    CommentDetailBottomBarLayout.this.barListener.onLikeClick(v, clickWantSelectState);
                }
            }
        });
        this.mIbtnCommentBarShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommentDetailBottomBarLayout.this.barListener != null) {
                    CommentDetailBottomBarLayout.this.barListener.onShareClick(v);
                }
            }
        });
    }

    /**
     * Applies a like state and count, typically after onLikeClick. A selected state gives the
     * count the highlight color, and an unselected state the normal one.
     */
    public void updateLikeState(boolean clickWantSelectState, int ups) {
        this.mIbtnCommentBarLike.setSelected(clickWantSelectState);
        if (clickWantSelectState) {
            this.mTvLikeCount.setTextColor(AppUtils.getColor(R.color.color_FFFD4B49));
        } else {
            this.mTvLikeCount.setTextColor(AppUtils.getColor(R.color.cFF2a3c58));
        }
        // A count of zero or less hides the number. A positive count is shown through
        // VideoUtils.formatCount with 1 as the second argument.
        if (ups > 0) {
            this.mTvLikeCount.setVisibility(VISIBLE);
            this.mTvLikeCount.setText(VideoUtils.formatCount(Integer.valueOf(ups), 1));
            return;
        }
        this.mTvLikeCount.setVisibility(GONE);
    }

    /**
     * Reports the state last set by updateLikeState, since taps do not change it.
     */
    public boolean getLikeButtonStatus() {
        return this.mIbtnCommentBarLike.isSelected();
    }

    /**
     * Shows or hides the whole like area, button and count together.
     */
    public void setLikeViewVisible(boolean visible) {
        this.mRlLikeView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnCommentBarClickListener(OnCommentBarClickListener listener) {
        this.barListener = listener;
    }

    public void setShareViewVisible(boolean visible) {
        this.mIbtnCommentBarShare.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setVoiceVisible(boolean flag) {
        this.mIbtnEditVoice.setVisibility(flag ? VISIBLE : GONE);
    }
}
