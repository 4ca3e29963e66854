// Stand-in for RxImagePicker's MimeType (obfuscated as c.l.b, a Kotlin object; not served): a() is ofImage().
package c.l;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class b {
    public static final b INSTANCE = new b();

    private b() {
    }

    /** The image mime types. */
    public Set<String> a() {
        Set<String> types = new LinkedHashSet<>();
        Collections.addAll(types, "image/jpeg", "image/png", "image/gif", "image/bmp", "image/webp");
        return types;
    }
}
