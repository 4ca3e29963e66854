// Thin alias over the real Glide 4.12.0 (served): the app calls Glide under its obfuscated name "e" with obfuscated
// member names; each hands on to the real Glide call.
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.File;

public final class e {
    private e() {
    }

    /** Glide.with(context) */
    public static Manager w(Context context) {
        return new Manager(Glide.with(context));
    }

    /** Glide.with(activity) */
    public static Manager v(Activity activity) {
        return new Manager(Glide.with(activity));
    }

    /** A RequestManager under the obfuscated member names. */
    public static final class Manager {
        private final RequestManager manager;

        Manager(RequestManager manager) {
            this.manager = manager;
        }

        /** asBitmap() */
        public Builder<Bitmap> b() {
            return new Builder<>(manager.asBitmap());
        }

        /** asDrawable() */
        public Builder<Drawable> d() {
            return new Builder<>(manager.asDrawable());
        }

        /** load(Uri) */
        public Builder<Drawable> l(Uri uri) {
            return new Builder<>(manager.load(uri));
        }

        /** download(model): the image as a cached file */
        public Builder<File> o(Object model) {
            return new Builder<>(manager.download(model));
        }

        /** download(url): the image as a cached file */
        public Builder<File> p(String url) {
            return new Builder<>(manager.download(url));
        }
    }

    /** A RequestBuilder under the obfuscated member names. */
    public static final class Builder<T> {
        private RequestBuilder<T> builder;

        Builder(RequestBuilder<T> builder) {
            this.builder = builder;
        }

        /** load(Uri) */
        public Builder<T> G0(Uri uri) {
            builder = builder.load(uri);
            return this;
        }

        /** apply(options) */
        public Builder<T> a(BaseRequestOptions<?> options) {
            builder = builder.apply(options);
            return this;
        }

        /** into(imageView) */
        public ViewTarget<ImageView, T> C0(ImageView imageView) {
            return builder.into(imageView);
        }

        /** submit(width, height) */
        public FutureTarget<T> v0(int width, int height) {
            return builder.submit(width, height);
        }
    }
}
