/*
 * Stand-in for Google Mobile Ads (play-services-ads 19.7/19.8 API; the served 19.0.1 lacks it).
 * Replaces com.google.android.gms.ads.formats.NativeAdOptions. No network: loads report "no fill" to the listener.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

/**
 * Keeps only the AdChoices placement and the video options. The SDK's builder also takes other
 * settings, such as whether to request multiple images.
 */
public final class NativeAdOptions {
    public static final int ADCHOICES_TOP_LEFT = 0;
    public static final int ADCHOICES_TOP_RIGHT = 1;
    public static final int ADCHOICES_BOTTOM_RIGHT = 2;
    public static final int ADCHOICES_BOTTOM_LEFT = 3;

    private final int adChoicesPlacement;
    private final VideoOptions videoOptions;

    private NativeAdOptions(int adChoicesPlacement, VideoOptions videoOptions) {
        this.adChoicesPlacement = adChoicesPlacement;
        this.videoOptions = videoOptions;
    }

    public int getAdChoicesPlacement() {
        return adChoicesPlacement;
    }

    public VideoOptions getVideoOptions() {
        return videoOptions;
    }

    public static final class Builder {
        private int adChoicesPlacement = ADCHOICES_TOP_RIGHT;
        private VideoOptions videoOptions;

        public Builder setAdChoicesPlacement(int placement) {
            this.adChoicesPlacement = placement;
            return this;
        }

        public Builder setVideoOptions(VideoOptions videoOptions) {
            this.videoOptions = videoOptions;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(adChoicesPlacement, videoOptions);
        }
    }
}
