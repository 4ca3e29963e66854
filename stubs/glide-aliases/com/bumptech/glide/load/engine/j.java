// Thin alias over the real Glide 4.12.0 (served): the app names DiskCacheStrategy by its obfuscated name "j";
// e is AUTOMATIC (the fifth of ALL, NONE, DATA, RESOURCE, AUTOMATIC).
package com.bumptech.glide.load.engine;

public final class j {
    public static final DiskCacheStrategy e = DiskCacheStrategy.AUTOMATIC;

    private j() {
    }
}
