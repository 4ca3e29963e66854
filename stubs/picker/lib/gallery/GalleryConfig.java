// Stand-in for the image picker library's gallery configuration (lib.gallery): what a gallery pick asks for.
package lib.gallery;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import lib.picker.filter.SizeFilter;

public class GalleryConfig {
    final Set<String> mimeTypes;
    final int maxSelectable;
    final List<SizeFilter> filters;

    GalleryConfig(Set<String> mimeTypes, int maxSelectable, List<SizeFilter> filters) {
        this.mimeTypes = mimeTypes;
        this.maxSelectable = maxSelectable;
        this.filters = new ArrayList<>(filters);
    }
}
