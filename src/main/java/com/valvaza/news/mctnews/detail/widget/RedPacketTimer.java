package com.valvaza.news.mctnews.detail.widget;

import android.os.CountDownTimer;

import androidx.core.util.Consumer;

/**
 * A countdown of the main screen's red packet and banners: when it runs out, onFinish gets the
 * data the timer was made with. cancel stops it without calling onFinish.
 */
public class RedPacketTimer<T> extends CountDownTimer {
    private final T data;
    private final Consumer<T> onFinish;

    public RedPacketTimer(T data, Consumer<T> onFinish, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.data = data;
        this.onFinish = onFinish;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (onFinish != null) {
            onFinish.accept(data);
        }
    }
}
