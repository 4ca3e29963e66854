// Stand-in for Emojicon (io.github.rockerhieu:emojicon; the served 1.4.1 is built on the unserved support library):
// a TextView that sizes the emojis of its text (attributes of the app's declare-styleable "Emojicon").
package io.github.rockerhieu.emojicon;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {
    private int emojiconSize;
    private int emojiconAlignment = 1;
    private int textStart;
    private int textLength = -1;
    private boolean useSystemDefault;

    public EmojiconTextView(Context context) {
        this(context, null);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        emojiconSize = (int) getTextSize();
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Emojicon);
            emojiconAlignment = a.getInt(R.styleable.Emojicon_emojiconAlignment, 1);
            emojiconSize = (int) a.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
            textLength = a.getInteger(R.styleable.Emojicon_emojiconTextLength, -1);
            textStart = a.getInteger(R.styleable.Emojicon_emojiconTextStart, 0);
            useSystemDefault = a.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false);
            a.recycle();
        }
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text != null && text.length() > 0 && emojiconSize > 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // Emojis here only get a size span from this stub's handler and are still drawn by the
            // system font, whereas the library replaces them with its own emoji image spans.
            EmojiconHandler.addEmojis(getContext(), builder, emojiconSize, emojiconAlignment, (int) getTextSize(),
                    textStart, textLength, useSystemDefault);
            text = builder;
        }
        super.setText(text, type);
    }
}
