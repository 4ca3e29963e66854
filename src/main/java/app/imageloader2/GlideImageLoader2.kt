/*
 * Loads images from a Uri into an ImageView through Glide by implementing the four methods of
 * interface a. Methods a and c request the image at high priority. Methods b and d decode a
 * bitmap, center-crop it and show the given placeholder until loading ends. None of the methods
 * reads its width or height argument.
 */
package app.imageloader2

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import app.imageloader.a
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions

class GlideImageLoader2 : a {

    override fun a(context: Context, width: Int, height: Int, imageView: ImageView, uri: Uri) {
        // asDrawable keeps GIFs and other drawable types as Glide decodes them, unlike the bitmap
        // chains below.
        Glide.with(context).asDrawable()
            .load(uri)
            .apply(
                RequestOptions.priorityOf(Priority.HIGH)
            )
            .into(imageView)
    }


    override fun b(
        context: Context,
        width: Int,
        placeholder: Drawable,
        imageView: ImageView,
        uri: Uri
    ) {
        // asBitmap renders an animated image as a single still frame. centerCropTransform fills
        // the view by scaling and trimming the overflow.
        Glide.with(context).asBitmap()
            .load(uri)
            .apply(
                RequestOptions.centerCropTransform()
                    .placeholder(placeholder)
            )
            .into(imageView)
    }

    /**
     * Uses the same Priority.HIGH argument as a, but starts the chain with load(uri) instead of asDrawable() then load.
     */
    override fun c(context: Context, width: Int, height: Int, imageView: ImageView, uri: Uri) {
        Glide.with(context)
            .load(uri)
            .apply(
                RequestOptions.priorityOf(Priority.HIGH)
            )
            .into(imageView)
    }

    override fun d(
        context: Context,
        width: Int,
        placeholder: Drawable,
        imageView: ImageView,
        uri: Uri
    ) {
        // The chain is identical to b's, so both methods give the same result for the same
        // arguments.
        Glide.with(context).asBitmap()
            .load(uri)
            .apply(
                RequestOptions.centerCropTransform()
                    .placeholder(placeholder)
            )
            .into(imageView)
    }

}
