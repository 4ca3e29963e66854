/*
 * Builds a bottom dialog with one checkbox per reason and, on submit, sends the item's id and the
 * ticked reason codes to the news API. When the server accepts, the dialog shows a toast, calls
 * the listener and closes. When the server refuses, it shows the server's message, and a network
 * error shows a generic toast; in both cases the dialog stays open for another try. The pending
 * request is disposed when the dialog stops.
 */
package com.valvaza.news.mctnews.list.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvaza.news.mctapi.ApiManager;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * "Not interested" in an item (type 1: an article): the reader ticks reasons (none means simply not interested) and
 * the choice is sent (action/add_like_no); on success the listener is told.
 */
public class DislikeDialog extends Dialog {

    public interface OnDislikeListener {
        void onDisliked();
    }

    /** The reasons, in the order of their codes 1, 2, 3, 4. */
    private static final int[] REASONS = {R.string.dislike_not_interested, R.string.dislike_repeated,
            R.string.dislike_low_quality, R.string.dislike_misleading_title};

    /**
     * Parsed as a long only on submit, so a non-numeric id throws there, on the main thread.
     */
    private final String newsId;
    private final OnDislikeListener listener;
    /**
     * Filled in onCreate in REASONS order, so the box at index i stands for reason code i + 1.
     */
    private final List<CheckBox> boxes = new ArrayList<>();
    /**
     * Holds only the latest submit's request, which is the one onStop disposes.
     */
    private Disposable request;

    public DislikeDialog(Activity activity, String newsId, int type, OnDislikeListener listener) {
        super(activity);
        this.newsId = newsId;
        this.listener = listener;
    }

    public void showDialog() {
        show();
    }

    /** The ticked reason codes, comma-separated; "1" (not interested) when none is ticked. */
    static String reasonCodes(boolean[] ticked) {
        // Codes are one-based positions: ticks at indexes 1 and 3 give "2,4". With no ticks the
        // result falls back to "1", the same as ticking only the first box.
        StringBuilder codes = new StringBuilder();
        for (int i = 0; i < ticked.length; i++) {
            if (ticked[i]) {
                codes.append(codes.length() == 0 ? "" : ",").append(i + 1);
            }
        }
        return codes.length() == 0 ? "1" : codes.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_dislike);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        LinearLayout reasons = findViewById(R.id.ll_dislike_reasons);
        // The checkboxes are made in code rather than in the layout, so their order comes from
        // REASONS alone.
        for (int reason : REASONS) {
            CheckBox box = new CheckBox(getContext());
            box.setText(reason);
            boxes.add(box);
            reasons.addView(box);
        }
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        TextView submit = findViewById(R.id.tv_dislike_submit);
        submit.setOnClickListener(v -> submit());
    }

    private void submit() {
        boolean[] ticked = new boolean[boxes.size()];
        for (int i = 0; i < ticked.length; i++) {
            ticked[i] = boxes.get(i).isChecked();
        }
        // The network call runs on the io scheduler and the result is handled on the main thread,
        // because the handlers touch toasts, the listener and the dialog.
        request = ApiManager.getInstance().getNewsApi().dislikeNewsDetail(Long.parseLong(newsId), reasonCodes(ticked))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (bean.isSuccess()) {
                        AppUtils.showToastResource(R.string.dislike_done);
                        // The listener is told before dismiss, while the dialog is still showing.
                        listener.onDisliked();
                        dismiss();
                    } else {
                        // The dialog stays open with its ticks kept, ready for another submit.
                        AppUtils.showShortToast(bean.getClient_msg());
                    }
                }, e -> AppUtils.showToastResource(R.string.news_network_error));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Null when nothing was submitted. Disposing drops the result, so a response that arrives
        // after the dialog stops is never shown or reported.
        if (request != null) {
            request.dispose();
        }
    }
}
