/*
 * Turns one spoken phrase into text with the platform SpeechRecognizer and reports each outcome
 * through one callback. startRecord creates the recogniser and its Listener on first use, then
 * starts listening. stopRecord ends capture and signals that text is coming. The Listener's
 * onResults or onError then releases the recogniser and reports the text or an error. The
 * cancelled flag, shared with the Listener, silences reports after cancelTranslate until the next
 * startRecord clears it.
 */
package com.valvaza.news.mctutils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.valvaza.news.mctbase.VoiceNoNetworkException;
import com.valvaza.news.mctbase.VoiceNotRecognizeException;

import java.util.ArrayList;

/**
 * Records speech while a button is held and turns it into text with the platform's speech
 * recogniser; the callback hears when the text is being made, the text, or the error.
 */
public class VoiceTranslator {

    /**
     * onRecordError covers failures to start and recogniser errors other than network or no-match
     * ones; onTranslateError carries a VoiceNoNetworkException or a VoiceNotRecognizeException.
     */
    public interface VoiceTranslateCallback {
        void onTranslateStart();

        void onTranslateSuccess(String text);

        void onRecordError(Exception e);

        void onTranslateError(Throwable throwable);
    }

    private final Context context;
    /**
     * Created by the first startRecord and reused until release sets it back to null, so the next
     * recording builds a fresh one.
     */
    private SpeechRecognizer recognizer;
    private VoiceTranslateCallback callback;
    /**
     * Set by cancelTranslate and cleared by startRecord; the Listener checks it so that a late
     * result of a dropped recording is not reported.
     */
    private boolean cancelled;

    public VoiceTranslator(Context context) {
        this.context = context;
    }

    public void setOnRecordTranslateListener(VoiceTranslateCallback callback) {
        this.callback = callback;
    }

    public void startRecord() {
        cancelled = false;
        try {
            if (recognizer == null) {
                recognizer = SpeechRecognizer.createSpeechRecognizer(context);
                recognizer.setRecognitionListener(new Listener());
            }
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            // The language is the first locale of the current configuration as a language tag, for
            // example en-US.
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, context.getResources().getConfiguration().getLocales().get(0).toLanguageTag());
            recognizer.startListening(intent);
        } catch (Exception e) {
            // Failures in creating or starting the recogniser are reported as record errors, not
            // thrown; an instance created before the failure stays in the field and is reused.
            if (callback != null) callback.onRecordError(e);
        }
    }

    /** Ends the recording; the text follows through the callback. */
    public void stopRecord() {
        if (recognizer == null) return;
        recognizer.stopListening();
        // Skipped after a cancel so the caller does not show a progress state for a recording that
        // will report nothing.
        if (callback != null && !cancelled) callback.onTranslateStart();
    }

    /** Drops the recording in progress; no text or error is reported for it. */
    public void cancelTranslate() {
        cancelled = true;
        if (recognizer != null) recognizer.cancel();
        release();
    }

    private void release() {
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
    }

    private class Listener implements RecognitionListener {
        @Override
        public void onResults(Bundle results) {
            // Released before the checks, so each recording's recogniser is destroyed even when
            // nothing is reported.
            release();
            if (cancelled || callback == null) return;
            ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            // Only the first candidate is used; a list such as ["  "] counts as no speech.
            if (texts == null || texts.isEmpty() || texts.get(0).trim().isEmpty()) {
                callback.onTranslateError(new VoiceNotRecognizeException("no speech recognised"));
            } else {
                callback.onTranslateSuccess(texts.get(0));
            }
        }

        @Override
        public void onError(int error) {
            release();
            if (cancelled || callback == null) return;
            // Network and network-timeout codes map to VoiceNoNetworkException, and no-match and
            // speech-timeout codes map to VoiceNotRecognizeException. Any other code becomes a
            // record error whose message carries the numeric code.
            if (error == SpeechRecognizer.ERROR_NETWORK || error == SpeechRecognizer.ERROR_NETWORK_TIMEOUT) {
                callback.onTranslateError(new VoiceNoNetworkException("no network"));
            } else if (error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
                callback.onTranslateError(new VoiceNotRecognizeException("no speech recognised"));
            } else {
                callback.onRecordError(new Exception("speech recogniser error " + error));
            }
        }

        @Override public void onReadyForSpeech(Bundle params) { }
        @Override public void onBeginningOfSpeech() { }
        @Override public void onRmsChanged(float rmsdB) { }
        @Override public void onBufferReceived(byte[] buffer) { }
        @Override public void onEndOfSpeech() { }
        @Override public void onPartialResults(Bundle partialResults) { }
        @Override public void onEvent(int eventType, Bundle params) { }
    }
}
