/*
 * Shows the publishing rules as a dialog fragment that closes from its own button.
 */
package com.valvaza.news.mctrelease.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.valvaza.newspro.R;

/** The publishing rules in full, opened from the scrolling notice of the release screen. */
public class ReleaseAlertDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the view to its window itself.
        View view = inflater.inflate(R.layout.dialog_release_alert, container, false);
        // DialogFragment's dismiss also removes the fragment.
        view.findViewById(R.id.tv_release_alert_ok).setOnClickListener(v -> dismiss());
        return view;
    }
}
