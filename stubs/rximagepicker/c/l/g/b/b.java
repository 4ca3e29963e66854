// Stand-in for RxImagePicker's Result (obfuscated as c.l.g.b.b; not served): one picked image, b() its uri, a(key, def)
// a boolean extra (the picker marks the first and last image of a pick as "is_first_choose" / "is_last_choose").
package c.l.g.b;

import android.net.Uri;
import android.os.Bundle;

public class b {
    private final Uri uri;
    private final Bundle extras;

    public b(Uri uri, Bundle extras) {
        this.uri = uri;
        this.extras = extras == null ? new Bundle() : extras;
    }

    public Uri b() {
        return uri;
    }

    public boolean a(String key, boolean defaultValue) {
        return extras.getBoolean(key, defaultValue);
    }
}
