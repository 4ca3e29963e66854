// Stand-in for BadgeView (q.rorbin:badgeview, not served at a fitting version): draws a number (or text, or a dot
// for a negative number) in a coloured bubble at a corner of its target view. Drag-to-dismiss is not offered.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View implements Badge {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int badgeNumber;
    private String badgeText;
    private int gravity = Gravity.END | Gravity.TOP;
    private float offsetX, offsetY;
    private OnDragStateChangedListener dragListener;

    public QBadgeView(Context context) {
        super(context);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(px(11, TypedValue.COMPLEX_UNIT_SP));
        bgPaint.setColor(0xFFE84E40);
        offsetX = offsetY = px(1, TypedValue.COMPLEX_UNIT_DIP);
    }

    private float px(float value, int unit) {
        return TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
    }

    /** Puts the badge over the target: the target is wrapped in a FrameLayout that also holds the badge. */
    @Override
    public Badge bindTarget(View view) {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent instanceof BadgeContainer) {
            parent.addView(this);
        } else if (parent != null) {
            int index = parent.indexOfChild(view);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            parent.removeView(view);
            BadgeContainer container = new BadgeContainer(getContext());
            container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this);
            parent.addView(container, index, lp);
        }
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        badgeNumber = badgeNum;
        badgeText = badgeNum < 0 ? "" : badgeNum == 0 ? null : badgeNum > 99 ? "99+" : String.valueOf(badgeNum);
        invalidate();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return badgeNumber;
    }

    @Override
    public Badge setBadgeText(String text) {
        badgeText = text;
        invalidate();
        return this;
    }

    @Override
    public String getBadgeText() {
        return badgeText;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        textPaint.setTextSize(isSpValue ? px(size, TypedValue.COMPLEX_UNIT_SP) : size);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        bgPaint.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float x, float y, boolean isDpValue) {
        offsetX = isDpValue ? px(x, TypedValue.COMPLEX_UNIT_DIP) : x;
        offsetY = isDpValue ? px(y, TypedValue.COMPLEX_UNIT_DIP) : y;
        invalidate();
        return this;
    }

    @Override
    public void hide(boolean animate) {
        // The animate flag is ignored and the badge clears at once, whereas the library plays its
        // explosion animation before hiding when asked to animate.
        setBadgeNumber(0);
    }

    @Override
    public Badge setOnDragStateChangedListener(OnDragStateChangedListener l) {
        // The listener is only stored and never called. In the library, a non-null listener also
        // makes the badge draggable.
        dragListener = l;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (badgeText == null) return;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float h = badgeText.isEmpty() ? textHeight / 2 : textHeight + px(2, TypedValue.COMPLEX_UNIT_DIP);
        float w = badgeText.isEmpty() ? h : Math.max(h, textPaint.measureText(badgeText) + h / 2);
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        float left = horizontal == Gravity.LEFT ? offsetX
                : horizontal == Gravity.CENTER_HORIZONTAL ? (getWidth() - w) / 2 : getWidth() - w - offsetX;
        float top = vertical == Gravity.TOP ? offsetY
                : vertical == Gravity.CENTER_VERTICAL ? (getHeight() - h) / 2 : getHeight() - h - offsetY;
        rect.set(left, top, left + w, top + h);
        canvas.drawRoundRect(rect, h / 2, h / 2, bgPaint);
        if (!badgeText.isEmpty()) {
            canvas.drawText(badgeText, rect.centerX(), rect.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    private static final class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
        }
    }
}
