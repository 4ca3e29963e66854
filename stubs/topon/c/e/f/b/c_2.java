/*
 * Stand-in for the TopOn (AnyThink) ad SDK, under the obfuscated names that the app calls.
 * Replaces c.e.f.b.c_2, TopOn's ATRewardVideoListener. No network: native and rewarded loads give a placeholder ad.
 */
package c.e.f.b;

import c.e.c.b.b;
import c.e.c.b.o;

/** Hears a rewarded video ad's load and show events. */
public interface c_2 {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(o error);

    void onRewardedVideoAdPlayStart(b info);

    void onRewardedVideoAdPlayEnd(b info);

    void onRewardedVideoAdPlayFailed(o error, b info);

    void onRewardedVideoAdClosed(b info);

    void onRewardedVideoAdPlayClicked(b info);

    void onReward(b info);
}
