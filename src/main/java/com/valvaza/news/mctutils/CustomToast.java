/*
 * Shows toasts that use a custom layout: the constructor wraps a given view in a new Toast.
 * showSuccessToast inflates view_toast, sets the success icon and a string resource as its text,
 * and shows it for the short duration.
 */
package com.valvaza.news.mctutils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvaza.newspro.R;

public class CustomToast {

    private Toast toast;

    public CustomToast(Context context, View contentView, int duration) {
        toast = new Toast(context);
        toast.setView(contentView);
        toast.setDuration(duration);
    }

    public static void showSuccessToast(Context context, int msg) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_toast, null);
        ImageView iv = (ImageView) v.findViewById(R.id.iv_icon);
        iv.setImageResource(R.drawable.ic_success);
        TextView tv = (TextView) v.findViewById(R.id.tv_text);
        tv.setText(msg);
        new CustomToast(context, v, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns this so that construction and show can be chained.
     */
    public CustomToast show() {
        toast.show();
        return this;
    }
}
