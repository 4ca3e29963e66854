/*
 * Draws a press-and-hold record button and reports recording start and end to a listener. A touch
 * held for 500 ms runs StartRecordTask, which either requests the storage and audio permissions or
 * enters the recording state and starts a countdown. Each tick turns the remaining time into an
 * arc angle, and releasing or the countdown finishing ends the recording and resets to idle. The
 * state field is shared by touch handling, the timer and onDraw, which switches colors, arc and
 * prompt text on it.
 */
package com.valvaza.news.mctTranslate.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.valvaza.news.Styleables;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.newspro.R;

/**
 * Record Button
 */
public class RecordButton extends View{

    private static final int ARC_COLOR = 0xff1aad19;
    private static final int CIRCLE_COLOR = 0xffdddddd;
    private static final int BUTTON_NORMAL_COLOR = 0xff999999;
    private static final int BUTTON_PRESSED_COLOR = 0xfff40000;
    private static final int TEXT_COLOR = 0xff333333;

    /**
     * state holds exactly one of these values and is compared by equality, never as bit flags.
     */
    private final static int STATE_IDLE = 0x0001;
    private final static int STATE_PRESS = 0x0002;
    private final static int STATE_TOUCH_DOWN = 0x0004;
    private RecordCaptureListener captureListener;

    private Context context;
    private Paint fillPaint;
    private Paint textPaint;

    private float radius;
    private float strokeWidth;
    private float innerRadius;
    private float outerRadius;
    private float sweepAngle;
    private float centerX;
    private float centerY;

    private int state;
    /**
     * Set by updateProgress to durationMillis minus the remaining millis, and passed to recordEnd.
     */
    private int recordedSeconds;

    private static final int PADDING = AppUtils.dp2px(8);
    private static final int BUTTON_WIDTH = AppUtils.dp2px(150);

    /**
     * Read from the view's attributes with a default of 135dp; left at 0 when the view is
     * constructed without attributes.
     */
    private int diameter;
    private int durationMillis;
    private StartRecordTask startTask;
    private RecordCountDown countDownTimer;

    private RectF arcRect;
    private Rect textBounds;
    private Bitmap iconBitmap;
    private Bitmap arrowBitmap;

