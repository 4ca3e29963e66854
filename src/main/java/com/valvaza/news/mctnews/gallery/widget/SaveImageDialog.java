/*
 * Shows a full-width dialog pinned to the bottom of the window with a save row and a cancel row.
 * Save calls onSave and then onSaveClick on the listener, and leaves the dialog open while handing
 * it over, so the listener can dismiss it. Cancel only dismisses.
 */
package com.valvaza.news.mctnews.gallery.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.valvaza.newspro.R;

/**
 * Bottom menu of a long-pressed image: save it to the phone, or cancel.
 */
public class SaveImageDialog extends Dialog {

    /** Callers implement one of the two save callbacks; both run on "Save". */
    public interface SaveClickListener {
        default void onSave(SaveImageDialog dialog) {
        }

        default void onSaveClick(SaveImageDialog dialog) {
        }
    }

    /**
     * Never checked for null; a null listener makes the save tap throw.
     */
    private final SaveClickListener listener;

    public SaveImageDialog(Activity activity, SaveClickListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_save_image);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.tv_save_image).setOnClickListener(v -> {
            // onSave runs first. Both default to doing nothing, so implementing either one is
            // enough.
            listener.onSave(this);
            listener.onSaveClick(this);
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }
}
