// Thin alias over the real Glide 4.12.0 (served): RequestOptions under its obfuscated name "h" and member names.
package com.bumptech.glide.r;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

public class h extends RequestOptions {
    /** RequestOptions.priorityOf(priority) */
    public static h v0(Priority priority) {
        h options = new h();
        options.priority(priority);
        return options;
    }

    /** RequestOptions.centerCropTransform() */
    public static h p0() {
        h options = new h();
        options.centerCrop();
        return options;
    }

    /** placeholder(drawable) */
    public h Y(Drawable drawable) {
        placeholder(drawable);
        return this;
    }

    /** placeholder(resourceId) */
    public h X(int resourceId) {
        placeholder(resourceId);
        return this;
    }
}
