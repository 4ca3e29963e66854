package com.valvaza.news;

import com.valvaza.newspro.R;

/**
 * The attribute sets of the app's own views (values/attrs_core.xml), which the views read by
 * index.
 */
public final class Styleables {
    public static final int[] TasksCompletedView = R.styleable.TasksCompletedView;
    public static final int[] CoinsCompletedView = R.styleable.CoinsCompletedView;
    public static final int[] CollapsibleTextView = R.styleable.CollapsibleTextView;
    public static final int[] MineItemLayout = R.styleable.MineItemLayout;
    public static final int[] TopicTextView = R.styleable.TopicTextView;
    public static final int[] recordButton = R.styleable.recordButton;

    private Styleables() {
    }
}
