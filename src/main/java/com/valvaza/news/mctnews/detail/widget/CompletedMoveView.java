/*
 * Draws a circular progress badge that the user can drag around its parent, snaps it to one side
 * on release and opens the task center on a tap. Sizes and colours are read once in the
 * constructor and turned into paints, and onDraw reads the progress that setProgress updates.
 * Dragging moves the view's X/Y. The release snap and the values saved in SpUtils under "lastX"
 * and "lastY" use translation, which onAttachedToWindow reapplies so the badge returns to its last
 * side and height.
 */
package com.valvaza.news.mctnews.detail.widget;

import android.animation.ObjectAnimator;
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
import com.valvaza.news.mctutils.SpUtils;
import com.valvaza.news.mvvm.module.taskcenter.TaskCenterActivity;

/**
 * <pre>
 *      desc   : 完成任务控件,可拖动
 * </pre>
 */

public class CompletedMoveView extends View implements View.OnTouchListener {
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
    private float downRawX;
    private float downRawY;
    /**
     * Difference between the view's position in its parent and the finger's raw screen position at
     * ACTION_DOWN, so each move keeps the grabbed point under the finger.
     */
    private float offsetX;
    private float offsetY;
    private int screenWidth;
    private int size;

    public CompletedMoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initPaints();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, Styleables.TasksCompletedView, 0, 0);
        // Indices follow Styleables.TasksCompletedView; when unset, the radius defaults to 80
        // pixels and the stroke to 10.
        radius = typedArray.getDimension(1, 80);
        strokeWidth = typedArray.getDimension(4, 10);
        fillColor = typedArray.getColor(0, Color.WHITE);
        progressColor = typedArray.getColor(3, Color.WHITE);
        ringColor = typedArray.getColor(2, Color.WHITE);
        typedArray.recycle();
        // Radius of the stroke's centre line: half a stroke plus 2dp inside the filled circle, so
        // the ring's outer edge sits 2dp within it. With radius 80 and stroke 10 this is 75 pixels
        // minus 2dp.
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
        screenWidth = AppUtils.getScreenWidthPixels(getContext());
        // The cast binds before the multiply, so the sum is truncated first: radius 80.5 and
        // stroke 10 give (int) 90.5 = 90, doubled to 180 pixels a side.
        size = (int) (radius + strokeWidth) * 2;
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        float lastX = SpUtils.getFloat(getContext(), "lastX");
        // A stored 0 is skipped, which leaves the translation at its default of 0; the right-hand
        // snap saves exactly 0 for X, so that case lands here too.
        if (lastX != 0) {
            setTranslationX(SpUtils.getFloat(getContext(), "lastX"));
        }
        float lastY = SpUtils.getFloat(getContext(), "lastY");
        if (lastY != 0) {
            setTranslationY(SpUtils.getFloat(getContext(), "lastY"));
        }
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
            // Starts at 12 o'clock (-90 degrees) and sweeps clockwise by progress out of
            // maxProgress: progress 25 gives 25 / 100 * 360 = 90 degrees, a quarter ring.
            canvas.drawArc(oval, -90, progress / maxProgress * 360f, false, progressPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Stops the parent from intercepting the rest of the gesture, so a scrolling parent cannot
        // take over a drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // Combines a parent coordinate (getX) with a screen coordinate (raw), so adding
                // this offset to a later raw X gives a parent coordinate directly: view at 100 and
                // finger at raw 130 give -30, and a move to raw 200 puts the view at 170.
                offsetX = v.getX() - downRawX;
                offsetY = v.getY() - downRawY;
                return true;
            case MotionEvent.ACTION_MOVE:
                int viewWidth = v.getWidth();
                int viewHeight = v.getHeight();
                View viewParent = (View) v.getParent();
                int parentWidth = viewParent.getWidth();
                int parentHeight = viewParent.getHeight();
                float newX = event.getRawX() + offsetX;
                // Keeps the badge inside the parent, with the left edge between 0 and parentWidth
                // minus viewWidth; Y is clamped the same way below.
                newX = Math.max(0, newX);
                newX = Math.min(parentWidth - viewWidth, newX);
                float newY = event.getRawY() + offsetY;
                newY = Math.max(0, newY);
                newY = Math.min(parentHeight - viewHeight, newY);
                // A zero-duration animation sets x and y at once; these are backed by translation,
                // so dragging changes the translationX/Y that the release logic reads.
                v.animate()
                        .x(newX)
                        .y(newY)
                        .setDuration(0)
                        .start();
                return true;
            case MotionEvent.ACTION_UP:
                // The side is chosen by the view's centre against half the screen width: with
                // screenWidth 1080 the threshold is 540, and a 180-pixel badge at x 400 has its
                // centre at 490, so it goes left.
                if (getX() + getWidth() / 2F > screenWidth / 2) {
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "translationX",
                            getTranslationX(), 0);
                    objectAnimator.setDuration(250);
                    objectAnimator.start();
                    // For X the snap target is saved, not the current position, so the badge
                    // reopens where the animation ends; Y is saved as it is now.
                    SpUtils.putFloat(getContext(), "lastX", 0);
                    SpUtils.putFloat(getContext(), "lastY", getTranslationY());
                } else {
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "translationX",
                            getTranslationX(), -screenWidth + getWidth());
                    objectAnimator.setDuration(250);
                    objectAnimator.start();
                    SpUtils.putFloat(getContext(), "lastX", -screenWidth + getWidth());
                    SpUtils.putFloat(getContext(), "lastY", getTranslationY());
                }
                float upRawX = event.getRawX();
                float upRawY = event.getRawY();
                float deltaX = upRawX - downRawX;
                float deltaY = upRawY - downRawY;
                // The snap above runs on every release, taps included; travel under 10 pixels on
                // both axes since ACTION_DOWN also opens the task center and runs performClick.
                if (Math.abs(deltaX) < 10 && Math.abs(deltaY) < 10) {
                    try {
                        Intent intent = new Intent(getContext(), TaskCenterActivity.class);
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                        KLog.e(e);
                    }
                    return performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * postInvalidate queues a redraw and may be called off the UI thread.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        postInvalidate();
    }
}
