// Part of the image picker stand-in (lib.gallery): reads a GalleryConfig for the picker service.
package lib.gallery;

import lib.picker.filter.SizeFilter;

public final class GalleryConfigs {
    private GalleryConfigs() {
    }

    public static int maxSelectable(GalleryConfig config) {
        return config.maxSelectable;
    }

    /** The first filter that refuses a file of this size, or null. */
    public static SizeFilter refusedBy(GalleryConfig config, long sizeBytes) {
        for (SizeFilter filter : config.filters) {
            if (!filter.accept(sizeBytes)) {
                return filter;
            }
        }
        return null;
    }
}
