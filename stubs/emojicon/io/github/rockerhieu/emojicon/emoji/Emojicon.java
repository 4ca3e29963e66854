// Stand-in for Emojicon (io.github.rockerhieu:emojicon; the served 1.4.1 is built on the unserved support library):
// one emoji, as its text.
package io.github.rockerhieu.emojicon.emoji;

public class Emojicon {
    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public String getEmoji() {
        return emoji;
    }
}
