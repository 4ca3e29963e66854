/*
 * Lays children out left to right and wraps to a new row when the next child would pass the
 * available width. onMeasure measures each child, groups the children into rows and records each
 * row's height in lines and lineHeights. onLayout reads those lists, so it needs a measure pass to
 * have run first. Child margins count in both wrapping and placement.
 */
package com.valvaza.news.mctnews.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 流式排版，子 View 超出宽度时换行
 * </pre>
 */
public class FlowLayout extends ViewGroup {
    // 存储所有的View
    private List<List<View>> lines = new ArrayList<>();
    // 存储每行的高度
    private List<Integer> lineHeights = new ArrayList<>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get margin-aware params, which the casts in onMeasure and
        // onLayout require.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineNum = lines.size();
        for (int i = 0; i < lineNum; i++) {
            // 当前行的所有 View
            int lineHeight = lineHeights.get(i);
            List<View> lineViews = lines.get(i);
            int lineViewNum = lineViews.size();
            for (int j = 0; j < lineViewNum; j++) {
                View childView = lineViews.get(j);
                MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
                // Each child starts after its left and top margins; left then advances by the
                // child's full width including margins.
                int cLeft = left + lp.leftMargin;
                int cTop = top + lp.topMargin;
                int cRight = cLeft + childView.getMeasuredWidth();
                int cBottom = cTop + childView.getMeasuredHeight();
                childView.layout(cLeft, cTop, cRight, cBottom);
                left += lp.leftMargin + childView.getMeasuredWidth() + lp.rightMargin;
            }
            left = getPaddingLeft();
            // Rows stack by their recorded height, which already includes the tallest child's
            // vertical margins.
            top += lineHeight;
        }
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Rows are rebuilt on every measure, so onLayout never sees groupings from an earlier
        // pass.
        lines.clear();
        lineHeights.clear();
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // 记录宽度
        int width = getPaddingLeft() + getPaddingRight();
        // 记录高度，从 ViewGroup 的上下内边距开始累加
        int height = getPaddingTop() + getPaddingBottom();

        // 记录每一行的宽度
        int lineWidth = 0;
        // 每一行的高度，累加至 height
        int lineHeight = 0;
        // Rows are always built so that onLayout can position the children.
        {
            int cCount = getChildCount();
            List<View> lineViews = new ArrayList<>();
            width = sizeWidth;
            for (int i = 0; i < cCount; i++) {
                View childView = getChildAt(i);
                // 测量子 View 的宽和高
                measureChild(childView, widthMeasureSpec, heightMeasureSpec);
                // 得到 LayoutParams
                MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
                // 子 View 占据的宽度
                int childWidth = childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                // 子 View 占据的高度
                int childHeight = childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                // 换行时候
                if (lineWidth + childWidth > sizeWidth) {
                    width = Math.max(lineWidth, sizeWidth);
                    // 累加至 height (LineHeight)
                    height += lineHeight;
                    // 记录 LineHeight
                    lineHeights.add(lineHeight);
                    // 记录当前行的View
                    lines.add(lineViews);
                    lineViews = new ArrayList<>();
                    lineViews.add(childView);
                    lineWidth = childWidth;
                    lineHeight = childHeight;
                } else {
                    // 没有换行，取最大的高度
                    lineHeight = Math.max(lineHeight, childHeight);
                    lineViews.add(childView);
                    lineWidth += childWidth;
                }
                // The last child closes the open row, which the loop would otherwise never store;
                // with no children nothing is added and the height stays at the padding.
                if (i == cCount - 1) {
                    lines.add(lineViews);
                    width = Math.max(childWidth, width);
                    height += lineHeight;
                    lineHeights.add(lineHeight);
                }
            }
            // The content height replaces the spec height only when the mode is not EXACTLY; the
            // width then takes the computed value, which starts at the available width and never
            // drops below it.
            if (modeHeight != MeasureSpec.EXACTLY) {
                sizeHeight = height;
                sizeWidth = width;
            }
        }
        // Padding is added back to the width here, while the content height already includes it.
        setMeasuredDimension(sizeWidth + getPaddingLeft() + getPaddingRight(), sizeHeight);
    }
}
