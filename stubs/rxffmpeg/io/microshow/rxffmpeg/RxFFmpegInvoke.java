/*
 * Stand-in for RxFFmpeg (io.microshow:rxffmpeg, not served). Replaces io.microshow.rxffmpeg.RxFFmpegInvoke.
 * No encoding: a command copies its input file (-i) to its output file (the word that is no option) and reports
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
    private static final java.util.Set<String> FLAGS = new java.util.HashSet<>(
            java.util.Arrays.asList("-y", "-n", "-an", "-vn", "-sn", "-dn", "-hide_banner", "-nostdin"));

    private volatile boolean exit;

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /** The command's run as it goes, on the subscribing thread. */
    public Flowable<RxFFmpegProgress> runCommandRxJava(final String[] command) {
        return Flowable.create(emitter -> {
            exit = false;
            // ffmpeg's grammar: "-i" names the input, an option takes the next word as its value (but for the
            // flags), and a word that is neither is the output file.
            String input = null;
            String output = null;
            for (int i = command.length > 0 && "ffmpeg".equals(command[0]) ? 1 : 0; i < command.length; i++) {
                String word = command[i];
                if ("-i".equals(word) && i + 1 < command.length) input = command[++i];
                else if (word.startsWith("-")) { if (!FLAGS.contains(word)) i++; }
                else output = word;
            }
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
