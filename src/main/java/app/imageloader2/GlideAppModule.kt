package app.imageloader2

import com.bumptech.glide.module.AppGlideModule

/**
 * Declares no body, so all behaviour comes from AppGlideModule.
 */
class GlideAppModule : AppGlideModule()
