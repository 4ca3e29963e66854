/*
 * Lets a tap on the field's end drawable call the voice input listener with the field; every other
 * touch goes to the normal EditText handling.
 */
package com.valvaza.news.mctbase.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An input field whose end drawable (a microphone) asks for voice input: a tap on it calls the
 * listener with this field, which then fills it from speech.
 */
public class VoiceEditText extends AppCompatEditText {

    public interface OnVoiceInputListener {
        void onVoiceInput(EditText editText);
    }

    private OnVoiceInputListener listener;

    public VoiceEditText(Context context) {
        super(context);
    }

    public VoiceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnVoiceInputListener(OnVoiceInputListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of the relative compound drawables is the end drawable.
        Drawable end = getCompoundDrawablesRelative()[2];
        // A lift counts when x lies within end padding plus drawable width of the right edge:
        // width 600, padding 24 and a 48-wide drawable give x of 528 or more. Returning true then
        // stops the tap reaching the text.
        if (end != null && listener != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingEnd() - end.getBounds().width()) {
            listener.onVoiceInput(this);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
