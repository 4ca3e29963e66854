package app.imageloader2

import com.bumptech.glide.p.c_2

/**
 * Declares no body, so all behaviour comes from c_2.
 */
class GlideAppModule : c_2()
