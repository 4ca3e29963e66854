/*
 * Shows a short text, "+1" unless changed, in a popup that takes no touches, placed above the
 * middle of a view, then slides it up by the view's height while fading it over 800 ms and
 * dismisses it. Text, color and size given to any of the four setters apply from the next show on;
 * start is another name for show.
 */
package com.valvaza.news.mctcomment.widget;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The "+1" that rises over a like button and fades out after a like.
 */
public class CommentLikeAnimator {
    private static final long DURATION = 800;
    private final Context context;
    private String text = "+1";
    private int color = 0xFFFA4646;
    private int textSizeSp = 12;
    private PopupWindow popup;

    public CommentLikeAnimator(Context context) {
        this.context = context;
    }

    public void setTextInfo(String text, int color, int textSizeSp) {
        this.text = text;
        this.color = color;
        this.textSizeSp = textSizeSp;
    }

    public void setup(String text, int color, int textSizeSp) {
        setTextInfo(text, color, textSizeSp);
    }

    public void setContent(String text, int color, int textSizeSp) {
        setTextInfo(text, color, textSizeSp);
    }

    public void setTextStyle(String text, int color, int textSizeSp) {
        setTextInfo(text, color, textSizeSp);
    }

    /** Shows the text over the anchor, moves it up while it fades, then removes it. */
    public void show(View anchor) {
        // Nothing is shown when the anchor is not attached to a window or the activity is
        // finishing.
        if (anchor == null || anchor.getWindowToken() == null) return;
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        // A popup still showing from an earlier tap is closed first, so only the latest one stays
        // on screen.
        if (popup != null && popup.isShowing()) popup.dismiss();
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        popup = new PopupWindow(tv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setTouchable(false);
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        // x is the anchor's horizontal middle and y is one anchor height above its top; for
        // example, an anchor at (100, 500) sized 60x40 puts the popup at (130, 460).
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, loc[0] + anchor.getWidth() / 2, loc[1] - anchor.getHeight());
        // shown pins this popup, so the end action dismisses this one and not a newer popup that
        // the field may hold by then.
        final PopupWindow shown = popup;
        tv.animate().translationY(-anchor.getHeight()).alpha(0f).setDuration(DURATION)
                .withEndAction(() -> {
                    if (shown.isShowing()) shown.dismiss();
                }).start();
    }

    public void start(View anchor) {
        show(anchor);
    }
}
