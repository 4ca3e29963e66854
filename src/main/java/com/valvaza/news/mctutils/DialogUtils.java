/*
 * Builds a ConfirmDialog, fills its message and two button labels from string resources, attaches
 * the left and right click listeners, and shows it. It returns the dialog so the caller can
 * dismiss it later.
 */
package com.valvaza.news.mctutils;

import android.content.Context;

import com.valvaza.news.mctrelease.widget.ConfirmDialog;

/**
 * Shows the app's two-option confirm dialog from string resources.
 */
public class DialogUtils {

    public static ConfirmDialog showConfirmDialog(Context context, int contentRes, int leftRes, int rightRes,
                                                  ConfirmDialog.OnLeftOptionClickListener leftListener,
                                                  ConfirmDialog.OptionClickListener rightListener) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        // Each id must name a string resource, or getString throws before the dialog is shown.
        dialog.setContent(context.getString(contentRes), context.getString(leftRes), context.getString(rightRes));
        dialog.setOnLeftOptionClickListener(leftListener);
        dialog.setOnRightOptionClickListener(rightListener);
        dialog.show();
        return dialog;
    }
}
