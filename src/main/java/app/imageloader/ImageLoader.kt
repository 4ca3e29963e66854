package app.imageloader

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView

/**
 * Loads images and GIFs into [ImageView]s.
 */
interface ImageLoader {

    /** Loads the image at [uri] into [imageView]. */
    fun loadImage(context: Context, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri)

    /** Loads the image at [uri] into [imageView] with a placeholder. */
    fun loadImageWithPlaceholder(
        context: Context,
        radius: Int,
        placeholderDrawable: Drawable,
        imageView: ImageView,
        uri: Uri
    )

    /** Loads the GIF at [uri] into [imageView]. */
    fun loadGif(context: Context, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri)

    /** Loads the GIF at [uri] into [imageView] with a placeholder. */
    fun loadGifWithPlaceholder(
        context: Context,
        radius: Int,
        placeholderDrawable: Drawable,
        imageView: ImageView,
        uri: Uri
    )
}
