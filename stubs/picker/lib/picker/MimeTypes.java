// Stand-in for the image picker library's MimeTypes (lib.picker), which no registry serves: the MIME type sets a
// gallery pick may ask for. Only what the app calls.
package lib.picker;

import java.util.Collections;
import java.util.Set;

public final class MimeTypes {
    public static final MimeTypes INSTANCE = new MimeTypes();

    private MimeTypes() {
    }

    /** Every image type. */
    public Set<String> ofImage() {
        return Collections.singleton("image/*");
    }
}
