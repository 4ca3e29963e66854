/*
 * Base of bottom sheet dialogs: onCreateView inflates getLayoutRes, binds its views, makes the
 * presenter and then calls initView, in that order so initView can use both. onStart sizes the
 * sheet container to getPeekHeight, expands it and listens for it to be hidden. Teardown is split:
 * onDestroyView unbinds the views and onDestroy detaches the presenter. The EventBus helpers check
 * registration first, so calling either one twice is harmless.
 */
package com.valvaza.news.mctbase;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * A bottom sheet of the subclass's layout (views bound by Butter Knife, with an optional
 * presenter) that opens expanded at getPeekHeight(); dragging it down closes it through
 * onScrollDismiss().
 */
public abstract class BaseBottomSheetFragment<T extends BasePresenter> extends BottomSheetDialogFragment {

    protected Activity activity;
    protected Dialog mDialog;
    protected T presenter;
    private Unbinder unbinder;
    private BottomSheetBehavior.BottomSheetCallback sheetCallback;

    protected abstract int getLayoutRes();

    protected abstract T createPresenter();

    public abstract void initView(View view);

    /** The sheet's height in pixels; the whole screen by default. */
    protected int getPeekHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /** Called when the user drags the sheet down out of sight; closes it. */
    protected void onScrollDismiss() {
        dismiss();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity; any other context throws
        // ClassCastException here.
        activity = (Activity) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Kept so that onStart can find the material design_bottom_sheet container inside this
        // dialog.
        mDialog = super.onCreateDialog(savedInstanceState);
        return mDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        unbinder = ButterKnife.bind(this, view);
        // createPresenter may return null; onDestroy allows for that before it detaches.
        presenter = createPresenter();
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no dialog yet, or no sheet container in it, the sizing and the callback are
        // skipped.
        FrameLayout sheet = mDialog == null ? null
                : mDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet == null) {
            return;
        }
        int height = getPeekHeight();
        ViewGroup.LayoutParams lp = sheet.getLayoutParams();
        // The layout height and the peek height get the same value, e.g. 1920 on a 1920-pixel
        // screen, so the collapsed and expanded positions coincide and the sheet shows at full
        // size.
        lp.height = height;
        sheet.setLayoutParams(lp);
        BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(sheet);
        behavior.setPeekHeight(height);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        // onStart runs again each time the sheet comes back on screen; removing the old callback
        // first keeps only one registered, so one hide calls onScrollDismiss once.
        if (sheetCallback != null) {
            behavior.removeBottomSheetCallback(sheetCallback);
        }
        sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Only the hidden state reacts; dragging, settling and collapsing are ignored.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    onScrollDismiss();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        };
        behavior.addBottomSheetCallback(sheetCallback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    public Activity getLifecycleActivity() {
        return getActivity();
    }

    /**
     * Also from an event while the page is stopped (a reply sent from the comment screen above it): the sheet shows
     * when the page is back.
     */
    public void show(FragmentManager manager) {
        manager.beginTransaction().add(this, getClass().getSimpleName()).commitAllowingStateLoss();
    }

    public void registerEventBus(Object subscriber) {
        // EventBus throws if a subscriber registers twice, so the check makes repeated calls safe.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregisterEventBus(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
