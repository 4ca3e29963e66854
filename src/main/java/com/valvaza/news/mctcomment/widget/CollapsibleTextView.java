/*
 * Shows text that can be cut down to a set number of lines with a clickable suffix, and expanded
 * again with a second suffix. The full text is kept apart from what is displayed. refreshText
 * builds the displayed version from it, trimming only when collapsed, and posts the result to
 * setText, which passes any non-empty text through EmojiconHandler.addEmojis. Changing the text or
 * the line count sets a flag, so onLayout can trim once lines are measured. A tap on the suffix
 * flips the expanded state only when suffix triggering is on, and then notifies the listener.
 */
package com.valvaza.news.mctcomment.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.socks.library.KLog;
import com.valvaza.news.Styleables;
import com.valvaza.news.mctbase.widget.textview.ClickableSpanBase;
import com.valvaza.news.mctbase.widget.textview.QMUISpanTouchFixTextView;
import com.valvaza.newspro.R;

import io.github.rockerhieu.emojicon.EmojiconHandler;

public class CollapsibleTextView extends QMUISpanTouchFixTextView {
    private int collapsedLines;
    private String collapsedText;
    /**
     * Untrimmed source text. refreshText always starts from this rather than from getText(), so
     * repeated toggles do not stack suffixes.
     */
    private CharSequence fullText;
    private OnExpandedChangeListener listener;
    private int suffixColor;
    /**
     * Must be true for suffix taps to change the state. When true, refreshText also adds a second
     * clickable span over the suffix.
     */
    private boolean suffixTrigger;
    private ClickableSpan toggleSpan;
    private String expandedText = " Hide";
    /**
     * Set by setFullString and setCollapsedLines. onLayout clears it only when the text runs past
     * collapsedLines and has been trimmed.
     */
    private boolean pendingRelayout = false;
    private boolean expanded = false;
    private boolean userToggled = false;
    private int emojiconParam = 0;
    private int emojiconMode;
    private int defaultTextSize;
    private int emojiconSize;
    private int emojiconMaxLength = -1;
    private boolean useSystemDefault = false;

