// Stand-in for FlowLayout (com.zhy:flowlayout-lib, not served at a fitting version): a FlowLayout whose tags come
// from a TagAdapter and whose taps go to an OnTagClickListener.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Each adapter view is added as it is, and a tap only reaches the listener. The library's
 * TagFlowLayout also wraps tags, tracks selection and redraws when the adapter's data changes.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) addTag(adapter, i);
    }

    private <T> void addTag(TagAdapter<T> adapter, int position) {
        View tag = adapter.getView(this, position, adapter.getItem(position));
        tag.setOnClickListener(v -> {
            if (onTagClickListener != null) onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
        });
        addView(tag);
    }

    public TagAdapter<?> getAdapter() {
        return adapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
