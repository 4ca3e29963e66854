/*
 * Stand-in for RxFFmpeg (io.microshow:rxffmpeg, not served). Replaces io.microshow.rxffmpeg.RxFFmpegInvoke.
 * No encoding: a command copies its input file (-i) to its output file (last argument) and reports
 * progress and finish.
 */
package io.microshow.rxffmpeg;

import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

/** Runs ffmpeg commands, here as plain copies of the input file to the output file. */
public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private static final int CHUNK = 64 * 1024;

    private volatile boolean exit;

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /** The command's run as it goes, on the subscribing thread. */
    public Flowable<RxFFmpegProgress> runCommandRxJava(final String[] command) {
        return Flowable.create(emitter -> {
            exit = false;
            String input = null;
            for (int i = 0; i + 1 < command.length; i++) {
                if ("-i".equals(command[i])) input = command[i + 1];
            }
            String output = command.length > 0 ? command[command.length - 1] : null;
            if (input == null || output == null || output.equals(input)) {
                emitter.onError(new IllegalArgumentException("No input (-i) or output file in the command"));
                return;
            }
            long start = SystemClock.elapsedRealtime();
            File in = new File(input);
            File out = new File(output);
            if (out.getParentFile() != null) out.getParentFile().mkdirs();
            long total = Math.max(1, in.length());
            long done = 0;
            int lastPercent = -1;
            try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[CHUNK];
                int n;
                while ((n = is.read(buf)) > 0) {
                    if (exit) {
                        emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_CANCEL, lastPercent,
                                SystemClock.elapsedRealtime() - start));
                        emitter.onComplete();
                        return;
                    }
                    os.write(buf, 0, n);
                    done += n;
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_RUNNING, percent,
                                SystemClock.elapsedRealtime() - start));
                    }
                }
            } catch (IOException e) {
                out.delete();
                emitter.onError(e);
                return;
            }
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER);
    }

    /** Cancels the running command. */
    public void exit() {
        exit = true;
    }
}
