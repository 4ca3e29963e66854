package com.valvaza.news.mctmine.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * The round select box of the favorites and history rows in edit mode.
 */
public class SmoothCheckBox extends AppCompatCheckBox {

    public SmoothCheckBox(Context context) {
        super(context);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** checks or unchecks the box; the animation of the change is not drawn */
    public void setChecked(boolean checked, boolean animate) {
        setChecked(checked);
    }
}
