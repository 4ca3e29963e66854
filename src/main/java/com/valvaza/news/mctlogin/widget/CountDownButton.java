/*
 * Turns a text view into a resend-code button with a 60-second countdown. start() disables the
 * view, tells the listener, and runs a CountDownTimer that writes the seconds left every second.
 * When the timer ends or cancel() is called, finishCount() enables the view again, shows againText
 * and tells the listener. The counting flag links these paths: setTexts() leaves the visible text
 * alone while it is set, and cancel() does nothing while it is clear.
 */
package com.valvaza.news.mctlogin.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.valvaza.newspro.R;

/**
 * Turns a "get code" text view into a 60-second countdown: disabled while it counts, showing the
 * seconds left, then enabled again with the "get again" text.
 */
public class CountDownButton {
    private static final long COUNT_MILLIS = 60_000L;
    private static final long TICK_MILLIS = 1_000L;

    public interface CountDownListener {
        void onStart();

        void onFinish();
    }

    private final TextView textView;
    private final CountDownListener listener;
    private int againText = R.string.re_get_verify_code;
    private CountDownTimer timer;
    private boolean counting;

    public CountDownButton(TextView textView) {
        this(textView, null);
    }

    public CountDownButton(TextView textView, CountDownListener listener) {
        this.textView = textView;
        this.listener = listener;
    }

    /** The text before the first code is asked for, and after each countdown. */
    public void setTexts(int firstText, int againText) {
        this.againText = againText;
        // While a countdown runs, only againText is stored, so the seconds stay visible and the
        // new text first appears when the count ends.
        if (!counting) {
            textView.setText(firstText);
        }
    }

    public boolean isCounting() {
        return counting;
    }

    public void start() {
        // Stops any running timer first, so a second start() replaces the countdown and two timers
        // never write to the view. The replaced timer does not reach finishCount(), so the
        // listener gets no onFinish for it.
        cancelTimer();
        counting = true;
        textView.setEnabled(false);
        if (listener != null) {
            listener.onStart();
        }
        timer = new CountDownTimer(COUNT_MILLIS, TICK_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 59,990 ms left shows 60 and 999 ms left shows 1; rounding down
                // would show 0 for most of the last second.
                textView.setText(textView.getContext().getString(R.string.login_count_down,
                        (int) Math.ceil(millisUntilFinished / 1000.0)));
            }

            @Override
            public void onFinish() {
                finishCount();
            }
        }.start();
    }

    public void cancel() {
        // The guard makes cancel() a no-op when idle, so onFinish fires once per countdown and an
        // idle label is not replaced.
        if (counting) {
            cancelTimer();
            finishCount();
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void finishCount() {
        counting = false;
        // The timer has already ended here or was cancelled by the caller, so the reference is
        // only dropped.
        timer = null;
        textView.setEnabled(true);
        textView.setText(againText);
        if (listener != null) {
            listener.onFinish();
        }
    }
}
