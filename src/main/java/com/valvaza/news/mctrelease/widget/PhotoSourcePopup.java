/*
 * Lets the user pick a photo source from a popup shown at the bottom of the screen. After closing
 * itself, it reports the choice as an id to one listener.
 */
package com.valvaza.news.mctrelease.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.valvaza.newspro.R;

/**
 * A bottom popup that asks where a photo comes from: the camera (4097) or the gallery (4098).
 */
public class PhotoSourcePopup extends BasePopupWindow {

    public interface OnSourceSelectedListener {
        void onSourceSelected(int id);
    }

    /**
     * tvCamera must keep no initializer. onCreateView sets it from inside the superclass
     * constructor, before this class's field initializers run, and an initializer would then reset
     * it to null.
     */
    private OnSourceSelectedListener listener;
    private TextView tvCamera;

    public PhotoSourcePopup(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView() {
        View view = mInflater.inflate(R.layout.popup_photo_source, null);
        tvCamera = view.findViewById(R.id.tv_source_camera);
        tvCamera.setOnClickListener(v -> select(4097));
        view.findViewById(R.id.tv_source_gallery).setOnClickListener(v -> select(4098));
        view.findViewById(R.id.tv_source_cancel).setOnClickListener(v -> dismiss());
        // A tap on the backdrop outside the option views closes the popup, since the children
        // handle their own clicks.
        view.setOnClickListener(v -> dismiss());
        return view;
    }

    private void select(int id) {
        dismiss();
        if (listener != null) listener.onSourceSelected(id);
    }

    /** The camera then only takes photos (no video), as its label says. */
    public void restrictOptions() {
        tvCamera.setText(R.string.photo_source_camera_photo);
    }

    public void setOnSourceSelectedListener(OnSourceSelectedListener listener) {
        this.listener = listener;
    }

    public boolean isPopupShowing() {
        return isShowing();
    }

    public void dismissPopup() {
        dismiss();
    }

    public void showPopup() {
        showAt(Gravity.BOTTOM, 0, 0);
    }
}
