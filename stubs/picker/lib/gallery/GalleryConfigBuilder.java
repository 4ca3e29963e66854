// Stand-in for the image picker library's GalleryConfigBuilder (lib.gallery): builds a gallery pick's configuration.
// The look (counting badges, columns, theme) belongs to the library's own gallery screen; the stand-in picks through
// the system's document picker, so those settings are kept but have no effect.
package lib.gallery;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import lib.picker.filter.SizeFilter;

public class GalleryConfigBuilder {
    private final Set<String> mimeTypes;
    private int maxSelectable = 1;
    private final List<SizeFilter> filters = new ArrayList<>();

    public GalleryConfigBuilder(Set<String> mimeTypes, boolean mediaTypeExclusive) {
        this.mimeTypes = mimeTypes;
    }

    public GalleryConfigBuilder maxSelectable(int maxSelectable) {
        this.maxSelectable = Math.max(1, maxSelectable);
        return this;
    }

    public GalleryConfigBuilder countable(boolean countable) {
        return this;
    }

    public GalleryConfigBuilder addFilter(SizeFilter filter) {
        filters.add(filter);
        return this;
    }

    public GalleryConfigBuilder spanCount(int spanCount) {
        return this;
    }

    public GalleryConfigBuilder theme(int themeRes) {
        return this;
    }

    public GalleryConfig build() {
        return new GalleryConfig(mimeTypes, maxSelectable, filters);
    }
}
