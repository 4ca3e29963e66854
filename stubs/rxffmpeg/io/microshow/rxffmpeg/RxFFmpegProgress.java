/*
 * Stand-in for RxFFmpeg (io.microshow:rxffmpeg, not served). Replaces io.microshow.rxffmpeg.RxFFmpegProgress.
 * No encoding: a command copies its input file (-i) to its output file (last argument) and reports
 * progress and finish.
 */
package io.microshow.rxffmpeg;

/** One report of a running command: its state, progress in percent and time taken (ms). */
public class RxFFmpegProgress {
    public static final int STATE_RUNNING = 0;
    public static final int STATE_CANCEL = 1;

    public final int state;
    public final int progress;
    public final long progressTime;

    public RxFFmpegProgress(int state, int progress, long progressTime) {
        this.state = state;
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
