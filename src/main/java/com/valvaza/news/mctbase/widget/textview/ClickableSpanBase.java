/*
 * Gives a ClickableSpan two colour pairs, chosen by a pressed flag that the text view sets while a
 * finger rests on the span; onClick is handed to the subclass's onSpanClick.
 */
package com.valvaza.news.mctbase.widget.textview;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * A clickable span with a text and background colour for its normal and its pressed state;
 * {@link QMUISpanTouchFixTextView} sets the pressed state while a finger is on it.
 */
public abstract class ClickableSpanBase extends ClickableSpan {

    private final int normalTextColor;
    private final int pressedTextColor;
    private final int normalBackgroundColor;
    private final int pressedBackgroundColor;
    /**
     * Only drawing reads this flag, so a change shows nothing until the text view is invalidated,
     * as QMUISpanTouchFixTextView does after each change.
     */
    private boolean pressed;

    public ClickableSpanBase(int normalTextColor, int pressedTextColor, int normalBackgroundColor,
                             int pressedBackgroundColor) {
        this.normalTextColor = normalTextColor;
        this.pressedTextColor = pressedTextColor;
        this.normalBackgroundColor = normalBackgroundColor;
        this.pressedBackgroundColor = pressedBackgroundColor;
    }

    public abstract void onSpanClick(View widget);

    @Override
    public void onClick(@NonNull View widget) {
        onSpanClick(widget);
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public boolean isPressed() {
        return pressed;
    }

    /**
     * Called whenever the span is drawn, so the colours follow the current pressed flag; the
     * underline that a ClickableSpan draws by default is turned off.
     */
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(pressed ? pressedTextColor : normalTextColor);
        ds.bgColor = pressed ? pressedBackgroundColor : normalBackgroundColor;
        ds.setUnderlineText(false);
    }
}
