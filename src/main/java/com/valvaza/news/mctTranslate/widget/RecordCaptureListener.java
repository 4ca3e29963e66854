package com.valvaza.news.mctTranslate.widget;

/** Told by a {@link RecordButton} when a press starts recording and when it ends. */
public interface RecordCaptureListener {

    void recordStart();

    /** @param time the recorded length in seconds */
    void recordEnd(long time);
}
