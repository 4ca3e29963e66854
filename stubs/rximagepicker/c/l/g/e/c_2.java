// Stand-in for RxImagePicker's picker configuration (ICustomPickerConfiguration, obfuscated as c.l.g.e.c_2; not served):
// what the picker screen may show and how many images may be picked. Built by c.o.b.
package c.l.g.e;

import java.util.Set;

public class c_2 {
    public final Set<String> mimeTypes;
    public final int maxSelectable;
    public final boolean countable;
    public final int spanCount;
    public final int themeId;

    public c_2(Set<String> mimeTypes, int maxSelectable, boolean countable, int spanCount, int themeId) {
        this.mimeTypes = mimeTypes;
        this.maxSelectable = maxSelectable;
        this.countable = countable;
        this.spanCount = spanCount;
        this.themeId = themeId;
    }
}
