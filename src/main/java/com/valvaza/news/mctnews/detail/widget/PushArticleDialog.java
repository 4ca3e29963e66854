/*
 * Carries the article's image path and title through the fragment's arguments, so they survive the
 * fragment being recreated. onCreateView reads them back: it loads the path as a local file into
 * the image, or hides the image when the path is empty, and sets the title only when one is given.
 * The open button goes to the notification settings and then dismisses the dialog; the close
 * button just dismisses it. Both dismiss with state loss allowed.
 */
package com.valvaza.news.mctnews.detail.widget;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.valvaza.news.mctmine.model.PushArticle;
import com.valvaza.newspro.R;

import java.io.File;

/**
 * Shown on start when notifications are off: asks the user to turn them on, with the server's
 * article (its cached image and title) when there is one. "Turn on" opens the app's notification
 * settings.
 */
public class PushArticleDialog extends DialogFragment {
    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";

    public static PushArticleDialog newInstance(PushArticle pushArticle) {
        PushArticleDialog dialog = new PushArticleDialog();
        Bundle args = new Bundle();
        // pushArticle must be non-null. Null strings are stored as they are and handled in
        // onCreateView.
        args.putString(KEY_URL, pushArticle.getUrl());
        args.putString(KEY_TITLE, pushArticle.getTitle());
        dialog.setArguments(args);
        return dialog;
    }

    public void show(FragmentManager manager) {
        // The fixed tag lets this dialog be found again through the fragment manager.
        show(manager, "PushArticleDialog");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_push_article, container, false);
        Bundle args = getArguments();
        // Arguments can be absent if the fragment was made without newInstance, so both values
        // fall back to null.
        String url = args == null ? null : args.getString(KEY_URL);
        String title = args == null ? null : args.getString(KEY_TITLE);
        ImageView image = root.findViewById(R.id.iv_push_article);
        if (!TextUtils.isEmpty(url)) {
            image.setVisibility(View.VISIBLE);
            // The value is opened as a path on the device, not fetched as a web address.
            Glide.with(this).load(new File(url)).into(image);
        } else {
            image.setVisibility(View.GONE);
        }
        TextView tvTitle = root.findViewById(R.id.tv_push_article_title);
        // An empty title leaves the layout's default text in place.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        root.findViewById(R.id.tv_push_article_open).setOnClickListener(v -> {
            openNotificationSettings();
            // dismissAllowingStateLoss does not throw when the host's state has already been
            // saved, for example once the settings screen has come to the front.
            dismissAllowingStateLoss();
        });
        root.findViewById(R.id.iv_push_article_close).setOnClickListener(v -> dismissAllowingStateLoss());
        return root;
    }

    private void openNotificationSettings() {
        Intent intent;
        // From Android 8.0 there is a screen for this app's notification settings. Older versions
        // fall back to the app's details page, addressed by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", requireContext().getPackageName(), null));
        }
        // If no activity on the device handles the intent, the exception is swallowed and the
        // dialog still closes.
        try {
            startActivity(intent);
        } catch (Exception ignored) {
            // no settings screen on this device
        }
    }
}