    private String pressText;
    private String releaseText;
    private int iconRes;

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.recordButton, 0, 0);
            diameter = (int) typedArray.getDimension(0, AppUtils.dp2px(135));

            typedArray.recycle();
        }

        pressText = getResources().getString(R.string.record_press_to_begin);
        releaseText = getResources().getString(R.string.record_release_to_translate);
        iconRes = R.mipmap.icon_voice_white;

        // With a 300 px diameter: radius 150, inner disc radius 105 and arc stroke 20.
        radius = diameter / 2f;
        outerRadius = radius;
        innerRadius = radius * 0.7f;
        strokeWidth = diameter / 15f;

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextSize(AppUtils.sp2px(15f));

        sweepAngle = 0f;

        startTask = new StartRecordTask();
        state = STATE_IDLE;

        durationMillis = 30 * 1000;

        textBounds = new Rect();
        // Measured with the press prompt so that centerY below can reserve the text's height.
        textPaint.getTextBounds(pressText, 0, pressText.length(), textBounds);

        iconBitmap = BitmapFactory.decodeResource(context.getResources(), iconRes);
        arrowBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.down_arrow);

        // One tick per degree of arc: 30000 / 360 gives an 83 ms interval after integer division.
        countDownTimer = new RecordCountDown(durationMillis, durationMillis / 360);

        centerX = (diameter + BUTTON_WIDTH) / 2f;
        // The circle sits below the prompt text, the arrow and the padding, and its bottom meets
        // the measured height.
        centerY = diameter / 2 + textBounds.height() + arrowBitmap.getHeight() + PADDING;
        // Inset by half the stroke so the stroke stays inside the outer radius: radius 150 with
        // stroke 20 puts the arc at 140 and the stroke between 130 and 150.
        arcRect = new RectF(centerX - (radius - strokeWidth / 2),
                centerY - (radius - strokeWidth / 2),
                centerX + (radius - strokeWidth / 2),
                centerY + (radius - strokeWidth / 2));
    }

    /**
     * From API 23, writing to external storage and recording audio must both be granted at
     * runtime; older versions grant them at install time.
     */
    private boolean getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    private void handleRelease() {
        // Removing the pending task means a release within 500 ms never starts recording.
        removeCallbacks(startTask);
        switch (state) {
            case STATE_PRESS:
                if (captureListener == null) {
                    state = STATE_IDLE;
                }
                break;
            case STATE_TOUCH_DOWN:
                // Stops the timer first so no later tick or onFinish reports a second end.
                countDownTimer.cancel();
                finishRecording();
                break;
        }
    }

    /**
     * Shared end path for release and countdown finish: report to the listener, then return to
     * idle with an empty arc.
     */
    private void finishRecording() {
        if (captureListener != null) {
            captureListener.recordEnd(recordedSeconds);
        }
        resetState();
    }

    private void resetState() {
        state = STATE_IDLE;
        sweepAngle = 0;
        invalidate();
    }

    private void updateProgress(long millisUntilFinished) {
        recordedSeconds = (int) (durationMillis - millisUntilFinished);
        // Example: duration 30000 ms with 7500 ms left gives 360 - 90 = 270 degrees, and 22500
        // recorded.
        sweepAngle = 360f - (float) millisUntilFinished / durationMillis * 360f;
        invalidate();
    }

    /**
     * Note the order: release text first, then press text. Neither shows until the next
     * invalidate.
     */
    public void setTexts(String releaseText, String pressText) {
        this.pressText = pressText;
        this.releaseText = releaseText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reset every frame because the arc branch leaves fillPaint in stroke mode.
        fillPaint.setStyle(Paint.Style.FILL);
        // While recording: a grey outer disc under a red inner disc. Otherwise only a grey inner
        // disc.
        if (state == STATE_TOUCH_DOWN) {
            fillPaint.setColor(CIRCLE_COLOR);
            canvas.drawCircle(centerX, centerY, outerRadius, fillPaint);
            fillPaint.setColor(BUTTON_PRESSED_COLOR);
        } else {
            fillPaint.setColor(BUTTON_NORMAL_COLOR);
        }
        canvas.drawCircle(centerX, centerY, innerRadius, fillPaint);
        canvas.drawBitmap(iconBitmap, centerX - iconBitmap.getWidth() / 2, centerY - iconBitmap.getHeight() / 2, fillPaint);

        if (state == STATE_TOUCH_DOWN) {
            fillPaint.setColor(ARC_COLOR);
            fillPaint.setStrokeCap(Paint.Cap.ROUND);
            fillPaint.setStyle(Paint.Style.STROKE);
            fillPaint.setStrokeWidth(strokeWidth);
            // Starts at 12 o'clock (-90°) and sweeps clockwise by the progress angle.
            canvas.drawArc(arcRect, -90f, sweepAngle, false, fillPaint);

            textPaint.getTextBounds(releaseText, 0, releaseText.length(), textBounds);
            // Setting the baseline at the text height places the prompt at the top, centered on
            // centerX.
            canvas.drawText(releaseText, centerX - textBounds.width() / 2, textBounds.height(), textPaint);
        } else {
            textPaint.getTextBounds(pressText, 0, pressText.length(), textBounds);
            canvas.drawText(pressText, centerX - textBounds.width() / 2, textBounds.height(), textPaint);
        }

        // Placed one arrow-height below the top, using the text bounds just measured.
        canvas.drawBitmap(arrowBitmap, centerX - arrowBitmap.getWidth() / 2, textBounds.height() + arrowBitmap.getHeight(), fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the measure specs. It reads textBounds, which onDraw overwrites, so the height
        // follows the last-drawn prompt.
        setMeasuredDimension(diameter + BUTTON_WIDTH, diameter + textBounds.height() + arrowBitmap.getHeight() + PADDING);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Only a single-finger press while idle schedules the 500 ms long-press start.
                if (event.getPointerCount() > 1 || state != STATE_IDLE) {
                    break;
                }
                postDelayed(startTask, 500);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handleRelease();
                break;
            case MotionEvent.ACTION_MOVE:
                if (captureListener == null) {
                    break;
                }
                if (state == STATE_IDLE) {
                    break;
                }
                break;
        }
        // Returning true on ACTION_DOWN is what makes the view receive the later move, up and
        // cancel events.
        return true;
    }

    public void setCaptureLisenter(RecordCaptureListener captureLisenter) {
        this.captureListener = captureLisenter;
    }

    /**
     * Example: 60000 ms gives a 166 ms tick; the field then points to the new timer.
     */
    public void setDuration(int duration) {
        this.durationMillis = duration;
        countDownTimer = new RecordCountDown(durationMillis, durationMillis / 360);
    }


    /**
     * The error replaces the press prompt until setTexts is called again.
     */
    public void setErrorStatus(String error) {
        state = STATE_IDLE;
        pressText = error;
        invalidate();
    }

    private class StartRecordTask implements Runnable {
        @Override
        public void run() {
            // On success the timer drives progress from here. On failure the press ends idle, so
            // the user must press again after granting.
            if (getPermissions()) {
                state = STATE_TOUCH_DOWN;
                if (captureListener != null) {
                    captureListener.recordStart();
                }
                countDownTimer.start();
            } else {
                state = STATE_IDLE;
                // Requires the view's context to be an Activity, or this cast throws.
                ActivityCompat.requestPermissions((Activity) context, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO}, 1);

            }
        }
    }

    private class RecordCountDown extends CountDownTimer {

        RecordCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Forces a full 360° arc and sets recordedSeconds equal to durationMillis before
            // reporting the end.
            updateProgress(0);
            finishRecording();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            updateProgress(millisUntilFinished);
        }
    }

}
