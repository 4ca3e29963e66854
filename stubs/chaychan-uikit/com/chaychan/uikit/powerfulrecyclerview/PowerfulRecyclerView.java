// Stand-in for chaychan UIKitLib (com.github.chaychan:UIKitLib, not served): the library's RecyclerView; the app
// uses it as a plain RecyclerView.
package com.chaychan.uikit.powerfulrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class PowerfulRecyclerView extends RecyclerView {
    public PowerfulRecyclerView(Context context) {
        super(context);
    }

    public PowerfulRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
