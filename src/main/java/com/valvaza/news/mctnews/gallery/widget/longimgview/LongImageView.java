package com.valvaza.news.mctnews.gallery.widget.longimgview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

/**
 * A zoomable picture of the gallery that also shows very long images: the image is fetched to a
 * file and shown tiled (SubsamplingScaleImageView). With fitScreen the whole image fits the view;
 * otherwise it fills the width, so a long image starts at its top and scrolls.
 */
public class LongImageView extends SubsamplingScaleImageView {

    public interface LoadListener {
        void onLoadStart();

        void onLoadSuccess();

        void onLoadFailed();
    }

    public LongImageView(Context context) {
        super(context);
        setFitScreen(true);
        // Left to the library, a tile is as large as the canvas's largest bitmap; a canvas that reports none (0)
        // makes an endless grid of tiles. 2048 is a texture size that every GPU takes.
        setMaxTileSize(2048);
    }

    public LongImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFitScreen(true);
        setMaxTileSize(2048);
    }

    public void setFitScreen(boolean fitScreen) {
        setMinimumScaleType(fitScreen ? SCALE_TYPE_CENTER_INSIDE : SCALE_TYPE_START);
    }

    public void loadImage(String url, LoadListener listener) {
        listener.onLoadStart();
        Glide.with(getContext()).downloadOnly().load(url).into(new CustomTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                setImage(ImageSource.uri(resource.getAbsolutePath()));
                listener.onLoadSuccess();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                listener.onLoadFailed();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
