/*
 * Shows a small dialog, runs the platform speech recogniser, and writes the first recognised
 * phrase into an optional field at the cursor before telling the result listener and closing.
 * startRecognition and its three aliases show the dialog and start listening. The recogniser
 * callbacks lead to deliver, which either inserts, notifies and dismisses, or shows a failure.
 * Dismissing destroys the recogniser and asks for the keyboard.
 */
package com.valvaza.news.mctbase.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvaza.newspro.R;

import java.util.ArrayList;

/**
 * A dialog that listens to the user and turns the speech into text with the platform's speech
 * recogniser. The text goes into the set input field (if any) and to the result listener.
 */
public class VoiceInputDialog extends Dialog {

    /** Hears the recognised text; implement the one of the two that suits. */
    public interface VoiceResultListener {
        /**
         * Both methods default to doing nothing, so an implementation overrides only one; deliver
         * calls both with the same text.
         */
        default void onResult(String result) {
        }

        default void onVoiceResult(String text) {
        }
    }

    /** A screen that writes with voice input: told when the dialog closes or heard nothing. */
    public interface VoiceInputListener {
        void showKeyboard();

        void clearPhotos();

        void onEmptyCallback();
    }

    /**
     * Fixed at construction; onCreate reads it to show or hide the length line.
     */
    private final boolean showLength;
    private EditText editText;
    private VoiceResultListener resultListener;
    private VoiceInputListener inputListener;
    private SpeechRecognizer recognizer;
    private TextView tvStatus;
    private TextView tvLength;
    /**
     * Holds the last length text, so a value given by updateLength before onCreate still shows
     * when the view is built.
     */
    private String length = "";

    public VoiceInputDialog(Context context) {
        this(context, false);
    }

    /** @param showLength whether the dialog shows the length of the text being written */
    public VoiceInputDialog(Context context, boolean showLength) {
        super(context);
        this.showLength = showLength;
        // Runs on every close, whether from deliver or from the user. The recogniser is freed and
        // set to null, so startRecognition builds a new one next time.
        setOnDismissListener(d -> {
            if (recognizer != null) {
                recognizer.destroy();
                recognizer = null;
            }
            if (inputListener != null) inputListener.showKeyboard();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = (int) (24 * getContext().getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        tvStatus = new TextView(getContext());
        tvStatus.setText(R.string.voice_input_listening);
        root.addView(tvStatus);
        tvLength = new TextView(getContext());
        tvLength.setText(length);
        tvLength.setVisibility(showLength ? TextView.VISIBLE : TextView.GONE);
        root.addView(tvLength);
        setContentView(root);
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setVoiceResultListener(VoiceResultListener listener) {
        this.resultListener = listener;
    }

    public void setOnVoiceResultListener(VoiceResultListener listener) {
        this.resultListener = listener;
    }

    public void setVoiceInputListener(VoiceInputListener listener) {
        this.inputListener = listener;
    }

    /** Shows the length text, e.g. "37/500". */
    public void updateLength(String length) {
        this.length = length;
        // tvLength is null until onCreate, so until then the text is only stored.
        if (tvLength != null) tvLength.setText(length);
    }

    public void showDialog() {
        startRecognition();
    }

    public void showVoiceInput() {
        startRecognition();
    }

    public void showInput() {
        startRecognition();
    }

    /** Shows the dialog and starts listening. */
    public void startRecognition() {
        // show comes first because the first show runs onCreate, which creates tvStatus; the
        // status is reset to listening on each start.
        show();
        if (tvStatus != null) tvStatus.setText(R.string.voice_input_listening);
        try {
            // The recogniser is reused across starts while the dialog stays open and is only built
            // when null.
            if (recognizer == null) {
                recognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
                recognizer.setRecognitionListener(new Listener());
            }
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, getContext().getResources().getConfiguration().getLocales().get(0).toLanguageTag());
            recognizer.startListening(intent);
        } catch (Exception e) {
            // Any exception while creating or starting leaves the dialog open with the failure
            // text, and no listener is called.
            if (tvStatus != null) tvStatus.setText(R.string.voice_input_failed);
        }
    }

    private void deliver(String text) {
        // Null, empty or blank text counts as nothing heard: the dialog stays open showing failure
        // and the input listener is told.
        if (text == null || text.trim().isEmpty()) {
            if (tvStatus != null) tvStatus.setText(R.string.voice_input_failed);
            if (inputListener != null) inputListener.onEmptyCallback();
            return;
        }
        if (editText != null) {
            // getSelectionStart is -1 when there is no selection, so max clamps it to 0 and the
            // text goes at the start.
            int at = Math.max(editText.getSelectionStart(), 0);
            editText.getText().insert(at, text);
        }
        if (resultListener != null) {
            resultListener.onResult(text);
            resultListener.onVoiceResult(text);
        }
        // Dismissing triggers the dismiss listener set in the constructor, which frees the
        // recogniser and asks for the keyboard.
        dismiss();
    }

    private class Listener implements RecognitionListener {
        @Override
        public void onResults(Bundle results) {
            ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            // Only the first hypothesis is used; a missing or empty list takes the failure path.
            deliver(texts == null || texts.isEmpty() ? null : texts.get(0));
        }

        @Override
        public void onError(int error) {
            // Every error code is treated like an empty result.
            deliver(null);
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
