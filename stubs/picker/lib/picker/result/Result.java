// Stand-in for the image picker library's pick result (lib.picker.result): one picked item's Uri and extras
// ("is_last_choose" marks the last item of a pick).
package lib.picker.result;

import android.net.Uri;
import android.os.Bundle;

public class Result {
    private final Uri uri;
    private final Bundle extras;

    public Result(Uri uri, Bundle extras) {
        this.uri = uri;
        this.extras = extras;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean getBooleanExtra(String name, boolean defaultValue) {
        return extras.getBoolean(name, defaultValue);
    }
}
