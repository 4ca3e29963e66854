package com.valvaza.news.mvvm.module.hottopics.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.newspro.R;

/**
 * The praise button of a feed row: a heart and the praise count ("Like" at 0). A tap goes to the click listener
 * (the list's child click) only if the post may be praised: not while it is under review (setExamine(false)) and
 * not for a banned account, which get a toast instead. toggle flips the state and the count with a short animation.
 */
public class LikeView extends LinearLayout {
    private final ImageView ivLike;
    private final TextView tvCount;
    private boolean praised;
    private int praiseCount;
    private boolean examine = true;
    private boolean accountProhibited;
    /** The row's index in the list's data. */
    private int position = -1;

    public LikeView(Context context) {
        this(context, null);
    }

    public LikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        ivLike = new ImageView(context);
        int size = AppUtils.dp2px(18);
        addView(ivLike, new LayoutParams(size, size));
        tvCount = new TextView(context);
        tvCount.setPadding(AppUtils.dp2px(4), 0, 0, 0);
        tvCount.setTextSize(12f);
        addView(tvCount, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        show();
    }

    public void setExamine(boolean examine) {
        this.examine = examine;
    }

    public boolean getAccountProhibited() {
        return accountProhibited;
    }

    public void setAccountProhibited(boolean accountProhibited) {
        this.accountProhibited = accountProhibited;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        if (l == null) {
            super.setOnClickListener(null);
            return;
        }
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!examine) {
                    AppUtils.showToastResource(R.string.check_can_be_show);
                } else if (accountProhibited) {
                    AppUtils.showToastResource(R.string.account_prohibited);
                } else {
                    l.onClick(v);
                }
            }
        });
    }

    /** Shows the state and count as they are, without animation. */
    public void updatePraise(boolean praised, int count) {
        this.praised = praised;
        this.praiseCount = count;
        show();
    }

    public void setLikeState(boolean praised, int count) {
        updatePraise(praised, count);
    }

    public void setPraiseState(boolean praised, int count) {
        updatePraise(praised, count);
    }

    /** Praised becomes unpraised (count - 1) and back (count + 1), with the heart's animation. */
    public void toggle() {
        praised = !praised;
        praiseCount = praised ? praiseCount + 1 : Math.max(0, praiseCount - 1);
        show();
        ScaleAnimation animation = new ScaleAnimation(1.4f, 1f, 1.4f, 1f, ivLike.getWidth() / 2f, ivLike.getHeight() / 2f);
        animation.setDuration(300);
        ivLike.startAnimation(animation);
    }

    public void togglePraise() {
        toggle();
    }

    public void playAnimation() {
        toggle();
    }

    public void refreshLikeState() {
        toggle();
    }

    private void show() {
        ivLike.setImageResource(praised ? R.drawable.ic_praise_selected : R.drawable.ic_praise_normal);
        tvCount.setText(praiseCount > 0 ? String.valueOf(praiseCount) : getContext().getString(R.string.topic_like));
        tvCount.setTextColor(AppUtils.getColor(praised ? R.color.like_view_praised : R.color.like_view_normal));
    }
}
