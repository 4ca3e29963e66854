// Stand-in for Emojicon (io.github.rockerhieu:emojicon; the served 1.4.1 has no EmojiPage): the app's four pages of
// 31 emojis each, taken in order from the Unicode face and gesture blocks.
package io.github.rockerhieu.emojicon.emoji;

public final class EmojiPage {
    private static final int PAGE_SIZE = 31;
    private static final int[][] RANGES = {{0x1F600, 0x1F64F}, {0x1F910, 0x1F93A}, {0x1F44A, 0x1F450}};

    public static final Emojicon[] PAGE1 = page(0);
    public static final Emojicon[] PAGE2 = page(1);
    public static final Emojicon[] PAGE3 = page(2);
    public static final Emojicon[] PAGE4 = page(3);

    private EmojiPage() {
    }

    private static Emojicon[] page(int index) {
        Emojicon[] page = new Emojicon[PAGE_SIZE];
        int skip = index * PAGE_SIZE, n = 0;
        for (int[] range : RANGES) {
            for (int cp = range[0]; cp <= range[1] && n < PAGE_SIZE; cp++) {
                if (skip > 0) skip--;
                else page[n++] = Emojicon.fromCodePoint(cp);
            }
        }
        return page;
    }
}
