/*
 * A reusable row for the profile screen. It inflates view_mine_item_layout, fills the main text,
 * the secondary text and the divider from XML attributes, and sends taps on the row root to a
 * ClickListener2. Setters let the host change the texts and the mark dot after inflation.
 */
package com.valvaza.news.mctmine.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvaza.news.Styleables;
import com.valvaza.news.mctbase.ClickAlphaTouchListener;
import com.valvaza.newspro.R;

public class MineItemLayout extends RelativeLayout {

    private ClickListener2 clickListener;

    public MineItemLayout(Context context) {
        this(context, null);
    }

    public MineItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_mine_item_layout, this);

        // Attributes are read by index into Styleables.MineItemLayout: 0 is the bottom flag, 1 the
        // main text, 2 the secondary text, and these indexes must follow that array's order. A
        // missing attribute gives null text or false.
        TypedArray ta = context.obtainStyledAttributes(attrs, Styleables.MineItemLayout);
        String main = ta.getString(1);
        String subLabel = ta.getString(2);
        boolean isBottom = ta.getBoolean(0, false);
        // Recycled once every value has been read; the TypedArray must not be used after this.
        ta.recycle();

        // Marking the last row as bottom removes its divider entirely.
        findViewById(R.id.viewLine).setVisibility(isBottom ? GONE : VISIBLE);
        ((TextView) findViewById(R.id.tvMain)).setText(main);
        ((TextView) findViewById(R.id.tvSecondary)).setText(subLabel);

        // onViewClick calls the listener without a null check, so setClickListener must run before
        // the row can be tapped.
        findViewById(R.id.rlRoot).setOnTouchListener(new ClickAlphaTouchListener() {
            @Override
            protected void onViewClick(View view) {
                clickListener.onItemClick();
            }
        });
    }

    public View getMessageTargetView() {
        return findViewById(R.id.viewMessageTarget);
    }

    public void setClickListener(ClickListener2 clickListener) {
        this.clickListener = clickListener;
    }

    public void setMainText(String main) {
        ((TextView) findViewById(R.id.tvMain)).setText(main);
    }

    public void setMarkDotDisplayStatus(boolean needShow) {
        findViewById(R.id.ivMarkDot).setVisibility(needShow ? VISIBLE : GONE);
    }

    public void setSecondaryText(String subMain) {
        ((TextView) findViewById(R.id.tvSecondary)).setText(subMain);
    }

    public interface ClickListener2 {
        void onItemClick();
    }
}
