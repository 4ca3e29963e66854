/*
 * Draws the same circular progress badge as the draggable variant, but fixed in place and with the
 * progress arc running counterclockwise. Sizes and colours come from theme attributes once in the
 * constructor, and setProgress feeds the value that onDraw reads. A touch is consumed from down to
 * up. If the finger moved less than 10 pixels, it opens the task center for a logged-in user and
 * the SMS login screen otherwise.
 */
package com.valvaza.news.mctnews.detail.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.socks.library.KLog;
import com.valvaza.news.Styleables;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.UserUtils;
import com.valvaza.news.mvvm.module.login.SmsLoginActivity;
import com.valvaza.news.mvvm.module.taskcenter.TaskCenterActivity;

/**
 * <pre>
 *     desc   : 完成任务控件，不可拖动
 * </pre>
 */

public class CompletedView extends View implements View.OnTouchListener {
    private int maxProgress = 100;
    private float progress = 0;
    private float radius;
    private float strokeWidth;
    private float arcRadius;
    private int ringColor;
    private int fillColor;
    private int progressColor;
    private Paint ringPaint;
    private Paint textPaint;
    private Paint fillPaint;
    private Paint progressPaint;
    private int centerX;
    private int centerY;
    /**
     * Raw screen position at ACTION_DOWN, compared with the ACTION_UP position to tell a tap from
     * a slide.
     */
    private float downRawX;
    private float downRawY;
    private int size;

    public CompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initPaints();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, Styleables.TasksCompletedView, 0, 0);
        // Indices follow Styleables.TasksCompletedView; unset dimensions fall back to 80 and 10
        // pixels.
        radius = typedArray.getDimension(1, 80);
        strokeWidth = typedArray.getDimension(4, 10);
        fillColor = typedArray.getColor(0, Color.WHITE);
        progressColor = typedArray.getColor(3, Color.WHITE);
        ringColor = typedArray.getColor(2, Color.WHITE);
        typedArray.recycle();
        // Puts the stroke's centre line half a stroke plus 2dp inside the radius, so the whole
        // ring stays 2dp within the filled circle.
        arcRadius = radius - strokeWidth / 2 - AppUtils.dp2px(2);
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(progressColor);
        textPaint.setTextSize(radius / 2);
        setOnTouchListener(this);
        AppUtils.getScreenWidthPixels(getContext());
        // Truncates before doubling, so radius 80 and stroke 10 give 180 pixels a side.
        size = (int) (radius + strokeWidth) * 2;
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        canvas.drawCircle(centerX,
                centerY,
                radius,
                fillPaint);
        RectF oval2 = new RectF();
        oval2.left = centerX - arcRadius;
        oval2.top = centerY - arcRadius;
        oval2.right = arcRadius * 2 + (centerX - arcRadius);
        oval2.bottom = arcRadius * 2 + (centerY - arcRadius);
        canvas.drawArc(oval2, 0, 360, false, ringPaint);
        if (progress > 0) {
            RectF oval = new RectF();
            oval.left = centerX - arcRadius;
            oval.top = centerY - arcRadius;
            oval.right = arcRadius * 2 + (centerX - arcRadius);
            oval.bottom = arcRadius * 2 + (centerY - arcRadius);
            // The negative sweep runs counterclockwise from 12 o'clock: progress 25 gives -90
            // degrees, so the arc ends at 9 o'clock.
            canvas.drawArc(oval, -90, -progress / maxProgress * 360f, false, progressPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is always size by size, whatever the parent's spec asks.
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Keeps the parent from intercepting, so a scrolling container cannot take the touch away.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves are consumed without moving the view, so the whole gesture stays here
                // until ACTION_UP.
                return true;
            case MotionEvent.ACTION_UP:
                float upRawX = event.getRawX();
                float upRawY = event.getRawY();
                float deltaX = upRawX - downRawX;
                float deltaY = upRawY - downRawY;
                // Travel under 10 pixels on both axes counts as a tap; a longer slide ends with no
                // action.
                if (Math.abs(deltaX) < 10 && Math.abs(deltaY) < 10) {
                    try {
                        // The login check picks the target: the task center when logged in,
                        // otherwise the SMS login screen, started through its companion helper.
                        if (UserUtils.isLogin()) {
                            Intent intent = new Intent(getContext(), TaskCenterActivity.class);
                            getContext().startActivity(intent);
                        } else {
                            SmsLoginActivity.Companion.start(getContext());
                        }
                    } catch (Exception e) {
                        // A failed start is logged, and performClick still runs the click
                        // listener.
                        KLog.e(e);
                    }
                    return performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public void setProgress(float progress) {
        // postInvalidate lets the value be set from any thread; the arc updates on the next draw.
        this.progress = progress;
        postInvalidate();
    }
}
