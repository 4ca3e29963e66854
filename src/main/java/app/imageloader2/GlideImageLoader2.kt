package app.imageloader2

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import app.imageloader.a
import com.bumptech.glide.e
import com.bumptech.glide.i
import com.bumptech.glide.r.h

class GlideImageLoader2 : a {

    override fun a(context: Context, width: Int, height: Int, imageView: ImageView, uri: Uri) {
        e.w(context).d()
            .G0(uri)
            .a(
                h.v0(i.HIGH)
            )
            .C0(imageView)
    }


    override fun b(
        context: Context,
        width: Int,
        placeholder: Drawable,
        imageView: ImageView,
        uri: Uri
    ) {
        // Same chain as d; the width parameter does not enter the call.
        e.w(context).b()
            .G0(uri)
            .a(
                h.p0()
                    .Y(placeholder)
            )
            .C0(imageView)
    }

    /**
     * Uses the same i.HIGH argument as a, but starts the chain with l(uri) instead of d() then G0.
     */
    override fun c(context: Context, width: Int, height: Int, imageView: ImageView, uri: Uri) {
        e.w(context)
            .l(uri)
            .a(
                h.v0(i.HIGH)
            )
            .C0(imageView)
    }

    override fun d(
        context: Context,
        width: Int,
        placeholder: Drawable,
        imageView: ImageView,
        uri: Uri
    ) {
        // Body is identical to b, so both overrides load the same way.
        e.w(context).b()
            .G0(uri)
            .a(
                h.p0()
                    .Y(placeholder)
            )
            .C0(imageView)
    }

}
