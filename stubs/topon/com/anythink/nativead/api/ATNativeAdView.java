/*
 * Stand-in for the TopOn (AnyThink) ad SDK, under the obfuscated names that the app calls.
 * Replaces com.anythink.nativead.api.ATNativeAdView. No network: native and rewarded loads give a placeholder ad.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The frame that a native ad is rendered into. */
public class ATNativeAdView extends FrameLayout {
    public ATNativeAdView(Context context) {
        super(context);
    }

    public ATNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
