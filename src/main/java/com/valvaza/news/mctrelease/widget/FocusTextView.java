package com.valvaza.news.mctrelease.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line text that scrolls (marquee) while it is told it has focus, whether or not it really
 * holds the window's focus.
 */
public class FocusTextView extends AppCompatTextView {

    private boolean isFocus;

    public FocusTextView(Context context) {
        this(context, null);
    }

    public FocusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    public void setIsFoucus(boolean isFocus) {
        this.isFocus = isFocus;
        invalidate();
    }

    @Override
    public boolean isFocused() {
        return isFocus || super.isFocused();
    }
}
