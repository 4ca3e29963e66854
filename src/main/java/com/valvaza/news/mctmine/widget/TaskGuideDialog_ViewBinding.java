/*
 * Connects a TaskGuideDialog to its inflated layout. The constructor finds ivBackground and
 * assigns it into the dialog, then wires rlRoot and ivClose to the dialog's onClick through
 * DebouncingOnClickListener. unbind reverses this once, nulling the field and detaching both
 * listeners.
 */
package com.valvaza.news.mctmine.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvaza.newspro.R;

public class TaskGuideDialog_ViewBinding implements Unbinder {
    private TaskGuideDialog target;
    /**
     * Both view references are kept only so that unbind can remove their click listeners.
     */
    private View viewRlRoot;
    private View viewIvClose;

    @UiThread
    public TaskGuideDialog_ViewBinding(TaskGuideDialog target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not an ImageView. The quoted text names the
        // field in that error.
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rlRoot, "method 'onClick'");
        viewRlRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivClose, "method 'onClick'");
        viewIvClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared first, so a second unbind hits the null check and throws instead of
        // clearing twice.
        TaskGuideDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivBackground = null;

        viewRlRoot.setOnClickListener(null);
        viewRlRoot = null;
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
    }
}
