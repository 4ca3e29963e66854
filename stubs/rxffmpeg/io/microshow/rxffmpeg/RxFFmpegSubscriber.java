/*
 * Stand-in for RxFFmpeg (io.microshow:rxffmpeg, not served). Replaces io.microshow.rxffmpeg.RxFFmpegSubscriber.
 * No encoding: a command copies its input file (-i) to its output file (last argument) and reports
 * progress and finish.
 */
package io.microshow.rxffmpeg;

import io.reactivex.subscribers.ResourceSubscriber;

/** Hears a command: progress, then finish, cancel or error. */
public abstract class RxFFmpegSubscriber extends ResourceSubscriber<RxFFmpegProgress> {
    private boolean canceled;

    public abstract void onFinish();

    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);

    @Override
    public void onNext(RxFFmpegProgress p) {
        if (p.state == RxFFmpegProgress.STATE_CANCEL) {
            canceled = true;
            onCancel();
        } else {
            onProgress(p.progress, p.progressTime);
        }
    }

    @Override
    public void onError(Throwable t) {
        onError(t.getMessage());
    }

    @Override
    public void onComplete() {
        if (!canceled) onFinish();
    }
}
