/*
 * Stand-in for Google Mobile Ads (play-services-ads 19.7/19.8 API; the served 19.0.1 lacks it).
 * Replaces com.google.android.gms.ads.VideoController. No network: loads report "no fill" to the listener.
 */
package com.google.android.gms.ads;

/** Controls an ad's video. The stand-in's ads have no video, so play only reports start and end. */
public final class VideoController {
    private VideoLifecycleCallbacks callbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public VideoLifecycleCallbacks getVideoLifecycleCallbacks() {
        return callbacks;
    }

    public void play() {
        if (callbacks != null) {
            callbacks.onVideoStart();
            callbacks.onVideoEnd();
        }
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoStart() {
        }

        public void onVideoEnd() {
        }
    }
}
