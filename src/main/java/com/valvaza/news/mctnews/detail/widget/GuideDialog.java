/*
 * Builds a full-screen popup once, in the constructor, and reuses it on every show. Both public
 * constructors adapt their listener type onto one Runnable. Callers set the animation file and the
 * tip text, then call showDialog, which places the popup over the activity's decor view. It plays
 * the animation only if loading the asset succeeded. A tap anywhere on the content dismisses the
 * popup first and then runs the callback.
 */
package com.valvaza.news.mctnews.detail.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.valvaza.newspro.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * A full-screen guide over a page: an animation (a Lottie file of the assets) and a tip text.
 * A tap anywhere closes it and reports the click.
 */
public class GuideDialog {

    public interface OnGuideClickListener {
        void onClick();
    }

    public interface ClickCallback {
        void onClick();
    }

    private final Activity activity;
    private final PopupWindow pop;
    private final LottieAnimationView animationView;
    private final TextView tvTip;

    public GuideDialog(Activity activity, OnGuideClickListener listener) {
        // The cast to Runnable selects the protected constructor. Without it, the method reference
        // would fit more than one constructor's parameter type.
        this(activity, (Runnable) listener::onClick);
    }

    public GuideDialog(Activity activity, ClickCallback callback) {
        this(activity, (Runnable) callback::onClick);
    }

    protected GuideDialog(Activity activity, Runnable onClick) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_guide, null);
        animationView = view.findViewById(R.id.lav_guide);
        tvTip = view.findViewById(R.id.tv_guide_tip);
        // The last argument makes the popup focusable, so it takes input ahead of the page beneath
        // it.
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        view.setOnClickListener(v -> {
            // The popup is dismissed before the callback runs, so the callback always finds it
            // closed.
            pop.dismiss();
            onClick.run();
        });
    }

    public PopupWindow getPop() {
        return pop;
    }

    /** Plays the named animation of the assets, if the app has it. */
    public void setAnimationFile(String fileName) {
        // The stream is opened only to test that the asset exists. Try-with-resources closes it,
        // and setAnimation loads the file by its name.
        try (InputStream in = activity.getAssets().open(fileName)) {
            animationView.setAnimation(fileName);
            // A repeat count of -1 loops the animation without end.
            animationView.setRepeatCount(-1);
        } catch (IOException e) {
            // A missing asset hides the view, and showDialog then skips playing it.
            animationView.setVisibility(View.GONE);
        }
    }

    public void setGuideText(String text) {
        tvTip.setText(text);
    }

    public void setTipText(String text) {
        setGuideText(text);
    }

    public void showDialog() {
        if (activity.isFinishing()) {
            return;
        }
        // The popup is centered with zero offsets, anchored to the activity's decor view.
        pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // This is visible only when setAnimationFile found the asset, or was never called.
        if (animationView.getVisibility() == View.VISIBLE) {
            animationView.playAnimation();
        }
    }

    public void show() {
        showDialog();
    }

    public void dismiss() {
        pop.dismiss();
    }
}
