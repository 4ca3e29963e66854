package com.valvaza.news.mctbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.valvaza.newspro.R;

/**
 * The bar above a list that tells how a refresh went ("10 new articles", "network error"). It
 * shows for a while and hides itself; its listener hears the height it takes.
 */
public class TipView extends AppCompatTextView {

    /** Height of the bar, in pixels. */
    public static final int DEFAULT_HEIGHT = 96;
    private static final long SHOW_TIME_MS = 2000;

    public interface OnTipViewListener {
        void onTipHeightChanged(float height);

        void onTipHidden();
    }

    private OnTipViewListener listener;
    private boolean showing;
    private final Runnable hideRunnable = this::hide;

    public TipView(Context context) {
        this(context, null);
    }

    public TipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.color.tip_view_background);
        setTextColor(getResources().getColor(R.color.tip_view_text, null));
        setVisibility(GONE);
    }

    public void setOnTipViewListenenr(OnTipViewListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    /** Shows [tip] and hides it after a while. */
    public void show(String tip) {
        removeCallbacks(hideRunnable);
        setText(tip);
        setHeight(DEFAULT_HEIGHT);
        setVisibility(View.VISIBLE);
        showing = true;
        if (listener != null) {
            listener.onTipHeightChanged(DEFAULT_HEIGHT);
        }
        postDelayed(hideRunnable, SHOW_TIME_MS);
    }

    public void showTip(String tip) {
        show(tip);
    }

    public void showNetworkError() {
        show(getResources().getString(R.string.tip_view_network_error));
    }

    public void showNetErrorTip() {
        showNetworkError();
    }

    /** Hides the bar and gives its height back. */
    public void hide() {
        removeCallbacks(hideRunnable);
        if (!showing) {
            return;
        }
        showing = false;
        setVisibility(View.GONE);
        if (listener != null) {
            listener.onTipHeightChanged(0);
            listener.onTipHidden();
        }
    }

    public void dismiss() {
        hide();
    }

    /** Keeps the bar as it is: the pending hide does not run. */
    public void stopAnimation() {
        removeCallbacks(hideRunnable);
    }
}
