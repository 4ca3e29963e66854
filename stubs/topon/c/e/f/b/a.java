/*
 * Stand-in for the TopOn (AnyThink) ad SDK, under the obfuscated names that the app calls.
 * Replaces c.e.f.b.a, TopOn's ATRewardVideoAd. No network: native and rewarded loads give a placeholder ad.
 */
package c.e.f.b;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.e.c.b.b;
import c.e.c.b.o;

/**
 * A rewarded video ad of one placement. Loading gives a placeholder ad at once; showing it reports
 * play start, play end, the reward and close, in that order, on the main thread.
 */
public class a {
    private final String placementId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private c_2 listener;
    private boolean ready;

    public a(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Sets the listener. */
    public void i(c_2 listener) {
        this.listener = listener;
    }

    /** Loads the ad. */
    public void g() {
        main.post(() -> {
            ready = true;
            if (listener != null) listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        main.post(() -> {
            if (listener == null) return;
            b info = new b(placementId);
            if (!ready) {
                listener.onRewardedVideoAdPlayFailed(new o("4004", "Ad is not ready"), info);
                return;
            }
            ready = false;
            listener.onRewardedVideoAdPlayStart(info);
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onReward(info);
            listener.onRewardedVideoAdClosed(info);
        });
    }
}