    public interface OnExpandedChangeListener {
        void onExpandedChanged(boolean expanded);
    }

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.suffixColor = -16776961;
        this.collapsedLines = 1;
        this.collapsedText = " Show All";
        this.suffixTrigger = false;
        // Shared tap handler for the suffix spans. With suffixTrigger false it ignores taps, so
        // the suffix is shown but does nothing.
        this.toggleSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (CollapsibleTextView.this.suffixTrigger) {
                    CollapsibleTextView collapsibleTextView = CollapsibleTextView.this;
                    collapsibleTextView.expanded = !collapsibleTextView.expanded;
                    CollapsibleTextView.this.userToggled = true;
                    CollapsibleTextView collapsibleTextView2 = CollapsibleTextView.this;
                    collapsibleTextView2.refreshText(collapsibleTextView2.expanded);
                    if (CollapsibleTextView.this.listener != null) {
                        CollapsibleTextView.this.listener.onExpandedChanged(CollapsibleTextView.this.expanded);
                    }
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Turns off the underline that ClickableSpan would otherwise draw.
                ds.setUnderlineText(false);
            }
        };
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.CollapsibleTextView, defStyleAttr, 0);
        this.suffixColor = a.getColor(3, -16776961);
        this.collapsedLines = a.getInt(0, 1);
        this.collapsedText = a.getString(1);
        // Empty or absent suffix strings fall back to the defaults, so refreshText never appends
        // null.
        if (TextUtils.isEmpty(this.collapsedText)) {
            this.collapsedText = " Show All";
        }
        this.expandedText = a.getString(2);
        if (TextUtils.isEmpty(this.expandedText)) {
            this.expandedText = " Hide";
        }
        this.suffixTrigger = a.getBoolean(4, false);
        a.recycle();
        // Captures any text set from XML as a plain String, which drops its spans.
        this.fullText = getText() == null ? null : getText().toString();
        setMovementMethodDefault();
        setNeedForceEventToParent(true);
        this.defaultTextSize = (int) getTextSize();
        // Without attributes, the emoji size follows the text size and the other emoji settings
        // keep their field defaults.
        if (attrs == null) {
            this.emojiconSize = (int) getTextSize();
        } else {
            TypedArray a1 = getContext().obtainStyledAttributes(attrs, io.github.rockerhieu.emojicon.R.styleable.Emojicon);
            this.emojiconSize = (int) a1.getDimension(1, getTextSize());
            this.emojiconMode = a1.getInt(0, 1);
            this.emojiconParam = a1.getInteger(3, 0);
            this.emojiconMaxLength = a1.getInteger(2, -1);
            this.useSystemDefault = a1.getBoolean(4, false);
            a1.recycle();
        }
        // The superclass constructor can call the overridden setText before these fields hold
        // their values. Setting the text again applies the emoji settings just read.
        setText(getText());
    }

    private void refreshText(boolean expand) {
        int endPos2;
        if (TextUtils.isEmpty(this.fullText)) {
            return;
        }
        String fullText = this.fullText.toString();
        String displayText = expand ? this.expandedText : this.collapsedText;
        if (!expand) {
            int i = this.collapsedLines;
            // A collapsedLines below 1 throws here instead of passing a negative index to the
            // layout.
            if (i - 1 < 0) {
                throw new RuntimeException("CollapsedLines must equal or greater than 1");
            }
            try {
                // This is the end offset of the last kept line. If there is no layout yet or the
                // line is out of range, the catch falls back to half the text length.
                endPos2 = getLayout().getLineEnd(i - 1);
            } catch (Exception e) {
                endPos2 = fullText.length() / 2;
            }
            // Steps back by the suffix length minus one to leave room for the suffix. For a line
            // end of 40 and " Show All" (9 chars) the start is 32. A result that is not positive
            // falls back to the raw line end, and the value is capped at the text length.
            int endPos3 = ((endPos2 - displayText.length()) - 1) + 2;
            int endPos4 = endPos3 > 0 ? endPos3 : endPos2;
            if (endPos4 > fullText.length()) {
                endPos4 = fullText.length();
            }
            TextPaint paint = getPaint();
            // Available width summed over all collapsed lines, ignoring where line breaks fall.
            // For example, 2 lines in a 300 px view with 10 px padding per side give 560 px.
            int width = this.collapsedLines * ((getMeasuredWidth() - getPaddingLeft()) - getPaddingRight());
            // If shortening drops below zero, substring throws, the error is logged, and the text
            // stays untrimmed.
            try {
                // Shorten the text until it fits into the collapsed lines together with the suffix
                while (paint.measureText(fullText.substring(0, endPos4) + displayText) > width) {
                    endPos4--;
                }
                fullText = fullText.substring(0, endPos4);
            } catch (Exception e2) {
                KLog.e(e2);
            }
        }
        // When expanded, the full content is kept and only the expanded suffix is appended.
        fullText = fullText + displayText;
        final SpannableString spannableString = new SpannableString(fullText);
        if (this.suffixTrigger) {
            spannableString.setSpan(new ClickableSpanBase(ContextCompat.getColor(getContext(), R.color.comment_text_blue), ContextCompat.getColor(getContext(), R.color.comment_text_blue), ContextCompat.getColor(getContext(), R.color.transparent), ContextCompat.getColor(getContext(), R.color.transparent)) {
                @Override
                public void onSpanClick(View view) {
                    CollapsibleTextView.this.toggleSpan.onClick(view);
                }
            }, fullText.length() - displayText.length(), fullText.length(), 17);
        }
        // This span covers the suffix in both states, while the text before it stays plain.
        spannableString.setSpan(new ClickableSpanBase(ContextCompat.getColor(getContext(), R.color.comment_text_blue), ContextCompat.getColor(getContext(), R.color.comment_text_blue), ContextCompat.getColor(getContext(), R.color.transparent), ContextCompat.getColor(getContext(), R.color.transparent)) {
            @Override
            public void onSpanClick(View view) {
                CollapsibleTextView.this.toggleSpan.onClick(view);
            }
        }, fullText.length() - displayText.length(), fullText.length(), 33);
        // The text is applied on a later message, outside the layout pass from which refreshText
        // may be called. The setText override then adds emojis to the spanned result.
        post(new Runnable() {
            @Override
            public void run() {
                CollapsibleTextView.this.setText(spannableString);
            }
        });
    }

    public int getCollapsedLines() {
        return this.collapsedLines;
    }

    public String getCollapsedText() {
        return this.collapsedText;
    }

    public String getExpandedText() {
        return this.expandedText;
    }

    public int getSuffixColor() {
        return this.suffixColor;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Trims only when the laid-out text runs past collapsedLines. Shorter text keeps the flag
        // set, so a later layout can still trim it.
        if (this.pendingRelayout && getLineCount() > this.collapsedLines) {
            this.pendingRelayout = false;
            refreshText(this.expanded);
        }
    }

    /**
     * Re-sets the full text so layout runs again and onLayout can trim to the new count.
     */
    public void setCollapsedLines(int collapsedLines) {
        this.collapsedLines = collapsedLines;
        this.pendingRelayout = true;
        setText(this.fullText);
    }

    public void setCollapsedText(String collapsedText) {
        this.collapsedText = collapsedText;
        refreshText(this.expanded);
    }

    public void setEmojiconSize(int pixels) {
        this.emojiconSize = pixels;
        // Re-runs the text through the setText override so emojis are rebuilt at the new size.
        super.setText(getText());
    }

    public void setExpanded(boolean expanded) {
        // Re-renders only on a real change. Unlike a suffix tap, this neither sets userToggled nor
        // calls the listener.
        if (this.expanded != expanded) {
            this.expanded = expanded;
            refreshText(expanded);
        }
    }

    public void setExpandedText(String expandedText) {
        this.expandedText = expandedText;
        refreshText(this.expanded);
    }

    /**
     * Replaces the source text and flags it for trimming after the next layout.
     */
    public void setFullString(CharSequence fullText) {
        this.fullText = fullText;
        this.pendingRelayout = true;
        setText(fullText);
    }

    /**
     * Click listeners set from outside are dropped, so taps act only through the suffix spans.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
    }

    public void setOnCollapsibleTextViewListener(OnExpandedChangeListener listener) {
        this.listener = listener;
    }

    public void setSuffixColor(int suffixColor) {
        this.suffixColor = suffixColor;
        refreshText(this.expanded);
    }

    public void setSuffixTrigger(boolean suffixTrigger) {
        this.suffixTrigger = suffixTrigger;
        refreshText(this.expanded);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Null or empty text goes straight to the superclass without emoji processing.
        if (!TextUtils.isEmpty(text)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            EmojiconHandler.addEmojis(getContext(), builder, this.emojiconSize, this.emojiconMode, this.defaultTextSize, this.emojiconParam, this.emojiconMaxLength, this.useSystemDefault);
            text = builder;
        }
        super.setText(text, type);
    }

    /**
     * Only stored; it takes effect on the next setText.
     */
    public void setUseSystemDefault(boolean useSystemDefault) {
        this.useSystemDefault = useSystemDefault;
    }
}
