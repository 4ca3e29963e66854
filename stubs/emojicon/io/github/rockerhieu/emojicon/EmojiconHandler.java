// Stand-in for Emojicon (io.github.rockerhieu:emojicon; the served 1.4.1 is built on the unserved support library):
// marks the emojis of a text with a size span so they show at the emoji size (the system font draws them).
package io.github.rockerhieu.emojicon;

import android.content.Context;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;

public final class EmojiconHandler {
    private EmojiconHandler() {
    }

    /** Emoji size span; a subclass so that only these are removed when the text is handled again. */
    static final class EmojiSizeSpan extends AbsoluteSizeSpan {
        EmojiSizeSpan(int size) {
            super(size);
        }
    }

    /**
     * Sizes the emojis of text[index, index + length) (length -1: to the end) to emojiSize px. alignment and
     * textSize are kept for the API; with useSystemDefault the text is left as the system draws it.
     */
    public static void addEmojis(Context context, Spannable text, int emojiSize, int alignment, int textSize,
                                 int index, int length, boolean useSystemDefault) {
        if (useSystemDefault || text == null) return;
        int start = Math.max(0, Math.min(index, text.length()));
        int end = length < 0 ? text.length() : Math.min(text.length(), start + length);
        for (EmojiSizeSpan old : text.getSpans(start, end, EmojiSizeSpan.class)) text.removeSpan(old);
        int i = start;
        while (i < end) {
            int cp = Character.codePointAt(text, i);
            int next = i + Character.charCount(cp);
            if (isEmoji(cp)) text.setSpan(new EmojiSizeSpan(emojiSize), i, Math.min(next, end), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            i = next;
        }
    }

    private static boolean isEmoji(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF);
    }
}
