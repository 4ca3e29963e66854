/*
 * Stand-in for the MPay payment SDK (com.norredor.mpay, not served; the repo holds only its
 * com/norredor/mpaysdk/AppConfig.java). Replaces com.norredor.mpay.sdk.MpayTask.
 * No network: every payment answers unpaid, unless a test set the next answer (MpayTask.setNextResponse).
 */
package com.norredor.mpay.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norredor.mpay.bean.MPayRequest;
import com.norredor.mpay.bean.MpayResponse;

/** Runs payments. With no payment service here each one answers unpaid on the main thread. */
public class MpayTask {
    private static MpayTask instance;
    private static MpayResponse nextResponse;

    private final Handler main = new Handler(Looper.getMainLooper());
    /** Bumped by release(), so answers of earlier payments are dropped. */
    private int generation;

    private MpayTask() {
    }

    public static synchronized MpayTask getInstance(Context context) {
        if (instance == null) instance = new MpayTask();
        return instance;
    }

    /** For a test: the answer of the next payment only (then it is unpaid again). */
    public static synchronized void setNextResponse(MpayResponse response) {
        nextResponse = response;
    }

    private static synchronized MpayResponse takeResponse() {
        MpayResponse r = nextResponse;
        nextResponse = null;
        return r != null ? r : new MpayResponse(MpayResponse.CODE_UNPAID, "Payment not completed");
    }

    public void pay(MPayRequest request) {
        final IMpayListener listener = request.getListener();
        final MpayResponse response = takeResponse();
        final int gen = generation;
        main.post(() -> {
            if (gen == generation && listener != null) listener.onMpayResponse(response);
        });
    }

    /** Drops the answers of payments still pending; later payments answer as usual. */
    public void release() {
        generation++;
    }
}
