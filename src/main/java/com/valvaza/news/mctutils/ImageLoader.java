/*
 * Every public view load builds a RequestOptions and passes it to into(), which gets a
 * RequestManager from with() and starts the Glide request. The callback loads go through a
 * CustomTarget that forwards Glide's result to an ImageLoadCallback. with() walks a context's
 * wrappers to find its activity and returns null for a null context or for an activity that is
 * finishing or destroyed; each caller then returns without starting a load. A null view turns a
 * view load into nothing in the same way. downloadImage returns its target so that the caller can
 * later hand it to clear().
 */
package com.valvaza.news.mctutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * Loads the app's pictures (urls, files, resources) into image views with Glide, with the
 * placeholder that each caller names.
 */
public class ImageLoader {

    /** Result of a load that hands back the picture itself (a bitmap or the cached file). */
    public interface ImageLoadCallback {
        /**
         * Each callback method defaults to doing nothing, so a caller overrides only what it
         * needs: loadBitmap delivers the Bitmap overload, downloadImage the File overload, and
         * both can deliver onLoadFailed.
         */
        default void onLoadSuccess(Bitmap bitmap) {
        }

        default void onLoadSuccess(File file) {
        }

        default void onLoadFailed() {
        }
    }

    private ImageLoader() {
    }

    /** Null when the context is a finished activity: Glide refuses those. */
    @Nullable
    private static RequestManager with(Context context) {
        // A null manager is the signal on which every caller stops, so a null context loads
        // nothing rather than failing inside Glide.
        if (context == null) return null;
        // An application or service context has no activity behind it and comes back null, so it
        // always reaches Glide.with.
        Activity activity = AppUtilsActivity.of(context);
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) return null;
        return Glide.with(context);
    }

    private static void into(Context context, Object model, ImageView view, RequestOptions options) {
        if (view == null) return;
        // A null context falls back on the view's own context, so the view's activity decides
        // whether the load may start.
        RequestManager manager = with(context != null ? context : view.getContext());
        if (manager == null) return;
        // Glide ties the request to the view, so a later load into the same view takes the place
        // of this one.
        manager.load(model).apply(options).into(view);
    }

    private static RequestOptions placeholder(int res) {
        // The same resource serves as placeholder and error picture, so a failed load leaves the
        // placeholder showing.
        return new RequestOptions().placeholder(res).error(res);
    }

    // ---- plain ----
    public static void load(Context context, String url, ImageView view) {
        into(context, url, view, new RequestOptions());
    }

    public static void load(Context context, String url, ImageView view, int placeholder) {
        into(context, url, view, placeholder(placeholder));
    }

    public static void display(Context context, String url, ImageView view) {
        load(context, url, view);
    }

    public static void displayImage(Context context, String url, ImageView view) {
        load(context, url, view);
    }

    public static void displayImageWithPlaceholder(Context context, String url, ImageView view, int placeholder) {
        load(context, url, view, placeholder);
    }

    public static void loadImage(Context context, String url, ImageView view) {
        load(context, url, view);
    }

    public static void loadImage(Context context, String url, ImageView view, int placeholder) {
        load(context, url, view, placeholder);
    }

    public static void loadImage(Context context, Drawable drawable, ImageView view, int placeholder) {
        into(context, drawable, view, placeholder(placeholder));
    }

    public static void loadImage(Context context, String url, ImageView view, RequestOptions options) {
        into(context, url, view, options);
    }

    public static void loadImage(Context context, String url, ImageView view, DiskCacheStrategy strategy) {
        into(context, url, view, new RequestOptions().diskCacheStrategy(strategy));
    }

    public static void loadImageWithOptions(Context context, String url, ImageView view, RequestOptions options) {
        into(context, url, view, options);
    }

    public static void loadImageWithPlaceholder(Context context, String url, ImageView view, int placeholder) {
        load(context, url, view, placeholder);
    }

    public static void loadWithPlaceholder(Context context, String url, ImageView view, int placeholder) {
        load(context, url, view, placeholder);
    }

    public static void loadImageNoPlaceholder(Context context, String url, ImageView view) {
        // dontAnimate drops any transition, so the picture appears at once when it is ready.
        into(context, url, view, new RequestOptions().dontAnimate());
    }

    /** Shows only the placeholder (an item without a picture). */
    public static void loadPlaceholder(Context context, ImageView view, int placeholder) {
        // The model is the resource id itself, so Glide loads that drawable resource rather than a
        // url.
        into(context, placeholder, view, new RequestOptions());
    }

    public static void loadImageCrop(Context context, String url, ImageView view) {
        // CenterCrop scales the picture to fill the view and cuts off whatever runs past its
        // edges.
        into(context, url, view, new RequestOptions().transform(new CenterCrop()));
    }

    public static void loadWithPlaceholderCrop(Context context, String url, ImageView view, int placeholder) {
        into(context, url, view, placeholder(placeholder).transform(new CenterCrop()));
    }

    /** List thumbnails: a smaller picture for the small cells. */
    public static void loadImageSmall(Context context, String url, ImageView view) {
        // sizeMultiplier scales the decoded size against the target size: a 200 by 200 pixel view
        // gets a picture of about 100 by 100.
        into(context, url, view, new RequestOptions().sizeMultiplier(0.5f));
    }

    public static void loadLowQuality(Context context, String url, ImageView view, int placeholder) {
        into(context, url, view, placeholder(placeholder).sizeMultiplier(0.5f));
    }

    public static void loadThumb(Context context, String url, ImageView view, int placeholder) {
        load(context, url, view, placeholder);
    }

    public static void loadVlogImage(Context context, String url, ImageView view, int placeholder) {
        load(context, url, view, placeholder);
    }

    public static void loadLifeImage(Context context, String url, ImageView view) {
        load(context, url, view);
    }

    public static void loadGif(Context context, String path, ImageView view) {
        // Unlike into(), a null context is not replaced by the view's context here, so nothing
        // loads.
        if (view == null) return;
        RequestManager manager = with(context);
        if (manager == null) return;
        // asGif decodes the source as an animated GIF only.
        manager.asGif().load(path).into(view);
    }

    /** Only what the disk cache holds: no network. */
    public static void loadCacheOnly(Context context, String url, ImageView view, int placeholder) {
        // With onlyRetrieveFromCache a picture missing from the cache fails the load, and the
        // error picture, the same placeholder, is shown.
        into(context, url, view, placeholder(placeholder).onlyRetrieveFromCache(true));
    }

    public static void loadWithoutNetwork(Context context, String url, ImageView view, int placeholder) {
        loadCacheOnly(context, url, view, placeholder);
    }

    public static void loadFromCache(Context context, String url, ImageView view, int placeholder) {
        // DiskCacheStrategy.ALL keeps both the source and the transformed picture on disk; on a
        // cache miss the load still goes to the network, unlike loadCacheOnly.
        into(context, url, view, placeholder(placeholder).diskCacheStrategy(DiskCacheStrategy.ALL));
    }

    // ---- round ----
    public static void loadAvatar(Context context, String url, ImageView view, int placeholder) {
        loadCircle(context, url, view, placeholder);
    }

    public static void loadCircle(Context context, String url, ImageView view, int placeholder) {
        // CircleCrop cuts the picture to a circle, which suits square views such as avatars.
        into(context, url, view, placeholder(placeholder).transform(new CircleCrop()));
    }

    public static void loadCircleImage(Context context, String url, ImageView view, int placeholder) {
        loadCircle(context, url, view, placeholder);
    }

    /** A picture with rounded corners of radiusDp. */
    public static void loadRoundImage(ImageView view, String url, int placeholder, int error, int radiusDp) {
        // The context comes from the view, so the view has to be checked before it is used.
        if (view == null) return;
        // CenterCrop runs before RoundedCorners, so the corners are rounded on the picture as it
        // fills the view; placeholder and error can differ here.
        into(view.getContext(), url, view, new RequestOptions().placeholder(placeholder).error(error)
                .transform(new CenterCrop(), new RoundedCorners(dp(view.getContext(), radiusDp))));
    }

    public static void loadImage(ImageView view, String url, int placeholder, int error, int radiusDp) {
        loadRoundImage(view, url, placeholder, error, radiusDp);
    }

    public static void loadRoundResource(ImageView view, int res, int placeholder, int error, int radiusDp) {
        if (view == null) return;
        into(view.getContext(), res, view, new RequestOptions().placeholder(placeholder).error(error)
                .transform(new CenterCrop(), new RoundedCorners(dp(view.getContext(), radiusDp))));
    }

    public static void loadResourceImage(ImageView view, int res, int placeholder, int error, int radiusDp) {
        loadRoundResource(view, res, placeholder, error, radiusDp);
    }

    private static int dp(Context context, int dp) {
        // Rounds half up and never goes below 1 pixel: 8 dp at density 2.75 gives 22.0 + 0.5 =
        // 22.5, truncated to 22; 0 dp gives 0, raised to 1.
        return Math.max(1, (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f));
    }

    // ---- pictures handed back ----
    public static void loadBitmap(Context context, String url, Target<Bitmap> target) {
        // When no manager is available the target is never called, so the caller learns of neither
        // success nor failure.
        RequestManager manager = with(context);
        if (manager == null) return;
        manager.asBitmap().load(url).into(target);
    }

    /**
     * The callback must not be null: it is called without a check once Glide delivers a result.
     */
    public static void loadBitmap(Context context, String url, final ImageLoadCallback callback) {
        loadBitmap(context, url, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.onLoadSuccess(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onLoadFailed();
            }

            // Clearing the target tells the callback nothing.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** Downloads the picture into Glide's disk cache and hands back its file; clear(...) cancels it. */
    public static CustomTarget<File> downloadImage(Context context, String url, final ImageLoadCallback callback) {
        // The target is built first so that it can be returned even when no load starts.
        CustomTarget<File> target = new CustomTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                callback.onLoadSuccess(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onLoadFailed();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        };
        RequestManager manager = with(context);
        // Here the failure is reported at once, on the calling thread, before the target is
        // returned.
        if (manager == null) {
            callback.onLoadFailed();
            return target;
        }
        // downloadOnly fetches the original source into Glide's disk cache and yields the cached
        // File, with no decoding.
        RequestBuilder<File> builder = manager.downloadOnly().load(url);
        builder.into(target);
        return target;
    }

    public static void clear(Context context, Target<?> target) {
        RequestManager manager = with(context);
        // The same context check applies, so against a finishing or destroyed activity nothing is
        // cleared here.
        if (manager != null && target != null) manager.clear(target);
    }

    /** Finds the activity behind a context (through its wrappers). */
    private static final class AppUtilsActivity {
        static Activity of(Context context) {
            // An Activity is itself a ContextWrapper and is caught inside the loop; the walk ends
            // with null at the first base context that is not a wrapper.
            while (context instanceof android.content.ContextWrapper) {
                if (context instanceof Activity) return (Activity) context;
                context = ((android.content.ContextWrapper) context).getBaseContext();
            }
            return null;
        }
    }
}
