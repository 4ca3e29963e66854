/*
 * Finds the ClickableSpanBase under a touch and marks it pressed on down. It clears that state
 * when the finger moves off the span or the gesture ends, and clicks the span only when the finger
 * lifts over the same span that was pressed. pressedSpan holds the one span drawn as pressed, and
 * setPressedSpan is the only place that changes it. Touches that hit no span go to the normal text
 * view handling or, with needForceEventToParent, are left unconsumed for the parent.
 */
package com.valvaza.news.mctbase.widget.textview;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose {@link ClickableSpanBase}s show a pressed state and take their clicks, while a
 * touch outside them goes to the parent when {@link #setNeedForceEventToParent} is on.
 */
public class QMUISpanTouchFixTextView extends AppCompatTextView {

    private boolean needForceEventToParent;
    private ClickableSpanBase pressedSpan;

    public QMUISpanTouchFixTextView(Context context) {
        super(context);
    }

    public QMUISpanTouchFixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QMUISpanTouchFixTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With forcing on, the view also stops being focusable, clickable and long-clickable, so it
     * does not take these states itself.
     */
    public void setNeedForceEventToParent(boolean needForceEventToParent) {
        this.needForceEventToParent = needForceEventToParent;
        setFocusable(!needForceEventToParent);
        setClickable(!needForceEventToParent);
        setLongClickable(!needForceEventToParent);
    }

    /** Lets the spans of the text take touches. */
    public void setMovementMethodDefault() {
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!(getText() instanceof Spanned)) {
            // Plain text has no spans; with forcing on, returning false leaves the whole gesture
            // to the parent.
            return !needForceEventToParent && super.onTouchEvent(event);
        }
        ClickableSpanBase span = spanAt(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressedSpan(span);
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedSpan != null && span != pressedSpan) {
                    setPressedSpan(null);
                }
                break;
            case MotionEvent.ACTION_UP:
                ClickableSpanBase clicked = pressedSpan;
                setPressedSpan(null);
                // A finger that slid off the pressed span already cleared it in ACTION_MOVE, so
                // only a press and a lift on the same span give a click.
                if (clicked != null && clicked == span) {
                    clicked.onClick(this);
                    return true;
                }
                break;
            // Cancel and any other action drop the pressed state.
            default:
                setPressedSpan(null);
                break;
        }
        // A touch on a span is consumed so that the parent does not also react to it.
        if (span != null) {
            return true;
        }
        return !needForceEventToParent && super.onTouchEvent(event);
    }

    private void setPressedSpan(ClickableSpanBase span) {
        if (pressedSpan != null) {
            pressedSpan.setPressed(false);
        }
        pressedSpan = span;
        if (span != null) {
            span.setPressed(true);
        }
        invalidate();
    }

    private ClickableSpanBase spanAt(MotionEvent event) {
        Layout layout = getLayout();
        if (layout == null) {
            return null;
        }
        // Turns view coordinates into layout coordinates by removing the padding and adding the
        // scroll.
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        // A touch left or right of the line's text, such as past the end of a short line, hits no
        // span, even though getOffsetForHorizontal would return the nearest offset.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpanBase[] spans = ((Spanned) getText()).getSpans(offset, offset, ClickableSpanBase.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
