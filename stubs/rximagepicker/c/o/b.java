// Stand-in for RxImagePicker's ZhihuConfigurationBuilder (obfuscated as c.o.b; not served): d(max), c(countable),
// e(span count), f(theme), b() builds the configuration.
package c.o;

import c.l.g.e.c_2;

import java.util.Set;

public class b {
    private final Set<String> mimeTypes;
    private int maxSelectable = 1;
    private boolean countable;
    private int spanCount = 3;
    private int themeId;

    /** @param mediaTypeExclusive whether images and videos may not be mixed (only images are offered here) */
    public b(Set<String> mimeTypes, boolean mediaTypeExclusive) {
        this.mimeTypes = mimeTypes;
    }

    public b d(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public b c(boolean countable) {
        this.countable = countable;
        return this;
    }

    public b e(int spanCount) {
        this.spanCount = spanCount;
        return this;
    }

    public b f(int themeId) {
        this.themeId = themeId;
        return this;
    }

    public c_2 b() {
        return new c_2(mimeTypes, maxSelectable, countable, spanCount, themeId);
    }
}
